// Stand-in for the platform's visual resources: image icons looked up by name among the class path images; a missing image gives a blank placeholder.
package com.ralnoro.visuals;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

public final class Resources {

	private static final String[] SUFFIXES = { "", ".gif", ".png" };

	private Resources() {
	}

	public static ImageIcon getImageIcon(String name) {
		for (String suffix : SUFFIXES) {
			URL url = Resources.class.getResource("images/" + name + suffix);
			if (url != null) {
				return new ImageIcon(url);
			}
		}
		return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
	}
}
