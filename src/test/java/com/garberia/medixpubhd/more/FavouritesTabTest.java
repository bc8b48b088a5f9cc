/*
 * Drives the whole app under Robolectric against a local web service to check the favourites tab
 * end to end. It writes 30 older disease favourites straight into the diagnose database. It then
 * stars one disease in the Diagnose tab and questions in the Ask tab, and checks the favourites
 * tab's paging, opening on the right, confirm-to-delete and empty state. The private helpers each
 * wrap one user action or one read of a list row. tab and longPress idle or read the latest
 * dialog, while star waits on the title-bar drawable, so every step finds the screens settled.
 */
package com.garberia.medixpubhd.more;

import static com.garberia.medixpubhd.AppTestSupport.embedded;
import static com.garberia.medixpubhd.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.garberia.medixpubhd.AppTestSupport;
import com.garberia.medixpubhd.MenuActivity;
import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.ask.AskInfoActivity;
import com.garberia.medixpubhd.ask.MXAskMainActivity;
import com.garberia.medixpubhd.ask.entity.QuestionDTO;
import com.garberia.medixpubhd.diagnose.MXDiagnoseMainActivity;
import com.garberia.medixpubhd.diagnose.dao.MXDiagnose_DBHelper;
import com.garberia.medixpubhd.diagnose.dao.MXDiagnose_SetData;
import com.garberia.medixpubhd.diagnose.ui.MXDiseaseActivity;
import com.garberia.medixpubhd.stubs.MedixWSServer;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

