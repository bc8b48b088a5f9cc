package com.garberia.medixpubhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TabHost;

/** The app's start: the launcher's splash screen opens the main menu, whose five tabs show their first screens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashOpensMenuAndEachTabShowsItsFirstScreen() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		Activity splash = Robolectric.buildActivity(LoadPageActivity.class).setup().get();
		assertNotNull(splash.findViewById(R.id.myProgressBar));
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
		System.out.println("splash -> " + next.getComponent().getShortClassName());

		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, next).setup().get();
		TabHost tabs = menu.getTabHost();
		int[] buttons = { R.id.rg_menu1, R.id.rg_menu2, R.id.rg_menu3, R.id.rg_menu4, R.id.rg_menu5 };
		for (int i = 0; i < buttons.length; i++) {
			((RadioButton) menu.findViewById(buttons[i])).setChecked(true);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(i, tabs.getCurrentTab());
			Activity tab = menu.getLocalActivityManager().getActivity("menu_" + (i + 1));
			assertNotNull(tab);
			System.out.println("tab " + (i + 1) + ": " + tab.getClass().getSimpleName()
					+ (tab instanceof ActivityGroup ? " " + ((ActivityGroup) tab).getLocalActivityManager().getCurrentId() : ""));
		}
	}
}
