/*
 * Defines the data source behind a table editor. It covers a lifecycle of open, commitChanges,
 * close and dispose; column descriptors found by index or by name; cell reads by row and column;
 * and row and cell edits. TableEditorDataModel opens it, reads through getValueAt and writes cells
 * by OBSID values rather than row indexes. It then calls sort or filter and refreshes its own
 * view.
 */
package com.ralnoro.analytics.eminer.visuals.tableeditor;

import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;

import java.util.ArrayList;

/**
 * Table model includes metadata for each column. 
 */
public interface TableEditorModel {
	
	
	public void open() throws ApplicationException, PlatformException;
	
	public void commitChanges() throws ApplicationException, PlatformException;
	
	/**
	 * close underlying resources 
	 * 
	 */
	public void close(boolean b) throws ApplicationException, PlatformException;
		
	public void setDataset(String dataset);
			
	/**
	 * returns column descriptors
	 * 
	 * @return
	 */
	public ArrayList getColumnDescriptors();
	
	public ArrayList getActionDescriptors();
		
	/**
	 * returns column metadata objects
	 * 
	 * @return
	 */
	public ColumnDescriptor getColumnDescriptor(int index);
	
	public ColumnDescriptor getColumnDescriptor(String attributeName);
	
	public Choice[] getChoices(String columnName, int[] rows);	
	
	public Choice[] getChoices(int column, int row, int[] rows);
	
	public Object getValueAt(int row, int col);
		
	public int getColumnCount();
	
	
	/**
	 * return total row count
	 * 
	 * @return
	 */
	public int getRowCount();
	
	
	public void addRow() throws ApplicationException, PlatformException;
	
	public void addRow(String obsId) throws ApplicationException, PlatformException;
	
	public void deleteRow(int row) throws ApplicationException, PlatformException;
	
	/**
	 * Single-cell writes name the row by its OBSID value; TableEditorDataModel passes NaN to the
	 * double overload for "." or empty input.
	 */
	public void setCellValue(String obsId, String columnName, String value) throws ApplicationException, PlatformException;
	
	public void setCellValue(String obsId, String columnName, double value) throws ApplicationException, PlatformException;
	
	/**
	 * The array overloads write the same value to every OBSID listed.
	 */
	public void setCellValue(String[] obsIds, String columnName, String value) throws ApplicationException, PlatformException;
	
	public void setCellValue(String[] obsIds, String columnName, double value) throws ApplicationException, PlatformException;
	
	/**
	 * Each change carries both the row index and the OBSID; addQuotes is true when the column is
	 * handled as a string.
	 */
	public void setCellValue(ArrayList<TableEditorDataModel.ObsAndRow> changes, String columnName, String value, boolean addQuotes) throws ApplicationException, PlatformException;
	
	public void sort(String columnId, boolean desc) throws ApplicationException, PlatformException;
		
	public void dispose();
	
	/**
	 * Receives the sort column and direction last used by TableEditorDataModel, so the filtered
	 * rows keep that order.
	 */
	public void filter(String whereCondition, String sortedColumn, boolean ascending) throws ApplicationException, PlatformException;
	
	public void closeResultset();
	
}
