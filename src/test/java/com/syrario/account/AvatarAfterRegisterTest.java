package com.syrario.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.syrario.R;
import com.syrario.activity.MasterActivity;
import com.syrario.activity.PictureHandleActivity;
import com.syrario.activity.register.AvatarSettingActivity;
import com.syrario.activity.register.RegisterActivity;
import com.syrario.activity.register.RegisterActivity2;
import com.syrario.core.PacketDigest;
import com.syrario.data.provider.UserDataProvider;
import com.syrario.standin.AppHost;
import com.syrario.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/** Setting the avatar right after registering: picked from the phone, handled, uploaded. */
@RunWith(RobolectricTestRunner.class)
public class AvatarAfterRegisterTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = AppHost.setUp();
	}

	@After
	public void tearDown() {
		AppHost.tearDown();
	}

	@Test
	public void pickedPictureBecomesTheAvatar() throws Exception {
		AppHost.tapText(AccountFlow.loginScreen(), "注册帐号");
		RegisterActivity step1 = AccountFlow.next(RegisterActivity.class, 5000);
		AppHost.type(step1, R.id.etxtEmail, "zhengshi@register.example");
		AppHost.type(step1, R.id.etxtPassword, "123456");
		AppHost.type(step1, R.id.etxtAgainPassword, "123456");
		AppHost.tapText(step1, "下一步");
		RegisterActivity2 step2 = AccountFlow.next(RegisterActivity2.class, 5000);
		AppHost.type(step2, R.id.etxtRegisterName, "郑十");
		AppHost.tapText(step2, "注册");
		AvatarSettingActivity avatar = AccountFlow.next(AvatarSettingActivity.class, 15000);

		// the avatar: "选择本地图片", the phone's picker hands back a picture
		AppHost.tap(avatar, R.id.imgDefaultAvatar);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Application app = RuntimeEnvironment.getApplication();
		Intent pick = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File picture = new File(app.getCacheDir(), "picked.png");
		Files.copy(new File("stubs/server/media/gift1.png").toPath(), picture.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		shadowOf(avatar).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		AppHost.idle(Duration.ZERO);

		// the app's picture screen: the user confirms the picture
		PictureHandleActivity handle = AccountFlow.next(PictureHandleActivity.class, 5000);
		AppHost.tap(handle, R.id.btnSave);
		assertTrue(handle.isFinishing());
		shadowOf(avatar).receiveResult(handle.getIntent(), shadowOf(handle).getResultCode(),
				shadowOf(handle).getResultIntent());

		AccountFlow.next(MasterActivity.class, 20000);
		assertEquals(AccountFlow.text(R.string.avatar_setting_success), AppHost.toast());
		int id = PacketDigest.instance().getUserId();
		String url = (String) AccountFlow.held(server.account(id), "avatar");
		assertTrue(url, url.startsWith("http://127.0.0.1:9680/files/"));
		assertEquals(url, new UserDataProvider(app).getOwnInfo(id).getAvatar());
	}
}
