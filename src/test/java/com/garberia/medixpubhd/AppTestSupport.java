package com.garberia.medixpubhd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import com.garberia.medixpubhd.ask.service.AnswerService;
import com.garberia.medixpubhd.ask.service.QuestionFavoriteService;
import com.garberia.medixpubhd.ask.service.ScanHistoryService;
import com.garberia.medixpubhd.ask.service.SearchHistoryService;
import com.garberia.medixpubhd.ask.service.TopicService;
import com.garberia.medixpubhd.diagnose.dao.MXDiagnose_DBHelper;
import com.garberia.medixpubhd.record.MXRecordListActivity;
import com.garberia.medixpubhd.record.dao.MXRecord_DBHelper;
import com.garberia.medixpubhd.record.service.AudioService;
import com.garberia.medixpubhd.record.service.AvatarService;
import com.garberia.medixpubhd.record.service.PhotoService;
import com.garberia.medixpubhd.record.service.TempService;
import com.garberia.medixpubhd.record.service.UserService;
import com.garberia.medixpubhd.stubs.MedixWSServer;
import com.garberia.medixpubhd.util.dao.DBHelper;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

/** What the tests share: the replacement web service, embedded screens, and waiting for the app's worker threads. */
public class AppTestSupport {

	/** Starts the replacement web service on a free port and points the app's setting at it. */
	public static MedixWSServer startWebService() throws Exception {
		// Port 0 lets the system pick a free port. Tests call this before building any activity,
		// so the setting is in place when the screens load.
		MedixWSServer server = MedixWSServer.start(0);
		System.setProperty("medixpubhd.ws", server.getBaseUrl());
		return server;
	}

	/** The activity of the given class that an ActivityGroup screen embeds. */
	public static <T extends Activity> T embedded(ActivityGroup group, Class<T> type) {
		// Ids tried in order: the name relative to the app package with a leading dot, the full
		// name, then the simple name. For example, com.garberia.medixpubhd.ask.AskMainActivity
		// becomes ".ask.AskMainActivity".
		for (String id : new String[] { "." + type.getName().substring("com.garberia.medixpubhd.".length()), type.getName(), type.getSimpleName() }) {
			Activity a = group.getLocalActivityManager().getActivity(id);
			if (type.isInstance(a))
				return type.cast(a);
		}
		// This is reached when no id yields an instance of the type, including when the activity
		// is absent.
		throw new AssertionError(type.getSimpleName() + " is not embedded in " + group.getClass().getSimpleName());
	}

	/** Runs the main looper until the condition holds (the app's worker threads post back to it), at most 10 s. */
	public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		// The deadline is wall-clock time. The looper is idled before each check so that results
		// the workers posted are applied first.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			// After 10 s this fails the test rather than returning.
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/**
	 * The app keeps its database helpers and services in statics, made once from the first Context, and whether the
	 * daily note panel is open; each test has a new application, so they start anew, as when the app starts.
	 */
	public static void freshAppStatics() {
		// Only statics typed as the class itself or as SQLiteDatabase are cleared. Any other
		// static keeps its value from earlier tests.
		for (Class<?> c : new Class<?>[] { DBHelper.class, MXDiagnose_DBHelper.class, MXRecord_DBHelper.class, TopicService.class,
				AnswerService.class, QuestionFavoriteService.class, ScanHistoryService.class, SearchHistoryService.class,
				UserService.class, AvatarService.class, TempService.class, PhotoService.class, AudioService.class })
			for (Field f : c.getDeclaredFields())
				if (Modifier.isStatic(f.getModifiers()) && (f.getType() == c || f.getType() == SQLiteDatabase.class))
					ReflectionHelpers.setStaticField(c, f.getName(), null);
		// This is reset as well, or the panel state of an earlier test would carry over.
		MXRecordListActivity.isPanelOpen = false;
	}

	/**
	 * As the device's ActivityThread: the result of what a tab's screen started goes back to that tab (Robolectric's
	 * receiveResult drops the embedded id, so it would stop at MenuActivity).
	 */
	public static void deliverResult(MenuActivity menu, String tab, int requestCode, Intent data) throws Exception {
		// The parameter list must match the framework's hidden method exactly, or no method is
		// found. The result code is always RESULT_OK.
		ReflectionHelpers.callInstanceMethod(menu, "dispatchActivityResult", ClassParameter.from(String.class, tab),
				ClassParameter.from(int.class, requestCode), ClassParameter.from(int.class, Activity.RESULT_OK),
				ClassParameter.from(Intent.class, data), ClassParameter.from(Class.forName("android.app.ComponentCaller"), null),
				ClassParameter.from(String.class, "ACTIVITY_RESULT"));
		// Idling here ensures work the result posts has run before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The device's media store (Robolectric.setupContentProvider): scans the files the camera writes, knows no clip lengths. */
	public static class MediaStoreProvider extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		/**
		 * Any call returns a Uri for the file at arg, as if that path had been scanned.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return b;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// This returns an empty cursor with the requested columns, so every lookup, clip
			// lengths included, finds no rows.
			return new MatrixCursor(projection);
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
