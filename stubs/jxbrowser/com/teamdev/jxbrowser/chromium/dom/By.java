// Stand-in for JxBrowser 6 (a Chromium renderer that no registry serves): plain code written from this project's calls.
package com.teamdev.jxbrowser.chromium.dom;

/** A CSS query for jsoup. */
public class By {
	final String query;

	private By(String query) { this.query = query; }
	public static By tagName(String tagName) { return new By(tagName); }
	/** Elements that have all the classes given. */
	public static By className(String className) { return new By("." + className.trim().replaceAll("\\s+", ".")); }
	public static By name(String name) { return new By("[name=" + name + "]"); }
}
