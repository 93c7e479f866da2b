package com.ralnoro.analytics.eminer;

import com.ibm.icu.text.Collator;
import com.ibm.icu.text.RuleBasedCollator;
import com.ralnoro.analytics.eminer.components.VariablesRuleException;
import com.ralnoro.analytics.eminer.components.variablesrules.DefaultVariablesRulesFactory;
import com.ralnoro.analytics.eminer.components.variablesrules.VariablesRules;
import com.ralnoro.analytics.eminer.components.variablesrules.VariablesRulesFactory;
import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.impl.VariablesModelWIPImpl;
import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceCreationInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.DataRows;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.nls.collator.SASCollator;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.text.SASFormat;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Swing table model over a VariablesModel. The view row index is mapped to a model row through
 * filteredRows when a filter is active, otherwise through sortedValues. Edits are cached in
 * 'values' under the key "modelRow,column".
 */
public class VariablesTableModel extends AbstractTableModel implements
		SortableTable, DataLoadCompletionListener {

	private static final Logger logger = Logger.getLogger(VariablesTableModel.class.getName());

	public final static int MODEL_REFRESH = 7;

	private VariablesModel m_columnMeta;

	private String m_sortedColumn = "";

	private int m_sortOrder = 0;

	private Map values = new HashMap();

	private boolean _readOnly = false;

	private int m_rowCount;

	private String _ruleClass;

	private VariablesRules _variablesRules;

	private Map filteredRows;

	private boolean filterFlag = false;
	
	/**
	 * Read by compare() during a sort. It is set by sort() before quickSort runs.
	 */
	boolean ascending = true;
	
	/**
	 * Holds one column index. Only element 0 is read by compare() and partition().
	 */
	Vector sortingColumns = new Vector();
	/**
	 * Maps a view row to a model row after sorting. Rows with no entry map to themselves.
	 */
	private Map sortedValues = new HashMap();
	/**
	 * Sent to the metadata model in place of a numeric value when the cell is left empty or is
	 * ".".
	 */
	private String missingValue = "'_'";

	private Comparator _comparator;
	private SASFormat best8format = SASFormat.getInstance("best8.");
	public final static String DEFAULT_BLANK = "_";
	private String m_whereCondition;

	public VariablesTableModel(VariablesModel cm) {
		m_columnMeta = cm;
		// This is the count known before open(). open(), refresh() and the data-load callbacks
		// replace it with getRowCount().
		m_rowCount = m_columnMeta.getActualRowCount();
		m_columnMeta.addDataLoadCompletionListener(this);
	}
	public void setReadOnly(boolean b) {
		_readOnly = b;
	}

	public boolean isReadOnly() {
		return _readOnly;
	}

	public void commitChanges() throws ApplicationException, PlatformException {
		m_columnMeta.commitChanges();
	}

	public void close(boolean bDiscardChanges) throws ApplicationException,
			PlatformException {
		// The edit cache is cleared even when close() throws, so isModified() reports false
		// afterwards.
		try {
			m_columnMeta.close(bDiscardChanges);
		} finally {
			values.clear();
		}
	}

	public int getColumnCount() {
		return m_columnMeta.getColumnCount();
	}

	/**
	 * Returns the variables metadata model.
	 * 
	 * @return the variables metadata model
	 */
	public VariablesModel getColumnMetadata() {
		return m_columnMeta;
	}

	public String getRawColumnName(int c) {
		return (m_columnMeta.getVariableAttribute(c)).getName();
	}

	/**
	 * Gets the column name which is to be displayed on column header
	 * 
	 * @param c -
	 *            is the index of the column
	 * @return the name which is to be displayed on column header
	 */
	public String getColumnName(int c) {
		if ((m_columnMeta.getVariableAttribute(c)) != null) {
			return (m_columnMeta.getVariableAttribute(c)).getDisplayName();
		} else {
			return ("");
		}
	}

	/**
	 * @return the raw column name
	 */
	public String getColumnRawName(int c) {
		if ((m_columnMeta.getVariableAttribute(c)) != null) {
			return (m_columnMeta.getVariableAttribute(c)).getName();
		} else {
			return ("");
		}
	}

	/**
	 * Gets the type of data of the column at the specified index.
	 * 
	 * @param c -
	 *            the index of the column
	 * @return the type of the data in the column
	 */
	public String getColumnType(int c) {
		if ((m_columnMeta.getVariableAttribute(c)) != null) {
			return (m_columnMeta.getVariableAttribute(c)).getType();
		} else {
			return ("String");
		}
	}

	/**
	 * Gets the number of rows in the model.
	 * 
	 * @return the number of rows in the model
	 */
	public int getRowCount() {
		return m_rowCount;
	}

	public String getSortedColumnId() {
		return m_sortedColumn;
	}

	public void setSortedColumnId(String columnName) {
		m_sortedColumn = columnName;
	}

	public int getSortOrder() {
		return m_sortOrder;
	}

	public void setSortOrder(int order) {
		m_sortOrder = order;
	}

	/**
	 * Gets the value at the given index.
	 * 
	 * @param r -
	 *            the index of the row
	 * @param c -
	 *            the index of the column
	 * @return the value of the object at (r,c)
	 */
	public Object getValueAt(int r, int c) {
		// A filter takes precedence over sorting. setFilter() stores already-sorted model indices
		// in filteredRows, so no second lookup through sortedValues is needed. A view row missing
		// from both maps is used as the model row unchanged.
		String key;
		Object returnObj;
		int origR = r;
		if (filteredRows != null && filterFlag) {
			if (filteredRows.get(r) != null) {
				origR = ((Integer) filteredRows.get(r)).intValue();
			}
		} else {
			if (sortedValues.containsKey(r)) {
				origR = ((Integer) sortedValues.get(r)).intValue();
			}
		}

		// Uses the same key format that setValueAt() writes, e.g. model row 12, column 3 gives
		// "12,3". A cached edit hides the value held in the metadata model.
		key = origR + "," + c;

		if (values.containsKey(key)) {
			return values.get(key);
		} else if (m_columnMeta == null) {
			return ("");
		} else {
			returnObj = m_columnMeta.getValueAt(origR, c);
		}
		return returnObj;
	}

	/**
	 * Reads the metadata model directly by model row. Sorting, filtering and cached edits are not
	 * applied.
	 */
	public Object getValueAt1(int r, int c) {
		if (m_columnMeta == null) {
			return ("");
		} else {
			return m_columnMeta.getValueAt(r, c);
		}
	}

	/**
	 * Returns variable name at given row
	 */
	public String getVariableName (int row){
		// Trailing whitespace is removed, since values from the model may be blank-padded. This
		// assumes the NAME column holds Strings.
		String var = (String)getValueAt(row, getColumnIndex("NAME"));
		var = var.replaceAll("\\s+$", "");
		return var;
	}
	
	// Retrieves the current set of attributes of a row
	private DataRows getRowValues(int row) {
		DataRows dataRows = new DataRows();
		int columnCount = getColumnCount();
		for (int i = 0; i < columnCount; i++) {
			String columnName = getRawColumnName(i);
			Object value = getValueAt(row, i);
			NameValuePair nv = new NameValuePair();
			nv.setName(columnName);
			if (value != null) {
				nv.setValue(value.toString());
			}
			dataRows.getDataRow().add(nv);
		}
		return dataRows;
	}
	
	/**
	 * Indicates whether the cell is editable or not.
	 * 
	 * @param r -
	 *            the index of the row
	 * @param c -
	 *            the index of the column
	 * @return true if the cell is editable; false, otherwise
	 */
	public boolean isCellEditable(int r, int c) {
		if (_readOnly) {
			return false;
		}
		String name = ((m_columnMeta.getAttributeName(c)));
		return m_columnMeta.getVariableAttribute(name).isEditable();
	}

	/**
	 * Opens the model and sets up the variables rules.
	 */
	public void open() throws ApplicationException, PlatformException {
		m_columnMeta.open();

		/* Set the rule class */
		setRuleClass(m_columnMeta.getRuleClass());
		VariablesRulesFactory variablesRulesFactory = new DefaultVariablesRulesFactory();
		_variablesRules = variablesRulesFactory.make(this);
		m_rowCount = m_columnMeta.getRowCount();

		refresh();
	}

	/**
	 * The event starts at HEADER_ROW, so listeners rebuild the header as well as the rows.
	 * MODEL_REFRESH is passed in the event's type slot.
	 */
	public void refresh() {
		m_rowCount = m_columnMeta.getRowCount();
		fireTableChanged(new TableModelEvent(this, TableModelEvent.HEADER_ROW,
				TableModelEvent.ALL_COLUMNS, TableModelEvent.ALL_COLUMNS,
				MODEL_REFRESH));
	}

	/**
	 * Change the value of the object at (r,c) and fire tableCellUpdated. The
	 * 'values' keeps the track of the new data appeared in the grid.
	 * 
	 * @param value -
	 *            the new data to be set
	 * @param r -
	 *            the index of the row
	 * @param c -
	 *            the index of the column
	 */
	public void setValueAt(Object value, int r, int c) {

		String attributeName = m_columnMeta.getAttributeName(c);
		VariableAttribute  at= m_columnMeta.getVariableAttribute (attributeName);
		if (value instanceof Map) {
			logger.debug("VariablesTableModel value of Map r, c, value :"+r+","+c+","+value);
			// the map contains the selected rows and the new value
			Map m = (Map) value;
			int[] rows = (int[]) m.get("rows");
			if (rows==null) return;
			
			value = m.get("value");
			
			Object o = null;

			ArrayList changedRows = new ArrayList();
			// removed unchanged rows from selection
			try {
				for (int i=0;i<rows.length;i++) {
					o = getValueAt(rows[i], c);
					
					// check if the values are null before clobbering them
					if (value != null || o != null) {
						// --- need to compare the numbers since they may not be exactly equal
						// --- For example a value like 200.00000 on the screen maybe 200 in the internal
						// --- format. Now let us assume we already have the value say "200.0000001" in the model. 
						// --- both the number look the same but 200 (internal) is not equal to 200.000001
						// --- These kind of rounding error were beginning to show up and were marking values
						// --- modified without user having to edit them
						if ( "N".equalsIgnoreCase(at.getType()) ) {
							
							// Numeric cells are compared as doubles, with "." read as missing
							// (NaN). This way the text "200.00000" matches an internal 200. A
							// value that cannot be parsed drops that row without failing the whole
							// edit.
							try {
								double origNumber = o!=null&& !o.toString().trim().equals(".")?Double.parseDouble(o.toString().trim()):Double.NaN;
								double valNumber = value!=null && !value.toString().trim().equals(".")?Double.parseDouble(value.toString().trim()):Double.NaN;
								if ( origNumber != valNumber ) {
									changedRows.add(rows[i]);
								}
							}catch(Exception e) {
								
							}
						} else {						
							if (value == null || !value.equals(o)) {
								changedRows.add(rows[i]);							
							}
						}
					}
				}
				
				// -- if the values did not change for any of the selected row
				// -- then might as well not do anything
				if (changedRows.size() < 1) return;
				
			} catch (Exception ex){
				return;
			}
			
			rows = new int [changedRows.size()];
			String [] vars = new String [rows.length];
			DataRows [] dataRows = new DataRows[rows.length];
			// Variable names and row snapshots are taken before the model is updated, so the rules
			// see the values as they were before this edit.
			for(int i=0;i<rows.length;i++) {
		
				int row = ((Integer)changedRows.get(i)).intValue();
				vars[i] = getVariableName (row);
				rows[i] =  row;
				dataRows[i] = getRowValues(row);
		
			}
	
			try {
				if ( "C".equalsIgnoreCase(at.getType()) ) {
					
					m_columnMeta.setAttributes(attributeName, (String)value, vars, rows, dataRows);

				} else {	

					// A numeric value is sent as the text of a double, e.g. "5" becomes "5.0". An
					// empty value or "." sends missingValue, and NaN is then cached as the
					// displayed value.
					double numval = Double.NaN;
					
					//value is set as ".", when the value is empty
					String s  = value == null ? "" : value.toString();
					if(s.length() > 0 && !s.equals(".")) {
						numval = Double.parseDouble( s );
					m_columnMeta.setAttributes(attributeName, ""+numval, vars, rows, dataRows);
					}
					else  {
						m_columnMeta.setAttributes(attributeName, missingValue, vars, rows, dataRows);
					}
					
					value = numval;
				}

			// The cache is keyed by model row, while events are fired with the view row. Both must
			// be used, or the edit would show on the wrong row after sorting or filtering.
			for (int i=0;i<rows.length;i++) {
							
				Object row = null;
				if(null != filteredRows) {
					row = filteredRows.get(rows[i]);
				}
				else {
					row = sortedValues.get(rows[i]);	
				}
				if(null == row) {	
					row = rows[i];
				}
				String key = row + "," + c;
				values.put(key, value);
				fireTableCellUpdated(rows[i], c);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}

		} else {
			logger.debug("VariablesTableModel value IS NOT Map");
			try {
				if ("C".equalsIgnoreCase(at.getType())) {
					m_columnMeta.setAttribute(attributeName, (String)value, getVariableName (r), getRowValues(r));
				} else {	
					try {
						// A Double NaN stands for a missing value and is sent as missingValue
						// rather than as a number.
						if (value!= null && (!value.toString().trim().equals("") && !value.toString().trim().equals("."))) {
							// Send the missing value instead of NaN
							if(value instanceof Double && ((Double)value).isNaN()) {
								m_columnMeta.setAttribute(attributeName, missingValue, getVariableName (r), getRowValues(r));								
							}
							else {
								m_columnMeta.setAttribute(attributeName, Double.parseDouble(value.toString()), getVariableName (r), getRowValues(r));
							}
						} else {
							m_columnMeta.setAttribute(attributeName, missingValue, getVariableName (r), getRowValues(r));
						}
					} catch (Exception e) {
					}
				}

				Object row = null;
				if(null != filteredRows) {
					row = filteredRows.get(r);
				}
				else {
					row = sortedValues.get(r);	
				}
				if(null == row) { 
					row = r;
				}
				String key = row + "," + c;
				values.put(key, value);
				fireTableCellUpdated(r, c);
			} catch (Throwable t) {
				t.printStackTrace();
			}	
		}
		
		/* Validate after every update, including failed ones */
		_variablesRules.validateAndSetValue();
	}

	public boolean isModified() {
		return values.size() > 0;
	}

	public boolean isChangedRowAt(int r, int c) {
		return Utility.isChangedRowAt(r, c, values);
	}

	/**
	 * Sorting rewrites sortedValues, or filteredRows instead when a filter exists, through swap(). It
	 * waits until all data chunks have loaded so every row takes part in the sort.
	 */
	public synchronized void sort(String column, boolean ascending) {	
		waitForDataLoadCompletion();
		this.ascending = ascending;
		sortingColumns.removeAllElements();
		sortingColumns.addElement(getColumnIndex(column));

		if(_comparator == null) {
			createComparator();
		}

		quickSort(0,getRowCount()-1);
		setSortedColumnId(column);
		// Ascending is reported as sort order -1 and descending as 1.
		if(ascending)
			setSortOrder(-1);
		else
			setSortOrder(1);
		fireTableChanged(new TableModelEvent(this,TableModelEvent.HEADER_ROW,
												TableModelEvent.ALL_COLUMNS,
												TableModelEvent.ALL_COLUMNS,
												MODEL_REFRESH));
	}
	
	/**
	 * The "em.sort.rules" system property supplies extra collation rules, which are appended to
	 * the default locale's rules. If it is unset, the SAS collator is used. The comparator is
	 * built once and reused for later sorts.
	 */
	private void createComparator() {
		String rules = System.getProperty("em.sort.rules", null);
		if(rules != null) {
			createRuleBasedComparator(rules);
		}
		else {
			createSASCollator();		
		}
	}
	
	private void createSASCollator() {
		_comparator = SASCollatorFactory.createCollator();
		
		if (_comparator instanceof SASCollator) {
			SASCollator collator = (SASCollator)_comparator;
			// Upper case sorts before lower case
			collator.setUpperCaseFirst(true);

			collator.setCaseLevel(false);
		}
	}
	
	private void createRuleBasedComparator(String myRules) {
		RuleBasedCollator existingCollator = 
			(RuleBasedCollator) Collator.getInstance(Locale.getDefault());
		String rules = existingCollator.getRules();
		
		RuleBasedCollator collator = null;
		try {
			// If the combined rules cannot be parsed, the code logs the error and falls back to
			// the SAS collator.
			collator = new RuleBasedCollator(rules+myRules);
			_comparator = collator;
		}
		catch(Exception e) {
			logger.error("Invalid rule applied.Default rule["+
							rules+"] My rules [" + myRules + 
							"] for locale ["+Locale.getDefault().toString()+"]");
			e.printStackTrace();
			logger.debug("Using the SAS Collator instead ...");
			createSASCollator();
		}
	}

	/**
	 * The match ignores case. An unknown name returns 0, the first column, rather than an error.
	 */
	public int getColumnIndex(String columnName) {
		for( int i = 0; i < getColumnCount(); i++ ) {
			if( columnName.equalsIgnoreCase(getRawColumnName(i)) ) {
				return i;
			}
		}
		
		return 0;
	}
	public String getWhereCondition(){
		return m_whereCondition;
	}
	
	/**
	 * A non-null selectedVal applies the filter. A null selectedVal removes it. In both paths the
	 * stored where condition is cleared.
	 */
	public void filter(String whereCondition, int selectedColumn, String operator,String selectedVal)
		throws ApplicationException, PlatformException {

		if (selectedVal != null) {	
			setFilter(selectedColumn, operator, selectedVal);
			fireTableStructureChanged();
			fireTableChanged(new TableModelEvent(this, TableModelEvent.HEADER_ROW,
				TableModelEvent.ALL_COLUMNS, TableModelEvent.ALL_COLUMNS,
					MODEL_REFRESH));
		} else {
		// turn off filter
			if (filteredRows != null) {
				filteredRows.clear();
				filteredRows = null;
			}
			refresh();
		}
		m_whereCondition = null;
	}

	public boolean isNumericVariable(int idx) {
		
		if( idx < 0 )
			return false;
		String colClassType = (m_columnMeta.getVariableAttribute (idx)).getType();
		if ( colClassType.equals("N") ) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Determines if a column with the given attribute name is numeric or not. Method will return
	 * false if it is unable to determine the numeric nature of the column.
	 * 
	 * @param attrName - name of attribute with which the column is associated with
	 * @return true if column is numeric otherwise false
	 */
	public boolean isNumericVariable(Object attrName) {
		if(attrName == null || attrName.toString().trim().equals("")) { return false; }
		VariableAttribute varAttr = m_columnMeta.getVariableAttribute(attrName.toString());
		if(varAttr == null) { return false; }
		String colClassType = varAttr.getType();
		if ( colClassType.equals("N") ) {
			return true;
		} else {
			return false;
		}
	}

	public VariablesModel getVariablesModel() {
		return m_columnMeta;
	}
	
	public VariableAttribute getVariableAttribute(int i) {
		return m_columnMeta.getVariableAttribute(i);
	}
	
	public VariableAttribute getVariableAttribute(String columnName) {
		return m_columnMeta.getVariableAttribute(columnName);
	}


	public void setRuleClass(String ruleClass) {
		_ruleClass = ruleClass;
	}

	public String getRuleClass() {
		return _ruleClass;
	}
	
	public VariablesRules getVariablesRules() {
		return _variablesRules;
	}

	public Choice[] getChoices (String columnName, String[] columns, int[] selRows ) {
		
		Choice [] choices = null;
		
		// check to see if a rules class was supplied
		if (_variablesRules == null) {
			choices = m_columnMeta.getChoices (columnName,columns);
		} else {
			try {
				choices = _variablesRules.getChoices(columnName, columns, selRows);
			} catch(Throwable t) {
				// if a rule is invalid then use the default rules
				choices = null;
			}
		}
		
		// no choices
		if (choices == null) {
			choices = m_columnMeta.getChoices (columnName, columns);
		} 
		
		// convert choice objects
		for (int k=0;k<choices.length;k++) {
			Choice choice = choices[k];
			
			String rawValue = choice.getRawValue();
			String displayValue = getDisplayValue(columnName, rawValue);
			
			// If there is no resource text for a choice, it keeps its existing display value.
			if ( displayValue != null ) {
				choice.setDisplayValue(displayValue);
			}
		}
		
		return choices;
	}

	/**
	 * Gets the display value of the column from the resource bundle.
	 * 
	 * @param columnName -
	 *            the raw column name
	 * @param rawValue -
	 *            the raw value of the column
	 * @return display value of the column
	 */
	public String getDisplayValue(String columnName, String rawValue) {

		// A blank value "_" is looked up under the key "TAB". For example, column ROLE with raw
		// value INPUT gives the key "variables.ROLE.INPUT.txt".
		if (rawValue.equals(DEFAULT_BLANK)) {
			rawValue = "TAB";
		}

		String rbkey = "variables." + columnName + "." + rawValue + ".txt";

		String displayValue = null;
		try {
			displayValue = m_columnMeta.getString(rbkey);
		} catch (Exception e) {
			logger.error("Could not find RB key for " + rbkey);
		}

		return displayValue;
	}
	
	public boolean validateAllRows () {
		try {
			_variablesRules.validateAllRows();
			
			return true;
			
		} catch (VariablesRuleException e) {
			JOptionPane.showMessageDialog(null, e.getMessage(),
					RB.getString("exception.title.variablesrules.txt"),
					JOptionPane.ERROR_MESSAGE);
			
			return false;
		}
	}
	
	/**
	 * Builds filteredRows from view row to model row, numbered 0..n-1 in the current sorted order.
	 * For example, if only sorted rows 2 and 5 match, view rows 0 and 1 map to their model rows.
	 * filterFlag stays false while the filter is being built, so include() reads rows through
	 * sortedValues.
	 */
	public void setFilter(int selectedVariable, String operator,String selectedVal) {
		waitForDataLoadCompletion();
		int rowCount = 0;
		filterFlag = false;
		
		m_rowCount = m_columnMeta.getRowCount();
		
		if(filteredRows != null) {
			filteredRows.clear();
			filteredRows = null;
		}
		if ( getRowCount() > 0 ) {
			filteredRows = new HashMap();
		}
		
		
		for(int i = 0; i < getRowCount(); i++) {
			if(include(selectedVariable, i, operator, selectedVal)) {				
				if (sortedValues.containsKey(i)){
					filteredRows.put(rowCount, sortedValues.get(i));								
				} else {
					filteredRows.put(rowCount, i);
				}				
				rowCount++;	
			}	
		}
		m_rowCount = rowCount;
		
		
		filterFlag = true;
	}
	/**
	 * Waits on the class monitor until the model reports that loading is complete. An interrupt is
	 * ignored and the wait continues.
	 */
	private void waitForDataLoadCompletion() {
		synchronized(VariablesTableModel.class) {
			while(m_columnMeta.isDataLoadCompleted() == false) {
				try {
					VariablesTableModel.class.wait();
				}
				catch(InterruptedException e) {}
			}
		}
	}
	
	/**
	 * For character columns other than NAME, the displayed translation is matched instead of the
	 * raw value. If the lookup fails, or returns the key itself, the raw value is used. A null
	 * cell is treated as "." for numeric columns and "" for character columns.
	 */
	public boolean include(int selectedVariable,int row, String operator,String selectedVal){
		if(selectedVal == null)
			return true;
		String columnType = getColumnType(selectedVariable);
		String columnName = getRawColumnName(selectedVariable).toUpperCase();
		
		Object modelVal = getValueAt(row, selectedVariable);
		if(modelVal == null) {
			modelVal = getDefaultValue(columnType);
		}
		
		String modelValue = modelVal.toString().trim();
		String existingValue = modelValue;
		if(!columnName.equalsIgnoreCase("NAME")){
			if(isCharacterColumn(columnType)) {
				String role = "variables."+columnName+"."+modelValue+".txt";
				try {
					existingValue = m_columnMeta.getString(role);
				} catch (Exception e) {
					existingValue = modelValue;
				}
				if(role.equals(existingValue)){
					existingValue = modelValue;
				}
			}
		}
		
		operator = operator.trim();
		selectedVal = selectedVal.trim();
		existingValue = existingValue.trim();

		

		if(isCharacterColumn (columnType)){	
			
			return matchCharacterValues(operator,selectedVal,existingValue);
		}
		return matchNumericValues(operator,selectedVal,existingValue);
	}
	
	/**
	 * "." and an empty selectedVal count as missing (NaN). Unknown operators match nothing. A
	 * selectedVal that is not a number throws NumberFormatException.
	 */
	private boolean matchNumericValues(String operator, String selectedVal,
			String existingValue) {
		double existingDoubleValue;
		if(existingValue.equals(".")) {
			existingDoubleValue = Double.NaN;
		} else {
			existingDoubleValue = getFormattedValue(existingValue);
		}
		double selectedDoubleValue;
		if(!selectedVal.equals(".") && selectedVal.length()!=0  ) {			
			selectedDoubleValue = Double.parseDouble(selectedVal);
		} else {
			selectedDoubleValue = Double.NaN;
		}
		if(isEqualToOperator (operator)){
			return matchForEqualToOperator(existingDoubleValue,selectedDoubleValue);
		}
		if(isNotEqualToOperator (operator)){
			return matchForNotEqualToOperator(existingDoubleValue,selectedDoubleValue);
		}
		if(isGreaterThanOperator (operator)){
			return matchForGreaterThanOperator(existingDoubleValue,selectedDoubleValue);
		}
		if(isGreaterThanOrEqualToOperator  (operator)){
			return matchForGreaterThanOrEqualToOperator (existingDoubleValue,selectedDoubleValue);
		}
		if(isLessThanOperator  (operator)){
			return matchForLessThanOperator  (existingDoubleValue,selectedDoubleValue);
		}
		if(isLessThanOrEqualToOperator  (operator)){
			return matchForLessThanOrEqulToOperator  (existingDoubleValue,selectedDoubleValue);
		}
		return false;
	}
	// Rounds the value through the best8. format so it matches what is displayed
	private double getFormattedValue(String existingValue) {
		double existingDoubleValue = Double.parseDouble(existingValue);
			existingValue = best8format.format(existingDoubleValue);
		existingDoubleValue = Double.parseDouble(existingValue);
		return existingDoubleValue;
	}
	
	private boolean matchForLessThanOrEqulToOperator(
			double existingDoubleValue, double selectedDoubleValue) {
		// Missing equals missing under "<=". A missing cell against a number does not match,
		// because comparisons with NaN are false.
		if(Double.isNaN(existingDoubleValue) && Double.isNaN(selectedDoubleValue)){
			return true;
		}
		return existingDoubleValue<=selectedDoubleValue;
	}
	
	private boolean isLessThanOrEqualToOperator(String operator) {
		return operator.equalsIgnoreCase("<=");
	}
	
	private boolean matchForLessThanOperator(double existingDoubleValue,
			double selectedDoubleValue) {
		if(Double.isNaN(selectedDoubleValue)){
			return false;
		}
		return existingDoubleValue<selectedDoubleValue;
	}
	
	private boolean isLessThanOperator(String operator) {
		return operator.equalsIgnoreCase("<");
	}
	
	private boolean matchForGreaterThanOrEqualToOperator(
			double existingDoubleValue, double selectedDoubleValue) {
		// A missing selected value matches every row under ">=".
		if(Double.isNaN(selectedDoubleValue)){
			return true;
		}
		return existingDoubleValue>=selectedDoubleValue;
	}
	
	private boolean isGreaterThanOrEqualToOperator(String operator) {
		return operator.equalsIgnoreCase(">=");
	}
	
	private boolean matchForGreaterThanOperator(double existingDoubleValue,
			double selectedDoubleValue) {
		// Under ">", any non-missing cell is greater than a missing selected value.
		if(!Double.isNaN(existingDoubleValue) && Double.isNaN(selectedDoubleValue)){
			return true;
		}
		return existingDoubleValue>selectedDoubleValue;
	}
	
	private boolean isGreaterThanOperator(String operator) {
		return operator.equalsIgnoreCase(">");
	}
	
	private boolean matchForNotEqualToOperator(double existingDoubleValue,
			double selectedDoubleValue) {
		// Under "^=", a missing selected value matches only non-missing cells.
		if(Double.isNaN(selectedDoubleValue)){
			if(!Double.isNaN(existingDoubleValue)){
				return true;
			} else{
				return false;
			}
		} 
		return existingDoubleValue!=selectedDoubleValue;
	}
	
	private boolean isNotEqualToOperator(String operator) {
		return operator.equalsIgnoreCase("^=");
	}
	
	private boolean matchForEqualToOperator(double existingDoubleValue,
			double selectedDoubleValue) {
		if(Double.isNaN(existingDoubleValue) && Double.isNaN(selectedDoubleValue)){
			return true;
		}
		return existingDoubleValue==selectedDoubleValue;
	}
	
	private boolean isEqualToOperator(String operator) {
		return operator.equalsIgnoreCase("=");
	}
	
	/**
	 * "=" and "^=" ignore case, while "?" and "^?" are case-sensitive substring tests. A comma
	 * lists alternatives, e.g. "a,b" matches a cell containing either. Unknown operators match
	 * every row.
	 */
	private boolean matchCharacterValues(String operator, String selectedVal, String existingValue) {
		if(isEqualToOperator(operator)){
			return existingValue.equalsIgnoreCase(selectedVal);
		}
		if(isNotEqualToOperator(operator)){
			return !(existingValue.equalsIgnoreCase(selectedVal));
		}
		if(isContainsOperator(operator)){
			if(selectedVal.contains(","))
				return doesExistingValueContainsAnyOfTheCommaSeparatedValues(selectedVal,existingValue);
			else
				return existingValue.contains(selectedVal);
		}
		if(isNotContainsOperator(operator)){
			
			if(selectedVal.contains(",")) 
				return !(doesExistingValueContainsAnyOfTheCommaSeparatedValues(selectedVal,existingValue));
			else
				return !(existingValue.contains(selectedVal));
			
		}
		return true;
	}
	
	private boolean doesExistingValueContainsAnyOfTheCommaSeparatedValues(String selectedVal,
			String existingValue) {
		String[] splitvalues = selectedVal.split("\\,");
		boolean valuePresent = false;
		for(int i=0;i< splitvalues.length;i++)
		{
	        if(existingValue.contains(splitvalues[i]))
	        {
	        	valuePresent = true;
	        	break;
	        	}	
	       
	    }
		return valuePresent;
	}
	private boolean isNotContainsOperator(String operator) {
		return operator.equalsIgnoreCase("^?");
	}
	private boolean isContainsOperator(String operator) {
		return operator.equalsIgnoreCase("?");
	}
	private boolean isCharacterColumn(String columnType) {
		return "C".equalsIgnoreCase(columnType);
	}
	private Object getDefaultValue(String columnType) {
		Object modelVal;
		if(!isCharacterColumn(columnType))
			modelVal = ".";
		else
			modelVal ="";
		return modelVal;
	}


	/**
	 * Compares a view row with the pivot value in the sorting column. Values are compared as
	 * (value, row), and the sign is flipped when descending. For numeric columns "." and null are
	 * missing, and a missing row gets +1 against a present value. A character cell that is null
	 * compares as equal.
	 */
	public synchronized int compare(int row1, Object value) {
		Integer column = (Integer)sortingColumns.elementAt(0);
		
		String type = getColumnType(column);

		int result = 0;
		Object o1 = getValueAt(row1,column);
		Object o2 = value;
		if ( type.equals("N")) {
	
			if(   o1 != null && o1.toString().equals(".") )
				o1 = null;
			if(   o2 != null && o2.toString().equals(".") )
				o2 = null;

				if(o1 == null && o2 != null)
					result = 1; 
				if(o1 != null && o2 == null)
					result = -1;
				if(o1 != null && o2 != null)
					result = ((Comparable)o2).compareTo((Comparable)o1);
		} else {
			if(o1 != null && o2 != null) {
				result = _comparator.compare(o2,o1);
			}
		}

		if ( result != 0)
			return ascending ? result : -result;
		else
			return result;
	}

	/**
	 * Swaps the model-row mappings of two view rows. An absent entry stands for the identity
	 * mapping. When a filter exists, only its mapping is swapped, since the view rows are filtered.
	 */
	public void swap(int i, int j) {	

		Object sortedI;
		Object sortedJ;

		if (filteredRows == null) {
			if (sortedValues.containsKey(i)){
				sortedI = sortedValues.get(i);
				sortedValues.remove(Integer.valueOf(i));
			} else {
				sortedI = i;
			}

			if (sortedValues.containsKey(j)){
				sortedJ = sortedValues.get(j);
				sortedValues.remove(Integer.valueOf(j));			
			} else {
				sortedJ = j;
			}

			sortedValues.put(i, sortedJ);
			sortedValues.put(j, sortedI);
		}

		if (filteredRows != null) {
			Object filteredI = null;
			Object filteredJ = null;
			
			if (filteredRows.containsKey(i)) {
				if (filteredRows.get(i) != null) {
					filteredI = filteredRows.get(i);
					filteredRows.remove(Integer.valueOf(i));
				}
			} else {
				filteredI = i;
			}
			
			if (filteredRows.containsKey(j)) {
				if (filteredRows.get(j) != null) {
					filteredJ = filteredRows.get(j);
					filteredRows.remove(Integer.valueOf(j));
				}
			} else {
				filteredJ = j;
			}
			
			filteredRows.put(i, filteredJ);
			filteredRows.put(j, filteredI);
		}
		
	}

	/**
	 * Uses Hoare-style partitioning around the middle row's value. The pivot value is read once,
	 * before any swaps, so later moves do not change it.
	 */
	private int partition(int left, int right) {
		int i = left;
		int j = right;
		Integer column = (Integer)sortingColumns.elementAt(0);
		Object pivot = getValueAt((left + right)/ 2, column);
		
		while(i <= j) {
			while(compare(i,pivot)<0)
				i++;
			while(compare(j,pivot)>0)
				j--;
			if(i<=j) {
				swap(i++,j--);
			}
		}
		return i;
	}
	
	/**
	 * Sorts view rows left..right inclusive. sort() calls it with 0..rowCount-1.
	 */
	void quickSort(int left, int right) {
		int index = partition(left,right);
		if(left < index - 1)
			quickSort(left,index-1);
		if(index < right)
			quickSort(index,right);
	}
	public MiningDataSourceCreationInterface getDSCreation(){
		
		// This cast requires the metadata model to be a VariablesModelWIPImpl.
		return ((VariablesModelWIPImpl)m_columnMeta).getDSCreation();
	}
	public void setColumnMetadata(VariablesModel columnMeta) {
		m_columnMeta = columnMeta;
	}

	public void dataLoadCompleted() {
		reloadTableData();
	}

	/**
	 * Called for each loaded chunk and when loading completes. The row-inserted event is posted to
	 * the Swing event thread, covering rows after the initial size up to the new count.
	 */
	private void reloadTableData() {
		m_rowCount = m_columnMeta.getRowCount();
		
		SwingUtilities.invokeLater(
			new Runnable() {
				public void run() {
					fireTableRowsInserted(VariablesModelWIPImpl.INITIAL_SIZE + 1, getRowCount() );
				}
			}
		);
	}

	public void onDataChunkLoaded() {
		reloadTableData();
	}

	public String getDefaultValue() {
		if(_variablesRules != null) {
			return _variablesRules.getDefaultValue();
		}
		return "";
	}

}
