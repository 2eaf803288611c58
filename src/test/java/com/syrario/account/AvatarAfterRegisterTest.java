/*
 * Drives a new account through both registration steps to the avatar screen, then sets the avatar
 * from a picture picked on the device. The picture is copied from a stub server file into the
 * app's cache, handed back through the picker, and confirmed on the picture-handling screen. That
 * screen's result is passed back to the avatar screen by hand. The test then expects the main
 * screen, the success toast, and one avatar link shared by the server's account and the locally
 * stored own-user info.
 */
package com.syrario.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.syrario.R;
import com.syrario.activity.MasterActivity;
import com.syrario.activity.PictureHandleActivity;
import com.syrario.activity.register.AvatarSettingActivity;
import com.syrario.activity.register.RegisterActivity;
import com.syrario.activity.register.RegisterActivity2;
import com.syrario.core.PacketDigest;
import com.syrario.data.provider.UserDataProvider;
import com.syrario.standin.AppHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Setting the avatar right after registering: picked from the phone, handled, uploaded. */
@RunWith(RobolectricTestRunner.class)
public class AvatarAfterRegisterTest {
	@Rule
	public final TestRule phone = AppHost.phone();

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
		// Index 1 is the second item of the dialog that the avatar tap opens, the local-picture
		// choice named above; index 0 would take another path.
		AppHost.tapDialogItem(1);
		Application app = RuntimeEnvironment.getApplication();
		File picture = new File(app.getCacheDir(), "picked.png");
		Files.copy(new File("stubs/server/media/gift1.png").toPath(), picture.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		AppHost.pickPicture(avatar, picture);

		// the app's picture screen: the user confirms the picture
		PictureHandleActivity handle = AccountFlow.next(PictureHandleActivity.class, 5000);
		AppHost.tap(handle, R.id.btnSave);
		assertTrue(handle.isFinishing());
		// The handling screen's result reaches the avatar screen only through this explicit
		// delivery, and the steps after it wait for the upload that follows.
		AppHost.deliverResult(avatar, handle);

		AccountFlow.next(MasterActivity.class, 20000);
		assertEquals(AccountFlow.text(R.string.avatar_setting_success), AppHost.toast());
		int id = PacketDigest.instance().getUserId();
		String url = AppHost.server().account(id).avatar;
		// The link must point into the local test server's file path, which shows the picture went
		// through the upload and did not stay on the device.
		assertTrue(url, url.startsWith("http://127.0.0.1:9680/files/"));
		assertEquals(url, new UserDataProvider(app).getOwnInfo(id).getAvatar());
	}
}
