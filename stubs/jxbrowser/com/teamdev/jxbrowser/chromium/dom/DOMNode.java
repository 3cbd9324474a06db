// Stand-in for JxBrowser 6 (a Chromium renderer that no registry serves): plain code written from this project's calls.
package com.teamdev.jxbrowser.chromium.dom;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

public class DOMNode {
	final Node node;

	DOMNode(Node node) { this.node = node; }

	public void appendChild(DOMNode child) { ((Element) node).appendChild(child.node); }

	/** Runs no JavaScript, so a click has no effect. */
	public void click() { }

	/** The node's HTML. */
	public String toString() { return node.outerHtml(); }
}
