/*
 * Watches key presses on the controls of an MRQuerySelection and calls back into that selection
 * when Enter is pressed on a button; all other keys pass through untouched.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;

class MRQueryKeyHandler extends KeyAdapter {

		private MRQuerySelection mrQuery; 
		
		MRQueryKeyHandler(MRQuerySelection mrQuery) {
			super();
			this.mrQuery = mrQuery ;
		}
		
		// Enter in input fields is swallowed; Enter on a button submits or resets the query
		public void keyPressed(KeyEvent e) {
			if ((e.getKeyCode() == KeyEvent.VK_ENTER)
					&& ((e.getSource() instanceof JTextField )
							|| (e.getSource() instanceof JComboBox )
							|| (e.getSource() instanceof JList )
					)) {
				e.consume();

			} else if ((e.getKeyCode() == KeyEvent.VK_ENTER)
					&& (e.getSource() instanceof JButton)) {
				JButton button = (JButton) e.getSource();
				// Only a button whose action command equals SUBMIT_COMMAND submits; a button with
				// any other command resets the query on Enter.
				if (button.getActionCommand().equals(MRQuerySelection.SUBMIT_COMMAND)) {
					mrQuery.onSubmit();
					e.consume();
				} else {
					mrQuery.onReset();
					e.consume();
				}
			}
		}
	}
