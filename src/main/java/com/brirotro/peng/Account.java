/*
 * Stores the tab pane and browser view passed to its constructor in private fields and exposes no
 * methods.
 */
package com.brirotro.peng;

import com.teamdev.jxbrowser.chromium.swing.BrowserView;

/*
 * 页面中的window.Account对象
 */
public class Account {
	private TabbedPane tabbedPane;
	private BrowserView browserView;

	public Account(TabbedPane tabbedPane, BrowserView browserView) {
		this.tabbedPane = tabbedPane;
		this.browserView = browserView;
	}
}
