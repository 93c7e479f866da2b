/*
 * Backs an editable table view with a dataset reached through a SASService. Rows are read through
 * an SQL query into a scrollable ResultSet. Edits, inserts, deletes and sorts are written back by
 * submitting PROC SQL, DATA step and PROC SORT code. open() copies the table into the WORK dataset
 * temp_varset and then calls refresh(), which rebuilds the cursor, the row count, the key-column
 * index and each column's dynamic choice lists. Row inserts, deletes and sorts end with refresh(),
 * while the setCellValue overloads only submit their update. Rows are addressed by their _OBSID_
 * column value rather than by cursor position, and values read before open() come back as empty
 * strings.
 */
package com.ralnoro.analytics.eminer.visuals.tableeditcreate;

import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.SASServiceStatus;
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
import com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorDataModel;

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

public class TableEditCreateModelImpl implements TableEditCreateModel
{
    private static final Logger logger =
        Logger.getLogger(TableEditCreateModelImpl.class);

    /**
     * Set to a column name by sort(), but refresh() resets it to the first result column, so after
     * any refresh it names that column; filter() re-sorts by it.
     */
    private String m_sortColumn;
    /**
     * Direction paired with m_sortColumn; open() resets it to ascending.
     */
    private boolean m_descending;
    /**
     * Maps a choice-list column name to a generated rank variable name such as _EM0M; rebuilt on
     * each defineSortFormats() or defineSortFormats2() call and used by the sort and query
     * builders.
     */
    private Map m_columnFormatNames=new HashMap();

    /**
     * Set from the descriptor count on open(), so it matches the number of columns
     * getQueryString() selects.
     */
    private int m_numCols;
    /**
     * First set by a count(*) query in open(), then overwritten by refresh() with the cursor's
     * last row number.
     */
    private int m_numRows;
    /**
     * Guards refresh(), sort(), sort2() and close(), which all return early while the model is
     * closed.
     */
    private boolean m_open;
    private SASService _sas;

    /**
     * Parallel to sortOrderAscOrDesc: index i of both lists describes one sort key, with index 0
     * as the primary key.
     */
    private ArrayList sortOrderNames = new ArrayList();
    private ArrayList sortOrderAscOrDesc = new ArrayList();

    /**
     * Last query built by getQueryString(); a non-null value makes open() skip the row count and
     * the temp_varset copy and only refresh.
     */
    private String m_query;
    private ResultSet m_resultSet;
    private ResultSetMetaData m_resultSetMetaData;
    private String m_table;
    /**
     * Dataset read for dynamic choices through its Variable, Choice and key columns.
     */
    private String m_choiceTable;
    /**
     * Set after a rank DATA step has been submitted; sort2() only builds the ranks itself when
     * this is still false.
     */
    private boolean _sortFormatsDefined=false;
    private boolean _isDisplayAll = false;
    private  TableEditorControl _control;

    ArrayList _columnDescriptors = new ArrayList();
    ArrayList _actionDescriptors = new ArrayList();

    private ArrayList _dynamicControls = new ArrayList();
    /**
     * Read by getDynamicChoices() with trimmed column names as keys; refresh() replaces it with a
     * new empty map and close() sets it to null.
     */
    private HashMap m_dynamicChoicesMap;
   
    /**
     * Appended as the WHERE clause of every refresh() query; set by filter().
     */
    private String m_whereCondition;
    /**
     * Name of a result column whose value selects key-specific choice lists; null or empty turns
     * keyed choices off.
     */
    private String _choiceKeyVar;

    /**
     * Zero-based index of the _choiceKeyVar column in the current result, found by refresh(); -1
     * until a match is found.
     */
    int _keyVarColumnId = -1;
    /**
     * WORK copy of the table, written by open() and by the rank DATA step and read by sort() and
     * getDefaultAddRowValue(String).
     */
    static final String TEMP_DATASET = "temp_varset";
    
    /**
     * Holds the DATA step text that defineSortFormats() builds and submits.
     */
    private StringBuffer formatColNames = null;

    /**
     * Takes the column and action descriptors and the display-all flag from the control; m_table
     * is left unset, so the dataset name comes from setDataset().
     */
    public TableEditCreateModelImpl(final TableEditorControl control,
        SASService sas)
    {
        _columnDescriptors.addAll( Arrays.asList(control.getColumnDescriptors()));
        _actionDescriptors.addAll( Arrays.asList(control.getActionDescriptors()));
        _isDisplayAll = control.isDisplayAll();
        _sas = sas;
    }
    
    /**
     * The column list is assigned, not copied, so this model and the caller share the same
     * ArrayList; the action array is copied into a new list.
     */
    public TableEditCreateModelImpl(String datasetName,String choiceDatasetName, ActionDescriptor[]actionDS,
        ArrayList columnDS, SASService sas,String choicekeyVar)
    {
       
        m_table = datasetName;
        m_choiceTable = choiceDatasetName;    
        _columnDescriptors = columnDS;
        _actionDescriptors.addAll(Arrays.asList(actionDS));
        _sas = sas;        
        _choiceKeyVar = choicekeyVar;
    }

    /**
     * Ends a session started by open(); nothing happens while the model is closed.
     */
    public void close(boolean save)
    {
        if(!m_open){
            
            return;
        }
        try
        {
            
            if(!save){
                
                m_resultSet.close();
            }
            
            m_resultSet.close();

            // Clearing the cursor and query makes the next open() take the full path again: a
            // fresh row count, a new temp_varset copy and then a refresh.
            m_resultSet = null;
            m_dynamicChoicesMap = null;
           
            m_open = false;
            
            m_query = null;
            
            
            
            // Deletes the WORK copy that open() created and sort() rewrites.
            _sas.submitSASCode("proc datasets lib=WORK nolist;delete temp_varset;run;quit;\n");
        }
        catch(Exception e)
        {
            // If closing the cursor failed, m_open is still true and refresh() re-queries the
            // table; if only this delete step failed, m_open is already false and refresh()
            // returns at once.
            refresh();
            ExceptionHandler.handle(e);
        }

    }

