package com.ralnoro.analytics.eminer.visuals.tableeditor;

import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.graphics.silk.data.JTableDataFilter;

import java.util.Locale;

import javax.swing.table.TableModel;

/**
 * The data filter of a table editor: its variables are the columns of the edited table (named by
 * their column descriptors), and a WHERE clause is applied by the table editor's data model, which
 * reads the rows of the table again through the clause.
 */
public class TableEditorDataFilter extends JTableDataFilter
{
	private TableEditor _table;
	private TableEditorDataModel _tableModel;
	private TableEditorModel _cmd;
	private String _whereClause = "";

	public TableEditorDataFilter(Object tableIn)
	{
		super(tableIn, Locale.getDefault());
		// Any other source leaves the table and its models null, and every observation count is
		// then 0.
		if (tableIn instanceof TableEditor) {
			_table = (TableEditor) tableIn;
			TableModel tableModel = _table.getModel();
			if (tableModel instanceof TableEditorDataModel) {
				_tableModel = (TableEditorDataModel) tableModel;
				_cmd = _tableModel.getColumnMetadata();
			}
		}
	}

	/** The model of the edited table's columns. */
	public TableEditorModel getColumnMetaData()
	{
		return _cmd;
	}

	@Override
	public Object getSource()
	{
		// The source is the filter itself, not the table it was built over.
		return this;
	}

	/** The name of the column at the index (in the data model). */
	@Override
	public Object getVariableId(int idx)
	{
		// Out-of-range indexes give null. A column without a descriptor, or a filter built without
		// column metadata, is named by its raw column name.
		if (idx < 0 || idx >= getNumberVariables())
			return null;
		ColumnDescriptor cd = _cmd == null ? null : _cmd.getColumnDescriptor(idx);
		return cd != null ? cd.getName() : _tableModel.getRawColumnName(idx);
	}

	/** The label the column is shown with. */
	@Override
	public Object getVariableDescription(int idx)
	{
		if (idx < 0 || idx >= getNumberVariables())
			return null;
		return _tableModel.getColumnDisplayName(idx);
	}

	@Override
	public int getVariableIndex(Object variable)
	{
		if (variable == null)
			return -1;
		for (int i = 0; i < getNumberVariables(); i++) {
			Object id = getVariableId(i);
			// Matched by string form, ignoring case; the first column with that name wins, and no
			// match gives -1.
			if (id != null && id.toString().equalsIgnoreCase(variable.toString()))
				return i;
		}
		return -1;
	}

	@Override
	public boolean isNumericVariable(int idx)
	{
		return _tableModel != null && _tableModel.isNumericVariable(idx);
	}

	/** Whether the named column holds numbers. */
	public boolean isNumericVariable2(Object varName)
	{
		return _tableModel != null && _tableModel.isNumericVariable(varName);
	}

	@Override
	public Object getValue(int idx, long iobs)
	{
		if (_tableModel == null || idx < 0 || idx >= getNumberVariables() || iobs < 0 || iobs >= _tableModel.getRowCount())
			return null;
		Object value = _tableModel.getValueAt((int) iobs, idx);
		// String values come back trimmed; other values come back as they are.
		if (value instanceof String)
			value = value.toString().trim();
		return value;
	}

	@Override
	public int getNumberObservations(Object unused)
	{
		return _tableModel == null ? 0 : _tableModel.getRowCount();
	}

	@Override
	public String getWhereClause()
	{
		return _whereClause;
	}

	/**
	 * Has the table's data model read its rows through the clause (all rows when it is null or
	 * blank). Errors are shown and reported as false.
	 */
	@Override
	public boolean applyWhereClause(String where, boolean clearPrevious)
	{
		// A blank clause counts as no clause, which reads every row. It is stored as "".
		if (where != null && where.trim().length() == 0)
			where = null;
		try {
			if (_tableModel != null)
				_tableModel.filter(where);
			// The clause is recorded only once the model has filtered by it, so on an error the
			// previous clause is kept.
			_whereClause = where == null ? "" : where;
			return true;
		} catch (Throwable t) {
			ExceptionHandler.handle(t);
		}
		return false;
	}
}
