package com.ralnoro.analytics.spkviewer.visuals.results;

import com.ralnoro.sg.datamodel.DataModel;

import java.awt.BorderLayout;
import java.util.MissingResourceException;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * A result view that shows a table result: its first required result, read as a data model
 * (which subclasses may rework in setupDataModel, for example to show labels for codes) or, when
 * the provider has no data model for it, as a table model.
 */
public class ResultViewer extends ToolResultView
{
	private static final long serialVersionUID = 1L;

	protected JTable m_table;
	protected DataModel m_dataModel;

	public ResultViewer()
	{
	}

	public void init() throws ResultViewException, Exception
	{
		super.init();
		String[] keys = getRequiredResultKeys();
		if (keys.length == 0)
			throw new ResultViewException(ResultViewException.INVALID_VIEW_DEFINITION, getTitle());
		TableModel model;
		m_dataModel = m_contentProvider.getDataModel(getNodeid(), keys[0]);
		if (m_dataModel != null) {
			setupDataModel(m_dataModel);
			model = new DataModelTableModel(m_dataModel);
		} else {
			model = m_contentProvider.getTableModel(getNodeid(), keys[0]);
			if (model == null)
				model = new DefaultTableModel();
		}
		m_table = new JTable(model);
		m_table.setAutoCreateRowSorter(true);
		m_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		new SgTableCopy(m_table);
		add(new JScrollPane(m_table), BorderLayout.CENTER);
	}

	/** Reworks the data model before it is shown; nothing by default. */
	protected void setupDataModel(DataModel dm)
	{
	}

	/** The text of a resource key; there is no text by default. */
	protected String getRBString(String rbstr) throws Exception
	{
		throw new MissingResourceException(rbstr, getClass().getName(), rbstr);
	}

	/**
	 * Replaces each value of the column with its text from the resources (the key is the prefix
	 * followed by the trimmed value); values with no text stay.
	 */
	protected void setRowValues(DataModel dm, int numRows, int col, String prefix)
	{
		for (int row = 0; row < numRows; row++) {
			Object value = dm.getValue(col, row);
			if (value == null)
				continue;
			try {
				String text = getRBString(prefix + value.toString().trim());
				if (text != null)
					dm.setValue(col, row, text);
			} catch (Exception e) {
				// no text for this value: it stays
			}
		}
	}

	public JTable getTable()
	{
		return m_table;
	}

	public void term()
	{
		m_table = null;
		m_dataModel = null;
		super.term();
	}

	/** Shows a data model in a table: one column a variable, one row an observation. */
	protected static class DataModelTableModel extends AbstractTableModel
	{
		private static final long serialVersionUID = 1L;
		private final DataModel _dm;

		public DataModelTableModel(DataModel dm)
		{
			_dm = dm;
		}

		public int getRowCount()
		{
			return _dm.getNumObs();
		}

		public int getColumnCount()
		{
			return _dm.getNumVars();
		}

		public String getColumnName(int column)
		{
			return String.valueOf(_dm.getVarName(column));
		}

		public Object getValueAt(int row, int column)
		{
			return _dm.getValue(column, row);
		}
	}
}
