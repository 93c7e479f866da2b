/*
 * Shows the wizard's summary step: a completion message, the chosen table's library, data source
 * name and role, and a table of role and level counts. When the page is built for drag and drop,
 * it also asks Yes/No about adding the data source to the project tree. Components are built once
 * in the constructor. showPage refills the labels and the count table from the wizard each time it
 * is entered with bit 1 set in direction. Clicks on the radio buttons push the choice into the
 * wizard through setAddToProjectTree, and isAddToProjectTree reads the same state from the Yes
 * button.
 */
package com.ralnoro.analytics.eminer.visuals.dswizard;

import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.swing.visuals.wizard.ButtonLayout;
import com.ralnoro.swing.visuals.wizard2.BaseWizardPage;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

public class DSSummaryPage extends BaseWizardPage {

    /**
     * Read only when the components are built: it decides once whether the Yes/No prompt panel is
     * added to the page.
     */
    private boolean isDragAndDrop = false;
    /**
     * Starts as an empty model whose cells cannot be edited; showPage replaces it with whatever
     * getRoleLevelCount returns.
     */
    private DefaultTableModel model;
    /**
     * Background of tablePanel, captured in initComponents; it is reused for the table background,
     * the selection background and the header borders so the table blends into the panel.
     */
    private Color panelColour;
    private Font boldFont;
    private Font plainFont;
    /**
     * Shared bundle that holds the role display names under keys of the form
     * properties.common.table.role.<role>.txt.
     */
    private static final ResourceBundle COMMON_COMPONENT_RB = ResourceBundle.getBundle("com.ralnoro.analytics.eminer.PropertyBundle");

    public DSSummaryPage (Wizard wizard, String name, boolean isDragAndDrop) {
        super(wizard, name);
        this.isDragAndDrop = isDragAndDrop;
        initComponents();
    }

    public String getStatusImage () {
        return "com/ralnoro/analytics/eminer/visuals/images/DataSourceFinalPage.gif";
    }

    public void showPage (int direction) {

        // A direction without bit 1 returns at once, so the page keeps whatever it showed before.
        if ((direction & 1) <= 0) {
            return;
        }

        tblLibraryLabel.setText(RB.getString("summary.library.txt"));
        tblNameLabel.setText(RB.getString("summary.datasource.txt"));
        tblRoleLabel.setText(RB.getString("summary.role.txt"));

        // LIBNAME is read from the wizard's tableMeta map and toString is called on it directly,
        // outside the try block, so a missing entry throws NullPointerException from showPage.
        tblLibraryValueLabel.setText(((DSWizard) wizard).tableMeta.get("LIBNAME").toString());
        tblNameValueLabel.setText(((DSWizard) wizard).getTableName());

        String role = ((DSWizard) wizard).getTableRole();

        // The role is lowercased to build the key: a role X looks up
        // properties.common.table.role.x.txt.
        tblRoleValueLabel.setText(COMMON_COMPONENT_RB.getString("properties.common.table.role." + role.toLowerCase() + ".txt"));

        // Errors while fetching or styling the count table go to ExceptionHandler instead of
        // leaving showPage, and the table is still revalidated and repainted afterwards.
        try {
            model = ((DSWizard) wizard).getRoleLevelCount();
            // A null or empty model leaves the previous model in place. Setting a new model makes
            // JTable rebuild its columns, which is why the renderers and widths are applied again
            // each time. Exactly three columns are expected.
            if (model != null && model.getRowCount() > 0) {

                roleLevelTable.setModel(model);

                roleLevelTable.getColumnModel().getColumn(0)
                        .setHeaderRenderer(new TableHeaderRenderer(panelColour));
                roleLevelTable.getColumnModel().getColumn(1)
                        .setHeaderRenderer(new TableHeaderRenderer(panelColour));
                roleLevelTable.getColumnModel().getColumn(2)
                        .setHeaderRenderer(new TableHeaderRenderer(panelColour));

                roleLevelTable.getColumnModel().getColumn(0).setPreferredWidth(150);
                roleLevelTable.getColumnModel().getColumn(1).setPreferredWidth(150);
                // The third column gets 60 pixels against 150 for the others, and both renderers
                // right-align it.
                roleLevelTable.getColumnModel().getColumn(2).setPreferredWidth(60);

                roleLevelTable.getColumnModel().getColumn(0).setCellRenderer(new TableNumberRenderer());

                roleLevelTable.getColumnModel().getColumn(1).setCellRenderer(new TableNumberRenderer());

                roleLevelTable.getColumnModel().getColumn(2).setCellRenderer(new TableNumberRenderer());
            }
        } catch (Throwable e) {
            ExceptionHandler.handle(e, this);
        }

        roleLevelTable.revalidate();
        roleLevelTable.repaint();
    }

