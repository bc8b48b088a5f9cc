/*
 * Drives the Record tab end to end under Robolectric, through the real MenuActivity rather than by
 * starting screens alone. Each test starts with no database file and no photo folder, seeds data
 * through the services and MXRecord_DBHelper, then calls openRecordTab, which selects the tab and
 * finds the list activity embedded in the "menu_2" ActivityGroup. Clicks on list rows, dialogs and
 * popups follow, and results are checked in the header, the list rows and the right-hand
 * ViewFlipper. The menu and record fields are set by openRecordTab, so openItem, pickAvatar and
 * the result deliveries only work after it has run. After each click the main looper is idled,
 * because the app posts its screen switches instead of running them at once.
 */
package com.garberia.medixpubhd.record;

import static com.garberia.medixpubhd.AppTestSupport.embedded;
import static com.garberia.medixpubhd.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.garberia.medixpubhd.AppTestSupport;
import com.garberia.medixpubhd.MenuActivity;
import com.garberia.medixpubhd.R;
import com.garberia.medixpubhd.record.dao.MXRecord_DBHelper;
import com.garberia.medixpubhd.record.dao.MXRecord_SetData;
import com.garberia.medixpubhd.record.entity.MX_Record_Temp;
import com.garberia.medixpubhd.record.entity.MX_Record_UserMsg;
import com.garberia.medixpubhd.record.myview.wheelview.WheelView;
import com.garberia.medixpubhd.record.service.AvatarService;
import com.garberia.medixpubhd.record.service.TempService;
import com.garberia.medixpubhd.record.service.UserService;
import com.garberia.medixpubhd.record.ui.bg.MXRecord_BG_ViewPager;
import com.garberia.medixpubhd.record.ui.bp.MXRecord_BP_ViewPager;
import com.garberia.medixpubhd.record.ui.daily.MXRecord_DailyActivity;
import com.garberia.medixpubhd.record.ui.temp.MXRecord_Temp_ViewPager;
import com.garberia.medixpubhd.record.ui.user.MXRecord_UserActivity;
import com.garberia.medixpubhd.record.ui.user.MXRecord_User_HealthStatusActivity;
import com.garberia.medixpubhd.record.ui.user.MXRecord_User_HistoryActivity;
import com.garberia.medixpubhd.record.ui.user.MXRecord_User_HistoryActivity_AddActivity;
import com.garberia.medixpubhd.record.ui.user.MXRecord_User_Info;
import com.garberia.medixpubhd.record.ui.user.MXRecord_User_LifeStyleActivity;
import com.garberia.medixpubhd.util.BitmapUtil;
import com.garberia.medixpubhd.util.SettingUtil;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.app.Dialog;
import android.app.ExpandableListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

/** The Record tab's jobs 1-4: overview, family members, avatar, profile. */
@RunWith(RobolectricTestRunner.class)
public class RecordTabTest {
	/**
	 * Set by openRecordTab; pickAvatar reads the started intents from it and the avatar results
	 * are delivered through it.
	 */
	private MenuActivity menu;
	/**
	 * The activity embedded under "menu_2"; openItem and the tests look up embedded screens and
	 * the rightContent flipper in it.
	 */
	private ActivityGroup record;
	private Application app = RuntimeEnvironment.getApplication();

	/** A fresh install: the copied MX_Record.db and the services' tables start anew (and are left so for other tests). */
	@Before
	@After
	public void freshInstall() {
		new File(MXRecord_SetData.DB_PATH, "MX_Record.db").delete();
		// listFiles returns null when the folder does not exist, as on the first run, so the
		// ternary turns that into an empty array. The files go first because File.delete fails on
		// a directory that still holds anything.
		for (File photo : BitmapUtil.PHOTO_DIR.listFiles() == null ? new File[0] : BitmapUtil.PHOTO_DIR.listFiles())
			photo.delete();
		BitmapUtil.PHOTO_DIR.delete();
		// Runs last, after both the database file and the photo folder are gone.
		AppTestSupport.freshAppStatics();
	}

