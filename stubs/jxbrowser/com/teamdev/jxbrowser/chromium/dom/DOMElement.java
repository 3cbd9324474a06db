// Stand-in for JxBrowser 6 (a Chromium renderer that no registry serves): plain code written from this project's calls.
package com.teamdev.jxbrowser.chromium.dom;

import org.jsoup.nodes.Element;

public class DOMElement extends DOMNode {
	DOMElement(Element element) { super(element); }

	public void setAttribute(String name, String value) { ((Element) node).attr(name, value); }
}
