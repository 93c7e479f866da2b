package com.ralnoro.analytics.eminer.visuals;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JButton;

/**
 * A narrow button for table cells, such as the "..." button beside a property value: no extra
 * margin and no wider than its text needs.
 */
public class SmallButton extends JButton
{
	private static final long serialVersionUID = 1L;

	public SmallButton()
	{
		super();
		setMargin(new Insets(0, 2, 0, 2));
		setFocusPainted(false);
	}

	public SmallButton(String text)
	{
		this();
		setText(text);
	}

	public Dimension getPreferredSize()
	{
		Dimension d = super.getPreferredSize();
		return new Dimension(Math.max(d.width, 20), d.height);
	}
}