    /**
     * Submits no code of its own, because updates are applied to the table when they are made; it
     * only discards the cursor and re-queries. If the close throws, needRefresh stays false and no
     * refresh runs.
     */
    public void commitChanges()
    {
        boolean needRefresh = false;
        try
        {
            if(m_resultSet != null)
            {
                m_resultSet.close();
                m_resultSet = null;
                needRefresh = true;
            }
        }
        catch(SQLException e)
        {
            ExceptionHandler.handle(e);
        }
        if(needRefresh)
        {
            refresh();
        }

    }

    /**
     * Runs close(false) when the object is garbage-collected, which also deletes temp_varset if
     * the model was still open.
     */
    protected void finalize() throws Throwable
    {
        close(false);
        super.finalize();
    }

    public ArrayList getColumnDescriptors()
    {
        return _columnDescriptors;
    }
    
    public ArrayList getActionDescriptors()
    {
        return _actionDescriptors;
    }


    /**
     * A negative index falls back to the first descriptor; an index at or past the list size
     * throws IndexOutOfBoundsException from ArrayList.
     */
    public ColumnDescriptor getColumnDescriptor(int c)
    {
        if(c >= 0)
        {
            return (ColumnDescriptor) _columnDescriptors.get(c);
        }
        else
        {
            return (ColumnDescriptor) _columnDescriptors.get(0);
        }
    }

    /**
     * Case-sensitive exact match on the descriptor name; the first match wins and null means no
     * descriptor has that name.
     */
    public ColumnDescriptor getColumnDescriptor(String columnName){

        ColumnDescriptor cd = null;
        String colName = "";
        
        for (int i=0; i<_columnDescriptors.size();i++) {
            cd = (ColumnDescriptor)_columnDescriptors.get(i);
            colName = cd.getName();

            if (colName.equals(columnName)) {
                
                return cd;
            } 
        }
       
        return null;
    }

    /**
     * Depends on refresh() having created m_dynamicChoicesMap; each call returns a new array built
     * from the stored list, or null when the trimmed column name has no entry.
     */
    Choice[] getDynamicChoices(int column, int selRow)
    {
        ColumnDescriptor cd = getColumnDescriptor(column);
        String columnName = cd.getName().trim();

        if(m_dynamicChoicesMap.containsKey(columnName))
        {
            
            ArrayList choices = (ArrayList) m_dynamicChoicesMap.get(columnName);
            return ((Choice[])choices.toArray(new Choice[choices.size()]));
        }
        return null;
    }

    /**
     * Returns a fresh ChoiceImpl copy of each choice the column's control offers for the given row
     * and selection.
     */
    public Choice[] getChoices(int column, int selRow, int[]selRows)
    {
        ColumnDescriptor cd = getColumnDescriptor(column);
        Control c = cd.getControl();

        // Only columns edited through a ChoiceListControl have choices; any other control is
        // rejected with IllegalArgumentException.
        if(!(c instanceof ChoiceListControl))
        {
            
            throw new IllegalArgumentException(cd.getName()
                + " is not associated with any ChoiceListControl ");
        }
        
        ChoiceListControl ctrl = (ChoiceListControl) c;
        ArrayList choices = new ArrayList();
        Choice[] c1=null;
        
        // Keyed path: runs only when a key column name is set and refresh() found that column. The
        // trimmed key value of the focused row and of every selected row are passed to the
        // control. For example, with key values A and B in two selected rows, the control is asked
        // for choices specific to {A, B} with the focused row's key as the selected one.
        if(_choiceKeyVar != null  && !_choiceKeyVar.equals("") && _keyVarColumnId != -1){           
            
            String selectedValue = this.getValueAt(selRow,_keyVarColumnId ).toString().trim();
            String[] values =  new String[selRows.length];
            
            for(int i=0;i<selRows.length;i++){                
                
                values[i] = this.getValueAt(selRows[i],_keyVarColumnId).toString().trim(); 
            }//end of for - i
           
            c1=ctrl.getSpecificChoices(values, selectedValue); 
            
        }else{
            
            
            c1=ctrl.getChoices();
        }
        Choice choice = null;

        // A null cell value is treated as an empty string before it is compared with the choice
        // raw values.
        Object selValue = this.getValueAt(selRow, column);
        if(selValue == null){
            selValue = "";
        }
        Choice choiceRawCellValue = new ChoiceImpl(selValue.toString(), selValue.toString(), true);
        boolean isRawDataCelleValue = true;



        // When the control returns null, the result is an empty array, not null.
        if(c1 != null){
            
            for(int i=0; i < c1.length; i++)
            {
                choice = new ChoiceImpl(c1[i].getRawValue(), c1[i].getDisplayValue(), c1[i].isEnabled());

                //Check if the current cell value is present in the list
                if(choiceRawCellValue.getRawValue().trim().equalsIgnoreCase(choice.getRawValue().trim())){
                    //If the value is present set the flag
                    isRawDataCelleValue = false;
                }//end if

                choices.add(choice);
            }//end for
        }//end if

        return (Choice[])choices.toArray(new Choice[choices.size()]);
    }
    
    
    /**
     * Always returns null, so lookups by column name yield no choices.
     */
    public Choice[] getChoices(String columnName, int[] selRows)
    {
       return null;
    }


    public int getColumnCount()
    {
        return m_numCols;
    }

    public void setDataset(String table)
    {
        m_table = table;
    }

    public String getDataset()
    {
        return m_table;
    }

    /**
     * Builds the query refresh() runs. For descriptors A and B, table T and the condition A>1, the
     * result is "SELECT A, B FROM T WHERE A>1". No ORDER BY is added, so rows appear in the
     * physical order that sort() writes into the table.
     */
    private String getQueryString(){
        
        StringBuffer qry = new StringBuffer("");
        qry.append("SELECT ");
        for (int i=0; i<_columnDescriptors.size();i++) {            
           
            String colName = ((ColumnDescriptor) _columnDescriptors.get(i)).getName();
            qry.append(colName);
            
            if(i!=(_columnDescriptors.size()-1)){
                qry.append(", ");
            }
        }
        qry.append(" FROM ");
        qry.append(m_table);
        
        if (m_whereCondition != null && !m_whereCondition.equals(""))
            qry.append(" WHERE " + m_whereCondition);
        
        m_query = qry.toString();
        return m_query;
    }
    
