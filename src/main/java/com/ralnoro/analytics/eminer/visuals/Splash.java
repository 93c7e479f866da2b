package com.ralnoro.analytics.eminer.visuals;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

/**
 * The start-up screen: the splash image in a borderless window centered on the screen, shown as
 * soon as it is built and kept until the caller disposes it. A missing image gives a blank one
 * of the usual size.
 */
public class Splash extends JWindow
{
	private static final long serialVersionUID = 1L;

	public Splash(URL image, Frame owner)
	{
		super(owner);
		ImageIcon icon = null;
		if (image != null)
		{
			icon = new ImageIcon(image);
			if (icon.getIconWidth() <= 0)
				icon = null;
		}
		if (icon == null)
			icon = new ImageIcon(new BufferedImage(480, 300, BufferedImage.TYPE_INT_ARGB));
		JLabel label = new JLabel(icon);
		label.setBorder(BorderFactory.createEtchedBorder());
		getContentPane().add(label, BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
		toFront();
	}
}
