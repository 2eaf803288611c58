package com.syrario.util;

/** 字节数组的拷贝与拼接 */
public class ByteUtil {

	/** 把 src 全部拷贝到 dest 的 destOffset 处 */
	public static void copyArray(byte[] dest, int destOffset, byte[] src) {
		System.arraycopy(src, 0, dest, destOffset, src.length);
	}

	/** 把 src 从 srcOffset 开始的 len 个字节拷贝到 dest 的 destOffset 处 */
	public static void copyArray(byte[] dest, int destOffset, byte[] src,
			int srcOffset, int len) {
		System.arraycopy(src, srcOffset, dest, destOffset, len);
	}

	/** 拼接两个字节数组:a 在前,b 在后 */
	public static byte[] add(byte[] a, byte[] b) {
		byte[] data = new byte[a.length + b.length];
		System.arraycopy(a, 0, data, 0, a.length);
		System.arraycopy(b, 0, data, a.length, b.length);
		return data;
	}
}