    /**
     * NORTH holds msgPanel, whose two rows are the completion message and the label/value grid.
     * WEST holds the scrolling count table. SOUTH gets the Yes/No prompt only for drag and drop.
     */
    private void initComponents () {
        buttonGroup1 = new ButtonGroup();
        msgPanel = new JPanel();
        promptPanel = new JPanel();
        dsInfoPanel = new JPanel();
        labelPanel = new JPanel();
        valuePanel = new JPanel();
        tablePanel = new JPanel();

        tblLibraryLabel = new JLabel();
        tblNameLabel = new JLabel();
        tblRoleLabel = new JLabel();

        tblLibraryValueLabel = new JLabel();
        tblNameValueLabel = new JLabel();
        tblRoleValueLabel = new JLabel();

        confirmLabel = new JLabel();

        messageLabel = new JLabel();
        yesNoPanel = new JPanel();
        rdoYes = new JRadioButton();
        rdoNo = new JRadioButton();

        boldFont = new Font("Dialog", Font.BOLD, 12);
        plainFont = new Font("Dialog", Font.PLAIN, 12);

        VisualUtilities.setup(rdoYes, RB.getString("summary.rdoYes.txt"));
        VisualUtilities.setup(rdoNo, RB.getString("summary.rdoNo.txt"));


        BorderLayout borderLayout1 = new BorderLayout();
        BorderLayout borderLayout2 = new BorderLayout();
        borderLayout1.setVgap(10);
        setLayout(borderLayout1);

        GridLayout gridLayout3 = new GridLayout();
        gridLayout3.setColumns(1);
        gridLayout3.setRows(0);


        GridLayout gridLayout2 = new GridLayout();
        gridLayout2.setRows(2);
        gridLayout2.setColumns(0);

        GridLayout gridLayout1 = new GridLayout();
        gridLayout1.setRows(3);
        gridLayout1.setColumns(2);

        ButtonLayout buttonLayout = new ButtonLayout();
        buttonLayout.setJustification(1);
        yesNoPanel.setLayout(buttonLayout);

        msgPanel.setLayout(gridLayout2);
        msgPanel.setFont(plainFont);

        Color bgColor = tblNameLabel.getBackground();
        messageLabel.setBackground(bgColor);
        messageLabel.setFont(plainFont);

        messageLabel.setText(RB.getString("summary.metaComplete.txt"));
        msgPanel.add(messageLabel);
        add(msgPanel, BorderLayout.NORTH);

        tblLibraryLabel.setFont(boldFont);
        tblNameLabel.setFont(boldFont);
        tblRoleLabel.setFont(boldFont);
        tblLibraryValueLabel.setFont(plainFont);
        tblLibraryValueLabel.setBackground(Color.CYAN);

        tblNameValueLabel.setFont(plainFont);

        tblRoleValueLabel.setFont(plainFont);


        borderLayout2.setHgap(10);
        dsInfoPanel.setLayout(borderLayout2);
        labelPanel.setLayout(gridLayout3);
        // Both panels share one GridLayout instance: a single column with as many rows as needed,
        // so the three labels line up with their three values.
        valuePanel.setLayout(gridLayout3);

        dsInfoPanel.add(labelPanel, BorderLayout.WEST);
        dsInfoPanel.add(valuePanel, BorderLayout.CENTER);

        labelPanel.add(tblLibraryLabel);
        valuePanel.add(tblLibraryValueLabel);
        labelPanel.add(tblNameLabel);
        valuePanel.add(tblNameValueLabel);
        labelPanel.add(tblRoleLabel);
        valuePanel.add(tblRoleValueLabel);
        msgPanel.add(dsInfoPanel);

        JScrollPane scrollPane = new JScrollPane();

        roleLevelTable = new JTable();

        model = new DefaultTableModel() {
            public boolean isCellEditable (int row, int col) {
                return false;
            }
        };

        roleLevelTable.setModel(model);

        panelColour = tablePanel.getBackground();
        roleLevelTable.setBackground(panelColour);
        // Selection colours match the normal background and text, so a clicked row shows no
        // highlight.
        roleLevelTable.setSelectionBackground(panelColour);
        roleLevelTable.setSelectionForeground(Color.BLACK);

        scrollPane.setViewportView(roleLevelTable);
        roleLevelTable.setShowGrid(false);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());

