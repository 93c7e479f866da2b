// Stand-in for the platform's sortable column header renderer: shows the column name with an ascending or descending icon.
package com.ralnoro.graphics.silk.util.table;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

public class ColumnHeaderRenderer extends DefaultTableCellRenderer {

	private final Icon ascending;
	private final Icon descending;
	private final Icon unsorted;
	private final JTable table;

	public ColumnHeaderRenderer(Icon ascending, Icon descending, Icon unsorted, JTable table) {
		this.ascending = ascending;
		this.descending = descending;
		this.unsorted = unsorted;
		this.table = table;
		setHorizontalAlignment(SwingConstants.CENTER);
		setHorizontalTextPosition(SwingConstants.LEFT);
	}

	public Component getTableCellRendererComponent(JTable t, Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {
		JLabel l = (JLabel) super.getTableCellRendererComponent(t, value, false, false, row, column);
		l.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		JTable tbl = t != null ? t : table;
		Icon icon = unsorted;
		TableModel m = tbl == null ? null : tbl.getModel();
		int modelColumn = tbl == null ? column : tbl.convertColumnIndexToModel(column);
		if (m instanceof TableSorter && ((TableSorter) m).getSortColumnIndex() == modelColumn)
			icon = ((TableSorter) m).getSortOrder() == TableSorter.ASCENDING ? ascending : descending;
		else if (m != null) {
			try {
				java.lang.reflect.Method sc = m.getClass().getMethod("getSortColumn");
				java.lang.reflect.Method asc = m.getClass().getMethod("isAscending");
				if (((Integer) sc.invoke(m)).intValue() == modelColumn)
					icon = ((Boolean) asc.invoke(m)).booleanValue() ? ascending : descending;
			} catch (Exception e) {
				// a model that does not sort shows no sort icon
			}
		}
		l.setIcon(icon);
		return l;
	}
}
