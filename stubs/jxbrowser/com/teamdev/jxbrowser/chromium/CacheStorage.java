// Stand-in for JxBrowser 6 (a Chromium renderer that no registry serves): plain code written from this project's calls.
package com.teamdev.jxbrowser.chromium;

/** The stand-in caches nothing, so there is nothing to clear. */
public class CacheStorage {
	public void clearCache() { }
}
