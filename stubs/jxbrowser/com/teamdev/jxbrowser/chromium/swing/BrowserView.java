// Stand-in for JxBrowser 6 (a Chromium renderer that no registry serves): plain code written from this project's calls.
package com.teamdev.jxbrowser.chromium.swing;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.ContextMenuParams;
import com.teamdev.jxbrowser.chromium.events.LoadAdapter;
import com.teamdev.jxbrowser.chromium.events.LoadEvent;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/** Shows the loaded page plainly (Swing's HTML), loads a clicked link, and calls the context menu handler on a right-click. */
public class BrowserView extends JPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Swing's JEditorPane shows HTML 3.2 with a little CSS and runs no script, where JxBrowser's
	 * view draws the page with Chromium.
	 */
	private final JEditorPane page = new JEditorPane();

	public BrowserView(final Browser browser) {
		super(new BorderLayout());
		page.setContentType("text/html");
		page.setEditable(false);
		page.getDocument().putProperty("IgnoreCharsetDirective", Boolean.TRUE);
		add(new JScrollPane(page));
		browser.setPage(page);
		browser.addLoadListener(new LoadAdapter() {
			public void onDocumentLoadedInMainFrame(LoadEvent event) {
				Document document = Jsoup.parse(browser.getDocument().toString());
				document.select("[style*=display:none]").remove();
				final String html = document.html();
				SwingUtilities.invokeLater(() -> page.setText(html));
			}
		});
		page.addHyperlinkListener(e -> {
			if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
				browser.loadURL(resolve(browser.getURL(), e.getDescription()));
			}
		});
		page.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (SwingUtilities.isRightMouseButton(e) && browser.getContextMenuHandler() != null) {
					// Link text and URL come only from the character run under the pointer, so a
					// link split over several runs reports part of its text.
					Element run = ((HTMLDocument) page.getDocument()).getCharacterElement(page.viewToModel(e.getPoint()));
					AttributeSet link = (AttributeSet) run.getAttributes().getAttribute(HTML.Tag.A);
					String text = "";
					try {
						text = link == null ? "" : page.getText(run.getStartOffset(), run.getEndOffset() - run.getStartOffset());
					} catch (Exception ex) {
					}
					String url = link == null ? "" : resolve(browser.getURL(), (String) link.getAttribute(HTML.Attribute.HREF));
					browser.getContextMenuHandler().showContextMenu(
							new ContextMenuParams(browser, text, url, SwingUtilities.convertPoint(page, e.getPoint(), BrowserView.this)));
				}
			}
		});
	}

	private static String resolve(String base, String href) {
		try {
			return new URL(new URL(base), href).toString();
		} catch (Exception e) {
			return href;
		}
	}
}
