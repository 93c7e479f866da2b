/*
 * Builds and runs a wizard page that collects a datasource's name, role, segment and notes, and
 * stores them in the owning DSWizard's dsProperties map. initialize lays out the form, then fills
 * the role combo box from the "Role" property choices of the "DataSource" component. It keeps the
 * raw values in rawValue, in the same order as the combo items. showPage fills in a default name
 * from the wizard's tableMeta, but only while dsProperties has no "Name" entry. hidePage writes
 * the four values back, which stops later visits from overwriting the name the user typed.
 */
package com.ralnoro.analytics.eminer.visuals.dswizard;

import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.ComponentMap;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.controls.ChoiceListControl;
import com.ralnoro.analytics.eminer.visuals.LimitDocumentText;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.swing.visuals.wizard2.BaseWizardPage;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.awt.Color;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

/**
 * Wizard page that prompts for the datasource name, role and so on.
 * 
 */
@SuppressWarnings("rawtypes")
public class DSAttributesPage extends BaseWizardPage {

    private JTextField txtName;
    private JComboBox cmbRole;
    private JLabel lblRole;
    private JTextField txtSegment;
    private JTextPane txtNotes;
    private JLabel lblName;
    private JScrollPane jScrollPane1;
    private JLabel lblSegment;
    private JLabel lblNotes;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JTextPane jTextPane1;
    /**
     * Holds the raw role values at the same indexes as the display strings in cmbRole, so a
     * selected combo index finds the value to store; initialize replaces this initial vector.
     */
    private Vector rawValue = new Vector();
    /**
     * Sample-rate field: it is laid out in row 3 of the form but hidden by initialize, and
     * hidePage does not read it.
     */
    private JTextField txtSampRate;
    private JLabel lblSampRate;

    /**
     * Constructor.
     * 
     * @param wizard Wizard to which we belong.
     */
    public DSAttributesPage(Wizard wizard) {
        super(wizard);
        // Both constructors must call this, because showPage and hidePage dereference components
        // that only initialize creates.
        initialize();
    }

    /**
     * Constructor.
     * 
     * @param wizard Wizard to which we belong.
     * @param name Page name.
     */
    public DSAttributesPage(Wizard wizard, String name) {
        super(wizard, name);
        initialize();
    }

    /**
     * Return the image associated with this page.
     */
    public String getStatusImage() {
        // Classpath-relative resource path for the page's status image.
        return "com/ralnoro/analytics/eminer/visuals/images/DataSourceFinalPage.gif";
    }

    /**
     * Show the page.
     * 
     * @param direction Direction.
     */
    @Override
    public void showPage(final int direction) {
        final String role;
        DSWizard dw;

        // If the name has not been set yet, default it to the table label,
        // or to the table name when there is no label.
        if (isNameAlreadySet() == false) {
            // The local named role actually holds the trimmed table label; a missing label, or one
            // that trims to "", falls back to MEMNAME, so a label of "  " shows the table name
            // instead.
            dw = (DSWizard)wizard;
            final Object label = dw.tableMeta.get("MEMLABEL");
            role = (label == null) ? null : label.toString().trim();
            if ((role == null) || role.equals("")) {
                txtName.setText((String)((DSWizard)wizard).tableMeta.get("MEMNAME"));
            } else {
                txtName.setText(role);
            }
        }
        return;
    }

    /**
     * Return TRUE if the name property is set in the dsProperties Map.
     * 
     * @return TRUE if the Name is already set.
     */
    public boolean isNameAlreadySet() {
        final Map<String, String> properties;
        boolean isNameSet;
        // Any non-null "Name" value counts as set, even an empty string; a null map means not set,
        // so showPage fills in the default.
        properties = ((DSWizard)wizard).dsProperties;
        isNameSet = false;
        if (properties != null) {
            isNameSet = (properties.get("Name") != null);
        }
        return (isNameSet);
    }

    /**
     * When this page is hidden, extract the data from the UI components and
     * store them in the wizard's property Map.
     * 
     * @param direction Direction.
     * @return Whether to let the wizard advance to the next page.
     */
    public boolean hidePage(final int direction) {
        final Map properties;
        int roleIndex;

        // When bit 2 of direction is clear, the page leaves dsProperties untouched and still lets
        // the wizard move on.
        if ((direction & 2) == 0) {
            return (true);
        }

        // Clear the wizard's Map and put the entries into it.
        properties = ((DSWizard)wizard).dsProperties;
        // Clearing first means the map afterwards holds only these four keys; any other entry put
        // there earlier is discarded.
        properties.clear();
        properties.put("Name", txtName.getText());
        roleIndex = cmbRole.getSelectedIndex();
        // The combo index maps straight into rawValue because both were filled in the same loop,
        // and DefaultComboBoxModel selects the first item added, so with at least one choice the
        // index is never -1.
        properties.put("Role", rawValue.get(roleIndex));
        properties.put("Segment", txtSegment.getText());
        properties.put("Notes", txtNotes.getText());
        return (true);
    }

