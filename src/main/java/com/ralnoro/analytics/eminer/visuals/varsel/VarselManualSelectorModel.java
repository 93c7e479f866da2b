package com.ralnoro.analytics.eminer.visuals.varsel;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.visuals.RemoteJDBCTableModel;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Table model for the variable selection table. Models on the results table
 * from the variable selection procedure.
 */
public class VarselManualSelectorModel extends RemoteJDBCTableModel
{
	private static final String STR_RUNWITHLINESEPARATOR = "run;\n";
	
	private static final long serialVersionUID = 1L;
    private VarselManualSelector m_selector;
    private MiningWorkspace m_workspace;
    private String m_nodeid;
    private String m_tableName;
    private int NAME_COLUMN = 0;
    private int LEVEL_COLUMN = 2;
    /**
     * These are fixed column positions in the results table: the name is in column 0, the role
     * (the editable column) in 1, and the level in 2. They must match the table's layout.
     */
    private int EDIT_COLUMN = 1;
    private ResultSet m_resultSet;
    
    /**
     * Pending edits are keyed by the trimmed variable name, so a later edit to the same variable
     * replaces the earlier one. The TreeMap keeps the generated IF statements in name order.
     */
    private SortedMap<String, Map<String, String>> _userEdits = new TreeMap<String, Map<String, String>>();
    
    private String m_cmeta;
    
    private String m_cmeta_rejects;
    
    private String m_cmeta_nonrejects;
    
    private boolean m_hideRejectedVars;
    
    private ResultSetMetaData m_resultMeta;
    
    /**
     * Creates the node table model and pulls the column headers from the JDBC connection
     * <p>
     * @param menu selector editor using this table model
     * @param inWsConnector workspace
     * @param inNodeid node ID
     * @param inTablename Table Name
     * @exception Throwable
     */
    public VarselManualSelectorModel(VarselManualSelector menu, MiningWorkspace inWsConnector, String inNodeid, String inTablename) throws Throwable
    {
        super(inTablename,  inWsConnector);
        
        m_selector = menu;
        m_workspace = inWsConnector;
        m_nodeid = inNodeid;
        m_tableName = inTablename;
        m_resultSet = getResultSet();
        m_cmeta = m_selector.m_cmeta;
    	m_cmeta_rejects = m_selector.m_cmeta_rejects;
    	m_cmeta_nonrejects = m_selector.m_cmeta_nonrejects;
    	m_hideRejectedVars = m_selector.m_hideRejectedVars;
        
        m_resultMeta = m_resultSet.getMetaData();
        String[] header = new String[m_resultMeta.getColumnCount()];
        
        for (int i = 0; i < m_resultMeta.getColumnCount(); i++) 
        {
            String label = m_resultMeta.getColumnLabel(i+1);
            // A blank or missing label falls back to the column name.
            if(label == null || label.trim().equals(""))
                header[i] = m_resultMeta.getColumnName(i+1);
               else
                 header[i] = label;
        }
        
        setHeaders(header);
    }
    
    /**
     * Inform the table if cell is editable
     * <p>
     * @param row Row cell.
     * @param col Column cell.
     * @return true if the column is the editable one.
     *  
     */
    public boolean isCellEditable(int row, int col) 
    {
    	if(col==EDIT_COLUMN)
    		return true;
    	else 
    		return false;
    }
    
    /**
     * Returns the role edited by the user for the edit column, otherwise
     * the trimmed value of the underlying table.
     */
    public Object getValueAt(int row, int col)
    {
    	if(col==EDIT_COLUMN)
        {    
        	// The name is looked up through this same method, which returns the trimmed stored
        	// value for the name column.
        	String name = getValueAt(row, NAME_COLUMN).toString().trim();        	           	
        	
        	if (_userEdits.containsKey(name)) 
        	{
        		Map<String, String> valueObject = _userEdits.get(name);         		        		        	
        		
        		return valueObject.get("value").toString().trim();
        	}       	
        }
    	
    	// Every non-edited cell is returned as a trimmed String, whatever its SQL type. A null
    	// stored value throws here.
    	Object o = super.getValueAt(row, col).toString().trim();
               
    	return o;
    }

    /**
     * Modifies cell data.
     * <p>
     * @param value New cell value.
     * @param row row cell.
     * @param col column cell.
     */     
    public void setValueAt(Object value, int row, int col)
    {
		String s = value.toString().trim();
		String name = getValueAt(row, NAME_COLUMN).toString().trim();
		String level = getValueAt(row, LEVEL_COLUMN).toString().trim();
				
		// The indentation is misleading: only the remove depends on the if. The new entry is
		// always stored, replacing any previous edit for this name.
		if (_userEdits.containsKey(name)) 
			_userEdits.remove(name);
			Map<String, String> valueObject = new HashMap<String, String>();
			valueObject.put("value",s);
			valueObject.put("name", name);
			// The level is recorded with each edit but is not used when the SAS code is generated.
			valueObject.put("level",level);
			_userEdits.put(name, valueObject);     
    }

    /**
     * Resets editor data to original test table data
     */
    public void reset()
    {
    	_userEdits.clear();
    	fireTableDataChanged();
    }