        tablePanel.setLayout(new BorderLayout());
        tablePanel.add(scrollPane, BorderLayout.CENTER);
        add(tablePanel, BorderLayout.WEST);

        confirmLabel.setFont(plainFont);

        confirmLabel.setText(RB.getString("summary.choice.txt"));


        buttonGroup1.add(rdoYes);
        rdoYes.setFont(plainFont);

        yesNoPanel.add(rdoYes);

        buttonGroup1.add(rdoNo);
        rdoNo.setFont(plainFont);
        // No is preselected, and setSelected fires no action event, so the wizard is told about
        // the choice only when a button is clicked.
        rdoNo.setSelected(true);

        rdoNo.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent ae) {
                radioActionPerformed();
            }
        });

        rdoYes.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent ae) {
                radioActionPerformed();
            }
        });

        yesNoPanel.add(rdoNo);

        // Without drag and drop the radio buttons are created but never added to the page, so No
        // stays selected and isAddToProjectTree returns false.
        if (isDragAndDrop) {
            promptPanel.setLayout(gridLayout1);

            promptPanel.add(confirmLabel);
            promptPanel.add(yesNoPanel);

            add(promptPanel, BorderLayout.SOUTH);

        }

    }


    /**
     * A single JLabel is reused for each header cell of one column: it has a line border in the
     * given colour and bold text. It is an inner class because it reads the page's boldFont. Each
     * column gets its own instance, so the right alignment set for column 2 does not carry over to
     * the other columns.
     */
    private class TableHeaderRenderer extends JLabel implements TableCellRenderer {

        public TableHeaderRenderer (Color gridColorIn) {
            super();
            setBorder(BorderFactory.createLineBorder(gridColorIn));
        }

        public Component getTableCellRendererComponent (JTable table, Object value,
                                                        boolean isSelected, boolean hasFocus, int row, int column) {

            if (column == 2) {
                setHorizontalAlignment(SwingConstants.RIGHT);
            }

            setFont(boldFont);
            setText(value.toString());
            return this;

        }
    }

    /**
     * Static because it needs no page state. It right-aligns column 2 and shows the value's
     * toString, with no selection or focus styling.
     */
    private static class TableNumberRenderer extends JLabel implements TableCellRenderer {

        public TableNumberRenderer () {
            super();
        }

        public Component getTableCellRendererComponent (JTable table, Object value,
                                                        boolean isSelected, boolean hasFocus, int row, int column) {

            if (column == 2) {
                setHorizontalAlignment(SwingConstants.RIGHT);
            }

            setText(value.toString());
            return this;

        }
    }

    /**
     * Reads the Yes button directly, so the result matches the radio state even when no click has
     * reached the wizard yet.
     */
    public boolean isAddToProjectTree () {
        return rdoYes.isSelected();
    }

    /**
     * Both buttons share this handler; it sends the Yes state, so a click on No sends false.
     */
    private void radioActionPerformed () {

        ((DSWizard) wizard).setAddToProjectTree(rdoYes.isSelected());
    }

    private ButtonGroup buttonGroup1;
    private JPanel msgPanel;
    private JPanel promptPanel;
    private JPanel dsInfoPanel;
    private JPanel labelPanel;
    private JPanel valuePanel;

    private JLabel tblLibraryLabel;
    private JLabel tblNameLabel;
    private JLabel tblRoleLabel;

    private JLabel tblLibraryValueLabel;
    private JLabel tblNameValueLabel;
    private JLabel tblRoleValueLabel;

    private JRadioButton rdoYes;
    private JRadioButton rdoNo;
    private JLabel messageLabel;
    private JTable roleLevelTable;
    private JLabel confirmLabel;
    private JPanel yesNoPanel;
    private JPanel tablePanel;

}
