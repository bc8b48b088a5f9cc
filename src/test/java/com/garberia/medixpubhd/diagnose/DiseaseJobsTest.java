/*
 * Robolectric tests for the disease side of the Diagnose tab: the possible-disease list, disease
 * detail, favourites, viewing history, and search by name. setUp resets app statics, starts the
 * stub service, sets the page size to 3, empties the history, search-word and favourite tables and
 * builds the main activity. tearDown restores the page size and stops the service. Symptoms are
 * ticked through the area-list popup, and results are read from list adapters, view states and,
 * through stored(), the database rows. Service-bound results are awaited with waitFor. The system
 * property medixpubhd.ws switches the service address, either to a local server whose answer is
 * held back or to an address with no service.
 */
package com.garberia.medixpubhd.diagnose;

import static com.garberia.medixpubhd.AppTestSupport.embedded;
import static com.garberia.medixpubhd.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.garberia.medixpubhd.AppTestSupport;
import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.diagnose.dao.MXDiagnose_DBHelper;
import com.garberia.medixpubhd.diagnose.ui.MXBodyAreaActivity;
import com.garberia.medixpubhd.diagnose.ui.MXDiseaseActivity;
import com.garberia.medixpubhd.diagnose.ui.MXDiseaseInfoActivity;
import com.garberia.medixpubhd.diagnose.ui.MXDiseaseListActivity;
import com.garberia.medixpubhd.diagnose.ui.MXMySymptomListActivity;
import com.garberia.medixpubhd.diagnose.ui.MXSearchActivity;
import com.garberia.medixpubhd.stubs.MedixWSServer;
import com.garberia.medixpubhd.util.SettingUtil;

import com.sun.net.httpserver.HttpServer;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

/** Diagnose tab, issue 5 jobs 6-10: possible diseases, disease detail, favourite, recently viewed, search by name. */
@RunWith(RobolectricTestRunner.class)
public class DiseaseJobsTest {
	private MedixWSServer ws;
	private MXDiagnoseMainActivity main;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.freshAppStatics();
		ws = AppTestSupport.startWebService();
		// ROW is static and outlives the test, which is why tearDown puts it back to 30.
		SettingUtil.ROW = 3; // 每页 3 条, so the 20 diseases of the service page
		MXDiagnose_DBHelper db = MXDiagnose_DBHelper.getInstance(RuntimeEnvironment.getApplication());
		for (String table : new String[] { "MX_Diagnose_History_Disease", "MX_Diagnose_History_Search", "MX_Diagnose_Favority" })
			db.deleteDataToDB(table, true, 0);
		main = Robolectric.buildActivity(MXDiagnoseMainActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		SettingUtil.ROW = 30;
		ws.stop();
	}

