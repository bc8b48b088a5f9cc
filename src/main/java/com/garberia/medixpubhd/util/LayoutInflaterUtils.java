/*
 * Inflates a layout resource into a view without a parent.
 */
package com.garberia.medixpubhd.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 动态加载
 *
 */
public class LayoutInflaterUtils {
	public static View getInflaterParentView(int layout,Context context){
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root, the inflated view is unattached and its root layout_ attributes go
        // unused.
        return layoutInflater.inflate(layout, null);
	}
}
