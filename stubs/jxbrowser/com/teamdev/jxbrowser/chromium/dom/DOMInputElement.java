// Stand-in for JxBrowser 6 (a Chromium renderer that no registry serves): plain code written from this project's calls.
package com.teamdev.jxbrowser.chromium.dom;

import org.jsoup.nodes.Element;

public class DOMInputElement extends DOMElement {
	DOMInputElement(Element element) { super(element); }

	public void setValue(String value) { setAttribute("value", value); }
}
