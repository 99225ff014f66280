/*
 * Draws a one-line bold caption on a raised light-gray bar, and sizes the panel to exactly one row
 * of that font plus padding, so a layout gives it a fixed height at whatever width it offers.
 */
package ralteBex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;

class CaptionPanel extends Panel {
 public String label;
 private int lineHeight;
 private int descent;
 public CaptionPanel (String s) {
  Font font = new Font (decodeString (""),Font.BOLD,13);
  FontMetrics metrics = getFontMetrics (font);
  // Full row height for the bold 13-point font; getMinimumSize and getPreferredSize add 4 pixels
  // to this, and paint uses descent to place the baseline.
  lineHeight = metrics.getLeading () + metrics.getMaxAscent () + metrics.getMaxDescent ();
  descent = metrics.getMaxDescent ();
  label = s;
 }
 public void paint (Graphics g) {
  if (g == null)
   return;
  Dimension d = getSize ();
  // The incoming colour and font are saved and restored at the end, so the caller's Graphics state
  // is unchanged after painting.
  Color foreground = g.getColor ();
  g.setColor (Color.lightGray);
  g.fill3DRect (0,0,d.width,d.height,true);
  g.setColor (Color.black);
  Font boldFont = new Font (decodeString (""), Font.BOLD, 13);
  Font normalFont = g.getFont();
  g.setFont (boldFont);
  // The baseline sits descent + 2 pixels above the bottom edge, so descenders stay inside the bar;
  // for example, with height 24 and descent 4 it is drawn at y = 18.
  g.drawString (label,6,d.height - descent - 2);
  g.setFont (normalFont);
  g.setColor (foreground);
 }
 public Dimension getMinimumSize () {
  return new Dimension (1, lineHeight + 4);
 }
 public Dimension getPreferredSize () {
  Dimension d = getSize ();
  // Width follows the current size, so only the height is dictated by the caption.
  return new Dimension (d.width,lineHeight + 4);
 }

 /**
  * XORs each character with a key that repeats every five positions, so applying it twice returns
  * the input.
  */
 private static String decodeString(String s) {
  char[] t = s.toCharArray();
  int l = t.length;
  char b;
  for (int i=0;i<l;i++) {
    switch(i % 5) {
      case 0:
        b = 0x20;
        break;
      case 1:
        b = 0x51;
        break;
      case 2:
        b = 0x3d;
        break;
      case 3:
        b = 0x41;
        break;
      default:
        b = 0x2a;
        break;
    }
    t[i] ^= b;
  }
  return new String(t);
 }
}
