/*
 * Application subclass holding one AsyncImageLoader, created along with the application, for
 * shared use; the setter replaces it.
 */
package com.garberia.medixpubhd.util.config;

import android.app.Application;

import com.garberia.medixpubhd.util.imageloader.AsyncImageLoader;

/**
 * 设置全局变量
 * 
 */
public class TopConfig extends Application {

	public AsyncImageLoader loader = new AsyncImageLoader();
	public AsyncImageLoader getLoader() {
		return loader;
	}

	public void setLoader(AsyncImageLoader loader) {
		this.loader = loader;
	}

}
