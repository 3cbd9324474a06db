/*
 * Tests what a browser tab made by Main.newTab does on various pages. Each test writes small pages
 * into a local pages directory, loads them, and waits for the main-frame loads it expects, then
 * checks redirects, script injection, filled login forms, printed storage data, tab handling and
 * the right-click menu. Settings come from config.txt, and the root is the local web directory as
 * a file URI.
 */
package com.brirotro.peng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.server.CookieManager;
import com.server.LoadConfig;
import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.events.FinishLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.LoadAdapter;
import com.teamdev.jxbrowser.chromium.events.LoadEvent;

import com.teamdev.jxbrowser.chromium.swing.BrowserView;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/** The jobs of a browser tab, made by the program's own Main.newTab, on the JxBrowser stand-in. */
public class BrowserJobsTest {
	/**
	 * JUnit makes a new instance for each test, so each test gets its own pane and load queue.
	 */
	final TabbedPane tabbedPane = new TabbedPane();
	/**
	 * URLs of documents loaded in the main frame of browsers made through tab(), in load order.
	 */
	final BlockingQueue<String> loaded = new LinkedBlockingQueue<String>();

	@BeforeClass
	public static void start() throws Exception {
		LoadConfig.getDBData();
		LoadConfig.getExtendMainSize();
		// The root becomes the web directory as a file URI, which ends in a slash because the
		// directory exists, so pages are read from disk without the local server.
		CookieManager.setRoot(new File("web").toURI().toString());
	}

	/** A tab on the home page, once the home page has made extendMain2.js. */
	Browser tab() throws Exception {
		Browser browser = Main.newTab(tabbedPane);
		browser.addLoadListener(new LoadAdapter() {
			public void onDocumentLoadedInMainFrame(LoadEvent event) {
				loaded.add(event.getBrowser().getURL());
			}
		});
		// The tab waits for start.html to load before checking that extendMain2.js exists.
		open(browser, page("start.html", ""));
		assertTrue(new File("web/js/extendMain2.js").isFile());
		return browser;
	}

	/** Waits for the load of the given page. */
	void until(String url) throws Exception {
		String next;
		do {
			// Loads of other URLs are skipped; if nothing arrives within 20 seconds, the test
			// fails with the awaited URL in the message.
			next = loaded.poll(20, TimeUnit.SECONDS);
			assertNotNull("no load of " + url, next);
		} while (!next.equals(url));
	}

	String open(Browser browser, String url) throws Exception {
		browser.loadURL(url);
		until(url);
		// Returns the loaded DOM as text so tests can search its content.
		return browser.getDocument().toString();
	}

	/**
	 * Writes a minimal HTML page under pages/, creating folders such as pages/myseller.taobao.com,
	 * and returns its file URI; these site-like folder names become part of the URL the tab's
	 * handlers react to.
	 */
	static String page(String path, String body) throws Exception {
		Path file = Paths.get("pages", path);
		Files.createDirectories(file.getParent());
		Files.write(file, ("<html><head></head><body>" + body + "</body></html>").getBytes("UTF-8"));
		return file.toUri().toString();
	}

	@Test
	public void sellerHomeGoesToSearchRankOrSearchAnalyze() throws Exception {
		Browser browser = tab();
		String sellerHome = page("myseller.taobao.com/home.htm", "");
		browser.loadURL(sellerHome);
		until("https://sycm.taobao.com/mc/mq/search_rank?cateId=0");
		// With userType at its default of 0, the seller home leads to search_rank with cateId 0;
		// userType has no setter, so reflection sets it to 2, and the same page then leads to
		// search_analyze.
		Field userType = CookieManager.class.getDeclaredField("userType");
		userType.setAccessible(true);
		userType.setInt(null, 2);
		browser.loadURL(sellerHome);
		until("https://sycm.taobao.com/mc/mq/search_analyze");
		// With savePws at 10, the page loads but no further load follows within a second; savePws
		// is set back to 1 afterwards.
		CookieManager.setSavePws(10);
		open(browser, sellerHome);
		assertNull(loaded.poll(1, TimeUnit.SECONDS));
		CookieManager.setSavePws(1);
	}

