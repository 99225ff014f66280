package ralteBex;

import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.StringTokenizer;

/**
 *	TreeView client widget.
 */

public class TreeView extends ScrollableImagePanel {

	FolderNode		root;
	TreeItem			current = null;		// Selected tree item.
	TreeItem			pressed = null;		// Current mousedown button data.
	int			clickState;

	int			originX;
	int			originY;

	/* Tree view colors. */

	public Color	backColor;
	public Color	selectColor;
	public Color	textColor;
	public Color	highlightColor;

	/**
	 *	Handle keyboard navigation.
	 */

	public boolean keyDown(Event e, int key)
	{
        if (key == Event.UP) {
			movePrevious(false);
			return false;
        } else if (key == Event.DOWN) {
			moveNext(false);
			return false;
        } else if (key == Event.LEFT) {

			if (current instanceof FolderNode) {
			FolderNode parent = (FolderNode)current;
				if (parent.isExpanded()) {
					parent.setExpanded(false);
					updateLayout();
				}
			}
			return false;

        } else if (key == Event.ENTER || key == Event.RIGHT) {
			if (current.handleAction(TreeItem.EVENT_ACTIVATE, null)) {
				updateLayout();
				scrollToVisible(current.getBounds());
			}
			return false;
		}

		return true;
	}

	/**
	 *	Get root item of tree.
	 */

	public FolderNode getRoot()
	{
		return root;
	}

	/**
	 *	Attach or replace root item in TreeView.  Returns the
	 *	previously attached root item.
	 */

	public FolderNode setRoot(FolderNode r)
	{
	FolderNode old;

		old = root;

		root = r;
		current = null;
		pressed = null;
		clickState = 0;

		current = root;

		applyFont();

		return old;
	}

	/**
	 *	Measure item dimensions in current font and update layout.
	 */

	public void applyFont()
	{
	Font		f = getFont();

		if (f == null) {
			f = new Font(xorString(""), Font.PLAIN, 13);
			if (f != null) this.setFont(f);
		}

		root.setExpanded(true);
		root.measure(getFontMetrics(f), this);
	    updateLayout();
	}

	/**
	 *	Select new item and handle scrolling for it.
	 */

// Dont scroll selected item in window if it is already visible.

	public void selectNode(TreeItem item)
	{
	Graphics	g;

		if (current != item) {

			if ((g = getBufferGraphics()) == null) return;

			item.draw(g, this, TreeItem.DRAW_HIGHLIGHT);

			// Restore previous selected node.

			if (current != null) {
				current.draw(g, this, TreeItem.DRAW_CLEAR);
			}

			current = item;

			// Scroll to the item; repaint here only if no scrolling happened.

			if (scrollToVisible(current.getBounds()) == false) refresh();

			current.handleAction(TreeItem.EVENT_HOVER, null);
		}
	}

	/**
	 *	Update layout to reflect changes in configuration.
	 */

	public void updateLayout()
	{
	Rectangle	bounds;
	Graphics	g;

		bounds = root.moveTo(originX, originY);

		setSize(bounds.x + bounds.width, bounds.y + bounds.height);

		if ((g = getBufferGraphics()) == null) return;

		/* Paint full update into bitmap buffer. */

		paintBackground(g);
		root.draw(g, this, TreeItem.DRAW_CHILDREN);

		if (current != null) {
			current.draw(g, this, TreeItem.DRAW_HIGHLIGHT);
		}

		refresh();
	}

	/**
	 *	Create a tree view with a new root folder.
	 */

	public TreeView()
	{
		root = new FolderNode(xorString(""));

		current = root;
		clickState = 0;

		backColor = Color.lightGray;
		selectColor = new Color(0, 0, 128);
		textColor = Color.black;
		highlightColor = Color.white;

		originX = originY = 1;

		this.setBackground(background);
	}

	/*********************************************************/
	/*************       INPUT HANDLING         **************/
	/*********************************************************/


	/**
	 *	On release over the pressed item, perform its action; otherwise
	 *	restore the pressed item's look.
	 */

