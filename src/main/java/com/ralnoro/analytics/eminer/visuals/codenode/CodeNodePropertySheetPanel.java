/*
 * Wraps a PropertySheetDnD table for a PropertySheetModel in a scroll pane that fills a
 * BorderLayout panel. Both constructors store the model and an optional template and then build
 * the components, so the sheet exists once construction returns; a null template selects the
 * single-argument PropertySheetDnD constructor. dispose releases the sheet through its cleanup and
 * empties the panel. It dereferences scrollPane without a null check, so it needs initComponents
 * to have run.
 */
package com.ralnoro.analytics.eminer.visuals.codenode;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;
import com.ralnoro.analytics.eminer.visuals.PropertySheetDnD;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class CodeNodePropertySheetPanel extends JPanel {
    PropertySheetModel model;

    PropertySheetDnD propertySheet;

    JScrollPane scrollPane;

    String template;

    public CodeNodePropertySheetPanel(PropertySheetModel m, String t) {
        this.model = m;
        this.template = t;
        initComponents();
    }

    public CodeNodePropertySheetPanel(PropertySheetModel m) {
        this.model = m;
        this.template = null;
        initComponents();
    }

    protected void initComponents() {
        setLayout(new BorderLayout());

        if (template == null)
            propertySheet = new PropertySheetDnD(model);
        else
            propertySheet = new PropertySheetDnD(model, template);
        // Selects the first row at startup, when the model has any rows.
        if (propertySheet.getRowCount() > 0)
            propertySheet.setRowSelectionInterval(0, 0);

        VisualUtilities.setup(propertySheet);
        scrollPane = new JScrollPane(propertySheet);

        add(scrollPane, java.awt.BorderLayout.CENTER);
    }

    protected PropertySheetDnD getPropertySheet() {
        return propertySheet;
    }

    public void dispose() {
        if (propertySheet != null) {
            propertySheet.cleanup();
            propertySheet = null;
        }
        scrollPane.removeAll();
        scrollPane = null;
        removeAll();
    }

}
