/*
 * Wizard page where the user chooses basic or advanced column advice. It keeps an option map
 * seeded with defaults. Choosing the advanced radio button enables a button that opens
 * AdvancedAdvisorDialog on a deep copy of that map, and the page adopts the copy unless the dialog
 * reports cancel. When the page is left with bit 2 of the direction set, it first makes sure the
 * wizard's table view is closed, asking the user if it is open. It then hands the map and the
 * advanced flag to the wizard's column-advice step, whose result decides whether the page may
 * hide.
 */
package com.ralnoro.analytics.eminer.visuals.dswizard;

import com.ralnoro.analytics.eminer.util.Objects;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.common.UIFactory;
import com.ralnoro.swing.visuals.wizard2.BaseWizardPage;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;

public class DSAdvisorPage extends BaseWizardPage implements ActionListener {
    /**
     * Option map sent to the wizard on leaving the page; it is replaced, not edited, when the
     * advanced dialog is confirmed.
     */
    private Map _advisorProperties = new HashMap();
    private JButton btnAdvanced;
    private ButtonGroup buttonGroup1;
    private JPanel cmpPanel;
    private JLabel jLabel1;
    private JPanel msgPanel;
    private JRadioButton rdoAdvanced;
    private JRadioButton rdoBasic;
    private JTextPane txtMessage;

    public DSAdvisorPage(Wizard wizard) {
        super(wizard);
        initialize();
    }

    public DSAdvisorPage(Wizard wizard, String name) {
        super(wizard, name);
        initialize();
    }

    public String getStatusImage() {
        return "com/ralnoro/analytics/eminer/visuals/images/AdvisorPage.gif";
    }

    private void initialize() {
        // Components must exist before texts and listeners are attached, so they are built first.
        initComponents();

        VisualUtilities.setup(rdoBasic, RB.getString("advisor.rdoBasic.txt"));
        VisualUtilities.setup(rdoAdvanced, RB.getString("advisor.rdoAdvanced.txt"));
        VisualUtilities.setup(btnAdvanced, RB.getString("advisor.btnAdvanced.txt"));

        rdoBasic.addActionListener(this);
        rdoAdvanced.addActionListener(this);
        // Basic starts selected, so the advanced button starts disabled to match.
        rdoBasic.setSelected(true);
        btnAdvanced.setEnabled(false);
        btnAdvanced.addActionListener(this);

        // initialize basic properties
        _advisorProperties.put("MaxPercentMissing", Integer.valueOf(50));
        _advisorProperties.put("ApplyMaxPercentMissing", Boolean.TRUE);
        _advisorProperties.put("IntervalLevelLowerLimit", Integer.valueOf(20));
        _advisorProperties.put("ApplyIntervalLevelLowerLimit", Boolean.TRUE);
        _advisorProperties.put("MaxLevelDetection", Integer.valueOf(200));
        _advisorProperties.put("MaxClassLevels", Integer.valueOf(20));
        _advisorProperties.put("ApplyMaxClassLevels", Boolean.TRUE);
        _advisorProperties.put("IdentifyEmptyColumns", Boolean.TRUE);
        _advisorProperties.put("DBPassThrough", Boolean.TRUE);
    }

    public void actionPerformed(ActionEvent ae) {
        Object source = ae.getSource();

        // Either radio button re-syncs the advanced button with the selection. For example,
        // picking Advanced enables it, and picking Basic disables it again while keeping any
        // earlier advanced edits in the map.
        if ((source == rdoBasic) || (source == rdoAdvanced)) {
            boolean isAdvancedSelected = rdoAdvanced.isSelected();
            btnAdvanced.setEnabled(isAdvancedSelected);
        } else if (source == btnAdvanced) {
            // Only a deep copy is given to the dialog, so a cancelled dialog leaves the page's map
            // untouched.
            Map properties = (Map) Objects.deepCopy((Serializable) _advisorProperties);
            AdvancedAdvisorDialog dlg = AdvancedAdvisorDialog.newDialog(this);
            dlg.setProperties(properties);
            dlg.setVisible(true);

            // -1 means the dialog was cancelled
            if (dlg.getStatus() == -1) {
                return;
            } else {
                _advisorProperties = properties;
            }
        }
    }

