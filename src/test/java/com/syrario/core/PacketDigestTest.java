/*
 * Pins the wire frame that PacketDigest.encode writes and decode reads. roundTrip checks each
 * header field at its byte offset: 'S','Y', the encryption type at 2, the command short at 3, the
 * token user id at 5, the token code at 9, the message-id user at 11, the message-id random at 15
 * and the body length at 19, with the body from 23. The DES tests call saveAuth first, since the
 * session key is looked up by client id. tearDown calls clearAuth so that a saved session never
 * reaches the next test.
 */
package com.syrario.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syrario.enumeration.EncryptTypes;
import com.syrario.packet.client.CheckUpdateReqMsg;
import com.syrario.util.ByteConvert;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * libsyrario through PacketDigest's native overloads that take the client id: a frame made by
 * encode comes back whole from decode under each encryption type, and the auth store keeps and
 * forgets the session. Runs under Robolectric like every other test that loads PacketDigest, so
 * the native libraries are bound in one class loader.
 */
@RunWith(RobolectricTestRunner.class)
public class PacketDigestTest {
	/**
	 * Client id passed to every encode, decode and auth call; sessions in the auth store are kept
	 * per client id.
	 */
	private static final String CID = "860000000000001";
	private static final int USER_ID = 100234;
	private static final short TOKEN_CODE = (short) 0xB17C;
	/**
	 * Eight bytes, the key size DES uses; saveAuth stores it as the session key.
	 */
	private static final byte[] KEY = {0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77, (byte) 0x88};

	private final PacketDigest digest = PacketDigest.instance();

	@After
	public void tearDown() {
		digest.clearAuth();
	}

	private static byte[] checkUpdateBody() {
		// A real request body from CheckUpdateReqMsg, so the round trips carry a typical payload
		// rather than filler.
		return new CheckUpdateReqMsg((byte) 1, CID, "2.3.1").toByteArray();
	}

	/** Encodes, checks the header fields, decodes, and checks the packet. */
	private Packet roundTrip(EncryptTypes type, short cmd, byte[] body, int tokenUserId, short tokenCode) {
		// The same id goes into both the token user and the message-id user fields of every frame
		// built here.
		int msgIdUserId = tokenUserId;
		// Casting the millisecond clock to int keeps only its low 32 bits, so the value may be any
		// int, even negative; it only has to come back unchanged.
		int msgIdRndId = (int) System.currentTimeMillis();
		byte[] frame = digest.encode(type.getValue(), cmd, msgIdUserId, msgIdRndId, body, CID);
		assertNotNull(frame);
		assertEquals('S', frame[0]);
		assertEquals('Y', frame[1]);
		assertEquals(type.getValue(), frame[2]);
		assertEquals(cmd, ByteConvert.byteArrayToShort(frame, 3));
		assertEquals(tokenUserId, ByteConvert.byteArrayToInt(frame, 5));
		assertEquals(tokenCode, ByteConvert.byteArrayToShort(frame, 9));
		assertEquals(msgIdUserId, ByteConvert.byteArrayToInt(frame, 11));
		assertEquals(msgIdRndId, ByteConvert.byteArrayToInt(frame, 15));
		// The length field counts the bytes after the 23-byte header; for example, a PLAIN frame
		// with a 300-byte body is 323 bytes long and carries 300 here.
		assertEquals(frame.length - 23, ByteConvert.byteArrayToInt(frame, 19));

		Packet packet = digest.decode(frame, CID);
		assertNotNull(packet);
		assertEquals(cmd, packet.command);
		assertArrayEquals(body, packet.bytes);
		assertEquals(tokenUserId, packet.userId);
		assertEquals(msgIdUserId, packet.msgIdUserId);
		assertEquals(msgIdRndId, packet.msgIdRndId);
		return packet;
	}

	@Test
	public void desFrameComesBackWithTheSessionKey() {
		// DES encoding needs the session key, so the key is saved under CID before encode is
		// called.
		digest.saveAuth(USER_ID, TOKEN_CODE, KEY, CID);
		byte[] body = checkUpdateBody();
		byte[] frame = digest.encode(EncryptTypes.DES.getValue(), (short) 12, USER_ID, 1, body, CID);
		// Under DES the bytes after the header differ from the body, which shows the body was
		// transformed rather than copied.
		assertFalse(Arrays.equals(body, Arrays.copyOfRange(frame, 23, frame.length)));

		roundTrip(EncryptTypes.DES, (short) 12, body, USER_ID, TOKEN_CODE);
		// an empty body (e.g. the long-connection confirm, 19)
		roundTrip(EncryptTypes.DES, (short) 19, new byte[0], USER_ID, TOKEN_CODE);
	}

