/*
 * Robolectric tests that pick symptoms on the Diagnose tab the way a user does. Before each test,
 * app statics are reset, the body picture is set to male front, a local stub web service is
 * started and the main activity is built; the embedded body-area screen is then looked up from it.
 * Tests send touches to the body picture and clicks to list rows and dialog buttons, then compare
 * what is on screen, collected by shown(), with expected text lists. Every action is followed by
 * idle(), so work the app posts to the main looper is done before the next check. The my-symptoms
 * and disease-list screens are looked up again at each check, because the main activity can
 * replace them.
 */
package com.garberia.medixpubhd.diagnose;

import static com.garberia.medixpubhd.AppTestSupport.embedded;
import static com.garberia.medixpubhd.AppTestSupport.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import com.garberia.medixpubhd.AppTestSupport;
import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.diagnose.myview.MyBodyModelView;
import com.garberia.medixpubhd.diagnose.ui.MXBodyAreaActivity;
import com.garberia.medixpubhd.diagnose.ui.MXDiseaseListActivity;
import com.garberia.medixpubhd.diagnose.ui.MXMySymptomListActivity;
import com.garberia.medixpubhd.stubs.MedixWSServer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/** Issue 5, jobs 1-5: picking symptoms on the Diagnose tab (body picture, area list, symptom info, my symptoms). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the body-picture tap reads real pixels
@Config(qualifiers = "w1280dp-h800dp-land-mdpi") // a tablet screen, as the app is laid out for
public class DiagnoseSymptomsTest {
	/**
	 * The stub service is started before each test and stopped after it, so each test gets its
	 * own.
	 */
	private MedixWSServer ws;
	private MXDiagnoseMainActivity main;
	/**
	 * Reassigned in job 2 after the body screen is built anew, because the old instance no longer
	 * holds the views on screen.
	 */
	private MXBodyAreaActivity body;

	@Before
	public void openDiagnoseTab() throws Exception {
		AppTestSupport.freshAppStatics();
		// These are set after the general reset, so every test starts on the male front picture
		// that the expected area lists assume.
		MyBodyModelView.isMale = true; // static state the app keeps between runs
		MyBodyModelView.isFront = true;
		ws = AppTestSupport.startWebService();
		// setup() takes the activity through create, start and resume, so its embedded screens
		// exist before embedded() looks one up.
		main = Robolectric.buildActivity(MXDiagnoseMainActivity.class).setup().get();
		body = embedded(main, MXBodyAreaActivity.class);
	}

	@After
	public void stopWebService() {
		ws.stop();
	}

	@Test
	public void job1_tapOnBodyListsAreaAndNearbySymptomsAndTickAddsToMySymptoms() {
		// The corner pixel is outside every area, so no new popup opens and tap() returns null.
		assertNull("black is no area", tap(5, 5));
		PopupWindow pw = tap(80, 24); // 头部, Nearby 颈部
		assertTrue(pw.isShowing());
		// The popup lists the area's name, then its symptoms, then the nearby area's name as a
		// group heading of its own.
		assertEquals(asList("头部", "发热", "头痛", "头晕", "鼻塞", "颈部"), shown(pw.getContentView()));
		click(pw.getContentView(), "头痛");
		assertEquals(asList("头部", "头痛"), mySymptoms());
	}

	@Test
	public void job2_sexAndSideButtonsSwitchPicturesAndSexSwitchAsksBeforeClearingSymptoms() {
		Button sex = (Button) body.findViewById(R.id.btn_left), side = (Button) body.findViewById(R.id.btn_right);
		// The button label names the sex a further click would switch to. Starting male, it reads
		// 男性 once the picture is female.
		sex.performClick(); // no symptoms yet: switches at once
		idle();
		assertEquals("男性", sex.getText().toString());
		assertNull(ShadowDialog.getLatestDialog());
		// Now female and front, this pixel falls on the pelvic area, whose list has female-only
		// symptoms.
		PopupWindow pw = tap(80, 181); // 盆腔及生殖器, female
		assertEquals(asList("盆腔及生殖器", "尿频尿急", "痛经", "月经不调", "腹部"), shown(pw.getContentView()));
		click(pw.getContentView(), "痛经");
		pw.dismiss();

		side.performClick();
		idle();
		assertEquals("正面", side.getText().toString());
		// getCreatedFromResId tells which drawable resource the picture was built from. Here it is
		// the female back image, so the side switch kept the sex.
		assertEquals(R.drawable.im_female_back, shadowOf(((ImageView) body.findViewById(R.id.iv_middle)).getDrawable()).getCreatedFromResId());
		assertEquals(asList("背部", "皮疹", "背痛", "颈部", "腰部"), shown(tap(80, 91).getContentView()));

		// With 痛经 ticked, switching sex needs confirmation because the switch would clear it.
		sex.performClick(); // symptoms selected: asks first
		idle();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("切换性别将清空已选择的症状，是否继续？", ((TextView) confirm.findViewById(R.id.message)).getText().toString());
		// Cancelling must leave both the sex label and the ticked symptoms as they were.
		confirm.findViewById(R.id.negativeButton).performClick();
		idle();
		assertFalse(confirm.isShowing());
		assertEquals("男性", sex.getText().toString());
		assertEquals(asList("盆腔及生殖器", "痛经"), mySymptoms());

		sex.performClick();
		idle();
		// Confirming switches to male but keeps the back side, and it empties the my-symptoms list
		// down to its no-record text.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		idle();
		assertEquals("女性", sex.getText().toString());
		assertEquals(R.drawable.im_male_back, shadowOf(((ImageView) body.findViewById(R.id.iv_middle)).getDrawable()).getCreatedFromResId());
		assertEquals(asList("无症状"), mySymptoms());

		// The rebuilt screen must come up on the back side chosen before, as its label and the
		// back-area popup show.
		main.showRightContentActivity(new Intent(main, MXBodyAreaActivity.class)); // a disease's 返回 builds the body screen anew
		idle();
		body = embedded(main, MXBodyAreaActivity.class);
		assertEquals("正面", ((Button) body.findViewById(R.id.btn_right)).getText().toString());
		assertEquals(asList("背部", "皮疹", "背痛", "颈部", "腰部"), shown(tap(80, 91).getContentView()));
	}

	@Test
	public void job3_areaListPopupShowsAreasThenTheAreasSymptoms() {
		// rightBtn opens the area-list popup instead of the picture.
		body.findViewById(R.id.rightBtn).performClick();
		idle();
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View content = pw.getContentView();
		assertEquals("列表视图", ((TextView) content.findViewById(R.id.tv_title_id)).getText().toString());
		ListView areas = (ListView) content.findViewById(R.id.lv);
		assertEquals(12, areas.getAdapter().getCount());
		assertEquals(asList("头部", "颈部", "胸部"), shown(areas).subList(0, 3));
		click(areas, "胸部");
		// Choosing an area hides page one. Page two then shows the area's name followed by its
		// symptoms.
		assertEquals(View.GONE, content.findViewById(R.id.page_one).getVisibility());
		assertEquals(asList("胸部", "发热", "咳嗽", "胸痛", "呼吸困难", "心悸"), shown(content.findViewById(R.id.page_two)));
		click(content.findViewById(R.id.page_two), "咳嗽");
		assertEquals(asList("胸部", "咳嗽"), mySymptoms());
	}

	@Test
	public void job4_lookIconShowsTheSymptomsSections() {
		View content = tap(80, 24).getContentView();
		// iv_clean_id in a symptom row opens the symptom's info dialog rather than ticking it.
		row(content, "头痛").findViewById(R.id.iv_clean_id).performClick();
		idle();
		Dialog info = ShadowDialog.getLatestDialog();
		assertTrue(info.isShowing());
		// The dialog's texts in order: the name, then each section heading followed by its
		// tab-indented text, then the close button's label.
		assertEquals(asList("头痛", "简介", "\t\t头颅上半部的疼痛。", "病因", "\t\t感冒、偏头痛、高血压、颅内病变等。", "检查", "\t\t测血压，必要时头颅CT。",
				"鉴别", "\t\t伴发热多为感染；突发剧痛需排除脑出血。", "对症治疗", "\t\t休息，对症止痛，治疗原发病。", "关闭"), shown(info.getWindow().getDecorView()));
		info.findViewById(R.id.negativeButton).performClick();
		assertFalse(info.isShowing());
	}

	@Test
	public void job5_mySymptomsGroupedByAreaDeleteAndClearRefreshDiseases() throws Exception {
		View content = tap(80, 24).getContentView();
		click(content, "头痛");
		// Clicking the nearby area's heading expands its group, so its symptom rows exist to be
		// clicked.
		click(content, "颈部"); // expands the Nearby area's group
		click(content, "咽喉痛");
		List<String> mine = mySymptoms();
		assertEquals(4, mine.size());
		// The order of the groups is not asserted, only that each symptom comes right after its
		// own area heading.
		assertEquals("头痛", mine.get(mine.indexOf("头部") + 1));
		assertEquals("咽喉痛", mine.get(mine.indexOf("颈部") + 1));
		// The disease list fills in after a service call, so the test polls with waitFor instead
		// of asserting at once.
		waitFor("diseases of 头痛, 咽喉痛", () -> diseases().containsAll(asList("感冒", "偏头痛", "高血压病", "颈椎病")));

		MXMySymptomListActivity my = embedded(main, MXMySymptomListActivity.class);
		// Deleting the only symptom of 头部 removes that area's heading as well.
		row(my.getExpandableListView(), "头痛").findViewById(R.id.iv_clean_id).performClick();
		idle();
		assertEquals(asList("颈部", "咽喉痛"), mySymptoms());
		// diseases() also picks up each row's match text, so one disease with one of one symptoms
		// gives two texts.
		waitFor("diseases of 咽喉痛", () -> diseases().equals(asList("感冒", "1 / 1 匹配")));

		// btn_clean removes every symptom at once. The list falls back to its no-record text, and
		// the disease list empties.
		my.findViewById(R.id.btn_clean).performClick();
		idle();
		assertEquals(asList("无症状"), mySymptoms());
		waitFor("no diseases", () -> diseases().isEmpty());
	}

	// ---- helpers ----

	/** Taps the body picture at an image pixel (touchmap.txt) and returns the popup it opens, or null. */
	private PopupWindow tap(int x, int y) {
		// Worked example for this screen, 1280 px wide at mdpi: nowWidth = 1280 - (50 + 1230 / 3)
		// = 820. Then s = min(1, 820 / 160) = 1 and vx = (820 - 160) / 2 + x = 330 + x. So tap(80,
		// 24) touches view point (410, 24). The 160-pixel image is taken as centred and is never
		// scaled up.
		int w = body.getWindowManager().getDefaultDisplay().getWidth();
		int nowWidth = w - (50 + (w - 50) / 3);
		float s = Math.min(1f, nowWidth / 160f), vx = (nowWidth - 160 * s) / 2 + s * x, vy = s * y;
		View middle = body.findViewById(R.id.iv_middle);
		// If no popup opens, the latest popup is still the same object, and that sameness is what
		// turns into a null return.
		PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		long t = SystemClock.uptimeMillis();
		middle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, vx, vy, 0));
		// A DOWN and an UP at the same point 50 ms apart make a single tap.
		middle.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, vx, vy, 0));
		idle();
		PopupWindow after = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return after == before ? null : after;
	}

	private List<String> mySymptoms() {
		MXMySymptomListActivity my = embedded(main, MXMySymptomListActivity.class);
		List<String> out = shown(my.getExpandableListView());
		// shown() skips the no-record text unless it is visible, so it shows up here only when the
		// list is empty.
		out.addAll(shown(my.findViewById(R.id.tv_no_record)));
		return out;
	}

	/** The disease names the possible-diseases list shows (its title bar and tabs left out). */
	private List<String> diseases() {
		// These texts include each row's match count as well as the name.
		return shown(embedded(main, MXDiseaseListActivity.class).findViewById(R.id.ll_lv));
	}

	/** Clicks the list row showing the text: its own click listener, else the list's item click. */
	private static void click(View root, String text) {
		View row = row(root, text);
		android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
		// Rows with their own listener are clicked directly. Others go through the list's item
		// click at the row's position and id. The cast assumes that rows() found the row as a
		// direct child of an AdapterView.
		if (!row.hasOnClickListeners())
			list.performItemClick(row, list.getPositionForView(row), list.getItemIdAtPosition(list.getPositionForView(row)));
		else
			row.performClick();
		idle();
	}

	private static View row(View root, String text) {
		// Returns the first row whose visible texts include the text. On failure, the error lists
		// all that is shown, to help find the miss.
		for (View v : rows(root))
			if (shown(v).contains(text))
				return v;
		throw new AssertionError(text + " not in " + shown(root));
	}

	private static List<View> rows(View v) {
		List<View> out = new ArrayList<View>();
		// Only the children an AdapterView has laid out count as rows, so rows scrolled out of
		// view cannot be found. The search does not go down into rows.
		if (v instanceof android.widget.AdapterView)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.add(((ViewGroup) v).getChildAt(i));
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.addAll(rows(((ViewGroup) v).getChildAt(i)));
		return out;
	}

	/** Non-empty texts of the visible views, in screen order. */
	private static List<String> shown(View v) {
		List<String> out = new ArrayList<String>();
		// A view that is not VISIBLE hides its whole subtree, even children marked visible.
		if (v.getVisibility() != View.VISIBLE)
			return out;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.addAll(shown(((ViewGroup) v).getChildAt(i)));
		return out;
	}

	private static void idle() {
		// Runs the tasks now due on the main looper, so UI work the app posted has happened before
		// the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