	/**
	 * Seeds member 1 with a profile, two blood pressure rows, one temperature row, a health-status
	 * setting and an avatar file, then checks the header, the list rows and the first four
	 * right-hand screens.
	 */
	@Test
	public void overviewShowsMemberAndLatestRecordsAndOpensEachOnTheRight() throws Exception {
		MX_Record_UserMsg msg = new MX_Record_UserMsg();
		msg.setUserId(1);
		msg.setMediname("张丽");
		// The header check below expects 女 for this code.
		msg.setSex(1);
		msg.setBirthday("1980-05-01");
		msg.setWeight("60");
		msg.setHeight("165");
		UserService.getInstance(app).save(msg);
		MXRecord_DBHelper db = MXRecord_DBHelper.getInstance(app);
		// the stored item order still names an item no longer there, first
		db.updateColumnnames("MX_Record_User", new String[] { "ItemOrder" }, new String[] { "12,1,2,3,4,5,6,7,8,9,10" }, 1);
		String[] bp = MXRecord_SetData.MX_RECORD_BP_ADDCOLUMNNAMES;
		db.addDataToDB("MX_Record_BP", bp, new String[] { "118", "76", "70", "2020-01-01 08:00", "1" });
		// The second, later row is what the blood pressure item must show, as 125 and /82, with a
		// count of 2.
		db.addDataToDB("MX_Record_BP", bp, new String[] { "125", "82", "72", "2020-01-02 08:00", "1" });
		MX_Record_Temp temp = new MX_Record_Temp();
		temp.setUserId(1);
		temp.setTemp(36.5);
		temp.setRecordDate("2020-01-03 09:00");
		TempService.getInstance(app).save(temp);
		// The t2 percentage below is read with this setting in place; a member without it reads 0%
		// in the family test.
		SettingUtil.setHealthStatusType(app, 1, 1);
		BitmapUtil.PHOTO_DIR.mkdirs();
		// A real PNG is needed so the avatar decodes into a BitmapDrawable; the avatar row below
		// stores only the file name, which is found under PHOTO_DIR.
		writeImage(new File(BitmapUtil.PHOTO_DIR, "me.png"));
		MX_Record_UserMsg avatar = new MX_Record_UserMsg("me.png");
		avatar.setUserId(1);
		AvatarService.getInstance(app).save(avatar);

		MXRecordListActivity list = openRecordTab();
		assertEquals("张丽", text(list, R.id.nametext));
		assertEquals("女", text(list, R.id.gendertext));
		// Only the year difference is checked, so the expected age follows the clock and does not
		// depend on whether the birthday has passed this year.
		assertEquals((Calendar.getInstance().get(Calendar.YEAR) - 1980) + "岁", text(list, R.id.agetext));
		assertEquals("165", text(list, R.id.heighttext));
		assertEquals("60", text(list, R.id.weighttext));
		assertEquals("50%", text(list, R.id.t2));
		assertTrue(list.findViewById(R.id.avatar).getBackground() instanceof BitmapDrawable);

		ListView items = (ListView) list.findViewById(R.id.lv);
		assertEquals(10, items.getAdapter().getCount());
		// Rows are built with getView and a null convertView, which inflates each row fresh and
		// does not need the ListView to have been laid out.
		View bpItem = items.getAdapter().getView(1, null, items);
		assertEquals("血压", text(bpItem, R.id.tv_item_title));
		assertEquals("125", text(bpItem, R.id.tv_bottom1));
		assertEquals("/82", text(bpItem, R.id.tv_bottom2));
		assertEquals("2", text(bpItem, R.id.tv_db_datacount));
		assertEquals("2020-01-02", text(bpItem, R.id.tv_date_or_time));
		// Position 2 opens the BG screen in the screens array below; nothing was stored for it, so
		// its row shows 暂无记录.
		assertEquals("暂无记录", text(items.getAdapter().getView(2, null, items), R.id.tv_bottom1));
		View tempItem = items.getAdapter().getView(3, null, items);
		// Value and count are joined so one failure message shows both.
		assertEquals("36.5 1", text(tempItem, R.id.tv_bottom1) + " " + text(tempItem, R.id.tv_db_datacount));

		ViewFlipper right = (ViewFlipper) record.findViewById(R.id.rightContent);
		// Index i of this array is the screen expected for list position i; only positions 0 to 3
		// are tried.
		Class<?>[] screens = { MXRecord_DailyActivity.class, MXRecord_BP_ViewPager.class, MXRecord_BG_ViewPager.class, MXRecord_Temp_ViewPager.class };
		for (int i = 0; i < screens.length; i++) {
			items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
			// The switch is posted, so the looper must run before the embedded activity can be
			// found.
			idle();
			Activity shown = embedded(record, (Class<? extends Activity>) screens[i]);
			// assertSame on the decor view proves the flipper is showing that activity's window,
			// not merely that it was started.
			assertSame(shown.getWindow().getDecorView(), right.getCurrentView());
		}
	}

