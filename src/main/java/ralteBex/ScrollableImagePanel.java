package ralteBex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Scrollbar;

public class ScrollableImagePanel extends Panel {

	Scrollbar	hScrollbar;		// Scrollbars for the viewport.
	Scrollbar	vScrollbar;
	boolean		autoScroll = true;

	public int	offsetX;		// Bitmap offsets.
	public int	offsetY;

	// Viewport and image metrics.

	int			contentWidth = 0;		// Content bitmap dimensions.
	int			contentHeight = 0;

	Image		buffer;					// Bitmap for painting into.

	public Color		background;				// Default background color.
	Image		backgroundImage;		// Background texture.

	boolean dirty;
	boolean busy;

	public synchronized void reshape(int x, int y, int w, int h)
	{
		super.reshape(x, y, w, h);

		setSize(contentWidth, contentHeight);
		refresh();
	}

	public void setBackgroundImage(Image i)
	{
		backgroundImage = i;
	}

	/**
	 *	Create imagepanel.
	 */

	public ScrollableImagePanel()
	{
		this.detectPlatform();

		vScrollbar = new Scrollbar(Scrollbar.VERTICAL);
		hScrollbar = new Scrollbar(Scrollbar.HORIZONTAL);

		// Scrollbars are bound to container border.

		setLayout(new BorderLayout(0, 0));

		add(xorString("^C2\036"), vScrollbar);
		add(xorString("HM4\036!"), hScrollbar);

		background = Color.white;
	}

	/**
	 *	Paint an image; assumes size is up-to-date.
	 */

	public void paint(Graphics g)
	{
		if (buffer != null) {
			g.drawImage(buffer, -offsetX, -offsetY, background, this);
		}
	}

	/**
	 *	Fill the panel with the background color, then paint the buffer.
	 */

	public void update(Graphics g)
	{
		if (g == null) return;

		Rectangle r = new Rectangle(size());

		g.setColor(background);
		g.fillRect(r.x, r.y, r.width, r.height);

		paint(g);
	}

    /**
     *  Called when we detect a need to scroll the bitmap such
     *  that the specified rectangle is visible.
     *
     *	@return		True if the view was scrolled.
     */

    public boolean scrollToVisible(Rectangle r)
    {

    int		deltaX = 0, deltaY = 0;

        Rectangle bounds = getViewportRect();

		// Top and bottom edges of viewport and target.

		int top1 = bounds.y;
		int bottom1 = bounds.y + bounds.height;
		int top2 = r.y;
		int bottom2 = r.y + r.height;

		if (top1 < top2 && bottom1 < bottom2) {
			// Target extends below the viewport; a taller target keeps its top visible.
			if (bounds.height < r.height) bottom2 -= r.height - bounds.height;
			deltaY = bottom2 - bottom1;
		}
		else if (top1 > top2) deltaY = r.y - bounds.y;

		if (deltaX != 0 || deltaY != 0) {
			offsetX += deltaX;
			offsetY += deltaY;

			setSize(contentWidth, contentHeight);
			refresh();

			return true;
		}

		return false;
	}

	/**
	 * 	Get graphics for the buffer, using the panel's font.
	 */

	public Graphics getBufferGraphics()
	{
		if (buffer == null) return null;

		Graphics g = buffer.getGraphics();
		g.setFont(getFont());

		return g;
	}

	/**
	 *	Paint background in given region.
	 */

	public void paintRegion(Graphics g, Rectangle p)
	{
		g.setColor(background);
		g.fillRect(p.x, p.y, p.width, p.height);

		if (backgroundImage != null) {
			g.clipRect(p.x, p.y, p.width, p.height);
			g.drawImage(backgroundImage, 0, 0, this);
		}
	}

	/**
	 *	Set content size of image, create buffer for updating, and set bounds
	 *	of viewport based on current content size and absolute position. If
	 *	content is larger than the viewport, show scrollbars; otherwise don't.
	 */

