// Stand-in for the platform's table data filter: reads a JTable's (or table model's) columns as variables, subset by a WHERE clause.
package com.ralnoro.graphics.silk.data;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import com.ralnoro.graphics.silk.JTableComponent;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.table.FormattedInterface;
import com.ralnoro.text.SASFormat;

public class JTableDataFilter implements DataFilterReadInterface, DataFilterInfoInterface, TableModelListener {

	protected Object table;
	protected Locale locale;
	/** model rows of the current subset, or null when no WHERE clause is active */
	protected int[] subsetList;
	private String whereClause = "";
	private final List<DataFilterListenerInterface> listeners = new ArrayList<DataFilterListenerInterface>();

	public JTableDataFilter(Object table, Locale locale) {
		this.table = table;
		this.locale = locale == null ? Locale.getDefault() : locale;
	}

	/** The table model of a JTableComponent, JTable, table model or statistical data model. */
	protected TableModel getTableModel(Object source) {
		if (source instanceof JTableComponent)
			return ((JTableComponent) source).getTable().getModel();
		return ChartData.toTableModel(source);
	}

	/** Listens to the table's model for changes. */
	protected void addUsAsListener(Object source) {
		TableModel m = getTableModel(source);
		if (m != null) {
			m.removeTableModelListener(this);
			m.addTableModelListener(this);
		}
	}

	protected void removeUsAsListener(Object source) {
		TableModel m = getTableModel(source);
		if (m != null)
			m.removeTableModelListener(this);
	}

	public void tableChanged(TableModelEvent e) {
		if (whereClause.length() > 0)
			computeSubset();
		fire(DvrDataFilterEvent.DATA_CHANGED);
	}

	public Object getSource() {
		return table;
	}

	public int getNumberVariables() {
		TableModel m = getTableModel(table);
		return m == null ? 0 : m.getColumnCount();
	}

	public Object getVariableId(int index) {
		TableModel m = getTableModel(table);
		return m == null || index < 0 || index >= m.getColumnCount() ? null : m.getColumnName(index);
	}

	public Object getVariableDescription(int index) {
		return getVariableId(index);
	}

	public int getVariableIndex(Object variable) {
		TableModel m = getTableModel(table);
		if (m == null || variable == null)
			return -1;
		for (int i = 0; i < m.getColumnCount(); i++)
			if (variable.toString().equalsIgnoreCase(m.getColumnName(i)))
				return i;
		return -1;
	}

	/** Index of the named column, or -1. */
	protected int getColumn(String name) {
		return getVariableIndex(name);
	}

	public boolean isNumericVariable(int index) {
		TableModel m = getTableModel(table);
		if (m == null || index < 0 || index >= m.getColumnCount())
			return false;
		Class c = m.getColumnClass(index);
		if (c != null && Number.class.isAssignableFrom(c))
			return true;
		for (int r = 0; r < m.getRowCount(); r++) {
			Object v = m.getValueAt(r, index);
			if (v != null)
				return v instanceof Number;
		}
		return false;
	}

	public boolean isNumericVariable(Object variable) {
		return isNumericVariable(getVariableIndex(variable));
	}

	public int getNumberObservations(Object unused) {
		if (subsetList != null)
			return subsetList.length;
		TableModel m = getTableModel(table);
		return m == null ? 0 : m.getRowCount();
	}

	/** The table model row of observation iobs of the current subset. */
	public int getModelRow(long iobs) {
		return subsetList != null ? subsetList[(int) iobs] : (int) iobs;
	}

	public Object getValue(int index, long iobs) {
		TableModel m = getTableModel(table);
		if (m == null || index < 0 || index >= m.getColumnCount() || iobs < 0 || iobs >= getNumberObservations(null))
			return null;
		int row = subsetList != null ? subsetList[(int) iobs] : (int) iobs;
		return m.getValueAt(row, index);
	}

