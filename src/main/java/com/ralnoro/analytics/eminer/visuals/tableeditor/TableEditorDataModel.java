/*
 * Adapts a TableEditorModel to a Swing table model and keeps an overlay map of edited cells, keyed
 * "row,col", on top of the underlying model. Reads check the overlay first and trim string values.
 * Writes go to the underlying model, addressed by each row's OBSID value, and are then recorded in
 * the overlay, which also drives isModified and isChangedRowAt. refresh, the deleteRow methods and
 * close clear the overlay, so later reads come from the underlying model again. Sort column and
 * order are kept here so that filter can pass them back to the underlying model.
 */
package com.ralnoro.analytics.eminer.visuals.tableeditor;

import com.ralnoro.analytics.eminer.SortableTable;
import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.tableeditcreate.TableEditCreateModelImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

public class TableEditorDataModel extends AbstractTableModel implements SortableTable {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Underlying model that holds the data, the column descriptors and the persistence; almost
	 * every method delegates to it.
	 */
	private TableEditorModel m_columnMeta;
	
	private String m_sortedColumn = null;     // Unique Variable ID
	/**
	 * Set to 1 for ascending and -1 for descending by sort; it stays 0 until then.
	 */
	private int m_sortOrder = 0;
	
	/**
	 * Edited cell values keyed "row,col", for example "4,2" for row 4, column 2. Entries win over
	 * the underlying model in getValueAt, and a non-empty map means the table is modified.
	 */
	private Map values = new HashMap();
	
	/**
	 * When set, isCellEditable returns false for every cell, whatever the column descriptors say.
	 */
	private boolean _readOnly = false;
	
	private String m_whereCondition;
	
	public TableEditorDataModel(TableEditorModel cm) {
		m_columnMeta = cm;
	}
	
	public void commitChanges() throws ApplicationException, PlatformException {
		m_columnMeta.commitChanges();
	}
	
	public void setReadOnly(boolean b) {
		this._readOnly = b;
	}
	
	public boolean isReadOnly() {
		return _readOnly;
	}
	
	
	public void close(boolean b) throws ApplicationException, PlatformException {
		try{
		m_columnMeta.close(b);
		} finally {
			// Cleared in finally so that stale edits are dropped even when closing the underlying
			// model throws.
			values.clear();
		}
	}	
	

	/**
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		int colCount = m_columnMeta.getColumnCount();
		return colCount;
	}
	
	protected TableEditorModel getColumnMetadata() {
		return m_columnMeta;
	}
	
	public String getRawColumnName(int c){
		String rawColumnName = m_columnMeta.getColumnDescriptor(c).getName();
		return rawColumnName;
	}
	
	/**
	 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
	 */
	public String getColumnName(int c) {
		String columnName = m_columnMeta.getColumnDescriptor(c).getDisplayName();
		return columnName;
	}
	

	/**
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		int rowCount = m_columnMeta.getRowCount();
		return rowCount;
	}
	

	/**
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int r, int c) {
		// The key format must match the keys written by the setValueAt paths and read through
		// isChangedRowAt.
		String key = r + "," + c;
		
		if ( values.containsKey(key)) {
			Object cellValue = values.get(key);
			if ( cellValue instanceof String) {
				return cellValue.toString().trim();
			}
			
			return cellValue;
		}
		
		// The overlay is checked before this test, so cached edits are still returned when there
		// is no underlying model.
		if (m_columnMeta == null) {
			return "";
		}
		
		Object cellValue = m_columnMeta.getValueAt(r, c);
		
	    if ( cellValue instanceof String ) {
            return cellValue.toString().trim();
	    }
		
	    return cellValue;
	}
	
	
	/**
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int r, int c) {
		
		if ( _readOnly ) {
			return false;
		}

		
		// The column is resolved by index to its name and then looked up again by name, so
		// editability comes from the descriptor registered under that name.
		String name = m_columnMeta.getColumnDescriptor(c).getName();
		return m_columnMeta.getColumnDescriptor(name).isEditable();
	}
	
		
	public void open() throws ApplicationException, PlatformException {
		m_columnMeta.open();
		// Clears any stale edits and notifies listeners, so every row is read again from the
		// freshly opened model.
		refresh();
	}
	
	public void refresh() {
		values.clear();
		fireTableDataChanged();
	}
	
	public String getSortedColumnId() {
		return m_sortedColumn;
	}
	
	public int getSortOrder() {
		return m_sortOrder;
	}
	
	public void setSortedColumnId(String columnName) {
		m_sortedColumn = columnName;
	}
	
	public void setSortOrder(int order) {
		m_sortOrder = order;
	}

	
	/**
	 * Unlike deleteRow, adding a row leaves the overlay in place.
	 */
	public void addRow() throws ApplicationException, PlatformException {
		m_columnMeta.addRow();
		fireTableDataChanged();
	}
	
