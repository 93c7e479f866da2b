/*
 * Modal-capable status dialog for a node run started from a CodeNodeFrame. While the run is going,
 * it shows a status line and a Stop button, and updateStatus changes the text. setCompleted swaps
 * Stop for OK and View Results. Every button reports back to the parent frame by disabling its
 * stop controls; OK and results also re-enable its run controls and hide the dialog.
 */
package com.ralnoro.analytics.eminer.visuals.codenode;

import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class CodeNodeRunStatusDialog extends JDialog {

    protected CodeNodeFrame parent;

    protected JLabel statusLabel;

    protected JPanel statusPanel;

    protected JPanel buttonPanel;

    protected JButton stopButton;

    protected JButton okButton;

    protected JButton resultsButton;
    

    /**
     * @param owner
     * @param node
     * @param modal
     */
    public CodeNodeRunStatusDialog(CodeNodeFrame owner, String node, boolean modal) {
        super(owner, modal);
        parent = owner;
        initComponents();
        setTitle(RB.getString("runstatus.dialog.title.txt") + node);
        setSize(300, 150);
        // The window close box does nothing, so the user leaves the dialog only through its
        // buttons, which update the frame's run and stop controls.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        VisualUtilities.center(this, owner);
    }

    protected void initComponents() {
        statusLabel = new JLabel();
        statusPanel = new JPanel();
        statusPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        statusPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        statusPanel.add(statusLabel);
        
        stopButton = new JButton(RB.getString("runstatus.stop.button.txt"));
        stopButton.addActionListener( new
                ActionListener() {

                    // The frame's stop menu item and button are disabled first, and then the
                    // parent's stopNodeRun is called; the dialog stays visible.
                    public void actionPerformed(ActionEvent e) {
                        parent.stopNodeMenuItem().setEnabled(false);
                        parent.stopNodeButton().setEnabled(false);
                        stopNodeRun();
                    }
        });
        
        okButton = new JButton(RB.getString("runstatus.ok.button.txt"));
        okButton.addActionListener( new
                ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        parent.stopNodeMenuItem().setEnabled(false);
                        parent.stopNodeButton().setEnabled(false);
                        
                        parent.runNodeButton.setEnabled(true);
                        parent.runNodeMenuItem.setEnabled(true);
                        setVisible(false);
                    }
        });
        
        // The results button comes from the frame's createToolBarButton for NodeAction.RESULTS and
        // is shown as text only, with a fixed 69x23 preferred size. The listener added here resets
        // the frame's run and stop controls and hides the dialog, the same as OK does.
        resultsButton = parent.createToolBarButton(NodeAction.RESULTS);
        resultsButton.setText(RB.getString("button.viewresults.txt"));
        resultsButton.setIcon(null);
        resultsButton.setPreferredSize( new java.awt.Dimension(69, 23) );
        resultsButton.addActionListener(new
                ActionListener() {

                    public void actionPerformed(ActionEvent e) {
                        parent.stopNodeMenuItem().setEnabled(false);
                        parent.stopNodeButton().setEnabled(false);
                        
                        parent.runNodeButton.setEnabled(true);
                        parent.runNodeMenuItem.setEnabled(true);
                        setVisible(false);
                    }
        });
        
        buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(stopButton);
        
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(statusPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    }
    
    protected void stopNodeRun() {
        parent.stopNodeRun();
    }
    
    
    public void updateStatus(String status) {
        statusLabel.setText(status);
    }
    
    /**
     * removeAll clears the Stop button first, so calling this twice still leaves just OK and the
     * results button.
     */
    public void setCompleted() {
        buttonPanel.removeAll();
        buttonPanel.add(okButton);
        buttonPanel.add(resultsButton);
    }
}
