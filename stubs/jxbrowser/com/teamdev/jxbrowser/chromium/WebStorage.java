// Stand-in for JxBrowser 6 (a Chromium renderer that no registry serves): plain code written from this project's calls.
package com.teamdev.jxbrowser.chromium;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** Local or session storage; setItem is the side that a page's scripts fill in a real browser. */
public class WebStorage {
	private final Map<String, String> items = new LinkedHashMap<String, String>();

	public synchronized int length() { return items.size(); }
	public synchronized String key(long index) { return new ArrayList<String>(items.keySet()).get((int) index); }
	public synchronized String getItem(String key) { return items.get(key); }
	public synchronized void setItem(String key, String value) { items.put(key, value); }
	public synchronized void clear() { items.clear(); }
}
