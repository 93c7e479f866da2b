/*
 * Collects a two-part library.table name for the data source wizard and checks it before the
 * wizard may move on. The text field is filled by typing, by pressing Enter, or by picking from a
 * table dialog. hidePage runs its checks in a fixed order: not blank, has a dot, a valid name,
 * library not Work, dataset exists, not protected. It then offers to close any open view of the
 * table and hands the name to the wizard's adviseOnTable. showPage records the wizard's current
 * table so that coming back with the same name skips the checks.
 */
package com.ralnoro.analytics.eminer.visuals.dswizard;

import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.impl.MiningDataSourceCreationImpl;
import com.ralnoro.analytics.eminer.midtier.apicommon.status.EnterpriseMinerStatusInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.SASTableDialog;
import com.ralnoro.analytics.eminer.visuals.TextFocusListener;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.common.UIFactory;
import com.ralnoro.swing.visuals.wizard2.BaseWizardPage;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class DSSASImportPage extends BaseWizardPage {

    private Logger _logger = Logger.getLogger(DSSASImportPage.class);
    /**
     * Table name the wizard held when showPage last ran with bit 2 set in direction; hidePage
     * compares it to the field text, ignoring case.
     */
    private String _originalTable;
    /**
     * Only ever set to true, by showPage; together with _originalTable it lets hidePage accept an
     * unchanged name without running the checks again.
     */
    private boolean _returning;
    private JButton btnTable;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JLabel lblTable;
    private JTextField txtTable;


    public DSSASImportPage (Wizard wizard) {
        super(wizard);
        initialize();

    }

    public DSSASImportPage (Wizard wizard, String name) {
        super(wizard, name);
        initialize();
    }

    public String getStatusImage () {
        return "com/ralnoro/analytics/eminer/visuals/images/SASTableImportPage.gif";
    }

    /**
     * Focus is requested through invokeLater so that it runs after the pending layout and show
     * work on the event thread; a focus request on a component that is not yet showing has no
     * effect.
     */
    public void showPage (int direction) {

        SwingUtilities.invokeLater(new Runnable() {
            public void run () {
                txtTable.requestFocus();

            }
        });
        if ((direction & 2) != 0) {
            // Remember the table already chosen so an unchanged name need not be advised again.
            _originalTable = ((DSWizard) wizard).getTable();
            _returning = true;
        }

    }

    /**
     * The checks run only when bit 2 is set in direction; any other direction returns true at
     * once. Each failed check shows an error dialog and returns false, so the order of the checks
     * decides which single message the user sees.
     */
    public boolean hidePage (int direction) {

        if ((direction & 2) == 0) {
            return true;
        }

        String table = txtTable.getText();

        // Blank or whitespace-only text, such as three spaces, is refused here, before any of the
        // name checks.
        if (table == null || table.trim().length() < 1) {
            JOptionPane.showMessageDialog(this, RB
                    .getString("messages.datasource.tablecannotbeblank.txt"), RB
                    .getString("titles.error.txt"), JOptionPane.ERROR_MESSAGE);
            return false;


        }

        // Because the comparison ignores case, lib.cars matches a recorded LIB.CARS and is
        // accepted without further checks.
        if (_returning && table.equalsIgnoreCase(_originalTable)) { // no need to re-advise
            return true;
        }


        // Need to check whether the library name is missed

        boolean doesTableNameHasADot = table.contains(".");

        if (!(doesTableNameHasADot)) { // No library name given, so don't call adviseOnTable
            JOptionPane.showMessageDialog(this, RB
                    .getString("messages.datasource.nolibraryname.txt"), RB
                    .getString("titles.error.txt"), JOptionPane.ERROR_MESSAGE);
            txtTable.requestFocus();
            return false;
        }

        // check for any invalid charachters in the table name
        boolean isValidTable = VisualUtilities.isValidSASTableName(table);

        if (!isValidTable) { // blanks in the name is an invalid charachter
            JOptionPane.showMessageDialog(this, RB
                    .getString("messages.datasource.noblanksinname.txt"), RB
                    .getString("titles.error.txt"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Check the entered table name is in the "Work" library or not
        int indexDOT = table.indexOf(".");
        if (indexDOT == -1) {

            JOptionPane.showMessageDialog(this, RB
                    .getString("messages.datasource.tablework.txt"), RB
                    .getString("titles.error.txt"), JOptionPane.ERROR_MESSAGE);
            return false;

        }

        if (indexDOT != -1) { // tables in the Work library are rejected
            String tempTable = table.substring(0, indexDOT);
            // The library part is compared ignoring case, so work.t, WORK.T and Work.t are all
            // refused.
            if (tempTable.equalsIgnoreCase("Work")) {
                JOptionPane.showMessageDialog(this, RB
                        .getString("messages.datasource.tablework.txt"), RB
                        .getString("titles.error.txt"), JOptionPane.ERROR_MESSAGE);
                return false;

            }
        }

        // Check the table name is exist or not

        String libref = table.substring(0, indexDOT);

        // The name is split at the first dot: MYLIB.SALES gives libref MYLIB and dataset name
        // SALES, and the two parts are passed to existDataset separately.
        String datasetName = table.substring(indexDOT + 1);

        try {

            System.out.println("Enter WIP Mode");
            System.out.println("libref and datasetName : " + libref + " : " + datasetName);
            EnterpriseMinerStatus status = ((DSWizard) wizard).getDSCreation().existDataset(libref, datasetName);

            // existDataset reports its answer as a status string; any status other than
            // EM_DATASET_EXIST, compared ignoring case, is treated as a missing table.
            if (!EnterpriseMinerStatusInterface.EM_DATASET_EXIST
                    .equalsIgnoreCase(status.getStatus())) {
                JOptionPane
                        .showMessageDialog(this, MessageFormat.format(RB
                                        .getString("messages.datasource.tablenotexist.fmt.txt"),
                                table), RB.getString("titles.error.txt"), JOptionPane.ERROR_MESSAGE);
                return false;
            }


        } catch (MiningDataSourceExceptionHolder e) {
            e.printStackTrace();
            // A failed lookup shows the same not-exist message, but it is filled with the
            // exception text instead of the table name.
            JOptionPane
                    .showMessageDialog(this, MessageFormat.format(RB
                                    .getString("messages.datasource.tablenotexist.fmt.txt"),
                            e.getMessage()), RB.getString("titles.error.txt"),
                            JOptionPane.ERROR_MESSAGE);
            return false;
        }

        try {  // Check the table is Password Protect or not

            // The protection check receives the whole library.table string, while existDataset
            // received the two parts.
            if (((DSWizard) wizard).getDSCreation().isTableProtected(table)) {
                JOptionPane.showMessageDialog(this, RB
                                .getString("messages.datasource.protectedTable.txt"), RB
                                .getString("titles.error.txt"),
                        JOptionPane.ERROR_MESSAGE);
                return false;

            }
        } catch (MiningDataSourceExceptionHolder e) {
            _logger.error(e.getMessage());
            JOptionPane
                    .showMessageDialog(this, MessageFormat.format(RB
                                    .getString("messages.datasource.tablenotexist.fmt.txt"),
                            e.getMessage()), RB.getString("titles.error.txt"),
                            JOptionPane.ERROR_MESSAGE);
            return false;
        }
            // The user is asked about an open view of the table only after every check has passed;
            // answering no cancels the whole wizard without a further prompt.
            boolean continueNext = continueOperation(table);

            if (!continueNext) {
                ((DSWizard) wizard).cancelWithoutConfirmation();
                return false;
            }

            // The wizard's adviseOnTable result becomes the result of hidePage, so a false from it
            // also returns false here.
            return ((DSWizard) wizard).adviseOnTable(table);

    }

    /**
     * Builds the components first, because the fields are null until initComponents runs. It then
     * replaces the placeholder texts lblTable and btnTable with bundle strings through
     * VisualUtilities.setup.
     */
    private void initialize () {

        initComponents();
        txtTable.addFocusListener(new TextFocusListener());
        VisualUtilities.setup(lblTable, RB.getString("sasimport.lblTable.txt"));
        VisualUtilities.setup(btnTable, RB.getString("sasimport.btnTable.txt"));

        txtTable.addActionListener(new ActionListener() {

                    public void actionPerformed (ActionEvent ae) {
                        String t = txtTable.getText();

                        // Enter in the field: a non-empty name with no dot, such as cars, becomes
                        // WORK.CARS. In every case the wizard's Next/Finish button is then
                        // clicked, so Enter acts like that button.
                        if (t != null && t.length() > 0) {
                            if (t.indexOf(".") == -1) {
                                // Uppercasing happens only when the prefix is added, so a name
                                // typed with a dot keeps its case.
                                t = "WORK." + t;
                                txtTable.setText(t.toUpperCase());
                            }
                        }
                        DSWizard dsWiz = (DSWizard) wizard;
                        dsWiz.getButtonPanel().getButton("Next/Finish").doClick();

                    }
                }
        );

        btnTable.addActionListener(new ActionListener() {

                    public void actionPerformed (ActionEvent ae) {

                        showTableSelectionDialog();
                    }
                }
        );
    }

    /**
     * Opens the table picker, seeded with the current text and with a service built from the
     * wizard's data source creation object and the active project. A status of -1 or a null table
     * leaves the field unchanged; otherwise the chosen name replaces the text and focus returns to
     * the field.
     */
    private void showTableSelectionDialog () {
        SASService sas = new MiningDataSourceCreationImpl(((DSWizard) wizard).getDSCreation(),
                Main.getActiveProject());
        SASTableDialog dlg = SASTableDialog.newDialog(this, txtTable.getText(), sas);
        dlg.setVisible(true);
        if (dlg.getStatus() == -1) {
            return;
        }
        String newTable = dlg.getTable();
        if (newTable == null) {
            return;
        }
        txtTable.setText(newTable);
        txtTable.requestFocus();

    }

    /**
     * Lays out the instruction label in the first row with a large bottom inset. Row 1 holds a
     * panel with the label, the 45-column field and the browse button side by side, and only the
     * field stretches horizontally.
     */
    private void initComponents () {
        jLabel1 = new JLabel();
        jPanel1 = new JPanel();
        lblTable = new JLabel();
        txtTable = new JTextField();
        btnTable = new JButton();
        GridBagConstraints gridBagConstraints;

        setLayout(new GridBagLayout());

        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 14));
        jLabel1.setText(RB.getString("sasimport.msg.txt"));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 20, 100, 20);
        add(jLabel1, gridBagConstraints);

        jPanel1.setLayout(new GridBagLayout());

        lblTable.setFont(new Font("Dialog", Font.PLAIN, 12));
        lblTable.setLabelFor(txtTable);
        lblTable.setText("lblTable");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 80, 5);
        jPanel1.add(lblTable, gridBagConstraints);

        txtTable.setColumns(45);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 80, 5);
        jPanel1.add(txtTable, gridBagConstraints);

        btnTable.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnTable.setText("btnTable");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 0, 80, 0);
        jPanel1.add(btnTable, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 20, 0, 20);
        add(jPanel1, gridBagConstraints);

    }

    /**
     * The table string is used as the view id. Returns true when no such view is open, or when one
     * is open and the user agrees, in which case the view is disposed first; any other answer
     * returns false.
     */
    private boolean continueOperation (String viewId) {

        boolean continueOperation = true;
        boolean isOpen = isTableOpen(viewId);

        if (isOpen) {
            int result = showConfirmationDialog(viewId);
            // The dialog uses YES_NO_OPTION, and Yes returns 0, the same value as OK_OPTION; No or
            // closing the dialog makes the method return false.
            if (result == JOptionPane.OK_OPTION) {
                UIFactory.disposeView(viewId);
            } else {
                continueOperation = false;
            }
        }
        return continueOperation;
    }

    private int showConfirmationDialog (String title) {
        return JOptionPane
                .showConfirmDialog(this, MessageFormat.format(RB
                                .getString("messages.closeConfirm.fmt.txt"), title),
                        RB.getString("titles.confirmDialog.close.txt"), JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE);
    }

    private boolean isTableOpen (String viewId) {
        return UIFactory.isViewOpen(viewId);

    }


}
