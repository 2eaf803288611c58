// Stand-in server (replacement backend): reads and writes message bodies. Big-endian integers and
// UTF-8 strings behind a 1- or 2-byte length, as the app's ByteConvert, encoders and parsers have them.
package com.syrario.standin;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

final class Body {
	private Body() {}

	/** Reads a request body field by field. */
	static final class Reader {
		private final ByteBuffer buf;

		Reader(byte[] body) {
			buf = ByteBuffer.wrap(body == null ? new byte[0] : body);
		}

		byte b() { return buf.get(); }
		short s() { return buf.getShort(); }
		int i() { return buf.getInt(); }
		long l() { return buf.getLong(); }
		int remaining() { return buf.remaining(); }

		byte[] bytes(int n) {
			byte[] out = new byte[n];
			buf.get(out);
			return out;
		}

		/** A string behind a 1-byte length. */
		String str1() { return text(buf.get() & 0xff); }

		/** A string behind a 2-byte length. */
		String str2() { return text(buf.getShort() & 0xffff); }

		String text(int n) { return new String(bytes(n), StandardCharsets.UTF_8); }
	}

	/** Builds a reply body field by field. */
	static final class Writer {
		private final ByteArrayOutputStream out = new ByteArrayOutputStream();

		Writer b(int v) { out.write(v); return this; }
		Writer s(int v) { return raw(ByteBuffer.allocate(2).putShort((short) v).array()); }
		Writer i(int v) { return raw(ByteBuffer.allocate(4).putInt(v).array()); }
		Writer l(long v) { return raw(ByteBuffer.allocate(8).putLong(v).array()); }

		Writer raw(byte[] b) {
			out.write(b, 0, b.length);
			return this;
		}

		/** A string behind a 1-byte length (parsers read the length signed: at most 127 bytes). */
		Writer str1(String v) {
			byte[] b = utf8(v, 127);
			return b(b.length).raw(b);
		}

		/** A string behind a 2-byte length. */
		Writer str2(String v) {
			byte[] b = utf8(v, 32767);
			return s(b.length).raw(b);
		}

		byte[] bytes() { return out.toByteArray(); }

		private static byte[] utf8(String v, int max) {
			byte[] b = (v == null ? "" : v).getBytes(StandardCharsets.UTF_8);
			if (b.length <= max) {
				return b;
			}
			byte[] cut = new byte[max];
			System.arraycopy(b, 0, cut, 0, max);
			return cut;
		}
	}
}
