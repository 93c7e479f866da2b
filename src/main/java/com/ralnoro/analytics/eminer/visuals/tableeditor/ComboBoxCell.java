/*
 * Edits a table cell through a drop-down list of choices and, when not editing, draws it through a
 * CellTextField. Each makeEditor call asks the column metadata for the choices valid for that
 * model column, row and row selection. It then refills the combo box with one ComboItem per choice
 * and selects the enabled choice whose raw value matches the cell text. m_choices is shared state:
 * its indexes line up with combo item positions, and getValue, setValue and the action listener
 * all look choices up by that index. Disabled choices are listed in gray, and picking one keeps
 * the model's current value instead of a new one.
 */
package com.ralnoro.analytics.eminer.visuals.tableeditor;

import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.controls.ChoiceListControl;
import com.ralnoro.analytics.eminer.visuals.CellTextField;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

public class ComboBoxCell extends ColumnDataCell {

    protected JComboBox cb;
    protected Object cellVal;
    /**
     * Replaced on every makeEditor call; once the list is rebuilt, position i describes combo item
     * i.
     */
    protected Choice[] m_choices;

    protected HashMap m_map = new HashMap();
    protected CellTextField tf;
    private java.awt.event.ActionListener m_actionListener;
    /**
     * Field initializers run after the superclass constructor returns, so this reads c_type as
     * that constructor left it.
     */
    protected String _columnName = c_type.getName();

