// Stand-in for the platform's image view: a component that shows one image loaded from a resource path.
package com.ralnoro.swing.visuals;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

public class ImageView extends JComponent {

	private Class relativeSourceClass;
	private String source;
	private Image image;

	public ImageView() {
	}

	/** Class whose loader (and package, for relative names) resolves the image source. */
	public void setRelativeSourceClass(Class cls) {
		relativeSourceClass = cls;
	}

	/** Loads the image named by source; a source that cannot be found leaves the view blank. */
	public void setSource(String source) {
		this.source = source;
		image = null;
		if (source != null) {
			URL url = null;
			Class cls = relativeSourceClass != null ? relativeSourceClass : ImageView.class;
			url = cls.getResource(source);
			if (url == null) {
				ClassLoader cl = cls.getClassLoader();
				if (cl != null)
					url = cl.getResource(source.startsWith("/") ? source.substring(1) : source);
			}
			if (url != null)
				image = new ImageIcon(url).getImage();
		}
		revalidate();
		repaint();
	}

	public String getSource() {
		return source;
	}

	public Dimension getPreferredSize() {
		if (isPreferredSizeSet() || image == null)
			return isPreferredSizeSet() ? super.getPreferredSize() : new Dimension(0, 0);
		return new Dimension(Math.max(0, image.getWidth(this)), Math.max(0, image.getHeight(this)));
	}

	protected void paintComponent(Graphics g) {
		if (isOpaque()) {
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		if (image != null)
			g.drawImage(image, 0, 0, this);
	}
}