	public void addRow(String obsId) throws ApplicationException, PlatformException {
		m_columnMeta.addRow(obsId);
		fireTableDataChanged();
	}
	
	public void addMultipleRows(int length, String obsId) throws ApplicationException, PlatformException {
		// Only a TableEditCreateModelImpl can add several rows at once; for any other model
		// nothing is added, but listeners are still notified.
		if ( m_columnMeta instanceof TableEditCreateModelImpl ) {
			((TableEditCreateModelImpl) m_columnMeta).addMultipleRows(length, obsId);
		}
		fireTableDataChanged();
	}
	
	public void deleteRow(int rowid) throws ApplicationException, PlatformException {
		m_columnMeta.deleteRow(rowid);
		// Deleting shifts row indexes, so the existing "row,col" keys would point at the wrong
		// rows; clearing the overlay prevents that.
		values.clear();
		fireTableDataChanged();
	}
	
	public void deleteRow(int[] rowid) throws ApplicationException, PlatformException {
		// An empty table returns early without firing an event; batch deletion is forwarded only
		// to a TableEditCreateModelImpl.
		if ( getRowCount() == 0 ) {
			return;
		}	
		if ( m_columnMeta instanceof TableEditCreateModelImpl ) {
			((TableEditCreateModelImpl) m_columnMeta).deleteRow(rowid);
		}
		values.clear();
		fireTableDataChanged();
	}
		
	/**
	 * @see javax.swing.table.TableModel#setValueAt(Object, int, int)
	 */
	public void setValueAt(Object obj, int row, int col) {
		// Every table edit goes through setValueAt_Old.
		setValueAt_Old(obj, row, col);
	}
	
	/**
	 * Pairs a table row index with the OBSID value that identifies that row to the underlying
	 * model.
	 */
	public static class ObsAndRow {
		public String obsId;
		public int row;
	}
	
