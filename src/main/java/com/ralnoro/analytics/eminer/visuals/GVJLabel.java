/*
 * A label that prints as exactly one page, scaled evenly so the whole label fits inside the page's
 * printable area.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JLabel;

class GVJLabel extends JLabel implements Printable {
	private static final long serialVersionUID = 1L;

	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
		if ((graphics == null) || (pageFormat == null)) {
			return Printable.NO_SUCH_PAGE;
		}

		if (pageIndex == 0) {
			Graphics2D g2 = (Graphics2D) graphics;
			// Moves the origin to the printable area so the page margins are skipped.
			g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

			Dimension d = getSize();
			// The smaller ratio is used for both axes to keep the aspect ratio: a 468x648 area and
			// a 234x100 label give ratios 2 and 6.48, so the scale is 2.
			double scaleX = pageFormat.getImageableWidth() / d.width;
			double scaleY = pageFormat.getImageableHeight() / d.height;
			double scale = Math.min(scaleX, scaleY);

			AffineTransform defaultXfm = g2.getTransform();
			AffineTransform xfm = new AffineTransform(defaultXfm);
			xfm.scale(scale, scale);
			g2.setTransform(xfm);

			paint(g2);

			return Printable.PAGE_EXISTS;
		}

		// Any page after the first reports NO_SUCH_PAGE, which ends the print job.
		return Printable.NO_SUCH_PAGE;
	}
}