    /**
     * Builds a sorted query instead of relying on physical order. With no sort keys it is a plain
     * "SELECT A, X FROM T" and, unlike the other branch, drops the WHERE clause. With key X
     * descending, where X maps to _EM0M, it yields "SELECT A, X FROM ( SELECT *,input(X,_EM0M.) as
     * _EM0M FROM T) " plus any WHERE clause, then " order by _EM0M desc". The input() calls refer
     * to the informats that defineSortFormats2() declares.
     */
    private String getQueryString2(){

        StringBuffer qry = new StringBuffer("");
        qry.append("SELECT ");
        ColumnDescriptor cd = null;
        String colName = "";
        
        
        
        // Only the first m_numCols descriptors are selected, so this depends on open() having set
        // that count.
        for (int i=0; i<m_numCols;i++) {            
            
            cd = (ColumnDescriptor) _columnDescriptors.get(i);
            colName = cd.getName();
            
            // Display names in the filter are rewritten in place to column names, so
            // m_whereCondition keeps the rewritten text. replaceAll treats each display name as a
            // regular expression.
            if (m_whereCondition != null && !m_whereCondition.equals("")) {
                
                String important = cd.getDisplayName();
                
                m_whereCondition = m_whereCondition.replaceAll(cd.getDisplayName(), colName);
            }

            qry.append(colName);

            if(i != (m_numCols-1)){
                qry.append(", ");
            }
        }

        qry.append(" FROM ");

        
        // Without sort keys the query stops at the base table.
        if (sortOrderNames.size() < 1 ) {
            
            qry.append(m_table);
            return qry.toString();
        } else {
            qry.append("( SELECT *");
        }
        
        

        ArrayList select_l = new ArrayList();
        ArrayList orderby_l = new ArrayList();
        for (int i=0; i<sortOrderNames.size();i++) {
            
           String columnName =  (String)sortOrderNames.get(i);
           boolean desc= ((Boolean) sortOrderAscOrDesc.get(i)).booleanValue();

            // Plain columns sort by their own value; choice-list columns are converted to their
            // rank through input() and sorted by that rank variable instead.
            if (!m_columnFormatNames.containsKey(columnName)) {
                
                if(desc){
                    columnName = columnName + " desc";
                }
                orderby_l.add(columnName);

            } else {
                
                String sortcol =(String) m_columnFormatNames.get(columnName);
                select_l.add(MessageFormat.format("input({0},{1}.) as {1}", columnName,sortcol));
                if(desc){
                    sortcol = sortcol + " desc";
                }
                orderby_l.add(sortcol);
            }
       }
        
       for (int i=0; i < select_l.size(); i++) {
            qry.append(",");
            qry.append((String) select_l.get(i));
       }

       qry.append(" FROM ");
       qry.append(m_table);
       qry.append(") ");
        
       if(m_whereCondition != null && !m_whereCondition.equals("")) {
            qry.append("WHERE "+m_whereCondition+" ");
       }

       qry.append(" order by ");
       for (int i=0; i < orderby_l.size(); i++) {
            qry.append((String) orderby_l.get(i));
            if(i != (orderby_l.size()-1)){
                qry.append(",");
            }
       }

         m_query = qry.toString();
         return m_query;
    }
    

    public int getRowCount()
    {
        return m_numRows;
    }

    
    /**
     * Takes zero-based row and column indexes and converts them to one-based JDBC positions. For
     * example, getValueAt(0,2) moves to row 1 if the cursor is elsewhere and reads column 3.
     * Returns an empty string when there is no cursor, and null when any access fails after
     * logging the message.
     */
    public Object getValueAt(int row, int col){
       
        

        if(m_resultSet==null){

            return "";
        }

        row++;
        try{

            // Skipping absolute() when the cursor is already on the row avoids repositioning on
            // each cell of the same row; absolute() needs a scrollable result set.
            if(m_resultSet.getRow() != row)
            {
                m_resultSet.absolute(row);
            }
            
            return m_resultSet.getObject(col + 1);
        }
        catch(Exception e){
            
            logger.error(e.getMessage());
            return null;
        }
    }

    /**
     * Rewrites temp_varset from the table with one extra numeric rank variable per choice-list
     * column that has choices. The rank is each raw value's position after sorting the choices by
     * display value.
     */
    private void defineSortFormats(){
       
       m_columnFormatNames.clear();
       formatColNames = new StringBuffer();
       formatColNames.append("data temp_varset;\n");
       formatColNames.append("set "+ m_table+";\n");
       
       int z=0;
       for (int i=0; i<_columnDescriptors.size();i++) {
           ColumnDescriptor cd = (ColumnDescriptor) _columnDescriptors.get(i);
                 Control c = cd.getControl();
                 if(c != null && c instanceof ChoiceListControl) {
                     // The counter advances for every choice-list column, even one with no
                     // choices, so names can skip numbers. For example, if the first list is empty
                     // and the second is not, only _EM1M is generated.
                     String fmtname = "_EM" + z++ + "M";
                     Choice[] choices = ((ChoiceListControl) c).getChoices();
                     
                     if(choices.length > 0){
                         formatColNames.append("select ("+ cd.getName() +");\n");
                         m_columnFormatNames.put(cd.getName(), fmtname);
                         // Ranks follow the locale order of the display values. For example,
                         // display values "b" and "a" with raw values 2 and 1 sort to a, b, which
                         // gives when ('1') _EM0M= 0 and when ('2') _EM0M= 1.
                         Arrays.sort(choices,CHOICE_COMPARATOR);

                        for(int k=0; k < choices.length; k++) {
                            
                            String rawval = choices[k].getRawValue();

                            StringBuffer rawValueBuff = new StringBuffer();
                            // A raw value made only of whitespace is written as the same number of
                            // spaces, so a one-character tab value becomes a one-space literal.
                            if(rawval.trim().length() < 1){
                                
                                for(int j=0;j< rawval.length();j++){
                                    rawValueBuff.append(" ");
                                }
                            }else{
                                rawValueBuff.append(rawval);
                            }

                            formatColNames.append("when ('" +rawValueBuff+ "') ");
                            formatColNames.append(fmtname+ "= "+Integer.toString(k)+";\n");
                        }
                        
                        //Log an error for an unknown value
                        formatColNames.append("otherwise put 'ERROR at obs ' _n_;\n");
                        formatColNames.append("end;\n");
                  }
             }
        }
        // The submit error is only printed, and _sortFormatsDefined is set to true whether or not
        // the step ran.
        formatColNames.append("run;\n");

        try {
            
            _sas.submitSASCode(formatColNames.toString());
           
        }
        catch(Exception e){
            
                e.printStackTrace();
        }

        _sortFormatsDefined = true;
    }
    
