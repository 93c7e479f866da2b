package com.ralnoro.analytics.eminer.visuals.transformation;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.SortableTable;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.controls.ChoiceListControl;
import com.ralnoro.analytics.eminer.controls.Control;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.visuals.EMSgDataModelJDBC;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.SwingUtilities;

/**
 * This class is responsible for creating the TransformationTableModel and
 * populating the table with the information from metadata table.
 */

public class TransformModel implements SortableTable {

    // Creating the query strings 
    public final static String FORMULA_INSERT_STRING = "INSERT INTO {0} (NAME, TYPE, LENGTH, FORMAT, LEVEL, FORMULA, LABEL, ROLE, REPORT) VALUES (\"{1}\", \"{2}\", {3}, \"{4}\", \"{5}\",  \"{6}\", \"{7}\", \"{8}\", \"{9}\")";

    /**
     * The WHERE clause uses argument {10}, the name the row was stored under, so a renamed
     * variable still finds its old row.
     */
    public final static String FORMULA_UPDATE_STRING = "UPDATE {0} SET NAME=\"{1}\", TYPE=\"{2}\", LENGTH={3}, FORMAT=\"{4}\", LEVEL=\"{5}\", FORMULA=\"{6}\", LABEL=\"{7}\", ROLE=\"{8}\", REPORT=\"{9}\" WHERE NAME=\"{10}\"";

    //Delete query strings
    private final static String FORMULA_DELETE_SINGLEROW_STRING = "DELETE FROM {0} WHERE NAME = \"{1}\"";
    private final static String FORMULA_DELETE_MULTIROW_STRING = "DELETE FROM {0} WHERE NAME IN {1}";
 
    //Double quotes strings
    private final static String DOUBLE_QUOTES = "\"";
    private final static String DOUBLE_QUOTES_ESCAPED_FOR_PROC_SQL = "\"\"";

    // Creating an array list       
    private ArrayList<Transformation> _transformations = new ArrayList<Transformation>(0);
   
    /**
     * Metadata table name used to populate the table model
     */
    private String _formulaTableName;

    /**
     * Data model of the formula table
     */
    private SgDataModel _model;
    
    /**
     * Indicates the viewer Component. 
     */
    private java.awt.Component _component;

    /**
     * Variable table model containing the formulas
     */
    private TransformationTableModel _trfTableModel;

    /**
     * Original Variable table in the new node.
     */
    private static String _originalVarTableName;

    /*
     * Column being sorted upon
     */
    private String m_sortedColumn = "";

    /*
     * Sort order
     */
    private int m_sortOrder = 0;
   
    /* Stores all registered property change listeners. */
    private ArrayList<PropertyChangeListener> propertyChangeListeners;
    
    /**
     * Constructor for TransformModel class
     * 
     * @param formulaTableName
     *            name of the metadata table
     * @param originalVarTableName
     *            name of the variable table
     * @param component
     *            The component
     */
    public TransformModel(String formulaTableName,
            String originalVarTableName,
            java.awt.Component component) {
        
        // The field is static, so this constructor changes the variable table name used by every
        // TransformModel instance.
        _originalVarTableName = originalVarTableName;
        _formulaTableName = formulaTableName;
        _component = component;
    }
    
   

    /**
     * Setting the original variable table name
     * 
     * @param originalVarTableName
     *            variable table name
     */
    public static void setOriginalVariableTableName(String originalVarTableName) {
        // Static, so this changes validation for every instance, not only one.
        _originalVarTableName = originalVarTableName;
    }

    /**
     * Validating the entries made in the add and edit dialog
     * @param varName - Variable name.
     * @param _isEditedDialog - Indicates if a edit dialog.
     * @throws SQLException
     * @throws ApplicationException
     * @throws ValidationException
     * 
     */
    public void validate(String varName, boolean _isEditedDialog) throws SQLException, ApplicationException, ValidationException {
            // validation for adding new variable
            if (!isNameUniqueInNewVariable(varName)) {
                     throw new ValidationException(RB.getString("message.addEdittransformationDialog.error2.txt")); //$NON-NLS-1$
            }
           
            // validation for original variable
            isNameUniqueInOriginalVariable(varName);
    }



