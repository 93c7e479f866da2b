/*
 * Lets the user pick one table from an array, grouped by library. The constructor buckets the
 * tables by getLibrary, fills a combo with the library names and shows the chosen library's tables
 * in a three-column JTable. The combo's listener swaps the list the table model reads and tells
 * the table to refresh, and getSelectedTable maps the selected row back into that same list.
 */
package com.ralnoro.analytics.eminer.visuals.dswizard;

import com.ralnoro.analytics.eminer.Table;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

public class OMRTableSelector extends JPanel {
	 private JTable m_jtable;
	 
	 /**
	  * Holds the tables of the library now shown. The table model reads its rows from this list
	  * and the combo listener replaces it; it stays empty when no tables are given.
	  */
	 ArrayList _currentTableList = new ArrayList();
	 private Map _libraries = new HashMap();

	 
	 /** The tables to display to the user */
	 Table[] m_tables;
	 
	 public OMRTableSelector(Table[] itables)	{
		 try	
		 {
			 JPanel north = new JPanel();
			 this.setLayout(new BorderLayout());
			 north.setLayout(new FlowLayout());
			 
			 JLabel label = VisualUtilities.makeLabel(RB.getString("labels.library.txt"));
			 north.add(label);
			 
			 m_tables = itables;
			 	
			 // Keeps input order inside each library; for tables t0, t1, t2 in libraries A, B, A,
			 // the map holds A to [t0, t2] and B to [t1].
			 for(int i = 0; i < m_tables.length; i++) {
				 String libref = m_tables[i].getLibrary();
				 ArrayList tables = null;
				 if(_libraries.containsKey(libref)) {
					 tables = (ArrayList)_libraries.get(libref);
				 } else {
					 tables = new ArrayList();
					 _libraries.put(libref, tables);					 
				 }
				 tables.add(m_tables[i]);
			 }
			 
			 // Library names appear in HashMap key order, which is neither sorted nor input order.
			 final JComboBox combo = new JComboBox(_libraries.keySet().toArray());
			 label.setLabelFor(combo);
			 north.add(combo);
			 
			 this.add(north, BorderLayout.NORTH);
			 
			 if(combo.getItemCount() > 0) {
				 _currentTableList = (ArrayList)_libraries.get(combo.getItemAt(0));
			 }
			 
			 final AbstractTableModel tm = new AbstractTableModel() {
				 public int getColumnCount()
				 {
					 return 3;
				 }
				 
				 public String getColumnName(int col)	{
					 switch (col)	{
						 case 0: 
							 return RB.getString("names.common.name.txt");
						 case 1: 
							 return RB.getString("names.common.type.txt");
						 case 2: 
							 return RB.getString("names.common.description.txt");
						 default: 
							 return null;
					 }
				 }
				 
				 public int getRowCount()	{
					 return _currentTableList.size();
				 }
				 
				 public Object getValueAt(int row, int col)	{
					 Table t = (Table)_currentTableList.get(row);
					 switch (col)	{
						 case 0: 
							 // The Table object itself is the cell value, so the default renderer
							 // shows its toString.
							 return t;
						 case 1:
							 return t.getMemberType();
						 case 2: 
							 return t.getDescription();
						 default: 
							 return null;
					 }
				 }
			 };
			 
			 combo.addItemListener(new ItemListener() {
				// JComboBox fires DESELECTED for the old item and then SELECTED for the new one,
				// so this runs twice and ends on the newly chosen library.
				public void itemStateChanged(ItemEvent ie) {
					String libref = (String)ie.getItem();
					_currentTableList = (ArrayList)_libraries.get(libref);
					tm.fireTableDataChanged();	
				}
			 });
			 
			 m_jtable = new JTable(tm);
			 m_jtable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			 
			 JScrollPane jsp = new JScrollPane(m_jtable);
			 this.add(jsp, BorderLayout.CENTER);
		 }	catch(Throwable e)	{
			 // Errors while building the panel go to ExceptionHandler and are not thrown from the
			 // constructor.
			 ExceptionHandler.handle(e);
		 }
	 }
	 
	 public Table getSelectedTable() {
		 ListSelectionModel m = m_jtable.getSelectionModel();

		 // With single selection the max index is the one selected row, or -1 when nothing is
		 // selected; the row indexes the list of the library now shown.
		 int rowIndex = m.getMaxSelectionIndex();
		 if (rowIndex == -1)
			 return null;
		 
		 return (Table)_currentTableList.get(rowIndex);
	 }
	 
	 /**
	  * Counts tables across all libraries, not only the one shown; OMRTableDialog.onOK cancels
	  * when this is zero.
	  */
	 public int tableCount() {
		 return m_tables.length;
	 }
}
