package com.garberia.medixpubhd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import com.garberia.medixpubhd.stubs.MedixWSServer;

import android.app.Activity;
import android.app.ActivityGroup;
import android.os.Looper;

/** What the tests share: the replacement web service, embedded screens, and waiting for the app's worker threads. */
public class AppTestSupport {

	/** Starts the replacement web service on a free port and points the app's setting at it. */
	public static MedixWSServer startWebService() throws Exception {
		MedixWSServer server = MedixWSServer.start(0);
		System.setProperty("medixpubhd.ws", server.getBaseUrl());
		return server;
	}

	/** The activity of the given class that an ActivityGroup screen embeds. */
	public static <T extends Activity> T embedded(ActivityGroup group, Class<T> type) {
		for (String id : new String[] { "." + type.getName().substring("com.garberia.medixpubhd.".length()), type.getName(), type.getSimpleName() }) {
			Activity a = group.getLocalActivityManager().getActivity(id);
			if (type.isInstance(a))
				return type.cast(a);
		}
		throw new AssertionError(type.getSimpleName() + " is not embedded in " + group.getClass().getSimpleName());
	}

	/** Runs the main looper until the condition holds (the app's worker threads post back to it), at most 10 s. */
	public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
