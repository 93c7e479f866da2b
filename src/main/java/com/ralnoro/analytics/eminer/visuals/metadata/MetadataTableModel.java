/*
 * Turns a MiningRelationalTable's column list into a Swing table model with one row per
 * MiningColumn and one cell per chosen attribute. The constructor picks the attribute list, builds
 * the rows from it, then hands rows and localized headers to DefaultTableModel. Two parallel
 * vectors drive this: methodNames holds the keys poulateData matches on, and displayColumnNames
 * holds the header text at the same index.
 */
package com.ralnoro.analytics.eminer.visuals.metadata;

import com.ralnoro.analytics.eminer.midtier.client.domain.MiningColumn;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningRelationalTable;

import java.util.List;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

public class MetadataTableModel extends DefaultTableModel
{
  protected String modelName = "";
  protected String tableTitle = "";

  protected List columnRows = null;

  protected Vector dataRows = null;

  protected int rowCount;

  protected Vector methodNames;
	protected Vector displayColumnNames;
  
	public MetadataTableModel(MiningRelationalTable relationalTable) {
		modelName = relationalTable.getName();
		// A table without a column list leaves the model empty, with no rows and no headers.
		if(relationalTable.getMiningColumns()!=null){
			//elements in columns are MiningColumn type
			columnRows = relationalTable.getMiningColumns().getMiningColumn();
			// Must run before poulateData, which iterates methodNames.
			populateColumnNames();
			poulateData();
			setDataVector(dataRows,displayColumnNames);
		}
	}
 
	public String getTableTitle()
	{
	  return tableTitle;
	}

	/*
	 * By default name, desc, columnlength,sasformat, sasinformat, sascolumntype columns will be displayed
	 * If you need other columns then override in subclass
	 */
	protected void populateColumnNames() {
		// A subclass that overrides this must fill both vectors in the same order, because cell j
		// of every row is shown under header j.
		displayColumnNames = new Vector();
	  methodNames = new Vector();
		methodNames.add("Name");		
		methodNames.add("Desc");		
		methodNames.add("ColumnLength");
		methodNames.add("SASFormat");
		methodNames.add("SASInformat");
		methodNames.add("SASColumnType");
		displayColumnNames.add(RB.getString("targetvar.column.displayname.Name.txt"));
		displayColumnNames.add(RB.getString("targetvar.column.displayname.Desc.txt"));
		displayColumnNames.add(RB.getString("targetvar.column.displayname.ColumnLength.txt"));
		displayColumnNames.add(RB.getString("targetvar.column.displayname.SASFormat.txt"));
		displayColumnNames.add(RB.getString("targetvar.column.displayname.SASInformat.txt"));
		displayColumnNames.add(RB.getString("targetvar.column.displayname.SASColumnType.txt"));
	}
	
  public String getTableName()
  {
    return modelName;
  }
  
  /*
   * Builds one row per MiningColumn, picking the value of each listed column name from the matching getter
   */
	public void poulateData() {
	  Object cellValue ="";
		dataRows = new Vector();
		for (int i = 0; i < columnRows.size(); i++) {
			Object columnObj = columnRows.get(i);
			// Entries that are not MiningColumn are skipped, so the model can have fewer rows than
			// the list has entries.
			if(columnObj instanceof MiningColumn){
				MiningColumn column = (MiningColumn)columnObj;
				Vector rowVector = new Vector();
				// With the default keys, a column named AGE with length 8 gives the row AGE, its
				// description, 8, then its format, informat and column type.
				for (int j = 0; j < methodNames.size(); j++) {
					String columnName =  methodNames.get(j).toString();			
				  if (columnName.equals("Name")) {
					  cellValue = column.getName();
				  } else if (columnName.equals("Desc")) {
					  cellValue = column.getDesc();
				  } else	if (columnName.equals("ColumnLength")) {
					  // A column with no length gets an empty cell.
					  cellValue = column.getColumnLength() == null ? null : (Object) column.getColumnLength().intValue();
				  } else	if (columnName.equals("SASColumnLength")) {
					  cellValue = column.getSASColumnLength().intValue();
				  } else	if (columnName.equals("SASFormat")) {
					  cellValue = column.getSASFormat();
				  } else	if (columnName.equals("SASInformat")) {
					  cellValue = column.getSASInformat();
				  } else	if (columnName.equals("SASColumnType")) {
					  cellValue = column.getSASColumnType();
				  } else	if (columnName.equals("ColumnName")) {
					  cellValue = column.getColumnName();
				  } else  if (columnName.equals("SASColumnName")) {
					  cellValue = column.getSASColumnName();
				  }
				  rowVector.add(cellValue);
				}
				dataRows.add(rowVector);
			}
		}
	}

}