    /**
     * Updates test result table with modified data.
     * @param save save changes.
     * @throws Exception exception.
     */
    public void close(boolean save) throws Exception
    { 	    					
        // Nothing is written back unless saving was requested and at least one edit exists.
        if (save && (_userEdits.size() > 0)) 
        {                                                                             
        	StringBuffer buf = buildSASCodeForSubmission();
            
        	try				//update input table changes to SAS
        	{          	 
        	  // The result set is closed before the DATA steps rewrite the same table.
        	  m_resultSet.close();

              m_workspace.submitSASCode(buf.toString());
              
              //tell the workspace that variable roles were changed manually
              m_workspace.doRequest(m_nodeid, "VarRoleManualChange", "<_ROOT_><ARGS><NewRoleVars ExistNewRoleVars=\"YES\"></NewRoleVars></ARGS></_ROOT_>");
        	} 
            catch (Throwable t)
            {
                // Any failure is wrapped so that callers only have to handle Exception.
                throw new Exception(t);
            }
        }  
    }

	/**
	 * Builds SAS code that updates the roles of variables
	 * @return StringBuffer SAS Code
	 */
	private StringBuffer buildSASCodeForSubmission() 
	{
        Iterator<String> iter = _userEdits.keySet().iterator();
           
        // The same IF statements are applied both to the results table and to the combined CMETA
        // table.
        StringBuffer buf2 = buildIfThenStmtsForModifiedVariables(iter);
        
        final String strDATAWithSpaceAppended = "DATA ";
        
        //construct SAS Code
        StringBuffer buf = new StringBuffer(200);
        buf.append(strDATAWithSpaceAppended).append(m_tableName);
        buf.append(";\nSET ").append(m_tableName);
        
        final String strColonAppendedWithNewLineChar = ";\n";
        buf.append(strColonAppendedWithNewLineChar);
        buf.append(buf2).append(STR_RUNWITHLINESEPARATOR);
        
        StringBuffer buf3 = new StringBuffer(300);
        
        buf3.append(strDATAWithSpaceAppended).append(m_cmeta);
        // The first step rebuilds the CMETA table by concatenating the non-rejected and rejected
        // tables, then applies the new roles.
        buf3.append(";\nSET ").append(m_cmeta_nonrejects).append(' ').append(m_cmeta_rejects);

        buf3.append(strColonAppendedWithNewLineChar);
        buf3.append(buf2);
        buf3.append(STR_RUNWITHLINESEPARATOR);
        buf3.append(strDATAWithSpaceAppended).append(m_cmeta_nonrejects).append(' ').append(m_cmeta_rejects).append(strColonAppendedWithNewLineChar);
        buf3.append("SET ").append(m_cmeta).append(strColonAppendedWithNewLineChar);

        // The next step splits CMETA back into the two tables by role, after stripping blanks from
        // ROLE.
        buf3.append("IF STRIP(ROLE) =\"REJECTED\" THEN OUTPUT ").append(m_cmeta_rejects).append(strColonAppendedWithNewLineChar);
        buf3.append("ELSE OUTPUT ").append(m_cmeta_nonrejects).append(strColonAppendedWithNewLineChar);
        buf3.append(STR_RUNWITHLINESEPARATOR);
        
        // When rejected variables are hidden, they are then removed from CMETA. This must run
        // after the split so that the rejects table still receives them.
        if(m_hideRejectedVars)
		{
			buf3.append(strDATAWithSpaceAppended).append(m_cmeta).append(strColonAppendedWithNewLineChar);
			buf3.append("SET ").append(m_cmeta).append(strColonAppendedWithNewLineChar);
			buf3.append("IF STRIP(ROLE) =\"REJECTED\" THEN DELETE").append(strColonAppendedWithNewLineChar);
			buf3.append(STR_RUNWITHLINESEPARATOR);
		 }
		
		buf.append(buf3);
		
		return buf;
	}

	/**
	 * Constructs the if,then conditional statements for a modified variable
	 * @param iter - iterator to the _userEdits
	 * @return a string buffer representing the if then statements for the modified variables
	 * similar to:
	 * IF STRIP(NAME)="fnlwgt" then  ROLE="INPUT";
     *
	 */
	private StringBuffer buildIfThenStmtsForModifiedVariables(Iterator<String> iter) 
	{
		StringBuffer buf2 = new StringBuffer(200);
        
        while (iter.hasNext()) 
        {
            String key = iter.next();
            Map<String, String> valueObject = _userEdits.get(key);
            String newRole = valueObject.get("value").toString();
             
            // The name is inserted into a quoted SAS string as it stands, so a double quote inside
            // a variable name would end the string early. For example, an edit of fnlwgt to
            // REJECTED produces: IF STRIP(NAME)="fnlwgt" then  ROLE="REJECTED";
            buf2.append("IF STRIP(NAME)=\"").append(valueObject.get("name").toString());
            buf2.append("\" then  ROLE=\"").append(newRole);            
            buf2.append("\";\n");
        }
		return buf2;
	}
	
	/** 
	 * Find the index of the column from the result set meta data
	 * associated with the table.
	 *
	 */
	public int findColumn(String columnName)
	{
		int columnIndex = -1; // name not found
		 
		try 
		{
			// Metadata columns are 1-based, while the returned index is 0-based. The search is
			// case-sensitive on the column name, not on the label.
			for (int i = 0; i < getColumnCount(); i++)
			{
				String colName = m_resultMeta.getColumnName(i+1);

	            if (columnName.equals(colName)) 
	            {
	            	columnIndex = i;          
	            	break;
	            }
			}
		} 
		catch (SQLException e)
		{
		}
		
		return columnIndex;
	}
	
	/**
	 * Method to check whether the user has made any edits
	 * @return boolean indicating whether there are no user edits
	 */
	public boolean isUserEditsEmpty()
	{
		return (_userEdits.size()<=0);
	}
    
}
