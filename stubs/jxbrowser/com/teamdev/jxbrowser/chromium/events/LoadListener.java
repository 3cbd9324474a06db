// Stand-in for JxBrowser 6 (a Chromium renderer that no registry serves): plain code written from this project's calls.
package com.teamdev.jxbrowser.chromium.events;

public interface LoadListener {
	void onStartLoadingFrame(StartLoadingEvent event);
	void onFinishLoadingFrame(FinishLoadingEvent event);
	void onDocumentLoadedInMainFrame(LoadEvent event);
}