    public ComboBoxCell(TableEditor t, TableEditorModel cm, ColumnDescriptor type)
    {
        super(t, cm, type);

        // The first choices come from the column's control; makeEditor later swaps in the per-row
        // choices from the column metadata.
        m_choices = ((ChoiceListControl)c_type.getControl()).getChoices();

        tf = new CellTextField();
        cb = new JComboBox();

        cb.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(0,0,0,0)));
        // Cells not being edited are drawn with the text field, which setValue keeps showing the
        // chosen display text.
        rendererComponent = tf;
        cb.setRenderer(new TableComboRenderer());
    }

    /**
     * Drops references and empties the map. Afterwards any method that uses cb, tf or m_map would
     * hit null, so the cell must not be reused.
     */
    public void dispose() {
        super.dispose();
        c_table = null;
        c_columnMeta = null;
        c_type = null;
        tf = null;
        cb = null;
        m_choices = null;
        m_map.clear();
        m_map = null;
    }

    /**
     * Maps the selected combo position back to a choice. No selection gives null. A disabled
     * choice gives the model's current value at selRow, selCol, so the cell is left unchanged. An
     * enabled choice gives its raw value rather than its display text.
     */
    public Object getValue()
    {
        int pos = cb.getSelectedIndex();
        if (pos == -1)
        {
            return null;
        }
        else
        {
            if(!m_choices[pos].isEnabled())
                return c_tableModel.getValueAt(selRow, selCol);
            else
                return m_choices[pos].getRawValue();
        }
    }

    public void makeEditor(final JTable table, Object value, boolean isSelected, int row, int column) {

        // Each makeEditor call replaces the action listener added by the previous call.
        cb.removeActionListener(m_actionListener);
        // Reacts to a pick only while the table is editing; outside editing the event is ignored,
        // and index -1 from an empty or cleared list is ignored as well.
        cb.addActionListener(m_actionListener = new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                int index = cb.getSelectedIndex();

                if(index != -1){//combo item is selected
                    if(!c_table.isEditing())//not in editing state, we don't need to stopCellEditing
                        return;

                    if(!m_choices[index].isEnabled())//disabled item selected: restore the original cell value
                    {
                        // A disabled item cannot become the value: the model value is read first,
                        // editing is stopped, and then the saved value is written back so the
                        // model ends as it was before the pick.
                        cellVal = c_tableModel.getValueAt(selRow, selCol);
                        if (c_table.getCellEditor() != null)
                        {
                            c_table.getCellEditor().stopCellEditing();
                            c_tableModel.setValueAt(cellVal, selRow, selCol);
                        }
                    }
                    else{
                        // Enabled picks go through setValue, which updates the text field from the
                        // raw value.
                        String stringRawVal = m_choices[index].getRawValue();
                        if(stringRawVal != null)
                            ComboBoxCell.this.setValue(stringRawVal);
                    }
                    stopCellEditing();
                }
            }
        });

        // A null cell value is treated as empty text, so the items and editor component are rebuilt.
        if (value == null)
            value = "";
        // Old items are removed so the list holds only the choices for this row.
        if (cb.getItemCount() > 0)
            cb.removeAllItems();
        try
        {
            // With no rows selected, the edited row is selected first so getChoices receives a
            // non-empty selection.
            int[] selecRows = c_table.getSelectedRows();
            if(selecRows.length < 1)
            {
                c_table.clearSelection();
                c_table.addRowSelectionInterval(row, row);
            }
            // Choices are keyed by model column, so the view index is converted in case columns
            // were moved.
            int columnModelIndex    = c_table.getColumnModel().getColumn(column).getModelIndex();
            m_choices               = c_columnMeta.getChoices(columnModelIndex, row, c_table.getSelectedRows());
            int selIndex            = -1;
            // Both sides are trimmed before comparing, so a cell value " A " matches a choice
            // whose raw value is "A ".
            String s                = value.toString().trim();

            // Every choice is added, disabled ones too, so item positions stay equal to m_choices
            // indexes. Only enabled choices can be matched, and with duplicate raw values the last
            // match wins.
            for (int i = 0; i < m_choices.length; i++)
            {
                Choice c = m_choices[i];
                boolean enabled = c.isEnabled();
                String rawValue = c.getRawValue().trim();
                cb.addItem(new ComboItem(c.getDisplayValue(), enabled));
                if (enabled)
                {
                    if (rawValue.equals(s))
                    {
                        selIndex = i;
                    }
                }
            }

            // selIndex stays -1 when nothing matched, which leaves the combo with no selection.
            cb.setSelectedIndex(selIndex);
            // When columns wrap, rows can be taller than the combo; placing it at NORTH of a
            // BorderLayout keeps its preferred height instead of stretching it.
            if (c_table.isAnyColumnWrapped())
            {
                JPanel pnlCombobox = new JPanel();
                pnlCombobox.setLayout(new BorderLayout());
                pnlCombobox.add(cb, BorderLayout.NORTH);
                editorComponent = pnlCombobox;
            }
            else
            {
                editorComponent = cb;
            }

            stopCellEditing();
        }
        catch(Throwable e)
        {
            // Any failure while building the editor goes to ExceptionHandler; editorComponent then
            // keeps whatever it held before.
            ExceptionHandler.handle(e);
        }
    }

    /**
     * Null is ignored. Otherwise the first enabled choice whose trimmed raw value equals the
     * trimmed text is looked up. On a match its display text is shown and editing stops; without
     * one the selection is cleared and the text field shows the value as given.
     */
    public void setValue(Object value) {
        if(value == null)
            return;

        Choice c = null;
        if (value != null && m_choices != null)
        {
            String s = value.toString().trim();
            for (int i = 0; (i < m_choices.length) && (c == null); i++)
            {
                if (m_choices[i].isEnabled() && m_choices[i].getRawValue().trim().equals(s))
                    c = m_choices[i];
            }
        }
        if (c != null)
        {
            cb.setSelectedItem(c.getDisplayValue());
            tf.setText(c.getDisplayValue());
            tf.finishEditing();
            stopCellEditing();
        }
        else
        {
            cb.setSelectedIndex(-1);
            tf.setText(value.toString());
            tf.finishEditing();
        }
    }

    /**
     * Draws each list item with one label reused for every row; disabled items are painted gray on
     * the normal background even when highlighted.
     */
    static class TableComboRenderer extends JLabel implements ListCellRenderer
    {
        private static final long serialVersionUID = -5555171138853072826L;

        public TableComboRenderer()
        {
            // Opaque so the background colours set per item are actually painted.
            setOpaque(true);
            setBorder(new EmptyBorder(1, 1, 1, 1));
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            if (isSelected)
            {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            }
            else
            {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            // The cast requires every non-null item to implement CanEnable, which ComboItem does.
            if (value != null && !((CanEnable)value).isEnabled())
            {
                setBackground(list.getBackground());
                setForeground(Color.gray);
            }
            setFont(list.getFont());
            setText((value == null) ? "" : value.toString());
            return this;
        }
    }

    public interface CanEnable
    {
        public boolean isEnabled();

        public void setEnabled(boolean isEnable);

    }

    /**
     * Pairs the displayed object with an enabled flag; toString supplies the text the renderer
     * shows.
     */
    static class ComboItem implements CanEnable
    {
        boolean isEnable;
        Object obj;

        /**
         * Items built without a flag are enabled.
         */
        ComboItem(Object obj)
        {
            this(obj, true);
        }

        ComboItem(Object obj, boolean isEnable)
        {
            this.obj = obj;
            this.isEnable = isEnable;
        }

        public boolean isEnabled()
        {
            return isEnable;
        }

        public void setEnabled(boolean isEnable)
        {
            this.isEnable = isEnable;
        }

        public String toString()
        {
            return obj.toString();
        }
    }
}