    /**
     * Validating the new variable name
     * 
     * @param varName
     *            variable name
     * @return true if the name is unique
     */
    public boolean isNameUniqueInNewVariable(String varName) {
        // The comparison is exact and case-sensitive. With no loaded transformations every name
        // counts as unique. In this class only getDefaultDataModel fills _transformations.
        int vecSize = 0;
        boolean isNameUniqueNew = true;
        vecSize = _transformations.size();
        for (int i = 0; i < vecSize; i++) {
            Transformation trm = _transformations.get(i);
            if (trm.getName().equals(varName)) {
                isNameUniqueNew = false;
                break;
            }
            isNameUniqueNew = true;
        }
        return isNameUniqueNew;
    }
    
    /**
     * Validating the variable name
     * 
     * @param varName  Variable name.
     * @throw SQLException SQLException
     * @throw ApplicationException ApplicationException
     * @throw ValidationException ValidationException
     */
    public void isNameUniqueInOriginalVariable(String varName) throws SQLException, ApplicationException, ValidationException {
    	FBUtility.checkVariableNameIsPresent(varName, _originalVarTableName);
        
    }
    
    /**
     * Creates the data model of the formula table if it does not exist yet.
     * 
     * @throws Throwable.
     */
    public void refreshDataModel() throws Throwable {
    	// The model is created once. Later calls keep the existing model, so a changed table name
    	// or workspace is not picked up.
    	if (_model == null) {
    		_model = new EMSgDataModelJDBC(_formulaTableName, SwingUtilities.windowForComponent(_component), WorkspaceAction.getWorkspace());
    	          
    	}        
    }

    /**
     * Returns the data model of the formula table, creating it first when the
     * formula table does not exist in the workspace.
     * 
     * @return SgDataModel of the formula table
     */
    public SgDataModel getSgDataModel() throws Throwable {
    	// When the formula table already exists, _model is returned as is, and it stays null
    	// unless refreshDataModel ran earlier.
    	if(!WorkspaceAction.getWorkspace().doesTableExist(_formulaTableName)){
    		refreshDataModel();
    	} 
        return _model;
    }
    /**
     * Adding the transformation
     * 
     * @param trf
     *            Transformation object
     * @throws SQLException 
     * @throws ApplicationException 
     * @throws PlatformException 
     */
    public void addTransformation(Transformation trf) throws SQLException, PlatformException, ApplicationException {
        
        // The table model is updated before the metadata table. If the submit throws, the row
        // stays in the table model with no stored counterpart.
        _trfTableModel.add(trf);
        
        // Add the same to the metadata table
        
        addTransformInfo(trf);
        
    }

    /**
     * Adding the transformation at the indicated row
     * 
     * @param trf
     *            Transformation object
     * @param indexAt
     *            Row where the transformation has to be added
     * @throws SQLException 
     * @throws ApplicationException 
     * @throws PlatformException 
     */
    public void addTransformationAt(Transformation trf, int indexAt) throws SQLException, PlatformException, ApplicationException {
        
  
        // Same order as addTransformation: table model first, metadata table second.
        _trfTableModel.addAt(trf, indexAt);
       
       addTransformInfo(trf);
        
    }
    /**
     * Deleting the transformation
     * 
     * @param rows - Index of the rows to be deleted.
     * @throws SQLException 
     * @throws ApplicationException 
     * @throws PlatformException 
     */
    public void deleteTransformation(int[] rows) throws SQLException, PlatformException, ApplicationException {
    		
        int length = rows.length;
        String[] variableNames = new String[length]; 
        Transformation trf = null;
        
        // Names are read before anything is removed, while the indices in rows still point at the
        // rows they were chosen for.
        for (int i=0;i<length;i++){
        	trf = (Transformation)_trfTableModel.getValueAt(rows[i]);
        	variableNames[i] = trf.getName();
            
        }
        int index = -1;
        for (int i=0;i<length;i++){
        	index = rows[i];
        	if (i == 0){
                _trfTableModel.remove(index);   
        	}
 
        	else{
        		// Each earlier removal shifts later rows up by one, so rows must be sorted
        		// ascending with no repeats. For rows {2, 5}, row 2 is removed first, then row 4,
        		// which by then holds the old row 5.
        		_trfTableModel.remove(index-i);
        	}
                
        }
        // Deleting the variable from metadata table
        if(length == 1){
        	 deleteTransformInfo(variableNames[0]);
        }
       
        else{
      		deleteTransformInfo(variableNames);
        }

    }
    /**
     * Resets the status of every transformation in the table to NONE.
     */
    public void setDefaultTransformationStatus() {
    		
        int totalRowCount = _trfTableModel.getRowCount();
        
        Transformation trf=null;
        
        for (int i = 0; i < totalRowCount; i++) {
        	trf   = (Transformation)_trfTableModel.getValueAt(i);
        	trf.setStatus((Transformation.NONE));
        }
        // One change event is fired after all rows are updated, not one per row.
        _trfTableModel.fireTableDataChanged();
    }
    
