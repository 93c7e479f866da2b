/*
 * Shows a modal dialog where a where clause is edited as free text, prefilled with the panel's
 * current clause. OK and Apply both hand the text to the panel's setCustom; Apply keeps the dialog
 * open, while OK then hides it. Cancel hides it without passing anything on. The title and button
 * labels are read from the resource bundle, with the English texts given in each call as
 * fallbacks.
 */
package com.ralnoro.analytics.eminer.visuals.tableeditor;

import com.ralnoro.analytics.eminer.visuals.ImageLoader;
import com.ralnoro.graphics.silk.ui.UIUtilities;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Dialog for entering a custom where clause.  Creates its widget with
 * the existing where clause.
 */
class EditDialog extends JDialog implements java.awt.event.ActionListener
{
    private static final long serialVersionUID = -5002500071056439851L;
    
    JTextArea text = null;
    JButton ok = null;
    JButton cancel = null;
    JButton apply = null;
    TableEditorWherePanel wherePanel = null;

    public EditDialog(TableEditorWherePanel panel, ResourceBundle rb)
    {
            super();
            // Because the dialog is modal, making it visible blocks the caller until a button
            // hides it.
            setModal(true);
            setTitle(ResourceLoader.getResourceString(
                                          rb,
                                          "WhereClausePanel.CustomDialogTitle.txt", "Enter a custom where clause"));
            setIconImage(ImageLoader.getIcon("EnterpriseMinerApp.gif", 16));

            wherePanel = panel;

            setSize(300,200);
            UIUtilities.center(this);

            text = new JTextArea();
            // Line wrapping keeps long clauses within the dialog's width, so the scroll pane only
            // needs to scroll vertically.
            text.setLineWrap(true);

            getContentPane().setLayout(new BorderLayout());
            getContentPane().add("Center", new JScrollPane(text));

            text.setText(panel.getWhereClause());

            JPanel pan = new JPanel(new FlowLayout(FlowLayout.RIGHT));

            apply  = new JButton(ResourceLoader.getResourceString(rb, "WhereClausePanel.Apply.txt", "Apply"));
            cancel = new JButton(ResourceLoader.getResourceString(rb, "WhereClausePanel.Cancel.txt", "Cancel"));
            ok     = new JButton(ResourceLoader.getResourceString(rb, "WhereClausePanel.OK.txt", "OK"));

            pan.add(ok);
            pan.add(cancel);
            pan.add(apply);

            getContentPane().add("South", pan);

            ok.addActionListener(this);
            cancel.addActionListener(this);
            apply.addActionListener(this);
        }

        /**
         * Any source other than Cancel counts as OK or Apply, so the text is passed on before OK
         * closes the dialog. Pressing Apply repeatedly passes the current text each time.
         */
        public void actionPerformed(java.awt.event.ActionEvent ae)
        {
            Object source = ae.getSource();

            if (source == cancel)
            {
                setVisible(false);
            }
            else
            {
                wherePanel.setCustom(text.getText());

                if (source == ok)
                {
                    setVisible(false);
                }
            }
        }
}
