/*
 * Computes MD5 digests of a string or of a stream's full contents and returns them as hex text
 * through ByteConvert.
 */
package com.syrario.codec;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.syrario.util.ByteConvert;

/**
 * MD5 摘要,结果为 32 位小写十六进制字符串。
 */
public class DigestUtils {

	/**
	 * A fresh MessageDigest per call keeps concurrent callers from sharing digest state. MD5 is a
	 * standard JCA algorithm, so its absence is rethrown as an unchecked exception.
	 */
	private static MessageDigest md5() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 字符串(UTF-8)的 MD5 */
	public static String md5Hex(String data) {
		return ByteConvert.byteArrayToHexString(md5().digest(ByteConvert.stringToByteArray(data)));
	}

	/** 流内容的 MD5,读到流末尾后关闭流 */
	public static String md5Hex(InputStream in) throws IOException {
		MessageDigest digest = md5();
		try {
			byte[] buf = new byte[4096];
			// Reads 4096-byte chunks until read returns -1. The finally block closes the stream
			// even when a read throws, and no digest is produced in that case.
			for (int len; (len = in.read(buf)) != -1;) {
				digest.update(buf, 0, len);
			}
		} finally {
			in.close();
		}
		return ByteConvert.byteArrayToHexString(digest.digest());
	}
}