    /**
     * Alternative rank definition: declares one PROC FORMAT informat per choice-list column,
     * mapping each raw value to its rank. For example, it produces invalue _EM0M '1'=0 '2'=1 ;.
     * Unlike defineSortFormats(), a name is registered even for a list with no choices, and a
     * blank raw value becomes a single space.
     */
    private void defineSortFormats2(){
        
        
        m_columnFormatNames.clear();
       StringBuffer procFormatCode = new StringBuffer("proc format;  ");
       int z=0;
       for (int i=0; i<_columnDescriptors.size();i++) {
           ColumnDescriptor cd = (ColumnDescriptor) _columnDescriptors.get(i);
           Control c = cd.getControl();
           if(c != null && c instanceof ChoiceListControl) {
               String fmtname = "_EM" + z++ + "M";
               m_columnFormatNames.put(cd.getName(), fmtname);

               Choice[] choices = ((ChoiceListControl) c).getChoices();

               Arrays.sort(choices,CHOICE_COMPARATOR);
               procFormatCode.append(" invalue ").append(fmtname).append(" ");

               for(int k=0; k < choices.length; k++) {

                   procFormatCode.append("'");
                   String rawval = choices[k].getRawValue();
                   if(rawval.trim().length() < 1){
                       procFormatCode.append(" ");
                   }else{
                       procFormatCode.append(rawval);
                   }
                   procFormatCode.append("'=").append( Integer.toString(k)).append(" \n");
               }
               procFormatCode.append(";");
           }
       }
       
       procFormatCode.append("run;");

       try {
        
           _sas.submitSASCode(procFormatCode.toString());
       }
       catch(Exception e){
        
           e.printStackTrace();
       }

       _sortFormatsDefined = true;
    }


    /**
     * Sequence on first open: count the rows, fix the column count, copy the table into
     * temp_varset, mark the model open, then load the cursor. Errors in the count or the copy are
     * handed to ExceptionHandler and the remaining steps still run.
     */
    public void open()
    {
        if (m_open) return;

        if(m_query != null){
            
            m_open = true;
            refresh();
            return;

        }

        _sortFormatsDefined=false;
        m_descending = false;

        try{
            
            m_numRows = getRowCount(m_table);
            m_numCols = _columnDescriptors.size();
        }
        catch(SQLException e){
            
            ExceptionHandler.handle(e);
        }


        StringBuffer createTempDSBuff = new StringBuffer();
        createTempDSBuff.append("data temp_varset;\n");
        createTempDSBuff.append("set "+ m_table+";\n");
        createTempDSBuff.append("run;");

        try {
            
            _sas.submitSASCode(createTempDSBuff.toString());
           
        }
        catch(ApplicationException ex){
            
            ExceptionHandler.handle(ex);
        }

        m_open = true;
        refresh();
    }

    /**
     * Reads count(*) as a double and casts it to int. Returns 0 when the service returns no result
     * set or the query raises ApplicationException.
     */
    private int getRowCount(String table)throws SQLException{
        
        ResultSet rs = null;
        int count = 0;

        try
        {
         rs = _sas.submitSQLQuery("SELECT count(*) FROM " + table);
         
         if(rs != null)
         {
                rs.next();
                count = (int)rs.getDouble(1);
            }
        }
        
        catch(ApplicationException ex){
            
            ExceptionHandler.handle(ex);
        }
        
        finally
        {
            if(rs != null)
            {
                try
                {
                   rs.close();
                }
                catch(Throwable t)
                {
                   logger.warn(t.getMessage());
                }
                
                rs = null;
            }
        }
        
        return count;
    }

    /**
     * Does nothing while the model is closed. Otherwise it replaces the cursor with a fresh query,
     * finds the key column, records the row count and rebuilds the choice state.
     */
    private void refresh(){
        
        if (!m_open) return;

        try
        {
            if(m_resultSet != null){
                
                m_resultSet.close();
            }
            
            m_resultSet =  _sas.submitSQLQuery(getQueryString());
            
            m_resultSetMetaData = m_resultSet.getMetaData();
            
            // Metadata indexes are one-based, hence i-1 for the zero-based _keyVarColumnId. The
            // match on _choiceKeyVar is exact and case-sensitive, and a later match overwrites an
            // earlier one.
            for(int i=1;i<= m_resultSetMetaData.getColumnCount(); i++){
             
             if(_choiceKeyVar!=null && m_resultSetMetaData.getColumnName(i).equals(_choiceKeyVar)) 
             {               
                 _keyVarColumnId = i-1;               
             }         
            }//end of for

            m_sortColumn = m_resultSetMetaData.getColumnName(1);
            
            // The row count comes from the last row's number; beforeFirst() then restores the
            // cursor position so that getValueAt() repositions on its first read.
            m_resultSet.last();
            m_numRows = m_resultSet.getRow();

            m_resultSet.beforeFirst();
            
            m_dynamicChoicesMap = new HashMap();
            
            // A choice table with no key column loads one flat list per column. Every other case,
            // including no choice table at all, goes through the keyed loader; with a null key
            // name it only clears each control's keyed lists.
            if(m_choiceTable!=null && (_choiceKeyVar==null || _choiceKeyVar.equals("")))
            {
                fetchDynamicChoices(m_resultSetMetaData.getColumnCount());
            }
            else
            {
                fetchSpecificDynamicChoices(m_resultSetMetaData.getColumnCount());
            }
        }
        catch(SQLException e){
            
            ExceptionHandler.handle(e);
        }
        catch(ApplicationException ex){
         
            ExceptionHandler.handle(ex);
        }
    }

