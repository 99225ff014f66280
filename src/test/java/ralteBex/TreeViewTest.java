/*
 * Exercises TreeView input in two ways: direct calls to mouseDown and mouseUp with built AWT Event
 * objects, and real mouse and key input sent through java.awt.Robot. Robot events reach the view
 * on the AWT event thread after the call returns, so those checks poll with waitFor instead of
 * asserting at once. The Robot test needs a real display; the others only need the frame that
 * TestHost opens. The last test checks that selecting a row out of sight scrolls to it and keeps
 * the scrollbar in step.
 */
package ralteBex;

import static org.junit.Assert.*;

import java.awt.Event;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;

public class TreeViewTest {
 TestHost host;

 @After
 public void stop () {
  if (host != null)
   host.stop ();
 }

 /**
  * Calls the handlers directly on the test thread, bypassing the event queue; count 2 makes the
  * pair a double click.
  */
 static void click (TreeView view, int x, int y, int count) {
  Event down = new Event (view, 0, Event.MOUSE_DOWN, x, y, 0, 0);
  down.clickCount = count;
  view.mouseDown (down, x, y);
  Event up = new Event (view, 0, Event.MOUSE_UP, x, y, 0, 0);
  up.clickCount = count;
  view.mouseUp (up, x, y);
 }

 /**
  * Polls up to 100 times, 50 ms apart, about five seconds, then asserts once more so a timeout
  * fails with the message.
  */
 static void waitFor (String what, BooleanSupplier condition) throws InterruptedException {
  for (int i = 0; i < 100 && !condition.getAsBoolean (); i++)
   Thread.sleep (50);
  assertTrue (what, condition.getAsBoolean ());
 }

 @Test
 public void clicksSelectItemsOpenLinksAndToggleFolders () throws Exception {
  host = new TestHost ("baseUrl", "http://docs.test/base/", "urlSuffix", "?s=1",
   "item1", "Folder/Inner;;inner.html;Inner", "item2", "Page;;page.html main;Page text");
  host.start ();
  TreeView view = host.view;
  FolderNode folder = (FolderNode) view.getRoot ().findChildByName ("Folder");
  TreeItem page = view.getRoot ().findChildByName ("Page");

  Rectangle r = page.getBounds ();
  click (view, r.x + r.width / 2, r.y + r.height / 2, 1);
  assertSame (page, view.current);
  // The two-argument showDocument joins URL and target, giving "page.html?s=1 main" after the base
  // and suffix.
  assertEquals ("[http://docs.test/base/page.html?s=1 main]", host.documents.toString ());
  String status = host.statuses.get (host.statuses.size () - 1);
  assertTrue (status, status.startsWith ("Page text") && status.contains ("http://docs.test/base/page.html?s=1"));

  r = folder.getTextBounds ();
  // First-level rows put their expand box at the root's x plus the root icon width, so these
  // clicks hit the box and toggle Folder.
  int boxX = view.getRoot ().getBounds ().x + view.getRoot ().iconWidth;
  click (view, boxX, r.y + r.height / 2, 1);
  assertTrue (folder.isExpanded ());
  click (view, boxX, r.y + r.height / 2, 1);
  assertFalse (folder.isExpanded ());
  click (view, r.x + r.width / 2, r.y + r.height / 2, 2);
  assertTrue (folder.isExpanded ());
  // Folder comes only from the path of item1, and the list must still hold just the Page link
  // after the box clicks and the double click.
  assertEquals (1, host.documents.size ());
 }

 @Test
 public void keysMoveAndActivateTheSelection () throws Exception {
  host = new TestHost ("item1", "Folder;;folder.html;Folder", "item2", "Folder/Inner;;inner.html;Inner",
   "item3", "Page;;page.html;Page");
  host.start ();
  TreeView view = host.view;
  FolderNode folder = (FolderNode) view.getRoot ().findChildByName ("Folder");
  TreeItem inner = folder.findChildByName ("Inner");
  Robot robot = new Robot ();
  // A 30 ms pause after each Robot event, with waitForIdle, lets the frame settle before its
  // screen position is read.
  robot.setAutoDelay (30);
  robot.waitForIdle ();
  Rectangle r = folder.getTextBounds ();
  Point screen = view.getLocationOnScreen ();
  // Screen position is the view's screen origin plus the row's bounds inside the view.
  robot.mouseMove (screen.x + r.x + r.width / 2, screen.y + r.y + r.height / 2);
  robot.mousePress (InputEvent.BUTTON1_DOWN_MASK);
  robot.mouseRelease (InputEvent.BUTTON1_DOWN_MASK);
  waitFor ("a click selects the folder", () -> view.current == folder && host.documents.size () == 1);

  robot.keyPress (KeyEvent.VK_ENTER);
  robot.keyRelease (KeyEvent.VK_ENTER);
  waitFor ("Enter opens the folder and its link", () -> folder.isExpanded () && host.documents.size () == 2);
  robot.keyPress (KeyEvent.VK_DOWN);
  robot.keyRelease (KeyEvent.VK_DOWN);
  waitFor ("Down selects the next row", () -> view.current == inner);
  robot.keyPress (KeyEvent.VK_ENTER);
  robot.keyRelease (KeyEvent.VK_ENTER);
  waitFor ("Enter opens the item's link", () -> host.documents.size () == 3);
  // With no baseUrl the link resolves against the document base and the empty target leaves a
  // trailing space.
  assertEquals ("http://docs.test/site/inner.html ", host.documents.get (2));
  robot.keyPress (KeyEvent.VK_UP);
  robot.keyRelease (KeyEvent.VK_UP);
  // Up returns to the folder row first, so Left then closes the folder rather than acting on
  // Inner.
  robot.keyPress (KeyEvent.VK_LEFT);
  robot.keyRelease (KeyEvent.VK_LEFT);
  waitFor ("Left closes the open folder", () -> view.current == folder && !folder.isExpanded ());
 }

 @Test
 public void scrollbarsReachTheLastRowAndFollowTheSelection () throws Exception {
  // Thirty pairs, item1 to item30 named "Item 0" to "Item 29", give more rows than the 200-pixel
  // frame shows.
  String[] params = new String[2 * 30];
  for (int i = 0; i < 30; i++) {
   params[2 * i] = "item" + (i + 1);
   params[2 * i + 1] = "Item " + i + ";;item.html;Item";
  }
  host = new TestHost (params);
  host.start ();
  TreeView view = host.view;
  assertTrue (view.vScrollbar.isVisible ());
  TreeItem last = view.getRoot ().findChildByName ("Item 29");
  // Selecting the last row must scroll it fully into the viewport, so offsetY becomes positive and
  // the scrollbar value matches it.
  view.selectNode (last);
  Rectangle viewport = view.getViewportRect (), r = last.getBounds ();
  assertTrue (view.offsetY > 0);
  assertTrue (r.y >= viewport.y && r.y + r.height <= viewport.y + viewport.height);
  assertEquals (view.offsetY, view.vScrollbar.getValue ());
 }
}