	@Test
	public void familyMembersAreAddedSwitchedAndDeletedButNotMemberOne() throws Exception {
		// Only member 1 gets a reading, so the blood pressure pager opens on page 0 for member 1
		// and on page 2 for the new member, which the assertion message ties to having no
		// readings.
		MXRecord_DBHelper.getInstance(app).addDataToDB("MX_Record_BP", MXRecord_SetData.MX_RECORD_BP_ADDCOLUMNNAMES, new String[] { "118", "76", "70", "2020-01-01 08:00", "1" });
		MXRecordListActivity list = openRecordTab();
		ListView items = (ListView) list.findViewById(R.id.lv);
		assertEquals(0, ((ViewPager) openItem(items, 1, MXRecord_BP_ViewPager.class).findViewById(R.id.guidePages)).getCurrentItem());
		list.findViewById(R.id.btn_left_id2).performClick();
		idle();
		// The member list is a popup window, not a Dialog, so it is taken from the window
		// manager's list of views.
		View menuView = latestWindow();
		ListView members = (ListView) menuView.findViewById(R.id.lv);
		// A fresh install has just the one member.
		assertEquals(1, members.getAdapter().getCount());

		menuView.findViewById(R.id.btn_add_user).performClick();
		Dialog add = ShadowDialog.getLatestDialog();
		assertEquals("新增用户", text(add.getWindow().getDecorView(), R.id.title));
		// Confirming with an empty name is refused with a toast and the dialog stays open.
		add.findViewById(R.id.positiveButton).performClick();
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(add.isShowing());
		((EditText) findView(add.getWindow().getDecorView(), EditText.class)).setText("小明");
		add.findViewById(R.id.positiveButton).performClick();
		assertFalse(add.isShowing());
		assertEquals(2, members.getAdapter().getCount());
		assertEquals("小明", text(members.getAdapter().getView(1, null, members), R.id.item_tv1));

		ToggleButton edit = (ToggleButton) menuView.findViewById(R.id.btn_edit_user);
		edit.setChecked(true); // 编辑 and back: the list with 小明 is handed on again
		edit.setChecked(false);
		members.performItemClick(members.getAdapter().getView(1, null, members), 1, 1);
		// The switch finishes asynchronously, so the header name is polled until it changes.
		waitFor("the member switch", () -> "小明".equals(text(list, R.id.nametext)));
		assertEquals("0%", text(list, R.id.t2));
		assertEquals("小明 has no readings: 暂无记录", 2, ((ViewPager) openItem(items, 1, MXRecord_BP_ViewPager.class).findViewById(R.id.guidePages)).getCurrentItem());

		list.findViewById(R.id.btn_left_id2).performClick();
		idle();
		((ToggleButton) latestWindow().findViewById(R.id.btn_edit_user)).setChecked(true);
		// Positions 0 and 1 are each confirmed for deletion in turn; afterwards only the 本人 row
		// remains and the latest toast is the refusal, so member one survives.
		for (int i : new int[] { 0, 1 }) {
			members.getAdapter().getView(i, null, members).findViewById(R.id.item_left_img).performClick();
			Dialog delete = ShadowDialog.getLatestDialog();
			assertEquals("真的要删除此用户吗?", text(delete.getWindow().getDecorView(), R.id.message));
			delete.findViewById(R.id.positiveButton).performClick();
		}
		assertEquals("当前用户不可删除", ShadowToast.getTextOfLatestToast());
		assertEquals(1, members.getAdapter().getCount());
		assertEquals("本人", text(members.getAdapter().getView(0, null, members), R.id.item_tv1));
	}

