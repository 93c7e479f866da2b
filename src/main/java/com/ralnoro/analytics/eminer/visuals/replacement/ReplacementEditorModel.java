package com.ralnoro.analytics.eminer.visuals.replacement;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.visuals.RemoteJDBCTableModel;

import java.awt.Component;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * This model contains all data for all variables of the table.
 */
public class ReplacementEditorModel extends RemoteJDBCTableModel {
	private static final long serialVersionUID = 3257849895959475513L;
	private ReplacementEditor m_editor;
	private MiningWorkspace m_workspace;
	private String m_nodeid;
	private Component m_component;	
	private String m_outclass;
	
	/**
	 * Column indexes are fixed positions in the remote table, and EDIT_COLUMN must match the
	 * column the editor sets up.
	 */
	private int   NAME_COLUMN = 0;
	private int   LEVEL_COLUMN = 1;
	private int   EDIT_COLUMN = 6;  
	private int TYPE_COLUMN = 3;
	private ResultSet m_resultSet;
	private ResultSet m_resultSet2;
			
	private String m_mode = "_MODE_";
	private String m_default = "_DEFAULT_";
	private String m_missing = "_MISSING_";	
		
	/**
	 * These keywords are accepted in the replacement column regardless of case and are stored in
	 * upper case, even for numeric variables.
	 */
	private ArrayList m_StringArrayList =new ArrayList();
	
	// Holds the user's edits.  Key=Integer (row index, 0 based), Value is a Map containing 
	// with the keys "value", "name", "level".  The value of "value" is the user's new value. 
	private SortedMap _userEdits = new TreeMap();
	
	
	/**
	 * Constructor.
	 * 
	 * @param editor the editor associated with this model
	 * @param workspace its associated workspace
	 * @param nodeid workspace's nodeid
	 * @param outclass output table
	 * @param c the parent component
	 * @throws Throwable if the table cannot be read
	 */
	public ReplacementEditorModel(ReplacementEditor editor, MiningWorkspace workspace, String nodeid,String outclass, Component c) throws Throwable {
		super(outclass, workspace);
		
		m_editor = editor;
		m_workspace = workspace;
		m_nodeid = nodeid;
		m_component = c;
				
		m_outclass=outclass;
		m_resultSet = getResultSet();
		
		
		m_StringArrayList.add(m_mode);
		m_StringArrayList.add(m_default);
		m_StringArrayList.add(m_missing);
				
	}
	
	/**
	 * Returns whether a cell of this table is editable.
	 * 
	 * @return true when the column is the replacement value column
	 */
	public boolean isCellEditable(int row, int col) {
		if (col == EDIT_COLUMN) {
			return true;
		}

		return false;
	}
	
	
	public Object getValueAt(int row, int col) {
		if (col == EDIT_COLUMN){  
			Integer key = new Integer(row);
			if (_userEdits.containsKey(key)) {
				Map valueObject = (Map)_userEdits.get(key);				
				// Values the user has edited but not yet saved are shown in place of the stored
				// value.
				return valueObject.get("value").toString().trim();
			}			
		}
		
		Object o=super.getValueAt(row, col);
		o  = o.toString().trim();
		// NaN is shown as ".", the missing-value notation used by the generated code.
		if (o.equals("NaN"))
			o = ".";
       		
		return o;
	}	
		
	
	public void setValueAt(Object value, int row, int col)  
	{ 
		String s = value.toString().trim();
		
		if (m_StringArrayList.contains(s.toUpperCase()))	
	    {
			s = s.toUpperCase();
	    }

		//For numeric value
		if (s.length()>0) { 
			// For numeric variables a value that neither parses as a number nor is a keyword is
			// rejected. The cell is only repainted, so the old value stays.
			Object _type = super.getValueAt(row, TYPE_COLUMN);
						 
			if (_type.toString().trim().equals("N") 
					&& (!m_StringArrayList.contains(s))) {
				 
				double d = Double.NaN;
				
				try {
					d = Double.parseDouble(s);
				} catch (Throwable t) {
					this.fireTableCellUpdated(row, col);
					return;
				}	 		 
			}
						
		}
				
		Object o=super.getValueAt(row, col);
		
		// Typing back the stored value drops any pending edit for that row instead of recording an
		// edit with no change.
		if (o.toString().trim().equals(s)) {
			// There is no change.  If there was a user edit, remove it.
			if (_userEdits.containsKey(row)) {
				_userEdits.remove(new Integer(row));
			}
			this.fireTableCellUpdated(row,col);	
			return;
		}
						
		// Use replacement value new column to store changes
		Map valueObject = new HashMap();
		valueObject.put("value", s);		
		// Name and level are recorded with the value, and the generated code matches on them
		// rather than on the row position.
		valueObject.put("name", this.getValueAt(row, NAME_COLUMN).toString().trim());
		valueObject.put("level", this.getValueAt(row, LEVEL_COLUMN).toString().trim());
		
		// Put the name, level information in for better resolution of the changes.
		// Level could have a quote in the name
		
		_userEdits.put(row, valueObject);
						
		this.fireTableCellUpdated(row,col);
		
	}	

	/**
	 * Reset all changes to all values in the table.
	 */
	public void reset()	{
		_userEdits.clear();		
		fireTableDataChanged();
	}
	
	/**
	 * Called whenever a user requests to save changes.
	 * 
	 * @param save whether to save changes
	 * @throws Exception if the changes cannot be submitted
	 */
	public void close(boolean save) throws Exception {
		if (save) {
			// Save changes.
			if (_userEdits.size() > 0) {
				java.util.Iterator iter = _userEdits.keySet().iterator();
				StringBuffer  buf = new StringBuffer("DATA ");
				buf.append(m_outclass).append(";\n");
				buf.append("SET ").append(m_outclass).append(";\n");
				
				while (iter.hasNext()) {
					Integer key = (Integer) iter.next();
					// obs is 1-based, for example key 0 gives obs 1, but the generated statements
					// match on NAME and LEVEL and do not use it.
					int obs = key.intValue() + 1;
					Map valueObject = (Map)_userEdits.get(key);
					// Each double quote is doubled, so the value fits inside a double-quoted
					// literal, for example a"b becomes a""b.
					String replaceValue = valueObject.get("value").toString().replaceAll("\"", "\"\"");
					String replaceLevel = valueObject.get("level").toString().replaceAll("\"", "\"\"");
					String replaceName = valueObject.get("name").toString().replaceAll("\"", "\"\"");
					// Each edit becomes one IF statement that sets REPLACE_VALUE where both the
					// stripped NAME and the stripped LEVEL match.
					buf.append("IF(STRIP(NAME)=\"").append(replaceName).append("\" and ");
					buf.append(" STRIP(LEVEL)=\"").append(replaceLevel).append("\") then ");
					buf.append(" REPLACE_VALUE=\"").append(replaceValue).append("\";\n");

				}
				buf.append("run;");
				
				System.out.println("code:\n" + buf.toString());
								
				try {
					// The result set is closed before the data step rewrites the same table it
					// reads.
					m_resultSet.close();					
					m_workspace.submitSASCode(buf.toString());
					
					 /* mark node out of date */
					 String strXML = "<Status NeedRun=\"Y\" NeedUpdate=\"Y\"/>";
					 // After a save the node is marked as needing a run and an update, so the new
					 // values take effect.
					 m_workspace.doRequest(m_nodeid, "Em_SetStatus", strXML);
					 					
				} catch(Throwable t) {
					throw new Exception(t);
				}											
			}
		}
	}
}
