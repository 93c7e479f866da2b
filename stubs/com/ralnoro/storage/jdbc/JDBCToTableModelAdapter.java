// Stand-in for the platform's JDBC table model: shows the rows and columns of a java.sql.ResultSet as a Swing TableModel.
package com.ralnoro.storage.jdbc;

import com.ralnoro.table.SortException;
import com.ralnoro.table.SortableInterface;
import com.ralnoro.table.TableException;
import com.ralnoro.util.transforms.TransformException;
import com.ralnoro.util.transforms.TransformInterface;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class JDBCToTableModelAdapter extends JDBCAdapter implements TableModel, SortableInterface, RawSASNumericValueProvider {
	/** Column info: the column's name. */
	public static final String NAME_COL_INFO = "NAME";

	/** Column info: the column's label. */
	public static final String LABEL_COL_INFO = "LABEL";

	private String columnInfoUsed = LABEL_COL_INFO;

	private boolean formattedDataUsed;

	private Locale formatLocale;

	private int readAheadAmount;

	private boolean trueRowCountCalculated = true;

	public JDBCToTableModelAdapter(ResultSet resultSet) {
		super(resultSet);
	}

	/** All rows are read to count them, so the count is always the true one. */
	public int getRowCount() {
		return readAll();
	}

	public boolean isAccurateRowCountAvailable() {
		return isRowCountKnown;
	}

	public int getColumnCount() {
		return getResultColumnCount();
	}

	/** The column's label or name, as the column info used says. */
	public String getColumnName(int col) {
		Object info = columnInfo(col + 1, columnInfoUsed);
		return info == null ? null : info.toString();
	}

	/** Column info NAME or LABEL of a column (1-based). */
	public Object getColumnInfo(int col, String colInfoName) throws TableException {
		if (!NAME_COL_INFO.equalsIgnoreCase(colInfoName) && !LABEL_COL_INFO.equalsIgnoreCase(colInfoName)) {
			throw new TableException();
		}
		return columnInfo(col, colInfoName);
	}

	public String[] getColumnInfoNames() throws TableException {
		return new String[] { NAME_COL_INFO, LABEL_COL_INFO };
	}

	private Object columnInfo(int col, String colInfoName) {
		init();
		try {
			if (meta == null) {
				return null;
			}
			return LABEL_COL_INFO.equalsIgnoreCase(colInfoName) ? meta.getColumnLabel(col) : meta.getColumnName(col);
		}
		catch (SQLException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	public void setColumnInfoUsed(String columnInfoUsed) {
		this.columnInfoUsed = columnInfoUsed;
		fireModelEvent(new TableModelEvent(this, TableModelEvent.HEADER_ROW));
	}

	public Class getColumnClass(int col) {
		return formattedDataUsed ? String.class : getUnformattedColumnClass(col);
	}

	/** The class of the values read from a column. */
	public Class getUnformattedColumnClass(int col) {
		init();
		try {
			if (meta == null) {
				return Object.class;
			}
			Class c = Class.forName(meta.getColumnClassName(col + 1));
			if (isRetrieveNumericTypesAsDouble() && Number.class.isAssignableFrom(c)) {
				return Double.class;
			}
			return c;
		}
		catch (SQLException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
		catch (ClassNotFoundException e) {
			return Object.class;
		}
	}

	/** A plain JDBC result carries no display format for its columns. */
	public String getFormat(int col) {
		return null;
	}

	public Object getValueAt(int row, int col) {
		readTo(row + Math.max(0, readAheadAmount));
		return formattedDataUsed ? getFormattedValueAt(row, col) : row(row)[col];
	}

	/** The text shown for a value: by the display transform, else numbers in the format locale. */
	public Object getFormattedValueAt(int row, int col) {
		Object value = row(row)[col];
		if (value == null) {
			return "";
		}
		TransformInterface transform = getDisplayTransform();
		if (transform != null) {
			try {
				return transform.transform(value);
			}
			catch (TransformException e) {
				return String.valueOf(value);
			}
		}
		if (value instanceof Number && formatLocale != null) {
			return NumberFormat.getInstance(formatLocale).format(value);
		}
		return String.valueOf(value);
	}

	/** A numeric value as a Double; NaN for a missing or non-numeric value. */
	public Double getRawSASNumericValue(int row, int col) {
		Object value = row(row)[col];
		return value instanceof Number ? new Double(((Number) value).doubleValue()) : new Double(Double.NaN);
	}

	public boolean isCellEditable(int row, int col) {
		init();
		return !readOnly && !forwardOnly;
	}

	public void setValueAt(Object value, int row, int col) {
		updateValue(value, row, col);
		fireModelEvent(new TableModelEvent(this, row, row, col));
	}

	public void setFormattedDataUsed(boolean formattedDataUsed) {
		if (this.formattedDataUsed != formattedDataUsed) {
			this.formattedDataUsed = formattedDataUsed;
			fireModelEvent(new TableModelEvent(this, TableModelEvent.HEADER_ROW));
		}
	}

	public void setFormatLocale(Locale formatLocale) {
		this.formatLocale = formatLocale;
	}

	/** How many rows past the one asked for are read with it. */
	public void setReadAheadAmount(int readAheadAmount) {
		this.readAheadAmount = readAheadAmount;
	}

	public void setTrueRowCountCalculated(boolean trueRowCountCalculated) {
		this.trueRowCountCalculated = trueRowCountCalculated;
	}

	/** A plain result is shown in the order it was read; a subclass that can sort says so. */
	public boolean isSortAllowed() {
		return false;
	}

	public boolean isColumnSortable(String column) {
		return isSortAllowed();
	}

	public void sort(String[] columns, int[] directions) throws SortException {
		throw new SortException();
	}

	public String[] getSortedColumns() {
		return new String[0];
	}

	public int[] getSortedDirections() {
		return new int[0];
	}

	public void addTableModelListener(TableModelListener l) {
		listenerList.add(TableModelListener.class, l);
	}

	public void removeTableModelListener(TableModelListener l) {
		listenerList.remove(TableModelListener.class, l);
	}

	protected void fireModelEvent(TableModelEvent event) {
		Object[] listeners = listenerList.getListeners(TableModelListener.class);
		for (int i = 0; i < listeners.length; i++) {
			((TableModelListener) listeners[i]).tableChanged(event);
		}
	}
}
