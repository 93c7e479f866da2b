// Stand-in for the platform's table view of chart data: a scrolling JTable that shows a data source (table model or statistical data model), optionally with an observation-number column.
package com.ralnoro.graphics.silk;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import com.ralnoro.graphics.silk.data.ChartData;
import com.ralnoro.graphics.silk.data.JTableDataFilter;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.SourceInterface;

public class JTableComponent extends JPanel implements ComponentInterface, SourceInterface {

	private static final long serialVersionUID = 1L;
	private final JTable table = new JTable();
	private Object dataSource;
	private TableModel data;
	private boolean obsColumnVisible;
	private boolean headerWrap;
	private JTableDataFilter filter;

	public JTableComponent() {
		super(new BorderLayout());
		table.setAutoCreateRowSorter(false);
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	public JTable getTable() {
		return table;
	}

	public void setDataSource(Object source) {
		dataSource = source;
		data = ChartData.toTableModel(source);
		filter = null;
		rebuild();
	}

	public Object getDataSource() {
		return dataSource;
	}

	/** Shows the observation numbers as the first column. */
	public void setObsNumberColumnVisible(boolean visible) {
		if (obsColumnVisible != visible) {
			obsColumnVisible = visible;
			rebuild();
		}
	}

	/** Lets the header labels wrap onto several lines. */
	public void setHeaderWrap(boolean wrap) {
		headerWrap = wrap;
		applyHeaderRenderer();
	}

	/** Right-aligns numeric columns. */
	public void initColumnFormats() {
		DefaultTableCellRenderer right = new DefaultTableCellRenderer();
		right.setHorizontalAlignment(SwingConstants.RIGHT);
		for (int i = 0; i < table.getColumnCount(); i++) {
			int m = table.convertColumnIndexToModel(i);
			if (Number.class.isAssignableFrom(table.getModel().getColumnClass(m)) || isNumericColumn(m))
				table.getColumnModel().getColumn(i).setCellRenderer(right);
		}
	}

	private boolean isNumericColumn(int m) {
		TableModel tm = table.getModel();
		for (int r = 0; r < tm.getRowCount(); r++) {
			Object v = tm.getValueAt(r, m);
			if (v != null)
				return v instanceof Number;
		}
		return false;
	}

	public void setSortingEnabled(boolean enabled) {
		table.setAutoCreateRowSorter(enabled);
		if (!enabled)
			table.setRowSorter(null);
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		table.setEnabled(enabled);
	}

	/** Shows only the rows the WHERE clause selects. */
	public boolean applyWhereClause(String where, boolean clearPrevious) {
		if (data == null)
			return false;
		if (filter == null)
			filter = new JTableDataFilter(data, Locale.getDefault());
		boolean b = filter.applyWhereClause(where, clearPrevious);
		final JTableDataFilter f = filter;
		TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(table.getModel());
		sorter.setRowFilter(new RowFilter<TableModel, Integer>() {
			public boolean include(Entry<? extends TableModel, ? extends Integer> entry) {
				return f.isInSubset(entry.getIdentifier().intValue());
			}
		});
		table.setRowSorter(sorter);
		return b;
	}

	public void dispose() {
		table.setModel(new javax.swing.table.DefaultTableModel());
		data = null;
		dataSource = null;
		filter = null;
	}

	private void rebuild() {
		if (data == null) {
			table.setModel(new javax.swing.table.DefaultTableModel());
			return;
		}
		table.setModel(obsColumnVisible ? new ObsTableModel(data) : data);
		applyHeaderRenderer();
	}

	private void applyHeaderRenderer() {
		final TableCellRenderer base = table.getTableHeader().getDefaultRenderer();
		for (int i = 0; i < table.getColumnCount(); i++) {
			TableColumn c = table.getColumnModel().getColumn(i);
			if (!headerWrap) {
				c.setHeaderRenderer(null);
				continue;
			}
			c.setHeaderRenderer(new TableCellRenderer() {
				public Component getTableCellRendererComponent(JTable t, Object value, boolean sel, boolean focus, int row, int col) {
					Component comp = base.getTableCellRendererComponent(t, value, sel, focus, row, col);
					if (comp instanceof JLabel && value != null)
						((JLabel) comp).setText("<html><center>" + value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(" ", "<br>") + "</center></html>");
					return comp;
				}
			});
		}
		table.getTableHeader().repaint();
	}

	/** The data with the observation number in front. */
	private static final class ObsTableModel extends AbstractTableModel implements TableModelListener {
		private static final long serialVersionUID = 1L;
		private final TableModel data;

		ObsTableModel(TableModel data) {
			this.data = data;
			data.addTableModelListener(this);
		}

		public int getRowCount() {
			return data.getRowCount();
		}

		public int getColumnCount() {
			return data.getColumnCount() + 1;
		}

		public String getColumnName(int column) {
			return column == 0 ? "Obs" : data.getColumnName(column - 1);
		}

		public Class<?> getColumnClass(int column) {
			return column == 0 ? Integer.class : data.getColumnClass(column - 1);
		}

		public Object getValueAt(int row, int column) {
			return column == 0 ? Integer.valueOf(row + 1) : data.getValueAt(row, column - 1);
		}

		public void tableChanged(TableModelEvent e) {
			fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), TableModelEvent.ALL_COLUMNS, e.getType()));
		}
	}
}
