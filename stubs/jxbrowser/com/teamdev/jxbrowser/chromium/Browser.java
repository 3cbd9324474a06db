// Stand-in for JxBrowser 6 (a Chromium renderer that no registry serves): plain code written from this project's calls.
package com.teamdev.jxbrowser.chromium;

import com.teamdev.jxbrowser.chromium.dom.DOMDocument;
import com.teamdev.jxbrowser.chromium.events.FinishLoadingEvent;
import com.teamdev.jxbrowser.chromium.events.LoadEvent;
import com.teamdev.jxbrowser.chromium.events.LoadListener;
import com.teamdev.jxbrowser.chromium.events.StartLoadingEvent;

import java.net.URI;
import java.net.URLConnection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.text.JTextComponent;

import org.jsoup.Jsoup;
import org.jsoup.nodes.DataNode;
import org.jsoup.nodes.Document;

/** Loads one page at a time on a thread of its own with java.net and jsoup; runs no JavaScript. */
public class Browser {
	private final ExecutorService loader = Executors.newSingleThreadExecutor(r -> {
		Thread thread = new Thread(r, "Browser loader");
		thread.setDaemon(true);
		return thread;
	});
	private final AtomicInteger loads = new AtomicInteger();
	private final List<LoadListener> listeners = new CopyOnWriteArrayList<LoadListener>();
	private final WebStorage localWebStorage = new WebStorage();
	private final WebStorage sessionWebStorage = new WebStorage();
	private final CacheStorage cacheStorage = new CacheStorage();
	private final CookieStorage cookieStorage = new CookieStorage();
	private volatile String url = "";
	private volatile Document document = Document.createShell("");
	private volatile JSObject window = new JSObject();
	private ContextMenuHandler contextMenuHandler;
	private JTextComponent page;

	public void addLoadListener(LoadListener listener) { listeners.add(listener); }
	public void setContextMenuHandler(ContextMenuHandler handler) { contextMenuHandler = handler; }
	public ContextMenuHandler getContextMenuHandler() { return contextMenuHandler; }
	/** The view's text, where the user selects; set by BrowserView. */
	public void setPage(JTextComponent page) { this.page = page; }
	public String getURL() { return url; }
	public DOMDocument getDocument() { return new DOMDocument(document); }
	public WebStorage getLocalWebStorage() { return localWebStorage; }
	public WebStorage getSessionWebStorage() { return sessionWebStorage; }
	public CacheStorage getCacheStorage() { return cacheStorage; }
	public CookieStorage getCookieStorage() { return cookieStorage; }
	public void reload() { loadURL(url); }

	public String getSelectedText() {
		String text = page == null ? null : page.getSelectedText();
		return text == null ? "" : text;
	}

	/**
	 * Gives the plain selected text from the view, where JxBrowser returns the selection as HTML
	 * markup.
	 */
	public String getSelectedHTML() { return getSelectedText(); }

	/** Runs no JavaScript: the code is kept in the page as a script element. */
	public void executeJavaScript(String code) {
		document.body().appendElement("script").appendChild(new DataNode(code));
	}

	/** The page's window object. */
	public JSValue executeJavaScriptAndReturnValue(String code) { return window; }

	/** A loadURL made while the listeners run takes effect after they return. */
	public void loadURL(final String target) {
		final int load = loads.incrementAndGet();
		loader.execute(() -> load(target, load));
	}

	private void load(String target, int load) {
		url = target;
		window = new JSObject();
		for (LoadListener listener : listeners) {
			listener.onStartLoadingFrame(new StartLoadingEvent(this));
		}
		if (load != loads.get()) {
			return;
		}
		document = fetch(target);
		for (LoadListener listener : listeners) {
			listener.onFinishLoadingFrame(new FinishLoadingEvent(this, true));
		}
		for (LoadListener listener : listeners) {
			listener.onDocumentLoadedInMainFrame(new LoadEvent(this));
		}
	}

	private Document fetch(String target) {
		try {
			URI uri = new URI(target);
			URLConnection conn = uri.toURL().openConnection();
			List<String> cookies = cookieStorage.cookies.get(uri, Collections.<String, List<String>>emptyMap()).get("Cookie");
			if (cookies != null && !cookies.isEmpty()) {
				conn.setRequestProperty("Cookie", String.join("; ", cookies));
			}
			conn.connect();
			cookieStorage.cookies.put(uri, conn.getHeaderFields());
			// Only the response is parsed: unlike Chromium in JxBrowser, no script runs and no
			// image, style or frame is fetched, so the document holds just what the server sent.
			return Jsoup.parse(conn.getInputStream(), null, target);
		} catch (Exception e) {
			System.out.println("Browser: " + target + " " + e);
			return Document.createShell(target);
		}
	}
}
