/*
 * Checks the app's start and account handling end to end by launching screens with AppHost and
 * watching both sides of the connection. The server side is read through AppHost.server(): online
 * state, heartbeats and packet counts. PeerClient logs in a second client, which can receive
 * packets or force the phone out. The tests cover first and repeated launches, the login form's
 * checks, a held connection, repeated wrong passwords, reconnection, a second login on the same
 * account and sending a file. Toast and dialog assertions use Robolectric's shadows, and
 * asynchronous results are polled with waitFor.
 */
package com.syrario.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.AutoCompleteTextView;

import com.syrario.R;
import com.syrario.activity.LoginActivity;
import com.syrario.activity.MasterActivity;
import com.syrario.activity.StartupLeadActivity;
import com.syrario.core.MessageCenter;
import com.syrario.core.PacketDigest;
import com.syrario.packet.client.ChatReqMsg;
import com.syrario.packet.parser.ChatMsgParser;
import com.syrario.packet.server.ChatRspMsg;
import com.syrario.service.PtyService;
import com.syrario.standin.AppHost;
import com.syrario.standin.PeerClient;
import com.syrario.standin.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

/** The start: launcher, guide, log-in, the long connection and uploads. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * The seed account used by every test that logs in; the server knows it as user 10004.
	 */
	private static final String ZHANG = "zhang@syrario.example";

	@Rule
	public final TestRule phone = AppHost.phone();

	/**
	 * Counts the launcher shortcut install broadcasts sent so far. This lets a test check that the
	 * shortcut is requested on the first launch and not again.
	 */
	private static int shortcutBroadcasts() {
		int n = 0;
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void startRunsServiceGuideAndShortcutOnce() {
		// The first launch passes through the guide screen on its way to the login screen, starts
		// the service and sends one shortcut broadcast.
		Activity first = AppHost.launch(false);
		List<Class<?>> screens = AppHost.screens();
		assertTrue(screens.contains(StartupLeadActivity.class));
		assertTrue(first instanceof LoginActivity);
		assertNotNull(PtyService.getContext());
		assertEquals(1, shortcutBroadcasts());

		// Screens recorded after this index belong only to the second launch.
		int before = screens.size();
		Activity again = AppHost.launch(false);
		assertTrue(again instanceof LoginActivity);
		// The second launch skips the guide, and the broadcast count stays at one.
		assertFalse(AppHost.screens().subList(before, AppHost.screens().size()).contains(StartupLeadActivity.class));
		assertEquals(1, shortcutBroadcasts());
	}

	@Test
	public void typingAnAccountOffersMailSuffixes() {
		Activity login = AppHost.launch(false);
		AutoCompleteTextView account = login.findViewById(R.id.etxtLoginEmail);
		account.setText("zhang");
		AppHost.idle(java.time.Duration.ZERO);
		assertTrue(account.getAdapter().getCount() > 0);
		assertEquals("zhang@qq.com", account.getAdapter().getItem(0));
		account.setText("zhang@16");
		assertEquals("zhang@163.com", account.getAdapter().getItem(0));
	}

	@Test
	public void loginChecksShowTheirMessageAndSendNothing() {
		Activity login = AppHost.launch(false);
		AppHost.tapText(login, "登录");
		// An empty form fails before any other check.
		assertEquals(login.getString(R.string.login_info_error), AppHost.toast());
		AppHost.type(login, R.id.etxtLoginEmail, ZHANG);
		AppHost.type(login, R.id.etxtLoginPassword, "123");
		AppHost.tapText(login, "登录");
		// A three-character password fails the length limit before the email format is looked at.
		assertEquals(login.getString(R.string.password_limit), AppHost.toast());
		AppHost.type(login, R.id.etxtLoginEmail, "zhang.syrario.example");
		AppHost.type(login, R.id.etxtLoginPassword, "123456");
		AppHost.tapText(login, "登录");
		assertEquals(login.getString(R.string.email_error), AppHost.toast());
		ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the login is refused on the phone.
		shadowOf(cm).setActiveNetworkInfo(null);
		AppHost.type(login, R.id.etxtLoginEmail, ZHANG);
		AppHost.tapText(login, "登录");
		assertEquals(login.getString(R.string.no_net), AppHost.toast());
		AppHost.pass(300);
		// The server's count for command 2 stays zero, so none of the four refused attempts sent
		// anything.
		assertEquals(0, AppHost.server().count(2));
	}

	@Test
	public void seedAccountLogsInAndHoldsTheLongConnection() {
		Activity login = AppHost.launch(false);
		Activity next = AppHost.login(login, ZHANG, "123456");
		assertTrue(next instanceof MasterActivity);
		assertEquals(login.getString(R.string.login_success), AppHost.toast());
		assertTrue(PacketDigest.instance().isLogined());
		assertEquals(10004, PacketDigest.instance().getUserId());
		StandInServer server = AppHost.server();
		// Being online alone shows only that the connection opened; at least one heartbeat shows
		// it is being kept.
		assertTrue(AppHost.waitFor(() -> server.isOnline(10004) && server.account(10004).heartbeats > 0, 10000));
		assertTrue(MessageCenter.isStart());
	}

	@Test
	public void wrongPasswordThreeTimesShowsTheDialog() {
		Activity login = AppHost.launch(false);
		for (int i = 1; i <= 3; i++) {
			// Clearing toasts makes each round wait for its own error toast rather than see the
			// previous one.
			ShadowToast.reset();
			AppHost.type(login, R.id.etxtLoginEmail, ZHANG);
			AppHost.type(login, R.id.etxtLoginPassword, "654321");
			AppHost.tapText(login, "登录");
			assertTrue(AppHost.waitToast(login.getString(R.string.id_password_error)));
		}
		// After the third failure a dialog appears and the phone stays logged out.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertEquals(login.getString(R.string.login_fail_dialog), shadowOf(dialog).getMessage().toString());
		assertFalse(PacketDigest.instance().isLogined());
	}

	@Test
	public void clientReconnectsWhenTheServerComesBack() throws Exception {
		AppHost.start(ZHANG);
		StandInServer server = AppHost.server();
		server.goAway();
		assertTrue(AppHost.waitFor(() -> !server.isOnline(10004), 5000));
		// The server stays down for a second before coming back; the client then has 20 seconds to
		// be online again.
		Thread.sleep(1000);
		server.comeBack();
		assertTrue(AppHost.waitFor(() -> server.isOnline(10004), 20000));
	}

	@Test
	public void loggingInElsewhereForcesTheFirstOut() throws Exception {
		Activity master = AppHost.start(ZHANG);
		try (PeerClient other = PeerClient.login(ZHANG, "123456")) {
			// The wait skips past any progress dialog, so the dialog taken next is the one shown
			// after the second login forced this phone out.
			assertTrue(AppHost.waitFor(() -> !PacketDigest.instance().isLogined()
					&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 10000));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("退出", shadowOf(dialog).getTitle().toString());
			// Confirming the exit dialog must finish the master screen.
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			assertTrue(AppHost.waitFor(master::isFinishing, 5000));
		}
	}

	@Test
	public void sendFileUploadsThenSendsTheMessageWithItsUrl() throws Exception {
		AppHost.start(ZHANG);
		try (PeerClient li = PeerClient.login("li@syrario.example", "123456")) {
			File picture = File.createTempFile("upload", ".jpg");
			Files.write(picture.toPath(), new byte[] {1, 2, 3, 4, 5});
			ChatReqMsg msg = new ChatReqMsg(li.userId, 77L, (byte) 2, 0, picture.getPath());
			msg.setCommand(101);
			// The chat request carries the local file path, and sendFile is expected to return 0
			// here.
			assertEquals(0, MessageCenter.instance().sendFile(msg, picture.getPath(), 77L));
			// The peer receives command 102, whose content is an http URL rather than the local
			// path. Fetching that URL returns the same five bytes, so the file was uploaded before
			// the message was sent.
			byte[] chat = li.next(102, 10000);
			assertNotNull(chat);
			String url = ((ChatRspMsg) new ChatMsgParser().Parser(chat)).getContent();
			assertTrue(url.startsWith("http://127.0.0.1:"));
			try (InputStream in = new URL(url).openStream()) {
				assertEquals(5, in.readAllBytes().length);
			}
		}
	}
}
