package com.ralnoro.analytics.spkviewer.visuals;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Lays out the start page shown while no project is open: the side bar picture on the left, the
 * title at the top and, below it, the panel that the caller fills with its buttons.
 */
public class DefaultBackground
{
	private DefaultBackground()
	{
	}

	/**
	 * Lays the page out in the given panel and returns its center panel (a white panel with a
	 * BorderLayout) for the caller's content.
	 *
	 * @param page the panel that becomes the page
	 * @param title the title shown at the top; may be null or empty
	 * @param sideBar the side bar picture; may be null
	 */
	public static JPanel prepareBackground(JPanel page, String title, Icon sideBar)
	{
		// Clears earlier content, so preparing the same panel again does not add a second page.
		page.removeAll();
		page.setLayout(new BorderLayout());
		page.setBackground(Color.white);

		// A picture one pixel wide or less gets no side bar.
		if (sideBar != null && sideBar.getIconWidth() > 1) {
			JLabel side = new JLabel(sideBar);
			side.setVerticalAlignment(SwingConstants.TOP);
			page.add(side, BorderLayout.WEST);
		}

		JPanel content = new JPanel(new BorderLayout());
		content.setBackground(Color.white);
		// Margins of 20 pixels above and below and 30 to the sides.
		content.setBorder(BorderFactory.createEmptyBorder(20, 30, 20, 30));

		if (title != null && title.length() > 0) {
			JLabel titleLabel = new JLabel(title);
			Font f = titleLabel.getFont();
			// Bold and twice the label's usual size: a 12 point font becomes 24 point.
			titleLabel.setFont(f.deriveFont(Font.BOLD, f.getSize2D() * 2f));
			titleLabel.setForeground(new Color(0, 51, 102));
			titleLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 20, 0));
			content.add(titleLabel, BorderLayout.NORTH);
		}

		JPanel center = new JPanel(new BorderLayout());
		center.setBackground(Color.white);
		content.add(center, BorderLayout.CENTER);

		page.add(content, BorderLayout.CENTER);
		return center;
	}
}
