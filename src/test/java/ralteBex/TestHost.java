/*
 * Acts as both stub and context for a TreeApp under test, answering its parameter lookups from a
 * map and recording the pages and status text it asks for. The constructor fills the parameters;
 * start() puts the applet in a Frame, runs init and start, waits for the applet's private loader
 * thread through reflection, then takes the last child component as the view. Tests read statuses
 * and documents after driving the applet, and call stop() to dispose the window. The remaining
 * context methods answer with null or nothing.
 */
package ralteBex;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/** The tests' host: hands parameters to the applet and records what it shows and opens. */
class TestHost implements AppletStub, AppletContext {
 final Map<String, String> params = new HashMap<> ();
 final List<String> statuses = new ArrayList<> ();
 final List<String> documents = new ArrayList<> ();
 final Frame frame = new Frame ();
 TreeApp app;
 TreeView view;

 /**
  * Takes alternating names and values, so ("title", "Menu") maps title to Menu; a repeated name
  * keeps its last value, and an odd count throws at the final name.
  */
 TestHost (String... nameValues) {
  for (int i = 0; i < nameValues.length; i += 2)
   params.put (nameValues[i], nameValues[i + 1]);
 }

 /** Starts the applet in a window as the host does and waits for its loader thread. */
 TreeApp start () throws Exception {
  app = new TreeApp ();
  // The stub must be set before init, because Applet.getParameter goes through it to the params
  // map.
  app.setStub (this);
  frame.add (app);
  frame.setBounds (0, 0, 240, 200);
  frame.setVisible (true);
  app.init ();
  app.start ();
  frame.validate ();
  // Reads the private loaderThread field; if it is renamed, getDeclaredField throws and every test
  // fails here.
  Field f = TreeApp.class.getDeclaredField ("loaderThread");
  f.setAccessible (true);
  Thread loader = (Thread) f.get (app);
  // Waits at most ten seconds, so a hung loader fails the test instead of blocking it.
  loader.join (10000);
  if (loader.isAlive ())
   throw new AssertionError ("the loader thread did not end");
  // Assumes the view is the last child added; component 0 is read as the caption panel in the
  // tests.
  view = (TreeView) app.getComponent (app.getComponentCount () - 1);
  return app;
 }

 void stop () {
  frame.dispose ();
 }

 public boolean isActive () { return true; }
 public URL getDocumentBase () { return url ("http://docs.test/site/page.html"); }
 public URL getCodeBase () { return url ("http://docs.test/applet/"); }
 public String getParameter (String name) { return params.get (name); }
 public AppletContext getAppletContext () { return this; }
 public void appletResize (int width, int height) {}

 public AudioClip getAudioClip (URL url) { return null; }
 /** Every icon is a 16 x 16 image. */
 public Image getImage (URL url) { return new BufferedImage (16, 16, BufferedImage.TYPE_INT_RGB); }
 public Applet getApplet (String name) { return null; }
 public Enumeration<Applet> getApplets () { return new Vector<Applet> ().elements (); }
 public void showDocument (URL url) { documents.add (url.toString ()); }
 public void showDocument (URL url, String target) { documents.add (url + " " + target); }
 public void showStatus (String status) { statuses.add (status); }
 public void setStream (String key, InputStream stream) {}
 public InputStream getStream (String key) { return null; }
 public Iterator<String> getStreamKeys () { return null; }

 /**
  * Turns the checked MalformedURLException into an AssertionError so the fixed base URLs can be
  * used in one-line methods.
  */
 private static URL url (String s) {
  try {
   return new URL (s);
  } catch (java.net.MalformedURLException e) {
   throw new AssertionError (e);
  }
 }
}
