/*
 * Opens the More tab's group on its own and checks its two lists: 分享 starts a chooser around a
 * text share, 反馈 shows a toast, and 关于我们 and 法律声明 open on the right. The checks read started
 * intents and toasts from Robolectric's shadows rather than from other screens.
 */
package com.garberia.medixpubhd.more;

import static com.garberia.medixpubhd.AppTestSupport.embedded;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.garberia.medixpubhd.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

/** 更多 tab: 分享, 反馈, 关于我们 (with its web-site link) and 法律声明. */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {

	@Test
	public void shareFeedbackAboutAndLawStatement() {
		// The More group is built directly, without MenuActivity, so no web service or database
		// set-up is needed.
		MXMoreMainActivity group = Robolectric.buildActivity(MXMoreMainActivity.class).setup().get();
		More_MainActivity more = embedded(group, More_MainActivity.class);
		ListView middle = (ListView) more.findViewById(R.id.middleLv).findViewById(R.id.lv);
		ListView bottom = (ListView) more.findViewById(R.id.bottomLv).findViewById(R.id.lv);
		assertEquals("分享", text(middle, 0));
		assertEquals("反馈", text(middle, 1));
		assertEquals("关于我们", text(bottom, 0));
		assertEquals("法律声明", text(bottom, 1));

		// 分享: a chooser around ACTION_SEND with the app's address
		middle.performItemClick(null, 0, 0);
		// The shadow keeps the intents the activity started, so the chooser is read without
		// anything handling it.
		Intent chooser = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("发现一款很好的软件和你分享一下: " + more.getString(R.string.appUrl), send.getStringExtra(Intent.EXTRA_TEXT));

		// 反馈: the feedback stand-in says it is not available
		middle.performItemClick(null, 1, 1);
		// The toast is shown through the main looper, so it is drained before reading the latest
		// toast.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("此版本暂不提供意见反馈", ShadowToast.getTextOfLatestToast());

		// 关于我们 on the right; its web-site link opens the browser
		bottom.performItemClick(null, 0, 0);
		More_Info info = embedded(group, More_Info.class);
		assertOnRight(group, info);
		assertEquals("关于我们", ((TextView) info.findViewById(R.id.tv_title_id)).getText().toString());
		TextView mainPage = (TextView) info.findViewById(R.id.mainPage);
		mainPage.performClick();
		Intent view = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://" + mainPage.getText(), view.getDataString());

		// 法律声明 on the right
		bottom.performItemClick(null, 1, 1);
		More_LawStatement law = embedded(group, More_LawStatement.class);
		assertOnRight(group, law);
		assertEquals("法律声明", ((TextView) law.findViewById(R.id.tv_title_id)).getText().toString());
		assertEquals(law.getString(R.string.lawstatement), ((TextView) law.findViewById(R.id.tv_law_statement)).getText().toString());
	}

	private static void assertOnRight(MXMoreMainActivity group, Activity screen) {
		// A screen is on the right when its window's decor view is the flipper's current child.
		assertEquals(screen.getWindow().getDecorView(), ((ViewFlipper) group.findViewById(R.id.rightContent)).getCurrentView());
	}

	private static String text(ListView lv, int i) {
		// Builds the row view from the adapter, which works whether or not the list has laid it
		// out.
		return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.item_tv)).getText().toString();
	}
}
