/*
 * Declares a table-like model of variables and their attributes. It covers opening and setup, cell
 * access by row and column, attribute updates for one or many variables, sorting and filtering,
 * committing and closing. Callers can also register and remove DataLoadCompletionListener objects.
 */
package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.midtier.client.common.DataRows;

import java.util.Map;

public interface VariablesModel {
	
	/**
	 * close and commitChanges both declare ApplicationException and PlatformException, so callers
	 * must handle both.
	 */
	void close(boolean saveChanges) throws ApplicationException, PlatformException;
	
	void dispose();
	
	void commitChanges() throws PlatformException, ApplicationException;

	String getAttributeName(int r);

	String getFrequencyVariable() throws ApplicationException, PlatformException;

	VariableAttribute[] getVariableAttributes();
	
	VariableAttribute getVariableAttribute(int r);

	VariableAttribute getVariableAttribute(String varname);
	
	Choice[] getChoices(String key, String[] listCurrentAttributeValues) ;
	
	/**
	 * Deprecated; the two-argument overload takes the same key and values without the index array.
	 */
	@Deprecated
	Choice[] getChoices(String key, String[] listCurrentAttributeValues, int index[]) ;

	void setRuleClass(String newRuleClassName);

	String getRuleClass();
	
	/**
	 * Together with getValueAt, these counts give cell access by integer position, and
	 * getColumnIndex turns a column name into such a position.
	 */
	int getColumnCount() ;

	int getRowCount() ;

	Object getValueAt(int r, int c) ;

	void open() throws ApplicationException, PlatformException;

	void setAttribute(String variable, double value, String attrname, DataRows valueRows) throws ApplicationException, PlatformException;

	void setAttribute(String variable, String value, String attrname, DataRows valueRows) throws ApplicationException, PlatformException;

	void setAttributes(String attrname, double value, String[] variables) throws ApplicationException, PlatformException;

	void setAttributes(String attrname, String value, String[] variables) throws ApplicationException, PlatformException;

	/**
	 * Takes arrays of variables, indexes and DataRows alongside a single attribute name and value.
	 */
	void setAttributes(String attrname, String value, String[] variables, int index[], DataRows[] valueRows) throws ApplicationException, PlatformException;

	void setup(Map variables) throws ApplicationException, PlatformException;

	void sort(String colname, boolean reverse) throws ApplicationException, PlatformException;

	void filter(String view, String filter, boolean update) throws ApplicationException, PlatformException;

	ComponentInfo getComponent();

	String getString(String key);

	String getColumnMetaTableName();

	int getColumnIndex(String colName);
	
	public void refresh() throws ApplicationException;
	
	/**
	 * Unlike most members here, both refresh methods declare only ApplicationException.
	 */
	public void refresh(boolean isForceLoad) throws ApplicationException;

	Object getChangedValueAt(String name, int row, int col);
	
	boolean isChagnedTableMapExist();
	
	boolean isDataLoadCompleted();
	
	/**
	 * Callers can poll isDataLoadCompleted or register a listener here, removing it later with
	 * removeDataLoadCompletionListener.
	 */
	void addDataLoadCompletionListener(DataLoadCompletionListener listener);
	
	int getActualRowCount();
	
	void removeDataLoadCompletionListener(DataLoadCompletionListener listener);
}