	@Test
	public void taobaoPageGetsAccountSettingsLibrariesAndKeepsCookies() throws Exception {
		Browser browser = tab();
		String document = open(browser, page("taobao.html", ""));
		// The page's window.Account property is the Java Account object that the tab binds into
		// the page.
		assertTrue(browser.executeJavaScriptAndReturnValue("window").asObject().getProperty("Account") instanceof Account);
		// The page gets the port and user id from the loaded settings as script variables.
		assertTrue(document.contains("var myPort='8080';var userId=0;"));
		// jQuery is loaded first, and extendMain2.js is loaded only in its callback.
		assertTrue(document.contains("dynamicLoadJs('js/jquery-1.9.0.min.js',function(){dynamicLoadJs('js/extendMain2.js'"));
		assertTrue(document.contains("dynamicLoadCss('js/buttons.dataTables.min.css'"));
		// Loading the page also stores this browser's cookie storage in CookieManager.
		assertSame(browser.getCookieStorage(), CookieManager.getBrowerCookie());
	}

	@Test
	public void changedPageFilesSendTaobaoPagesToTheHomePage() throws Exception {
		Browser browser = tab();
		// Before any change, extendMain2.js holds the same text as extendMain.js.
		assertEquals(new String(Files.readAllBytes(Paths.get("web/js/extendMain.js"))), new String(Files.readAllBytes(Paths.get("web/js/extendMain2.js"))));
		String taobao = page("taobao.html", "");
		String changed = CookieManager.getRoot() + "cchqhome_new.html?state=2";
		open(browser, taobao);
		// While the library files are unchanged, the taobao page is not followed by another load.
		assertNull(loaded.poll(1, TimeUnit.SECONDS));
		Path library = Paths.get("web/js/FileSaver.js");
		byte[] shipped = Files.readAllBytes(library);
		try {
			// After one library file is changed, the next taobao page load is redirected to the
			// home page with state=2; finally writes the file's original bytes back.
			Files.write(library, "changed".getBytes());
			open(browser, taobao);
			until(changed);
		} finally {
			Files.write(library, shipped);
		}
	}

	@Test
	public void loginFormIsFilledFromTheSettings() throws Exception {
		Browser browser = tab();
		CookieManager.setTaobaoName("buyer");
		CookieManager.setTaobaoPws("secret");
		// The two login page layouts use different field names, and both get the saved name and
		// password as their values.
		String form = open(browser, page("member/login.jhtml", "<input name='TPL_username'><input name='TPL_password'>"));
		assertTrue(form.contains("value=\"buyer\"") && form.contains("value=\"secret\""));
		form = open(browser, page("a/member/login.jhtml", "<input name='fm-login-id'><input name='fm-login-password'>"));
		assertTrue(form.contains("value=\"buyer\"") && form.contains("value=\"secret\""));
	}

	@Test
	public void marketMonitorPrintsSourceTrend() throws Exception {
		Browser browser = tab();
		// Only the key that starts with /mc/ci/analysis/getSourceTrend.json is expected in the
		// output; the hqcm_sycm key must not be printed.
		browser.getLocalWebStorage().setItem("/mc/ci/analysis/getSourceTrend.json?d=1", "trend-1");
		browser.getLocalWebStorage().setItem("hqcm_sycm/analysis/getSourceTrend.json", "trend-2");
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Standard output is captured during the load and restored in finally, so the printed key
		// line and value line can be checked.
		System.setOut(new PrintStream(printed, true));
		try {
			open(browser, page("mq/market_monitor.htm", ""));
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("/mc/ci/analysis/getSourceTrend.json?d=1\ntrend-1\n"));
		assertFalse(printed.toString().contains("trend-2"));
	}

	@Test
	public void loginTaobaoSendsCustomLoginToTaobaoLogin() throws Exception {
		Browser browser = tab();
		open(browser, page("sycm.taobao.com/custom/login.htm", ""));
		// loginTaobao is called directly with a finished-load event for the tab's browser; even
		// with a null view, the adapter sends the browser to the Taobao login page.
		new myLoadAdapter(tabbedPane, null).loginTaobao(new FinishLoadingEvent(browser, true));
		until("https://login.taobao.com/member/login.jhtml");
	}

