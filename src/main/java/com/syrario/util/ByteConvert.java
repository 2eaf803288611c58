/*
 * Packs ints, shorts and longs into big-endian byte arrays and reads them back from an offset. It
 * converts strings with UTF-8 and maps bytes to and from hex text. No reader checks bounds, so an
 * offset without enough bytes after it throws ArrayIndexOutOfBoundsException.
 */
package com.syrario.util;

import java.nio.charset.Charset;

/**
 * 基本类型与字节数组之间的转换。
 * 字节序为大端(高位在前),字符串统一使用 UTF-8 编码。
 */
public class ByteConvert {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/** int 转 4 字节数组 */
	public static byte[] intToByteArray(int value) {
		// Each unsigned shift followed by the byte cast keeps one 8-bit slice; for example,
		// 0x01020304 gives {1, 2, 3, 4}.
		return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16),
				(byte) (value >>> 8), (byte) value };
	}

	/** 4 字节数组转 int */
	public static int byteArrayToInt(byte[] data) {
		return byteArrayToInt(data, 0);
	}

	/** 从 offset 开始读 4 个字节转为 int */
	public static int byteArrayToInt(byte[] data, int offset) {
		// Each & 0xff stops sign extension: byte 0xFF is -1 and, without the mask, would set all
		// the higher bits.
		return ((data[offset] & 0xff) << 24) | ((data[offset + 1] & 0xff) << 16)
				| ((data[offset + 2] & 0xff) << 8) | (data[offset + 3] & 0xff);
	}

	/** short 转 2 字节数组 */
	public static byte[] shortToByteArray(short value) {
		return new byte[] { (byte) (value >>> 8), (byte) value };
	}

	/** 2 字节数组转 short */
	public static short byteArrayToShort(byte[] data) {
		return byteArrayToShort(data, 0);
	}

	/** 从 offset 开始读 2 个字节转为 short */
	public static short byteArrayToShort(byte[] data, int offset) {
		return (short) (((data[offset] & 0xff) << 8) | (data[offset + 1] & 0xff));
	}

	/** long 转 8 字节数组 */
	public static byte[] longToByteArray(long value) {
		byte[] data = new byte[8];
		// Writes from the last index back, taking the lowest byte each round, so data[0] ends up
		// holding the highest byte.
		for (int i = 7; i >= 0; i--) {
			data[i] = (byte) value;
			value >>>= 8;
		}
		return data;
	}

	/** 从 offset 开始读 8 个字节转为 long */
	public static long byteArrayToLong(byte[] data, int offset) {
		long value = 0;
		for (int i = 0; i < 8; i++) {
			value = (value << 8) | (data[offset + i] & 0xff);
		}
		return value;
	}

	/** 字符串转 UTF-8 字节数组 */
	public static byte[] stringToByteArray(String str) {
		return str.getBytes(UTF8);
	}

	/** 从 offset 开始的 len 个字节按 UTF-8 转为字符串 */
	public static String fromByte(byte[] data, int offset, int len) {
		return new String(data, offset, len, UTF8);
	}

	/** 字节数组转小写十六进制字符串 */
	public static String byteArrayToHexString(byte[] data) {
		char[] out = new char[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			// A negative byte widens to a negative int, so the mask keeps just the nibble; for
			// example, byte -1 becomes "ff".
			out[i * 2] = HEX[(data[i] >>> 4) & 0x0f];
			out[i * 2 + 1] = HEX[data[i] & 0x0f];
		}
		return new String(out);
	}

	/** 十六进制字符串(大小写均可)转字节数组 */
	public static byte[] hexStringToByteArray(String hex) {
		// The length is halved with integer division, so an odd trailing character is ignored; for
		// example, "abc" yields one byte.
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) ((Character.digit(hex.charAt(i * 2), 16) << 4)
					| Character.digit(hex.charAt(i * 2 + 1), 16));
		}
		return data;
	}
}
