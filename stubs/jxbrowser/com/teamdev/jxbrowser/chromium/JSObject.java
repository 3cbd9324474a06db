// Stand-in for JxBrowser 6 (a Chromium renderer that no registry serves): plain code written from this project's calls.
package com.teamdev.jxbrowser.chromium;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A page's window object: it keeps the properties set on it. */
public class JSObject extends JSValue {
	private final Map<String, Object> properties = new ConcurrentHashMap<String, Object>();

	public boolean setProperty(String name, Object value) { properties.put(name, value); return true; }
	public Object getProperty(String name) { return properties.get(name); }
}
