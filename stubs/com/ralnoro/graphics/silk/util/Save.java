// Stand-in for the platform's chart saving: writes a component's picture to an image file, type by extension.
package com.ralnoro.graphics.silk.util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

public final class Save {

	private Save() {
	}

	/** Paints the component into the file (png, gif, jpg or bmp by extension; png otherwise). */
	public static void saveAsImage(JComponent c, String path, int alignment) {
		try {
			write(c, path);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(c, e.getMessage(), "Save", JOptionPane.ERROR_MESSAGE);
		}
	}

	private static void write(JComponent c, String path) throws IOException {
		int w = Math.max(1, c.getWidth() > 0 ? c.getWidth() : c.getPreferredSize().width);
		int h = Math.max(1, c.getHeight() > 0 ? c.getHeight() : c.getPreferredSize().height);
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, w, h);
		if (c.getWidth() <= 0)
			c.setSize(w, h);
		c.paint(g);
		g.dispose();
		String lower = path.toLowerCase();
		String type = lower.endsWith(".gif") ? "gif" : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "jpg"
				: lower.endsWith(".bmp") ? "bmp" : "png";
		if (!ImageIO.write(img, type, new File(path)))
			throw new IOException("no writer for " + type);
	}
}
