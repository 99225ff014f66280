/*
 * A tree node that keeps child TreeItems in a Vector and lays them out, paints them, hit-tests
 * them and moves through them in visible order. moveTo must run before getBounds, getHeight,
 * hitTest or draw are useful, because it fills the subtree rectangle they read, stacking children
 * under the label when expanded. measure sizes the indent from the icon, then recurses.
 * getNextNode and getPreviousNode recurse through nested folders and, with expand set, open
 * folders on the way. Collapsing a folder also collapses its nested folders.
 */
package ralteBex;

import java.awt.Color;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;
import java.util.Enumeration;
import java.util.Vector;

public class FolderNode extends TreeItem {
	
	/**
	 * Returns the TreeItem rectangle rather than this class's subtree rectangle; draw and hitTest
	 * use its height to centre the expand box on the label.
	 */
	public Rectangle getTextBounds() {return(super.getBounds());}

	public void measure(FontMetrics fm, ImageObserver io) {
		super.measure(fm, io);
		if (getIcon() != null) {
			// Half the icon width, with values below 1 replaced by 4 and values above 15 capped: a
			// 40-pixel icon gives 20, capped to 15, so levelIndent becomes 25.
			iconWidth = getIcon().getWidth(io) / 2;
			if (iconWidth < 1)
				iconWidth = 4;
			else if (iconWidth > 15)
				iconWidth = 15;
			levelIndent = iconWidth + 10;
		}
		rowHeight = (fm.getLeading() + fm.getMaxAscent() + fm.getMaxDescent()) / 2;
		// Children are measured with the same metrics, so the whole subtree shares one font size.
		Enumeration e = getChildren();
		while (e.hasMoreElements()) {
			((TreeItem) e.nextElement()).measure(fm, io);
		}
	}

	public TreeItem findChildByName(String search) {
		// Only direct children are searched, ignoring case, and the first match wins.
		if (search == null) return null;
		TreeItem item;
		Enumeration e = getChildren();
		while (e.hasMoreElements()) {
			item = (TreeItem) e.nextElement();
			if (search.equalsIgnoreCase(item.getText()))
				return item;
		}
		return null;
	}

	public void draw(Graphics g, TreeView view, int state) {
		if (isExpanded() && (state & DRAW_CHILDREN) != 0) {
			super.draw(g, view, state | DRAW_EXPANDED);
			// The connector column sits iconWidth right of the folder's left edge; parentX/parentY
			// mark where the next vertical segment starts, first just under this folder's row.
			int x = bounds.x + iconWidth;
			int y = bounds.y + super.getHeight();
			int parentX = x;
			int parentY = y;
			Enumeration e = getChildren();
			while (e.hasMoreElements()) {
				TreeItem ti = (TreeItem) e.nextElement();
				ti.draw(g, view, state);
				Color oldColor = g.getColor();
				// Connectors use the view's backColor, and the caller's colour is restored after
				// each child.
				g.setColor(view.backColor);
				if (ti instanceof FolderNode) {
					FolderNode fn = (FolderNode) ti;
					y = fn.getBounds().y + fn.getTextBounds().height / 2;
					// expand/collapse box: a minus, plus a vertical stroke when collapsed
					g.drawRect(x - 4, y - 4, 8, 8);
					g.drawLine(x - 2, y, x + 2, y);
					
					if (!fn.isExpanded())
						g.drawLine(x, y - 2, x, y + 2);
					// The stub starts at the box's right edge and ends at the child indent; the
					// vertical segment stops at the box top, so the next one resumes at its bottom
					// edge (y + 4).
					drawHorizontalLine(g, x - 4 + 8, y, x + (levelIndent - iconWidth));
					drawVerticalLine(g, parentX, parentY, y - 4);
					parentY = y + 4;
				} else {
					y = ti.getBounds().y + ti.getHeight() / 2;
					drawVerticalLine(g, x, parentY, y);
					drawHorizontalLine(g, x, y, x + (levelIndent - iconWidth));
					parentY = y;
				}
				g.setColor(oldColor);
			}
		} else {
			// When children are not painted, the expanded state is still passed on to the
			// superclass.
			if (isExpanded()) state |= DRAW_EXPANDED;
			super.draw(g, view, state);
		}
	}
	/**
	 * Static, so it affects every folder; when true, lines are plotted as single pixels two apart.
	 */
	public static boolean dottedLines = false;
	int levelIndent = 20;
	int iconWidth = 4;
	int rowHeight = 10;
	boolean expanded;
	/**
	 * Filled in by moveTo and returned by getBounds, getWidth and getHeight.
	 */
	Rectangle bounds;
	Vector children;

	/**
	 * Adds the same child objects to a new Vector, so both folders hold the same children.
	 */
	public FolderNode(FolderNode node) {
		super(node);
		expanded = node.isExpanded();
		bounds = new Rectangle();
		children = new Vector();
		Enumeration e = node.getChildren();
		while (e.hasMoreElements()) {
			addChild(e.nextElement());
		}
	}

