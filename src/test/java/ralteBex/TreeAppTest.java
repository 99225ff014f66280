/*
 * Starts a TreeApp through TestHost in every test and checks the result through component fields
 * and the host's recorded documents and statuses. The cases cover how item parameters build the
 * tree, how links are resolved, how view parameters are applied, how bad values fall back to
 * defaults, and the methods that a page script calls on the applet. Each test stores its host in a
 * field so the @After method can dispose the window even when an assertion fails.
 */
package ralteBex;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import org.junit.After;
import org.junit.Test;

public class TreeAppTest {
 TestHost host;

 /**
  * The host stays null when the test throws before building it, so this check keeps the cleanup
  * from hiding the first error.
  */
 @After
 public void stop () {
  if (host != null)
   host.stop ();
 }

 /**
  * Fails with the missing name as the message, so a broken path shows which step was not found.
  */
 static TreeItem at (FolderNode folder, String name) {
  TreeItem item = folder.findChildByName (name);
  assertNotNull (name, item);
  return item;
 }

 @Test
 public void startShowsTheTreeThatTheParametersDescribe () throws Exception {
  // Items read "path;icons;link;text", and two comma-separated icons give icon and altIcon. The
  // checks below expect the item2 line starting with # to add nothing, and item5 to be ignored
  // after the gap at item4, which leaves Docs as root's only child.
  host = new TestHost ("title", "Menu", "root", "Home;home.gif;index.html;Home page",
   "item1", "Docs/Guide/Intro;page.gif,page-hi.gif;intro.html;Intro",
   "item2", "# not an item", "item3", "Docs/FAQ;;faq.html;FAQ", "item5", "After;;after.html;After");
  host.start ();
  assertEquals ("Menu", ((CaptionPanel) host.app.getComponent (0)).label);
  FolderNode root = host.view.getRoot ();
  assertEquals ("Home", root.getText ());
  assertNotNull (root.icon);
  assertEquals (1, root.children.size ());
  FolderNode docs = (FolderNode) at (root, "Docs");
  TreeItem intro = at ((FolderNode) at (docs, "Guide"), "Intro");
  assertNotNull (intro.icon);
  assertNotNull (intro.altIcon);
  assertNotSame (intro.icon, intro.altIcon);
  at (docs, "FAQ");
  assertNull (root.findChildByName ("After"));
 }

 @Test
 public void itemsNestResolveTheirLinksAndTurnALeafIntoAFolder () throws Exception {
  host = new TestHost ("baseUrl", "http://docs.test/base/", "urlSuffix", "?from=tree",
   "item1", "Leaf;;leaf.html main;Leaf text", "item2", "Leaf/Child;;sub/child.html;Child text");
  host.start ();
  TreeItem leaf = at (host.view.getRoot (), "Leaf");
  assertTrue (leaf instanceof FolderNode);
  assertEquals ("http://docs.test/base/leaf.html?from=tree", leaf.getHandler ().url.toString ());
  assertEquals ("main", leaf.getHandler ().target);
  String status = leaf.getHandler ().displayText;
  // With the default settings the status text starts with the item text and ends with the resolved
  // URL.
  assertTrue (status, status.startsWith ("Leaf text") && status.endsWith ("http://docs.test/base/leaf.html?from=tree"));
  TreeItem child = at ((FolderNode) leaf, "Child");
  assertEquals ("http://docs.test/base/sub/child.html?from=tree", child.getHandler ().url.toString ());
 }

