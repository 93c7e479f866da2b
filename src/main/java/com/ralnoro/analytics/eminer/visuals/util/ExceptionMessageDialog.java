/*
 * Shows a modal error dialog with an icon, a message, and OK and Details buttons, plus a detail
 * panel holding the throwable's stack trace, its direct cause's trace and the system properties.
 * Each constructor that takes a message stores it before calling initComponents. initComponents
 * builds the visible parts and the full detail text up front. The Details toggle later adds or
 * removes that panel through setDetailsVisible. Constructors given no owner create a new JFrame to
 * own the dialog, and those given a JFrame also set that frame's icon.
 */
package com.ralnoro.analytics.eminer.visuals.util;

import com.ralnoro.analytics.eminer.visuals.Main;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.border.Border;

/**
 * dialog box to show error messages
 */
public final class ExceptionMessageDialog extends JDialog {
    private static final long serialVersionUID = -6634522809116849947L;

    public static final String TITLE = RB.getString("ExceptionMessageDialog-title.txt");
    public static final String DETAILS = RB.getString("ExceptionMessageDialog-details.txt");
    public static final String OK = RB.getString("ExceptionMessageDialog-ok.txt");

    /**
     * Text of the Details toggle while it is selected and the detail panel is open.
     */
    public static final String DETAILSCLOSE = "<< " + RB.getString("ExceptionMessageDialog-details.txt");
    public static final String SYSPROPS = RB.getString("ExceptionMessageDialog-systemProperties.txt");
    public static final String CAUSED_BY = RB.getString("ExceptionMessageDialog-causedBy.txt");

    private final ImageIcon errorIcon = new ImageIcon(Main.class.getResource("images/gif16/ExceptionDialogMessage.gif"));
    /**
     * When not null, this text is shown instead of the throwable's own message; it must be
     * assigned before initComponents reads it.
     */
    private String errorMessage;
    /**
     * Height the dialog grows to when the detail panel is opened; the current width is kept.
     */
    private static final Dimension SIZE = new Dimension(550, 400);
    /**
     * Initial dialog size, also given to the message text area.
     */
    private static final Dimension DETAIL_SIZE = new Dimension(550, 150);
    /**
     * Built once by initComponents and attached to the content pane only while the details are
     * shown.
     */
    private JPanel detailPanel;

    public ExceptionMessageDialog(Dialog owner, String msg, Throwable t) {
        super(owner, true);
        this.errorMessage = msg;
        initComponents(t);

        // Unlike the JFrame, String, Throwable constructor, this one does not call pack, so the
        // dialog keeps the DETAIL_SIZE set in initComponents.
        setLocationRelativeTo(owner);
    }

    /**
     * creates a exception dialog using the input frame and center
     * the dialog on the specified frame.
     */
    public ExceptionMessageDialog(JFrame frame, Throwable t) {
        super(frame, true);
        frame.setIconImage(com.ralnoro.analytics.dtree.RB.getICON("icon-appIcon.icon").getImage());
        initComponents(t);
        setLocationRelativeTo(frame);
    }

    /**
     * creates a exception dialog using the input frame and center the dialog on
     * the specified frame, and error display alternative message
     */
    public ExceptionMessageDialog(JFrame frame, String msg, Throwable t) {
        super(frame, true);

        frame.setIconImage(com.ralnoro.analytics.dtree.RB.getICON("icon-appIcon.icon").getImage());

        // Assigned before initComponents, which chooses between this text and t.getMessage().
        this.errorMessage = msg;
        initComponents(t);
        // pack replaces the DETAIL_SIZE set in initComponents with the preferred size of the
        // message and button panels.
        pack();
        setLocationRelativeTo(frame);
    }

    /**
     * creates a exception dialog owned by a new frame
     */
    public ExceptionMessageDialog(Throwable t) {
        this(new JFrame(), t);
    }

    /**
     * creates a exception dialog owned by a new frame, and error display
     * alternative message
     */
    public ExceptionMessageDialog(String msg, Throwable t) {
        this(new JFrame(), msg, t);
    }

    /**
     * Hides the dialog; because it is modal, a caller blocked in setVisible(true) then resumes.
     */
    protected void okActionPerformed() {
        setVisible(false);
    }

    /**
     * Opening raises the height to SIZE.height, puts the detail panel in the CENTER region below
     * the NORTH main panel, and revalidates so the layout picks it up. Closing removes the panel
     * and packs back to the main panel's preferred size.
     */
    protected void setDetailsVisible(boolean isVisible) {
        if (isVisible) {
            setSize(getWidth(), SIZE.height);
            getContentPane().add(detailPanel, BorderLayout.CENTER);
            setVisible(true);
            invalidate();
            validate();
        } else {
            getContentPane().remove(detailPanel);
            pack();
        }
    }

