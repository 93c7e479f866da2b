package com.ralnoro.analytics.spkviewer.visuals;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * The desktop pane of the viewer windows. Besides the usual desktop it lays its visible frames
 * out as tiles or as a cascade.
 */
public class EMDesktop extends JDesktopPane
{
	/** Whether the frames were last tiled; the desktop keeps them tiled when frames come and go. */
	protected boolean isTiled;

	/** Whether the frames were last cascaded. */
	protected boolean isCascaded;

	private static final long serialVersionUID = 1L;

	/** The offset between two frames of a cascade. */
	private static final int CASCADE_OFFSET = 24;

	public EMDesktop()
	{
		super();
		// Outline drag mode paints only an outline while a frame is dragged, and moves the frame
		// once, when the drag ends.
		setDragMode(JDesktopPane.OUTLINE_DRAG_MODE);
	}

	/** The frames that are shown and not iconified, in the desktop's order. */
	protected JInternalFrame[] getTileableFrames()
	{
		JInternalFrame[] all = getAllFrames();
		List<JInternalFrame> frames = new ArrayList<JInternalFrame>();
		for (int i = 0; i < all.length; i++) {
			// Hidden and iconified frames are left out, so they keep their own bounds.
			if (all[i].isVisible() && !all[i].isIcon())
				frames.add(all[i]);
		}
		return frames.toArray(new JInternalFrame[frames.size()]);
	}

	/**
	 * Lays the shown frames out in a grid of equal tiles that fills the desktop: as many columns
	 * as the square root of the count, and rows to hold the rest.
	 */
	public void tile()
	{
		isTiled = true;
		isCascaded = false;
		JInternalFrame[] frames = getTileableFrames();
		int count = frames.length;
		if (count == 0)
			return;
		Dimension size = getSize();
		Insets in = getInsets();
		int width = size.width - in.left - in.right;
		int height = size.height - in.top - in.bottom;
		// A desktop that has not been laid out yet has no room, so the frames stay as they are.
		// The tiled flag is still set.
		if (width <= 0 || height <= 0)
			return;
		// For example, 5 frames give 3 columns and 2 rows. The first row holds 3 frames, each a
		// third of the width, and the last row holds 2, each half the width.
		int cols = (int) Math.ceil(Math.sqrt(count));
		int rows = (int) Math.ceil((double) count / cols);
		int index = 0;
		for (int r = 0; r < rows; r++) {
			// the last row shares its width among the frames that are left
			int inRow = Math.min(cols, count - index);
			int w = width / inRow;
			int h = height / rows;
			for (int c = 0; c < inRow; c++, index++) {
				JInternalFrame f = frames[index];
				// The frame is unmaximized before setBounds, so that the restore cannot replace
				// the bounds set next.
				restore(f);
				f.setBounds(in.left + c * w, in.top + r * h, w, h);
			}
		}
		revalidate();
		repaint();
	}

	/** Lays the shown frames out one over the other, each a step down and right of the last. */
	public void cascade()
	{
		isCascaded = true;
		isTiled = false;
		JInternalFrame[] frames = getTileableFrames();
		int count = frames.length;
		if (count == 0)
			return;
		Dimension size = getSize();
		// For example, 5 frames on an 800x600 desktop are each 704x504. A frame is never smaller
		// than 100 on either axis.
		int w = Math.max(100, size.width - CASCADE_OFFSET * (count - 1));
		int h = Math.max(100, size.height - CASCADE_OFFSET * (count - 1));
		// The frames are walked from last to first, so frames[0] gets the largest offset and is
		// brought to the front last, ending on top.
		for (int i = count - 1, step = 0; i >= 0; i--, step++) {
			JInternalFrame f = frames[i];
			restore(f);
			f.setBounds(step * CASCADE_OFFSET, step * CASCADE_OFFSET, w, h);
			f.toFront();
		}
		revalidate();
		repaint();
	}

	private void restore(JInternalFrame f)
	{
		if (f.isMaximum()) {
			try {
				// A veto leaves the frame maximized, and it is still given the new bounds.
				f.setMaximum(false);
			} catch (java.beans.PropertyVetoException e) {
				// the frame keeps its state
			}
		}
	}
}
