/*
 * Runs the Ask tab's screens against the replacement web service: topics online and offline, paged
 * topic questions with error prompts, answers with the favourite star and offline cache, paged
 * search with saved words, and the browsing history. Each test starts from reset statics and a
 * running service, and the page size static rows is saved and restored, since two tests shrink it
 * to 2. Helpers open screens by clicking list items, then use waitFor until worker threads'
 * results appear; items() rebuilds rows from the adapter.
 */
package com.garberia.medixpubhd.ask;

import static com.garberia.medixpubhd.AppTestSupport.embedded;
import static com.garberia.medixpubhd.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.garberia.medixpubhd.AppTestSupport;
import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.ask.entity.TopicDTO;
import com.garberia.medixpubhd.ask.service.QuestionFavoriteService;
import com.garberia.medixpubhd.ask.service.ScanHistoryService;
import com.garberia.medixpubhd.ask.service.SearchHistoryService;
import com.garberia.medixpubhd.ask.service.TopicService;
import com.garberia.medixpubhd.stubs.MedixWSServer;
import com.garberia.medixpubhd.util.myactivity.MyActivity;
import com.iflytek.ui.RecognizerDialog;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

/** The Ask tab's jobs, run from MXAskMainActivity against the replacement web service. */
@RunWith(RobolectricTestRunner.class)
public class AskTabTest {
	/**
	 * Tests stop and start the service themselves; this holds the latest one, which tearDown
	 * stops.
	 */
	private MedixWSServer ws;
	private int rows;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.freshAppStatics();
		rows = ReflectionHelpers.getStaticField(MyActivity.class, "rows");
		ws = AppTestSupport.startWebService();
	}

	@After
	public void tearDown() {
		ReflectionHelpers.setStaticField(MyActivity.class, "rows", rows);
		ws.stop();
	}

	@Test
	public void topicsComeFromServerAndOfflineFromTheLocalTable() throws Exception {
		network(false); // first start without network: the default topics of the local table
		List<View> grid = topicItems(askTab());
		assertEquals(12, grid.size());
		assertEquals("乳腺癌", text(grid.get(11), R.id.item_tv));
		// Offline, item 11 is 乳腺癌, with its picture taken from a drawable resource.
		assertEquals(R.drawable.ask_pic12_breast_cancer, shadowOf(background(grid.get(11))).getCreatedFromResId());

		network(true); // GetTopics replaces the table; 两性健康's img is a picture on the server
		ActivityGroup tab = askTab();
		// The server picture loads asynchronously, so the test waits until item 0 shows a bitmap
		// not made from a resource; item 1 keeps its resource picture.
		waitFor("the topic picture", () -> isPicture(background(topicItems(tab).get(0))));
		assertEquals(R.drawable.ask_pic02_youngsters, shadowOf(background(topicItems(tab).get(1))).getCreatedFromResId());

		ws.stop(); // server gone: the grid comes from the table GetTopics wrote, with the picture's address
		// A fresh tab after the stop must still list 12 topics, item 0 being 两性健康 with its
		// downloaded picture.
		grid = topicItems(askTab());
		assertEquals(12, grid.size());
		assertEquals("两性健康", text(grid.get(0), R.id.item_tv));
		assertTrue(isPicture(background(grid.get(0))));
	}

	@Test
	public void topicQuestionsPageWithLoadMoreAndShowTheirPrompts() throws Exception {
		// With 2 rows a page, topic 4 (老年, 3 questions) shows 2 rows and a 加载更多 footer; one click
		// brings the third row and the footer goes.
		ReflectionHelpers.setStaticField(MyActivity.class, "rows", 2);
		ActivityGroup tab = askTab();
		AskQuestionActivity questions = openTopic(tab, 4); // 老年: 3 questions, 2 a page
		assertEquals("老年", ((TextView) questions.findViewById(R.id.tv_title_id)).getText().toString());
		ListView lv = (ListView) questions.findViewById(R.id.lv);
		assertEquals(2, items(lv).size());
		TextView more = (TextView) lv.findViewById(R.id.loadMoreButton);
		assertEquals("加载更多", more.getText().toString());
		more.performClick();
		waitFor("page 2", () -> items(lv).size() == 3);
		assertEquals(0, lv.getFooterViewsCount());
		assertEquals("老人记忆力越来越差是老年痴呆吗？", text(items(lv).get(2), R.id.title));

		// a topic the server has no questions for (kept in the table from an earlier visit)
		TopicDTO empty = new TopicDTO();
		empty.setId(99);
		empty.setName("眼科");
		empty.setImg("");
		TopicService.getInstance(questions).save(empty);
		ws.stop();
		questions.findViewById(R.id.btn_back_id).performClick(); // back to the grid: the server is down, the grid comes from the table
		AbsListView grid = (AbsListView) embedded(tab, AskMainActivity.class).findViewById(R.id.gridview);
		// 13 items: the 12 from the table plus the saved one, which sits at position 12 and is
		// opened once a new service runs.
		waitFor("the topic grid", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 13);
		// startWebService picks a new free port and resets the address property; ws now refers to
		// this server.
		ws = AppTestSupport.startWebService();
		questions = openTopic(tab, 12);
		// The server has no questions for it, so the prompt 暂无记录 replaces the list.
		assertPrompt(questions, "暂无记录");

		// Two failures give the same 网络连接失败 prompt: no active network, then a network with the
		// server stopped.
		network(false);
		assertPrompt(openTopic(tab, 0), "网络连接失败");
		network(true);
		ws.stop();
		assertPrompt(openTopic(tab, 0), "网络连接失败");
	}

	@Test
	public void questionShowsItsAnswersCachedForOfflineTheStarAndTheHistory() throws Exception {
		ActivityGroup tab = askTab();
		// Topic 2, question 0 has 3 answers; opening it writes a browsing-history row, waited for
		// by counting with findCountNotLike on _id and "6".
		AskInfoActivity info = openQuestion(tab, openTopic(tab, 2), 0); // 空腹血糖多少算正常？ with 3 answers
		assertEquals("空腹血糖多少算正常？", text(info.getWindow().getDecorView(), R.id.title));
		assertEquals("体检空腹血糖6.5，是糖尿病吗？", text(info.getWindow().getDecorView(), R.id.content));
		List<View> answers = items((ListView) info.findViewById(R.id.lv));
		assertEquals(3, answers.size());
		assertEquals("dr_zhao", text(answers.get(0), R.id.username));
		assertEquals("先控制饮食，少吃甜食。", text(answers.get(1), R.id.answer));
		ScanHistoryService history = ScanHistoryService.getInstance(info);
		waitFor("the history row", () -> history.findCountNotLike(new String[] { "_id" }, new String[] { "6" }) == 1);

		View star = info.findViewById(R.id.iv2_id);
		QuestionFavoriteService favourites = QuestionFavoriteService.getInstance(info);
		// Each click toggles the star: on, its background turns to the sel drawable and one
		// favourite row with the question's title exists; off, it turns back and the unfiltered
		// count is 0.
		star.performClick();
		waitFor("the star on", () -> shadowOf(star.getBackground()).getCreatedFromResId() == R.drawable.titlebar_icon_favicon_sel);
		assertEquals(1, favourites.findCountNotLike(new String[] { "Title" }, new String[] { "空腹血糖多少算正常？" }));
		star.performClick();
		waitFor("the star off", () -> shadowOf(star.getBackground()).getCreatedFromResId() == R.drawable.titlebar_icon_favicon_unsel);
		assertEquals(0, favourites.findCountNotLike(null, null));

		// offline the answers come from the cache: reopened from the browsing history
		network(false);
		// Back to the question list, back to the grid, then the left title button opens browsing
		// history, from which the same question is reopened offline.
		embedded(tab, AskQuestionActivity.class).findViewById(R.id.btn_back_id).performClick();
		embedded(tab, AskMainActivity.class).findViewById(R.id.iv2_left_id).performClick();
		info = openQuestion(tab, embedded(tab, AskScanHistoryActivity.class), 0);
		answers = items((ListView) info.findViewById(R.id.lv));
		assertEquals(3, answers.size());
		// Answers still number 3 with the network off, so they were cached when first shown.
		assertEquals("先控制饮食，少吃甜食。", text(answers.get(1), R.id.answer));
	}

	@Test
	public void searchFindsQuestionsPageByPageAndKeepsItsWords() throws Exception {
		ReflectionHelpers.setStaticField(MyActivity.class, "rows", 2);
		ActivityGroup tab = askTab();
		// The search screen is a separate activity group started by the tab, so the test builds it
		// from the intent the tab started and finds AskSearchActivity embedded in it.
		embedded(tab, AskMainActivity.class).findViewById(R.id.ll_search).performClick();
		ActivityGroup searchGroup = Robolectric.buildActivity(MXAskSearchActivity.class, shadowOf((Activity) tab).getNextStartedActivity()).setup().get();
		AskSearchActivity search = embedded(searchGroup, AskSearchActivity.class);
		View history = search.findViewById(R.id.include_lv_history), results = search.findViewById(R.id.include_lv_search);
		ListView historyList = (ListView) history.findViewById(R.id.lv), resultList = (ListView) results.findViewById(R.id.lv);
		EditText word = (EditText) search.findViewById(R.id.et_search_id);
		assertEquals("暂无最近搜索记录", text(history, R.id.tv_no_record_text));

		// touch sends only a down event, so these controls react on touch-down; an empty word
		// gives the toast.
		touch(search.findViewById(R.id.btn_submit_id)); // no word
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		touch(search.findViewById(R.id.ibtn_talk_id));
		Dialog voice = ShadowDialog.getLatestDialog();
		// The voice button shows a recognizer dialog, which is dismissed before going on.
		assertTrue(voice instanceof RecognizerDialog && voice.isShowing());
		voice.dismiss();

		search(search, "血压"); // 3 questions, 2 a page
		assertEquals(2, items(resultList).size());
		// Opening a result embeds the answer screen in the search group; the result list behind it
		// still takes a load-more click.
		openQuestion(searchGroup, resultList, 1);
		resultList.findViewById(R.id.loadMoreButton).performClick();
		waitFor("page 2", () -> items(resultList).size() == 3);
		assertEquals("血压高头晕怎么办？", text(items(resultList).get(2), R.id.title));
		search(search, "孩子"); // a new search starts again at page 1, its second row opens too
		assertEquals(2, items(resultList).size());
		assertEquals("孩子个子矮需要检查吗？", text(items(resultList).get(0), R.id.title));
		// Row 1 of the 孩子 search opens a question with 2 answers.
		AskInfoActivity info = openQuestion(searchGroup, resultList, 1);
		assertEquals("孩子发烧到多少度需要吃退烧药？", text(info.getWindow().getDecorView(), R.id.title));
		assertEquals(2, items((ListView) info.findViewById(R.id.lv)).size());
		word.setText("血压"); // an edited word, then "load more": that word's first page alone
		resultList.findViewById(R.id.loadMoreButton).performClick();
		// The count stays 2 here, so the progress bar going away is what marks the search as done.
		waitFor("the search", () -> search.findViewById(R.id.progressBar).getVisibility() == View.GONE);
		assertEquals(2, items(resultList).size());
		resultList.findViewById(R.id.loadMoreButton).performClick();
		waitFor("page 2", () -> items(resultList).size() == 3);

		touch(search.findViewById(R.id.iv_clean_id)); // the saved words
		// The clean button's touch lists the saved words, expected as 血压 then 孩子; typing 孩 narrows
		// them to 孩子.
		waitFor("the history", () -> words(historyList).equals(List.of("血压", "孩子")));
		word.setText("孩");
		waitFor("the history filtered", () -> words(historyList).equals(List.of("孩子")));
		// Clicking a saved word searches it again and puts it back into the search field.
		historyList.performItemClick(null, 0, historyList.getItemIdAtPosition(0)); // searches again
		waitFor("the results", () -> items(resultList).size() == 2);
		assertEquals("孩子", word.getText().toString());

		touch(search.findViewById(R.id.iv_clean_id));
		waitFor("the history", () -> words(historyList).size() == 2);
		// The long-click listener is called directly, with no view; it opens a delete confirmation
		// whose positive button removes 血压 from the list and from the search history table.
		historyList.getOnItemLongClickListener().onItemLongClick(historyList, null, 0, historyList.getItemIdAtPosition(0));
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("是否确认删除？", text(confirm.getWindow().getDecorView(), R.id.message));
		confirm.findViewById(R.id.positiveButton).performClick();
		waitFor("the word deleted", () -> words(historyList).equals(List.of("孩子")));
		assertEquals(0, SearchHistoryService.getInstance(search).findCountNotLike(new String[] { "Word" }, new String[] { "血压" }));
	}

	@Test
	public void browsingHistoryListsOpensAndClears() throws Exception {
		ActivityGroup tab = askTab();
		AskQuestionActivity questions = openTopic(tab, 9); // 儿童
		openQuestion(tab, questions, 0);
		openQuestion(tab, questions, 1);
		questions.findViewById(R.id.btn_back_id).performClick();
		embedded(tab, AskMainActivity.class).findViewById(R.id.iv2_left_id).performClick();
		AskScanHistoryActivity history = embedded(tab, AskScanHistoryActivity.class);
		assertEquals("浏览历史", ((TextView) history.findViewById(R.id.tv_title_id)).getText().toString());
		ListView lv = (ListView) history.findViewById(R.id.lv);
		waitFor("the history", () -> items(lv).size() == 2);
		assertEquals("宝宝拉肚子吃什么好？", text(items(lv).get(1), R.id.title));
		AskInfoActivity info = openQuestion(tab, lv, 1);
		assertEquals("宝宝拉肚子吃什么好？", ((TextView) info.findViewById(R.id.tv_title_id)).getText().toString());
		assertEquals(1, items((ListView) info.findViewById(R.id.lv)).size());

		Button clear = (Button) history.findViewById(R.id.btn_ensure_id);
		assertEquals("清空", clear.getText().toString());
		// 清空 empties the list, shows the 暂无历史记录 prompt and leaves no rows in the history table.
		clear.performClick();
		waitFor("the history cleared", () -> items(lv).isEmpty());
		assertEquals(View.VISIBLE, history.findViewById(R.id.tv_no_record).getVisibility());
		assertEquals("暂无历史记录", text(history.getWindow().getDecorView(), R.id.tv_no_record_text));
		assertEquals(0, ScanHistoryService.getInstance(history).findCountNotLike(null, null));
	}

	// ------------------------------------------------------------------------------------------------

	private static ActivityGroup askTab() throws InterruptedException {
		// Builds a new Ask tab on each call and waits only for the grid to get an adapter, not for
		// the topic count.
		ActivityGroup tab = Robolectric.buildActivity(MXAskMainActivity.class).setup().get();
		final AskMainActivity main = embedded(tab, AskMainActivity.class);
		waitFor("the topic grid", () -> ((AbsListView) main.findViewById(R.id.gridview)).getAdapter() != null);
		return tab;
	}

	private static AskQuestionActivity openTopic(ActivityGroup tab, int position) throws InterruptedException {
		AbsListView grid = (AbsListView) embedded(tab, AskMainActivity.class).findViewById(R.id.gridview);
		// Waits until the grid has an item at position, then clicks it with position as its id;
		// the tab then embeds AskQuestionActivity.
		waitFor("the topic grid", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > position);
		grid.performItemClick(null, position, position);
		AskQuestionActivity questions = embedded(tab, AskQuestionActivity.class);
		// Loaded means the progress bar is gone and either the list has an adapter or the prompt
		// shows, so empty and failed loads also return.
		waitFor("the questions", () -> questions.findViewById(R.id.progressBar).getVisibility() == View.GONE
				&& (((ListView) questions.findViewById(R.id.lv)).getAdapter() != null || questions.findViewById(R.id.ll_tv_prompt).getVisibility() == View.VISIBLE));
		return questions;
	}

	private static AskInfoActivity openQuestion(ActivityGroup tab, Activity list, int position) throws InterruptedException {
		// Uses the screen's list with id lv, as the question list and history screens have.
		return openQuestion(tab, (ListView) list.findViewById(R.id.lv), position);
	}

	private static AskInfoActivity openQuestion(ActivityGroup tab, ListView lv, int position) throws InterruptedException {
		waitFor("the question list", () -> lv.getAdapter() != null && lv.getAdapter().getCount() > position);
		// Clicks with the adapter's own id for that row, as a tap would pass it; the answer screen
		// then lands in tab, which may be the search group.
		lv.performItemClick(null, position, lv.getItemIdAtPosition(position));
		AskInfoActivity info = embedded(tab, AskInfoActivity.class);
		waitFor("the answers", () -> info.findViewById(R.id.progressBar).getVisibility() == View.GONE
				&& (((ListView) info.findViewById(R.id.lv)).getAdapter() != null || info.findViewById(R.id.ll_tv_prompt).getVisibility() == View.VISIBLE));
		return info;
	}

	private static void search(AskSearchActivity search, String word) throws InterruptedException {
		((EditText) search.findViewById(R.id.et_search_id)).setText(word);
		// touch gives the down event the submit button reacts to; the search is done when the
		// progress bar goes away.
		touch(search.findViewById(R.id.btn_submit_id));
		waitFor("the search", () -> search.findViewById(R.id.progressBar).getVisibility() == View.GONE);
	}

	private static List<String> words(ListView history) {
		List<String> words = new ArrayList<String>();
		for (View item : items(history))
			words.add(text(item, R.id.item_tv));
		return words;
	}

	private static void assertPrompt(Activity screen, String title) {
		// Checks all three, so a screen showing both the prompt and the list fails.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_tv_prompt).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.ll_lv).getVisibility());
		assertEquals(title, ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
	}

	private static boolean isPicture(Drawable d) {
		// A bitmap whose shadow has no creating resource id (-1) was not made from a drawable
		// resource, here the downloaded topic picture.
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null && shadowOf(d).getCreatedFromResId() == -1;
	}

	private static List<View> topicItems(ActivityGroup tab) {
		AbsListView grid = (AbsListView) embedded(tab, AskMainActivity.class).findViewById(R.id.gridview);
		return items(grid);
	}

	/** The item views the list's adapter makes, as the list shows them (headers and footers left out). */
	private static List<View> items(AbsListView list) {
		List<View> views = new ArrayList<View>();
		Adapter a = list.getAdapter();
		// getAdapter on a ListView with headers or footers wraps the adapter and counts them too;
		// for example, no headers, 2 rows and a load-more footer give a count of 3, so i runs from
		// 0 to 1. Each row is rebuilt by getView with no recycled view.
		int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		int footers = list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
		for (int i = headers; a != null && i < a.getCount() - footers; i++)
			views.add(a.getView(i, null, list));
		return views;
	}

	private static Drawable background(View item) {
		return item.findViewById(R.id.item_iv).getBackground();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** What CheckNetwork.checkNetwork3 reads: the host's active network, connected or none. */
	private static void network(boolean on) {
		// null means no active network; on means a connected Wi-Fi network.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true) : null);
	}

	private static void touch(View v) {
		// A lone ACTION_DOWN at 0,0 with no up event, so only touch listeners react; click
		// listeners never fire.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}
}
