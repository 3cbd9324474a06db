package com.brirotro.peng;

import java.awt.Component;

/**
 * The <code>TabbedPaneListener</code> interface is used to handle various
 * events from the {@link TabbedPane}.
 *
 */
public interface TabbedPaneListener {

  /**
   * This method is called when the user removes a tab by clicking
   * the "Close Tab" button which is displayed on the tab header.
   *
   * @param tab      The tab that the user has removed.
   * @param browserView        The corresponding browser view.
   * @param itemCount Tabbed Pane tabs count.
   */
  void tabRemoved(Tab tab, Component browserView, int itemCount);

  /**
   * This method is called each time when the user selects
   * the tab by clicking its tab header.
   *
   * @param tab      The tab that the user has selected.
   * @param browserView The corresponding browser view.
   * @param itemCount Tabbed Pane tabs count.
   */
  void tabSelected(Tab tab, Component browserView, int itemCount);

  /**
   * This method is called when the user adds a tab
   * by clicking the "Add Tab" button.
   *
   * @param tab      The tab that the user has added.
   * @param browserView The corresponding browser view.
   * @param itemCount Tabbed Pane tabs count.
   */
  void tabAdded(Tab tab, Component browserView, int itemCount);

  /**
   * This method is called when the user clicks the "Close Tab" button
   * displayed on the last tab when the Tabbed Pane contains a single tab.
   */
  void allTabsRemoved();

  /**
   * This method is called when trying to close the input tab, and you can
   * prevent tab closing by returning false from this method.
   *
   * @param tab      The instance of the input tab.
   * @param component The corresponding component instance.
   * @return Boolean flag specifying whether the tab can be closed.
   */
  boolean canTabClose(Tab tab, Component component);

}
