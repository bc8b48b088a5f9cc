/*
 * Drives the app's launch end to end in one test: the launcher intent builds the splash screen,
 * and the intent the splash starts builds MenuActivity. Each of the five radio buttons then
 * switches the tab host, each tab's activity group is checked for its embedded screens, and the
 * back key is pressed twice on the Ask tab to try both buttons of the exit dialog. The web service
 * is stopped in the outer finally even when an assertion fails, and progress lines are printed
 * with a START prefix.
 */
package com.garberia.medixpubhd;

import static com.garberia.medixpubhd.AppTestSupport.embedded;
import static com.garberia.medixpubhd.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.garberia.medixpubhd.ask.AskMainActivity;
import com.garberia.medixpubhd.ask.MXAskMainActivity;
import com.garberia.medixpubhd.diagnose.MXDiagnoseMainActivity;
import com.garberia.medixpubhd.diagnose.myview.MyBodyModelView;
import com.garberia.medixpubhd.diagnose.ui.MXBodyAreaActivity;
import com.garberia.medixpubhd.diagnose.ui.MXDiseaseListActivity;
import com.garberia.medixpubhd.diagnose.ui.MXMySymptomListActivity;
import com.garberia.medixpubhd.more.MXFavoriteMainActivity;
import com.garberia.medixpubhd.more.MXMoreMainActivity;
import com.garberia.medixpubhd.more.More_Favorite;
import com.garberia.medixpubhd.more.More_MainActivity;
import com.garberia.medixpubhd.record.MXRecordListActivity;
import com.garberia.medixpubhd.record.MXRecordMainActivity;
import com.garberia.medixpubhd.stubs.MedixWSServer;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * The app's start, as the launcher runs it: the splash screen opens the main menu, each of the five tabs shows its
 * first screen, and the back key asks before ending the app. README's start command runs this and prints what came up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashOpensMenuTabsShowTheirFirstScreensAndBackAsksBeforeExit() throws Exception {
		// Reset before anything builds an activity, so database helpers and services are made from
		// this test's application.
		AppTestSupport.freshAppStatics();
		MedixWSServer ws = AppTestSupport.startWebService();
		try {
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.garberia.medixpubhd");
			assertEquals(LoadPageActivity.class.getName(), launch.getComponent().getClassName());
			Activity splash = Robolectric.buildActivity(LoadPageActivity.class, launch).setup().get();
			assertEquals(View.VISIBLE, splash.findViewById(R.id.myProgressBar).getVisibility());
			// A real wait for the splash to move on; idling the main looper then runs whatever it
			// posted, after which the splash must be finishing and must have started MenuActivity.
			Thread.sleep(1200);
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(splash.isFinishing());
			// Pops the started intent; the menu is then built from that same intent.
			Intent next = shadowOf(splash).getNextStartedActivity();
			assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
			System.out.println("START splash -> " + next.getComponent().getShortClassName());

			MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, next).setup().get();
			int[] buttons = { R.id.rg_menu1, R.id.rg_menu2, R.id.rg_menu3, R.id.rg_menu4, R.id.rg_menu5 };
			// Index i of the radio buttons must make tab i current; from the second on, the
			// checked button turns white and the previous one black.
			for (int i = 0; i < buttons.length; i++) {
				RadioButton button = (RadioButton) menu.findViewById(buttons[i]);
				button.setChecked(true);
				shadowOf(Looper.getMainLooper()).idle();
				assertEquals(i, menu.getTabHost().getCurrentTab());
				if (i > 0) {
					assertEquals(Color.WHITE, button.getCurrentTextColor());
					assertEquals(Color.BLACK, ((RadioButton) menu.findViewById(buttons[i - 1])).getCurrentTextColor());
				}
			}
			// Tabs are tagged menu_1 through menu_5 in radio button order; the Diagnose group must
			// hold all three of its screens at once.
			ActivityGroup diagnose = (ActivityGroup) menu.getLocalActivityManager().getActivity("menu_1");
			assertTrue(diagnose instanceof MXDiagnoseMainActivity);
			MXBodyAreaActivity body = embedded(diagnose, MXBodyAreaActivity.class);
			// MyBodyModelView is found by type with findView, walking the body screen's decor
			// view.
			assertNotNull(findView(body.getWindow().getDecorView(), MyBodyModelView.class));
			embedded(diagnose, MXMySymptomListActivity.class);
			embedded(diagnose, MXDiseaseListActivity.class);
			print(1, diagnose, "body picture, my symptoms, diseases");

			ActivityGroup record = (ActivityGroup) menu.getLocalActivityManager().getActivity("menu_2");
			assertTrue(record instanceof MXRecordMainActivity);
			MXRecordListActivity recordList = embedded(record, MXRecordListActivity.class);
			String name = ((TextView) recordList.findViewById(R.id.nametext)).getText().toString();
			assertEquals("本人", name);
			ListView items = (ListView) recordList.findViewById(R.id.lv);
			// The record list opens on the user 本人 with at least four items.
			assertTrue(items.getAdapter().getCount() >= 4);
			print(2, record, name + ", " + items.getAdapter().getCount() + " record items");

			ActivityGroup ask = (ActivityGroup) menu.getLocalActivityManager().getActivity("menu_3");
			assertTrue(ask instanceof MXAskMainActivity);
			final GridView topics = (GridView) embedded(ask, AskMainActivity.class).findViewById(R.id.gridview);
			// Topics arrive from a worker thread, so waitFor pumps the looper until all 12 are in
			// the grid.
			waitFor("the topic grid", () -> topics.getAdapter() != null && topics.getAdapter().getCount() == 12);
			print(3, ask, topics.getAdapter().getCount() + " topics");

			ActivityGroup favourites = (ActivityGroup) menu.getLocalActivityManager().getActivity("menu_4");
			assertTrue(favourites instanceof MXFavoriteMainActivity);
			assertNotNull(embedded(favourites, More_Favorite.class).findViewById(R.id.rg_favorite));
			print(4, favourites, "favourite lists");

			ActivityGroup more = (ActivityGroup) menu.getLocalActivityManager().getActivity("menu_5");
			assertTrue(more instanceof MXMoreMainActivity);
			More_MainActivity moreMenu = embedded(more, More_MainActivity.class);
			// lv is searched inside middleLv, so an lv elsewhere on the screen isn't picked up.
			ListView middle = (ListView) moreMenu.findViewById(R.id.middleLv).findViewById(R.id.lv);
			assertTrue(middle.getAdapter().getCount() > 0);
			print(5, more, middle.getAdapter().getCount() + " menu items");

			// 返回键: 退出确认, 取消 keeps the app, 确认 ends it
			ask.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			shadowOf(Looper.getMainLooper()).idle();
			// The latest dialog is the exit confirmation; its negative button must close it and
			// leave the menu running.
			Dialog confirm = ShadowDialog.getLatestDialog();
			assertTrue(confirm.isShowing());
			assertEquals("确定要退出?", ((TextView) confirm.findViewById(R.id.message)).getText().toString());
			((Button) confirm.findViewById(R.id.negativeButton)).performClick();
			assertFalse(confirm.isShowing());
			assertFalse(menu.isFinishing());

			ask.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			shadowOf(Looper.getMainLooper()).idle();
			// The same dialog object must show again on the second press.
			assertTrue(confirm.isShowing());
			SecurityManager before = System.getSecurityManager();
			// Confirm ends the process through System.exit; this manager allows every permission
			// but turns checkExit into ExitCalled, so the test JVM keeps running, and the previous
			// manager is put back in finally.
			System.setSecurityManager(new SecurityManager() {
				public void checkPermission(Permission perm) {
				}

				public void checkExit(int status) {
					throw new ExitCalled();
				}
			});
			try {
				((Button) confirm.findViewById(R.id.positiveButton)).performClick();
				// Reached only if the click returned without calling exit.
				throw new AssertionError("确认 did not end the app");
			} catch (ExitCalled expected) {
				System.out.println("START 确认 ends the app");
			} finally {
				System.setSecurityManager(before);
			}
		} finally {
			ws.stop();
		}
	}

	private static void print(int tab, ActivityGroup group, String shows) {
		System.out.println("START tab " + tab + ": " + group.getClass().getSimpleName() + " - " + shows);
	}

	/**
	 * Depth-first: v itself first, then its children in order; the first match wins, and null
	 * means none.
	 */
	private static <T extends View> T findView(View v, Class<T> type) {
		if (type.isInstance(v))
			return type.cast(v);
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				T found = findView(((android.view.ViewGroup) v).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	/**
	 * A distinct SecurityException subtype, so the catch takes only the exit signal and any other
	 * SecurityException still fails the test.
	 */
	private static class ExitCalled extends SecurityException {
	}
}