	public boolean mouseUp(Event e, int x, int y)
	{
	TreeItem	n;
	Graphics	g;

		if (pressed == null) return true;

		// Look for clicked node.

		n = root.hitTest(x + offsetX, y + offsetY);

		if (n != pressed) {

			if ((g = getBufferGraphics()) == null) return true;

			pressed.draw(g, this, TreeItem.DRAW_CLEAR);

		}
		else
		{
			e.x += offsetX;
			e.y += offsetY;

			if (e.clickCount > 1) {
				clickState = TreeItem.EVENT_ACTIVATE;
			}

			boolean m = n.handleAction(clickState, e);

			if (m) {
				current = n;
				updateLayout();
				scrollToVisible(n.getBounds());
			}
			else
				selectNode(n);

			clickState = TreeItem.EVENT_FOCUS;
			pressed = null;

			return true;
		}

		refresh();

		return true;
	}

	/* Send a focus action to the current item. */

	public void focusCurrent()
	{
		if (current != null) current.handleAction(TreeItem.EVENT_FOCUS, null);
	}

	/**
	 *	Keyboard navigation methods.
	 */

	public void moveNext(boolean open)
	{
	TreeItem	n = null;

		if ((n = root.getNextNode(current, open)) != null) {
			if (open) updateLayout();
			selectNode(n);
		}
	}

	/**
	 *	When mouse is pressed, highlight the item under it and record
	 *	the click state.
	 */

	public boolean mouseDown(Event e, int x, int y)
	{
	Graphics	g;

		requestFocus();

		if ((pressed = root.hitTest(x + offsetX, y + offsetY)) == null) return true;

		if ((g = getBufferGraphics()) == null) return true;

		if (pressed != null) pressed.draw(g, this, TreeItem.DRAW_HIGHLIGHT);

		if (e.clickCount > 1) {
			clickState = TreeItem.EVENT_ACTIVATE;
		}
		else
			clickState = TreeItem.EVENT_FOCUS;

		refresh();

		return true;
	}

	/**
	 *	Find tree node by path; parent nodes must already exist.  Returns
	 *	reference to item, expands tree as necessary.
	 */

	public TreeItem findNode(String path)
	{
	StringTokenizer	tokens = new StringTokenizer(path, xorString("v"), false);
	TreeItem			result = null;
	FolderNode		parent = root;
	boolean			expanded = false;

		// Walk down tree matching items in the path.

		while (tokens.hasMoreElements()) {

			if (parent.isExpanded() == false) {
				parent.setExpanded(true);
				expanded = true;
			}

			result = parent.findChildByName(tokens.nextToken());

			if (result == null) {
				if (expanded) updateLayout();
				return null;
			}

			if (tokens.hasMoreElements() == false) break;

			if (result instanceof FolderNode == false) {
				// Item is not parent of further subtrees.
				if (expanded) updateLayout();
				return null;
			}

			parent = (FolderNode)result;
		}

		if (expanded) updateLayout();

		if (result != null) selectNode(result);

		return result;
	}

	/**
	 *	Collapse every folder below the root; a selection inside a
	 *	closed folder moves to that folder.
	 */

	public void collapseAll(boolean all)
	{
	Enumeration	e = root.getChildren();
	Rectangle	r = current.getBounds();

		while (e.hasMoreElements()) {
		TreeItem	item = (TreeItem)e.nextElement();

			if (item instanceof FolderNode) {
				if (item.getBounds().inside(r.x, r.y)) current = item;
				((FolderNode)item).setExpanded(false);
			}
		}

		updateLayout();
		scrollToVisible(current.getBounds());
	}

	/**
	 *	Set content top-left coordinates in the bitmap.
	 */

	public void setOrigin(int x, int y)
	{
		originX = x;
		originY = y;
	}

	/**
	 *	Keyboard navigation methods.
	 */

	public void movePrevious(boolean open)
	{
	TreeItem	n = null;

		if ((n = root.getPreviousNode(current, open)) != null) {
			if (open) updateLayout();
			selectNode(n);
		}
	}

	/**
	 *	Transient effects on mouse movement.
	 */

	public boolean mouseMove(Event e, int x, int y)
	{
	TreeItem	n = null;

		if ((n = root.hitTest(x + offsetX, y + offsetY)) != null) {
			n.handleAction(TreeItem.EVENT_HOVER, null);
		}

		return true;
	}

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
				c ^= 0x59;
				break;
			case 1:
				c ^= 0x42;
				break;
			case 2:
				c ^= 0x33;
				break;
			case 3:
				c ^= 0x08;
				break;
			default:
				c ^= 0x02;
				break;
			}

			chars[i] = c;
		}

		return new String(chars);
	}
}
