/*
 * Shows a summary of one target variable in a read-only HTML pane, with a button that builds or
 * refreshes its target profile. setTarget fills a resource-bundle template with the name,
 * localized level and order, event level and format. It switches the button's label and action
 * command depending on whether the target's first profile is valid. actionPerformed dispatches on
 * that command; refresh asks for confirmation first, and both run the process from a subclass hook
 * through ProcessRunner with a wait message. Both hooks return null here, so nothing runs unless a
 * subclass overrides them.
 */
package com.ralnoro.analytics.eminer.visuals.targetprofile;

import com.ralnoro.analytics.eminer.TargetInterface;
import com.ralnoro.analytics.eminer.TargetProfileInterface;
import com.ralnoro.analytics.eminer.visuals.ProcessRunner;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.dswizard.DSWizardFrame;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Common UI panel used in the target profile dialog.
 * 
 */
public class CommonTargetPane extends JPanel implements ActionListener {
    private static final long serialVersionUID = 4392969332458846910L;

    /**
     * HTML-rendering pane styled like a label: it uses the panel background and the label font,
     * and it is not editable.
     */
    private JTextPane m_textPane = new JTextPane();
    private JButton m_buildTP;
    /**
     * Parent component for the refresh confirmation dialog.
     */
    private DSWizardFrame frame;

    public CommonTargetPane() {
        m_textPane.setEditorKit(new HTMLEditorKit());
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setLayout(new GridBagLayout());

        setMinimumSize(new Dimension(1, 1));
        m_textPane.setBackground(getBackground());
        // A throwaway JLabel supplies the look and feel's label font.
        m_textPane.setFont(new JLabel("dummy").getFont());
        m_textPane.setEditable(false);

        m_buildTP = new JButton();
        VisualUtilities.setup(m_buildTP, RB.getString("buttons.targetprofile.build.txt"));
        m_buildTP.setActionCommand("build");
        m_buildTP.addActionListener(this);

        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.FIRST_LINE_START;
        add(m_textPane, c);

        // The button goes in grid column 4 with vertical weight, anchored bottom-left, while the
        // text stays top-left in column 0.
        c.weighty = 1;
        c.anchor = GridBagConstraints.LAST_LINE_START;
        c.gridx = 4;
        add(m_buildTP, c);
    }

    public void setTarget(TargetInterface target) {
        String name = target.getName();
        String rawLevel = target.getLevel();
        String level = rawLevel;
        try {
            // Looks up localized text for the level. Any failure, such as a missing key or a null
            // level, leaves the raw level in place.
            level = RB.getString("properties.common.columns.level." + rawLevel.toLowerCase() + ".txt");
        } catch (Exception e) {
        }

        String rawOrder = target.getOrder();
        String order = rawOrder;
        // A blank order defaults to DESC before localizing, so "" shows the bundle's text for the
        // order.desc key.
        if (order.trim().equals(""))
            order = "DESC";

        try {
            order = RB.getString("properties.common.columns.order." + order.toLowerCase() + ".txt");
        } catch (Exception e) {
        }

        String event = "";
        if (target.getEventLevel() != null)
            event = target.getEventLevel().toString().trim();

        String format = target.getFormat();
        String template;
        String htmlName = name;
        // The name is escaped because the pane renders HTML, unless a subclass turns this off.
        if (handleHtmlCharactersInName()) {
            htmlName = VisualUtilities.convertForXML(name);
        }


        template = RB.getString("labels.targetprofile.targetinfotemplate.fmt.txt");

        // Template placeholders {0} to {4} receive name, level, order, event and format, in that
        // order.
        m_textPane.setText(MessageFormat.format(template, new Object[] { htmlName, level, order, event, format }));
        m_textPane.setBackground(getBackground());

        // Only the first profile decides the button state, so getProfiles must return at least one
        // element or this line throws.
        TargetProfileInterface tp = target.getProfiles()[0];
        if (tp != null && tp.isValid()) {
            VisualUtilities.setup(m_buildTP, RB.getString("buttons.targetprofile.refresh.txt"));
            m_buildTP.setActionCommand("refresh");
        } else {
            VisualUtilities.setup(m_buildTP, RB.getString("buttons.targetprofile.build.txt"));
            m_buildTP.setActionCommand("build");
        }
        // Moving the caret to the start keeps the view scrolled to the top of the summary.
        m_textPane.setCaretPosition(0);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("build")) {
            com.ralnoro.analytics.eminer.visuals.Process process = getBuildProcess();
            if (process != null) {
                ProcessRunner.run(process, RB.getString("messages.targetprofile.waitwindow.build.txt"), this);
            }
        }
        if (e.getActionCommand().equals("refresh")) {
            int apply = JOptionPane.showConfirmDialog(frame, RB.getString("messages.targetprofile.refresh.txt"),
                    RB.getString("titles.targetprofile.refresh.txt"), JOptionPane.YES_NO_OPTION);
            // Any answer other than Yes, including closing the dialog, cancels the refresh.
            if (apply != JOptionPane.YES_OPTION) {
                return;
            }
            com.ralnoro.analytics.eminer.visuals.Process process = getRefreshProcess();
            if (process != null) {
                ProcessRunner.run(process, RB.getString("messages.targetprofile.waitwindow.refresh.txt"), this);
            }
        }
    }

    /**
     * Subclass hook; a null return means the build button does nothing.
     */
    protected com.ralnoro.analytics.eminer.visuals.Process getBuildProcess() {
        return null;
    }

    protected com.ralnoro.analytics.eminer.visuals.Process getRefreshProcess() {
        return null;
    }


    /**
     * Subclasses return false to insert the name into the HTML without escaping.
     */
    protected boolean handleHtmlCharactersInName() {
        return true;
    }
}
