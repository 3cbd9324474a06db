// Stand-in for JxBrowser 6 (a Chromium renderer that no registry serves): plain code written from this project's calls.
package com.teamdev.jxbrowser.chromium.events;

import com.teamdev.jxbrowser.chromium.Browser;

public class FinishLoadingEvent extends LoadEvent {
	private final boolean mainFrame;

	public FinishLoadingEvent(Browser browser, boolean mainFrame) { super(browser); this.mainFrame = mainFrame; }
	public boolean isMainFrame() { return mainFrame; }
}
