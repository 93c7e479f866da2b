/*
 * Extends TableEditorDataModel with a snapshot: the constructor opens the given model and copies
 * every cell into rowValues under "row,col" keys. Reads and writes then use only this snapshot.
 * Edits are never passed to the underlying model, and only the edited cell is reported to
 * listeners.
 */
package com.ralnoro.analytics.eminer.visuals.tableeditor;

import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class TableEditorOrderDataModel extends TableEditorDataModel
{
    private Map rowValues = new HashMap();
    
	TableEditorModel cmd;
	
    int[] indexes;
    Vector sortingColumns = new Vector();
    boolean ascending = true;

    
    int compares;

    public TableEditorOrderDataModel(TableEditorModel cm)
    {
    	super(cm);
    	
    	try {
			// A failure to open is only printed; construction goes on and copies whatever cells
			// the model reports.
			cm.open();
		} catch (ApplicationException e) {
			e.printStackTrace();
		} catch (PlatformException e) {
			e.printStackTrace();
		}
    	
        this.cmd = cm;
         
        // cache every cell of the opened model
        for ( int i = 0; i < cm.getColumnCount(); i++ ) {
        	for ( int j = 0; j < cm.getRowCount(); j++ ) {
        		String key = j + "," + i;
        		rowValues.put(key, cm.getValueAt(j, i));
        	}
        }
    }

    public Object getValueAt(int r, int c)
    {
		String key = r + "," + c;
		
		// Cells outside the snapshot yield null; there is no fallback to the underlying model.
		if ( rowValues.containsKey(key) ) {
			Object cellValue = rowValues.get(key);
			
			if ( cellValue instanceof String) {
				return cellValue.toString().trim();
			}
			
			return cellValue;
		}
		
		return null;
        
    }
    
	public void setValueAt(Object value, int r, int c)
	{
		String key = r + "," + c;
		
		// For the Map form only the "value" entry is stored, under the key of (r, c); the "rows"
		// array only has to be present.
		if ( value instanceof Map ) { // multiple rows maybe
			Map m = (Map)value;
			int[] rows = (int[])m.get("rows");
			if ( rows == null ) {
				return;
			}
			
			value = m.get("value");
		}
		
		rowValues.put(key, value);
		
		fireTableCellUpdated(r, c);
	}
        
    public void sort(int column, boolean desc) {
    }
    

}