/** 收藏 tab: the 诊断收藏 and 问诊收藏 lists, filled by the stars of the Diagnose and Ask tabs. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTabTest {

	/** The app keeps its databases in static singletons that outlive a test: drop them, as on a fresh start. */
	@Before
	public void freshDatabaseSingletons() {
		AppTestSupport.freshAppStatics();
	}

	@Test
	public void favouritesFromDiagnoseAndAskShowNewestFirstOpenAndDelete() throws Exception {
		// The service is stopped in the finally block, so a failing assertion does not leave it
		// running for later tests.
		MedixWSServer ws = AppTestSupport.startWebService();
		try {
			MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
			// 30 older disease favourites, then 感冒 starred in the Diagnose tab and a question in the Ask tab
			SQLiteDatabase file = SQLiteDatabase.openDatabase(MXDiagnose_SetData.DB_PATH + MXDiagnose_SetData.DATATBASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
			// Ids run 101 to 130 and the seconds run 11 to 40, so 旧收藏30 is the newest of them and
			// the two-digit seconds sort as text in time order.
			for (int i = 1; i <= 30; i++)
				file.execSQL("insert into MX_Diagnose_Favority (_id, Name, CreatedDate, UpdatedDate) values (?,?,?,?)",
						new Object[] { 100 + i, "旧收藏" + i, "2013-01-01 00:00:" + (10 + i), "2013-01-01 00:00:" + (10 + i) });
			// Closed before the app reads the table through its own helper.
			file.close();
			// menu_1 is the Diagnose tab's group; the disease with _id 1 is the one later listed
			// as 感冒.
			MXDiagnoseMainActivity diagnose = (MXDiagnoseMainActivity) menu.getLocalActivityManager().getActivity("menu_1");
			diagnose.showRightContentActivity(new Intent(diagnose, MXDiseaseActivity.class).putExtra("_id", 1));
			star(embedded(diagnose, MXDiseaseActivity.class), R.drawable.titlebar_icon_favicon_sel);
			tab(menu, R.id.rg_menu3);
			MXAskMainActivity ask = (MXAskMainActivity) menu.getLocalActivityManager().getActivity("menu_3");
			starQuestion(ask, 1, "婚前检查需要检查哪些项目？");

			// 诊断收藏: newest first, 30 a page, 加载更多
			tab(menu, R.id.rg_menu4);
			ActivityGroup favGroup = (ActivityGroup) menu.getLocalActivityManager().getActivity("menu_4");
			More_Favorite fav = embedded(favGroup, More_Favorite.class);
			ListView diagnoseLv = (ListView) fav.findViewById(R.id.diagnose_lv).findViewById(R.id.lv);
			// The list fills asynchronously, so the adapter may still be null when the tab first
			// shows; waitFor polls until both hold.
			waitFor("the diagnose favourites", () -> diagnoseLv.getAdapter() != null && items(diagnoseLv) >= 30);
			// Draining the looper first makes the exact count of 30 a check that no second page
			// was added by itself.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(30, items(diagnoseLv));
			// 31 favourites, newest first and 30 to a page: row 0 is 感冒, rows 1 to 29 are 旧收藏30
			// down to 旧收藏2, and 旧收藏1 waits for page 2 at index 30.
			assertEquals("感冒", text(diagnoseLv, 0));
			assertEquals("旧收藏30", text(diagnoseLv, 1));
			TextView more = (TextView) diagnoseLv.findViewById(R.id.loadMoreButton);
			assertEquals("加载更多", more.getText().toString());
			more.performClick();
			waitFor("page 2", () -> items(diagnoseLv) == 31);
			assertEquals("旧收藏1", text(diagnoseLv, 30));

			// a tap opens the disease on the right
			diagnoseLv.performItemClick(null, 0, 0);
			MXDiseaseActivity disease = embedded(favGroup, MXDiseaseActivity.class);
			waitFor("the disease", () -> "感冒".equals(((TextView) disease.findViewById(R.id.tv_diseaseName)).getText().toString()));
			assertOnRight(favGroup, disease);

			// a long press asks first; 取消 keeps, 确定 deletes
			Dialog confirm = longPress(diagnoseLv, 1);
			((Button) confirm.findViewById(R.id.negativeButton)).performClick();
			// The looper is drained so a deletion posted by the cancel button would already have
			// shown in the count.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(31, items(diagnoseLv));
			// Row 1 is 旧收藏30 (_id 130); confirming leaves 31 - 1 = 30 rows with 旧收藏29 moved up to
			// row 1.
			longPress(diagnoseLv, 1).findViewById(R.id.positiveButton).performClick();
			waitFor("the deletion", () -> items(diagnoseLv) == 30 && "旧收藏29".equals(text(diagnoseLv, 1)));
			// Checks the stored table as well as the list, through the helper's count for _id 130.
			assertEquals(0, MXDiagnose_DBHelper.getInstance(menu).findCountNotLike("MX_Diagnose_Favority", new String[] { "_id" }, new String[] { "130" }));

			// 问诊收藏; a question starred meanwhile in the Ask tab comes first when the tab shows again
			((RadioButton) fav.findViewById(R.id.rb_favorite_ask)).performClick();
			ListView askLv = (ListView) fav.findViewById(R.id.ask_lv).findViewById(R.id.lv);
			waitFor("the ask favourites", () -> askLv.getAdapter() != null && items(askLv) == 1);
			assertEquals(View.GONE, fav.findViewById(R.id.diagnose_lv).getVisibility());
			// The same question is opened first so the later tap on row 0 opens a different one;
			// the earlier screen must be replaced.
			askLv.performItemClick(null, 0, 0); // opened first; after the list reloads, row 0 is another question
			// Leaving and coming back to the tab is what reloads the ask list, putting the newer
			// question at row 0.
			tab(menu, R.id.rg_menu3);
			starQuestion(ask, 2, "性生活后出血是怎么回事？");
			tab(menu, R.id.rg_menu4);
			waitFor("the new question", () -> items(askLv) == 2);
			assertEquals("性生活后出血是怎么回事？", title(askLv, 0));
			assertEquals("婚前检查需要检查哪些项目？", title(askLv, 1));

			// a tap opens the question on the right; un-starring it there drops it from the list
			askLv.performItemClick(null, 0, 0);
			AskInfoActivity info = embedded(favGroup, AskInfoActivity.class);
			assertOnRight(favGroup, info);
			assertEquals("性生活后出血是怎么回事？", ((TextView) info.findViewById(R.id.tv_title_id)).getText().toString());
			// Un-starring from the favourites tab's own right pane must also update the list
			// beside it.
			star(info, R.drawable.titlebar_icon_favicon_unsel);
			waitFor("the list without it", () -> items(askLv) == 1);
			// Deleting the last question leaves the list empty, which shows its no-record view.
			longPress(askLv, 0).findViewById(R.id.positiveButton).performClick();
			View askEmpty = fav.findViewById(R.id.ask_lv).findViewById(R.id.tv_no_record);
			waitFor("the empty ask list", () -> askEmpty.getVisibility() == View.VISIBLE);
			assertEquals("暂无收藏记录", ((TextView) askEmpty.findViewById(R.id.tv_no_record_text)).getText().toString());
		} finally {
			ws.stop();
		}
	}

	/**
	 * Checking the radio button switches the menu's tab; idling lets the tab's activity start
	 * before the caller looks at it.
	 */
	private static void tab(MenuActivity menu, int button) {
		((RadioButton) menu.findViewById(button)).setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Once the screen has loaded (the star shows the other state), clicks the title bar star and waits for the given state. */
	private static void star(Activity screen, int state) throws InterruptedException {
		ImageButton star = (ImageButton) screen.findViewById(R.id.iv2_id);
		// Waiting first for the opposite drawable means the screen has loaded its favourite state,
		// so the click toggles from a known state.
		int other = state == R.drawable.titlebar_icon_favicon_sel ? R.drawable.titlebar_icon_favicon_unsel : R.drawable.titlebar_icon_favicon_sel;
		waitFor("the star", () -> shows(star, other));
		star.performClick();
		waitFor("the star to change", () -> shows(star, state));
	}

	private static boolean shows(View v, int drawable) {
		// Robolectric records which resource a drawable was created from, which tells the two star
		// states apart without comparing bitmaps.
		return v.getBackground() != null && shadowOf(v.getBackground()).getCreatedFromResId() == drawable;
	}

	/** Opens the question in the Ask tab, as its question list does, and stars it. */
	private static void starQuestion(MXAskMainActivity ask, int id, String title) throws InterruptedException {
		// Builds the extra that the Ask tab's question list would pass; the username follows the
		// id, so id 2 gives user1002.
		QuestionDTO q = new QuestionDTO();
		q.setId(id);
		q.setTitle(title);
		q.setUsername("user100" + id);
		q.setCreated_date("2013-03-01 08:00:00");
		ask.showRightContentActivity(new Intent(ask, AskInfoActivity.class).putExtra("dto", q));
		star(embedded(ask, AskInfoActivity.class), R.drawable.titlebar_icon_favicon_sel);
	}

	private static Dialog longPress(ListView lv, int position) {
		// The listener is called directly with a null view and the position reused as the id, as
		// the list would do on a real long press.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, position, position);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("是否确认删除？", ((TextView) d.findViewById(R.id.message)).getText().toString());
		return d;
	}

	private static void assertOnRight(ActivityGroup group, Activity screen) {
		// A screen is on the right when its window's decor view is the flipper's current child.
		assertEquals(screen.getWindow().getDecorView(), ((ViewFlipper) group.findViewById(R.id.rightContent)).getCurrentView());
	}

	private static int items(ListView lv) {
		// The adapter's count includes the 加载更多 footer, so footers are subtracted to get the
		// number of favourites.
		return lv.getAdapter().getCount() - lv.getFooterViewsCount();
	}

	private static String title(ListView lv, int i) {
		// Ask rows keep their text in a title view and diagnose rows keep theirs in item_tv, so
		// each list has its own reader.
		return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.title)).getText().toString();
	}

	private static String text(ListView lv, int i) {
		return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.item_tv)).getText().toString();
	}
}
