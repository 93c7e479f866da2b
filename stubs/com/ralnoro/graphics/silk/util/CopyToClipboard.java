// Stand-in for the platform's chart copying: puts a component's picture on the system clipboard.
package com.ralnoro.graphics.silk.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;

public final class CopyToClipboard {

	private CopyToClipboard() {
	}

	public static void toClipboard(Component c) {
		int w = Math.max(1, c.getWidth()), h = Math.max(1, c.getHeight());
		final BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, w, h);
		c.paint(g);
		g.dispose();
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] { DataFlavor.imageFlavor };
			}

			public boolean isDataFlavorSupported(DataFlavor f) {
				return DataFlavor.imageFlavor.equals(f);
			}

			public Object getTransferData(DataFlavor f) throws UnsupportedFlavorException {
				if (!isDataFlavorSupported(f))
					throw new UnsupportedFlavorException(f);
				return img;
			}
		}, null);
	}
}