    /**
     * Starts with the throwable's toString line and adds one indented "    @ frame" line per stack
     * element. If there is a cause, it adds a CAUSED_BY line and the cause's frames in the same
     * form, one cause level only. Example: a two-frame trace with no cause yields three lines. t
     * must not be null.
     */
    protected String getDetailString(Throwable t) {
        StringBuilder sb = new StringBuilder();
        sb.append(t.toString()).append("\n");
        StackTraceElement[] stack = t.getStackTrace();
        for (int i=0; i < stack.length; i++) {
            sb.append("    ").append("@").append(" ").append(stack[i].toString()).append("\n");
        }

        if(t.getCause() != null) {
            sb.append(CAUSED_BY).append(": ").append(t.getCause()).append("\n");
            StackTraceElement[] causeStack = t.getCause().getStackTrace();
            for (int i=0; i < causeStack.length; i++) {
                sb.append("    ").append("@").append(" ").append(causeStack[i].toString()).append("\n");
            }
        }

        return sb.toString();
    }

    /**
     * Writes each system property as a "key: value" line, in the order propertyNames enumerates
     * them.
     */
    protected String getSystemProperties() {
        StringBuilder sb = new StringBuilder();
        Properties sysProps = System.getProperties();
        Enumeration enProps = sysProps.propertyNames();
        while (enProps.hasMoreElements()) {
            Object key = enProps.nextElement();
            sb.append(key.toString()).append(": ");
            sb.append(sysProps.getProperty((String) key)).append("\n");
        }
        return sb.toString();
    }

    /**
     * Puts the text in a line-wrapping text area inside a scroll pane, so long detail text scrolls
     * instead of stretching the dialog. The compound border places an 8-pixel empty margin outside
     * a lowered bevel.
     */
    protected JPanel getDetailPanel(String contents) {
        JPanel panel = new JPanel();
        JTextArea detailTextArea = new JTextArea(contents);
        detailTextArea.setLineWrap(true);

        detailTextArea.setMargin(new Insets(8,8,4,8));

        JScrollPane sp = new JScrollPane(detailTextArea);
        Border eb = BorderFactory.createLoweredBevelBorder();
        Border emptyBorder = BorderFactory.createEmptyBorder(8, 8, 8, 8);
        panel.setLayout(new BorderLayout());
        panel.add(sp, BorderLayout.CENTER);
        panel.setBorder(BorderFactory.createCompoundBorder(emptyBorder, eb));
        return panel;
    }

    protected JPanel getButtonPanel() {
        JPanel buttonPanel = new JPanel();

        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.setPreferredSize(new Dimension(200, 40));

        JButton okButton = new JButton(OK);
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okActionPerformed();
            }
        });

        // Final so the listener can relabel it; the selected state decides whether a click opens
        // or closes the details.
        final JToggleButton detailsButton = new JToggleButton(DETAILS);
        detailsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                JToggleButton b = (JToggleButton)evt.getSource();
                if(b.isSelected()) {
                    setDetailsVisible(true);
                    detailsButton.setText(DETAILSCLOSE);
                } else {
                    setDetailsVisible(false);
                    detailsButton.setText(DETAILS);
                }
            }
        });

        buttonPanel.add(okButton);
        buttonPanel.add(detailsButton);
        return buttonPanel;
    }

    protected void initComponents(Throwable t) {
        // Everything is built while the dialog is hidden; the constructors never show it.
        setVisible(false);

        setResizable(true);

        setSize(DETAIL_SIZE);
        setTitle(TITLE);
        getContentPane().setLayout(new BorderLayout());

        JPanel mainPanel = new JPanel();

        JPanel errorMessagePanel = new JPanel();

        JLabel errorIconLabel = new JLabel();

        errorIconLabel.setIcon(errorIcon);

        JLabel dummyLabel = new JLabel();

        JTextArea errorText = new JTextArea();
        errorText.setEditable(false);

        errorText.setWrapStyleWord(true);
        errorText.setLineWrap(true);
        // Borrows a plain label's font so the message text matches label text rather than the text
        // area's default font.
        errorText.setFont(dummyLabel.getFont());
        // Falls back to the throwable's message when no alternative text was given.
        if (errorMessage != null)
            errorText.setText(errorMessage);
        else
            errorText.setText(t.getMessage());
        // Transparent, with only padding as a border, so the text area reads like a label on the
        // panel background.
        errorText.setOpaque(false);
        errorText.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 5));
        errorText.setSize(DETAIL_SIZE);

        errorMessagePanel.setLayout(new BorderLayout());
        errorMessagePanel.add(errorIconLabel, BorderLayout.WEST);
        errorMessagePanel.add(errorText, BorderLayout.CENTER);
        errorMessagePanel.setBorder(BorderFactory.createEmptyBorder(16, 2, 8, 2));

        mainPanel.setLayout(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(0, 8, 8, 8));
        mainPanel.add(errorMessagePanel, BorderLayout.NORTH);
        mainPanel.add(getButtonPanel(), BorderLayout.SOUTH);

        // The main panel sits in NORTH, which leaves CENTER free for the detail panel.
        getContentPane().add(mainPanel, BorderLayout.NORTH);

        // The detail text is computed at construction, so the system properties reflect the moment
        // the dialog was created rather than when Details is pressed.
        StringBuilder sb = new StringBuilder();

        sb.append(getDetailString(t)).append("\n");
        sb.append("\n").append(SYSPROPS).append("\n");
        sb.append(getSystemProperties());

        detailPanel = getDetailPanel(sb.toString());
    }
}
