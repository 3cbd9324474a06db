/*
 * Starts the program: settings are loaded from the config, the local server is started on its own
 * thread, and main waits for that thread to end. Then, on the Swing event thread, it builds a 1200
 * by 800 window holding a tab pane with one browser tab. Every browser tab is made by newTab,
 * which wires the load and context-menu handlers and opens the home page under the configured
 * root.
 */
package com.brirotro.peng;

import com.server.CookieManager;
import com.server.LoadConfig;
import com.server.StartServerTread;
import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.swing.BrowserView;

import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/*
 * 程序入口
 */
public class Main {

	public static void main(String[] args) throws InterruptedException {
		LoadConfig.getDBData();
		LoadConfig.getExtendMainSize();
		StartServerTread server = new StartServerTread();
		server.start();
		// join blocks until the server-starting thread has finished, so the window and first tab
		// are created only after that thread's work is done.
		server.join();

		SwingUtilities.invokeLater(() -> {
			JFrame frame = new JFrame();
			TabbedPane tabbedPane = new TabbedPane();
			// This listener only reacts to the last tab closing, and it lets every tab close.
			tabbedPane.addTabbedPaneListener(new TabbedPaneListener() {
				public void tabRemoved(Tab tab, Component browserView, int itemCount) {
				}
				public void tabSelected(Tab tab, Component browserView, int itemCount) {
				}
				public void tabAdded(Tab tab, Component browserView, int itemCount) {
				}
				public void allTabsRemoved() {
					System.exit(0);
				}
				public boolean canTabClose(Tab tab, Component component) {
					return true;
				}
			});
			newTab(tabbedPane);
			frame.add(tabbedPane);
			frame.setSize(1200, 800);
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setVisible(true);
		});
	}

	//新建浏览器标签页，打开首页；首个标签页和Add Tab按钮都用它
	public static Browser newTab(TabbedPane tabbedPane) {
		Browser browser = new Browser();
		BrowserView view = new BrowserView(browser);
		// The load listener and context-menu handler are attached before loadURL, so the very
		// first page load is already handled.
		browser.addLoadListener(new myLoadAdapter(tabbedPane, view));
		browser.setContextMenuHandler(new OurContextMenuHandler(view, tabbedPane));
		tabbedPane.addTab(new Tab("网页", view));
		browser.loadURL(CookieManager.getRoot() + "cchqhome_new.html");
		return browser;
	}
}
