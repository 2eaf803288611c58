/*
 * Tests the call handling of the app, logged in as one seeded user, against other accounts logged
 * in through peer clients. The test sends requests into the app's service by command number, reads
 * the packets each peer receives, and awaits the broadcasts the app raises, which setUp listens
 * for before any test step. CallManager's current call id and its idle or calling state are
 * checked as each call moves on, and a finished call leaves a summary line in the chat with the
 * peer.
 */
package com.syrario.call;

import static com.syrario.call.Calls.body;
import static com.syrario.call.Calls.next;
import static com.syrario.call.Calls.service;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.syrario.data.provider.ChatDataProvider;
import com.syrario.enumeration.CallTypes;
import com.syrario.pojo.Chat;
import com.syrario.standin.AppHost;
import com.syrario.standin.PeerClient;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.List;

/** Calls between the app (张三, 10004) and other phones, through the service intents. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {
	private static final byte AUDIO = CallTypes.AUDIO_CALL.getValue();
	private static final byte VIDEO = CallTypes.VIDEO_CALL.getValue();

	/**
	 * Holds the broadcasts received since setUp; next takes the oldest one with the named action.
	 */
	private Calls.Broadcasts seen;

	@Rule
	public final TestRule phone = AppHost.phone();

	@Before
	public void setUp() throws Exception {
		// Logs the app in as the seeded user that every call in these tests goes from or to.
		AppHost.start(Calls.ZHANG);
		seen = Calls.Broadcasts.listen("cn.syrario.action.call.dialup.result", "cn.syrario.action.video.dialup",
				"cn.syrario.action.ring.feedback", "cn.syrario.action.call.accept",
				"cn.syrario.action.call.connect.status", "cn.syrario.action.call.hangup", "cn.syrario.action.busy",
				"cn.syrario.action.offline", "cn.syrario.action.inexistence");
	}

	@Test
	public void videoCallFromTheAppAndVoiceCallToIt() throws Exception {
		try (PeerClient li = PeerClient.login(Calls.LI, AppHost.PASSWORD)) {
			// the app calls 李四 by video
			service(201, "account", Calls.LI, "type", VIDEO);
			// The dial-up result carries the app's local call id, while the server's call id
			// arrives in the peer's ring packet and becomes CallManager's current call id.
			long localCallId = seen.next("cn.syrario.action.call.dialup.result").getLongExtra("call_id", 0);
			assertEquals(CallManager.getLocalCallId(), localCallId);
			// The ring packet is read in field order: the call id as a long, the call type byte,
			// then the caller's user id.
			ByteBuffer ring = next(li, 203);
			long callId = ring.getLong();
			assertEquals(VIDEO, ring.get());
			assertEquals(10004, ring.getInt());
			assertEquals(callId, CallManager.getCurrentCallId());

			li.send(204, body(callId, 10004));
			Intent feedback = seen.next("cn.syrario.action.ring.feedback");
			assertEquals(10005, feedback.getIntExtra("user_id", 0));
			// The ring feedback gives the callee's live stream address, whose path ends with the
			// call id and the callee's user id.
			assertTrue(feedback.getStringExtra("stream_url_live").endsWith("/call/" + callId + "/10005"));
			li.send(206, body(callId, 10004));
			assertEquals(callId, seen.next("cn.syrario.action.call.accept").getLongExtra("call_id", 0));

			// both report the connection
			service(208);
			ByteBuffer status = next(li, 209);
			assertEquals(callId, status.getLong());
			assertEquals(10004, status.getInt());
			// The app's own connection report carries a status byte of 1 after the call id and the
			// app's user id.
			assertEquals(1, status.get());
			li.send(208, body(callId, 10004, (byte) 2, (byte) 1));
			assertTrue(seen.next("cn.syrario.action.call.connect.status").getBooleanExtra("result", false));
			assertTrue(CallManager.isCalling());

			// the app hangs up: both ends get 211
			service(210, "user_id", 10005, "call_id", callId, "type", VIDEO);
			assertEquals(callId, next(li, 211).getLong());
			assertEquals(callId, seen.next("cn.syrario.action.call.hangup").getLongExtra("call_id", 0));
			// Hanging up returns CallManager to idle and writes the video-call summary into the
			// chat with the callee.
			assertTrue(CallManager.isIdle());
			assertEquals("与李四进行了视频聊天", lastChat(10005).getContent());

			// 李四 calls the app by voice; the app rings and answers the ring by itself (204)
			long voiceId = Calls.dial(li, Calls.ZHANG, AUDIO);
			Intent ringing = seen.next("cn.syrario.action.video.dialup");
			assertEquals(voiceId, ringing.getLongExtra("call_id", 0));
			assertEquals(10005, ringing.getIntExtra("user_id", 0));
			assertEquals(AUDIO, ringing.getByteExtra("type", (byte) 0));
			assertEquals("李四", ringing.getStringExtra("name"));
			// The app answers the incoming ring by itself with a 205 packet carrying the call id,
			// before the user accepts.
			assertEquals(voiceId, next(li, 205).getLong());

			// Accepting through the service sends 207 to the caller; the peer then reports the
			// connection with two status bytes, and the app answers with its own 209.
			service(206, "user_id", 10005, "call_id", voiceId);
			assertEquals(voiceId, next(li, 207).getLong());
			li.send(208, body(voiceId, 10004, (byte) 1, (byte) 1));
			assertTrue(seen.next("cn.syrario.action.call.connect.status").getBooleanExtra("result", false));
			service(208);
			status = next(li, 209);
			assertEquals(voiceId, status.getLong());
			assertEquals(10004, status.getInt());

			// 李四 hangs up
			li.send(210, body(voiceId, 10004, AUDIO));
			assertEquals(voiceId, seen.next("cn.syrario.action.call.hangup").getLongExtra("call_id", 0));
			assertEquals(voiceId, next(li, 211).getLong());
			// After the peer hangs up, the app both broadcasts the hang-up and sends 211 back; the
			// summary line for an incoming call is worded differently from the outgoing one.
			assertTrue(CallManager.isIdle());
			assertEquals("和你进行了语音聊天", lastChat(10005).getContent());
		}
	}

	@Test
	public void offlineUnknownAndBusyCallees() throws Exception {
		// 慧明法师 is not logged in; nobody has the second account
		service(201, "account", "huiming@syrario.example", "type", AUDIO);
		Intent offline = seen.next("cn.syrario.action.offline");
		assertEquals(201, offline.getShortExtra("command", (short) 0));
		assertEquals(10001, offline.getIntExtra("user_id", 0));
		service(201, "account", "nobody@syrario.example", "type", AUDIO);
		assertEquals("nobody@syrario.example", seen.next("cn.syrario.action.inexistence").getStringExtra("account"));

		try (PeerClient li = PeerClient.login(Calls.LI, AppHost.PASSWORD);
				PeerClient yuanzhao = PeerClient.login("yuanzhao@syrario.example", AppHost.PASSWORD)) {
			// the app is rung by 李四, so a second caller gets its busy answer
			long first = Calls.dial(li, Calls.ZHANG, VIDEO);
			seen.next("cn.syrario.action.video.dialup");
			// While the first ring is pending, CallManager keeps the first call as current, and
			// the busy packet to the second caller carries the second call's id and the app's user
			// id.
			long second = Calls.dial(yuanzhao, Calls.ZHANG, VIDEO);
			ByteBuffer busy = next(yuanzhao, 213);
			assertEquals(second, busy.getLong());
			assertEquals(10004, busy.getInt());
			assertEquals(first, CallManager.getCurrentCallId());
			li.send(210, body(first, 10004, VIDEO));
			seen.next("cn.syrario.action.call.hangup");

			// the app calls 圆照法师, whose phone is busy in another call
			service(201, "account", "yuanzhao@syrario.example", "type", VIDEO);
			seen.next("cn.syrario.action.call.dialup.result");
			long third = next(yuanzhao, 203).getLong();
			// Here the callee answers with 212, so the app broadcasts busy with the call id and
			// the callee's user id, and the app must still hang up itself to return to idle.
			yuanzhao.send(212, body(third, 10004));
			Intent busyAnswer = seen.next("cn.syrario.action.busy");
			assertEquals(third, busyAnswer.getLongExtra("call_id", 0));
			assertEquals(10003, busyAnswer.getIntExtra("user_id", 0));
			service(210, "user_id", 10003, "call_id", third, "type", VIDEO);
			seen.next("cn.syrario.action.call.hangup");
			assertTrue(CallManager.isIdle());
		}
	}

	/**
	 * Reads the chat list for the user with a count argument of 10 and returns its last entry,
	 * which throws when the list is empty.
	 */
	private static Chat lastChat(int userId) {
		List<Chat> chats = new ChatDataProvider(Calls.app()).list(userId, 10);
		return chats.get(chats.size() - 1);
	}
}
