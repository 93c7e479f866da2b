/*
 * Backs a table editor with SAS data reached through the SAS service. open() copies the dataset
 * named by m_table into the WORK dataset temp_varset, and refresh() runs a SELECT of the
 * descriptor columns against that copy. The resulting scrollable result set is the cursor that
 * getValueAt reads. Edits, inserts and deletes are sent as PROC SQL statements against m_table,
 * keyed by the _OBSID_ column. sort() rebuilds temp_varset from m_table, adds rank variables for
 * choice-list columns, and runs PROC SORT on it. The m_open flag gates refresh and sort, so open()
 * must come before they have any effect. close() clears the state and deletes the WORK datasets.
 */
package com.ralnoro.analytics.eminer.visuals.tableeditor;

import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.components.tableeditor.ActionDescriptor;
import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.controls.ChoiceListControl;
import com.ralnoro.analytics.eminer.controls.Control;
import com.ralnoro.analytics.eminer.controls.TableEditorControl;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.impl.ChoiceImpl;
import com.ralnoro.analytics.eminer.impl.DynamicChoiceListControlImpl;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.text.SASFormat;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class TableEditorModelImpl implements TableEditorModel {
	/**
	 * Shared prefix of every update, insert and delete statement sent to SAS.
	 */
	private static final String PROC_SQL_UNDO_POLICY_NONE_UPDATE = "proc sql UNDO_POLICY=NONE; update ";
	private static final String SET = " set ";
	private static final String STRING_N = ";\n";

	private static final String RUN_QUIT = ";run;quit;\n";

	private static final Logger logger = Logger.getLogger(TableEditorModelImpl.class);
	private String m_sortColumn;
	private boolean m_descending;
	/**
	 * Maps a choice-list column name to the numeric _EM<n>M variable that defineSortFormats adds
	 * to temp_varset, so sort can order by display rank instead of raw value.
	 */
	private Map m_columnFormatNames = new HashMap();
    private int m_numCols;
	private int m_numRows;
    
    private boolean m_open;
    private SASService _sas;
    /**
     * Sort priority list, most significant column first; sortOrderAscOrDesc holds the direction
     * for the same index and must be changed in step with it.
     */
    private ArrayList sortOrderNames = new ArrayList();
    private ArrayList sortOrderAscOrDesc = new ArrayList();
    /**
     * Set by getQueryString and cleared by close; open() treats a non-null value as "already
     * copied" and only refreshes.
     */
    private String m_query;
    private ResultSet m_resultSet;
    private ResultSetMetaData m_resultSetMetaData;
    private String m_table;
    private String m_choiceTable;
    //Tracks whether the sort formats have been defined, so that sort2 does not define them again.
    private boolean _sortFormatsDefined=false;
    //Column and action descriptors of the table.
    ArrayList _columnDescriptors = new ArrayList();
    ArrayList _actionDescriptors = new ArrayList();
	private HashMap	    m_dynamicChoicesMap;
	private String m_whereCondition;
	private String _choiceKeyVar;	//Key variable for specific choices.
	/**
	 * Zero-based index of _choiceKeyVar in the current result set, or -1 when it has not been
	 * found; refresh sets it and keeps the old value when no column matches.
	 */
	int _keyVarColumnId = -1;
   	
   	/**
   	 * WORK dataset that every read query and sort works against.
   	 */
   	static final String TEMP_DATASET = "temp_varset"; // NLS not needed.

	//Holds the data step that defines the sort formats.
    private StringBuffer formatColNames=null;
	private String _propertyName = "";
    
    public TableEditorModelImpl(TableEditorControl control, SASService sas) {
     	// m_table stays null with this constructor, so setDataset must be called before open().
     	_columnDescriptors.addAll(Arrays.asList(control.getColumnDescriptors()));
        _actionDescriptors.addAll(Arrays.asList(control.getActionDescriptors()));
        _sas = sas;
    }
    
    public TableEditorModelImpl(String datasetName, String choiceDatasetName, ActionDescriptor[] actionDS, ArrayList columnDS, SASService sas, String choicekeyVar) {
    	this(datasetName, choiceDatasetName, actionDS, columnDS, sas, choicekeyVar, ""); // NLS not needed.
    }
    
    public TableEditorModelImpl(String datasetName, String choiceDatasetName, ActionDescriptor[] actionDS, ArrayList columnDS, SASService sas, String choicekeyVar, String propertyName) {
     	m_table = datasetName;
     	m_choiceTable = choiceDatasetName;
     	// Uses the caller's list itself rather than a copy, so later changes to that list show up
     	// here.
     	this._columnDescriptors = columnDS;
        this._actionDescriptors.addAll(Arrays.asList(actionDS));
        _sas = sas;
        this._choiceKeyVar=choicekeyVar;
        _propertyName = propertyName;
    }

    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorModel#close(boolean)
	 */
	public void close(boolean save) throws ApplicationException, PlatformException
    {
        // Closing an editor that is not open does nothing.
        if(!m_open){ return; }

        try {
            if(!save) m_resultSet.close();
            m_resultSet.close();
            m_resultSet = null;
            m_dynamicChoicesMap = null;
            m_open = false;
            m_query = null;
            // Drops any library prefix so the WORK delete below gets a bare member name; e.g.
            // "WORK.SCORES" becomes "SCORES", and a name without a dot stays unchanged because
            // indexOf returns -1.
            m_table = m_table.substring(m_table.indexOf('.') + 1);
            _sas.submitSASCode("proc datasets lib=WORK nolist;delete " + m_table+";run;quit;\n");
            // The temporary copy is deleted as well, and m_query has been cleared, so the next
            // open() copies the data again.
            _sas.submitSASCode("proc datasets lib=WORK nolist;delete "+TEMP_DATASET+";run;quit;\n");
         }catch (Exception e) 
         {
        	 // Attempts a refresh of the view before the failure is wrapped and rethrown.
        	 refresh();
             throw new ApplicationException(e);
     	 }
    }

    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorModel#commitChanges()
	 */
	public void commitChanges() throws PlatformException, ApplicationException
    {
        boolean needRefresh = false;
        try{
            // Only an existing cursor triggers a refresh; with no result set the call does
            // nothing.
            if (m_resultSet != null)
            {
                m_resultSet.close();
                m_resultSet = null;
                needRefresh = true;
            }
        }catch(SQLException e){
            throw new ApplicationException(e);
        }
        // Rebuilds the cursor from temp_varset, so getValueAt sees the data as it is now.
        if (needRefresh) refresh();
   	}

    /* (non-Javadoc)
	 * @see java.lang.Object#finalize()
	 */
	protected void finalize() throws Throwable {
        // Runs close at garbage collection in case the caller never closed the editor.
        close(false);
        super.finalize();
        }
    
    

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorModel#getColumnDescriptors()
	 */
	public ArrayList getColumnDescriptors() {
		return _columnDescriptors;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorModel#getActionDescriptors()
	 */
	public ArrayList getActionDescriptors() {
		return _actionDescriptors;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorModel#getColumnDescriptor(int)
	 */
	public ColumnDescriptor getColumnDescriptor(int c) {
		// Negative indices fall back to the first descriptor; e.g. -1 returns the descriptor at 0.
		if (c >= 0) {
			return (ColumnDescriptor)_columnDescriptors.get(c);
		} else {
			return (ColumnDescriptor)_columnDescriptors.get(0);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorModel#getColumnDescriptor(java.lang.String)
	 */
	public ColumnDescriptor getColumnDescriptor(String columnName){
		ColumnDescriptor cd = null;
		String colName = ""; // NLS not needed.
		// Linear scan with exact, case-sensitive matching; returns null when no descriptor has
		// that name.
		for (int i=0 ; i < _columnDescriptors.size(); i++) {
			cd = (ColumnDescriptor)_columnDescriptors.get(i);
			colName = cd.getName();
			if (colName.equals(columnName)) {
				return cd;
			}
		}
		return null;
	}
	
    Choice[] getDynamicChoices(int column, int selRow) {
		// Looks up the map that refresh creates, so refresh must have run first; the column name
		// is trimmed before lookup.
		ColumnDescriptor cd = getColumnDescriptor(column);
		String columnName = cd.getName().trim();
		if (m_dynamicChoicesMap.containsKey(columnName)) {
			ArrayList choices= ((ArrayList)m_dynamicChoicesMap.get(columnName));
			return (Choice[])choices.toArray(new Choice[choices.size()]);
		}
		return null;
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorModel#getChoices(int, int, int[])
	 */
	public Choice[] getChoices(int column, int selRow, int[] selRows) {
		ColumnDescriptor cd = getColumnDescriptor(column);
		Control c = cd.getControl();
		if (!(c instanceof ChoiceListControl)) {
			// Only choice-list columns can supply choices.
			throw new IllegalArgumentException(cd.getName() + " is not associated with any ChoiceListControl ");
		}
		
		ChoiceListControl ctrl = (ChoiceListControl)c;
		ArrayList choices= new ArrayList();
		Choice[] c1=null;
		// Key-specific choices are used only when a key variable is configured and refresh found
		// it among the result columns.
		if (_choiceKeyVar != null && !_choiceKeyVar.equals("") && this._keyVarColumnId!=-1) { // NLS not needed.
			//get the specific choices for the key values of the selected rows
			String selectedValue = getValueAt(selRow, this._keyVarColumnId).toString().trim();
			String[] valueArray = new String[selRows.length];
			for (int k=0; k< selRows.length; k++)
				valueArray[k] = getValueAt(selRows[k], this._keyVarColumnId).toString().trim();
			c1 = ctrl.getSpecificChoices(valueArray, selectedValue);
		}
		else {
			//get the static choices 
			c1 = ctrl.getChoices();
		}

		Choice choice = null;
		if (c1!=null) {
			for (int i=0; i< c1.length; i++) {
				// Each choice is copied into a new ChoiceImpl, so the returned array does not hold
				// the control's own choice objects.
				choice = new ChoiceImpl(c1[i].getRawValue(), c1[i].getDisplayValue(), c1[i].isEnabled());
				choices.add(choice);
			}
		}
	
		return (Choice[])choices.toArray(new Choice[choices.size()]);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorModel#getChoices(java.lang.String, int[])
	 */
	public Choice[] getChoices(String columnName, int[] selRows){
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorModel#getColumnCount()
	 */
	public int getColumnCount() {
		return m_numCols;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorModel#setDataset(java.lang.String)
	 */
	public void setDataset(String table){
	    m_table = table;
	}
	
	/**
	 * Returns the dataset's name.
	 * @return The dataset's name.
	 */
	public String getDataset(){
	    return m_table;
	}
	
    private String getQueryString()
    {
	    // Selects the descriptor columns in descriptor order, which lets column indices of the
	    // result set line up with getColumnDescriptor(int); e.g. NAME, AGE with condition "AGE>5"
	    // gives "SELECT NAME, AGE FROM temp_varset WHERE AGE>5".
	    StringBuffer qry = new StringBuffer("SELECT "); // NLS not needed.
	    for(int i=0; i<_columnDescriptors.size(); i++)
	    {
	        String colName = ((ColumnDescriptor)_columnDescriptors.get(i)).getName();
	        qry.append(colName);

	        if( i != (_columnDescriptors.size() - 1) ) {
	        	qry.append(", "); // NLS not needed.
	        }
	    }
	    qry.append(" FROM "); // NLS not needed.
	    qry.append(TableEditorModelImpl.TEMP_DATASET);
	    // A null or empty filter gives no WHERE clause.
	    if( m_whereCondition != null && !m_whereCondition.equals("") ) { // NLS not needed.
	    	qry.append(" WHERE "); // NLS not needed.
	    	qry.append(m_whereCondition);
	    }
	    m_query = qry.toString();
	    return m_query;
    }
    
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorModel#getRowCount()
	 */
	public int getRowCount() {
		return m_numRows;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorModel#getValueAt(int, int)
	 */
	public Object getValueAt(int row, int col){
	    // Before open or after close there is no cursor, and every cell reads as an empty string.
	    if (m_resultSet == null) return ""; // NLS not needed.
		// Converts the zero-based table row to JDBC's one-based row; e.g. row 0, col 2 moves to
		// absolute(1) and reads getObject(3).
		row++;
        try {
            // The cursor is moved only when it is not already on the wanted row, which saves
            // repositioning when several columns of one row are read in turn.
            if (m_resultSet.getRow() != row) m_resultSet.absolute(row);
            return m_resultSet.getObject(col+1);
        } catch (Exception e) {
        	// Read errors are logged and the cell reads as null.
        	logger.error(e.getMessage());
			return null;
		}
	}

	/**
	 * Orders choices by display value with the default locale's Collator, so the ranks built in
	 * defineSortFormats follow the order the user sees.
	 */
	private static final Comparator CHOICE_COMPARATOR = new Comparator() 
    {
	   	
		public int compare(Object o1, Object o2) {
		
	    	Choice c1 = (Choice)o1;
		    Choice c2 = (Choice)o2;
		    Collator collator = Collator.getInstance();
		    return collator.compare(c1.getDisplayValue(), c2.getDisplayValue());
		}
    };
    
    /**
     * Writes a data step that copies m_table into temp_varset and, for each choice-list column
     * with at least one choice, adds a numeric rank variable. Example: choices raw "b"/display
     * "Beta" and raw "a"/display "Alpha" sort to Alpha, Beta, giving "when ('a') _EM0M= 0;" and
     * "when ('b') _EM0M= 1;".
     */
    private void defineSortFormats() {
        m_columnFormatNames.clear();
        String fmtname;
   		formatColNames = new StringBuffer();
   		formatColNames.append("data "); // NLS not needed.
   		formatColNames.append(TableEditorModelImpl.TEMP_DATASET);
   		formatColNames.append(STRING_N);
   		formatColNames.append("set "); // NLS not needed.
   		formatColNames.append(m_table);
   		formatColNames.append(STRING_N);
   		// z counts every choice-list column, including those with no choices, so the suffixes in
   		// the _EM<n>M names can skip numbers.
   		int z=0;
   		for (int i=0 ; i < _columnDescriptors.size(); i++) {
   			ColumnDescriptor cd = (ColumnDescriptor)_columnDescriptors.get(i);
			Control c = cd.getControl();
			if(c!=null && (c instanceof ChoiceListControl)) 
			{
				fmtname = "_EM"+z++ + "M"; // NLS not needed.
				Choice choices[] = ((ChoiceListControl)c).getChoices();
				
				if (choices.length > 0)
				{
					formatColNames.append("select (" + cd.getName() + ");\n");  // NLS IGNORE
					m_columnFormatNames.put(cd.getName(), fmtname);
					Arrays.sort(choices, CHOICE_COMPARATOR);
					for (int k=0 ;k<choices.length;k++) {
						String rawval = choices[k].getRawValue();
						StringBuffer rawValueBuff = new StringBuffer();
						// A blank raw value becomes the same number of spaces, so three blanks
						// yield the literal '   '; other values have single quotes doubled for the
						// SAS string literal.
						if(rawval.trim().length()<1) {
							for(int j=0;j<rawval.length();j++) rawValueBuff.append(' ');
						}
						else {
							rawValueBuff.append(rawval.replaceAll("'", "''"));
						}
						formatColNames.append("when ('"+rawValueBuff+"') "); // NLS IGNORE
						formatColNames.append(fmtname + "= "+Integer.toString(k)+";\n"); // NLS IGNORE
					}
					// Values that match no choice write an error line with the observation number
					// to the SAS log, and their rank variable stays missing.
					formatColNames.append("otherwise put 'ERROR at obs ' _n_;\nend;\n"); // NLS IGNORE
				}
			}
   		}
   		formatColNames.append("run;\n");
   		try {
				_sas.submitSASCode(formatColNames.toString());

   		} catch (Exception e) {
			e.printStackTrace();
		}
   		_sortFormatsDefined = true;
    }

    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorModel#open()
	 */
	public void open() throws ApplicationException, PlatformException {
        if (m_open) return;
        // A non-null query means the data was copied since the last close, so only the cursor is
        // rebuilt.
        if (m_query != null) {
            m_open = true;
            refresh();
        } else {
        	_sortFormatsDefined = false;
            m_descending = false;
            try{
                // The initial row count comes from a count(*) on the source table; refresh later
                // replaces it with the size of the result set.
                m_numRows=getRowCount(m_table);
                m_numCols = _columnDescriptors.size();
            } catch (SQLException e) {
                throw new ApplicationException(e.getMessage());
            }
//          copy dataset to a temporary table to make updating easier
            StringBuffer createTempDSBuff = new StringBuffer();
            createTempDSBuff.append("data ");// NLS not needed.
            createTempDSBuff.append(TableEditorModelImpl.TEMP_DATASET + ";\n");// NLS not needed.
	    	createTempDSBuff.append("set "+ m_table +";\n"); // NLS IGNORE
	       	createTempDSBuff.append("run;");// NLS not needed.
	       	_sas.submitSASCode(createTempDSBuff.toString());
	       	// The flag must be set before refresh, which returns at once while the editor is
	       	// closed.
	       	m_open = true;
            refresh();
        }
    }
    
    
    private int getRowCount( final String table) throws SQLException, PlatformException 
    {
		ResultSet rs = null;
		int count = 0;
		try 
		{
			// count(*) is read as a double and cast to int.
			rs = _sas.submitSQLQuery("SELECT count(*) FROM " + table); // NLS IGNORE
		    // get the result set as an object
		    rs.next();
		    count = (int)rs.getDouble(1);
		} 
		catch (ApplicationException ex) 
		{
			// Query errors go to the handler and the method returns 0.
			ExceptionHandler.handle(ex);
		} 
		finally
		{
			if(rs != null)
			{
				try{ rs.close(); } catch(Throwable t){
					logger.warn(t.getMessage());
				}
				rs = null;
			}
		}
		
    	return count;
    }
    
	private void refresh() throws ApplicationException, PlatformException 
	{
	    if (!m_open) return;

	    try
	    {
	        // Any earlier cursor is closed before the new query replaces it.
	        if (m_resultSet != null) m_resultSet.close();
	        m_resultSet = _sas.submitSQLQuery(getQueryString());
	        m_resultSetMetaData = m_resultSet.getMetaData();
	        // Metadata columns are one-based, so the match is stored minus one to stay zero-based
	        // like getValueAt's col.
	        for( int i = 1; i <= m_resultSetMetaData.getColumnCount(); i++)
        	{
	        	if( _choiceKeyVar!=null && m_resultSetMetaData.getColumnName(i).equals(_choiceKeyVar))
	        		_keyVarColumnId= i-1;
        	}
	        m_sortColumn = m_resultSetMetaData.getColumnName(1);
	        // Jumping to the last row gives the row count; beforeFirst then resets the cursor so
	        // getValueAt can position it. This needs a scrollable result set.
	        m_resultSet.last();
	        m_numRows = m_resultSet.getRow();
	        m_resultSet.beforeFirst();
	        // A fresh map replaces the old one on every refresh.
	        m_dynamicChoicesMap = new HashMap();
	        if (m_choiceTable != null) {
				// A missing choice table ends the refresh with a localized error that names the
				// property; the cursor is closed first.
				if (!_sas.doesTableExist(m_choiceTable)) {
					if (m_resultSet != null) m_resultSet.close();
					String errorMessage = MessageFormat.format(VisualUtilities.RB.getString("message.tableeditcreate.needrun.fmt.txt"),
							new String[] {com.ralnoro.analytics.spkviewer.visuals.VisualUtilities.toLocaleSpecificLowerCase(_propertyName)});
					throw new ApplicationException(errorMessage);
				}
				// Without a key variable each dynamic column gets one shared list; with one, lists
				// are loaded per key value.
				if( VisualUtilities.isNullOrEmptyString(_choiceKeyVar)  ){
					// fill the dynamic choices map, if there is no specified choice.
					fetchDynamicChoices(m_resultSetMetaData.getColumnCount());
				}
				else{
					// fill specific dynamic choices
					fetchSpecificDynamicChoices(m_resultSetMetaData.getColumnCount());
				}
	        }
	    }
	    catch(SQLException e) {
	        throw new ApplicationException(e);
	    }
	}
		
    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorModel#setCellValue(java.util.ArrayList, java.lang.String, java.lang.String, boolean)
	 */
	public void setCellValue(ArrayList<TableEditorDataModel.ObsAndRow> entries, String colName, String newVal, boolean addQuote) throws ApplicationException, PlatformException
    {
        int size = entries.size();
        
        // Capacity guess of six characters per id, for up to five digits plus a comma, and sixteen
        // for the clause text.
        StringBuffer inStmt = new StringBuffer(size*6 + 16); // ObsIds max 5 digits, +1 for the comma
        inStmt.append("_OBSID_ IN ("); // NLS not needed.
        //build a long string like _OBSID_ IN (1,3,4,5)
        for( TableEditorDataModel.ObsAndRow entry: entries)
            {
                // need ObsId in the IN statement - NOT rows
                inStmt.append(entry.obsId).append(',');
            }
        //set the last comma to a ) to close the in statement.
        inStmt.setCharAt(inStmt.length()-1, ')');
        String quote = addQuote ? "'" : ""; // NLS not needed.
        int length = 128 + inStmt.length();
        StringBuffer sqlStmt = new StringBuffer(length);
        // Example with addQuote: "proc sql UNDO_POLICY=NONE; update WORK.T set NAME='O''Neil'
        // where _OBSID_ IN (3,7);run;quit;". Quotes in newVal are doubled only when it is quoted.
        sqlStmt.append(PROC_SQL_UNDO_POLICY_NONE_UPDATE).append(m_table)
                .append(SET).append(colName).append('=').append(quote)
                .append(addQuote ? newVal.replaceAll("'", "''") : newVal)
                        .append(quote).append(" where ").append(inStmt).append(RUN_QUIT);
        _sas.submitSASCode(sqlStmt.toString());
    }

    /* (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorModel#setCellValue(java.lang.String, java.lang.String, double)
	 */
	public void setCellValue(String row, String column, double newValue) throws ApplicationException, PlatformException{
	    // NaN is written as ".", the SAS missing value; other numbers use String.valueOf, e.g. 2.5
	    // becomes "2.5".
	    String setValueAtQuery = PROC_SQL_UNDO_POLICY_NONE_UPDATE + m_table
	    	+ SET  + column + "=" + (Double.isNaN(newValue) ? "." : String.valueOf(newValue)) + " where _OBSID_=" + row+RUN_QUIT; // NLS IGNORE NLS IGNORE NLS not needed.
	    _sas.submitSASCode(setValueAtQuery);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorModel#setCellValue(java.lang.String, java.lang.String, java.lang.String)
	 */
	public void setCellValue(String row, String column, String newValue) throws ApplicationException, PlatformException {
	    // The new value is always sent as a quoted string with its single quotes doubled.
	    String setValueAtQuery = PROC_SQL_UNDO_POLICY_NONE_UPDATE + m_table
	    	+ SET + column + "='" + newValue.replaceAll("'","''") +"' where _OBSID_=" + row+RUN_QUIT; // NLS IGNORE NLS IGNORE NLS not needed.
		_sas.submitSASCode(setValueAtQuery);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorModel#setCellValue(java.lang.String[], java.lang.String, double)
	 */
	public void setCellValue(String row[], String column, double newValue)throws ApplicationException, PlatformException {
		String updateValue = String.valueOf(newValue);
		// Same NaN handling as the single-row numeric update.
		if( Double.isNaN(newValue) ) updateValue = "."; // NLS not needed.
		String setValueAtQuery = null;
		// A single row uses an equality test; more rows use the OR chain from getObsIdClause.
		if (row.length == 1) {
			 setValueAtQuery = PROC_SQL_UNDO_POLICY_NONE_UPDATE + m_table
		    	+ SET + column + "=" + updateValue + " where _OBSID_=" + row[0]+RUN_QUIT; // NLS IGNORE NLS IGNORE NLS not needed.
			
		} else {
			setValueAtQuery = PROC_SQL_UNDO_POLICY_NONE_UPDATE + m_table
				+ SET + column + "=" + updateValue + " where " + getObsIdClause(row)+RUN_QUIT; // NLS IGNORE NLS IGNORE NLS IGNORE NLS not needed.
			
		}
		
	    _sas.submitSASCode(setValueAtQuery);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorModel#setCellValue(java.lang.String[], java.lang.String, java.lang.String)
	 */
	public void setCellValue(String row[], String column, String newValue) throws ApplicationException, PlatformException {
		String setValueAtQuery = null;
		if (row.length == 1) {
			 setValueAtQuery = PROC_SQL_UNDO_POLICY_NONE_UPDATE + m_table
		    	+ SET + column + "='" + newValue.replaceAll("'","''") +"' where _OBSID_=" + row[0]+RUN_QUIT; // NLS IGNORE NLS IGNORE NLS not needed.
			
		} else {
			// Unlike the numeric variant, the OR chain here is wrapped in parentheses.
			setValueAtQuery = PROC_SQL_UNDO_POLICY_NONE_UPDATE + m_table
				+ SET + column + "='" + newValue.replaceAll("'","''") +"' where ("+getObsIdClause(row)+")"+RUN_QUIT; // NLS IGNORE NLS IGNORE NLS IGNORE NLS not needed.
			
		}
		_sas.submitSASCode(setValueAtQuery);
	}

	/**
	 * Joins ids with OR; e.g. {"2","5"} gives "_OBSID_= 2 OR _OBSID_= 5". An empty array gives an
	 * empty string.
	 */
	private String getObsIdClause(String[] rows) {
		StringBuffer buf = new StringBuffer();
		for( int i=0; i<rows.length; i++ ) {
			if( i > 0 ) {
				buf.append(" OR "); // NLS not needed.
			}
			buf.append("_OBSID_= "); // NLS not needed.
			buf.append(rows[i]);
		}
		return buf.toString();
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorModel#dispose()
	 */
	public void dispose() {
		// Drops the SAS service reference; methods that submit code cannot be used afterwards.
		_sas = null;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorModel#sort(java.lang.String, boolean)
	 * This method sorts a column.
	 * @param columnName if null only sorts by columns present in sortOrderNames ArrayList. 
	 */
	public void sort(String columnName, boolean desc) throws ApplicationException, PlatformException	{
	    // Sorting before open does nothing.
	    if (!m_open) return;
		if( columnName != null ){
		    // A column sorted again is moved to the front with its new direction, so it becomes
		    // the primary key and the earlier keys follow in order.
		    if(sortOrderNames.contains(columnName)){
		        int index = sortOrderNames.indexOf(columnName);
		        //removes the element from the array.
		        sortOrderNames.remove(index);
		        sortOrderAscOrDesc.remove(index);
		    }
		    //Add the element to the front of the list.
		    sortOrderNames.add(0, columnName);
		    sortOrderAscOrDesc.add(0, desc?Boolean.TRUE:Boolean.FALSE);
		}
	    
	    try {
	        if (m_resultSet != null) {
		        m_resultSet.close();
		        m_resultSet = null;
	        }
	    } catch(SQLException e) {
	        throw new ApplicationException(e);
	    }
	    m_sortColumn = columnName;
	    m_descending = desc;
		// The cursor was just set to null, so this does not refresh; the refresh happens at the
		// end.
		this.commitChanges();
		
		StringBuffer applyFormatBuff = new StringBuffer(50);
		applyFormatBuff.append("proc datasets lib=WORK nolist;delete "+ TableEditorModelImpl.TEMP_DATASET+";run;quit;\n"); // NLS not needed.
	    // Rebuilds temp_varset from m_table with fresh rank variables, so the sort runs on current
	    // data.
	    defineSortFormats();
		if(sortOrderNames!=null && sortOrderNames.size()!=0)
		{
			StringBuffer buff = new StringBuffer("proc sort data="+ TableEditorModelImpl.TEMP_DATASET +" sortseq=linguistic;");// NLS not needed.
			buff.append(" by "); // NLS not needed.
			StringBuffer orderBy = new StringBuffer();
			
			for(int i=0;i<sortOrderNames.size();i++){
				String sortColumnName = (String)sortOrderNames.get(i);
				boolean descending = ((Boolean)sortOrderAscOrDesc.get(i)).booleanValue();
				// Choice-list columns are ordered by their rank variable. E.g. [STATUS desc, NAME
				// asc] with STATUS mapped to _EM0M gives "by descending _EM0M NAME ;".
				if (! m_columnFormatNames.containsKey(sortColumnName)) {
					if (descending){
						sortColumnName = "descending "+sortColumnName; // NLS not needed.
					}
					orderBy.append(sortColumnName);
				} else {
					String sortcol = (String)m_columnFormatNames.get(sortColumnName);
					if (descending){
						sortcol = "descending "+sortcol; // NLS not needed.
					}
					orderBy.append(sortcol);
				}
				orderBy.append(' ');
			}
			buff.append(orderBy.toString());
			buff.append(";\n"); // NLS IGNORE
			buff.append("run;"); // NLS not needed.
			_sas.submitSASCode(buff.toString());
			
		}
		
		// Requeries the sorted copy, with any filter, into a new cursor.
		refresh();
	}

	public void sort2(String columnName, boolean desc) throws ApplicationException, PlatformException	{
	    if (!m_open) return;
	    
	    // Updates the priority list the same way as sort, then calls sort with null so that list
	    // is used unchanged.
	    if(sortOrderNames.contains(columnName)){
	        int index = sortOrderNames.indexOf(columnName);
	        //removes the element from the array.
	        sortOrderNames.remove(index);
	        sortOrderAscOrDesc.remove(index);
	    }
	    //Add the element to the front of the list.
	    sortOrderNames.add(0, columnName);
	    sortOrderAscOrDesc.add(0, desc?Boolean.TRUE:Boolean.FALSE);

	    // The flag is set by the first call to defineSortFormats, so this call is skipped after
	    // any earlier sort.
	    if(!_sortFormatsDefined) defineSortFormats();   
	    
	    try {
	        if (m_resultSet != null) {
		        m_resultSet.close();
		        m_resultSet = null;
	        }
	    } catch(SQLException e) {
	        throw new ApplicationException(e);
	    }
	    
		this.commitChanges();
	    m_sortColumn = columnName;
	    m_descending = desc;
		// The desc argument has no effect here, because a null column leaves the list as it is.
		sort(null, desc);
		
		
		refresh();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorModel#getDefaultAddRowValue()
	 */
	public String getDefaultAddRowValue(){
		// Builds " (COL1, COL2) values (v1, v2)" from descriptor defaults; int and double columns
		// go in unquoted, others quoted with quotes doubled. E.g. NAME "x" and AGE 0 give " (NAME,
		// AGE) values ('x', 0)".
		StringBuffer defaultAddQuery = new StringBuffer();
		
		StringBuffer values = new StringBuffer();
		for( int i=0 ;i<_columnDescriptors.size(); i++)
		{
			ColumnDescriptor columnDescriptor = (ColumnDescriptor)_columnDescriptors.get(i);
			defaultAddQuery.append(i == 0 ? " (" : ", ");// NLS not needed.
			defaultAddQuery.append(columnDescriptor.getName());
			values.append(i == 0 ? "(" : ", ");// NLS not needed.
			if( !columnDescriptor.getType().equalsIgnoreCase("int") && !columnDescriptor.getType().equalsIgnoreCase("double") ) {// NLS not needed.
				values.append("'"+String.valueOf(columnDescriptor.getDefaultValue()).replaceAll("'", "''")+"'");// NLS not needed.
			} else {
				values.append(columnDescriptor.getDefaultValue());
			}
		}
		defaultAddQuery.append(") values ").append(values).append(')');// NLS not needed.
		return defaultAddQuery.toString();
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorModel#addRow()
	 */
	public void addRow() throws ApplicationException, PlatformException {
		// The new row goes to the source table, then the view is requeried.
		String addRowQuery = "proc sql UNDO_POLICY=NONE; insert into " + m_table + getDefaultAddRowValue()+RUN_QUIT; // NLS IGNORE NLS IGNORE NLS not needed.
		_sas.submitSASCode(addRowQuery);
		this.refresh();
	}
	
	/* ****
	 * Builds the values clause for a new row with the given obs id and the default values of the columns.
	 */
	public String getDefaultAddRowValue(String obsId)
	{
		// Builds a values list in the column order of temp_varset, with obsId as the first value.
		// E.g. columns _OBSID_, NAME (string "x") and AGE (int 0) with obsId "12" give " values
		// (12,'x',0)": _OBSID_ adds nothing, NAME adds ",'x'" and AGE adds ",0".
		StringBuffer defaultAddQuery = new StringBuffer();

		//First thing added to get the Obs Id
		defaultAddQuery.append(" values  ("); // NLS not needed.
		defaultAddQuery.append(obsId);

		ArrayList _columnDescriptors = this.getColumnDescriptors();
		
		try {
			// This local result set is separate from the m_resultSet field, so the editor's cursor
			// is not disturbed; it is read only for column order.
			ResultSet m_resultSet = _sas.submitSQLQuery("Select * from "+ TableEditorModelImpl.TEMP_DATASET); // NLS not needed.
			ResultSetMetaData tempMetaData = m_resultSet.getMetaData();
			String columnName = null;
			for( int i = 1; i <= tempMetaData.getColumnCount(); i++) 
			{
				columnName = tempMetaData.getColumnName(i);
				ColumnDescriptor columnDescriptor=null;
				
				//Look up the column descriptor matching the column of the temporary dataset.
				for(int j=0;j<_columnDescriptors.size();j++) {
					columnDescriptor = (ColumnDescriptor)_columnDescriptors.get(j);
					if(columnName.equalsIgnoreCase(columnDescriptor.getName())) break;
				}
				// Temp columns with no matching descriptor, compared without case, add no value.
				if(!columnName.equalsIgnoreCase(columnDescriptor.getName())) continue;
				// Need to add comma only for the below cases.
				if( i < _columnDescriptors.size()+1 && !columnName.equals("_OBSID_") ) // NLS not needed.
				{
					defaultAddQuery.append(',');
				}
				if(!columnDescriptor.getName().equals("_OBSID_")) // NLS not needed.
				{
					if( !(columnDescriptor.getType().equalsIgnoreCase("int") || columnDescriptor.getType().equalsIgnoreCase("double") ) ){  // NLS not needed.
						defaultAddQuery.append('\'');
						defaultAddQuery.append(String.valueOf(columnDescriptor.getDefaultValue()).replaceAll("'", "''"));
						defaultAddQuery.append('\'');
					}else{
						defaultAddQuery.append(columnDescriptor.getDefaultValue());
					}
				}
			}
			m_resultSet.close();
			
		} catch (SQLException e) {
			// Errors go to the handler, and whatever was built so far is still closed with ')' and
			// returned.
			ExceptionHandler.handle(e);
			e.printStackTrace();
		}catch(Exception e1) {
			ExceptionHandler.handle(e1);
		}
		defaultAddQuery.append(')');
		return defaultAddQuery.toString();
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorModel#addRow(java.lang.String)
	 */
	public void addRow(String obsId) throws ApplicationException, PlatformException {
		// Inserts the row with the caller's obs id into the source table and requeries.
		String addRowQuery = "proc sql UNDO_POLICY=NONE; insert into " + m_table + getDefaultAddRowValue(obsId)+RUN_QUIT; // NLS IGNORE NLS IGNORE NLS not needed.
		_sas.submitSASCode(addRowQuery);
		this.refresh();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorModel#deleteRow(int)
	 */
	public void deleteRow(int rowid) throws ApplicationException, PlatformException {
		// rowid is matched against _OBSID_, not against the view row index.
		String deleteRowQuery = "proc sql UNDO_POLICY=NONE; delete from " + m_table + " where _OBSID_=" + rowid+RUN_QUIT; // NLS IGNORE NLS IGNORE NLS not needed.
		_sas.submitSASCode(deleteRowQuery);
		this.refresh();
	}

	/**
	 * Column positions come from the result metadata and map onto descriptors by index, which
	 * matches because getQueryString selects the descriptors in order.
	 */
	public void fetchDynamicChoices(int columnCount) {
		for( int column=0; column < columnCount; column++) {
			ColumnDescriptor cd = getColumnDescriptor(column);
			Control c = cd.getControl();
			SASFormat format=null;
			if( (c instanceof DynamicChoiceListControlImpl)) {
				((ChoiceListControl)c).cleaupSpecificChoicesList();
				ArrayList choices= new ArrayList();
				String columnName = cd.getName().trim();
				ResultSet rs = null;
				Choice choice = null;
				try {
					rs = _sas.submitSQLQuery("SELECT Choice FROM "+ m_choiceTable+" where Variable = '"+columnName.replaceAll("'", "''")+"'"); // NLS IGNORE NLS IGNORE
					String choiceColumnClass=rs.getMetaData().getColumnClassName(1);
					//Format the choices only if sas format is present in _choiceTable.
					if (format == null){
						// Picks the display format once per column from the choice table's Choice
						// column.
						format = getSASFormat(this.m_choiceTable, "choice", choiceColumnClass);
					}
					while (rs.next()) {
						String choiceValue= rs.getString("Choice"); // NLS not needed.
						String choiceDisplayValue=null;
						// A blank choice becomes " " for a character column and "." (missing) for
						// any other class, so it can still be matched and shown.
						if(VisualUtilities.isNullOrEmptyString(choiceValue)){
							if( choiceColumnClass!=null && choiceColumnClass.equals("java.lang.String") ){ // NLS not needed.
								choiceValue=" ";
							}
							else{
								choiceValue=".";
							}
						}
						else {
							choiceValue = choiceValue.trim();
						}

						// Falls back to the raw value when there is no format or formatting fails.
						choiceDisplayValue = this.getFormattedChoiceValue(choiceValue, format, choiceColumnClass);
						
						choice = new ChoiceImpl(choiceValue, choiceDisplayValue, true);
						choices.add(choice); 
					}
					((ChoiceListControl)c).setChoices((Choice[])choices.toArray(new Choice[choices.size()]));
					
				}catch(Exception e) {
					// Errors are printed and the column keeps whatever choices it had, and the
					// loop moves on to the next column.
					e.printStackTrace();
				}
				finally
				{
					if(rs != null)
					{
						try{ rs.close(); }catch(Throwable t){
							logger.warn(t.getMessage());
						}
						rs = null;
					}
				}
	 		}
			format=null;
		}
	}

	public void fetchSpecificDynamicChoices(int columnCount) {
		for( int column=0; column < columnCount; column++) {
			ColumnDescriptor cd = getColumnDescriptor(column);
			Control c = cd.getControl();
			
			if( (c instanceof DynamicChoiceListControlImpl)) {
			
				((ChoiceListControl)c).cleaupSpecificChoicesList();
				ArrayList choices= new ArrayList();
				ArrayList keyVars = new ArrayList();
				String columnName = cd.getName().trim();
				ResultSet rs = null;
				Choice choice = null;
				try {
					if(this._choiceKeyVar!=null){
						//to get the various keyvariable perm in the data set
						ResultSet keyResultSet = _sas.submitSQLQuery("SELECT key FROM "+ m_choiceTable);  // NLS not needed.
						while( keyResultSet.next()) {
							String choicekeyName = keyResultSet.getString("key").trim(); // NLS not needed.
							if( !keyVars.contains(choicekeyName))
								keyVars.add(choicekeyName);
						}
						keyResultSet.close();
					}
					// One query per key value; each result becomes that key's list in the control,
					// keyed by the key string.
					for( int index=0; index < keyVars.size(); index++){
						rs = _sas.submitSQLQuery("SELECT Choice FROM "+ m_choiceTable+" where Variable = '"+columnName.replaceAll("'", "''")+"' and key = '"+keyVars.get(index).toString().replaceAll("'", "''")+"'");  // NLS not needed.
						while (rs.next()) {
							String choiceColumnName = rs.getString("Choice").trim(); // NLS not needed.
							// Specific choices are not formatted; the trimmed raw value is also
							// the display value.
							choice = new ChoiceImpl(choiceColumnName, choiceColumnName, true);
							choices.add(choice);
						}
						((ChoiceListControl)c).setSpecificChoices(keyVars.get(index).toString(), (Choice[])choices.toArray(new Choice[choices.size()]));
						// The list is emptied so that the next key starts with no entries.
						choices.clear();
					rs.close();
				}
				}
				catch(Exception e) {
					ExceptionHandler.handle(e);
				} finally
				{
					if(rs != null)
					{
						try{ rs.close(); } catch(Throwable t){
							logger.warn(t.getMessage());
						}
						rs = null;
					}
				}
	 		}
		}
	}
	
	

	private String getFormattedChoiceValue( String choiceValue,SASFormat format, String choiceColumnClass){
		String choiceDisplayValue=null;
		if( choiceValue != null && format!=null ){
			try{
				// Numeric columns are parsed to a double before formatting; if parsing fails, the
				// string itself is formatted instead.
				if (choiceColumnClass.equals("java.lang.Double") || choiceColumnClass.equals("java.lang.Integer")){ // NLS not needed.
					try{
						double val = Double.parseDouble(choiceValue);
						choiceDisplayValue = format.format(val).trim();
					}catch(Exception e){
						//format.format() is expecting double, in case the double parsing fails let the get the exception and then format the object
						choiceDisplayValue = format.format(choiceValue).trim();
					}
				}else{
					// Trim removes blanks around the value that the format may add.
					choiceDisplayValue = format.format(choiceValue).trim();
				}
			}catch(Exception e){
				// Any formatting error leaves the display equal to the raw value.
				choiceDisplayValue=null;
			}
		}
		if(choiceDisplayValue==null)
			choiceDisplayValue = choiceValue;
		return choiceDisplayValue;
	}
	
	
	private SASFormat getSASFormat(String datasetName, String columnName, String choiceColumnClass){
		SASFormat format=null;
		// Uses the format stored on the column; a numeric column without one gets BEST12., and a
		// character column without one gets no format, so its raw values are shown.
		String formatName = VisualUtilities.getFormatName(datasetName, columnName, _sas);
		boolean isColumnNumeric = choiceColumnClass.equals("java.lang.Double") || choiceColumnClass.equals("java.lang.Integer"); // NLS not needed.
		if(VisualUtilities.isNullOrEmptyString(formatName) && isColumnNumeric){ // NLS not needed.
			formatName = "BEST12."; // NLS not needed.
		}
		if( formatName != null ){
			format = SASFormat.getInstance(formatName);
		}
		return format;
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorModel#filter(java.lang.String, java.lang.String, boolean)
	 */
	public void filter(String whereCondition, String columnName, boolean desc) throws ApplicationException, PlatformException {
		// The stored condition takes effect through getQueryString when sort refreshes.
		this.m_whereCondition = whereCondition;
		// The stored direction m_descending is passed rather than desc.
		this.sort(columnName, m_descending);
	}

	public void closeResultset()
	{
		// Closes the cursor but leaves the field set, so refresh will later close it again.
		if(this.m_resultSet != null)
		{
			try {
				this.m_resultSet.close();
			}catch(SQLException e) {
				e.printStackTrace();
			}
		}	
	}
	
}