	public String getFormattedValue(Object variable, Object value, Object format) {
		if (value == null)
			return "";
		if (format instanceof SASFormat)
			return ((SASFormat) format).format(value).trim();
		if (value instanceof Double) {
			double d = ((Double) value).doubleValue();
			return Double.isNaN(d) ? "." : SASFormat.getInstance("BEST12.", locale).format(d).trim();
		}
		return value.toString().trim();
	}

	/** The named format of the variable when its table model names column formats and it is of the given class; otherwise null. */
	public Object getFormat(Object variable, Class formatClass) {
		TableModel m = getTableModel(table);
		int c = getVariableIndex(variable);
		if (!(m instanceof FormattedInterface) || c < 0)
			return null;
		String name = ((FormattedInterface) m).getFormat(c);
		if (name == null || name.trim().length() == 0)
			return null;
		SASFormat f = SASFormat.getInstance(name.trim(), locale);
		return formatClass == null || formatClass.isInstance(f) ? f : null;
	}

	public String getWhereClause() {
		return whereClause;
	}

	public boolean applyWhereClause(String where, boolean clearPrevious) {
		String w = where == null ? "" : where.trim();
		if (!clearPrevious && whereClause.length() > 0 && w.length() > 0)
			w = "(" + whereClause + ") and (" + w + ")";
		whereClause = w;
		computeSubset();
		fire(DvrDataFilterEvent.WHERE_CHANGED);
		return true;
	}

	/** Whether the model row is in the current subset (every row is without a WHERE clause). */
	public boolean isInSubset(int modelRow) {
		if (subsetList == null)
			return true;
		return java.util.Arrays.binarySearch(subsetList, modelRow) >= 0;
	}

	private void computeSubset() {
		if (whereClause.length() == 0) {
			subsetList = null;
			return;
		}
		final TableModel m = getTableModel(table);
		if (m == null) {
			subsetList = new int[0];
			return;
		}
		WhereClause wc = new WhereClause(whereClause);
		List<Integer> rows = new ArrayList<Integer>();
		for (int r = 0; r < m.getRowCount(); r++) {
			final int row = r;
			if (wc.matches(new WhereClause.Row() {
				public Object get(String variable) {
					int c = getVariableIndex(variable);
					return c < 0 ? null : m.getValueAt(row, c);
				}
			}))
				rows.add(Integer.valueOf(r));
		}
		subsetList = new int[rows.size()];
		for (int i = 0; i < subsetList.length; i++)
			subsetList[i] = rows.get(i).intValue();
	}

	public Object[] getUniqueValues(Object variable, boolean formatted) {
		int c = getVariableIndex(variable);
		Set<Object> values = new LinkedHashSet<Object>();
		for (int i = 0; c >= 0 && i < getNumberObservations(null); i++) {
			Object v = getValue(c, i);
			values.add(formatted ? getFormattedValue(variable, v, null) : v);
		}
		return values.toArray();
	}

	private Double extreme(Object variable, boolean max) {
		int c = getVariableIndex(variable);
		Double best = null;
		for (int i = 0; c >= 0 && i < getNumberObservations(null); i++) {
			Object v = getValue(c, i);
			if (v instanceof Number && !Double.isNaN(((Number) v).doubleValue())) {
				double d = ((Number) v).doubleValue();
				if (best == null || (max ? d > best.doubleValue() : d < best.doubleValue()))
					best = Double.valueOf(d);
			}
		}
		return best;
	}

	public Object getMinimumValue(Object variable) {
		return extreme(variable, false);
	}

	public Object getMaximumValue(Object variable) {
		return extreme(variable, true);
	}

	public void addDataFilterListener(DataFilterListenerInterface l) {
		if (!listeners.contains(l))
			listeners.add(l);
	}

	public void removeDataFilterListener(DataFilterListenerInterface l) {
		listeners.remove(l);
	}

	protected void fire(int type) {
		DvrDataFilterEvent e = new DvrDataFilterEvent(this, type);
		for (DataFilterListenerInterface l : new ArrayList<DataFilterListenerInterface>(listeners))
			l.dataFilterChanged(e);
	}
}