    /**
     * Sets the status of the listed variables to NONE and of all others to 0.
     * 
     * @param - newVars - List of variables that needs to be refreshed.
     */
    public void setDefaultTransformationStatus(ArrayList newVars) {
    		
        int totalRowCount = _trfTableModel.getRowCount();
        
        Transformation trf=null;
        
        for (int i = 0; i < totalRowCount; i++) {
        	trf   = (Transformation)_trfTableModel.getValueAt(i);
        	// newVars is compared with variable names, so it must hold String names.
        	// OLD_TRANSFORMATION is 0, the same value as PREVIEW, and it is written into the
        	// status field.
        	if (newVars.contains(trf.getName())){
        		trf.setStatus((Transformation.NONE));  
        	}
        	else{
        		trf.setStatus((Transformation.OLD_TRANSFORMATION));
        	}
        	
        }
        _trfTableModel.fireTableDataChanged();
    }
    
    /**
     * Editing the transformation
     * 
     * @param trf
     *            Transformation object
     * @param row
     *            Row to be edited
     * @throws SQLException 
     * @throws ApplicationException 
     * @throws PlatformException 
     */
    public void editTransformation(Transformation trf, int row) throws SQLException, PlatformException, ApplicationException {

        _trfTableModel.editValueAt(trf, row, 0);

        // Updating the metadata table
        updateTransformInfo(trf);
    }

    /**
     * Populate table model with default information
     * 
     * @param trfTableModel
     *            TransformationTableModel
     */
    public void setDefaultDataModel(TransformationTableModel trfTableModel) {

       _trfTableModel = trfTableModel;
    }
     
    /**
     * Apply selected formulas on a data table by sending an
     * "applyTransformInfo" request for the current node.
     * 
     * @param scoredSampleTable      data set on which to apply selected formulas.
     * @throws SQLException 
     * @throws ApplicationException 
     * @throws PlatformException 
     */

    public void applyTransformInfo(String scoredSampleTable) throws SQLException, ApplicationException, PlatformException {

    	MiningWorkspace workspace = WorkspaceAction.getWorkspace();
		// The request goes to whichever node NodeAction.node holds at call time.
		String nodeid = NodeAction.node;

		StringBuffer buf = new StringBuffer();
		// The body looks like <_ROOT_><ARGS formulaTable="F" outData="S"></ARGS></_ROOT_>, with
		// both table names inserted unchanged.
		buf.append("<_ROOT_>");
	        
		// arguments
		buf.append("<ARGS formulaTable=\"");
		buf.append(_formulaTableName);
		buf.append("\" outData=\"");
		buf.append(scoredSampleTable);
		buf.append("\">");
		buf.append("</ARGS>");
		buf.append("</_ROOT_>");
		workspace.doRequest(nodeid,
                   "applyTransformInfo",
                    buf.toString());	
	}
    
    /**
     * Adding the new transform information to the metadata table
     * 
     * @param trf
     *            Transformation object to be added
     * @throws SQLException 
     * @throws ApplicationException 
     * @throws PlatformException 
     */
    