    /**
     * Orders choices by display value with a Collator for the default locale. A new Collator is
     * fetched on each comparison.
     */
    private final static Comparator CHOICE_COMPARATOR = new Comparator()
      {
        public int compare(Object o1, Object o2)
        {
            Choice c1 = (Choice) o1;
            Choice c2 = (Choice) o2;
            

            Collator collator = Collator.getInstance();
            return collator.compare(c1.getDisplayValue(), c2.getDisplayValue());
        }
      };


    /**
     * Updates one column for every listed row in a single PROC SQL update. Ids 3 and 7 give
     * "_OBSID_ IN (3,7)": each id is followed by a comma, and the last comma becomes the closing
     * parenthesis, so at least one entry is expected.
     */
    public void setCellValue(ArrayList<TableEditorDataModel.ObsAndRow> entries,String colName, String newVal, boolean addQuote) 
        throws ApplicationException, PlatformException{
	
        int size = entries.size();
        StringBuffer inStmt = new StringBuffer(size*6+16);
        inStmt.append("_OBSID_ IN (");
        
	for(TableEditorDataModel.ObsAndRow entry : entries) {            
            inStmt.append(entry.obsId).append(",");
        }
        
        inStmt.setCharAt(inStmt.length()-1,')');

        // When quoted, single quotes are doubled. For example, O'Neil is written as 'O''Neil'.
        // Unquoted values are inserted as given, which fits numeric columns.
        String quote = addQuote ? "'" : "";
        // replace ' with '' for string updates
        if (addQuote)
          newVal = newVal.replaceAll("'","''");
			
        StringBuffer sqlStmt = new StringBuffer(128+inStmt.length());
        sqlStmt.append("proc sql UNDO_POLICY=NONE; ")
               .append("update ").append(m_table).append(" set ")
               .append(colName).append("=").append(quote).append(newVal)
               .append(quote)
               .append(" where ").append(inStmt).append(";run;quit;\n");
              
     	try {
            
            _sas.submitSASCode(sqlStmt.toString());
	}	
        catch(ApplicationException ex)
        {
            ExceptionHandler.handle(ex);
        }
    }
   
   /**
    * Updates a numeric cell by _OBSID_. NaN is written as ".", the missing-value literal, and
    * other values use String.valueOf, so 2.5 becomes 2.5 and 1e10 becomes 1.0E10.
    */
   public void setCellValue(String row, String column, double newValue)
   {
        String updateValue = String.valueOf(newValue);
        if(Double.isNaN(newValue)){
            updateValue = ".";
        }

        String setValueAtQuery = "proc sql UNDO_POLICY=NONE; update " + m_table + " set "
              + column +"="+ updateValue + " where _OBSID_="+ row + ";run;quit;\n";
      
        try {
            
            _sas.submitSASCode(setValueAtQuery);
        }
        catch(ApplicationException ex)
        {
            ExceptionHandler.handle(ex);
        }
    }

    /**
     * String update by _OBSID_; single quotes are doubled so that the value stays inside its
     * quoted literal.
     */
    public void setCellValue(String row, String column, String newValue)
    {
        newValue=newValue.replace("'", "''");
       
        String setValueAtQuery = "proc sql UNDO_POLICY=NONE; update "+ m_table + " set "
            + column + "='"+  newValue + "' where _OBSID_="+  row + ";run;quit;\n";
             
        try {
        
            _sas.submitSASCode(setValueAtQuery);
        }
        catch(ApplicationException ex){
            
            ExceptionHandler.handle(ex);
        }
    }

    /**
     * A single id uses a plain equality test, while several ids use the OR chain from
     * getObsIdClause(). NaN becomes "." as in the single-row version.
     */
    public void setCellValue(String[] row, String column, double newValue)
    {

        String setValueAtQuery = null;
        String updateValue = String.valueOf(newValue);
        if(Double.isNaN(newValue)){
            updateValue = ".";
        }
       
        if(row.length == 1){
                
            setValueAtQuery = "proc sql UNDO_POLICY=NONE; update "+ m_table + " set "
             + column + "="+updateValue + " where _OBSID_=" + row[0] +";run;quit;\n";
        
        }else{
         
              setValueAtQuery = "proc sql UNDO_POLICY=NONE; update "+ m_table + " set "
             + column + "="+updateValue + " where " + getObsIdClause(row)+";run;quit;\n";
        }

        try {
            
            _sas.submitSASCode(setValueAtQuery);       
        }
        catch(ApplicationException ex){
            
            ExceptionHandler.handle(ex);
        }
    }

   
    /**
     * Same as the numeric array version, but the value is quoted with doubled single quotes and
     * the OR chain is wrapped in parentheses.
     */
    public void setCellValue(String[] row, String column, String newValue)
    {
        newValue = newValue.replace("'","''");
        String setValueAtQuery = null;
        
        if(row.length == 1)
        {
            
            setValueAtQuery =  "proc sql UNDO_POLICY=NONE; update "+ m_table + " set "
              + column + "='"+ newValue + "' where _OBSID_=" +row[0] +";run;quit;\n";
        
        }else{
            
            setValueAtQuery =  "proc sql UNDO_POLICY=NONE; update "+ m_table + " set "
              + column + "='"+ newValue + "' where (" +getObsIdClause(row) +");run;quit;\n";
        
        }

        try {
            
            _sas.submitSASCode(setValueAtQuery);
        }
        catch(ApplicationException ex){
            
            ExceptionHandler.handle(ex);
        }
    }

    /**
     * Joins the ids into an OR chain. For example, ["3","8"] gives "_OBSID_= 3 OR _OBSID_= 8", and
     * an empty array gives an empty string.
     */
    public String getObsIdClause(String[]rows){
        
        StringBuffer buf = new StringBuffer();
        for(int i=0;i<rows.length;i++){
            
           if(i>0){
               
            buf.append( " OR ");
            }

            buf.append("_OBSID_= ");
            buf.append(rows[i]);
        }

        return buf.toString();
    }

    /**
     * Does nothing; close() is the method that releases the cursor and temp_varset.
     */
    public void dispose()
    {
       
    }

