// Stand-in server (replacement backend): the wire frame of src/main/jni/syrario.c's header comment,
// read and written on the server's side. Bodies are encrypted with the app's own codec.DES.
package com.syrario.standin;

import com.syrario.codec.DES;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class Frames {
	static final byte DES = 2;
	static final byte DEFAULT_DES = 3;
	static final byte PLAIN = 4;
	static final byte[] DEFAULT_KEY = "SyrKey01".getBytes(StandardCharsets.US_ASCII);
	private static final int HEADER = 23;

	private Frames() {}

	/** One frame as read off the wire; body still as sent. */
	static final class Frame {
		byte encType;
		short command;
		int tokenUserId;
		short tokenCode;
		int msgIdUserId;
		int msgIdRndId;
		byte[] body;
	}

	/** Reads one frame; null at the end of the stream. */
	static Frame read(DataInputStream in) throws IOException {
		int m1 = in.read();
		if (m1 < 0) {
			return null;
		}
		if (m1 != 'S' || in.readUnsignedByte() != 'Y') {
			throw new IOException("bad magic");
		}
		Frame f = new Frame();
		f.encType = in.readByte();
		f.command = in.readShort();
		f.tokenUserId = in.readInt();
		f.tokenCode = in.readShort();
		f.msgIdUserId = in.readInt();
		f.msgIdRndId = in.readInt();
		int len = in.readInt();
		if (len < 0 || len > (1 << 24)) {
			throw new IOException("bad length " + len);
		}
		f.body = new byte[len];
		in.readFully(f.body);
		return f;
	}

	/** The plain body of a frame; null when it can't be decrypted with the key given. */
	static byte[] open(Frame f, byte[] sessionKey) {
		switch (f.encType) {
			case PLAIN:
				return f.body;
			case DEFAULT_DES:
				return decrypt(DEFAULT_KEY, f.body);
			case DES:
				return sessionKey == null ? null : decrypt(sessionKey, f.body);
			default:
				return null;
		}
	}

	/** A bare frame for the client: DES with the session key when there is one, else DEFAULT_DES. */
	static byte[] build(short command, int userId, short tokenCode, int msgIdUserId, int msgIdRndId,
			byte[] plainBody, byte[] sessionKey) {
		byte type = sessionKey == null ? DEFAULT_DES : DES;
		byte[] body = new DES().encrypt(sessionKey == null ? DEFAULT_KEY : sessionKey, plainBody);
		ByteBuffer b = ByteBuffer.allocate(HEADER + body.length);
		b.put((byte) 'S').put((byte) 'Y').put(type).putShort(command).putInt(userId).putShort(tokenCode)
				.putInt(msgIdUserId).putInt(msgIdRndId).putInt(body.length).put(body);
		return b.array();
	}

	/** codec.DES answers a failure with an empty array, which an empty body also gives: Cipher tells them apart. */
	private static byte[] decrypt(byte[] key, byte[] body) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DES"));
			return cipher.doFinal(body);
		} catch (GeneralSecurityException e) {
			return null;
		}
	}
}
