package com.ralnoro.analytics.eminer.visuals.varsel;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * The editor of the role column of the manual variable selector: a combo box of the roles a
 * variable can be given, showing the cell's role when editing starts (trimmed, as the results
 * table pads its values) and ending the edit as soon as a role is picked.
 */
public class VarselManualCellEditor extends DefaultCellEditor
{
    private static final long serialVersionUID = 1L;

    public VarselManualCellEditor(JComboBox comboBox)
    {
        super(comboBox);
        // Editing starts on a single click, so one click opens the role list.
        setClickCountToStart(1);
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        // Trimmed so the padded cell text equals a combo item and shows selected; other values
        // pass unchanged.
        Object role = value instanceof String ? ((String) value).trim() : value;
        return super.getTableCellEditorComponent(table, role, isSelected, row, column);
    }
}
