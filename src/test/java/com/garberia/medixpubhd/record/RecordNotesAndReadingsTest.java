/*
 * Walks the record tab's four screens through the whole app under Robolectric. It covers adding,
 * filtering, opening, editing and deleting a daily note with pictures and clips, and adding blood
 * pressure, glucose and temperature readings. For the readings it checks what each of the four
 * period views draws and lists. Each test starts from MenuActivity through recordList, which also
 * keeps the menu activity that started and deliver use to catch and answer camera and album
 * requests. Wheel input goes through turn, which drags a WheelView by whole items. Screen contents
 * are compared as text flattened by rows, texts and drawn.
 */
package com.garberia.medixpubhd.record;

import static com.garberia.medixpubhd.AppTestSupport.embedded;
import static com.garberia.medixpubhd.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.garberia.medixpubhd.AppTestSupport;
import com.garberia.medixpubhd.MenuActivity;
import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.record.dao.MXRecord_SetData;
import com.garberia.medixpubhd.record.myview.wheelview.WheelView;
import com.garberia.medixpubhd.record.service.TempService;
import com.garberia.medixpubhd.record.ui.bg.MXRecord_BG_ViewPager;
import com.garberia.medixpubhd.record.ui.bp.MXRecord_BP_AddActivity;
import com.garberia.medixpubhd.record.ui.bp.MXRecord_BP_ViewPager;
import com.garberia.medixpubhd.record.ui.daily.MXRecord_DailyActivity;
import com.garberia.medixpubhd.record.ui.daily.MXRecord_Daily_AddActivity;
import com.garberia.medixpubhd.record.ui.daily.MXRecord_Daily_EditorActivity;
import com.garberia.medixpubhd.record.ui.daily.MXRecord_Daily_MediaActivity;
import com.garberia.medixpubhd.record.ui.temp.MXRecord_Temp_ViewPager;
import com.garberia.medixpubhd.record.ui.utils.PicAddActivity;
import com.garberia.medixpubhd.record.ui.utils.ShowPhotoActivity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Issue 6, jobs 5-8: daily notes, blood pressure, blood glucose and temperature, each opened from the record items
 * of MXRecordListActivity on the record tab. Camera, album, microphone and speaker are the host's: the test writes
 * the camera's picture, hands back the album's file, and Robolectric's MediaRecorder/MediaPlayer record and play.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordNotesAndReadingsTest {
	/**
	 * Formatted once, in the default time zone when the class loads; the midnight test formats its
	 * own day after changing the zone.
	 */
	private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	/**
	 * Keeps the month and day of TODAY and puts the previous year in front, which is what one turn
	 * back of the year wheel gives.
	 */
	private static final String LAST_YEAR = (Calendar.getInstance().get(Calendar.YEAR) - 1) + TODAY.substring(4);
	/**
	 * Set by recordList and used by started and deliver, so every test calls recordList before
	 * picking pictures or delivering results.
	 */
	private MenuActivity menu;

	@Before
	public void noNotesOrReadingsYet() {
		// Notes and the blood readings are removed from their tables; temperature goes through its
		// service, so every test starts with no records.
		AppTestSupport.freshAppStatics();
		File db = new File(MXRecord_SetData.DB_PATH + MXRecord_SetData.DATATBASE_NAME);
		if (db.exists()) {
			SQLiteDatabase d = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
			for (String table : new String[] { "MX_Record_Daily", "MX_Record_BP", "MX_Record_BG" })
				d.delete(table, null, null);
			d.close();
		}
		TempService.getInstance(RuntimeEnvironment.getApplication()).deleteAllData();
	}

	@Test
	public void dailyNoteWithPicturesAndClipsIsAddedFilteredOpenedEditedAndDeleted() throws Exception {
		// Registers the test support provider under the media store authority, so the app's camera
		// and album handling can query it.
		Robolectric.setupContentProvider(AppTestSupport.MediaStoreProvider.class, MediaStore.AUTHORITY);
		// Every clip reports 2000 ms of duration with no preparation delay, so playback can start
		// without real audio.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		// an avatar picked first sends the tab's results to the list screen; the note's pictures must still reach the note
		MXRecordListActivity list = recordList();
		list.findViewById(R.id.avatar).performClick();
		pickFromAlbum(ShadowDialog.getLatestDialog().findViewById(R.id.album), "avatar.jpg");
		MXRecord_DailyActivity daily = open(list, "日常记录", MXRecord_DailyActivity.class);
		ListView notes = (ListView) daily.findViewById(R.id.lv);
		assertEquals(View.VISIBLE, daily.findViewById(R.id.tv_no_record).getVisibility());
		daily.findViewById(R.id.iv2_id).performClick();
		// Picks the 检查 kind for the new note; the filter counts later depend on this choice.
		ShadowDialog.getLatestDialog().findViewById(R.id.style_record_check).performClick();
		idle();
		MXRecord_Daily_AddActivity add = embedded(daily, MXRecord_Daily_AddActivity.class);

		// 照片: one from the camera, five from the album, a seventh refused, four deleted again
		add.findViewById(R.id.add_photo).performClick();
		idle();
		PicAddActivity pics = embedded(daily, PicAddActivity.class);
		pics.findViewById(R.id.takePhoto).performClick();
		// The camera request names the file it expects through EXTRA_OUTPUT; the test writes a
		// JPEG there and answers with no data, as a camera does.
		ShadowActivity.IntentForResult camera = started();
		File shot = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		writeJpeg(shot);
		deliver(camera, null);
		// Camera one plus album five makes six pictures, so the seventh album tap must start
		// nothing and show the limit toast.
		for (int i = 0; i < 5; i++)
			pickFromAlbum(pics.findViewById(R.id.album), "album" + i + ".jpg");
		pics.findViewById(R.id.album).performClick();
		assertNull(started());
		assertEquals("最多只能添加六张图片,", ShadowToast.getTextOfLatestToast());
		GridView grid = (GridView) pics.findViewById(R.id.gridview);
		// Position 1 is deleted each time, so the camera's shot at position 0 stays; six minus
		// four leaves two pictures.
		for (int i = 0; i < 4; i++)
			picture(grid, 1).findViewById(R.id.item_ibtn).performClick();
		assertEquals("3", ((TextView) grid.getAdapter().getView(2, null, grid).findViewById(R.id.item_bg)).getText().toString());
		pics.findViewById(R.id.btn_back_id).performClick();
		idle();
		add = embedded(daily, MXRecord_Daily_AddActivity.class);
		assertEquals("2", text(add, R.id.addphotocount));

		// 录音: three clips, the one under two seconds is dropped, one deleted
		add.findViewById(R.id.add_audio).performClick();
		idle();
		MXRecord_Daily_MediaActivity media = embedded(daily, MXRecord_Daily_MediaActivity.class);
		// Holds for 2.5 s, 4.5 s and 0.5 s; only the last is under two seconds and is dropped,
		// leaving two clips.
		record(media, 2500);
		record(media, 4500);
		record(media, 500);
		ListView clips = (ListView) media.findViewById(android.R.id.list);
		assertEquals(2, clips.getAdapter().getCount());
		// Rows read as index, play label, length and delete label; the second clip's length is
		// allowed to show 3 to 5 seconds.
		assertTrue(rows(clips), rows(clips).matches("1\\|播放\\|00:02\\|删除\\|\n2\\|播放\\|00:0[3-5]\\|删除\\|\n"));
		clips.getAdapter().getView(0, null, clips).findViewById(R.id.audiodel).performClick();
		assertEquals(1, clips.getAdapter().getCount());
		media.findViewById(R.id.btn_back_id).performClick();
		idle();
		add = embedded(daily, MXRecord_Daily_AddActivity.class);
		assertEquals("1", text(add, R.id.addaudiocount));

		// date a year back on the wheels, text, score; 保存
		add.findViewById(R.id.date).performClick();
		Dialog dateDialog = ShadowDialog.getLatestDialog();
		// One item back on the year wheel gives LAST_YEAR, which the saved row must show.
		turn((WheelView) dateDialog.findViewById(R.id.my_wv_up_left), -1);
		dateDialog.findViewById(R.id.positiveButton).performClick();
		((EditText) add.findViewById(R.id.content)).setText("复查血常规");
		add.findViewById(R.id.score).performClick();
		((RatingBar) add.findViewById(R.id.ratingBar1)).setRating(4);
		assertEquals("4", text(add, R.id.addscorecount));
		add.findViewById(R.id.btn_ensure_id).performClick();
		idle();
		assertEquals(1, notes.getAdapter().getCount());
		String row = rows(notes);
		assertTrue(row, row.contains(LAST_YEAR) && row.contains("复查血常规") && row.contains("x2") && row.contains("x1"));
		assertEquals(4f, ((RatingBar) notes.getAdapter().getView(0, null, notes).findViewById(R.id.ratingBar1)).getRating(), 0);
		File clipDir = new File(Environment.getExternalStorageDirectory(), "MediXPubHD");
		// Clips are kept as .mp3 files under MediXPubHD on external storage; one of the two was
		// deleted, so one file is left.
		assertEquals(1, clipDir.list((dir, name) -> name.endsWith(".mp3")).length);

		// 全部/日常/检查/诊疗
		String shown = "";
		// Counts under 日常, 检查, 诊疗 and then 全部 are appended as digits: a 检查 note gives 0, 1, 0, 1,
		// so "0101".
		for (int filter : new int[] { R.id.basic_record, R.id.test_check, R.id.diagnosis, R.id.all }) {
			((RadioButton) daily.findViewById(filter)).setChecked(true);
			shown += notes.getAdapter().getCount();
		}
		assertEquals("0101", shown);

		// open it: its pictures (one opens ShowPhotoActivity) and its clip, which plays
		notes.performItemClick(notes.getAdapter().getView(0, null, notes), 0, 0);
		idle();
		MXRecord_Daily_EditorActivity editor = embedded(daily, MXRecord_Daily_EditorActivity.class);
		assertEquals("复查血常规", text(editor, R.id.editorcontent));
		assertEquals(4f, ((RatingBar) editor.findViewById(R.id.ratingBar1)).getRating(), 0);
		GridView photos = (GridView) editor.findViewById(R.id.gridview);
		waitFor("the note's pictures", () -> photos.getAdapter() != null);
		picture(photos, 1);
		assertEquals("3", ((TextView) photos.getAdapter().getView(2, null, photos).findViewById(R.id.item_bg)).getText().toString());
		picture(photos, 0).findViewById(R.id.item_bg).performClick();
		// The full-size picture is started from the menu activity that hosts the tab, so it is
		// read from that activity's shadow.
		Intent show = ((ShadowActivity) Shadow.extract(menu)).getNextStartedActivity();
		assertEquals(shot.getPath(), show.getStringExtra("path"));
		// The picture screen is built from the captured intent; 200 ms of looper time lets it load
		// the image.
		ShowPhotoActivity big = Robolectric.buildActivity(ShowPhotoActivity.class, show).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertNotNull(((ImageView) big.findViewById(R.id.image_view)).getDrawable());
		big.finish();
		// After finish the image view may hold no bitmap, but any bitmap it still holds must not
		// be recycled.
		Bitmap left = ((BitmapDrawable) ((ImageView) big.findViewById(R.id.image_view)).getDrawable()).getBitmap();
		assertTrue("a redraw while it leaves would draw a recycled picture", left == null || !left.isRecycled());
		ListView played = (ListView) editor.findViewById(R.id.lv);
		assertEquals(1, played.getAdapter().getCount());
		played.getAdapter().getView(0, null, played).findViewById(0).performClick();
		// Playing is read from the editor class's static player.
		assertTrue(MXRecord_Daily_EditorActivity.media.isPlaying());

		// 编辑: new text, the date stays
		editor.findViewById(R.id.btn_ensure_id).performClick();
		idle();
		add = embedded(daily, MXRecord_Daily_AddActivity.class);
		assertEquals("复查血常规", text(add, R.id.content));
		// The edit screen is refilled from the stored note: two pictures and one clip.
		assertEquals("2 1", text(add, R.id.addphotocount) + " " + text(add, R.id.addaudiocount));
		((EditText) add.findViewById(R.id.content)).setText("复查血常规, 正常");
		add.findViewById(R.id.btn_ensure_id).performClick();
		idle();
		assertEquals("复查血常规, 正常", text(embedded(daily, MXRecord_Daily_EditorActivity.class), R.id.editorcontent));
		row = rows(notes);
		// The row keeps last year's date after the edit, and its picture count of two.
		assertTrue(row, row.contains(LAST_YEAR) && row.contains("复查血常规, 正常") && row.contains("x2"));

		// long press: deleted with its pictures and clips
		notes.getOnItemLongClickListener().onItemLongClick(notes, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		idle();
		assertEquals(0, notes.getAdapter().getCount());
		assertEquals(View.VISIBLE, daily.findViewById(R.id.tv_no_record).getVisibility());
		// Deleting the note also deletes the camera's file and every clip file.
		assertFalse(shot.exists());
		assertEquals(0, clipDir.list((dir, name) -> name.endsWith(".mp3")).length);
	}

	@Test
	public void recordingEndsWhenThePressIsCancelled() throws Exception {
		MXRecord_DailyActivity daily = open(recordList(), "日常记录", MXRecord_DailyActivity.class);
		daily.findViewById(R.id.iv2_id).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.style_record_everyday).performClick();
		idle();
		embedded(daily, MXRecord_Daily_AddActivity.class).findViewById(R.id.add_audio).performClick();
		idle();
		MXRecord_Daily_MediaActivity media = embedded(daily, MXRecord_Daily_MediaActivity.class);
		View button = media.findViewById(R.id.medixbutton);
		// the system takes the press away after 2.5 s: the clip so far is kept, the clock stops, the microphone is let go
		long t = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		MediaRecorder recorder = ReflectionHelpers.getStaticField(MXRecord_Daily_MediaActivity.class, "mr");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		button.dispatchTouchEvent(MotionEvent.obtain(t, t + 2500, MotionEvent.ACTION_CANCEL, 5, 5, 0));
		// Three more seconds pass after the cancel; the clock must still read 00:02, so it stopped
		// with the recording.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("00:02", text(media, R.id.clock));
		assertEquals("microphone let go", ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
		ListView clips = (ListView) media.findViewById(android.R.id.list);
		assertEquals("1|播放|00:02|删除|\n", rows(clips));
	}

	@Test
	public void bloodPressureReadingsShowPerReadingAndAsAverages() throws Exception {
		MXRecord_BP_ViewPager bp = open(recordList(), "血压", MXRecord_BP_ViewPager.class);
		// From the offered 140/90/70: +5, +5, 0 gives 145/95 at 70 bpm, and -20, -10, +40 gives
		// 120/80 at 110 bpm.
		addBP(bp, 5, 5, 0);
		addBP(bp, -20, -10, 40);
		String[] p = periods(bp, R.id.topContent, R.id.bottomContent);
		assertTrue(p[0], p[0].contains("rows 2:") && p[0].contains("|145|/95|mmHg|70|bpm|" + TODAY) && p[0].contains("|120|/80|mmHg|110|bpm|" + TODAY));
		assertTrue(p[0], p[0].startsWith("13次 " + TODAY + "~" + TODAY) && p[0].contains("|" + TODAY.substring(5).replace('-', '/') + "|"));
		// Per reading, one of the two is high and one is normal, each 50% in both pies.
		assertTrue(p[0], p[0].contains("偏高 1次 (50%)|正常 1次 (50%)|偏低 0次 (0%)|偏高 1次 (50%)|正常 1次 (50%)|偏低 0次 (0%)|"));
		for (int i = 1; i < 4; i++) {
			assertTrue(p[i], p[i].startsWith("13" + "日周月".charAt(i - 1) + " " + TODAY + "~") && p[i].contains("rows 2:"));
			// the average of 145/120 and of 70/110 bpm is normal
			assertTrue(p[i], p[i].contains("偏高 0次 (0%)|正常 1次 (100%)|偏低 0次 (0%)|偏高 0次 (0%)|正常 1次 (100%)|偏低 0次 (0%)|"));
		}
		// split with a limit of -1 keeps trailing empty strings, so the pieces minus one count
		// every label of two digits, a slash, two digits and a separator, even a last one.
		assertEquals(13, p[1].split("\\d\\d/\\d\\d\\|", -1).length - 1);
		// One of the two readings is left after deleting the first row.
		assertEquals(1, deleteFirst(bp).getAdapter().getCount());
	}

	@Test
	public void bloodGlucoseReadingsShowFastingAndAfterMealPerPeriod() throws Exception {
		MXRecord_BG_ViewPager bg = open(recordList(), "血糖", MXRecord_BG_ViewPager.class);
		// From the offered 8.0: +1 whole and +8 tenths gives 9.8 after a meal, last year; -3 and
		// +6 gives 5.6 fasting, today.
		addReading(bg, 1, 8, 1, true);
		addReading(bg, -3, 6, 0, false); // 时段 shows 空腹 again after a 餐后 reading
		String[] p = periods(bg, R.id.topContent, R.id.bottomContent);
		assertTrue(p[0], p[0].contains("rows 2: 空腹|5.6|mmol/L|" + TODAY) && p[0].contains("餐后|9.8|mmol/L|" + LAST_YEAR));
		// after meal 9.8 is high, fasting 5.6 normal
		assertTrue(p[0], p[0].contains("偏高 1次 (100%)|正常 0次 (0%)|偏低 0次 (0%)|偏高 0次 (0%)|正常 1次 (100%)|偏低 0次 (0%)|"));
		for (int i = 1; i < 3; i++) {
			// The day and week views hold only today's fasting 5.6; last year's reading appears
			// again in the month view.
			assertTrue(p[i], p[i].contains("rows 1: 空腹|5.6"));
			assertTrue(p[i], p[i].contains("偏高 0次 (0%)|正常 0次 (0%)|偏低 0次 (0%)|偏高 0次 (0%)|正常 1次 (100%)|偏低 0次 (0%)|"));
		}
		assertTrue(p[3], p[3].startsWith("13月 " + TODAY + "~" + LAST_YEAR) && p[3].contains("rows 2:"));
		ListView list = deleteFirst(bg);
		// The first row, today's fasting reading, is deleted, so the one left is last year's 9.8.
		assertTrue(rows(list), list.getAdapter().getCount() == 1 && rows(list).contains("餐后|9.8"));
	}

	@Test
	public void temperatureReadingsShowTheBodySitePerPeriod() throws Exception {
		MXRecord_Temp_ViewPager temp = open(recordList(), "体温", MXRecord_Temp_ViewPager.class);
		// From the offered 39.0: -1 and +5 gives 38.5 oral, last year; -3 and +5 gives 36.5
		// axillary, today.
		addReading(temp, -1, 5, 1, true);
		addReading(temp, -3, 5, 0, false); // 部位 shows 腋温 again after a 口温 reading
		String[] p = periods(temp, R.id.topContent);
		assertTrue(p[0], p[0].contains("rows 2: 腋温|36.5|℃|" + TODAY) && p[0].contains("口温|38.5|℃|" + LAST_YEAR));
		assertTrue(p[0], p[0].contains("中等热(38.1~39℃) 1次 (50%)|低热(37.1~38℃) 0次 (0%)|正常(35~37℃) 1次 (50%)|"));
		for (int i = 1; i < 3; i++)
			assertTrue(p[i], p[i].contains("rows 1: 腋温|36.5") && p[i].contains("中等热(38.1~39℃) 0次 (0%)|低热(37.1~38℃) 0次 (0%)|正常(35~37℃) 1次 (100%)|"));
		assertTrue(p[3], p[3].startsWith("13月 " + TODAY + "~" + LAST_YEAR) && p[3].contains("rows 2:"));
		ListView list = deleteFirst(temp);
		assertTrue(rows(list), list.getAdapter().getCount() == 1 && rows(list).contains("口温|38.5"));
	}

	@Test
	public void dayAveragesJustAfterMidnightEastOfUtcFallInTheirBands() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// a zone east of UTC where the day began a minute ago
		int offset = Math.min(1439, 1441 - (int) (System.currentTimeMillis() / 60000 % 1440));
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:%02d", offset / 60, offset % 60)));
		try {
			// Formatted again under the shifted default, since TODAY may still hold the previous
			// day.
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			MXRecordListActivity list = recordList();
			MXRecord_BP_ViewPager bp = open(list, "血压", MXRecord_BP_ViewPager.class);
			addBP(bp, 5, 5, 0);
			addBP(bp, -6, -6, 0); // 145/95 and 134/84: the day's 139.5/89.5 is normal
			String day = periods(bp, R.id.topContent, R.id.middleContent)[1];
			assertTrue(day, day.startsWith("13日 " + today + "~") && day.contains("偏高 0次 (0%)|正常 1次 (100%)|偏低 0次 (0%)|偏高 0次 (0%)|正常 1次 (100%)|偏低 0次 (0%)|"));
			MXRecord_Temp_ViewPager temp = open(list, "体温", MXRecord_Temp_ViewPager.class);
			addReading(temp, -2, 0, 0, false);
			// From 39.0: -2 and 0 gives 37.0, -2 and +1 gives 37.1.
			addReading(temp, -2, 1, 0, false); // 37.0 and 37.1: the day's 37.05 is above normal
			day = periods(temp, R.id.topContent)[1];
			assertTrue(day, day.startsWith("13日 " + today + "~") && day.contains("低热(37.1~38℃) 1次 (100%)|正常(35~37℃) 0次 (0%)|"));
			MXRecord_BG_ViewPager bg = open(list, "血糖", MXRecord_BG_ViewPager.class);
			addReading(bg, -3, 6, 0, false);
			day = periods(bg, R.id.topContent)[1];
			assertTrue(day, day.startsWith("13日 " + today + "~") && day.contains("rows 1: 空腹|5.6"));
		} finally {
			// The default zone is restored in finally, so later tests in the same JVM run in the
			// original zone.
			TimeZone.setDefault(zone);
		}
	}

	/** The date wheels: the 31st, then February, then a leap year, give 29 February (not 28, not a day in March). */
	@Test
	public void dateWheelsKeepTheDayWithinTheMonthAndOfferThe29thOfFebruaryInALeapYear() throws Exception {
		MXRecord_Temp_ViewPager temp = open(recordList(), "体温", MXRecord_Temp_ViewPager.class);
		temp.findViewById(R.id.iv2_id).performClick();
		idle();
		Activity add = temp.getLocalActivityManager().getCurrentActivity();
		add.findViewById(R.id.BG_RecordTime).performClick();
		Calendar now = Calendar.getInstance();
		// Calendar months count from zero, so turning back by the current month lands on the first
		// month.
		turn((WheelView) add.findViewById(R.id.my_wv_up_middle), -now.get(Calendar.MONTH));
		turn((WheelView) add.findViewById(R.id.my_wv_up_right), 31);
		turn((WheelView) add.findViewById(R.id.my_wv_up_middle), 1);
		// Rounding the year down to a multiple of four gives a leap year no later than this one;
		// this holds for every year in the current century.
		int year = now.get(Calendar.YEAR), leap = year / 4 * 4;
		turn((WheelView) add.findViewById(R.id.my_wv_up_left), leap - year);
		String date = text(add, R.id.BG_RecordTime);
		// The wheels show their date in BG_RecordTime, which must start with that year's 29
		// February.
		assertTrue(date, date.startsWith(leap + "-02-29 "));
	}

	/** 血压: turns the wheels from the offered 140/90/70 by the given steps. */
	private void addBP(MXRecord_BP_ViewPager bp, int sbp, int dbp, int hr) throws Exception {
		bp.findViewById(R.id.iv2_id).performClick();
		idle();
		MXRecord_BP_AddActivity add = embedded(bp, MXRecord_BP_AddActivity.class);
		WheelView wheel = (WheelView) add.findViewById(R.id.my_wv);
		// The same wheel serves all three fields; clicking a field makes the wheel set that field
		// before it is turned.
		int[] steps = { sbp, dbp, hr };
		int[] fields = { R.id.SBP, R.id.DBP, R.id.heartRate };
		for (int i = 0; i < 3; i++) {
			add.findViewById(fields[i]).performClick();
			turn(wheel, steps[i]);
		}
		add.findViewById(R.id.btn_ensure_id).performClick();
		idle();
	}

	/** 血糖/体温: the value wheels (whole, tenths) from the offered 8.0/39.0, the period/site wheel, the date. */
	private void addReading(ActivityGroup screen, int whole, int tenths, int kind, boolean lastYear) throws Exception {
		screen.findViewById(R.id.iv2_id).performClick();
		idle();
		Activity add = screen.getLocalActivityManager().getCurrentActivity();
		add.findViewById(R.id.edit1).performClick();
		// The left wheel sets whole units and the right wheel tenths, each turned from the offered
		// value.
		turn((WheelView) add.findViewById(R.id.wv_left), whole);
		turn((WheelView) add.findViewById(R.id.wv_right), tenths);
		add.findViewById(R.id.duration).performClick();
		// kind 0 keeps the first entry of the period or site wheel, and 1 moves to the next.
		turn((WheelView) add.findViewById(R.id.wv_duration), kind);
		add.findViewById(R.id.BG_RecordTime).performClick();
		// The date is opened even when it stays today, as the user would before saving.
		if (lastYear)
			turn((WheelView) add.findViewById(R.id.my_wv_up_left), -1);
		add.findViewById(R.id.btn_ensure_id).performClick();
		idle();
	}

	/** For 按次/按日/按周/按月: the period and range, the chart's labels, the pies' legends and the list. */
	private static String[] periods(Activity screen, int... pies) {
		ViewPager pager = (ViewPager) screen.findViewById(R.id.guidePages);
		int[] tabs = { R.id.rg_menu1, R.id.rg_menu2, R.id.rg_menu3, R.id.rg_menu4 };
		String[] shown = new String[4];
		for (int i = 0; i < 4; i++) {
			((RadioButton) screen.findViewById(tabs[i])).setChecked(true);
			// The pager is moved to every page before reading, so each page's views exist and hold
			// the data of the checked tab.
			pager.setCurrentItem(0);
			idle();
			String s = "\nchart: " + drawn(screen.findViewById(R.id.content)) + "\npies: ";
			pager.setCurrentItem(1);
			idle();
			for (int pie : pies)
				s += drawn(screen.findViewById(pie));
			pager.setCurrentItem(2);
			idle();
			ListView list = (ListView) screen.findViewById(R.id.lv);
			shown[i] = text(screen, R.id.topTv1) + " " + text(screen, R.id.topTv2) + s + "\nrows " + list.getAdapter().getCount() + ": " + rows(list);
		}
		return shown;
	}

	/** Long-presses the first row, confirms, and shows 按次 again from what is stored. */
	private static ListView deleteFirst(Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.lv);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		// Checking another period and then 按次 again makes the list reload from storage, since
		// re-checking the button already checked changes nothing.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		((RadioButton) screen.findViewById(R.id.rg_menu2)).setChecked(true);
		((RadioButton) screen.findViewById(R.id.rg_menu1)).setChecked(true);
		idle();
		return list;
	}

	/** The app from the menu, on the record tab. */
	private MXRecordListActivity recordList() throws Exception {
		// A new MenuActivity for each call; menu_2 is the record tab's group.
		menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		((RadioButton) menu.findViewById(R.id.rg_menu2)).setChecked(true);
		idle();
		MXRecordListActivity list = embedded((ActivityGroup) menu.getLocalActivityManager().getActivity("menu_2"), MXRecordListActivity.class);
		final ListView items = (ListView) list.findViewById(R.id.lv);
		// The record items load asynchronously; at least four are needed so every item the tests
		// open is present.
		waitFor("record items", () -> items.getAdapter() != null && items.getAdapter().getCount() >= 4);
		return list;
	}

	/** Taps a record item; its screen opens on the right. */
	private static <T extends Activity> T open(MXRecordListActivity list, String item, Class<T> type) throws Exception {
		ListView items = (ListView) list.findViewById(R.id.lv);
		// Each row is built and matched on its title, so an item is found wherever it sits in the
		// list.
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			View v = items.getAdapter().getView(i, null, items);
			if (item.equals(text(v, R.id.tv_item_title))) {
				items.performItemClick(v, i, i);
				idle();
				// The screen opens in the record tab's group, which is the list activity's parent.
				return embedded((ActivityGroup) list.getParent(), type);
			}
		}
		throw new AssertionError("no record item " + item);
	}

	private ShadowActivity.IntentForResult started() {
		// Returns null when nothing was started for a result, which is how the refused seventh
		// picture is detected.
		return ((ShadowActivity) Shadow.extract(menu)).getNextStartedActivityForResult();
	}

	private void deliver(ShadowActivity.IntentForResult request, Intent data) throws Exception {
		// The result goes to the record tab's group with the request's code, as the system would
		// route it back.
		AppTestSupport.deliverResult(menu, "menu_2", request.requestCode, data);
	}

	/** The album: the user picks a picture (the host's file) after the button starts it. */
	private void pickFromAlbum(View button, String name) throws Exception {
		button.performClick();
		// The picked file lives in the app's cache directory and is returned as a file URI in the
		// result's data.
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		writeJpeg(picked);
		deliver(started(), new Intent().setData(Uri.fromFile(picked)));
	}

	/** A picture cell once its thumbnail has loaded (it opens the picture then). */
	private static View picture(GridView grid, int position) throws Exception {
		// A cell is built once its thumbnail has loaded, which gives item_bg a click listener;
		// waitFor polls until that happens.
		waitFor("picture " + position, () -> grid.getAdapter().getView(position, null, grid).findViewById(R.id.item_bg).hasOnClickListeners());
		return grid.getAdapter().getView(position, null, grid);
	}

	/** Holds the record button down for the given time, then pauses a second. */
	private static void record(Activity media, long ms) {
		View button = media.findViewById(R.id.medixbutton);
		long t = SystemClock.uptimeMillis();
		// Press and release share a down time, and the release is timed ms later; the main looper
		// runs for the same span in between.
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		button.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, 5, 5, 0));
		// The pause after release lets the app finish the clip before the next press.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Drags a wheel by the given number of items (up = next item) and lets it settle. */
	private static void turn(WheelView wheel, int items) {
		long t = SystemClock.uptimeMillis();
		int step = ReflectionHelpers.callInstanceMethod(wheel, "getItemHeight");
		// Moving the finger up by items times the item height advances that many items; items -1
		// ends at y = 100 + step.
		float x = 10, y = 100, y2 = y - items * step;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x, (y + y2) / 2, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y2, 0));
		// The last move repeats the end point, so the final motion before the release covers no
		// distance.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, x, y2, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y2, 0));
		// A second of looper time lets the wheel settle on an item.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static void writeJpeg(File f) throws Exception {
		// Parent directories are made first, since the camera's output path may not exist yet.
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/** The rows of a list as the user reads them. */
	private static String rows(ListView list) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			b.append(texts(list.getAdapter().getView(i, null, list))).append('\n');
		return b.toString();
	}

	private static String texts(View v) {
		// Text views are read even when hidden; a group's children are read only while the group
		// is visible, so rows hidden as a whole add nothing.
		if (v instanceof TextView)
			return ((TextView) v).getText() + "|";
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				b.append(texts(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	/** The texts a chart or pie draws, in order. */
	private static String drawn(View v) {
		StringBuilder b = new StringBuilder();
		// Sized at 800 by 600 so a chart or pie lays out and draws without being attached to a
		// window.
		v.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 800, 600);
		// The canvas records every drawText of a String in draw order and draws nothing; other
		// drawText overloads are not recorded.
		v.draw(new Canvas(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				b.append(text).append('|');
			}
		});
		return b.toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