	public FolderNode(TreeItem ti) {
		super(ti);
		expanded = false;
		bounds = new Rectangle();
		children = new Vector();
	}

	public FolderNode(String text) {
		super(text);
		expanded = false;
		bounds = new Rectangle();
		children = new Vector();
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean value) {
		expanded = value;
		if (value)
			return;
		// collapsing a folder also collapses all nested folders
		TreeItem item;
		Enumeration e = getChildren();
		while (e.hasMoreElements()) {
			item = (TreeItem) e.nextElement();
			if (item instanceof FolderNode)
				((FolderNode) item).setExpanded(false);
		}
	}

	public TreeItem removeChild(TreeItem treeitem) {
		// Only direct children are removed; null means the item was not one.
		if (children.removeElement(treeitem))
			return treeitem;
		return null;
	}

	public TreeItem replaceChild(TreeItem oldItem, TreeItem newItem) {
		int pos = children.indexOf(oldItem);
		if (pos != -1) {
			children.setElementAt(newItem, pos);
			return oldItem;
		}
		return null;
	}

	/**
	 * Returns the item after the child at childpos: an expanded, non-empty folder yields its first
	 * child, otherwise the next sibling, otherwise null so the caller moves up. An out-of-range
	 * childpos leaves childItem null.
	 */
	protected TreeItem getNextChild(int childpos, boolean expand) {
		TreeItem childItem = null;
		if (expand)
			setExpanded(expand);
		try {
			childItem = (TreeItem) children.elementAt(childpos);
		} catch (ArrayIndexOutOfBoundsException ex) {
		}
		if (childItem instanceof FolderNode) {
			TreeItem treeitem = ((FolderNode) childItem).getNextNode(
					childItem, expand);
			if (treeitem != childItem)
				return treeitem;
		}
		if (children.size() > childpos + 1) {
			try {
				childItem = (TreeItem) children.elementAt(childpos + 1);
			} catch (ArrayIndexOutOfBoundsException ex) {
				childItem = null;
			}
			return childItem;
		}
		return null;
	}

	/**
	 * Follows last children down to the bottom visible item; with expand set, every folder on the
	 * path is opened. A collapsed or empty folder returns itself.
	 */
	public TreeItem getLastDescendant(boolean expand) {
		if (isExpanded() || expand) {
			if (isLeaf()) {
				return this;
			}
			if (expand)
				setExpanded(expand);
			TreeItem item = (TreeItem) children.lastElement();
			if (item instanceof FolderNode) {
				item = ((FolderNode) item).getLastDescendant(expand);
			}
			return item;
		}
		return this;
	}

	/**
	 * Only one level deep, since the first child comes right after its parent whatever its type.
	 */
	public TreeItem getFirstDescendant(boolean expand) {
		if (isExpanded() || expand) {
			if (isLeaf()) {
				return this;
			}
			if (expand)
				setExpanded(expand);
			return (TreeItem) children.firstElement();
		}
		return this;
	}

	public Enumeration getChildren() {
		return children.elements();
	}

	/**
	 * Returns the item after treeitem in this subtree. Null means treeitem was not found, or this
	 * folder is collapsed or empty. treeitem itself means it is last here, so the caller takes the
	 * next item after this folder.
	 */
	public TreeItem getNextNode(TreeItem treeitem, boolean expand) {
		if (treeitem == this)
			return getFirstDescendant(expand);
		boolean dontSearch;
		if (isExpanded() || expand)
			dontSearch = isLeaf();
		else
			dontSearch = true;
		if (dontSearch)
			return null;
		int i = children.indexOf(treeitem);
		if (i != -1) {
			TreeItem item = getNextChild(i, expand);
			if (item == null)
				item = treeitem;
			return item;
		}
		TreeItem item;
		Enumeration e = getChildren();
		while (e.hasMoreElements()) {
			item = (TreeItem) e.nextElement();
			if (item instanceof FolderNode) {
				item = ((FolderNode) item).getNextNode(treeitem, expand);
				if (item != null && expand)
					setExpanded(expand);
				// Example: for children [B, C[D]], C.getNextNode(D) returns D, since D is C's last
				// item, so the search moves on to C's next sibling, or returns D again when C is
				// last.
				if (item == treeitem) {
					if (e.hasMoreElements())
						item = (TreeItem) e.nextElement();
					else
						return treeitem;
					return item;
				}
				if (item == null)
					continue;
				return item;
			}
		}
		return null;
	}

	/**
	 * Checks the label first, then each child recursively, then a 10x10 square around each nested
	 * folder's 8x8 expand box.
	 */
	public TreeItem hitTest(int pointx, int pointy) {
		if (!bounds.inside(pointx, pointy))
			return null;
		TreeItem hit = super.hitTest(pointx, pointy);
		if (hit == null) {
			TreeItem item;
			Rectangle iconRect = new Rectangle(10, 10);
			TreeItem nestedItem;
			iconRect.x = bounds.x + iconWidth - 4;
			Enumeration e = getChildren();
			while (e.hasMoreElements()) {
				item = (TreeItem) e.nextElement();
				nestedItem = item.hitTest(pointx, pointy);
				if (nestedItem != null)
					return nestedItem;
				// a click on a nested folder's expand box hits that folder
				if (item instanceof FolderNode) {
					FolderNode fn = (FolderNode) item;
					iconRect.y = fn.getBounds().y + fn.getTextBounds().height / 2 - 4;
					if (iconRect.inside(pointx, pointy))
						return item;
				}
			}
			return null;
		}
		return this;
	}

