// Stand-in for JxBrowser 6 (a Chromium renderer that no registry serves): plain code written from this project's calls.
package com.teamdev.jxbrowser.chromium.events;

import com.teamdev.jxbrowser.chromium.Browser;

public class LoadEvent {
	private final Browser browser;

	public LoadEvent(Browser browser) { this.browser = browser; }
	public Browser getBrowser() { return browser; }
}
