// Stand-in for JxBrowser 6 (a Chromium renderer that no registry serves): plain code written from this project's calls.
package com.teamdev.jxbrowser.chromium.dom;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.TextNode;

public class DOMDocument extends DOMNode {
	public DOMDocument(Document document) { super(document); }

	public DOMElement createElement(String tagName) { return new DOMElement(new Element(tagName)); }

	public DOMNode createTextNode(String text) { return new DOMNode(new TextNode(text)); }

	/** The first match, or null. */
	public DOMElement findElement(By by) {
		Element element = ((Document) node).selectFirst(by.query);
		if (element == null) {
			return null;
		}
		return element.tagName().equals("input") ? new DOMInputElement(element) : new DOMElement(element);
	}
}