	public void setSize(int w, int h)
	{
		if (w == 0) return;
		if (h == 0) return;

		// Content is at least as large as the background image.

		boolean layout = false;

		if (backgroundImage != null) {
			if (w < backgroundImage.getWidth(this)) w=backgroundImage.getWidth(this);
			if (h < backgroundImage.getHeight(this)) h=backgroundImage.getHeight(this);
		}

		if (w != contentWidth || h != contentHeight) {

			contentWidth = w;
			contentHeight = h;

			// Flush buffer and create a new one.

			if (buffer != null) buffer.flush();

			buffer = createImage(Math.max(1, contentWidth), Math.max(1, contentHeight));
		}

		// Nothing more to do until the panel has a size.

		Dimension currSize = size();

		if (currSize.width == 0) return;
		if (currSize.height == 0) return;

		// Set size of scrollbars and their visibility.

        Dimension hDim = hScrollbar.size();

            if (hDim.height != 0) {
				currSize.height -= hDim.height;
            }
            else
                currSize.height -= 10;

		if (contentHeight <= currSize.height) {
			offsetY = 0;		// Scroll to origin.
			if (vScrollbar.isVisible()) {
					vScrollbar.show(false);
					layout = true;
			}
		}
		else {
			int max = autoScroll ? contentHeight - currSize.height : contentHeight;
			vScrollbar.setValues(offsetY, currSize.height, 0, max);

			vScrollbar.setLineIncrement(15);
			vScrollbar.setPageIncrement(currSize.height/3);

			// Show the scrollbar, if neccessary.

			if (vScrollbar.isVisible() == false) {
					vScrollbar.show(true);
					layout = true;
			}
		}

		// Repeat for horizontal scrollbars.

		if (vScrollbar.isVisible()) {
        Dimension vDim = vScrollbar.size();

            if (vDim.width != 0) {
				currSize.width -= vDim.width;
            }
            else
                currSize.width -= 15;
		}

		if (contentWidth <= currSize.width) {
			offsetX = 0;		// Scroll to origin.
			if (hScrollbar.isVisible()) {
					hScrollbar.show(false);
					layout = true;
			}
		}
		else {
			int max = autoScroll ? contentWidth - currSize.width : contentWidth;

			hScrollbar.setValues(offsetX, currSize.width, 0, max);

			hScrollbar.setLineIncrement(15);
			hScrollbar.setPageIncrement(currSize.width/3);

			if (hScrollbar.isVisible() == false) {
					hScrollbar.show(true);
					layout = true;
			}
		}

		if (layout) layout();
	}

	/**
	 *	Paint background image and/or color.
	 */

	public void paintBackground(Graphics g)
	{
		g.setColor(background);
		g.fillRect(0, 0, contentWidth, contentHeight);

		if (backgroundImage != null) {
			g.drawImage(backgroundImage, 0, 0, this);
		}
	}

	/**
	 *	Repaint the panel from the buffer.
	 */

	public void refresh()
	{
	Graphics	g = getGraphics();

		update(g);
		if (g != null) g.dispose();
	}

	/**
	 *	Update scroll offsets when scrolling in the window.
	 */

	public boolean handleEvent(Event e)
	{
        if (e.target == hScrollbar) {

		switch (e.id) {

			case Event.SCROLL_ABSOLUTE: case Event.SCROLL_LINE_UP: case Event.SCROLL_LINE_DOWN:
			case Event.SCROLL_PAGE_UP: case Event.SCROLL_PAGE_DOWN:

			offsetX = (Integer)e.arg;
			break;
		}

			refresh();

			return true;

		} else if (e.target == vScrollbar) {

		switch (e.id) {

			case Event.SCROLL_ABSOLUTE: case Event.SCROLL_LINE_UP: case Event.SCROLL_LINE_DOWN:
			case Event.SCROLL_PAGE_UP: case Event.SCROLL_PAGE_DOWN:

			offsetY = (Integer)e.arg;
			break;
		}

			refresh();

			return true;
		}

		return super.handleEvent(e);
	}

	/**
	 *	Check a system property against known values and set autoScroll
	 *	accordingly.
	 *
	 *	@return		True if the property matches.
	 */

	public boolean detectPlatform()
	{
	String	property = System.getProperty(xorString("qC7\013gmG3\031 tL"));
	boolean supported = false;

		if (property.startsWith(xorString("*\014q")) ||
			property.equals(xorString("")) ||
			property.equals(xorString("")) ||
			property.equals(xorString("")) ||
			property.equals(xorString(""))) {
			supported = true;
		}

		autoScroll = supported;
		return supported;
	}

	/*****************************************************************/
	/***     Get bounds of window, adjusted for current position.  ***/
	/*****************************************************************/

	public Rectangle getViewportRect()
	{
	Rectangle bounds = new Rectangle(size());

		bounds.x = offsetX;
		bounds.y = offsetY;

		if (hScrollbar.isVisible()) {
		int scrollBarHeight = hScrollbar.size().height;

			bounds.height -= scrollBarHeight;
		}

		if (vScrollbar.isVisible()) {
		int scrollBarWidth = vScrollbar.size().width;

			bounds.width -= scrollBarWidth;
		}

		return bounds;
	}

	public static boolean enabled;

	/**
	 *	XOR decoder for the class's string constants.
	 */

	private static String xorString(String str)
	{
	char[]	chars = str.toCharArray();
	int		length = chars.length;

		for (int i = 0; i < length; i++) {

		char c = chars[i];

			switch (i % 5) {
			case 0:
				c ^= 0x1b;
				break;
			case 1:
				c ^= 0x22;
				break;
			case 2:
				c ^= 0x41;
				break;
			case 3:
				c ^= 0x6a;
				break;
			default:
				c ^= 0x49;
				break;
			}

			chars[i] = c;
		}

		return new String(chars);
	}
}
