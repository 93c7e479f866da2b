/*
 * Extends the table editor panel with a toolbar of add and delete buttons that change rows through
 * the inherited table model, where each row is identified by an observation id. The constructor
 * builds the editor through the superclass and then adds the toolbar, and actionPerformed sends
 * clicks to addTableRow, addMultipleTableRows or deleteTableRow. Each of these derives obsids from
 * the model, changes the model, schedules selection and scrolling on the event thread, and then
 * resets the delete button's enabled state. createTableEditor rebuilds the panel for a new model,
 * closing the previous one and hiding the _OBSID_ column from view.
 */
package com.ralnoro.analytics.eminer.visuals.tableeditcreate;

import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.controls.TableEditorControl;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.ImageLoader;
import com.ralnoro.analytics.eminer.visuals.common.TableColumnAdjuster;
import com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditor;
import com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorComponent;
import com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorDataFilter;
import com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorDataModel;
import com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorModel;
import com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorWherePanel;
import com.ralnoro.analytics.eminer.visuals.util.TableNavigationPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class TableEditCreateComponent extends TableEditorComponent implements ActionListener {
	private static final long serialVersionUID = 1L;	
	protected JPanel m_mainToolbarPanel; 
	protected JButton m_btnAdd;
	protected JButton m_btnDelete;
	public TableEditCreateComponent(TableEditorModel variablesModel, TableEditorControl control, SASService sas) throws ApplicationException, PlatformException {
		super(variablesModel, control, sas);
		_variablesModel =  variablesModel;
		// addToolbarPanel registers a listener on _attributesTable, so this call must come after
		// that table exists.
		addToolbarPanel();
	}

	public void addToolbarPanel(){
		// Both flags are fixed to true, so both buttons are always built.
		boolean isAddAction = true;
		boolean isDeleteAction = true;
		m_mainToolbarPanel = new JPanel();
		m_mainToolbarPanel.setLayout(new BorderLayout());
		JToolBar editorToolBar = new JToolBar(JToolBar.HORIZONTAL);
		if(isAddAction){
			m_btnAdd = new JButton();        
			m_btnAdd.setText(null);
			m_btnAdd.setIcon(new ImageIcon(ImageLoader.getIcon("New.gif",16))); 
			m_btnAdd.setToolTipText(RB.getString("labels.tmtableeditcreatecomponent.add.txt"));
			m_btnAdd.addActionListener(this);
			editorToolBar.add(m_btnAdd);    	
		} 
		if(isDeleteAction){
			m_btnDelete = new JButton();        
			m_btnDelete.setText(null);
			// Delete starts disabled and is enabled only once a row is selected.
			m_btnDelete.setEnabled(false);
			m_btnDelete.setIcon(new ImageIcon(ImageLoader.getIcon("Delete.gif",16))); 
			m_btnDelete.setToolTipText(RB.getString("labels.tmtableeditcreatecomponent.delete.txt"));
			m_btnDelete.addActionListener(this); 
			editorToolBar.add(m_btnDelete);    	
		} 
		editorToolBar.setFloatable(false);
		m_mainToolbarPanel.add(editorToolBar);    
		// Selection is re-checked on click and on release so the delete button follows the current
		// selection; the other mouse events do nothing.
		_attributesTable.addMouseListener (new MouseListener() {
			public void mouseClicked(MouseEvent e)  {
				if (_attributesTable.getSelectedRow() >= 0) {
					m_btnDelete.setEnabled(true);
				}
				else {
					m_btnDelete.setEnabled(false);
				}
			}                 
			public void mouseEntered(MouseEvent e)  {}
			public void mouseExited(MouseEvent e)  {}
			public void mousePressed(MouseEvent e)  {}
			public void mouseReleased(MouseEvent e)  {
				if (_attributesTable.getSelectedRow() >= 0) {
					m_btnDelete.setEnabled(true);
				}
				else {
					m_btnDelete.setEnabled(false);
				}
			}   
		});
		add(m_mainToolbarPanel, BorderLayout.NORTH);
	}

	public void actionPerformed(ActionEvent ae) {
		Object source = ae.getSource();
		if (source == m_btnAdd) {
			// JTable returns selected indices in ascending order, so the last element is the
			// lowest selected row on screen; with no selection a single row is appended instead.
			int[] selectedRows = _attributesTable.getSelectedRows();
			if(selectedRows.length == 0 )
			{
			    addTableRow();
			    
			}else
			addMultipleTableRows(selectedRows.length, selectedRows[selectedRows.length -1]);						
		}
		else if (source == m_btnDelete) {
			deleteTableRow();
		}                 
	}
	
	/**
	 * Uses the obsid of lastrow itself, not plus one: with rows 2 and 5 selected and obsid "7" at
	 * row 5, this calls addMultipleRows(2, "7.0") and then selects row 6.
	 */
	public void addMultipleTableRows(int length, final int lastrow) {
		try {
			Double newObsId = null;  
			if (_tableModel.getRowCount() != 0) {
				String obsId = _tableModel.getObsId(lastrow, _tableModel.findObsIdColumnIndex()); 
				// A non-numeric obsid throws NumberFormatException here, which the Throwable
				// handler below reports.
				newObsId = new Double(obsId).doubleValue() ;	
			} else {
				newObsId = 0.0;
			}
			_tableModel.addMultipleRows(length, newObsId.toString()); 
			
			// Deferred so the table has processed the model change first; addRowSelectionInterval
			// adds to the existing selection and covers only the first new row.
			SwingUtilities.invokeLater((new Runnable () { 
				public void run() {
				//	Select the newly added row and scroll it into view.
					_attributesTable.addRowSelectionInterval(lastrow+1, lastrow+1);
					_attributesTable.scrollRectToVisible(_attributesTable.getCellRect(lastrow+1, 0, false));
				}
			}));
			// Runs before the deferred selection above, so it reflects the selection as it was
			// before the new row is selected.
			if (_attributesTable.getSelectedRow() >= 0) {
				m_btnDelete.setEnabled(true);
			}
			else {
				m_btnDelete.setEnabled(false);
			}
		}	 
		catch (Throwable ex) {
			ExceptionHandler.handle(ex);
		}	
	
	
	}
	
	public void addTableRow(){
	
		try{	 
			// Check if there is a row already, if so then grab the last obsid value and add one, if no rows then start at 0.
			Double newObsId = null;
			if (_tableModel.getRowCount() != 0){
				// E.g. a last-row obsid of "4" gives 5.0 and addRow("5.0"); an empty table starts
				// at "0.0".
				String obsId = _tableModel.getObsId(_tableModel.getRowCount()-1,_tableModel.findObsIdColumnIndex());
				newObsId = new Double(obsId).doubleValue() + 1.0;			
			}else{ 
				newObsId = 0.0;
			}
				
			_tableModel.addRow(newObsId.toString());
				
			// Read after the add, so rowcount-1 is the index of the appended row; the anonymous
			// Runnable captures this local.
			int rowcount = _tableModel.getRowCount();
			
			SwingUtilities.invokeLater((new Runnable () { 
				public void run() {
					//Select the newly added row and scroll it into view.
					_attributesTable.addRowSelectionInterval(rowcount-1, rowcount-1);
					_attributesTable.scrollRectToVisible(_attributesTable.getCellRect(rowcount-1, 0, false));
				}	 
			}));
				
			if (_attributesTable.getSelectedRow() >= 0) {
				m_btnDelete.setEnabled(true);
			}
			else {
				m_btnDelete.setEnabled(false);
			}	
		} catch (Throwable ex) {
			ex.printStackTrace();
			ExceptionHandler.handle(ex);
		}
	}
	
	public void deleteTableRow(){
		if (_tableModel.getRowCount() != 0) {
			// The confirmation appears only when the table has rows; declining leaves the model
			// untouched.
			int rtnValue = JOptionPane.showConfirmDialog(this, 
					RB.getString("message.tmtableeditcreatecomponent.deleterow.txt"), 
					RB.getString("title.tmtableeditcreatecomponent.deleterow.txt"), JOptionPane.YES_NO_OPTION);
				
			if (rtnValue == JOptionPane.YES_OPTION) { 
				try {
					// Obsids, not view indices, are passed to deleteRow; each is parsed as a
					// double and truncated, so "3.0" becomes 3, and an empty selection passes an
					// empty array.
					int[] selectedRows = _attributesTable.getSelectedRows(); 
					int[] selectedObsIds = new int[selectedRows.length];
					int obsIdColNdx = _tableModel.findObsIdColumnIndex(); 
					 
					for(int i = 0; i< selectedRows.length; i++) { 
						selectedObsIds[i] =  new Double(_tableModel.getObsId(selectedRows[i], obsIdColNdx)).intValue();
					}
						
					_tableModel.deleteRow(selectedObsIds);
					if (_attributesTable.getSelectedRow() >= 0) {
						m_btnDelete.setEnabled(true);
					} else {
						m_btnDelete.setEnabled(false);
					}
				} catch (Throwable ex) {
					ExceptionHandler.handle(ex);
				}	
			}
		}
	} 
	
	/**
	 * Only enables the button; disabling happens in the mouse listener and after add or delete.
	 */
	public void valueChanged(ListSelectionEvent evt) {
		if (_attributesTable.getSelectedRow() >= 0) {
			m_btnDelete.setEnabled(true);
		}
	}

	/**
	 * Clears every child component, including the toolbar, and closes the previous model with
	 * false before replacing the model and control.
	 */
	public void createTableEditor(TableEditorModel variablesModel, TableEditorControl control, boolean isOrderingEditor) {
		removeAll();
	
		if(_variablesModel != null){
    		try { 
    			_variablesModel.close(false);
    		} catch (ApplicationException e2) { 
    			e2.printStackTrace();
    		} catch (PlatformException e2) { 
    			e2.printStackTrace();
    		}
		}
		_variablesModel = variablesModel;
		_control = control;
			
		_isOrderingEditor = isOrderingEditor; 
		// Ordering editors keep the current _tableModel; only other editors get a new data model
		// built on the new variables model.
		if (_isOrderingEditor == false) {
			_tableModel = new TableEditorDataModel(_variablesModel); 
		}
			
		try { 
			// Open failures are printed and the editor is still built.
			open();
		} catch (ApplicationException e1) { 
			e1.printStackTrace();
		} catch (PlatformException e1) {
			e1.printStackTrace();
		}
			
		_attributesTable = new TableEditor(_tableModel, sas);
		//go through the table model columns checking for _OBSID_ column and extracting it.  Must remove column if present.
		int obsId = -1;
		TableColumnModel attributesColumnModel = _attributesTable.getColumnModel(); 
		for (int i = 0; i < attributesColumnModel.getColumnCount(); i++) {
			TableColumn tc = attributesColumnModel.getColumn(i);
		    String attrname = _variablesModel.getColumnDescriptor(tc.getModelIndex()).getName();     
		    String attrtype = _variablesModel.getColumnDescriptor(tc.getModelIndex()).getType(); 
		    boolean attrIsWrap = _variablesModel.getColumnDescriptor(tc.getModelIndex()).isWrap();
		    double ratio = _variablesModel.getColumnDescriptor(tc.getModelIndex()).getRatio();
		    // Encodes name, type, wrap flag and ratio in the identifier, e.g. "AGE:N;false;1.0".
		    tc.setIdentifier(attrname+":"+attrtype+";"+attrIsWrap+";"+ratio);
			if (attrname.equalsIgnoreCase("_OBSID_")) {
				obsId = i;
				if (obsId != -1){
					TableColumn obsColumn = attributesColumnModel.getColumn(obsId);
					// Removed only from the view's column model, so the data model still has the
					// column; i-- makes the loop recheck index i, which now holds the column that
					// followed.
					attributesColumnModel.removeColumn(obsColumn);
					i--;
				}
			}
		}
			
		initEditorComponent();

		// A default where clause is applied when a where column descriptor exists; otherwise an
		// interactive filter panel goes at the top.
		if ((_control.isWhereClause())&&(_control.getWhereColumnDescriptor() != null)) {
			try { 
				applyDefaultWhereClause();
			} catch (ApplicationException e1) { 
				e1.printStackTrace();
			} catch (PlatformException e1) {
				e1.printStackTrace();
			}
		} else if (_control.isWhereClause()) {
			TableEditorWherePanel m_wherePanel = new TableEditorWherePanel();
			TableEditorDataFilter m_dataTableFilter = new TableEditorDataFilter(_attributesTable);
			m_wherePanel.setData(m_dataTableFilter);		
			add(m_wherePanel, BorderLayout.NORTH);
		}
  
		// Only ordering editors get the navigation panel on the right.
		if (_isOrderingEditor) {
			_tableNavigationPanel = new TableNavigationPanel(_attributesTable, 1);
			add(_tableNavigationPanel, BorderLayout.EAST);
		}
		//This code will take table and resize to fit in the panel.
		TableColumnAdjuster adjuster = new TableColumnAdjuster(_attributesTable);
		// This is where the adjuster calculates the column widths needed.
		adjuster.componentResized(null);		
		_attributesTable.updateUI();
		_jsp.updateUI();
		add(_jsp, BorderLayout.CENTER);
	}
}
