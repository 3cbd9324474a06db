/*
 * Builds a Swing popup menu for each context-menu request from the browser, adding entries based
 * on what was clicked and whether text is selected, then shows it over the parent component. Each
 * entry wraps a Runnable through createMenuItem, so the action runs only when the user picks that
 * item. The copy entries write to the system clipboard, and the selection copy also sends a Ctrl+C
 * keystroke through keyPressWithCtrl.
 */
package com.brirotro.peng;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.ContextMenuHandler;
import com.teamdev.jxbrowser.chromium.ContextMenuParams;

import java.awt.AWTException;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class OurContextMenuHandler implements ContextMenuHandler {
  private final JComponent component;
  private final TabbedPane tabbedPane;
  public OurContextMenuHandler(final JComponent parentComponent, TabbedPane tabbedPane) {
    this.component = parentComponent;
    this.tabbedPane = tabbedPane;
  }
  @Override
  public void showContextMenu(final ContextMenuParams params) {
    final JPopupMenu popupMenu = new JPopupMenu();
    final Browser browser = params.getBrowser();
    // The link entry appears only when the clicked element has non-empty link text, but it copies
    // the link URL rather than that text.
    if(params.getLinkText().isEmpty() == false){
    	popupMenu.add(createMenuItem("复制连接", new Runnable() {
	      public void run() {
	    	  Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
	    	  Transferable trans = new StringSelection(params.getLinkURL());
	    	  clipboard.setContents(trans, null);
	      }
	    }));
    }
    // Whether to offer the copy entry is decided by the selected HTML, while the value put on the
    // clipboard is the selected plain text.
    if(browser.getSelectedHTML().equals("") == false){
    	popupMenu.add(createMenuItem("复制", new Runnable() {
	      public void run() {
	    	  Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
	    	  Transferable trans = new StringSelection(browser.getSelectedText());
	    	  clipboard.setContents(trans, null);
	          // After the clipboard is set directly, a synthesized Ctrl+C is also sent to
	          // whichever window currently has keyboard focus.
	          OurContextMenuHandler.keyPressWithCtrl(KeyEvent.VK_C);
	      }
	    }));
    }
    popupMenu.add(createMenuItem("重新加载", new Runnable() {
      public void run() {
    	  // The cache is cleared before reloading so that page resources are fetched again rather
    	  // than served from the cache.
    	  browser.getCacheStorage().clearCache();
    	  browser.reload();
      }
    }));
	
    popupMenu.add(createMenuItem("复制页面URL", new Runnable() {
        public void run() {
      	  Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
      	  Transferable trans = new StringSelection(browser.getURL());
      	  clipboard.setContents(trans, null);
        }
      }));
    
    popupMenu.add(createMenuItem("清空缓存和Cookie,需要重新登录", new Runnable() {
        public void run() {
      	  // Clears the cache, local storage, session storage and all cookies, then saves the
      	  // cookie store so the deletion persists, which is why the label warns that the user must
      	  // log in again.
      	  browser.getCacheStorage().clearCache();
      	  browser.getLocalWebStorage().clear();
      	  browser.getSessionWebStorage().clear();
      	  browser.getCookieStorage().deleteAll();
      	  browser.getCookieStorage().save();
        }
      }));
    
    final Point location = params.getLocation();
    // Showing the popup is queued with invokeLater so the Swing call runs on the Event Dispatch
    // Thread, with the location read from the request relative to the component.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        popupMenu.show(component, (int) location.getX(), (int) location.getY());
      }
    });
  }
  private static JMenuItem createMenuItem(String title, final Runnable action) {
    JMenuItem menuItem = new JMenuItem(title);
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        action.run();
      }
    });
    return menuItem;
  }
  public static void keyPressWithCtrl(int key)
  {
      try {
          // Presses Control and then the key, holds both for 200 ms, releases them in reverse
          // order and waits 100 ms; if the Robot cannot be created, the stack trace is printed and
          // no keys are sent.
          Robot r = new Robot();
          r.keyPress(KeyEvent.VK_CONTROL);
          r.keyPress(key);
          r.delay(200);
          r.keyRelease(key);
      r.keyRelease(KeyEvent.VK_CONTROL);
      r.delay(100);
      } catch (AWTException e) {
          e.printStackTrace();
      }


}
}
