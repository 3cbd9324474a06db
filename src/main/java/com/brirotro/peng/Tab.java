/*
 * Bundles a tab's header, a panel with a title label and a close button, with the component shown
 * while the tab is selected; TabbedPane wires the header's clicks and the button's action.
 */
package com.brirotro.peng;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/*
 * 一个标签页：标签头（标题和Close Tab按钮）和它的内容
 */
public class Tab {
	final JPanel header = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
	final JButton closeButton = new JButton("×");
	final Component content;

	public Tab(String title, Component content) {
		this.content = content;
		closeButton.setToolTipText("Close Tab");
		header.add(new JLabel(title));
		header.add(closeButton);
	}
}
