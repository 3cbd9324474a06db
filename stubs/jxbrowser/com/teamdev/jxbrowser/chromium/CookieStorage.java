// Stand-in for JxBrowser 6 (a Chromium renderer that no registry serves): plain code written from this project's calls.
package com.teamdev.jxbrowser.chromium;

import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/** The browser's cookies, kept in memory. */
public class CookieStorage {
	final java.net.CookieManager cookies = new java.net.CookieManager(null, CookiePolicy.ACCEPT_ALL);

	public List<Cookie> getAllCookies() {
		return wrap(cookies.getCookieStore().getCookies());
	}

	public List<Cookie> getAllCookies(String url) {
		URI uri = URI.create(url);
		return uri.getHost() == null ? new ArrayList<Cookie>() : wrap(cookies.getCookieStore().get(uri));
	}

	public void deleteAll() { cookies.getCookieStore().removeAll(); }

	/** Nothing to write: the cookies live in memory. */
	public void save() { }

	private static List<Cookie> wrap(List<HttpCookie> list) {
		List<Cookie> result = new ArrayList<Cookie>();
		for (HttpCookie cookie : list) {
			result.add(new Cookie(cookie));
		}
		return result;
	}
}
