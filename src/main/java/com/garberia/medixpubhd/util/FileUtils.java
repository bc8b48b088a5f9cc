/*
 * File helpers: an extension test against a list of types and a streamed copy.
 */
package com.garberia.medixpubhd.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	// 文件扩展名是否属于 fileTypes（不区分大小写）
	public static boolean isFitFileType(String[] fileTypes, File file) {
		String name = file.getName();
		// A name without a dot yields the whole name as the extension, since lastIndexOf gives -1.
		String ext = name.substring(name.lastIndexOf('.') + 1);
		for (String type : fileTypes) {
			if (type.equalsIgnoreCase(ext))
				return true;
		}
		return false;
	}

	public static void copyFile(File from, File to) {
		try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
			byte[] buffer = new byte[8192];
			int length;
			// Copies in 8 KB chunks; any IOException is only logged and never reaches the caller.
			while ((length = in.read(buffer)) > 0)
				out.write(buffer, 0, length);
		} catch (IOException e) {
			Log.e("test", "FileUtils_copyFile:" + e.getMessage());
		}
	}
}
