/*
 * Implements a simple tab strip: a row of tab headers ending in an add button sits above a content
 * area that shows one tab's component at a time. Adding, selecting and closing update the tab
 * list, the headers and the content, then notify each registered listener. Before a close, every
 * listener is asked, and any one of them can refuse it. The add button creates a new browser tab
 * through Main.newTab.
 */
package com.brirotro.peng;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

/*
 * 浏览器标签页面板，事件见TabbedPaneListener
 */
public class TabbedPane extends JPanel {
	private static final long serialVersionUID = 1L;
	private final List<Tab> tabs = new ArrayList<Tab>();
	private final List<TabbedPaneListener> listeners = new ArrayList<TabbedPaneListener>();
	private final JPanel headers = new JPanel(new FlowLayout(FlowLayout.LEFT));
	private final JPanel contents = new JPanel(new BorderLayout());

	public TabbedPane() {
		super(new BorderLayout());
		JButton addTabButton = new JButton("+");
		addTabButton.setToolTipText("Add Tab");
		// The add button is added first and stays last in the row, because addTab inserts each new
		// header in front of it.
		addTabButton.addActionListener(e -> Main.newTab(this));
		headers.add(addTabButton);
		add(headers, BorderLayout.NORTH);
		add(contents, BorderLayout.CENTER);
	}

	public void addTabbedPaneListener(TabbedPaneListener listener) {
		listeners.add(listener);
	}

	public void addTab(final Tab tab) {
		tabs.add(tab);
		// Index count minus one puts the header just before the add button, e.g. with the button
		// and two headers present the count is 3 and the new header goes to index 2.
		headers.add(tab.header, headers.getComponentCount() - 1);
		tab.header.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				selectTab(tab);
			}
		});
		tab.closeButton.addActionListener(e -> closeTab(tab));
		// A new tab is shown at once, before the listeners hear about it.
		show(tab);
		for (TabbedPaneListener listener : listeners) {
			listener.tabAdded(tab, tab.content, tabs.size());
		}
	}

	public void selectTab(Tab tab) {
		show(tab);
		for (TabbedPaneListener listener : listeners) {
			listener.tabSelected(tab, tab.content, tabs.size());
		}
	}

	public void closeTab(Tab tab) {
		for (TabbedPaneListener listener : listeners) {
			// A single refusing listener stops the close before anything is removed.
			if (!listener.canTabClose(tab, tab.content)) {
				return;
			}
		}
		tabs.remove(tab);
		headers.remove(tab.header);
		contents.remove(tab.content);
		for (TabbedPaneListener listener : listeners) {
			listener.tabRemoved(tab, tab.content, tabs.size());
			// Once the list is empty, each listener gets allTabsRemoved right after its own
			// tabRemoved; in Main this exits the program.
			if (tabs.isEmpty()) {
				listener.allTabsRemoved();
			}
		}
		if (!tabs.isEmpty()) {
			// After a close, the last tab in the list is selected, which is the most recently
			// added remaining tab, not the neighbour of the closed one.
			selectTab(tabs.get(tabs.size() - 1));
		} else {
			revalidate();
			repaint();
		}
	}

	/**
	 * Only the given tab's header gets a white background and all others are cleared; the content
	 * area is then emptied and refilled with just that tab's component.
	 */
	private void show(Tab tab) {
		for (Tab t : tabs) {
			t.header.setBackground(t == tab ? Color.WHITE : null);
		}
		contents.removeAll();
		contents.add(tab.content);
		revalidate();
		repaint();
	}
}
