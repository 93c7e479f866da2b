/*
 * Shows a checklist of sample data sources read from the DataSourceSamples.xml resource beside
 * this class, one row per child element of its root. Each row's attributes go into a map that the
 * table model reads and writes directly, with a selected flag that starts true and a name used for
 * locale-aware sorting. Checking rows, by hand or through the Select All and Clear All buttons,
 * runs through the model's setValueAt, which keeps OK disabled whenever nothing is checked.
 * Selecting a row shows its name and description as HTML in a read-only pane, and getSelections
 * hands back every row map, checked or not.
 */
package com.ralnoro.analytics.eminer.visuals.actions;

import com.ibm.icu.text.CollationKey;
import com.ralnoro.analytics.eminer.util.XML;
import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.nls.collator.SASStringComparator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;
import javax.swing.text.html.HTMLEditorKit;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class SampleSelectionDialog extends EMDialog {
    private static final long serialVersionUID = 1L;

    /**
     * One Map per sample element, keyed by attribute name plus selected; after sorting, row r of
     * the table is element r of this list.
     */
    private ArrayList m_samples = new ArrayList();

    private DatasetComparator dataComparator = new DatasetComparator();

    private JTable table;

    /**
     * If the XML cannot be parsed, the error goes to ExceptionHandler and the constructor returns
     * before the table or panels exist.
     */
    public SampleSelectionDialog() {
        super(Main.window);

        Document parsedDoc = null;

        try {
            parsedDoc =
                    XML.parse(SampleSelectionDialog.class
                            .getResourceAsStream("DataSourceSamples.xml"));
        }
        catch (Throwable t) {
            ExceptionHandler.handle(t);

            return;
        }

        Document doc = parsedDoc;

        Element root = doc.getDocumentElement();
        NodeList children = root.getChildNodes();

        // Only element children become rows; text and comment nodes between them are skipped.
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);

            if (child.getNodeType() == Element.ELEMENT_NODE) {
                Map map = new HashMap();

                NamedNodeMap attrs = child.getAttributes();

                for (int k = 0; k < attrs.getLength(); k++) {
                    Node item = attrs.item(k);
                    String name = item.getNodeName();
                    String value = item.getNodeValue();

                    // name and desc are tried as resource keys; when the lookup throws, the
                    // attribute text is kept as is, so the XML may hold either keys or literal
                    // text.
                    if (name.equals("name") || name.equals("desc")) {
                        try {
                            value = RB.getString(value);
                        }
                        catch (Exception ex) {
                            // Just use the literal value
                        }
                    }

                    map.put(name, value);
                }

                // Every sample starts checked.
                map.put("selected", Boolean.TRUE);
                m_samples.add(map);
            }
        }

        // Sorting after loading fixes row order; the comparator calls toString on each map's name
        // entry.
        Collections.sort(m_samples, dataComparator);

        setTitle(RB.getString("windowtitle.sample.txt"));

        // Three columns: a checkbox bound to selected, then the name and data attributes; only the
        // checkbox column is editable.
        TableModel model = new AbstractTableModel() {

            public Class getColumnClass(int c) {
                if (c == 0)
                    return Boolean.class;
                return String.class;
            }

            public int getColumnCount() {
                return 3;
            }

            public String getColumnName(int c) {
                switch (c) {
                case 0:
                    return RB.getString("header.sample.select.txt");

                case 1:
                    return RB.getString("names.common.name.txt");

                case 2:
                    return RB.getString("names.common.dataset.txt");

                default:
                    return " ";
                }
            }

            public int getRowCount() {
                return m_samples.size();
            }

            public Object getValueAt(int r, int c) {
                Map map = (Map) m_samples.get(r);
                switch (c) {
                case 0:
                    return map.get("selected");

                case 1:
                    return map.get("name");

                case 2:
                    return map.get("data");

                default:
                    return " ";
                }
            }

            public boolean isCellEditable(int r, int c) {
                return (c == 0);
            }

            // Non-Boolean values for column 0 are ignored; each accepted change rechecks whether
            // any row is still checked.
            public void setValueAt(Object value, int r, int c) {
                if (c == 0 && value instanceof Boolean) {
                    Map m = (Map) m_samples.get(r);
                    m.put("selected", value);
                    checkAndHandleEmptySelection();
                }
            }
        };

        table = new JTable(model);

        // Single selection makes getMaxSelectionIndex in the listener below the one selected row.
        table.getSelectionModel().setSelectionMode(
                ListSelectionModel.SINGLE_SELECTION);

        JPanel panel = new JPanel();

        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(panel, BorderLayout.CENTER);

        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));

        panel.add(new JScrollPane(table));

        setUpButtonPanel(panel);

        final JTextPane textPane = new JTextPane();

        // Equal minimum, preferred and maximum sizes pin the description pane at 200 by 200 inside
        // the vertical box layout.
        textPane.setMaximumSize(new Dimension(200, 200));
        textPane.setPreferredSize(new Dimension(200, 200));
        textPane.setMinimumSize(new Dimension(200, 200));
        panel.add(new JScrollPane(textPane));

        textPane.setEditorKit(new HTMLEditorKit());
        textPane.setBackground(Color.lightGray);
        textPane.setEditable(false);

        table.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        if (e.getValueIsAdjusting()) {
                            return;
                        }

                        ListSelectionModel m =
                                (ListSelectionModel) e.getSource();
                        // The view row is used as the list index; no row sorter is set on this
                        // table, so the two match.
                        int row = m.getMaxSelectionIndex();
                        // Nothing selected (or no samples loaded)
                        if (row < 0 || row >= m_samples.size()) {
                            return;
                        }
                        Map map = (Map) m_samples.get(row);
                        String desc = (String) map.get("desc");
                        String name = (String) map.get("name");

                        // Shows the name in bold above a horizontal rule, then the description.
                        textPane.setText("<HTML><B>" + name + "</B><hr>" + desc
                                + "</HTML>");
                    }
                });

        // Selecting row 0 fires the listener once so the pane starts filled; with no samples, the
        // range check in the listener returns early.
        table.getSelectionModel().setSelectionInterval(0, 0);
        setMinimumSize(new Dimension(200, 350));
    }

    private void setUpButtonPanel(JPanel panel) {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        JButton selectAllButton = new JButton();
        JButton clearAllButton = new JButton();
        VisualUtilities.setup(selectAllButton, RB.getString("label.dialog.selectAll.txt"));
        VisualUtilities.setup(clearAllButton, RB.getString("label.dialog.clearAll.txt"));

        selectAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                toggleDataSourceSelections(Boolean.TRUE);
            }
        });

        clearAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                toggleDataSourceSelections(Boolean.FALSE);
            }
        });

        buttonPanel.add(selectAllButton);
        buttonPanel.add(clearAllButton);

        panel.add(buttonPanel);
    }

    /**
     * Each table.setValueAt goes through the model's setValueAt, so the OK check runs once per
     * row; updateUI then redraws the checkboxes.
     */
    private void toggleDataSourceSelections(Boolean enable) {
        int rows = table.getRowCount();

        for (int i = 0; i < rows; i++) {
            table.setValueAt(enable, i, 0);
        }

        table.updateUI();
    }

    /**
     * Escape cancels, Enter confirms only while OK is the default button, and F1 or Help opens
     * help.
     */
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            onCancel();
        }
        else if (e.getKeyCode() == KeyEvent.VK_ENTER && btnOk.isDefaultButton()) {
            onOK();
        }
        else if (e.getKeyCode() == KeyEvent.VK_F1
                || e.getKeyCode() == KeyEvent.VK_HELP) {
            onHelp();
        }
    }

    /**
     * OK is disabled while no row is checked and re-enabled as soon as one is.
     */
    private void checkAndHandleEmptySelection() {
        if (isDatasetSelectionEmpty()) {
            btnOk.setEnabled(false);
        }
        else if (!btnOk.isEnabled()) {
            btnOk.setEnabled(true);
        }
    }

    /**
     * Stops at the first checked row; an empty table counts as an empty selection.
     */
    public boolean isDatasetSelectionEmpty() {
        int rows = table.getRowCount();
        int index;

        for (index = 0; index < rows; index++) {
            if (table.getValueAt(index, 0) == Boolean.TRUE)
                return (false);
        }

        return (true);
    }

    /**
     * Returns the live list of all sample maps, unchecked ones included, so callers must read each
     * map's selected entry.
     */
    public List getSelections() {
        return m_samples;
    }

    /**
     * Only OK and Cancel are listed.
     */
    protected List<JButton> getButtons() {
        List<JButton> list = new ArrayList<JButton>();
        list.add(btnOk);
        list.add(btnCancel);
        return list;
    }

    protected String getHelpFile() {
        return "generateds_1";
    }

    /**
     * Orders sample maps by name with a collator for Main.clientLocale, comparing collation keys
     * rather than raw strings.
     */
    private class DatasetComparator implements Comparator {
        SASStringComparator compCollator = SASCollatorFactory
                .createCollator(Main.clientLocale);

        public int compare(Object o1, Object o2) {

            CollationKey key1;
            CollationKey key2;
            Map map1 = (Map) o1;
            Map map2 = (Map) o2;
            String dbName1 = map1.get("name").toString();
            String dbName2 = map2.get("name").toString();

            key1 = compCollator.getCollationKey(dbName1);
            key2 = compCollator.getCollationKey(dbName2);

            return key1.compareTo(key2);
        }
    }

}
