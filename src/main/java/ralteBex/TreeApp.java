/*
 * Builds a tree from applet parameters and hands it to a TreeView. init reads display settings,
 * creates the view and optional caption, then starts a thread that runs run(). run reads a root
 * record and numbered item records; each is a ';'-separated record of path, icons, link with
 * optional target, and extra text for an AppletLink. loadItem and resolveNode always write into
 * whatever FolderNode the root field holds, which lets loadTree borrow it for the view's live
 * tree. Icons are cached by file name in imageCache, and every cached image is awaited with a
 * MediaTracker before a finished root is installed in the view.
 */
package ralteBex;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class TreeApp extends Applet implements Runnable {
 private String title = decodeString ("");
 private boolean autoLoad = false;
 private String key;
 private URL documentUrl;
 private CaptionPanel caption = null;
 private TreeView view;
 /**
  * Target of loadItem and resolveNode; loadTree swaps it temporarily, so any code reading it in
  * between sees the view's tree.
  */
 FolderNode root;
 /**
  * Maps file name to Image, so each icon is fetched once, and all pending images can be awaited
  * together.
  */
 private Hashtable imageCache;
 private Thread loaderThread = null;
 private final String paramJ = decodeString ("");
 /**
  * Set from a parameter in init; loadItem appends it to every link before resolving it.
  */
 private String urlSuffix = null;
 private final String paramL = decodeString ("");
 private final String paramM = decodeString ("");
 private final String paramN = decodeString ("");
 private final String paramO = decodeString ("");
 private final String paramP = decodeString ("");
 private final String paramQ = decodeString ("");
 private final String paramR = decodeString ("");
 private final String paramS = decodeString ("");
 private final String paramT = decodeString ("");
 private final String paramU = decodeString ("");
 private final String paramV = decodeString ("");
 private final String paramW = decodeString ("");
 private final String paramX = decodeString ("");
 private final String paramY = decodeString ("");

 /**
  * When ScrollableImagePanel.enabled is set, this flips TreeItem.enabled, which later switches
  * parseColor, resolveNode, run and init onto different branches.
  */
 public TreeApp() {
  boolean track = TreeItem.enabled;
  if (ScrollableImagePanel.enabled) {
   track = !track;
   TreeItem.enabled = track;
  }
 }

 /**
  * Adds one record to the tree already on screen. The view's root becomes the loading target,
  * images are awaited, and the root is reinstalled. The previous root is then restored, so a tree
  * that run() is still building is left alone.
  */
 public void loadTree (String item) {
  FolderNode oldRoot = this.root;
  this.root = view.getRoot ();
  this.loadItem(item, null, this, documentUrl, false);
  MediaTracker tracker = new MediaTracker (this);
  boolean checkMore = true;
  Enumeration elm = imageCache.elements();
  // checkMore alternates between testing and fetching, so this registers every cached image under
  // id 0, the same as a plain hasMoreElements loop.
  while (true) {
   if (checkMore) {
    if (elm.hasMoreElements ()) {
     checkMore = false;
     continue;
    }
    else
     break;
   }
   Image img = (Image)elm.nextElement();
   tracker.addImage (img, 0);
   checkMore = true;
  }
  try {
   tracker.waitForAll ();
  } catch (InterruptedException e) {}
  view.setRoot (this.root);
  this.root = oldRoot;
 }

 /**
  * An empty name yields null. Names resolve against the code base; a malformed URL returns null
  * without caching, so the next call tries again.
  */
 private final Image loadImage (String fileName, Applet applet) {
  if (fileName.length () == 0)
   return null;
  if (imageCache.containsKey (fileName))
   return (Image)(imageCache.get (fileName));
  try {
   Image img = applet.getImage (new URL (applet.getCodeBase (), fileName));
   imageCache.put (fileName, img);
   return img;
  } catch (MalformedURLException e) {
   return null;
  }
 }

 /**
  * The first comma token becomes icon and the second altIcon; further tokens are ignored. For
  * "a.gif,b.gif" both are set, and for "a.gif" only icon is set. An empty string returns null and
  * leaves the item unchanged.
  */
 private final TreeItem setIcons (TreeItem item, String s, Applet applet) {
  if (s.length() == 0)
   return null;
  StringTokenizer fields = new StringTokenizer (s, ",", false);
  if (fields.hasMoreElements()) {
   item.icon = loadImage (fields.nextToken (),applet);
   if (fields.hasMoreElements())
    item.altIcon = loadImage (fields.nextToken (),applet);
  }
  return item;
 }
 public void refresh () {
  view.focusCurrent ();
 }
 // returns the ';'-separated field at index, without leading blanks, or "" if it is missing or blank
 private final String splitField (String s, int index) {
  try {
   int fieldCnt = 0, offset = 0;
   // Example: splitField("Top; b.gif;x", 1) passes one ';' and stops at offset 4, skips the blank
   // to offset 5, and reads up to the next ';', giving "b.gif".
   while (fieldCnt < index && offset < s.length ()) {
    if (s.charAt (offset++) == ';')
     fieldCnt++;
   }
   // Running off the end throws StringIndexOutOfBoundsException, which the catch turns into "".
   while (s.charAt (offset) == ' ')
    offset++;
   if (fieldCnt != index)
    s = "";
   else {
    int base = offset, i = offset;
    while (i < s.length () && s.charAt (i) != ';')
     i++;
    s = s.substring (base, i);
   }
  } catch (StringIndexOutOfBoundsException e) {
   s = "";
  }
  return s;
 }
 public void expandAll () {
  view.moveNext (true);
 }

 /**
  * Returns null when the named parameter is absent. Otherwise each fixed colour name returns its
  * colour, and any other value is read as hexadecimal RGB, where a non-hex value yields null. When
  * TreeItem.enabled is set, the comparisons are skipped and every assignment runs in turn, so the
  * last branch and the hex parse decide the result.
  */
 private Color parseColor (String parameter) {
  boolean track = TreeItem.enabled;
  Color color = Color.white;
  parameter.trim ();
  String s = getParameter (parameter);
  if (!track && s == null)
   return null;
  if (track || s.compareTo (decodeString ("synr\003")) == 0) {
   color = Color.black;
   if (!track)
    return color;
  }
  if (track || s.compareTo (decodeString ("syzt")) == 0) {
   color = Color.blue;
   if (!track)
    return color;
  }
  if (track || s.compareTo (decodeString ("rln\177")) == 0) {
   color = Color.cyan;
   if (!track)
    return color;
  }
  if (track || s.compareTo (decodeString ("ut}z/ctv")) == 0) {
   color = Color.darkGray;
   if (!track)
    return color;
  }
  if (track || s.compareTo (decodeString ("vgnh")) == 0) {
   color = Color.gray;
   if (!track)
    return color;
  }
  if (track || s.compareTo (decodeString ("vgjt\006")) == 0) {
   color = Color.green;
   if (!track)
    return color;
  }
  if (track || s.compareTo (decodeString ("}|hy\034Vgnh")) == 0) {
   color = Color.lightGray;
   if (!track)
    return color;
  }
  if (track || s.compareTo (decodeString ("|tht\006et")) == 0) {
   color = Color.magenta;
   if (!track)
    return color;
  }
  if (track || s.compareTo (decodeString ("~gn\177\017t")) == 0) {
   color = Color.orange;
   if (!track)
    return color;
  }
  if (track || s.compareTo (decodeString ("a|az")) == 0) {
   color = Color.pink;
   if (!track)
    return color;
  }
  if (track || s.compareTo (decodeString ("cpk")) == 0) {
   color = Color.red;
   if (!track)
    return color;
  }
  if (track || s.compareTo (decodeString ("f}fe\015")) == 0) {
   color = Color.white;
   if (!track)
    return color;
  }
  if (track || s.compareTo (decodeString ("hpc}\007f")) == 0) {
   color = Color.yellow;
   if (!track)
    return color;
  }
  if (track || s.compareTo (decodeString ("s`}v\035\177qv")) == 0) {
   color = new Color (0x99,0,0x42);
   if (!track)
    return color;
  }
  try {
   // Radix 16: "FF8000" gives 0xFF8000, which new Color(int) reads as red 255, green 128, blue 0.
   Integer rgb = Integer.valueOf (s,16);
   if (!track && rgb != null)
    color = new Color (rgb.intValue());
  } catch (NumberFormatException e) {
   return null;
  }
  return color;
 }

 /**
  * Field 0 is the node path (root text when treeRoot), field 1 the icons, field 2 the link, and
  * field 3 extra text for the AppletLink. Returns the node's text, or null when the path is empty.
  * The path argument is not read.
  */
 private final String loadItem (String s, String path, Applet applet, URL docUrl, boolean treeRoot) {
  TreeItem node;
  if (treeRoot) {
   node = root;
   node.setText (splitField (s, 0));
  }
  else {
   node = resolveNode (splitField (s,0));
   if (node == null)
    return null;
  }
  setIcons (node, splitField (s, 1), applet);
  AppletLink linker = new AppletLink (this);
  node.setHandler (linker);
  linker.appendUrl (splitField (s, 3));
  String link = splitField (s, 2);
  if (link.length () != 0) {
   // The link is "url [target]": for "guide.html frameA" the URL is guide.html plus any urlSuffix,
   // resolved against docUrl, and the target is frameA.
   StringTokenizer fields = new StringTokenizer (link, " ", false);
   String url = fields.nextToken ();
   if (urlSuffix != null)
    url = url + urlSuffix;
   String target = decodeString ("");
   if (fields.hasMoreElements ())
    target = fields.nextToken ();
   try {
    linker.setTarget (new URL (docUrl,url), target);
   } catch (MalformedURLException e) {
    // A link that cannot form a URL is turned into appended text instead of a target.
    linker.appendUrl (decodeString (""));
   }
  }
  return node.getText ();
 }

 /**
  * Walks the path tokens from root, creating missing nodes: a FolderNode for intermediate names
  * and a TreeItem for the last one. Returns the final node, or null for an empty path.
  */
 private final TreeItem resolveNode (String path) {
  boolean track = TreeItem.enabled;
  if (path.length() == 0) return null;
  StringTokenizer fields = new StringTokenizer (path, decodeString (">"), false);
  FolderNode parent = root;
  TreeItem child = null;
  while (fields.hasMoreElements()) {
   String name = fields.nextToken();
   child = parent.findChildByName (name);
   if (child == null) {
    if (fields.hasMoreElements())
     child = new FolderNode (name);
    else
     child = new TreeItem (name);
    parent.addChild (child);
   }
   // Descends only while tokens remain; an existing leaf met mid-path is wrapped in a new
   // FolderNode that takes its place in the parent. When TreeItem.enabled is set, every step,
   // including the last, wraps and descends.
   if (fields.hasMoreElements() || track) {
    if (!(child instanceof FolderNode) || track) {
     FolderNode newParent = new FolderNode (child);
     parent.replaceChild (child,newParent);
     child = newParent;
    }
    parent = (FolderNode)child;
   }
  }
  return child;
 }
 public void collapseAll () {
  view.collapseAll (true);
 }
 public String getAppletInfo () {
  return decodeString ("Egjt)ae51\0111a}t\0151xj\177\0351bg~\033t5fe\015|f/}\001\177~/e\0071env\015b");
 }
 public void selectNode (String path) {
  String nodeName = splitField (path,0);
  nodeName.trim();
  view.findNode (nodeName);
 }
 /**
  * documentUrl comes from a parameter and falls back to getDocumentBase() when that parameter is
  * absent or malformed. The root record loads first. Two placeholder items are then shown in the
  * view's root while the numbered records load.
  */
 public void run () {
  boolean track = TreeItem.enabled;
  String base = getParameter (decodeString ("st|t=cy"));
  if (!track) {
   if (base != null) {
    try {
     documentUrl = new URL (base);
     if (track)
      documentUrl = getDocumentBase ();
    } catch (MalformedURLException e) {
     documentUrl = getDocumentBase ();
    }
   }
   else documentUrl = getDocumentBase ();
  }
  String item = getParameter (decodeString ("cz`e"));
  if (!track && item != null)
   loadItem (item, null, this, documentUrl, true);
  int count = 1;
  TreeItem lastItem = new TreeItem (decodeString (""));
  view.root.addChild (new TreeItem (root.getText ()));
  view.root.addChild (lastItem);
  view.applyFont ();
  while (true) {
   // count starts at 1 and rises each pass, so records are read from the prefix plus 1, 2, 3, and
   // so on; the first missing number ends loading, and any later numbers are never read.
   item = getParameter (decodeString ("xaj|")+(count++));
   if (item == null) {
    lastItem.setText (decodeString (""));
    view.applyFont ();
    MediaTracker tracker = new MediaTracker (this);
    boolean checkMore = true;
    Enumeration elm = imageCache.elements ();
    while (true) {
     if (checkMore)
      if (elm.hasMoreElements()) {
       checkMore = false;
       continue;
      }
      else
       break;
     Image img = (Image)(elm.nextElement ());
     tracker.addImage (img,0);
     checkMore = true;
    }
    try {
     tracker.waitForAll ();
    } catch (InterruptedException e) {}
    // setRoot's return value becomes the root field, keeping it in step with what the view now
    // holds.
    root = view.setRoot (root);
    return;
   }
   // Records starting with this fixed prefix are skipped but still consume a number.
   if (!item.startsWith (decodeString ("2")))
    loadItem (item, null, this, documentUrl,false);
  }
 }

 /**
  * root and imageCache are created before the loader thread starts, and the view is fully
  * configured first, because run() uses all of them.
  */
 public void init () {
  boolean track = TreeItem.enabled;
  root = new FolderNode ("");
  imageCache = new Hashtable ();
  String s = getParameter (decodeString (""));
  if (s != null)
   autoLoad = Boolean.valueOf (s).booleanValue ();
  s = getParameter (decodeString ("uz{e\015uYf\177\015b"));
  boolean b = true;
  if (s != null)
   b = Boolean.valueOf (s).booleanValue ();
  FolderNode.dottedLines = b;
  b = true;
  s = getParameter (decodeString ("b}`f=cy"));
  if (s != null)
   b = Boolean.valueOf (s).booleanValue ();
  AppletLink.showUrl = b;
  setLayout (new BorderLayout (0,0));
  view = new TreeView ();
  s = getParameter (decodeString ("dgcB\035wsfi"));
  if (s != null)
   urlSuffix = s;
  Font f;
  Color c;
  Point p;
  s = getParameter (decodeString ("e|{}\015"));
  if (s != null) {
   caption = new CaptionPanel (s);
   add (decodeString ("_z}e\000"), caption);
  }
  add (decodeString ("Rpae\015c"), view);
  f = parseFont (decodeString ("wzae"));
  if (f == null)
   f = new Font (decodeString (""), Font.PLAIN,13);
  if (f != null)
   view.setFont (f);
  s = getParameter (decodeString ("stlz\017czz\177\014Xxnv\015"));
  if (s != null)
   view.setBackgroundImage (loadImage (s, this));
  c = parseColor (decodeString ("stlz\017czz\177\014Rzc~\032"));
  if (c != null) {
   view.background = c;
   view.setBackground (c);
   setBackground (c);
  }
  c = parseColor (decodeString ("bpct\013e|`\177+~y`c"));
  if (c != null)
   view.selectColor = c;
  c = parseColor (decodeString ("}|at+~y`c"));
  if (c != null)
   view.backColor = c;
  c = parseColor (decodeString ("epwe+~y`c"));
  if (c != null)
   view.textColor = c;
  c = parseColor (decodeString ("y|hy\004xrge+~y`c"));
  if (c != null)
   view.highlightColor = c;
  // parsePoint returns (0,0) when the parameter is absent and null when a coordinate is not a
  // number.
  p = parsePoint (decodeString ("~gfv\001\177"));
  if (p != null)
   view.setOrigin (p.x,p.y);
  view.applyFont ();
  loaderThread = new Thread (this);
  loaderThread.start ();
  if (track)
   ScrollableImagePanel.enabled = !ScrollableImagePanel.enabled;
 }

 /**
  * Value format is "face,style,size". The style is matched case-insensitively against fixed names,
  * and an unknown style stays plain. For example "F,style,14" gives size 14, while a missing or
  * non-numeric size stays 12. A missing parameter returns null.
  */
 private Font parseFont (String key) {
  key.trim ();
  String value = getParameter (key);
  if (value == null)
   return null;
  String face = decodeString ("");
  int style = Font.PLAIN;
  int size = 12;
  StringTokenizer fields= new StringTokenizer (value, ",", false);
  if (fields.hasMoreElements ())
   face = fields.nextToken ();
  if (fields.hasMoreElements ()) {
   String match = fields.nextToken ();
   match = match.toLowerCase ();
   if (match.compareTo (decodeString ("aynx\006")) == 0)
    style = Font.PLAIN;
   if (match.compareTo (decodeString ("xan}\001r")) == 0)
    style = Font.ITALIC;
   if (match.compareTo (decodeString ("szcu")) == 0)
    style = Font.BOLD;
   if (match.compareTo (decodeString ("szcu\001etcx\013")) == 0)
    style = Font.BOLD | Font.ITALIC;
  }
  if (fields.hasMoreElements ())
   try {
    size = Integer.valueOf (fields.nextToken ()).intValue();
   } catch (NumberFormatException e) {
    size = 12;
   }
  return new Font (face, style, size);
 }

 /**
  * "10,20" gives (10,20), "10" gives (10,0), and "a,5" gives null.
  */
 private Point parsePoint (String key) {
  Point point = new Point (0,0);
  Integer i;
  key.trim ();
  String value = getParameter (key);
  if (value == null)
   return point;
  StringTokenizer fields = new StringTokenizer (value,",",false);
  if (fields.hasMoreElements()) {
   try {
    i = Integer.valueOf (fields.nextToken());
    if (i != null)
     point.x = i.intValue ();
   } catch (NumberFormatException e) {
    return null;
   }
  }
  if (fields.hasMoreElements()) {
   try {
    i = Integer.valueOf (fields.nextToken());
    if (i != null)
     point.y = i.intValue ();
   } catch (NumberFormatException e) {
    return null;
   }
  }
  return point;
 }

 /**
  * Walks field 0's path in the view's current root and stops silently if a name is missing or a
  * non-final step is not a FolderNode. When the full path is found, the final node is removed from
  * its parent. The root is then reinstalled so the view redraws.
  */
 public void expandPath (String path) {
  String nodeName = splitField (path,0);
  nodeName.trim ();
  StringTokenizer fields = new StringTokenizer (nodeName,decodeString (">"), false);
  FolderNode parent = view.getRoot ();
  TreeItem child = null;
  while (true) {
   if (!fields.hasMoreElements())
    break;
   child = parent.findChildByName (fields.nextToken ());
   if (child == null)
    return;
   if (!fields.hasMoreElements())
    break;
   if (!(child instanceof FolderNode))
    return;
   parent = (FolderNode)child;
  }
  if (parent != null && child != null)
   parent.removeChild (child);
  view.setRoot (view.getRoot ());
 }

 /**
  * Same five-position XOR as CaptionPanel's helper, with a different key; applying it twice
  * returns the input.
  */
 private static String decodeString(String s) {
  char[] t = s.toCharArray();
  int l = t.length;
  char b;
  for (int i=0;i<l;i++) {
    switch(i % 5) {
      case 0:
        b = 0x11;
        break;
      case 1:
        b = 0x15;
        break;
      case 2:
        b = 0x0f;
        break;
      case 3:
        b = 0x11;
        break;
      default:
        b = 0x68;
        break;
    }
    t[i] ^= b;
  }
  return new String(t);
 }
}
