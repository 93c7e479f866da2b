/*
 * Swing layout with the same shape as the advisor page. A read-only pane that renders HTML fills
 * the top row and stretches with the panel. A row below holds two radio buttons and a button. The
 * shown code attaches no listeners, resource strings or option defaults.
 */
package com.ralnoro.analytics.eminer.visuals.dswizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;
import javax.swing.text.html.HTMLEditorKit;

public class DSAdvisorPanel extends JPanel {
    private JButton btnAdvanced;
    private ButtonGroup buttonGroup1;
    private JPanel cmpPanel;
    private JPanel msgPanel;
    private JRadioButton rdoAdvanced;
    private JRadioButton rdoBasic;
    private JTextPane txtMessage;

    public DSAdvisorPanel() {
        initComponents();
    }

    private void initComponents() { //GEN-BEGIN:initComponents
        buttonGroup1 = new ButtonGroup();
        msgPanel = new JPanel();
        txtMessage = new JTextPane();
        cmpPanel = new JPanel();
        rdoBasic = new JRadioButton();
        rdoAdvanced = new JRadioButton();
        btnAdvanced = new JButton();

        setLayout(new GridBagLayout());

        msgPanel.setLayout(new BorderLayout());

        // Uses a fixed grey background instead of a colour taken from another component.
        txtMessage.setBackground(new Color(204, 204, 204));
        txtMessage.setEditable(false);
        // With HTMLEditorKit installed, text set on the pane later is read as HTML markup.
        txtMessage.setEditorKit(new HTMLEditorKit());
        msgPanel.add(txtMessage, BorderLayout.CENTER);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 20, 20, 20);
        add(msgPanel, gridBagConstraints);

        rdoBasic.setText("jRadioButton1");
        cmpPanel.add(rdoBasic);

        rdoAdvanced.setText("jRadioButton2");
        cmpPanel.add(rdoAdvanced);

        btnAdvanced.setText("jButton1");
        cmpPanel.add(btnAdvanced);

        // Row 1 has no weight, so extra height goes to the message row, and the bottom inset
        // leaves 40 pixels below the controls.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 0, 40, 0);
        add(cmpPanel, gridBagConstraints);
    }

    //GEN-END:initComponents
}