    /**
     * Physically re-sorts the table and then re-reads it. The clicked column moves to the front of
     * the key list, replacing any earlier entry for it. For example, sort(A,false), then
     * sort(B,true), then sort(A,true) leaves the keys as [A desc, B desc].
     */
    public void sort(String columnName, boolean desc)
    {
       if(!m_open){
           
           return;
       }

       if(sortOrderNames.contains(columnName)){           
           
           int index = sortOrderNames.indexOf(columnName);
           sortOrderNames.remove(index);
           sortOrderAscOrDesc.remove(index);
       }
       
       sortOrderNames.add( 0, columnName);
       sortOrderAscOrDesc.add(0, (desc)?Boolean.TRUE:Boolean.FALSE);

       try {
                
           // The cursor is closed and set to null before commitChanges(), so that call finds
           // nothing to close and does not refresh here.
           if(m_resultSet!=null) {
               
            m_resultSet.close();
            m_resultSet = null;
           }
       }
       catch(SQLException e){
           
           ExceptionHandler.handle(e);
	}
	
        m_sortColumn = columnName;
        m_descending = desc;
	
        commitChanges();
 
        StringBuffer applyFormatBuff = new StringBuffer();
        
        applyFormatBuff.append("proc datasets lib=WORK nolist;delete "+m_table+";run;quit;\n");
        // Rebuilds temp_varset from the current table with fresh rank variables, so ranks reflect
        // the controls' present choices.
        defineSortFormats();
        StringBuffer buff = new StringBuffer("proc sort data="+ TEMP_DATASET + " out=" + m_table);
        // The rank variables are only needed as sort keys; dropping them on output keeps the
        // table's original columns.
        if(!m_columnFormatNames.isEmpty()){
            buff.append("(drop=");
            for(Object fmt : m_columnFormatNames.values()){
                buff.append(" ").append(fmt);
            }
            buff.append(")");
        }
        // The linguistic collation with lowercase first applies to the plain-column keys; choice
        // columns sort by their numeric rank.
        buff.append(" sortseq=linguistic(case_first=lower);");
        buff.append(" by ");
        
        StringBuffer orderBy = new StringBuffer();
        
        // Produces the BY list in key-list order. For example, keys [A desc, X] with X mapped to
        // _EM0M give "by descending A _EM0M ;".
        for (int i=0; i<sortOrderNames.size();i++) {
            
           String sortColumnName =  (String)sortOrderNames.get(i);
           boolean descending= ((Boolean) sortOrderAscOrDesc.get(i)).booleanValue();

           if (!m_columnFormatNames.containsKey(sortColumnName)) {
               
                if(descending){
                    sortColumnName = "descending " +sortColumnName;
                }
                orderBy.append(sortColumnName);

            } else {
                
                   String sortcol =(String)m_columnFormatNames.get(sortColumnName);
                   
                   if(descending){
                       sortcol = "descending "+sortcol;
                   }
                   orderBy.append(sortcol);
               }
            
            orderBy.append(" ");
            }

       buff.append(orderBy.toString());
       buff.append(";\n");
       buff.append("run;");

       try {
            _sas.submitSASCode(buff.toString());
       }
       catch(ApplicationException ex){
             ExceptionHandler.handle(ex);
       }

       // Re-queries the table, which now holds the sorted rows; the current WHERE filter is
       // applied by this query.
       refresh();
    }
 	
    
    /**
     * Updates the key list and then delegates to sort(), which moves the same column to the front
     * again, so the key list ends as sort() alone would leave it. The rank step, commitChanges()
     * and refresh() may therefore run twice.
     */
    public void sort2(String columnName, boolean desc)
    {
        if (!m_open) return;
         
        if (sortOrderNames.contains(columnName)) {
           int index = sortOrderNames.indexOf(columnName);
           sortOrderNames.remove(index);
           sortOrderAscOrDesc.remove(index);
        }

        sortOrderNames.add( 0, columnName);
        sortOrderAscOrDesc.add(0, (desc)?Boolean.TRUE:Boolean.FALSE);
        if(!_sortFormatsDefined){
           defineSortFormats();
        }
       
        try {
            if(m_resultSet!=null)
            {
                m_resultSet.close();
                m_resultSet = null;
            }
        }
        catch(SQLException e)
        {
            ExceptionHandler.handle(e);
        }
         commitChanges();
         m_sortColumn = columnName;
         m_descending = desc;
         sort(columnName, desc);
         refresh();
    }



    /**
     * Builds the column list and values of a default row from the descriptors. For example, Name
     * as string with default n and Age as int with default 0 give " (Name,Age) values ('n',0)".
     * Types int and double are unquoted, and default values are inserted without quote doubling.
     */
    public String getDefaultAddRowValue(){
       StringBuffer defaultAddQuery=new StringBuffer();
       StringBuffer valuesBuff=new StringBuffer();
       ColumnDescriptor columnDescriptor;
       for(int i=0;i<_columnDescriptors.size();i++){
          columnDescriptor=(ColumnDescriptor)_columnDescriptors.get(i);
          if(i>0){
              defaultAddQuery.append(",");
              valuesBuff.append(",");
          }
          defaultAddQuery.append(columnDescriptor.getName());
          
          if (!(columnDescriptor.getType().equalsIgnoreCase("int")|| columnDescriptor.getType().equalsIgnoreCase("double"))) {
             
              valuesBuff.append("'");
              valuesBuff.append(columnDescriptor.getDefaultValue());
              valuesBuff.append("'");
          } else {
              valuesBuff.append(columnDescriptor.getDefaultValue());
          }
       }
      
       return(" (" + defaultAddQuery + ") values (" + valuesBuff + ")");
 
   }

    /**
     * Inserts one row of default values and re-reads the table.
     */
    public void addRow()
    {
       String addRowQuery = "proc sql UNDO_POLICY=NONE; insert into " + m_table +
            getDefaultAddRowValue() +";run;quit;\n";
      
       try {
        
            _sas.submitSASCode(addRowQuery);
       }
       catch(ApplicationException ex){
           
            ExceptionHandler.handle(ex);
       }
       refresh();
   }
    
    /**
     * rowid is an _OBSID_ value, not a cursor position.
     */
    public void deleteRow(int rowid)
    {
        String deleteRowQuery = "proc sql UNDO_POLICY=NONE; delete from " + m_table + " where _OBSID_=" + rowid + ";run;quit;\n";
       
        try {
            
             _sas.submitSASCode(deleteRowQuery);
        }
        catch(ApplicationException ex)
        {
             ExceptionHandler.handle(ex);
        }
        
        refresh();
     }
    
