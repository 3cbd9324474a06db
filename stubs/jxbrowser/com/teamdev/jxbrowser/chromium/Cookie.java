// Stand-in for JxBrowser 6 (a Chromium renderer that no registry serves): plain code written from this project's calls.
package com.teamdev.jxbrowser.chromium;

import java.net.HttpCookie;

public class Cookie {
	private final HttpCookie cookie;

	Cookie(HttpCookie cookie) { this.cookie = cookie; }
	public String getName() { return cookie.getName(); }
	public String getValue() { return cookie.getValue(); }
}
