/*
 * Fetches a URL with a plain GET that sends the given Cookie and Referer headers, and returns the
 * whole response body decoded as UTF-8.
 */
package com.brirotro.peng;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class SSLClient {

	//https GET，带Cookie和Referer
	public static String getData(String url, String cookie, String referer) {
		try {
			URLConnection conn = new URL(url).openConnection();
			conn.setRequestProperty("Cookie", cookie);
			conn.setRequestProperty("Referer", referer);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			InputStream in = conn.getInputStream();
			byte[] buffer = new byte[4096];
			// Copies the body in 4096-byte chunks until read returns -1 at end of stream.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
