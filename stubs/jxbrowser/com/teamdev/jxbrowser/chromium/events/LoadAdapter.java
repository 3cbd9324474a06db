// Stand-in for JxBrowser 6 (a Chromium renderer that no registry serves): plain code written from this project's calls.
package com.teamdev.jxbrowser.chromium.events;

public class LoadAdapter implements LoadListener {
	public void onStartLoadingFrame(StartLoadingEvent event) { }
	public void onFinishLoadingFrame(FinishLoadingEvent event) { }
	public void onDocumentLoadedInMainFrame(LoadEvent event) { }
}
