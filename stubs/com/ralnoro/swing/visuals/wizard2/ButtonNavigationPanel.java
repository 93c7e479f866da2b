// Stand-in for the platform's wizard button bar: Back, Next/Finish, Cancel and Help buttons whose commands go to the wizard.
package com.ralnoro.swing.visuals.wizard2;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ButtonNavigationPanel extends JPanel implements ActionListener {

	public static final String BACK = "Back";
	public static final String NEXT_FINISH = "Next/Finish";
	public static final String CANCEL = "Cancel";
	public static final String HELP = "Help";

	private final Wizard wizard;
	private final Map<String, JButton> buttons = new LinkedHashMap<String, JButton>();
	private final Map<String, Component> gaps = new LinkedHashMap<String, Component>();

	public ButtonNavigationPanel(Wizard wizard) {
		super(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		this.wizard = wizard;
		addButton("< Back", BACK, 0, -1);
		addButton("Next >", NEXT_FINISH, 0, -1);
		addButton("Cancel", CANCEL, 10, -1);
		addButton("Help", HELP, 0, -1);
	}

	/** Returns the button with the given action command, or null. */
	public JButton getButton(String command) {
		return buttons.get(command);
	}

	/**
	 * Adds a button whose action command goes to the wizard.
	 * @param gap pixels of space put before the button
	 * @param index position among the panel's components, or -1 for the end
	 */
	public JButton addButton(String text, String command, int gap, int index) {
		removeButton(command);
		JButton b = new JButton(text);
		b.setActionCommand(command);
		b.addActionListener(this);
		buttons.put(command, b);
		int pos = index < 0 || index > getComponentCount() ? getComponentCount() : index;
		if (gap > 0) {
			Component strut = Box.createHorizontalStrut(gap);
			gaps.put(command, strut);
			add(strut, pos++);
		}
		add(b, pos);
		revalidate();
		repaint();
		return b;
	}

	/** Removes the button with the given action command. */
	public void removeButton(String command) {
		JButton b = buttons.remove(command);
		if (b != null) {
			b.removeActionListener(this);
			remove(b);
		}
		Component gap = gaps.remove(command);
		if (gap != null)
			remove(gap);
		revalidate();
		repaint();
	}

	public void actionPerformed(ActionEvent e) {
		if (wizard != null)
			wizard.handleButtonCommand(e.getActionCommand());
	}
}
