package com.ralnoro.analytics.eminer.visuals;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * Provides a JPanel that can paint an image that scales with the panel size.
 */

public class ScalableImageView extends JPanel
{

	private Image _image;

	public ScalableImageView(Image image)
	{
		_image = image;
	}

	public void paint(Graphics g)
	{
		// base size on current component dimensions
		int width = getWidth();
		int height = getHeight();

		// scale image dimensions with component
		Image image = _image.getScaledInstance(width, height, Image.SCALE_SMOOTH);

		Graphics2D g2d = (Graphics2D) g;
		// With a null transform the image is drawn at the panel's origin, unscaled further.
		g2d.drawImage(image, null, null);

		// clean up
		g2d.dispose();
	}

}