	/** Job 6: 发热 + 头痛 ticked in the area list give the matching diseases, adult and children tabs, n / m 匹配, 加载更多. */
	@Test
	public void possibleDiseasesForTheTickedSymptoms() throws Exception {
		tickSymptoms("头部", "发热", "头痛");
		MXDiseaseListActivity diseases = embedded(main, MXDiseaseListActivity.class);
		final ListView lv = (ListView) diseases.findViewById(R.id.include_lv).findViewById(R.id.lv);
		// With three rows to a page, the first answer fills exactly three rows.
		waitFor("the disease list", () -> rows(lv).size() == 3);
		assertEquals("[感冒 2 / 2 匹配, 肺炎 1 / 2 匹配, 偏头痛 1 / 2 匹配]", rows(lv).toString());
		// The one footer is the 加载更多 row. rows() leaves footers out of its count.
		assertEquals(1, lv.getFooterViewsCount());
		row(lv, "加载更多").findViewById(R.id.loadMoreButton).performClick();
		waitFor("page 2", () -> rows(lv).size() == 5);
		// The second page is added after the first, not put in its place: 3 + 2 = 5 rows.
		assertEquals("[感冒 2 / 2 匹配, 肺炎 1 / 2 匹配, 偏头痛 1 / 2 匹配, 高血压病 1 / 2 匹配, 急性胃肠炎 1 / 2 匹配]", rows(lv).toString());
		((RadioButton) diseases.findViewById(R.id.rg_menu2)).performClick();
		idle();
		// The children's tab shows a different set. 小儿腹泻 appears, while 偏头痛 and 高血压病 are gone.
		assertEquals("[感冒 2 / 2 匹配, 肺炎 1 / 2 匹配, 急性胃肠炎 1 / 2 匹配, 小儿腹泻 1 / 2 匹配]", rows(lv).toString());
		((RadioButton) diseases.findViewById(R.id.rg_menu1)).performClick();
		idle();
		// Checked right after idle() with no waitFor, so returning to the adult tab shows the five
		// rows already loaded.
		assertEquals(5, rows(lv).size());

		((RadioButton) diseases.findViewById(R.id.rg_menu2)).performClick(); // 儿童, then 查找可能的疾病 builds the list anew
		// Choosing the children's tab before the rebuild checks that the new list keeps the chosen
		// tab.
		embedded(main, MXMySymptomListActivity.class).findViewById(R.id.btn_search).performClick();
		MXDiseaseListActivity rebuilt = embedded(main, MXDiseaseListActivity.class);
		final ListView lv2 = (ListView) rebuilt.findViewById(R.id.include_lv).findViewById(R.id.lv);
		waitFor("the rebuilt list", () -> rows(lv2).size() > 0);
		assertTrue(((RadioButton) rebuilt.findViewById(R.id.rg_menu2)).isChecked());
		((RadioButton) rebuilt.findViewById(R.id.rg_menu1)).performClick();
		idle();
		// After the rebuild, the adult tab shows only the first page again, not the five rows
		// loaded before.
		assertEquals("[感冒 2 / 2 匹配, 肺炎 1 / 2 匹配, 偏头痛 1 / 2 匹配]", rows(lv2).toString());
	}

