/*
 * Downloads a URL over HTTP GET straight into a local file. The method returns only true or false
 * and writes failures to the log. The connection and both streams are released in the finally
 * block whichever way the download ends.
 */
package com.syrario.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** HTTP 下载 */
public class HttpUtils {

	/**
	 * Used as both the connect timeout and the read timeout, in milliseconds.
	 */
	private static final int TIMEOUT = 30 * 1000;

	/**
	 * 用 GET 下载 url 的内容写入 file(父目录不存在时创建)。
	 * 失败时删除写了一半的文件,返回 false。
	 */
	public static boolean getAndWriteFile(String url, File file) {
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		boolean ok = false;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// A response other than 200 fails before the file is opened, so nothing is created and
			// nothing needs deleting.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LogUtil.e("getAndWriteFile " + url + " http " + conn.getResponseCode());
				return false;
			}
			// getParentFile is null for a bare file name, and then there is no directory to
			// create.
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			in = new BufferedInputStream(conn.getInputStream());
			out = new BufferedOutputStream(new FileOutputStream(file));
			byte[] buf = new byte[4096];
			// Copies in 4096-byte chunks until read returns -1 at end of stream.
			for (int len; (len = in.read(buf)) != -1;) {
				out.write(buf, 0, len);
			}
			out.flush();
			ok = true;
		} catch (Exception e) {
			LogUtil.e("getAndWriteFile " + url + " " + e.getMessage());
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				// A failure while closing also counts as a failed download, so the file is removed
				// below.
				ok = false;
			}
			if (conn != null) {
				conn.disconnect();
			}
			// out is non-null only once the file has been opened for writing, so a file is deleted
			// only if this call created or truncated it.
			if (!ok && out != null) {
				file.delete();
			}
		}
		return ok;
	}
}
