/*
 * Shows variable metadata as a multi-select table, one row per variable and one column per
 * attribute of the model's column metadata. setupTableColumns gives each column the shared
 * SortButtonRenderer header, a width fitted to that header, a MetaDataCell editor, and a renderer
 * that is FormattedCellRenderer for type "N" and MetaDataCell otherwise. On an all-columns event
 * of type code 7, tableChanged clears the old columns, redoes this setup and notifies registered
 * ActionListeners. dispose releases every tracked MetaDataCell, the header renderer and the
 * listeners.
 */
package com.ralnoro.analytics.eminer.visuals.variables;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.SortButtonRenderer;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class VariablesTable extends JTable
{
    /**
     * Every MetaDataCell made by setupTableColumns, whether renderer or editor, is disposed in
     * dispose.
     */
    private ArrayList m_cellsToFree = new ArrayList();
    private SortButtonRenderer m_headerRenderer = new SortButtonRenderer();
    private VariablesTableModel tm;

    public VariablesTable()
    {
    }
    
    public VariablesTable(VariablesTableModel model, VariablesFilterTableColumnModel _varFilterColModel)
    {
        super(model, _varFilterColModel);
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tm = model;
        setAutoCreateColumnsFromModel(true);
        // Runs after tm is assigned, since it skips all work while tm is null.
        setupTableColumns();
    }
    
    public VariablesTable(VariablesTableModel model)
    {
        super(model);
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tm = model;
        setupTableColumns();
    }

    /**
     * Detaches every column and clears its renderers and editor, then disposes the tracked cells,
     * the header renderer and the listener list.
     */
    public void dispose()
    {
        TableColumnModel tcm = getColumnModel();
        
        // Columns are copied first, since removing them while indexing the model would shift the
        // remaining indices.
        ArrayList columns = new ArrayList();
        for(int i=0; i<tcm.getColumnCount(); i++)
        {
            columns.add(tcm.getColumn(i));
        }
        
        for(int i=0; i<columns.size(); i++)
        {
            TableColumn tc = (TableColumn)columns.get(i);
            tcm.removeColumn(tc);
            tc.setHeaderRenderer(null);
            tc.setCellEditor(null);
            tc.setCellRenderer(null);
        }
        
        columns.clear();
        
        for(int i=0; i<m_cellsToFree.size(); i++)
        {
            ((MetaDataCell)m_cellsToFree.get(i)).dispose();
        }
        
        tm = null;
        if(m_headerRenderer != null)
            m_headerRenderer.dispose();
        m_headerRenderer = null;
        m_cellsToFree.clear();
        m_cellsToFree = null;
        
        if(listeners != null)
        {
            listeners.clear();
            listeners = null;
        }
    }
    
    protected SortButtonRenderer getHeaderRenderer()
    {
        return m_headerRenderer;
    }

	/**
	 * Builds one map per row, keyed by each model column's attribute name; null means the current
	 * selection, and the row indices go to the model as given.
	 */
	public Map[] getSelectedMetadata(int[] selectedRows)
	{
		VariablesModel columnMeta = tm.getColumnMetadata();
		int[] rows;
		if(selectedRows==null)
			rows = getSelectedRows();
		else
			rows = selectedRows;
		Map meta[] = new Map[rows.length];
		int cols = tm.getColumnCount();
		for(int i=0; i<rows.length; i++)
		{
			Map m = new HashMap();
			meta[i] = m;
			for(int j=0; j<cols; j++)
			{
				m.put(columnMeta.getAttributeName(j), tm.getValueAt(rows[i], j));
			}
		}
		return meta;
	}
	public Map[] getSelectedMetadata()
	{
		return getSelectedMetadata(null);
	}
	
	public String[] getSelectedVariables()
	{
		int[] selectedIndices = getSelectedRows();
		String varnames[] = new String[selectedIndices.length];
		for(int i=0; i<varnames.length; i++)
		{
			varnames[i] = tm.getVariableName(selectedIndices[i]);
		}
		return varnames;
	}
	/**
	 * Names of all rows, 0 to getRowCount()-1, regardless of selection.
	 */
	public String[] getVariableNames()
	{
		int selectedIndices = getRowCount();
		String varnames[] = new String[selectedIndices];
		for(int i=0; i<varnames.length; i++)
		{
			varnames[i] = tm.getVariableName(i);
		}
		return varnames;
	}
	
    private int[] _prevRows = null;
    public int[] getPreviousRows()
    {
        return _prevRows;
    }
    public void setPreviousRows(int[] prevRows)
    {
        _prevRows = prevRows;
    }
    
    public void setupTableColumns()
	{
		if(tm!=null)
		{
			VariablesModel columnMeta = tm.getColumnMetadata();
			try
			{
				int m_numCols = columnMeta.getColumnCount();
				TableColumnModel tcm = getColumnModel();
				MetaDataCell mdc = null;
				for (int i = 0; i < m_numCols; i++)
				{
					VariableAttribute attr = columnMeta.getVariableAttribute(columnMeta.getAttributeName(i));
					// Type N gets a format-driven renderer; other types render through a
					// MetaDataCell that is tracked for disposal.
					if(attr.getType().equals("N"))
					{
						setFormatedRenderer(i, columnMeta, attr);
					}
					else
					{
						mdc = MetaDataCell.newInstance(this, columnMeta, attr);
						tcm.getColumn(i).setCellRenderer(mdc);
						m_cellsToFree.add(mdc);
					}
					// A separate MetaDataCell serves as editor, so renderer and editor never share
					// an instance.
					mdc = MetaDataCell.newInstance(this, columnMeta, attr);
					TableColumn tc = tcm.getColumn(i);
					
					tc.setCellEditor(mdc);
					m_cellsToFree.add(mdc);
					
					tc.setHeaderRenderer(m_headerRenderer);
					TableCellRenderer tcr = tc.getHeaderRenderer();
					// The display name is rendered through the header renderer only to measure it;
					// a header 70 pixels wide gives a column width of 100.
					Component c = tcr.getTableCellRendererComponent(this, attr.getDisplayName(), false, false, -1, i);
					tc.setPreferredWidth(c.getPreferredSize().width+30);
				}
			}
			catch(Throwable e)
			{
				// Any Throwable ends the loop and goes to ExceptionHandler, leaving later columns
				// without this setup.
				ExceptionHandler.handle(e);
			}
		}
	}
	
    public void tableChanged(TableModelEvent evt)
    {
        if(evt.getColumn() == TableModelEvent.ALL_COLUMNS && evt.getType() == 7)
        {
            
        	TableColumnModel columnModel = getColumnModel();
        	// The filter model only has its allTableColumns emptied; any other model is cast to
        	// DefaultTableColumnModel and its columns are removed.
        	if(columnModel instanceof VariablesFilterTableColumnModel)
        		((VariablesFilterTableColumnModel)columnModel).removeAllColumns();
        	else{
        		DefaultTableColumnModel colModel = (DefaultTableColumnModel)columnModel;
	            Enumeration e = colModel.getColumns();
	            while(e.hasMoreElements())
	                colModel.removeColumn((TableColumn)e.nextElement());
        	}            
            // JTable handles the event before setupTableColumns reinstalls renderers, editors and
            // widths; listeners hear of it last, with command "TABLE".
            super.tableChanged(evt);
            if(tm != null)
                setupTableColumns();
            fireDataChanged(new ActionEvent(this, 0, "TABLE"));
        }
        else
        {
            super.tableChanged(evt);
        }
    }
    
    
    private Vector<ActionListener> listeners;
    
	/**
	 * Creates the list on first use and ignores a listener already present.
	 */
	public void addActionListener(ActionListener l)
    {
        if(listeners == null)
            listeners = new Vector<ActionListener>();
        if(!listeners.contains(l))
        {
            listeners.add(l);
        }
    }
    public void removeActionListener(ActionListener l)
    {
        if(listeners != null && listeners.contains(l))
            listeners.remove(l);
    }
    /**
     * Calls listeners in registration order; does nothing when none were ever added or after
     * dispose.
     */
    private void fireDataChanged(ActionEvent e)
    {
        if(listeners == null)
            return;
        for(ActionListener l:listeners)
        {
            l.actionPerformed(e);
        }
    }
    
	/**
	 * Installs a FormattedCellRenderer and returns true only when getFormat yields a format, which
	 * here means type N, and col passes the range check; otherwise returns false and leaves the
	 * column alone.
	 */
	private boolean setFormatedRenderer(int col, VariablesModel cm, VariableAttribute attr)
	{
		String formatStr = getFormat(attr);
		if (col >= 0 && col <= this.getColumnCount() && formatStr != null)
		{
			FormattedCellRenderer renderer = new FormattedCellRenderer(formatStr, this, cm ,attr);

			TableColumn column = getColumnModel().getColumn(col);
			column.setCellRenderer(renderer);
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * "best8." is a SAS format name passed to SASFormat.getInstance; other types get null, so no
	 * formatted renderer.
	 */
	private String getFormat(VariableAttribute attr)
	{
		if (attr.getType().equals("N"))
		{
			return "best8.";
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Builds a new JLabel for each cell: null or NaN numbers show ".", numeric text goes through
	 * the SAS format, and boldness and colour mark whether the cell can be edited.
	 */
	private class FormattedCellRenderer extends AbstractTextTableCell
	{
		private SASFormat format;
		private JLabel cellValue = null;
		private VariableAttribute varAttr;
		public FormattedCellRenderer(String formatString, VariablesTable t, VariablesModel cm, VariableAttribute type)
		{
			super(t, cm, type);
			varAttr = type;
			if(formatString.compareTo("NONE")!=0)
				this.format = SASFormat.getInstance(formatString);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			String val = null;
			int orientation = SwingConstants.CENTER;
			if (value == null)
			{
				val = ".";
			}
			else
			{
				if(value instanceof Number)
				{
					if(Double.isNaN(((Number)value).doubleValue()))
						val = ".";
					else
					{
						if (format != null)
						{
							val = format.format(value);
						}
						else
						{
							val = value.toString();
						}
					}
				} 
				// This check also runs for Number values and replaces the result above; e.g.
				// Double 2.5 is formatted again after parsing "2.5", and a NaN Number gives "NaN",
				// which parses to NaN and stays ".".
				if(isNumber(value.toString()))
				{
					Double dbl = Double.parseDouble(value.toString());
					if(Double.isNaN(dbl.doubleValue()))
						val = ".";
					else
					{
						if (format != null)
						{
							val = format.format(dbl);
						}
						else
						{
							val = value.toString();
						}
					}
				}
				else if (format != null && format.isCharacterFormat()) {
					val = format.format(value.toString());
				}
				else
				{
					String v = value.toString().trim();
					if(v.length() > 0)
					{
						val = v;
					}
					else
					{
						val = "";
					}

				}
			}

			// Type N aligns right and other types align left; a cell is editable only if its
			// attribute is and, when tm is set, the model is not read-only.
			orientation = varAttr.getType().equals("N") ? SwingConstants.RIGHT : SwingConstants.LEFT;
			boolean editable = varAttr.isEditable();
			if(tm!=null)
				editable = !tm.isReadOnly() && editable;
			
			cellValue = new JLabel(val, orientation);
			cellValue.setBorder(new EmptyBorder(0, 0, 0, 20));
			
			// Editable cells are bold on white, or on MetaDataCell.selectedEditableLight when
			// selected; others use selectedLight or nonEditable. setOpaque is needed for a JLabel
			// to paint its background.
			if(editable)
			{
				
				cellValue.setFont(cellValue.getFont().deriveFont(Font.BOLD));
				cellValue.setBackground(isSelected?MetaDataCell.selectedEditableLight:Color.white);
			}
			else
			{
				cellValue.setBackground(isSelected?MetaDataCell.selectedLight:MetaDataCell.nonEditable);
			}
			
			cellValue.setOpaque(true);
			return cellValue;
		}
		
		/**
		 * True when Double.parseDouble accepts the text, e.g. "1e3" or "NaN"; false for null or
		 * "abc".
		 */
		private boolean isNumber (String value)
		{
			boolean isBool = false;
			try 
			{
				if(value==null)
					isBool = false;
				else
				{
					Double.parseDouble(value);
					isBool = true;
				}
			}
			catch(NumberFormatException e)
			{
				isBool = false;
			}
			return isBool;
		}
		
		/**
		 * Updates the label from the most recent render call; when m_type is "N", NaN, null or
		 * unparseable values show ".".
		 */
		public void setValue(Object value)
		{
			if(value instanceof Double && ((Double)value).isNaN())
			{
				cellValue.setText(".");
				return;
			}
			if("N".equals(m_type))
			{
				if(value==null)
				{
					cellValue.setText(".");
					return;
				}
				try
				{
					Double.parseDouble(value.toString());
				}
				catch(Exception e)
				{
					cellValue.setText(".");
					return;
				}
				cellValue.setText(value.toString());
			}
			else
			{
				if(value==null)
					cellValue.setText("");
				else
					cellValue.setText(value.toString());
			}
		}

		/**
		 * Returns the trimmed text of tf; when m_type is "N", unparseable text becomes ".", e.g. "
		 * 4.2 " gives "4.2" but "abc" gives ".".
		 */
		public Object getValue()
		{
			String text = tf.getText().trim();
			if("N".equals(m_type))
			{
				try 
				{
					Double.parseDouble(text);
				}
				catch(Exception e)
				{
					text = ".";
				}
			}
			return text;
		}
	}
}
