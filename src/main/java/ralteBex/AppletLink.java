/*
 * Holds a URL, a target frame name and a status text for an applet. open shows the text in the
 * applet's status bar, then asks the applet context to show the URL in that target. setTarget
 * stores the URL and rebuilds the text through appendUrl.
 */
package ralteBex;

import java.applet.Applet;
import java.net.URL;

public class AppletLink {
	/**
	 * Static, so this switches URL appending for every instance at once.
	 */
	public static boolean showUrl = true;

	public void setTarget(URL url, String target) {
		this.url = url;
		this.target = target;
		appendUrl(this.displayText);
	}
	public void showDocument(){if(url!=null)applet.getAppletContext().showDocument(url,target);}
	
	public void appendUrl(String displayText) {
		if (displayText != null) {
			this.displayText = displayText;
		}

		if (url != null && showUrl) {
			// With no earlier text the result is the URL alone; otherwise a decoded separator goes
			// between the text and the URL.
			if (this.displayText == null)
				this.displayText = "";
			else
				this.displayText = this.displayText.concat(decode("f\000&"));
			this.displayText = this.displayText.concat(url.toString());
		}
	}

	public void open() {
		applet.showStatus(displayText);
		showDocument();
	}

	String displayText;
	URL url;
	String target;
	Applet applet;

	public AppletLink(Applet applet) {
		this.applet = applet;
	}
	/**
	 * XORs each char with one of five fixed keys, picked by the char's position modulo 5.
	 */
	private static String decode(String s){char[]array=s.toCharArray();for(int loop=0;loop<array.length;loop++){final char c=array[loop];int k;switch(loop%5){case 0:k=70;break;case 1:k=45;break;case 2:k=6;break;case 3:k=5;break;default:k=81;break;}array[loop]=(char)(c^k);}return new String(array);}
}