    /**
     * Ids 2 and 5 give "where _OBSID_ = 2 OR  _OBSID_ = 5". A submit failure is thrown to the
     * caller here, and the refresh is then skipped.
     */
    public void deleteRow(int[]rowids) throws ApplicationException, PlatformException{
       
       
        StringBuffer buff = new StringBuffer();
        
        buff.append("proc sql UNDO_POLICY=NONE; delete from "+m_table+" where");
        
        for(int i=0;i< rowids.length;i++){
            
            if(i!=0) buff.append(" OR ");
            buff.append(" _OBSID_ = " +rowids[i]);
        }

        buff.append(";run;quit;\n");
        
        _sas.submitSASCode(buff.toString());
        
        refresh();
    }
    
    /**
     * For each dynamic choice-list column, clears its keyed lists and sets its flat list to the
     * untrimmed Choice values whose Variable equals the trimmed column name. Raw and display
     * values are the same. A failed query is printed, and that control does not get a new list.
     * columnCount comes from the result metadata, whose columns follow descriptor order.
     */
    public void fetchDynamicChoices(int columnCount)
    {
        
        for(int column=0; column<columnCount;column++){
            
            ColumnDescriptor cd = getColumnDescriptor(column);  
            Control c = cd.getControl();
            
            if(c instanceof DynamicChoiceListControlImpl)
            {
                ((ChoiceListControl) c).cleaupSpecificChoicesList();
                ArrayList choices = new ArrayList();
                String columnName = cd.getName().trim();
                ResultSet rs = null;
                Choice choice = null;
                   try
                   {
            

                            rs = _sas.submitSQLQuery("SELECT Choice FROM "+m_choiceTable+" where Variable = '" + columnName + "'");
                            ResultSetMetaData rsMetaData = rs.getMetaData();
                            int noOfColumn = rsMetaData.getColumnCount();
                     
                            while(rs.next()) 
                            {
                
                    
                                String choiceColumnName = rs.getString("Choice");
                                choice = new ChoiceImpl(choiceColumnName,choiceColumnName,true);
                                choices.add(choice);
                            
                            }//end of the while
                   
                            ((ChoiceListControl)c).setChoices((Choice[])choices.toArray(new Choice[choices.size()]));
                    }//end of try block
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                    finally{
            
                        if(rs != null){
            
                        try{

                                rs.close();
                        }
                        catch(Throwable t){

                                logger.warn(t.getMessage());             
                        }
                            rs = null;
                        }
                    }
            }//end of if
        }//end of for
    }
    
    /**
     * For each dynamic choice-list column, registers one trimmed choice list per distinct trimmed
     * value of the choice table's key column. The keys are re-read for every column, and with a
     * null key name none are read.
     */
    public void fetchSpecificDynamicChoices(int columnCount)
    {      
        
        for(int column=0; column<columnCount;column++)
        {           
            
            ColumnDescriptor cd = getColumnDescriptor(column);
            Control c = cd.getControl();

            if(c instanceof DynamicChoiceListControlImpl)
            {
                ((ChoiceListControl) c).cleaupSpecificChoicesList();
                ArrayList choices = new ArrayList();
                ArrayList keyVars = new ArrayList();
                
                String columnName = cd.getName().trim();
                ResultSet rs = null;
                Choice choice = null;
                
                
                try
                {
                    if(_choiceKeyVar != null)
                    {
                        ResultSet rs1 = _sas.submitSQLQuery("SELECT key FROM "+m_choiceTable);
                        
                        while(rs1.next())
                        {
                             String choicekeyName = rs1.getString("key").trim();

                             // Keys are deduplicated so that each key's list is queried and
                             // registered once.
                             if(!keyVars.contains(choicekeyName))
                             {
                                    keyVars.add(choicekeyName);
                             }
                        }
                            
                        rs1.close();
                    }//end of if - key variable
                    
                    for(int index=0; index < keyVars.size(); index++){
            
                         rs =_sas.submitSQLQuery("SELECT Choice FROM "+m_choiceTable+" where Variable = '" + columnName +"' and key = '"+ keyVars.get(index).toString() +"'");
                         ResultSetMetaData rsMetaData = rs.getMetaData();
                         int noOfColumn = rsMetaData.getColumnCount();
            
                        while(rs.next()) 
                        {                
                    
                            String choiceColumnName = rs.getString("Choice").trim();
                            choice = new ChoiceImpl(choiceColumnName,choiceColumnName,true);
                            choices.add(choice);
                        }//end of the while
                                
                        ((ChoiceListControl)c).setSpecificChoices(keyVars.get(index).toString(),(Choice[])choices.toArray(new Choice[choices.size()]));
                        // The same list is reused for the next key, so it must be emptied here;
                        // toArray() has already copied the contents handed to the control.
                        choices.clear();
                        rs.close();
                }//end of for
            
                }//end of try block
                catch(Exception e)
                {
                        ExceptionHandler.handle(e);
                }
            
            finally
                {
            
                        if(rs != null){
                        try{

                                rs.close();
                        }
                        catch(Throwable t){

                               logger.warn(t.getMessage());
                        }

                                    rs = null;
                        }
                }//end of finally
            }//end of if column instance
         }//end of for columnCount
    }//end of fetchSpecificDynamicChoices(int columnCount)
    
    /**
     * Stores the filter and re-sorts, which ends in a refresh that applies it. The columnName and
     * desc arguments are not read. Because refresh() resets m_sortColumn to the first result
     * column, this call moves that column to the head of the key list using the last direction.
     */
    public void filter(String whereCondition,String columnName, boolean desc)
    {
        m_whereCondition = whereCondition;
        sort(m_sortColumn,m_descending);
    }



    /**
     * Closes the cursor but leaves the field set; a later refresh() closes it again and replaces
     * it.
     */
    public void closeResultset()
    {
        if (m_resultSet!=null) {
            try {
                m_resultSet.close();
            }   catch (SQLException e) {
                    ExceptionHandler.handle(e);
            }

       }

    }
    
    
    /**
     * The given id is only a fallback. The new row receives the table's maximum _OBSID_ plus one,
     * or the given value when no maximum is available.
     */
    public void addRow(String obsId)
    {
        obsId = String.valueOf(getNexObsId(obsId));
        
        String addRowQuery = "proc sql UNDO_POLICY=NONE; insert into " + m_table +  getDefaultAddRowValue(obsId) +";run;quit;\n";

        try {
            _sas.submitSASCode(addRowQuery);
        }
        catch(ApplicationException ex)
        {
            ExceptionHandler.handle(ex);
        }
        refresh();

    }