	/** Job 6: the list follows the latest symptoms: a late answer for older ones is dropped, and none matching shows 暂无记录. */
	@Test
	public void theDiseaseListFollowsTheLatestSymptoms() throws Exception {
		tickSymptoms("头部", "发热");
		MXDiseaseListActivity diseases = embedded(main, MXDiseaseListActivity.class);
		final ListView lv = (ListView) diseases.findViewById(R.id.include_lv).findViewById(R.id.lv);
		final View noRecord = diseases.findViewById(R.id.ll_tv_prompt);
		// The area popup stays open after tickSymptoms, so its symptom list can be clicked
		// further.
		View symptoms = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(android.R.id.list);
		final CountDownLatch answer = new CountDownLatch(1);
		// This reply has zero diseases, so a list built from it would be empty.
		final byte[] none = "{\"ret\":0,\"msg\":\"ok\",\"err_code\":0,\"data\":{\"total_number\":0,\"diseases\":[]}}".getBytes("UTF-8");
		// Port 0 takes any free loopback port. The handler blocks on the latch until the test
		// releases it, then sends the reply.
		HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0); // answers, with no disease, once let go
		slow.createContext("/", ex -> {
			try {
				answer.await();
			} catch (InterruptedException e) {
			}
			ex.sendResponseHeaders(200, none.length);
			ex.getResponseBody().write(none);
			ex.close();
		});
		slow.start();
		String slowUrl = "http://127.0.0.1:" + slow.getAddress().getPort() + "/MedixWS/";
		try {
			// The property is set just for the 头痛 request and set back before 头晕. The later
			// request therefore gets the real stub's answer.
			System.setProperty("medixpubhd.ws", slowUrl);
			row((ViewGroup) symptoms, "头痛").performClick(); // its answer is held
			idle();
			System.setProperty("medixpubhd.ws", ws.getBaseUrl());
			row((ViewGroup) symptoms, "头晕").performClick();
			final View progress = diseases.findViewById(R.id.progressBar);
			// The progress bar going away marks the latest request as finished.
			waitFor("the diseases of three symptoms", () -> progress.getVisibility() == View.GONE);
			String shown = "[感冒 2 / 3 匹配, 偏头痛 2 / 3 匹配, 高血压病 2 / 3 匹配]";
			assertEquals(shown, rows(lv).toString());
			answer.countDown(); // the 头痛 answer comes now
			// The sleep gives the released reply time to arrive and be posted, and idle() then
			// runs it. The list must still show the newer result.
			Thread.sleep(500);
			idle();
			assertEquals(View.GONE, noRecord.getVisibility());
			assertEquals(shown, rows(lv).toString());

			// The latch is already at zero, so the slow server now answers at once with no
			// diseases.
			System.setProperty("medixpubhd.ws", slowUrl); // no disease has all four
			row((ViewGroup) symptoms, "鼻塞").performClick();
			waitFor("暂无记录", () -> noRecord.getVisibility() == View.VISIBLE);
			assertEquals("暂无记录", text(diseases, R.id.tv_title));
		} finally {
			// Stopped in finally with no delay, so the server does not outlive a failed assertion.
			slow.stop(0);
		}
	}

	/** Job 7: a disease row opens its detail from GetDisease, which is then kept in the history and read from there. */
	@Test
	public void diseaseDetailFromTheServiceThenFromTheHistory() throws Exception {
		tickSymptoms("头部", "发热", "头痛");
		MXDiseaseActivity detail = openFromList("感冒");
		assertEquals("呼吸内科", text(detail, R.id.tv_department));
		String[] sections = { "急性上呼吸道病毒感染。", "多由鼻病毒、冠状病毒等引起，受凉、疲劳时易发。", "鼻塞、流涕、咽痛、咳嗽，可有发热、头痛。",
				"血常规白细胞正常或偏低。", "需与流行性感冒、过敏性鼻炎鉴别。", "勤洗手，避免受凉，加强锻炼。", "可并发鼻窦炎、中耳炎、支气管炎。",
				"多休息多饮水，对症使用解热镇痛药。" };
		assertSections(detail, sections);
		waitFor("the history row", () -> stored("MX_Diagnose_History_Disease").equals(List.of("1 感冒")));

		// After this no detail can come from the service, so the second opening must be read from
		// the stored history.
		System.setProperty("medixpubhd.ws", "http://127.0.0.1:9/MedixWS/"); // the service is gone: the detail comes from the history
		detail.findViewById(R.id.btn_back_id).performClick();
		idle();
		MXDiseaseActivity again = openFromList("感冒");
		// A new detail instance proves the disease was loaded again, not shown from the old
		// screen.
		assertTrue(again != detail);
		assertEquals("呼吸内科", text(again, R.id.tv_department));
		assertSections(again, sections);
		// Opening the same disease again must not add a second history row.
		assertEquals(List.of("1 感冒"), stored("MX_Diagnose_History_Disease"));
	}

	/** Job 8: the title-bar star stores the disease as a favourite and removes it again. */
	@Test
	public void favouriteDiseaseFromItsDetail() throws Exception {
		tickSymptoms("头部", "发热");
		final MXDiseaseActivity detail = openFromList("肺炎");
		final View star = detail.findViewById(R.id.iv2_id);
		// The star's state is seen through the drawable its background was built from. It is
		// awaited because the state is set after the disease loads.
		waitFor("the empty star", () -> background(star) == R.drawable.titlebar_icon_favicon_unsel);
		star.performClick();
		waitFor("the full star", () -> background(star) == R.drawable.titlebar_icon_favicon_sel);
		assertEquals(List.of("2 肺炎"), stored("MX_Diagnose_Favority"));
		// A second tap must remove the stored row and bring back the empty star.
		star.performClick();
		waitFor("the empty star", () -> background(star) == R.drawable.titlebar_icon_favicon_unsel);
		assertEquals(List.of(), stored("MX_Diagnose_Favority"));
	}

	/** Jobs 7-8: before the disease has come (here the service is gone) the section tabs switch and the star does nothing. */
	@Test
	public void sectionsAndStarBeforeTheDiseaseHasCome() throws Exception {
		tickSymptoms("头部", "发热");
		// Set after ticking, so the list loads but the detail request cannot be answered.
		System.setProperty("medixpubhd.ws", "http://127.0.0.1:9/MedixWS/");
		clickItem((ListView) embedded(main, MXDiseaseListActivity.class).findViewById(R.id.include_lv).findViewById(R.id.lv), "感冒");
		MXDiseaseActivity detail = embedded(main, MXDiseaseActivity.class);
		final List<Throwable> crashes = new ArrayList<>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// The handler collects exceptions from other threads during the clicks. The finally block
		// puts back the earlier handler, so later tests are not affected.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e)); // on a device a worker thread's exception ends the app
		try {
			detail.findViewById(R.id.iv2_id).performClick();
			detail.findViewById(R.id.rb3).performClick();
			// The sleep leaves time for any thread the clicks started to fail and be caught.
			Thread.sleep(300);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		assertEquals(List.of(), crashes);
		// The section tab still switches, though the disease has not come, and the star stored
		// nothing.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.diseasecontent3).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.diseasecontent1).getVisibility());
		assertEquals(List.of(), stored("MX_Diagnose_Favority"));
	}

	/** Job 9: 历史记录 lists the viewed diseases newest first and opens one. */
	@Test
	public void recentlyViewedDiseasesNewestFirst() throws Exception {
		tickSymptoms("头部", "发热");
		openFromList("感冒");
		waitFor("感冒 in the history", () -> stored("MX_Diagnose_History_Disease").size() == 1);
		Thread.sleep(1100); // the history keeps the time to the second
		MXDiseaseActivity viewed = openFromList("肺炎");
		waitFor("肺炎 in the history", () -> stored("MX_Diagnose_History_Disease").size() == 2);
		viewed.findViewById(R.id.btn_back_id).performClick();
		MXBodyAreaActivity body = embedded(main, MXBodyAreaActivity.class);
		body.findViewById(R.id.leftBtn).performClick();
		idle();
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pw.isShowing());
		assertEquals("历史记录", ((TextView) pw.getContentView().findViewById(R.id.tv_title_id)).getText().toString());
		final ListView history = (ListView) pw.getContentView().findViewById(R.id.lv);
		// The newer view, 肺炎, must be listed first.
		waitFor("the history list", () -> rows(history).equals(List.of("肺炎", "感冒")));
		clickItem(history, "感冒");
		// Choosing a history row closes the popup and opens that disease in the main activity.
		assertTrue(!pw.isShowing());
		detail(main, "感冒");
	}

	/** Job 10: search by name with paging and the detail; words saved, filtered, re-searched, deleted; empty refused; voice. */
	@Test
	public void searchDiseasesByName() throws Exception {
		Activity body = embedded(main, MXBodyAreaActivity.class);
		body.findViewById(R.id.ll_search).performClick();
		Intent intent = shadowOf(body).getNextStartedActivity();
		// Robolectric only records the started intent, so the test builds the search activity from
		// it by hand.
		MXDiagnoseSearchActivity group = Robolectric.buildActivity(MXDiagnoseSearchActivity.class, intent).setup().get();
		final MXSearchActivity search = embedded(group, MXSearchActivity.class);
		EditText word = (EditText) search.findViewById(R.id.et_search_id);
		final ListView results = (ListView) search.findViewById(R.id.include_lv_search).findViewById(R.id.lv);
		final ListView words = (ListView) search.findViewById(R.id.include_lv_history).findViewById(R.id.lv);

		// The submit control is driven by a lone DOWN touch event, which touch() sends, not by a
		// click.
		touch(search, R.id.btn_submit_id); // 空的搜索词
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		// A refused empty search saves no word.
		assertEquals(List.of(), stored("MX_Diagnose_History_Search"));

		word.setText("炎");
		touch(search, R.id.btn_submit_id);
		waitFor("page 1", () -> rows(results).size() == 3);
		row(results, "加载更多").findViewById(R.id.loadMoreButton).performClick();
		waitFor("page 2", () -> rows(results).size() == 5);
		// Paging works here as in the disease list: three rows, then two more.
		assertEquals(List.of("肺炎", "急性胃肠炎", "附睾炎", "尿路感染", "足底筋膜炎"), rows(results));
		clickItem(results, "附睾炎");
		// The detail opens inside the search group, not inside the main activity.
		assertEquals("泌尿外科", text(detail(group, "附睾炎"), R.id.tv_department));

		word.setText("感冒");
		touch(search, R.id.btn_submit_id);
		waitFor("the 感冒 results", () -> rows(results).equals(List.of("感冒")));
		// words() turns the newest-first stored rows into oldest first, so 炎 is first because it
		// was searched first.
		assertEquals(List.of("炎", "感冒"), words(stored("MX_Diagnose_History_Search")));
		// Clearing the field brings back the list of saved words.
		touch(search, R.id.iv_clean_id); // 清空: the saved words come back
		waitFor("all words", () -> rows(words).equals(List.of("炎", "感冒")));
		word.setText("感");
		// Typing filters the saved words to those that contain the text, and emptying the field
		// shows them all again.
		waitFor("the words with 感", () -> rows(words).equals(List.of("感冒")));
		word.setText("");
		waitFor("all words", () -> rows(words).size() == 2);
		// Tapping a saved word puts it in the field and runs its search again.
		clickItem(words, "炎");
		assertEquals("炎", word.getText().toString());
		waitFor("the 炎 results again", () -> rows(results).size() == 3 && rows(results).get(0).equals("肺炎"));

		touch(search, R.id.iv_clean_id);
		waitFor("all words", () -> rows(words).size() == 2);
		// The same word is long-pressed twice. Cancel must keep it, and confirm then deletes it.
		for (int button : new int[] { R.id.negativeButton, R.id.positiveButton }) { // 取消 keeps the word, 确定 deletes it
			View row = row(words, "感冒");
			// The long-click listener is called directly with the row's position.
			words.getOnItemLongClickListener().onItemLongClick(words, row, words.getPositionForView(row), 0);
			Dialog confirm = ShadowDialog.getLatestDialog();
			assertEquals("是否确认删除？", ((TextView) confirm.findViewById(R.id.message)).getText().toString());
			((Button) confirm.findViewById(button)).performClick();
			idle();
			assertTrue(!confirm.isShowing());
		}
		waitFor("the word deleted", () -> rows(words).equals(List.of("炎")));
		assertEquals(List.of("炎"), words(stored("MX_Diagnose_History_Search")));

		touch(search, R.id.ibtn_talk_id); // 语音: the iFlytek stand-in
		Dialog voice = ShadowDialog.getLatestDialog();
		assertTrue(voice.isShowing());
		// The voice button must bring up a dialog that holds this text.
		assertTrue(hasText(voice.getWindow().getDecorView(), "此版本暂不提供语音识别"));
	}

	/** Job 10: a new word starts a new list: its row where one was tapped before opens, and 加载更多 after editing the word shows that word's only. */
	@Test
	public void aNewSearchWordStartsANewList() throws Exception {
		Activity body = embedded(main, MXBodyAreaActivity.class);
		body.findViewById(R.id.ll_search).performClick();
		MXDiagnoseSearchActivity group = Robolectric.buildActivity(MXDiagnoseSearchActivity.class, shadowOf(body).getNextStartedActivity()).setup().get();
		MXSearchActivity search = embedded(group, MXSearchActivity.class);
		EditText word = (EditText) search.findViewById(R.id.et_search_id);
		final ListView results = (ListView) search.findViewById(R.id.include_lv_search).findViewById(R.id.lv);
		word.setText("炎");
		touch(search, R.id.btn_submit_id);
		waitFor("page 1", () -> rows(results).size() == 3);
		clickItem(results, "肺炎");
		detail(group, "肺炎");
		word.setText("感冒");
		touch(search, R.id.btn_submit_id);
		waitFor("the 感冒 results", () -> rows(results).equals(List.of("感冒")));
		// This row is at the same position 肺炎 had in the old list, yet it must open 感冒.
		clickItem(results, "感冒"); // the first row, as 肺炎 was
		detail(group, "感冒");

		word.setText("炎");
		touch(search, R.id.btn_submit_id);
		waitFor("page 1", () -> rows(results).size() == 3);
		word.setText("感冒");
		// The word is changed without submitting. 加载更多 must then load for 感冒 and put its result in
		// place of the 炎 rows.
		row(results, "加载更多").findViewById(R.id.loadMoreButton).performClick();
		waitFor("the 感冒 results alone", () -> rows(results).equals(List.of("感冒")));
	}

	/** 疾病详情 text (MXDiseaseInfoActivity): two fingers spread on it make the text larger. */
	@Test
	public void diseaseInfoTextZoomsWithTwoFingers() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MXDiseaseInfoActivity.class).putExtra("title", "感冒")
				.putExtra("diseaseName", "感冒").putExtra("department", "呼吸内科").putExtra("childData", "急性上呼吸道病毒感染。");
		MXDiseaseInfoActivity info = Robolectric.buildActivity(MXDiseaseInfoActivity.class, intent).setup().get();
		TextView tv = (TextView) info.findViewById(R.id.tv_bigtext_id);
		float size = tv.getTextSize();
		int[] at = new int[2];
		tv.getLocationInWindow(at);
		// The first finger is 20 px into the text, halfway down it.
		float x = at[0] + 20, y = at[1] + tv.getHeight() / 2f;
		info.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, x, y));
		// The second finger, pointer index 1, comes down 40 px to the right of the first.
		info.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x, y, x + 40, y));
		info.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, x, y, x + 60, y));
		// Spreading the fingers from 40 to 60 px is a 60 / 40 = 1.5 ratio, so the text size must
		// grow by 1.5, within 1 px.
		assertEquals(size * 1.5f, tv.getTextSize(), 1f);
	}

	// ---------------------------------------------------------------- helpers

	/** A touch-screen event with a finger at each given x, y. */
	private static MotionEvent fingers(int action, float... xy) {
		// xy holds x, y pairs. Pointer i gets id i, and an odd last value is dropped by the
		// integer division.
		MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[p.length];
		for (int i = 0; i < p.length; i++) {
			p[i] = new MotionEvent.PointerProperties();
			p[i].id = i;
			c[i] = new MotionEvent.PointerCoords();
			c[i].x = xy[2 * i];
			c[i].y = xy[2 * i + 1];
		}
		// The touch-screen source marks this as a finger event for the app's handling of several
		// pointers.
		return MotionEvent.obtain(0, 0, action, p.length, p, c, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
	}

	private static void touch(Activity a, int id) {
		// Only a DOWN at 0, 0 is sent, and no UP follows.
		a.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		idle();
	}

	private static List<String> words(List<String> stored) {
		List<String> out = new ArrayList<>();
		for (String s : stored)
			out.add(0, s.substring(s.indexOf(' ') + 1)); // oldest first, as the word list shows them
		return out;
	}

	private static int background(View v) {
		// Returns 0 for a view with no background, so waits on a star drawable keep polling
		// instead of failing.
		return v.getBackground() == null ? 0 : shadowOf(v.getBackground()).getCreatedFromResId();
	}

	private MXDiseaseActivity openFromList(String name) throws Exception {
		MXDiseaseListActivity diseases = embedded(main, MXDiseaseListActivity.class);
		clickItem((ListView) diseases.findViewById(R.id.include_lv).findViewById(R.id.lv), name);
		// The detail opens in the main group, and detail() waits until it shows this disease.
		return detail(main, name);
	}

	/** The detail screen the group shows, once it has shown the disease (the progress bar goes when all is set). */
	private static MXDiseaseActivity detail(ActivityGroup group, String name) throws Exception {
		final MXDiseaseActivity detail = embedded(group, MXDiseaseActivity.class);
		// The name alone is not enough: the progress bar must also be gone, so that all sections
		// are filled in.
		waitFor("the detail of " + name, () -> name.equals(text(detail, R.id.tv_diseaseName))
				&& detail.findViewById(R.id.progressBar).getVisibility() == View.GONE);
		return detail;
	}

	/** rb1..rb8 each show their own section only. */
	private static void assertSections(Activity detail, String[] sections) {
		int[] rbs = { R.id.rb1, R.id.rb2, R.id.rb3, R.id.rb4, R.id.rb5, R.id.rb6, R.id.rb7, R.id.rb8 };
		int[] contents = { R.id.diseasecontent1, R.id.diseasecontent2, R.id.diseasecontent3, R.id.diseasecontent4, R.id.diseasecontent5,
				R.id.diseasecontent6, R.id.diseasecontent7, R.id.diseasecontent8 };
		for (int i = 0; i < rbs.length; i++) {
			detail.findViewById(rbs[i]).performClick();
			for (int j = 0; j < contents.length; j++)
				assertEquals(i + "/" + j, i == j, detail.findViewById(contents[j]).getVisibility() == View.VISIBLE);
			assertEquals(sections[i], text(detail, contents[i]));
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Stored rows of a table, "_id Name" each, newest first (order by UpdatedDate desc, _id desc). */
	private static List<String> stored(String table) {
		// Word is read for the search-word table, and Name for the disease tables. The cursor is
		// closed before the list is returned.
		Cursor c = MXDiagnose_DBHelper.getInstance(RuntimeEnvironment.getApplication()).findToTableWhere(table, new String[0], new String[0], "UpdatedDate desc, _id", false, false);
		List<String> out = new ArrayList<>();
		while (c.moveToNext())
			out.add(c.getInt(c.getColumnIndexOrThrow("_id")) + " " + c.getString(c.getColumnIndexOrThrow(table.endsWith("Search") ? "Word" : "Name")));
		c.close();
		return out;
	}

	/** Ticks symptoms the way the user does without the body picture: 列表视图 popup, the area, then the symptom rows. */
	private void tickSymptoms(String area, String... symptoms) throws Exception {
		MXBodyAreaActivity body = embedded(main, MXBodyAreaActivity.class);
		body.findViewById(R.id.rightBtn).performClick();
		idle();
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pw.isShowing());
		clickItem((ListView) pw.getContentView().findViewById(R.id.lv), area);
		ExpandableListView list = (ExpandableListView) pw.getContentView().findViewById(android.R.id.list);
		final View progress = embedded(main, MXDiseaseListActivity.class).findViewById(R.id.progressBar);
		for (String symptom : symptoms) {
			row(list, symptom).performClick();
			idle();
			// Each tick waits for its disease request to finish before the next, so the requests
			// do not overlap.
			waitFor("the diseases for " + symptom, () -> progress.getVisibility() == View.GONE);
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Texts of the list rows as the user reads them (name and, when shown, the second text). */
	private static List<String> rows(ListView lv) {
		List<String> out = new ArrayList<>();
		if (lv.getAdapter() == null || lv.getVisibility() != View.VISIBLE)
			return out;
		// Rows are built from the adapter with getView, so rows off screen are counted too.
		// Subtracting the footer count leaves out the 加载更多 row at the end.
		for (int i = 0; i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			TextView tv2 = (TextView) v.findViewById(R.id.item_tv2);
			String text = ((TextView) v.findViewById(R.id.item_tv)).getText().toString();
			// The second text is added only while it is visible, for example a disease's match
			// count.
			out.add(tv2 != null && tv2.getVisibility() == View.VISIBLE ? text + " " + tv2.getText() : text);
		}
		return out;
	}

	private static View row(ViewGroup list, String text) {
		// The list is measured and laid out at 480 by 2000 first, so that its child row views
		// exist to be searched.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		for (int i = 0; i < list.getChildCount(); i++)
			if (hasText(list.getChildAt(i), text))
				return list.getChildAt(i);
		throw new AssertionError("no row " + text);
	}

	private static void clickItem(AdapterView<?> lv, String text) {
		View v = row(lv, text);
		int position = lv.getPositionForView(v);
		// The item id comes from the adapter at the row's position, the same as for a user's tap.
		lv.performItemClick(v, position, lv.getItemIdAtPosition(position));
		idle();
	}

	private static boolean hasText(View v, String text) {
		// A TextView must be visible and its text must match exactly. The visibility of the groups
		// above it is not checked.
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE)
			return text.equals(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (hasText(((ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}
}
