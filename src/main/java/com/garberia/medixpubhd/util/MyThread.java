/*
 * Starts the runnable on a new plain thread and returns that thread.
 */
package com.garberia.medixpubhd.util;

public class MyThread {

	public static Thread startNewThread(Runnable runnable) {
		Thread thread = new Thread(runnable);
		thread.start();
		return thread;
	}
}
