package com.ralnoro.workspace;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * A dialog with a main panel above OK, Cancel and Help buttons. onOK and onCancel decide whether
 * it closes and set the return value.
 */
public class WAStandardDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private static final int RETURN_OK = 1;
    private static final int RETURN_CANCEL = 2;

    /**
     * Starts as Cancel, so a dialog closed any way other than OK reports Cancel.
     */
    private int m_returnValue = RETURN_CANCEL;
    private String m_helpProduct;
    private String m_helpTopic;
    private JPanel m_buttons;
    private boolean m_built;

    /**
     * Modal, with an empty title.
     */
    public WAStandardDialog(Frame owner) {
        this(owner, "", true);
    }

    /**
     * Modal, with an empty title.
     */
    public WAStandardDialog(Dialog owner) {
        this(owner, "", true);
    }

    public WAStandardDialog(Frame owner, String title) {
        super(owner, title, true);
        init();
    }

    public WAStandardDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        init();
    }

    public WAStandardDialog(Dialog owner, String title, boolean modal) {
        super(owner, title, modal);
        init();
    }

    public WAStandardDialog(Dialog owner, String title, boolean modal, JComponent mainPanel) {
        this(owner, title, modal);
        setMainPanel(mainPanel);
    }

    private void init() {
        // The window's close box goes through onCancel, so a subclass returning false keeps the
        // dialog open.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                if (onCancel()) {
                    dispose();
                }
            }
        });
    }

    /** Puts the panel in the dialog above its OK, Cancel and Help buttons. */
    public void setMainPanel(JComponent mainPanel) {
        // Clears the content, so a second call replaces the earlier main panel. The button panel
        // is made only once and added back each time.
        getContentPane().removeAll();
        getContentPane().setLayout(new BorderLayout());
        // Insets are 12 top, 12 left, 0 bottom and 11 right, and replace any border the panel had.
        mainPanel.setBorder(BorderFactory.createEmptyBorder(12, 12, 0, 11));
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        if (m_buttons == null) {
            m_buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            JButton ok = new JButton(new AbstractAction("OK") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    if (onOK()) {
                        dispose();
                    }
                }
            });
            JButton cancel = new JButton(new AbstractAction("Cancel") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    if (onCancel()) {
                        dispose();
                    }
                }
            });
            m_buttons.add(ok);
            m_buttons.add(cancel);
            m_buttons.add(new JButton(createHelpAction()));
            // Enter presses OK.
            getRootPane().setDefaultButton(ok);
        }
        getContentPane().add(m_buttons, BorderLayout.SOUTH);
        // Packs after the content is added so the size fits it, then centres the dialog on its
        // owner.
        pack();
        setLocationRelativeTo(getOwner());
    }

    /** Makes the dialog's widgets; called once, when the dialog is first shown. */
    public void initialize() {
    }

    /** Lays out the widgets made by initialize; called once, right after it. */
    public void layoutWidgets() {
    }

    /** Shows the dialog, making and laying out its widgets the first time. */
    @SuppressWarnings("deprecation")
    public void show() {
        // The flag is set before the calls, so showing the dialog from inside initialize or
        // layoutWidgets does not build it again.
        if (!m_built) {
            m_built = true;
            initialize();
            layoutWidgets();
        }
        // For a modal dialog this blocks until the dialog is closed.
        super.show();
    }

    /** Called by OK; true closes the dialog with the OK result. */
    protected boolean onOK() {
        m_returnValue = RETURN_OK;
        return true;
    }

    /** Called by Cancel and by closing the window; true closes the dialog with the Cancel result. */
    protected boolean onCancel() {
        m_returnValue = RETURN_CANCEL;
        return true;
    }

    /** 1 when OK closed the dialog, 2 otherwise. */
    public int getReturnValue() {
        return m_returnValue;
    }

    public void setHelpProduct(String product) {
        m_helpProduct = product;
    }

    public void setHelpTopic(String topic) {
        m_helpTopic = topic;
    }

    /** The Help button's action: names the help topic of the dialog, no help set being installed on this machine. */
    protected Action createHelpAction() {
        return new AbstractAction("Help") {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                // The topic and product are read at click time, so setters called later still
                // apply. An unset one shows as "null".
                JOptionPane.showMessageDialog(WAStandardDialog.this, "No help is installed for topic \"" + m_helpTopic
                        + "\" of \"" + m_helpProduct + "\".", getTitle(), JOptionPane.INFORMATION_MESSAGE);
            }
        };
    }
}