    public void addTransformInfo(Transformation trf) throws SQLException, PlatformException, ApplicationException {
        
        String query = null;
        String formula = trf.getFormula();
        
		// All text values except the SQL label pass through quoteForProcSql before going into the
		// double quoted literals. LENGTH is passed as a String, so MessageFormat inserts it as is,
		// with no number grouping.
		String formattedFormula = quoteForProcSql(formula);
                    
        // Creating the query
        query = MessageFormat.format(FORMULA_INSERT_STRING,  _formulaTableName, 
								 quoteForProcSql(trf.getName()), 
								 quoteForProcSql(trf.getType()), 
	                             trf.getLength(), 
	                             quoteForProcSql(trf.getFormat()), 
	                             quoteForProcSql(trf.getLevel()), 
	                             formattedFormula, 
	                             trf.getSQLLabel(),  
	                             quoteForProcSql(trf.getRole()), 
	                             quoteForProcSql(trf.getReport()) );

       // Listeners are notified only when executeQuery returns without throwing.
       executeQuery(query);
       firePropertyChange();
    }
    
    /**
     * Executes the proc sql query against the server.
     * 
     * @param query The proc SQL query to execute.
     * @throws SQLException
     * @throws PlatformException
     * @throws ApplicationException
     */
	private void executeQuery(String query) throws SQLException, PlatformException, ApplicationException {
		// Each query is wrapped as proc sql; <query>;run;quit; and submitted on its own.
		WorkspaceAction.getWorkspace().submitSASCode("proc sql; " + query + ";run;quit;");
	}

	/**
	 * Doubles the double quotes of a value placed inside a double quoted
	 * proc SQL string literal.
	 */
	private static String quoteForProcSql(String value) {
		// For example, a"b becomes a""b, which the literal "a""b" reads back as a"b. Null stays
		// null, and MessageFormat then writes the text null.
		return (value != null) ? value.replace(DOUBLE_QUOTES, DOUBLE_QUOTES_ESCAPED_FOR_PROC_SQL) : null;
	}

	
	/**
     * Deleting the transform information from the metadata table for a single row
     * 
     * @param variableName Variable to be deleted
     * @throws SQLException 
     * @throws ApplicationException 
     * @throws PlatformException 
     */
    
    public void deleteTransformInfo(String variableName) throws SQLException, PlatformException, ApplicationException {
        // Creating the query
        String query = MessageFormat.format(FORMULA_DELETE_SINGLEROW_STRING, _formulaTableName, quoteForProcSql(variableName));
        executeQuery(query);
        firePropertyChange();
    }   

    /**
     * Deleting the transform information from the metadata table for multiple rows
     * 
     * @param variableNames Variables to be deleted
     * @throws SQLException 
     * @throws ApplicationException 
     * @throws PlatformException 
     */
    
    public void deleteTransformInfo(String[] variableNames) throws SQLException, PlatformException, ApplicationException {
        
    	String nameQueryStr = null;
    	
        StringBuffer buf = new StringBuffer();
        
        buf.append("(");
        
        for(int i=0; i<variableNames.length; i++) {
           // Each name becomes its own double quoted literal with its inner quotes doubled. Names
           // A and B"C give ("A", "B""C").
           buf.append("\"");
           buf.append(quoteForProcSql(variableNames[i]));
           buf.append("\"");
           
           if(i != variableNames.length -1) {
              buf.append(", ");
           }
           
        }
        
        buf.append(")");
        
        nameQueryStr = buf.toString();
                
        // Creating the query
        String query = MessageFormat.format(FORMULA_DELETE_MULTIROW_STRING, _formulaTableName, nameQueryStr);
        executeQuery(query);
        firePropertyChange();
    }  

    /**
     * Updating the transform information in the metadata table
     * 
     * @param trf
     *            transformation
     * @throws SQLException 
     * @throws ApplicationException 
     * @throws PlatformException 
     */
    
