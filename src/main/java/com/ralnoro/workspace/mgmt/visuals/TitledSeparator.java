/*
 * Shows a title label at the left, followed by a horizontal separator that stretches over the rest
 * of the panel's width, 6 pixels from the label.
 */
package com.ralnoro.workspace.mgmt.visuals;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class TitledSeparator extends JPanel {

    private static final long serialVersionUID = 1L;

    public TitledSeparator(String title) {
        super(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        add(new JLabel(title), gbc);
        gbc = new GridBagConstraints();
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 6, 0, 0);
        add(new JSeparator(), gbc);
    }
}
