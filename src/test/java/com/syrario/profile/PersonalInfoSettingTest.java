/*
 * Tests the profile-settings screen opened by tapping the avatar. Helpers fill the name dialog,
 * set the date picker, and take a picture of a given colour through Profile.camera, then hand the
 * result of the picture screen back to the settings screen. One test saves a name, sex, birthday,
 * avatar and one photo, checks what the server holds through ProfileCommands, and then deletes the
 * photo. The other test checks that a bad name and a future birthday are refused and that nothing
 * is saved.
 */
package com.syrario.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.GridView;

import com.syrario.R;
import com.syrario.activity.PersonalInfoActivity;
import com.syrario.activity.PictureHandleActivity;
import com.syrario.activity.setting.PersonalInfoSettingActivity;
import com.syrario.standin.AppHost;
import com.syrario.standin.ProfileCommands;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoSettingTest {
	@Rule
	public final TestRule phone = AppHost.phone();

	/**
	 * Opens the settings screen for account 10004 by tapping the avatar on its profile screen.
	 */
	private PersonalInfoSettingActivity openSettings() {
		PersonalInfoActivity me = Profile.me("zhang@syrario.example");
		AppHost.tap(me, R.id.imgAvatar);
		return (PersonalInfoSettingActivity) AppHost.next(false);
	}

	/**
	 * Sets the text of the latest alert dialog's EditText and confirms.
	 */
	private void typeName(String name) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText(name);
		AppHost.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
	}

	/**
	 * DatePickerDialog months count from 0, so (1990, 4, 20) is stored as 1990-5-20.
	 */
	private void pickDate(int year, int month, int day) {
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(year, month, day);
		AppHost.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
	}

	/** Takes a picture with the camera and confirms it on the picture screen. */
	private void takePicture(PersonalInfoSettingActivity s, int colour) throws Exception {
		AppHost.tapDialogItem(0); // 拍照
		Profile.camera(s, colour);
		PictureHandleActivity picture = (PictureHandleActivity) AppHost.next(false);
		AppHost.tapText(picture, "确 定");
		assertTrue(picture.isFinishing());
		// The finished picture screen's result is handed back to the settings screen by hand.
		AppHost.deliverResult(s, picture);
	}

	/**
	 * The count includes the add cell, so 1 means no photos.
	 */
	private int photoCells(PersonalInfoSettingActivity s) {
		return ((GridView) s.findViewById(R.id.gridview)).getAdapter().getCount();
	}

	/** Job 2: name, sex, birthday, avatar, a photo added and deleted; the server holds each. */
	@Test
	public void editsProfileAvatarAndPhotos() throws Exception {
		PersonalInfoSettingActivity s = openSettings();

		Profile.tapRow(s, R.id.txtName);
		typeName("张三丰");
		assertTrue(AppHost.waitToast("保存成功"));
		Profile.tapRow(s, R.id.imgSex);
		AppHost.tapDialogItem(1); // 女
		assertTrue(AppHost.waitToast("保存成功"));
		Profile.tapRow(s, R.id.txtTime);
		pickDate(1990, 4, 20);
		assertTrue(AppHost.waitToast("保存成功"));
		assertEquals("张三丰", ProfileCommands.held(10004, "nickname"));
		// Dialog item 1 is stored as "2".
		assertEquals("2", ProfileCommands.held(10004, "sex"));
		assertEquals("1990-5-20", ProfileCommands.held(10004, "birthday"));

		AppHost.tap(s, R.id.imgDefaultAvatar);
		takePicture(s, Color.BLUE);
		assertTrue(AppHost.waitToast("头像设置成功"));
		// The avatar is held as the address of a file uploaded to the test server.
		assertTrue(ProfileCommands.held(10004, "avatar").startsWith("http://127.0.0.1:9680/files/"));

		// a photo: the grid holds the "add" cell only; adding one makes the app sync afresh
		assertEquals(1, photoCells(s));
		GridView grid = (GridView) s.findViewById(R.id.gridview);
		// Position 0 is the add cell while the grid has no photos.
		grid.performItemClick(null, 0, 0);
		takePicture(s, Color.GREEN);
		assertTrue(AppHost.waitToast("照片上传成功"));
		// The grid is rebuilt after the fresh sync, so its count is polled.
		assertTrue(AppHost.waitFor(() -> photoCells(s) == 2, 10000));
		// The server holds the photos as one semicolon-separated string, here with a single entry.
		assertEquals(1, ProfileCommands.held(10004, "photos").split(";").length);
		// after the fresh sync the screen still shows what was saved
		assertEquals("张三丰", AppHost.text(s, R.id.txtName));
		assertEquals("1990-5-20", AppHost.text(s, R.id.txtTime));

		// Now position 0 is the photo, so tapping it offers deletion instead of adding.
		grid.performItemClick(null, 0, 0);
		AppHost.tapDialogItem(0); // 删除
		assertTrue(AppHost.waitToast("照片已删除"));
		assertTrue(AppHost.waitFor(() -> photoCells(s) == 1, 10000));
		// With no photos left, the held value is an empty string.
		assertEquals("", ProfileCommands.held(10004, "photos"));
	}

	/** Job 2, errors: a name with a space, a birthday after today; nothing is saved. */
	@Test
	public void refusesBadNameAndFutureBirthday() {
		PersonalInfoSettingActivity s = openSettings();
		Profile.tapRow(s, R.id.txtName);
		// The space makes the name invalid.
		typeName("张 三");
		assertTrue(AppHost.waitToast("昵称只能由汉字、字母、数字和下划线组成，最长7个汉字"));
		Profile.tapRow(s, R.id.txtTime);
		// January 1 of next year is always after today.
		pickDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 1);
		assertTrue(AppHost.waitToast("生日不能晚于今天"));
		// Both refusals leave the server's values as seeded: the old name and an empty birthday.
		assertEquals("张三", ProfileCommands.held(10004, "nickname"));
		assertEquals("", ProfileCommands.held(10004, "birthday"));
		assertFalse(AppHost.text(s, R.id.txtName).contains(" "));
	}
}