    public boolean hidePage(int direction) {
        // The checks run only when bit 2 of direction is set. For example, direction 1 gives 1 & 2
        // = 0 and the page hides at once, while direction 2 or 3 leads to the table check.
        if ((direction & 2) == 0) {
            return true;
        }

        // The cast assumes this page belongs to a DSWizard; its table name serves as the view id.
        String viewId = ((DSWizard) wizard).getTable();
        boolean continueNext = continueOperation(viewId);

        // If the user keeps the open table, the whole wizard is cancelled without a further prompt
        // and this page reports that it did not hide.
        if (!continueNext) {
            ((DSWizard) wizard).cancelWithoutConfirmation();
            return false;
        }

        System.out.println("using WIP for column advise");

        // The column-advice result becomes the hide result, so false keeps the user on this page.
        // The map is sent even when Basic is chosen, and the flag tells the two modes apart.
        return ((DSWizard) wizard).adviseOnColumnsWIP(_advisorProperties, rdoAdvanced.isSelected());
    }

    /**
     * Places the message panel (a title label over a read-only text pane) in row 0, where it takes
     * all extra space. Row 1 holds the radio buttons and the advanced button. Their texts here are
     * replaced with resource strings in initialize.
     */
    private void initComponents() { //GEN-BEGIN:initComponents
        buttonGroup1 = new ButtonGroup();
        msgPanel = new JPanel();
        jLabel1 = new JLabel();
        txtMessage = new JTextPane();
        cmpPanel = new JPanel();
        rdoBasic = new JRadioButton();
        rdoAdvanced = new JRadioButton();
        btnAdvanced = new JButton();

        setLayout(new GridBagLayout());

        msgPanel.setLayout(new GridBagLayout());

        msgPanel.setFont(new Font("Dialog", 0, 12));

        jLabel1.setFont(new Font("Dialog", 0, 14));
        jLabel1.setText(RB.getString("advisor.msg.title.txt"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 20, 0);
        msgPanel.add(jLabel1, gridBagConstraints);

        Color bgColor = jLabel1.getBackground();
        // Gives the text pane the label's background through a new Color built from its red, green
        // and blue parts.
        txtMessage.setBackground(new Color(bgColor.getRed(), bgColor.getGreen(), bgColor.getBlue()));
        txtMessage.setEditable(false);
        txtMessage.setFont(new Font("Dialog", 0, 12));
        txtMessage.setText(RB.getString("advisor.msg.txt"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        msgPanel.add(txtMessage, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 20, 20, 20);
        add(msgPanel, gridBagConstraints);

        // Both radio buttons share buttonGroup1, so selecting one clears the other.
        buttonGroup1.add(rdoBasic);
        rdoBasic.setFont(new Font("Dialog", 0, 12));
        rdoBasic.setText("rdoBasic");
        cmpPanel.add(rdoBasic);

        buttonGroup1.add(rdoAdvanced);
        rdoAdvanced.setFont(new Font("Dialog", 0, 12));
        rdoAdvanced.setText("rdoAdvanced");
        cmpPanel.add(rdoAdvanced);

        btnAdvanced.setFont(new Font("Dialog", 0, 12));
        btnAdvanced.setText("btnAdvanced");
        cmpPanel.add(btnAdvanced);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 0, 40, 0);
        add(cmpPanel, gridBagConstraints);
    }

    //GEN-END:initComponents
    private boolean continueOperation(String viewId) {
        // Starts true so that a table which is not open lets the page go on without asking.
        boolean continueOperation = true;

        // check whether the data table is open
        boolean isOpen = isTableOpen(viewId);

        // if data table is open, ask for confirmation to close the table
        if (isOpen) {
            int result = showConfirmationDialog(viewId);

            // Yes closes the open view before going on. Any other answer, including closing the
            // prompt, stops the operation.
            if (result == JOptionPane.YES_OPTION) {
                UIFactory.disposeView(viewId);
            } else {
                continueOperation = false;
            }
        }

        return continueOperation;
    }

    /**
    	 * shows confirmation dialog asking whether the table
    	 * should be closed
    	 * @param title the name of the table
    	 * @return int value indicating the user choice
    	 */
    private int showConfirmationDialog(String title) {
        // The table name is put into the resource format string to build the message text.
        return JOptionPane.showConfirmDialog(this, MessageFormat.format(RB.getString("messages.closeConfirm.fmt.txt"), new Object[] { title }), RB.getString("titles.confirmDialog.close.txt"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
    }

    /**
     * checks whether the view with the given id is opened
     * @param viewId the id of the table view
     * @return boolean value indicating whether the table is opened
     */
    private boolean isTableOpen(String viewId) {
        return UIFactory.isViewOpen(viewId);
    }
}