	public void addChild(Object item) {
		children.addElement(item);
	}

	public boolean handleAction(int id, Event evt) {
		if (evt != null) {
			// a click outside the label toggles the folder
			if (!super.getBounds().inside(evt.x, evt.y)) {
				setExpanded(!expanded);
				return true;
			}
		}
		// For other actions the superclass gets a null event; EVENT_ACTIVATE also toggles.
		super.handleAction(id, null);
		if (id == EVENT_ACTIVATE) {
			setExpanded(!expanded);
			return true;
		}
		return false;
	}

	/**
	 * The first child's predecessor is this folder; for a later child it is the previous sibling,
	 * or that sibling's last visible descendant if it is a folder.
	 */
	protected TreeItem getPreviousChild(int childpos, boolean expand) {
		TreeItem childItem = null;
		if (childpos <= 0)
			return this;
		if (childpos - 1 >= 0) {
			try {
				childItem = (TreeItem) children.elementAt(childpos - 1);
			} catch (ArrayIndexOutOfBoundsException ex) {
			}
			if (childItem != null)
				if (childItem instanceof FolderNode) {
					childItem = ((FolderNode) childItem).getLastDescendant(
							expand);
				}
			return childItem;
		}
		return null;
	}

	/**
	 * Mirrors getNextNode: null when treeitem is not found here or this folder is collapsed or
	 * empty.
	 */
	public TreeItem getPreviousNode(TreeItem treeitem, boolean expand) {
		if (treeitem == this)
			return treeitem;
		boolean dontSearch;
		if (isExpanded() || expand)
			dontSearch = isLeaf();
		else
			dontSearch = true;
		if (dontSearch)
			return null;
		int i = children.indexOf(treeitem);
		if (i != -1)
			return getPreviousChild(i, expand);
		TreeItem item;
		Enumeration e = getChildren();
		while (e.hasMoreElements()) {
			item = (TreeItem) e.nextElement();
			if (item instanceof FolderNode) {
				FolderNode fn = (FolderNode) item;
				TreeItem ti = fn.getPreviousNode(treeitem, expand);
				if (ti == treeitem)
					return getPreviousChild(children.indexOf(fn),
							expand);
				if (ti == null)
					continue;
				if (expand)
					setExpanded(expand);
				return ti;
			}
		}
		return null;
	}

	/**
	 * In dotted mode, pixels are plotted from y1 in steps of 2 while y1 is below y2, so nothing is
	 * drawn when y1 >= y2.
	 */
	void drawVerticalLine(Graphics g, int x, int y1, int y2) {
		if (dottedLines)
			while (y1 < y2) {
				g.drawLine(x, y1, x, y1);
				y1 += 2;
			}
		else
			g.drawLine(x, y1, x, y2);
	}

	public int getHeight() {
		return bounds.height;
	}

	public boolean isLeaf() {
		return children.isEmpty();
	}

	/**
	 * Expanded example: label 50x12, children 40x12 and 70x30, levelIndent 20 give width
	 * max(50,70)+20 = 90 and height 12+12+30 = 54.
	 */
	public Rectangle moveTo(int pointx, int pointy) {
		if (!isExpanded()) {
			Rectangle r = super.moveTo(pointx, pointy);
			// Fields are copied so getBounds keeps returning the same Rectangle object.
			bounds.x = r.x;
			bounds.y = r.y;
			bounds.width = r.width;
			bounds.height = r.height;
			return bounds;
		}
		bounds.x = pointx;
		bounds.y = pointy;
		Rectangle r = super.moveTo(pointx, pointy);
		int width = r.width;
		int height = r.height;
		int x = pointx + levelIndent;
		Enumeration e = getChildren();
		while (e.hasMoreElements()) {
			TreeItem item = (TreeItem) e.nextElement();
			r = item.moveTo(x, pointy + height);
			if (r.width > width)
				width = r.width;
			height += r.height;
		}
		bounds.width = width + levelIndent;
		bounds.height = height;
		return bounds;
	}

	public int getWidth() {
		return bounds.width;
	}

	void drawHorizontalLine(Graphics g, int x1, int y, int x2) {
		if (dottedLines)
			while (x1 < x2) {
				g.drawLine(x1, y, x1, y);
				x1 += 2;
			}
		else
			g.drawLine(x1, y, x2, y);
	}

	/**
	 * Returns the live rectangle, which later moveTo calls change.
	 */
	public Rectangle getBounds() {
		return bounds;
	}
}