	@Test
	public void defaultDesFrameComesBackBeforeLogin() {
		// DEFAULT_DES works without saveAuth: with no session, the token user id and token code in
		// the header are both 0.
		roundTrip(EncryptTypes.DEFAULT_DES, (short) 12, checkUpdateBody(), 0, (short) 0);
	}

	@Test
	public void plainFrameCarriesTheBodyAsIs() {
		digest.saveAuth(USER_ID, TOKEN_CODE, KEY, CID);
		byte[] body = checkUpdateBody();
		roundTrip(EncryptTypes.PLAIN, (short) 111, body, USER_ID, TOKEN_CODE);
		byte[] frame = digest.encode(EncryptTypes.PLAIN.getValue(), (short) 111, USER_ID, 1, body, CID);
		// PLAIN leaves the body byte for byte after the 23-byte header, unlike DES.
		assertArrayEquals(body, Arrays.copyOfRange(frame, 23, frame.length));
	}

	@Test
	public void desFrameFailsWithoutTheKey() {
		digest.saveAuth(USER_ID, TOKEN_CODE, KEY, CID);
		byte[] frame = digest.encode(EncryptTypes.DES.getValue(), (short) 12, USER_ID, 1, checkUpdateBody(), CID);
		// Once the session is cleared the DES key is gone: decoding the earlier frame and a fresh
		// DES encode both give null rather than an exception.
		digest.clearAuth();
		assertNull(digest.decode(frame, CID));
		assertNull(digest.encode(EncryptTypes.DES.getValue(), (short) 12, 0, 1, checkUpdateBody(), CID));

		// another session's key does not open it
		digest.saveAuth(USER_ID, TOKEN_CODE, new byte[] {1, 2, 3, 4, 5, 6, 7, 8}, CID);
		assertNull(digest.decode(frame, CID));
	}

	@Test
	public void brokenFramesDecodeToNull() {
		byte[] frame = digest.encode(EncryptTypes.PLAIN.getValue(), (short) 12, 0, 1, checkUpdateBody(), CID);
		// Dropping the last byte makes the length field disagree with the bytes present; a 10-byte
		// prefix is shorter than the 23-byte header; a wrong first byte fails the 'S' check. Each
		// case decodes to null.
		assertNull(digest.decode(Arrays.copyOf(frame, frame.length - 1), CID));
		assertNull(digest.decode(Arrays.copyOf(frame, 10), CID));
		frame[0] = 'X';
		assertNull(digest.decode(frame, CID));
	}

	@Test
	public void authStoreKeepsAndForgetsTheSession() {
		// Before any saveAuth the store reports no login and user id 0 for the client.
		assertFalse(digest.isLogined(CID));
		assertEquals(0, digest.getUserId(CID));

		digest.saveAuth(USER_ID, TOKEN_CODE, KEY, CID);
		assertTrue(digest.isLogined(CID));
		assertEquals(USER_ID, digest.getUserId(CID));
		// A different client id sees nothing of CID's session.
		assertFalse(digest.isLogined("another-client"));
		assertEquals(0, digest.getUserId("another-client"));

		// web token records: user id text, token code, key
		byte[] token = digest.getWebToken(CID);
		// The token carries the user id as text: 100234 becomes the six bytes of "100234", with
		// that length at index 2 and the text from index 3.
		byte[] expected = ByteConvert.stringToByteArray(String.valueOf(USER_ID));
		assertEquals(expected.length, token[2]);
		assertArrayEquals(expected, Arrays.copyOfRange(token, 3, 3 + expected.length));
		// Each record's length byte sits two bytes after the record's start, with the value after
		// it. With a 6-byte id, the code record starts at 9, its length 2 is at 11 and the code at
		// 12–13. The key record starts at 14, its length 8 is at 16 and the key at 17–24. Two more
		// bytes end the token at length 27.
		int at = 3 + expected.length;
		assertEquals(2, token[at + 2]);
		assertEquals(TOKEN_CODE, ByteConvert.byteArrayToShort(token, at + 3));
		at += 5;
		assertEquals(8, token[at + 2]);
		assertArrayEquals(KEY, Arrays.copyOfRange(token, at + 3, at + 11));
		assertEquals(at + 13, token.length);

		digest.clearAuth();
		// clearAuth returns the store to its state before saveAuth.
		assertFalse(digest.isLogined(CID));
		assertEquals(0, digest.getUserId(CID));
	}
}
