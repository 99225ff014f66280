package ralteBex;

import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

/**
 *	TreeItem - represents a single item.  Used as the leaf node
 *	of the tree.
 *
 *	Appearance: Icon + Content
 */

public class TreeItem {

	/**
	 *	global types and attributes.
	 */

	static final int	EVENT_ACTIVATE		=	1;
	static final int	EVENT_FOCUS			=	2;
	static final int	EVENT_HOVER			=	3;

	static final int        DRAW_CHILDREN                   =       1;
	static final int        DRAW_HIGHLIGHT                  =       2;
	static final int        DRAW_CLEAR                      =       4;
	static final int        DRAW_EXPANDED                   =       8;

	String				text;
	Image				icon;
	Image				altIcon;		// Drawn instead of icon when highlighted.
	AppletLink			handler;		// Notified on focus or activation.
	Rectangle			bounds;

	// Accessors.

	public AppletLink getHandler()
	{
		return handler;
	}

	public void setHandler(AppletLink l)
	{
		handler = l;
	}

	/**
	 *	Measure text string in given context to compute layout size.
	 */

	public void measure(FontMetrics fm, ImageObserver o)
	{
	int	width = 0, height = 0;

		width += 4;

		if (icon != null) {
			width += icon.getWidth(o);
			height = icon.getHeight(o);
		}

		width += fm.stringWidth(text);
		int textHeight = fm.getMaxAscent() + fm.getMaxDescent() + fm.getLeading();

		if (height < textHeight) height = textHeight;

		bounds.width = width;
		bounds.height = height;
	}

	/**
	 *	Draw item; mode selects background clearing and highlighting.
	 */

	public void draw(Graphics g, TreeView w, int mode)
	{
		int xPos = bounds.x;
		int yPos = bounds.y;

		if ((mode & DRAW_CLEAR) > 0)
			w.paintRegion(g, bounds);
		else
		{
			if ((mode & DRAW_HIGHLIGHT) > 0)
				w.paintRegion(g, bounds);
		}

		// Manage icon image & render if present.

		Image i = icon;

		if (i != null) 
		{
			int w1 = i.getWidth(w);
			int h1 = i.getHeight(w);

			if (w1 > 0 && h1 > 0) 
			{
				if (altIcon != null) 
				{
					if ((mode & DRAW_HIGHLIGHT) > 0)
						i = altIcon;
				}

				g.drawImage(i, xPos, yPos+(bounds.height-h1)/2, w);
				xPos += w1;
			}
		}

		// Highlighted items with text get the selection background.

		if ((mode & DRAW_HIGHLIGHT) > 0 && text.length() != 0) 
		{
			g.setColor(w.selectColor);
			g.fillRect(xPos, bounds.y, bounds.width-(xPos-bounds.x), bounds.height);
			g.setColor(w.highlightColor);
		}
		else
			g.setColor(w.textColor);

		g.drawString(text, xPos+2, bounds.y+(bounds.height-g.getFontMetrics().getHeight())/2+g.getFontMetrics().getAscent());
	}

	/**
	 *	Item constructor
	 */

	public TreeItem(String t)
	{
		text = t;
		bounds = new Rectangle();
	}

	/**
	 *	Clone constructor.
	 */

	public TreeItem(TreeItem source)
	{
		text = source.getText();
		icon = source.getIcon();
		handler = source.getHandler();

		bounds = new Rectangle();
		bounds.setBounds(source.getBounds());

		altIcon = source.getAltIcon();
	}

	// Accessors.

	public Image getIcon()
	{
		return icon;
	}

	public void setIcon(Image img)
	{
		icon = img;
	}

	/**
	 *	Check if item lies at given coordinate.
	 */

	public TreeItem hitTest(int x, int y)
	{
		if (bounds.inside(x, y)) return this;

		return null;
	}

	/**
	 *	Override with desired behavior for this action.
	 */

	public boolean handleAction(int mode, Event e)
	{
		if (handler != null && (mode == EVENT_FOCUS || mode == EVENT_ACTIVATE)) {
			handler.open();
		}

		return false;
	}

	public String getText()
	{
		return text;
	}

	public void setText(String t)
	{
		text = t;
	}

	public Image getAltIcon()
	{
		return altIcon;
	}

	public int getHeight()
	{
		return bounds.height;
	}

	public void setAltIcon(Image img)
	{
		altIcon = img;
	}

	/**
	 *	Move item to position (x, y) and return its bounds.
	 *
	 *	@parameters	x		X-position for top-left corner.
	 *				y		Y-position for top-left corner.
	 */

	public Rectangle moveTo(int x, int y)
	{
		bounds.move(x, y);

		return bounds;
	}

	public int getWidth()
	{
		return bounds.width;
	}

	public Rectangle getBounds()
	{
		return bounds;
	}

	static boolean enabled;
}