	@Test
	public void avatarFromCameraOrAlbumIsSavedForTheMemberAndShown() throws Exception {
		// Registers the test MediaStore provider under MediaStore.AUTHORITY so the app's media
		// lookups resolve inside Robolectric.
		Robolectric.setupContentProvider(AppTestSupport.MediaStoreProvider.class, MediaStore.AUTHORITY);
		MXRecordListActivity list = openRecordTab();
		View avatar = list.findViewById(R.id.avatar);
		// A member without a stored avatar shows no background.
		assertNull(avatar.getBackground());

		// 相册 first (nothing taken yet): the picked picture is copied into PHOTO_DIR
		Intent album = pickAvatar(list, R.id.album);
		assertEquals(Intent.ACTION_PICK, album.getAction());
		File picked = new File(app.getCacheDir(), "picked.png");
		writeImage(picked);
		// The album result is sent with request code 1 and the picked file's Uri as data; it
		// reaches the tab through MenuActivity.
		AppTestSupport.deliverResult(menu, "menu_2", 1, new Intent().setData(Uri.fromFile(picked)));
		File copy = new File(BitmapUtil.PHOTO_DIR, storedAvatar());
		// Compared by length against the picked file.
		assertEquals(picked.length(), copy.length());
		assertTrue(avatar.getBackground() instanceof BitmapDrawable);

		// 拍照, with blood pressure open on the right: the camera writes its picture where the app asked
		openItem((ListView) list.findViewById(R.id.lv), 1, MXRecord_BP_ViewPager.class);
		// Kept so the check below can tell a new drawable from the old one.
		Drawable before = avatar.getBackground();
		Intent camera = pickAvatar(list, R.id.takePhoto);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The app's own EXTRA_OUTPUT Uri gives the path; the test writes the image there as a
		// camera would.
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		assertEquals(BitmapUtil.PHOTO_DIR, shot.getParentFile());
		writeImage(shot);
		// The camera result, request code 0, carries no data, so the app has to read the file it
		// asked for.
		AppTestSupport.deliverResult(menu, "menu_2", 0, null);
		// storedAvatar asserts exactly one row, so the camera save replaced the album row for
		// member 1 instead of adding a second one.
		assertEquals(shot.getName(), storedAvatar());
		assertTrue(avatar.getBackground() instanceof BitmapDrawable && avatar.getBackground() != before);
	}

	/**
	 * Clicks the avatar, picks a source in the 获取图片方式 dialog, checks the dialog closed and returns
	 * the intent that MenuActivity started for a result; it needs openRecordTab to have set menu.
	 */
	private Intent pickAvatar(MXRecordListActivity list, int source) {
		list.findViewById(R.id.avatar).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("获取图片方式", text(dialog.getWindow().getDecorView(), R.id.title));
		dialog.findViewById(source).performClick();
		assertFalse(dialog.isShowing());
		return shadowOf((Activity) menu).getNextStartedActivityForResult().intent;
	}

