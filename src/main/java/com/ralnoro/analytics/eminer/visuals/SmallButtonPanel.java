package com.ralnoro.analytics.eminer.visuals;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * A table cell editor made of a "..." button at the right of an empty cell; the listeners added
 * get the button's presses.
 */
public class SmallButtonPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	private final SmallButton button = new SmallButton("...");

	public SmallButtonPanel()
	{
		super(new BorderLayout());
		setBackground(Color.white);
		add(button, BorderLayout.EAST);
	}

	public void addActionListener(ActionListener l)
	{
		button.addActionListener(l);
	}
}
