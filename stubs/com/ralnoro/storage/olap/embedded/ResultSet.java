// Stand-in for the platform's in-memory OLAP result set: holds the cells and the axis metadata put in it.
package com.ralnoro.storage.olap.embedded;

import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.ResultSetInterface;
import com.ralnoro.storage.olap.ResultSetMetadataInterface;

import java.util.ArrayList;
import java.util.List;

public class ResultSet implements ResultSetInterface {
	private ResultSetMetadata resultSetMetadata;

	private final List<Object> cells = new ArrayList<Object>();

	private final List<String> formattedCells = new ArrayList<String>();

	public ResultSet() {
	}

	public void setResultSetMetadata(ResultSetMetadata resultSetMetadata) {
		this.resultSetMetadata = resultSetMetadata;
	}

	public ResultSetMetadataInterface getResultSetMetadata() {
		return resultSetMetadata;
	}

	public long getCellCount() {
		return cells.size();
	}

	/** Cells startCell to endCell, both included; an endCell of -1 means the last cell. */
	public Object[] getCells(long startCell, long endCell) throws OLAPException {
		return read(cells, startCell, endCell).toArray();
	}

	/** Formatted cells startCell to endCell; a cell never formatted shows its value as text. */
	public String[] getFormattedCells(long startCell, long endCell) throws OLAPException {
		List<Object> values = read(cells, startCell, endCell);
		String[] texts = new String[values.size()];
		for (int i = 0; i < texts.length; i++) {
			int cell = (int) startCell + i;
			String text = cell < formattedCells.size() ? formattedCells.get(cell) : null;
			texts[i] = text != null ? text : (values.get(i) == null ? null : String.valueOf(values.get(i)));
		}
		return texts;
	}

	/** Puts the values from startCell on; an endCell of -1 takes every value given. */
	public void setCells(long startCell, long endCell, Object[] cellValues) throws OLAPException {
		write(cells, startCell, endCell, cellValues);
	}

	public void setFormattedCells(long startCell, long endCell, String[] cellValues) throws OLAPException {
		write(formattedCells, startCell, endCell, cellValues);
	}

	private static <T> List<T> read(List<T> list, long startCell, long endCell) throws OLAPException {
		long end = endCell < 0 ? list.size() - 1 : endCell;
		if (startCell < 0 || end >= list.size() || (startCell > end && list.size() > 0)) {
			throw new OLAPException("No cells " + startCell + " to " + endCell + " among " + list.size() + ".");
		}
		return new ArrayList<T>(list.subList((int) startCell, (int) end + 1));
	}

	private static <T> void write(List<T> list, long startCell, long endCell, T[] values) throws OLAPException {
		if (startCell < 0 || values == null) {
			throw new OLAPException("No cells to set from " + startCell + ".");
		}
		int n = endCell < 0 ? values.length : (int) Math.min(values.length, endCell - startCell + 1);
		while (list.size() < startCell + n) {
			list.add(null);
		}
		for (int i = 0; i < n; i++) {
			list.set((int) startCell + i, values[i]);
		}
	}
}