 @Test
 public void parametersSetTheView () throws Exception {
  // Font takes name, style and size; "102030" is read as hex 0x102030; "burgundy" is expected as
  // (0x99, 0, 0x42); origin "5,7" places the root at x 5, y 7.
  host = new TestHost ("font", "Serif,BoldItalic,20", "backgroundImage", "back.gif",
   "backgroundColor", "pink", "selectionColor", "102030", "lineColor", "darkGray",
   "textColor", "burgundy", "highlightColor", "yellow", "origin", "5,7", "dottedLines", "false",
   "item1", "Item;icon.gif;item.html;Item");
  host.start ();
  TreeView view = host.view;
  Font font = new Font ("Serif", Font.BOLD | Font.ITALIC, 20);
  assertEquals (font, view.getFont ());
  TreeItem item = at (view.getRoot (), "Item");
  FontMetrics metrics = view.getFontMetrics (font);
  // Width is 4 pixels plus the 16-pixel icon that TestHost gives every image, plus the text width;
  // height is ascent plus descent plus leading.
  assertEquals (4 + 16 + metrics.stringWidth ("Item"), item.getWidth ());
  assertEquals (metrics.getMaxAscent () + metrics.getMaxDescent () + metrics.getLeading (), item.getHeight ());
  assertNotNull (view.backgroundImage);
  assertEquals (Color.pink, view.background);
  assertEquals (new Color (0x102030), view.selectColor);
  // The lineColor parameter is checked in the backColor field.
  assertEquals (Color.darkGray, view.backColor);
  assertEquals (new Color (0x99, 0, 0x42), view.textColor);
  assertEquals (Color.yellow, view.highlightColor);
  assertEquals (5, view.getRoot ().getBounds ().x);
  assertEquals (7, view.getRoot ().getBounds ().y);
  // dottedLines is static, so this value remains set for any later test in the same JVM.
  assertFalse (FolderNode.dottedLines);
 }

 @Test
 public void badParametersKeepTheDefaults () throws Exception {
  // Each value here is malformed: the size "large", the colour "Red", the y "x" in origin; showUrl
  // false removes the URL from the status text.
  host = new TestHost ("font", "Serif,bold,large", "lineColor", "Red",
   "origin", "5,x", "showUrl", "false", "item1", "Item;;item.html;Item text");
  host.start ();
  TreeView view = host.view;
  // Name and the lower-case style are still used; only the size falls back to 12.
  assertEquals (new Font ("Serif", Font.BOLD, 12), view.getFont ());
  assertEquals (Color.lightGray, view.backColor);
  // Since origin "5,x" fails, x stays at its default of 1 rather than taking the 5.
  assertEquals (1, view.getRoot ().getBounds ().x);
  assertEquals ("Item text", at (view.getRoot (), "Item").getHandler ().displayText);
 }

 @Test
 public void pageScriptCalls () throws Exception {
  host = new TestHost ("item1", "A/B;;b.html;B", "item2", "D/E;;e.html frame;E text");
  TreeApp app = host.start ();
  TreeView view = host.view;
  FolderNode root = view.getRoot ();
  FolderNode a = (FolderNode) at (root, "A"), d = (FolderNode) at (root, "D");

  app.loadTree ("A/New;;new.html;New");
  app.selectNode ("A/New");
  // Selecting an item inside a collapsed folder is expected to expand that folder.
  assertSame (at (a, "New"), view.current);
  assertTrue (a.isExpanded ());
  app.expandPath ("A/New");
  assertNull (a.findChildByName ("New"));

  app.selectNode ("D/E");
  assertSame (at (d, "E"), view.current);
  // refresh is expected to reopen the current item's link and show its status again.
  app.refresh ();
  assertEquals ("http://docs.test/site/e.html frame", host.documents.get (host.documents.size () - 1));
  assertTrue (host.statuses.get (host.statuses.size () - 1).startsWith ("E text"));

  // Collapsing everything but the root moves the selection from the hidden E up to its folder D.
  app.collapseAll ();
  assertFalse (a.isExpanded ());
  assertFalse (d.isExpanded ());
  assertTrue (root.isExpanded ());
  assertSame (d, view.current);

  // Expanding everything is expected to bring the selection back to E.
  app.expandAll ();
  assertSame (at (d, "E"), view.current);
  assertTrue (d.isExpanded ());
  assertFalse (app.getAppletInfo ().isEmpty ());
 }
}