    /**
     * Initialize.
     */
    private void initialize() {
        
        final Choice[] choices;
        final ComponentInfo ci;
        final ComponentMap cm;
        final PropertyDescriptor pd;
        final ChoiceListControl control;
        
        // Init.
        initComponents();

        // Set the text messages on the form.
        VisualUtilities.setup(lblName, RB.getString("attrs.name.txt"));
        VisualUtilities.setup(lblRole, RB.getString("attrs.role.txt"));
        VisualUtilities.setup(lblSegment, RB.getString("attrs.segment.txt"));
        VisualUtilities.setup(lblSampRate, RB.getString("attrs.sampRate.txt"));
        VisualUtilities.setup(lblNotes, RB.getString("attrs.notes.txt"));
        jTextPane1.setText(RB.getString("attrs.msg.txt"));

        // Populate the Role combo box from the datasource component. Need to
        // store both the raw value and the display name.
        cm = Main.getComponents();
        // Role choices come from the shared component registry, so the combo always offers
        // whatever the DataSource component's Role control defines.
        ci = cm.get("DataSource");
        pd = ci.getPropertyDescriptor("Role");
        control = (ChoiceListControl)pd.getControl();
        choices = control.getChoices();
        // Item i in cmbRole pairs with element i here; for choices [A, B], choosing the second
        // display value later stores B's raw value under "Role".
        this.rawValue = new Vector();
        for (int i = 0; i < choices.length; i++) {
            this.rawValue.add(choices[i].getRawValue());
            this.cmbRole.addItem(choices[i].getDisplayValue());
        }

        lblSampRate.setVisible(false);
        txtSampRate.setVisible(false);
        return;
    }

    /*
     * GUI Builder Code.
     */
    private void initComponents() {

        java.awt.GridBagConstraints gridBagConstraints;

        jPanel1 = new javax.swing.JPanel();
        jTextPane1 = new javax.swing.JTextPane();
        jPanel2 = new javax.swing.JPanel();
        lblName = new javax.swing.JLabel();
        txtName = new javax.swing.JTextField();
        lblRole = new javax.swing.JLabel();
        txtSegment = new javax.swing.JTextField();
        cmbRole = new javax.swing.JComboBox();
        lblSegment = new javax.swing.JLabel();
        lblSampRate = new javax.swing.JLabel();
        txtSampRate = new javax.swing.JTextField();
        jPanel3 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        txtNotes = new javax.swing.JTextPane();
        lblNotes = new javax.swing.JLabel();
        jPanel4 = new javax.swing.JPanel();

        setLayout(new java.awt.GridBagLayout());

        jPanel1.setLayout(new java.awt.GridBagLayout());

        // A Color rebuilt from RGB components is not a UIResource, so a look-and-feel update will
        // not replace it; the read-only message pane keeps the label's background.
        Color bgColor = lblName.getBackground();
        jTextPane1.setBackground(new Color(bgColor.getRed(), bgColor.getGreen(), bgColor.getBlue()));
        jTextPane1.setEditable(false);
        // Style 0 is Font.PLAIN; the labels, and the notes pane through lblNotes, use the same
        // 12-point Dialog font.
        jTextPane1.setFont(new java.awt.Font("Dialog", 0, 12));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(20, 20, 0, 20);
        // The message panel is added first with relative grid positions, so it sits at the top of
        // the page and grows in both directions.
        jPanel1.add(jTextPane1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(jPanel1, gridBagConstraints);

        jPanel2.setLayout(new java.awt.GridBagLayout());

        lblName.setFont(new java.awt.Font("Dialog", 0, 12));
        lblName.setLabelFor(txtName);
        // Placeholder text; initialize passes each label to VisualUtilities.setup with a
        // resource-bundle string.
        lblName.setText("lblName");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 10);
        jPanel2.add(lblName, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 0);
        txtName.setDocument(new LimitDocumentText(256));
        jPanel2.add(txtName, gridBagConstraints);

        lblRole.setFont(new java.awt.Font("Dialog", 0, 12));
        lblRole.setLabelFor(cmbRole);
        lblRole.setText("lblRole");
        gridBagConstraints = new java.awt.GridBagConstraints();
        // The form rows are 0 name, 1 role, 2 segment and 3 sample rate; a component with gridx
        // left RELATIVE goes to the column after the last one added to its row, so cmbRole, added
        // later, lands to the right of lblRole.
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 10);
        jPanel2.add(lblRole, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        // txtSegment is added before its label, so both use explicit gridx values to keep the
        // label in column 0 and the field in column 1.
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 0);
        jPanel2.add(txtSegment, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 0);
        jPanel2.add(cmbRole, gridBagConstraints);

        lblSegment.setFont(new java.awt.Font("Dialog", 0, 12));
        lblSegment.setLabelFor(txtSegment);
        lblSegment.setText("lblSegment");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 10);
        jPanel2.add(lblSegment, gridBagConstraints);

        lblSampRate.setFont(new java.awt.Font("Dialog", 0, 12));
        lblSampRate.setLabelFor(txtSampRate);
        lblSampRate.setText("lblSampRate");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 10);
        jPanel2.add(lblSampRate, gridBagConstraints);

        // Without a fill, this field stays about five columns wide, anchored west, instead of
        // stretching like the other fields.
        txtSampRate.setColumns(5);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        jPanel2.add(txtSampRate, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 20, 0, 20);
        // Page rows on the outer grid: the message first, this form at gridy 1, the empty jPanel4
        // at 2 and the notes panel at 4; the 20-pixel side insets line the form up with the
        // message text.
        add(jPanel2, gridBagConstraints);

        jPanel3.setLayout(new java.awt.BorderLayout());

        // The notes pane sits inside a scroll pane, so long notes scroll instead of enlarging the
        // page.
        jScrollPane1.setViewportView(txtNotes);

        jPanel3.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        lblNotes.setFont(new java.awt.Font("Dialog", 0, 12));
        lblNotes.setLabelFor(txtNotes);
        lblNotes.setText("lblNotes");
        // The notes text uses the label's font so the typed notes match the form's text.
        txtNotes.setFont(lblNotes.getFont());
        jPanel3.add(lblNotes, java.awt.BorderLayout.NORTH);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 20, 10, 20);
        add(jPanel3, gridBagConstraints);

        jPanel4.setLayout(new java.awt.GridBagLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 20, 0, 20);
        // jPanel4 has no children; being the only one without vertical weight, it takes a fixed
        // row between the form and the notes.
        add(jPanel4, gridBagConstraints);

    }
}