    public void updateTransformInfo(Transformation trf) throws SQLException, PlatformException, ApplicationException {

        String query = null;
        String formula = trf.getFormula();
        
		// Every text value goes inside a double quoted literal, so each passes through
		// quoteForProcSql. The row is found by originalPlotName, which getDefaultDataModel sets
		// from NAME on load.
		String formattedFormula = quoteForProcSql(formula);
    
        // Creating the query
        query = MessageFormat.format(FORMULA_UPDATE_STRING, _formulaTableName, 
        		                           quoteForProcSql(trf.getName()), 
        		                           quoteForProcSql(trf.getType()), 
        		                           trf.getLength(), 
        		                           quoteForProcSql(trf.getFormat()), 
        		                           quoteForProcSql(trf.getLevel()), 
        		                           formattedFormula, 
        		                           quoteForProcSql(trf.getLabel()), 
        		                           quoteForProcSql(trf.getRole()), 
        		                           quoteForProcSql(trf.getReport()),
        		                           quoteForProcSql(trf.getOriginalPlotName())  );

        executeQuery(query);
        firePropertyChange();
            
    }
    
    
    
    /**
     * Returns the display value for a raw value
     * 
     * @param colName Table column name
     * @param rawValue raw value of the column
     * @return 
     *        Display value of the corresponding column raw value
     */
    public String getDisplayValueFor(final String colName, final String rawValue) {

        String displayValue = ""; //$NON-NLS-1$
        
        // get the tranformation ComponentInfo
        final ComponentInfo transformInfo = FormulaBuilder.transformCompInfo;        

        // pd is not null-checked here, unlike in getRawValueFor, so colName must name a known
        // property.
        final PropertyDescriptor pd = transformInfo.getPropertyDescriptor(colName);
        final Control control = pd.getControl();
        
        if (control instanceof ChoiceListControl){

        		Choice[] choices = ((ChoiceListControl)control).getChoices();

	            for (int i = 0; i < choices.length; i++){
	                if (choices[i].getRawValue().equals(rawValue)){
	                    displayValue = choices[i].getDisplayValue();
	                    break;
	                }
	            }
                                
	    }

        // The result is empty when the control is not a choice list or no choice has this raw
        // value.
        return displayValue;

    }	

    /**
     * Returns the raw value for a display value
     * 
     * @param colName Table column name
     * @param displayValue Display value of the column
     * @return 
     *       Raw Value of the corresponding column display value
     */
    public String getRawValueFor(final String colName, final String displayValue) {

        String rawValue = ""; //$NON-NLS-1$
        
        // get the transformation ComponentInfo
        final ComponentInfo transformInfo = FormulaBuilder.transformCompInfo;
        
        transformInfo.getPropertyDescriptor(colName);
        final PropertyDescriptor pd = transformInfo.getPropertyDescriptor(colName);

        // An unknown column returns the display value unchanged.
        if (pd == null) {
        		return displayValue;
        }
        
        final Control control = pd.getControl();
        
        if (control instanceof ChoiceListControl) {

        		Choice[] choices = ((ChoiceListControl)control).getChoices();
        		
        		for (int i = 0; i < choices.length; i++){
		            // Only the display value is trimmed before comparing, and a null displayValue
		            // throws here. The result is empty when nothing matches.
		            if (choices[i].getDisplayValue().equals(displayValue.trim())){
		                rawValue = choices[i].getRawValue();
		                break;
		            }
        		}
        }

        return rawValue;
    }
    
    
    