	@Test
	public void addTabAddsABrowserTabAndClosingTheLastEndsTheTabs() throws Exception {
		final List<Tab> tabs = new ArrayList<Tab>();
		// One-element arrays let the anonymous listener change values that the test reads.
		final boolean[] closable = { false };
		final int[] allRemoved = { 0 };
		final Tab[] selected = { null };
		tabbedPane.addTabbedPaneListener(new TabbedPaneListener() {
			public void tabRemoved(Tab tab, Component browserView, int itemCount) {
				tabs.remove(tab);
			}
			public void tabSelected(Tab tab, Component browserView, int itemCount) {
				selected[0] = tab;
			}
			public void tabAdded(Tab tab, Component browserView, int itemCount) {
				assertTrue(browserView instanceof BrowserView);
				tabs.add(tab);
			}
			public void allTabsRemoved() {
				allRemoved[0]++;
			}
			public boolean canTabClose(Tab tab, Component component) {
				return closable[0];
			}
		});
		tab();
		// find locates the add button by its tooltip; clicking it runs Main.newTab and adds the
		// second tab.
		find(tabbedPane, JButton.class, "Add Tab").doClick();
		assertEquals(2, tabs.size());
		Tab first = tabs.get(0);
		// A synthetic click on the header selects the first tab, which puts its content back into
		// the pane's content area, two parents below the pane.
		first.header.dispatchEvent(new MouseEvent(first.header, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
		assertSame(first, selected[0]);
		assertSame(first.content.getParent().getParent(), tabbedPane);
		// canTabClose returns false here, so the close is refused and both tabs remain.
		first.closeButton.doClick();
		assertEquals(2, tabs.size());
		closable[0] = true;
		// Closing one of two tabs does not report all tabs removed, and closing the last one
		// reports it exactly once.
		tabs.get(0).closeButton.doClick();
		assertEquals(0, allRemoved[0]);
		tabs.get(0).closeButton.doClick();
		assertEquals(1, allRemoved[0]);
	}

	@Test
	public void rightClickMenuCopiesLinkSelectionAndPageUrlAndClearsStorage() throws Exception {
		// Skipped without a display, because it shows a frame and uses the system clipboard.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		final Browser browser = tab();
		JFrame frame = new JFrame();
		SwingUtilities.invokeAndWait(() -> {
			frame.add(tabbedPane);
			frame.setSize(600, 400);
			frame.setVisible(true);
		});
		String url = page("links.html", "<p>plain text</p><a href='/portal/home.htm'>sycm</a>");
		open(browser, url);
		browser.getLocalWebStorage().setItem("key", "value");
		// The browser view's JEditorPane holds the page text and receives the mouse events.
		final JEditorPane view = find(tabbedPane, JEditorPane.class, null);
		SwingUtilities.invokeAndWait(() -> {
			try {
				String text = view.getDocument().getText(0, view.getDocument().getLength());
				// Selects the word "plain" so that the menu has a selection to copy.
				view.select(text.indexOf("plain"), text.indexOf("plain") + 5);
				Rectangle link = view.modelToView(text.indexOf("sycm") + 1);
				// A right-button press over the link's second character, with popupTrigger set,
				// opens the context menu.
				view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, link.x, link.y + 2, 1, true, MouseEvent.BUTTON3));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// An empty task waits until the events queued by the press have run, so the popup is open.
		SwingUtilities.invokeAndWait(() -> { });
		// The open popup is the first element of the current menu selection path.
		JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
		String[] copied = new String[4];
		// Clicks all five menu items in order and reads the clipboard after each of the first
		// four; the effect of the fifth is checked through the emptied local storage.
		for (int i = 0; i < 5; i++) {
			((JMenuItem) menu.getComponent(i)).doClick();
			if (i < 4) {
				copied[i] = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
			}
		}
		assertEquals("复制连接", ((JMenuItem) menu.getComponent(0)).getText());
		// The link's relative href resolves against the file URL to file:/portal/home.htm.
		assertEquals("file:/portal/home.htm", copied[0]);
		assertEquals("plain", copied[1]);
		assertEquals(url, copied[3]);
		assertEquals(0, browser.getLocalWebStorage().length());
		frame.dispose();
	}

	/**
	 * Depth-first search for the first component of the given type whose tooltip matches, or any
	 * tooltip when toolTip is null; returns null if there is none.
	 */
	static <T extends Component> T find(Container container, Class<T> type, String toolTip) {
		for (Component component : container.getComponents()) {
			if (type.isInstance(component) && (toolTip == null || toolTip.equals(((JComponent) component).getToolTipText()))) {
				return type.cast(component);
			}
			T found = component instanceof Container ? find((Container) component, type, toolTip) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
