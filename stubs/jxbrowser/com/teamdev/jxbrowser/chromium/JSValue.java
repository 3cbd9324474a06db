// Stand-in for JxBrowser 6 (a Chromium renderer that no registry serves): plain code written from this project's calls.
package com.teamdev.jxbrowser.chromium;

public class JSValue {
	public JSObject asObject() { return (JSObject) this; }
}