	/**
	 * Takes either a plain value for one cell or a Map with "rows" (int[]) and "value", and writes
	 * only those rows whose current value differs. It returns without writing on null input, on a
	 * missing OBSID column, or on a Map lacking either entry. Example: rows {1,3,5} and value "A"
	 * with row 3 already "A" gives two ObsAndRow entries, for rows 1 and 5.
	 */
	public void setValueAt_New(Object obj, int row, int col) {
		if ( obj == null ) {
			return;
		}
		
		int obsIdColIndex = findObsIdColumnIndex();
		
		if ( obsIdColIndex < 0 ) {
			return;
		}
		
		int[] rows = null;
		Object value = null;
		
		if ( obj instanceof Map ) {
			rows = (int[])(((Map)obj).get("rows"));
			if ( rows == null ) {
				return;
			}
			value = ((Map)obj).get("value");
			if ( value == null ) {
				return;
			}
		} else {
			rows = new int[] { row };
			value = obj;
		}
		
		ArrayList changes = new ArrayList();
		
		try {
			for ( int i = 0; i < rows.length; i++ ) {
				Object o = getValueAt(rows[i], col);
				
				if ( ! (value.equals(o)) ) {
					ObsAndRow entry = new ObsAndRow();
					entry.row = rows[i];
					entry.obsId = getObsId(entry.row, obsIdColIndex);
					changes.add(entry);
				}
			}
		} catch ( Exception e ) {
			ExceptionHandler.handle(e);
		}
		
		if ( changes.size() < 1 ) {
			return;
		}
	
		ColumnDescriptor colDescriptor =  m_columnMeta.getColumnDescriptor(col);
		String columnName = colDescriptor.getName();
		String columnType = colDescriptor.getType();
		
		String overridedColumnType = columnType;
		if ( colDescriptor.isColumnTypeOverride() ) {
			overridedColumnType = getNewColumnTypeToOverride(row, col); 
		}
		
		// Quotes are requested when either the declared or the overridden type is String;
		// otherwise an empty or "." value is sent as ".".
		boolean addQuotes = false;
		if (  "String".equalsIgnoreCase(overridedColumnType) || "String".equalsIgnoreCase(columnType) ) {
			addQuotes = true;
		}
		
		try {
			if (  ! addQuotes && isDotOrEmpty(value) ) {
				value = ".";
			}
			
			m_columnMeta.setCellValue(changes, columnName, value.toString(), addQuotes);
			
			// The overlay is updated only after setCellValue returns; if it throws, the handler
			// runs and no cell is marked as changed.
			Iterator iterator = changes.iterator();
			while ( iterator.hasNext() ) {
				ObsAndRow entry = (ObsAndRow)iterator.next();
				
				String key = entry.row + "," + col;
				values.put(key, value);
			}
			
			fireTableDataChanged();
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
	}
	
	
	/**
	 * Writes one cell, or several when the value is a Map with "rows" and "value". It uses the
	 * setCellValue overload that fits the effective column type, which is the override type when
	 * the descriptor asks for one and the declared type otherwise. Each written cell is cached in
	 * the overlay and reported through fireTableCellUpdated.
	 */
	public void setValueAt_Old(Object value, int r, int c) {
		
		ColumnDescriptor at = m_columnMeta.getColumnDescriptor(c);
		String attributeName = at.getName(); 
		String overridedColumnType = "";
		
		if ( at.isColumnTypeOverride() ) {
			overridedColumnType = getNewColumnTypeToOverride(r, c); 
		} else {
			overridedColumnType = at.getType();
		}
		if ( value instanceof Map ) { // multiple rows maybe
			Map m = (Map)value;
			int[] rows = (int[])m.get("rows");
			if ( rows == null ) {
				return;
			}
			
			value = m.get("value");
			
			// Rows whose current value already equals the new value are skipped; a null value or
			// no differing rows ends the call without writing.
			ArrayList changedRows = new ArrayList();
			
			try {
				if ( value != null ) {
					for ( int i = 0; i < rows.length; i++ ) {
						Object o = getValueAt(rows[i], c);
						
						if ( ! (value.equals(o)) ) {
							changedRows.add(new Integer(rows[i]));
						} 
					}
				}
				
				if ( changedRows.size() < 1 ) {
					return;
				}
			} catch ( Exception e ) {
				return;
			}
			
			int obsIdColIndex = findObsIdColumnIndex();
			
			rows = new int[changedRows.size()];
			String[] obsId = new String[rows.length];
			
			for ( int i = 0; i < rows.length; i++ ) {
				int row = ((Integer)changedRows.get(i)).intValue();
				obsId[i] = getObsId(row, obsIdColIndex);
				rows[i] = row;
			}
			
			try {
				if ( "String".equalsIgnoreCase(overridedColumnType)) {
					// Every collected row differs from the new value, so all of them are written.
					if ( rows.length > 0 ) {
						m_columnMeta.setCellValue(obsId, attributeName, (String)value);
						
						for ( int i = 0; i < rows.length; i++ ) {
							String key = rows[i] + "," + c;
							values.put(key, value);
							fireTableCellUpdated(rows[i], c);
						}	
					}
				} else {
					// Both values start as NaN, and the current cell is parsed only for a
					// single-row change, so with several rows cellNumValue stays NaN. NaN != NaN
					// is true in Java, so the comparison below then always goes on to write.
					// Example: for one row, a new "3" and a current "3.0" both parse to 3.0, so
					// nothing is written.
					double numval = Double.NaN;
					double cellNumValue = Double.NaN;
					
					if ( value != null ) {
						String s = value.toString();
						String s1 = "NaN";
						Object originalValue = rows.length == 1 ? getValueAt(rows[0], c) : null;
						if ( originalValue != null ) {
							s1 = originalValue.toString();
						}
						
						
						// "." and empty text stay NaN, as does any string that fails to parse.
						if ( s.length() > 0 && ! s.equals(".") ) {
							try {
								numval = Double.parseDouble(s);
							} catch ( Exception e ) {
								numval = Double.NaN;
							}
						}
						
						if ( s1.length() > 0 && ! s1.equals(".") ) {
							try {
								cellNumValue = Double.parseDouble(s1);
							} catch ( Exception e ) {
								cellNumValue = Double.NaN;
							}
						}
					}
					
					if ( numval != cellNumValue ) {
						boolean valueChanged = true;
						// Reached when the declared type is String but the effective type is not.
						// "." and empty text are stored as ".", non-numeric text such as "abc" is
						// not written, and numeric text is written as its original string.
						if ( at.getType().equalsIgnoreCase("String") ) {
								if ( isDotOrEmpty(value) ) {
									value  = ".";
								} else if ( Double.isNaN(numval) ) {
									valueChanged = false;
								}
								
								if ( valueChanged ) {
									m_columnMeta.setCellValue(obsId, attributeName, value.toString());
								}
						} else {
								// Non-string columns receive the parsed double, which is NaN for
								// "." or for input that does not parse.
								m_columnMeta.setCellValue(obsId, attributeName, numval);
						}
			
						if ( valueChanged ) {
							for ( int i = 0; i < rows.length; i++ ) {
								String key = rows[i] + "," + c;
								values.put(key, value);
								fireTableCellUpdated(rows[i], c);
							}	
						}
					}
				}	
			} catch ( Throwable t) {
				ExceptionHandler.handle(t);
			}
		} else {
			try {
				if ( ! value.equals(getValueAt(r, c)) ) {
					// A single cell is addressed by its OBSID value, or by r+1 when no OBSID
					// column exists; a non-numeric value in a numeric column throws
					// NumberFormatException, which is then handled.
					int obsIdColIndex = findObsIdColumnIndex();
					String obsId = obsIdColIndex < 0 ? String.valueOf(r+1) : getObsId(r, obsIdColIndex);
					if ( "String".equalsIgnoreCase(overridedColumnType) || "String".equalsIgnoreCase(at.getType()) ) {
						m_columnMeta.setCellValue(obsId, attributeName, (String)value);
					} else {
						m_columnMeta.setCellValue(obsId, attributeName, isDotOrEmpty(value) ? Double.NaN : Double.parseDouble(value.toString()));
					}
					
					String key = r+","+c;
					values.put(key, value);
					fireTableCellUpdated(r, c);
				}
			} catch ( Throwable t) {
				ExceptionHandler.handle(t);
			}
		}
	}

	/**
	 * Compares the toString form, so both "." and "" match; callers must pass a non-null value.
	 */
	private boolean isDotOrEmpty(Object value) {
		boolean isDotOrEmpty = false;
		
		if ( value.toString().equals(".") || value.toString().length() == 0 ) {
			isDotOrEmpty = true;
		}
		
		return isDotOrEmpty;
	}
	

	/**
	 * True once any edit has been cached, until the next refresh, deleteRow or close.
	 */
	public boolean isModified() {
		return ( values.size() > 0 );
	}
	
	
	public boolean isChangedRowAt(int r, int c) { 
		return Utility.isChangedRowAt(r, c, values);
	}
	
	public void sort(String columnId, boolean desc) throws ApplicationException, PlatformException {
		
		m_columnMeta.sort(columnId, desc);
			
		m_sortedColumn = columnId;
		m_sortOrder = desc ? -1 : 1;
		// The overlay is dropped because its row indexes no longer match the new order.
		refresh();		
	}
	
	public void filter(String whereCondition) throws ApplicationException, PlatformException {
		m_whereCondition = whereCondition;
		// Before any sort m_sortOrder is 0, so ascending is passed as false, the same as after a
		// descending sort.
		boolean sortOrder = (m_sortOrder == 1);
		m_columnMeta.filter(m_whereCondition, m_sortedColumn, sortOrder);
		refresh();
	}
	
	
	/**
	 * Here the type must be exactly "int" or "double", while the name-based overload ignores case;
	 * a negative index counts as not numeric.
	 */
	public boolean isNumericVariable(int idx) {
		if ( idx < 0 ) {
			return false;
		}
		
		String colClassType = m_columnMeta.getColumnDescriptor(idx).getType();
		
		return (colClassType.equals("int") || colClassType.equals("double")); 
	}
	
	public boolean isNumericVariable(Object attrName) {
		// A null or blank name counts as not numeric.
		if ( attrName == null  || attrName.toString().trim().equals("") ) {
			return false;
		}
		
		String colClassType = m_columnMeta.getColumnDescriptor(attrName.toString()).getType();
		
		return (colClassType.equalsIgnoreCase("double") || colClassType.equalsIgnoreCase("int")); 
	}
	

	public String getVariableName(int row) {
		// Reads column 0 straight from the underlying model and skips edited values; the cell must
		// hold a String.
		return ((String)m_columnMeta.getValueAt(row, 0)).trim();
	}
	

	public String getColumnDisplayName(int c){
		String columnName = m_columnMeta.getColumnDescriptor(c).getDisplayName();
		return columnName;
	}

	
	/**
	 * Finds the column whose name equals the descriptor's getColumnNameForType, ignoring case, and
	 * reads that column in row r, overlay first. It maps "N" to "Numeric" and "C" to "String"; any
	 * other value, or no matching column, yields "".
	 */
	public String getNewColumnTypeToOverride(int r, int c){
			ArrayList columnDescriptors = m_columnMeta.getColumnDescriptors(); 
			boolean found = false;
			int i = 0;
			ColumnDescriptor toBeOverriddenDescriptor =  m_columnMeta.getColumnDescriptor(c);
			for(i=0; i<columnDescriptors.size(); i++){
				ColumnDescriptor descriptor = m_columnMeta.getColumnDescriptor(i);
				if((descriptor.getName()).equalsIgnoreCase(toBeOverriddenDescriptor.getColumnNameForType())){
					found = true;
					break;
				}
			}
			if(found){
				Object selectedValue = getValueAt(r, i);
				if(selectedValue.equals("N")){
					return "Numeric";
				} else if(selectedValue.equals("C")){
					return "String";
				} else {
					return "";
				}
			} else {
				return "";
			}
	}
	
	/**
	 * Returns the first column whose display name is OBSID or _OBSID_ in any case, or -1 when
	 * there is none.
	 */
	public int findObsIdColumnIndex() {
		int cnt = m_columnMeta.getColumnCount();
		
		for  ( int i = 0; i < cnt; i++ ) {
			String columnName = m_columnMeta.getColumnDescriptor(i).getDisplayName();
			
			if ( "OBSID".equalsIgnoreCase(columnName) || "_OBSID_".equalsIgnoreCase(columnName) ) {
				return i;
			}
		}
		
		return -1;
	}
	
	public String getObsId( int row, int obsIdIndex) {
		// Reads the underlying model rather than the overlay, so an edited OBSID cell still yields
		// its stored value.
		String value = m_columnMeta.getValueAt(row, obsIdIndex).toString();
		
		return value;
	}
}
