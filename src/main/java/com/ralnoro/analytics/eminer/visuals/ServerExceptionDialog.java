/*
 * Shows a MiningServerException in a resizable 500 by 300 dialog: its localized message as a label
 * across the top, and its log in a scrolling read-only text pane inside a titled, etched frame.
 * Both constructors only pick the owner window, then share setup. Cancel and Help are hidden, so
 * the dialog offers only its remaining buttons.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningServerException;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.border.Border;

class ServerExceptionDialog extends EMDialog
{
    public ServerExceptionDialog(MiningServerException e, Dialog dlg)
    {
        super(dlg);
        setup(e);
    }

    public ServerExceptionDialog(MiningServerException e, Frame frame)
    {
        super(frame);
        setup(e);
    }

    private void setup(MiningServerException e)
    {
        setTitle(RB.getString("titles.exceptions.em.txt"));
        setSize(500, 300);
        setResizable(true);

        final Border etched = BorderFactory.createEtchedBorder();
        final Border titled = BorderFactory.createTitledBorder(etched, RB.getString("labels.common.saslog.txt"));
        mainPanel.setBorder(titled);
        mainPanel.setLayout(new BorderLayout());
        final JLabel l = new JLabel(e.getLocalizedMessage());
        // The message goes straight onto the content pane's top edge, outside the titled log frame
        // held by mainPanel.
        getContentPane().add(l, BorderLayout.NORTH);
        final JTextPane jtp = new JTextPane();
        jtp.setText(e.getLog());
        jtp.setEditable(false);
        mainPanel.add(new JScrollPane(jtp));
        // Moves the caret back to the start after setText, so the scroll pane opens at the top of
        // the log.
        jtp.setCaretPosition(0);
        btnCancel.setVisible(false);
        btnHelp.setVisible(false);
    }
}
