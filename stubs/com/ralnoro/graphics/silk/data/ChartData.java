// Stand-in for the platform's chart data access: reads a chart's data source (table model, table or statistical data model) as a table of variables.
package com.ralnoro.graphics.silk.data;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.sg.datamodel.DataModel;

public final class ChartData {

	private ChartData() {
	}

	/** The data source as a table model: rows are observations, columns are variables. */
	public static TableModel toTableModel(Object source) {
		if (source instanceof TableModel)
			return (TableModel) source;
		if (source instanceof JTable)
			return ((JTable) source).getModel();
		if (source instanceof DataModel)
			return new DataModelTable((DataModel) source);
		return null;
	}

	/** Index of the column whose name matches the variable (case-insensitive), or -1. */
	public static int findColumn(TableModel model, Object variable) {
		if (model == null || variable == null)
			return -1;
		String name = variable.toString().trim();
		for (int i = 0; i < model.getColumnCount(); i++) {
			String c = model.getColumnName(i);
			if (c != null && c.trim().equalsIgnoreCase(name))
				return i;
		}
		return -1;
	}

	/** The values of one column, rows in the given subset (all rows when rows is null). */
	public static List<Object> values(TableModel model, int column, int[] rows) {
		List<Object> out = new ArrayList<Object>();
		if (model == null || column < 0)
			return out;
		if (rows == null) {
			for (int r = 0; r < model.getRowCount(); r++)
				out.add(model.getValueAt(r, column));
		} else {
			for (int r : rows)
				if (r >= 0 && r < model.getRowCount())
					out.add(model.getValueAt(r, column));
		}
		return out;
	}

	/** The values of a variable in the filter's current subset (empty when the variable is not found). */
	public static List<Object> values(DataFilterReadInterface filter, Object variable) {
		List<Object> out = new ArrayList<Object>();
		if (filter == null || variable == null)
			return out;
		int c = filter.getVariableIndex(variable);
		if (c < 0)
			return out;
		int n = filter.getNumberObservations(null);
		for (int i = 0; i < n; i++)
			out.add(filter.getValue(c, i));
		return out;
	}

	/** The smallest and largest numeric value of the list, or null when none is numeric. */
	public static double[] minMax(List<Object> values) {
		double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
		for (Object o : values) {
			double d = toDouble(o);
			if (!Double.isNaN(d)) {
				min = Math.min(min, d);
				max = Math.max(max, d);
			}
		}
		return min > max ? null : new double[] { min, max };
	}

	/** A number as double, or NaN when the value is not numeric. */
	public static double toDouble(Object o) {
		if (o instanceof Number)
			return ((Number) o).doubleValue();
		if (o != null) {
			try {
				return Double.parseDouble(o.toString().trim());
			} catch (NumberFormatException e) {
				// not numeric
			}
		}
		return Double.NaN;
	}

	/** A statistical data model seen as a table model. */
	static final class DataModelTable extends AbstractTableModel {
		private static final long serialVersionUID = 1L;
		private final DataModel model;

		DataModelTable(DataModel model) {
			this.model = model;
		}

		public int getRowCount() {
			return model.getNumObs();
		}

		public int getColumnCount() {
			return model.getNumVars();
		}

		public String getColumnName(int column) {
			Object n = model.getVarName(column);
			return n == null ? super.getColumnName(column) : n.toString().trim();
		}

		public Object getValueAt(int row, int column) {
			return model.getValue(column, row);
		}
	}
}