    /**
     * Inserts length default rows right after obsId. For example, with obsId 4 and length 2, ids
     * above 4 shift up by 2 (5 becomes 7), the new rows get ids 5.0 and 6.0, and PROC SORT by
     * _OBSID_ puts them in place. The shift must come first so that the new ids do not collide
     * with existing ones. Submit failures propagate to the caller.
     */
    public void addMultipleRows(int length, String obsId)  throws ApplicationException, PlatformException{
        
        try
        {
            m_resultSet.close();
        }
        catch(SQLException e)
        {
            ExceptionHandler.handle(e);
        }

        StringBuffer addRowQuery =  new StringBuffer();
        addRowQuery.append("proc sql UNDO_POLICY=NONE;update "+ m_table + " set _OBSID_=_OBSID_+" + length + " where _OBSID_>"+obsId+";run;quit;\n");
        addRowQuery.append("proc sql UNDO_POLICY=NONE; insert into " + m_table);
       
        for(int i=1;i<=length;i++)
        {
            // Double.toString turns the id into text such as 5.0, which is the form written into
            // the insert.
            Double newObsId = new Double(obsId)+i;
            addRowQuery.append(" "+getDefaultAddRowValue(newObsId.toString()));
        }
         
        addRowQuery.append(";run;quit;\n");
        _sas.submitSASCode(addRowQuery.toString());
        StringBuffer addRowQuery1 =  new StringBuffer();

        addRowQuery1.append("proc sort data="+ m_table +";by _OBSID_;run;");
        _sas.submitSASCode(addRowQuery1.toString());
        refresh();
    }

    /**
     * Builds a values clause in the column order of temp_varset, with the given id first. For
     * example, columns _OBSID_, Name and Age with defaults n and 0 and id 5.0 give " values
     * (5.0,'n',0)". Columns without a matching descriptor (case-insensitive) are skipped.
     */
    public String getDefaultAddRowValue(String obsId)
    {
       StringBuffer defaultAddQuery=new StringBuffer();
       
       defaultAddQuery.append(" values ");
       defaultAddQuery.append(" (");
       defaultAddQuery.append(obsId);
       ArrayList _columnDescriptors = getColumnDescriptors();
       
        try{
           // The local cursor shadows the field, so the table's cursor used by getValueAt() is
           // left untouched.
           ResultSet m_resultSet =  _sas.submitSQLQuery("Select * from "+TEMP_DATASET);
           ResultSetMetaData m_resultSetMetaData1 = m_resultSet.getMetaData();
           
           for(int i=1;i<= m_resultSetMetaData1.getColumnCount(); i++) {
           
                String columnName = m_resultSetMetaData1.getColumnName(i); 
                ColumnDescriptor columnDescriptor = null;
                
                for(int j=0;j < _columnDescriptors.size();j++){
               
                   ColumnDescriptor candidate = (ColumnDescriptor)_columnDescriptors.get(j);
                   if(columnName.equalsIgnoreCase(candidate.getName()))
                   {
                       columnDescriptor = candidate;
                       break;
                   }
                }//end of for - j

                if(columnDescriptor == null)
                {
                    continue;
                }

                // The _OBSID_ column adds neither a comma nor a value, because its value was
                // placed first.
                if(i < _columnDescriptors.size()+1 && !columnName.equals("_OBSID_"))
                {
                    defaultAddQuery.append(",");
                }//end if - i
                
                /*
                 * Skip _OBSID_, whose value is already appended above
                 */
                if(!columnDescriptor.getName().equals("_OBSID_"))
                {               

                    if (!(columnDescriptor.getType().equalsIgnoreCase("int")|| columnDescriptor.getType().equalsIgnoreCase("double"))) 
                    {

                        defaultAddQuery.append("'");
                        defaultAddQuery.append(columnDescriptor.getDefaultValue());
                        defaultAddQuery.append("'");

                    } 

                    else 

                    {

                        defaultAddQuery.append(columnDescriptor.getDefaultValue());
                    }
                }//end of if - columnDescriptor.getName() - contains OBSID
                
                m_resultSet.close();
           }//end of for - i
       }//end of try
       
       catch(ApplicationException ex){
       
           ExceptionHandler.handle(ex);      
       }
       
       catch(SQLException e)
       {
           ExceptionHandler.handle(e);
       }

     defaultAddQuery.append(")");
     return(defaultAddQuery.toString());
 
   }

    /**
     * Re-reads the table; it does nothing while the model is closed.
     */
    public void reload(){
      
        
        refresh();

    }

    /**
     * The id column that every update, delete and insert here uses to address rows.
     */
    public String getColumnName(){
       
       return "_OBSID_";
    }

    /**
     * Reads MAX(_OBSID_) into the macro variable MAXOBSID and returns it plus one. For example, a
     * maximum of 12 gives 13.0. A null status, a missing "." maximum (such as on an empty table)
     * or an ApplicationException returns the default unchanged. A default that is not numeric
     * throws NumberFormatException before any query runs.
     */
    public double getNexObsId(String defaultValue){
        double maxObsId = Double.valueOf(defaultValue);

        try{
           
            StringBuffer buff = new StringBuffer();
            buff.append("PROC SQL NOPRINT;");
            buff.append("SELECT MAX(_OBSID_) INTO : MAXOBSID FROM ");
            buff.append(m_table+";quit;");

            ArrayList arr = new ArrayList();

            arr.add("MAXOBSID");
            SASServiceStatus status =_sas.submitSASCode(buff.toString(),arr);

            if(status != null)
            {
                String obsID = status.getMacroVariableValue("MAXOBSID");

                if (obsID!=null && !obsID.equals("."))
                {
                    maxObsId = Double.valueOf(obsID)+1;
                }
            }
               return maxObsId;
           }
       catch(ApplicationException e) {
       
           // fall back to the given default
       }

       return maxObsId;
    }
}