    /**
     * Populating the table model using the metadata variable table
     * 
     * @return TransformationTableModel
     * @throws SQLException 
     * @throws ApplicationException 
     */
    public TransformationTableModel getDefaultDataModel() throws SQLException, ApplicationException {
        
    	// The table is read only on the first call. Later calls return the cached model even if
    	// the formula table has changed since.
    	if (_trfTableModel == null) {
    		
        	  ResultSet rs = null; 
        	  
              try {
              	rs = WorkspaceAction.getWorkspace().submitSQLQuery("SELECT NAME, TYPE, LENGTH, LEVEL, FORMAT, FORMULA, LABEL, ROLE, REPORT FROM " + _formulaTableName);

            	Transformation trf;
            	while (rs.next()) {
            		trf = new Transformation();
                  
            		// Name, originalName and originalPlotName all start from the stored NAME, so
            		// updateTransformInfo finds the row under that name even after a rename.
            		trf.setName(rs.getString("NAME").trim());
            		trf.setOriginalName(rs.getString("NAME").trim());
                    trf.setOriginalPlotName((rs.getString("Name").trim()));
                    trf.setType(rs.getString("TYPE").trim());
                    trf.setTypeDisplay(getDisplayValueFor("Type", rs.getString("TYPE").trim()));
                    trf.setLevel(rs.getString("LEVEL").trim());
                    trf.setLevelDisplay(getDisplayValueFor("Level", rs.getString("LEVEL").trim()));
                    
                    // The length is parsed as a double and truncated, so "8" and "8.0" both give 8
                    // and "12.7" gives 12. A null or unparsable value gives 1.
                    String length = rs.getString("LENGTH");
                    int lengthInt=1;
                    try{
                    	if (rs.getString("LENGTH") != null) {
                    		lengthInt = (int) Double.parseDouble(length);
                    	}
                    }
                    catch(Exception e){
                        // Fall back to a length of 1
                    	lengthInt=1;
                    }
                         
                    trf.setLength(String.valueOf(lengthInt));
                    // Unlike LENGTH, these columns are trimmed with no null check, so a null in
                    // any of them ends the load with an exception.
                    trf.setFormat(rs.getString("FORMAT").trim());
                    trf.setFormula(rs.getString("FORMULA").trim());
                    trf.setLabel(rs.getString("LABEL").trim());
                    trf.setRole(rs.getString("ROLE").trim());
                    trf.setRoleDisplay(getDisplayValueFor("Role",rs.getString("ROLE").trim()));
                    String report =rs.getString("REPORT").trim();
                    trf.setReport(report);
                    String displayReport =getDisplayValueFor("Report", rs.getString("REPORT").trim()); 
                    trf.setReportDisplay(displayReport);
                  
                    
                    // Adding the formula details to the array list
                    _transformations.add(trf);
            	}
                
            	_trfTableModel = new TransformationTableModel(_transformations);
                
              } finally {
            	  if (rs != null) rs.close();
              }
        }

        return _trfTableModel;
    }
    
 

    /**
     * Return the name of the column that the table is currently sorted by. This
     * value may be the empty String ( "" ) to represent no sort applied.
     */
    @Override
    public String getSortedColumnId() {
        return m_sortedColumn;
    }

    /**
     * Return the sort order for the column that the table is currently sorted by.
     */
    @Override
    public int getSortOrder() {
        return m_sortOrder;
    }

    /**
     * Records the given column as the sorted column.
     */
    public void sort(String columnId, boolean desc) throws ApplicationException, PlatformException {

        // Only the column id is recorded. m_sortOrder is never assigned in this class, so
        // getSortOrder stays 0.
        m_sortedColumn = columnId;
    }

    /**
     * Sort by the given column in ascending order.
     */
    public void sort(String columnName) throws ApplicationException, PlatformException {
       this.sort(columnName, false);
    }
    
    
	public void addPropertyChangeListener(final PropertyChangeListener changeListener) {
		if (propertyChangeListeners == null) {
			propertyChangeListeners = new ArrayList<PropertyChangeListener>();
		}
		// A listener added twice is kept once, so a single removal detaches it.
		if (!propertyChangeListeners.contains(changeListener)) {
			propertyChangeListeners.add(changeListener);
		}
	}

	public void removePropertyChangeListener(final PropertyChangeListener changeListener) {
		if (propertyChangeListeners != null && propertyChangeListeners.contains(changeListener)) {
			propertyChangeListeners.remove(changeListener);
		}
	}

	private void firePropertyChange() {
		if (propertyChangeListeners != null) {
			for (Iterator iterator = propertyChangeListeners.iterator(); iterator.hasNext();) {
				PropertyChangeListener type = (PropertyChangeListener) iterator.next();
				// The event has an empty property name and no values, so listeners learn only that
				// the metadata table was written.
				type.propertyChange(new PropertyChangeEvent(this, "", null, null));
			}
		}
	}

}
