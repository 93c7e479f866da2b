/*
 * An integer field with up and down arrow buttons that keep the value between a minimum and a
 * maximum. Pressing an arrow sets the shared step direction, takes one step at once and starts a
 * timer whose ticks call actionPerformed for further steps until the button is released.
 */
package com.ralnoro.workspace;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.plaf.basic.BasicArrowButton;

public class WASpinBox extends JPanel implements ActionListener {

    private static final long serialVersionUID = 1L;

    private final int m_min;
    private final int m_max;
    private final int m_delta;
    private final JTextField m_text;
    private final Timer m_timer;
    /**
     * Direction of the current press: 1 for up, -1 for down; each step moves the value by this
     * times the delta.
     */
    private int m_step;

    public WASpinBox(int min, int max, int initial, int delta, int period) {
        super(new BorderLayout());
        m_min = min;
        m_max = max;
        m_delta = delta;
        // The initial value is clamped, so initial 150 with a range of 0 to 100 shows 100.
        m_text = new JTextField(Integer.toString(clamp(initial)), 6);
        // Swing timers repeat by default, so this one fires every period milliseconds while a
        // button is held.
        m_timer = new Timer(period, this);
        JButton up = new BasicArrowButton(BasicArrowButton.NORTH);
        JButton down = new BasicArrowButton(BasicArrowButton.SOUTH);
        up.addMouseListener(new Repeater(1));
        down.addMouseListener(new Repeater(-1));
        JPanel buttons = new JPanel(new GridLayout(2, 1));
        buttons.add(up);
        buttons.add(down);
        add(m_text, BorderLayout.CENTER);
        add(buttons, BorderLayout.EAST);
    }

    private int clamp(int value) {
        return Math.max(m_min, Math.min(m_max, value));
    }

    public JTextField getTextField() {
        return m_text;
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        m_text.setEnabled(enabled);
    }

    /** One step of the held button; a text that is not a number restarts from the minimum. */
    public synchronized void actionPerformed(ActionEvent ev) {
        int value;
        try {
            value = Integer.parseInt(m_text.getText().trim());
        } catch (NumberFormatException e) {
            value = m_min;
        }
        // With min 0, max 10, delta 3 and step -1, a text of 2 becomes max(0, -1) = 0.
        m_text.setText(Integer.toString(clamp(value + m_step * m_delta)));
    }

    private class Repeater extends MouseAdapter {
        private final int m_direction;

        Repeater(int direction) {
            m_direction = direction;
        }

        public void mousePressed(MouseEvent e) {
            // A disabled spin box ignores presses, so neither the first step nor the timer starts.
            if (!isEnabled()) {
                return;
            }
            m_step = m_direction;
            actionPerformed(new ActionEvent(WASpinBox.this, ActionEvent.ACTION_PERFORMED, "step"));
            m_timer.start();
        }

        public void mouseReleased(MouseEvent e) {
            m_timer.stop();
        }
    }
}
