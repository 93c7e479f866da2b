/*
 * Exposes a list of Transformation objects as a read-only table with nine localized columns, one
 * row per transformation. Each cell value comes from Transformation.getColumnValueAt. Every
 * mutator changes the backing list, trims it to size and fires a table change event so views
 * repaint.
 */
package com.ralnoro.analytics.eminer.visuals.transformation;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class TransformationTableModel extends AbstractTableModel
{

  private String[] _columnNames =null;
  /**
   * The caller's list is stored by reference, so changes made here are visible to whoever holds
   * the same list.
   */
  private ArrayList _transformationSet;

  public TransformationTableModel(ArrayList transformationSet, ArrayList columnNames)
  {
  	_columnNames = new String[] {RB.getString("properties.TransformationProperties.name.txt"),
  																RB.getString("properties.TransformationProperties.type.txt"),
  																RB.getString("properties.TransformationProperties.length.txt"),
  																RB.getString("properties.TransformationProperties.format.txt"),
  																RB.getString("properties.TransformationProperties.level.txt"),
  																RB.getString("properties.TransformationProperties.formula.txt"),
  																RB.getString("properties.TransformationProperties.label.txt"),
  																RB.getString("properties.TransformationProperties.role.txt"),
  																RB.getString("properties.TransformationProperties.report.txt")};

  	_transformationSet = transformationSet;
  }
  
  public TransformationTableModel(ArrayList transformationSet)
  {
  	_columnNames = new String[] {RB.getString("properties.TransformationProperties.name.txt"),
			                              RB.getString("properties.TransformationProperties.type.txt"),
			                              RB.getString("properties.TransformationProperties.length.txt"),
			                              RB.getString("properties.TransformationProperties.format.txt"),
			                              RB.getString("properties.TransformationProperties.level.txt"),
			                              RB.getString("properties.TransformationProperties.formula.txt"),
			                              RB.getString("properties.TransformationProperties.label.txt"),
  													   				RB.getString("properties.TransformationProperties.role.txt"),
  																			RB.getString("properties.TransformationProperties.report.txt")};

  	_transformationSet = transformationSet;
  }
  
  public int getColumnCount()
  {
  	return _columnNames.length;
  }
 
  public int getRowCount()
  {
  	return _transformationSet.size();
  }
  
  public String getColumnName(int column)
  {
    return _columnNames[column];
  }
  
  /**
   * Returns null when there are no rows at all; otherwise row must be a valid index.
   */
  public Object getValueAt(int row, int col)
  {
    if(getRowCount() == 0) return null;
    Transformation tf = (Transformation)_transformationSet.get(row);
    return tf.getColumnValueAt(col);
  }
  
  /**
   * Returns the whole Transformation, or null for a row outside 0 to size-1, so callers must check
   * for null.
   */
  public Object getValueAt(int row)
  {
  	Transformation tf = null;
  	
  	if( row >= 0 && row < _transformationSet.size() )
  	{
  		tf = (Transformation)_transformationSet.get(row);
  	}
   	
    return tf ;
  }
  /**
   * Marks every transformation with status -1; a later edit in TransformationPropertyDialog turns
   * that into 1, while new ones are saved with 0.
   */
  public void setInitialTransformationStatus()
  {
    Transformation trf=null;
    for(int i=0;i<_transformationSet.size();i++)
    {
      trf =(Transformation)_transformationSet.get(i);
      trf.setStatus(-1);
    }
    fireTableDataChanged();
  }
  
  public boolean isCellEditable(int r, int c)
  {
  	return false;
  }
  
  public void add(Object value)
  {
  	_transformationSet.add(value);
  	_transformationSet.trimToSize();
  	fireTableDataChanged();
  }
  public void addAt(Object value,int index)
  {
  	// An index equal to the row count appends the value after the last row. For example, with 3
  	// rows, index 3 puts the value at position 3.
  	if(index == getRowCount())
  		_transformationSet.add(value);
  	else
  		_transformationSet.add(index,value);
  	_transformationSet.trimToSize();
  	fireTableDataChanged();
  }
  
  /**
   * Replaces the entry at row by removing it and inserting value at the same index, firing a
   * row-deleted event and then a full data change.
   */
  public void editValueAt(Object value, int row,int column)
  {
  	_transformationSet.remove(row);
  	
  	fireTableRowsDeleted(row, row);
  	_transformationSet.add(row,value);
  	_transformationSet.trimToSize();
  	fireTableDataChanged();
  }

  public void remove(int index)
  {
  	// A negative index is ignored, such as the -1 a JTable reports when no row is selected.
  	if(index >= 0)
  	{
	  	_transformationSet.remove(index);
	  	_transformationSet.trimToSize();
	  	fireTableDataChanged();
  	}
  }
}
