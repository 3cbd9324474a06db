// Stand-in for JxBrowser 6 (a Chromium renderer that no registry serves): plain code written from this project's calls.
package com.teamdev.jxbrowser.chromium;

import java.awt.Point;

public class ContextMenuParams {
	private final Browser browser;
	private final String linkText;
	private final String linkURL;
	private final Point location;

	public ContextMenuParams(Browser browser, String linkText, String linkURL, Point location) {
		this.browser = browser;
		this.linkText = linkText;
		this.linkURL = linkURL;
		this.location = location;
	}

	public Browser getBrowser() { return browser; }
	public String getLinkText() { return linkText; }
	public String getLinkURL() { return linkURL; }
	public Point getLocation() { return location; }
}
