/*
 * Shows the TableModel stored under the view's first key in a scrolling table whose last column
 * absorbs width changes. term disposes the table and detaches it from the model before the base
 * cleanup.
 */
package com.ralnoro.analytics.eminer.visuals.metadata;

import com.ralnoro.graphics.silk.JTableComponent;
import com.ralnoro.graphics.silk.util.SILKUtilities;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Displays a table view from a model
 * 
 */
 
public class TableView extends MetadataView
{
    private TableModel m_dataModel;
	private JTableComponent tableView;
	
	public void init() throws Exception
	{	
	  super.init();
	  tableView = new JTableComponent();
	  // The stored value must be a TableModel.
	  m_dataModel = (TableModel)m_contentProvider.getViewData( m_key );
	  tableView.setDataSource( m_dataModel );
	  tableView.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
	  add(new JScrollPane(tableView));
	}
	
	public void term()
	{
		if (tableView != null)
		{
			tableView.dispose();
			tableView = null;
		}
		if (m_dataModel != null)
		{
			SILKUtilities.detachFromDataModel( m_dataModel );
			m_dataModel = null;
		}
		super.term();
	}
}
