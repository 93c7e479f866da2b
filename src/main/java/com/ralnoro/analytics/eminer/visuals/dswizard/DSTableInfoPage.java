/*
 * Shows the chosen table's properties in a read-only two-column grid. Row labels come from the
 * bundle, and values are looked up from the wizard's tableMeta map through a fixed list of keys.
 * The model works out each cell when asked, so showPage only fires a data-change event to redraw
 * after the wizard has updated tableMeta. When the page is left, hidePage adds the remaining page
 * ids to the wizard's path.
 */
package com.ralnoro.analytics.eminer.visuals.dswizard;

import com.ralnoro.swing.visuals.wizard2.BaseWizardPage;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class DSTableInfoPage extends BaseWizardPage {

    public DSTableInfoPage (Wizard wizard) {
        super(wizard);
        initialize();
    }

    public DSTableInfoPage (Wizard wizard, String name) {
        super(wizard, name);
        initialize();
    }

    private void initialize () {

        // initComponents installs an empty placeholder model on the table; the model built below
        // must be set after it so that it replaces the placeholder.
        initComponents();

        model = new DefaultTableModel() {
            public int getColumnCount () {
                return 2;
            }

            public int getRowCount () {
                // Fixed at 9 to match propertyNames, which getValueAt indexes by row: row 5 reads
                // NCOLS and row 6 reads NOBS.
                return 9;
            }

            public boolean isCellEditable (int row, int col) {
                return false;
            }


            public Object getValueAt (int row, int col) {
                if (col == 0) {
                    return RB.getString("tableinfo.row" + row + ".txt");
                } else {
                    // Values are fetched from tableMeta on every call, never cached, so a key
                    // missing from the map shows as an empty cell.
                    return ((DSWizard) wizard).tableMeta.get(propertyNames[row]);
                }
            }

            public String getColumnName (int col) {
                return RB.getString("tableinfo.cheader" + col + ".txt");
            }

        };

        tblProperties.setModel(model);

    }

    public void showPage (int direction) {
        model.fireTableDataChanged();

    }


    /**
     * Runs whatever the direction and always returns true. It appends Advisor, EditColumns, the
     * sample page, Attributes and Summary to the wizard's path, in that order.
     */
    public boolean hidePage (int direction) {
        String[] pageIds =
                new String[] {"Advisor", "EditColumns", DSWizard.CREATE_SAMPLE_PAGE, "Attributes",
                        "Summary"};
        wizard.appendPath(pageIds);
        return true;
    }


    public String getStatusImage () {
        return "com/ralnoro/analytics/eminer/visuals/images/TableMetaPage.gif";
    }

    private void initComponents () {
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jPanel2 = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblProperties = new JTable();
        GridBagConstraints gridBagConstraints;

        setLayout(new BorderLayout());

        jPanel1.setLayout(new GridBagLayout());

        jLabel1.setFont(new Font("Dialog", Font.PLAIN, 14));
        jLabel1.setText(RB.getString("tableinfo.label.txt"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(10, 20, 10, 20);
        jPanel1.add(jLabel1, gridBagConstraints);

        add(jPanel1, BorderLayout.NORTH);

        jPanel2.setLayout(new GridBagLayout());

        tblProperties.setModel(new DefaultTableModel(
                new Object[][] {
                },
                new String[] {
                }
        ));
        jScrollPane1.setViewportView(tblProperties);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(20, 20, 20, 20);
        jPanel2.add(jScrollPane1, gridBagConstraints);

        add(jPanel2, BorderLayout.CENTER);
    }

    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JTable tblProperties;

    private DefaultTableModel model;

    /**
     * Row i pairs bundle key tableinfo.row<i>.txt with entry i here, so the order must stay
     * aligned with those nine bundle keys.
     */
    private static final String[] propertyNames =
            new String[] {"FULLNAME", "MEMLABEL", "MEMTYPE", "TYPEMEM",
                    "ENGINE", "NCOLS", "NOBS", "CRDATE", "MODATE"};
}