	private static void writeImage(File file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 has no effect; try-with-resources closes the
			// stream even if compress throws.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The avatar file name stored for member 1 (one row per member). */
	private String storedAvatar() {
		// Queries by UserId "1" with page 1 and page size 10, so a duplicate row would show in the
		// count.
		Cursor c = AvatarService.getInstance(app).findByPageNotLike(new String[] { "UserId" }, new String[] { "1" }, null, false, 1, 10);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		return c.getString(c.getColumnIndexOrThrow("AvatarPath"));
	}

	/**
	 * Walks the seven profile items: basic info with its checks, health status, lifestyle, the
	 * four history lists with edit, delete and paging, and finally the name shown back in the
	 * overview and the member list.
	 */
	@Test
	public void profileBasicInfoHealthHistoriesAndLifestyleAreSavedAndShownAgain() throws Exception {
		MXRecordListActivity list = openRecordTab();
		list.findViewById(R.id.completebtn).performClick();
		idle();
		ListView items = (ListView) embedded(record, MXRecord_UserActivity.class).findViewById(R.id.lv);
		assertEquals(7, items.getAdapter().getCount());

		// 基本信息: checked field by field, saved, edited, shown again
		Activity info = openItem(items, 0, MXRecord_User_Info.class);
		// The title reads 请输入个人信息 before the first save and 个人信息 once the info is saved.
		assertEquals("请输入个人信息", text(info, R.id.tv_title_id));
		assertEquals("本人", text(info, R.id.mediname));
		setText(info, R.id.mediname, "李雷");
		info.findViewById(R.id.btn_ensure_id).performClick();
		// A name alone is refused until a sex is chosen.
		assertEquals("性别不能为空", ShadowToast.getTextOfLatestToast());
		// Sex and birthday are opened by touch, not click, so touch sends an ACTION_UP.
		touch(info.findViewById(R.id.sex));
		Dialog sex = ShadowDialog.getLatestDialog();
		// Wheel index 1 is what the sex field shows as 女.
		findView(sex.getWindow().getDecorView(), WheelView.class).setCurrentItem(1);
		sex.findViewById(R.id.positiveButton).performClick();
		touch(info.findViewById(R.id.birthday));
		Dialog birthday = ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month argument 2 shows as 03.
		findView(birthday.getWindow().getDecorView(), DatePicker.class).updateDate(1985, 2, 9);
		birthday.findViewById(R.id.positiveButton).performClick();
		assertEquals("女", text(info, R.id.sex));
		assertEquals("1985-03-09", text(info, R.id.birthday));
		setText(info, R.id.weight, "70");
		setText(info, R.id.height, "175");
		setText(info, R.id.mobile_phone, "13800000000");
		setText(info, R.id.email, "li.example.com");
		setText(info, R.id.address, "北京");
		setText(info, R.id.postalcode, "100000");
		info.findViewById(R.id.btn_ensure_id).performClick();
		// An email without the at sign is rejected with this toast and nothing is saved.
		assertEquals("邮箱格式不正确，请正确填写邮箱！", ShadowToast.getTextOfLatestToast());
		setText(info, R.id.email, "li@example.com");
		info.findViewById(R.id.btn_ensure_id).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals("编辑", text(info, R.id.btn_ensure_id));
		// After a save the button reads 编辑 and the fields stay disabled until it is clicked again.
		assertFalse(info.findViewById(R.id.weight).isEnabled());

		// 健康状况: 患病 with two illnesses
		ExpandableListActivity health = openItem(items, 1, MXRecord_User_HealthStatusActivity.class);
		ExpandableListView groups = health.getExpandableListView();
		// Group 2 is 患病; its children 0 and 3 are checked.
		assertEquals("患病", groups.getExpandableListAdapter().getGroup(2));
		groups.expandGroup(2);
		for (int child : new int[] { 0, 3 })
			illness(groups, child).performClick();
		health.findViewById(R.id.btn_ensure_id).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

		// 生活习惯: 吸烟, 经常饮酒, 压力较大
		Activity life = openItem(items, 4, MXRecord_User_LifeStyleActivity.class);
		// One button per lifestyle group; on reopening Group3_button1 must also be checked though
		// it was never clicked.
		for (int button : new int[] { R.id.Group1_button2, R.id.Group2_button3, R.id.Group7_button2 })
			life.findViewById(button).performClick();
		life.findViewById(R.id.btn_ensure_id).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

		// shown again when reopened; basic info edited again
		info = openItem(items, 0, MXRecord_User_Info.class);
		assertEquals("个人信息", text(info, R.id.tv_title_id));
		assertEquals("李雷 女 1985-03-09 70 175 li@example.com", text(info, R.id.mediname) + " " + text(info, R.id.sex) + " "
				+ text(info, R.id.birthday) + " " + text(info, R.id.weight) + " " + text(info, R.id.height) + " " + text(info, R.id.email));
		info.findViewById(R.id.btn_ensure_id).performClick();
		assertTrue(info.findViewById(R.id.weight).isEnabled());
		setText(info, R.id.weight, "72");
		info.findViewById(R.id.btn_ensure_id).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		groups = openItem(items, 1, MXRecord_User_HealthStatusActivity.class).getExpandableListView();
		assertTrue(groups.isGroupExpanded(2));
		assertTrue(illness(groups, 0).isChecked() && illness(groups, 3).isChecked() && !illness(groups, 1).isChecked());
		life = openItem(items, 4, MXRecord_User_LifeStyleActivity.class);
		for (int button : new int[] { R.id.Group1_button2, R.id.Group2_button3, R.id.Group3_button1, R.id.Group7_button2 })
			assertTrue(((RadioButton) life.findViewById(button)).isChecked());

		// 保存 with nothing written: the panel stays open
		addHistory(openItem(items, 2, MXRecord_User_HistoryActivity.class), "");
		// Idles for a second so the panel's timed movement can run; a rightMargin of 0 means the
		// panel stayed open after saving an empty entry.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, ((LinearLayout.LayoutParams) MXRecord_User_HistoryActivity.panel.getLayoutParams()).rightMargin);

		// 个人病史, 家族病史, 过敏史, 预防接种史: each keeps its own entries
		int[] histories = { 2, 3, 5, 6 };
		for (int position : histories)
			addHistory(openItem(items, position, MXRecord_User_HistoryActivity.class), "记录" + position);
		for (int position : histories) {
			ListView entries = (ListView) openItem(items, position, MXRecord_User_HistoryActivity.class).findViewById(R.id.lv);
			// The adapter count includes footer views such as the load-more row, so they are
			// subtracted.
			assertEquals(1, entries.getAdapter().getCount() - entries.getFooterViewsCount());
			assertEquals("记录" + position, text(entries.getAdapter().getView(0, null, entries), R.id.content));
		}
		MXRecord_User_HistoryActivity allergy = openItem(items, 5, MXRecord_User_HistoryActivity.class);
		ListView entries = (ListView) allergy.findViewById(R.id.lv);
		entries.performItemClick(entries.getAdapter().getView(0, null, entries), 0, 0);
		idle();
		Activity edit = embedded(allergy, MXRecord_User_HistoryActivity_AddActivity.class);
		assertEquals("编辑过敏史", text(edit, R.id.tv_title_id));
		assertEquals("记录5", text(edit, R.id.content));
		setText(edit, R.id.content, "青霉素过敏");
		edit.findViewById(R.id.btn_ensure_id).performClick();
		idle();
		assertEquals("青霉素过敏", text(entries.getAdapter().getView(0, null, entries), R.id.content));
		// The long-click listener is called directly to open the delete confirmation.
		entries.getOnItemLongClickListener().onItemLongClick(entries, entries.getAdapter().getView(0, null, entries), 0, 0);
		Dialog delete = ShadowDialog.getLatestDialog();
		assertEquals("真的要删除此记录吗?", text(delete.getWindow().getDecorView(), R.id.message));
		delete.findViewById(R.id.positiveButton).performClick();
		assertEquals(0, entries.getAdapter().getCount() - entries.getFooterViewsCount());
		assertEquals(View.VISIBLE, allergy.findViewById(R.id.tv_no_record).getVisibility());

		// 加载更多: 30 entries a page
		MXRecord_DBHelper db = MXRecord_DBHelper.getInstance(app);
		// Thirty-one rows for user 1 go straight into the allergy table, one more than a page.
		for (int i = 0; i < 31; i++)
			db.addDataToDB("MX_Record_User_History_Allergy", MXRecord_SetData.MX_RECORD_USER_HISTORY_ADDCOLUMNNAMES, new String[] { "1", "2020-01-01 08:00:00", "过敏" + i });
		// Position 6 is shown first so that position 5 is opened again and reads the new rows.
		openItem(items, 6, MXRecord_User_HistoryActivity.class);
		allergy = openItem(items, 5, MXRecord_User_HistoryActivity.class);
		entries = (ListView) allergy.findViewById(R.id.lv);
		assertEquals(1, entries.getFooterViewsCount());
		// The first page holds 30 entries plus the single load-more footer.
		assertEquals(30, entries.getAdapter().getCount() - 1);
		allergy.findViewById(R.id.loadMoreButton).performClick();
		idle();
		// 加载更多 fetches the one remaining entry.
		assertEquals(31, entries.getAdapter().getCount() - entries.getFooterViewsCount());

		// the new name shows in the overview and the member list
		embedded(record, MXRecord_UserActivity.class).findViewById(R.id.btn_back_id).performClick();
		idle();
		MXRecordListActivity overview = embedded(record, MXRecordListActivity.class);
		waitFor("the overview", () -> "李雷".equals(text(overview, R.id.nametext)));
		// Weight 72 comes from the second edit, not the first save.
		assertEquals("女 72", text(overview, R.id.gendertext) + " " + text(overview, R.id.weighttext));
		overview.findViewById(R.id.btn_left_id2).performClick();
		idle();
		ListView members = (ListView) latestWindow().findViewById(R.id.lv);
		assertEquals("李雷", text(members.getAdapter().getView(0, null, members), R.id.item_tv1));
	}

	/**
	 * Clicks the row at position, idles, finds the embedded activity of the given type in record
	 * and asserts the flipper shows its window; needs openRecordTab to have run.
	 */
	private <T extends Activity> T openItem(ListView items, int position, Class<T> type) {
		items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
		idle();
		T shown = embedded(record, type);
		assertSame(shown.getWindow().getDecorView(), ((ViewFlipper) record.findViewById(R.id.rightContent)).getCurrentView());
		return shown;
	}

	private static void addHistory(MXRecord_User_HistoryActivity history, String content) {
		// iv2_id opens the add screen, which is embedded in the history activity itself rather
		// than in record.
		history.findViewById(R.id.iv2_id).performClick();
		idle();
		Activity add = embedded(history, MXRecord_User_HistoryActivity_AddActivity.class);
		setText(add, R.id.content, content);
		add.findViewById(R.id.btn_ensure_id).performClick();
		idle();
	}

	private static CheckBox illness(ExpandableListView groups, int child) {
		// Child views are rebuilt from the adapter with a null convertView, so checkbox state read
		// here comes from the adapter's data; the group is fixed at 2, 患病.
		return (CheckBox) groups.getExpandableListAdapter().getChildView(2, child, false, null, groups).findViewById(R.id.cb_multi_id);
	}

	private static void touch(View v) {
		// Only an UP event is sent, with zero times, coordinates and meta state, and no DOWN
		// before it.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		idle();
	}

	private static void setText(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private MXRecordListActivity openRecordTab() throws Exception {
		// setup takes the menu through create, start and resume before the tab is chosen.
		menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		((RadioButton) menu.findViewById(R.id.rg_menu2)).setChecked(true);
		idle();
		record = (ActivityGroup) menu.getLocalActivityManager().getActivity("menu_2");
		final MXRecordListActivity list = embedded(record, MXRecordListActivity.class);
		// The record items are filled in asynchronously, so this waits until the list has an
		// adapter.
		waitFor("the record items", () -> ((ListView) list.findViewById(R.id.lv)).getAdapter() != null);
		return list;
	}

	/** The last window shown (a popup window's content). */
	private static View latestWindow() {
		// getWindowViews is not public and is reached by reflection; the last view is the window
		// added most recently.
		List<View> views = ReflectionHelpers.callInstanceMethod(WindowManagerGlobal.getInstance(), "getWindowViews");
		return views.get(views.size() - 1);
	}

	/**
	 * Depth-first, checking the view itself before its children; returns the first match or null
	 * if none.
	 */
	private static <T extends View> T findView(View v, Class<T> type) {
		if (type.isInstance(v))
			return type.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = findView(((ViewGroup) v).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void idle() {
		// Runs only tasks already due on the paused main looper; delayed work needs idleFor, as
		// with the history panel.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
