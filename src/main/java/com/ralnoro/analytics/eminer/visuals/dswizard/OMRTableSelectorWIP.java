/*
 * Lets the user pick one EMTable from an EMTables collection, grouped by library. The constructor
 * takes the list from getEMTable, buckets it by getLibrary, fills a combo with the library names
 * and shows the chosen library's tables in a three-column JTable. The combo's listener swaps the
 * list the table model reads and refreshes the table, and getSelectedTable maps the selected row
 * back into that list.
 */
package com.ralnoro.analytics.eminer.visuals.dswizard;

import com.ralnoro.analytics.eminer.midtier.client.common.EMTable;
import com.ralnoro.analytics.eminer.midtier.client.common.EMTables;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

public class OMRTableSelectorWIP extends JPanel {
	private static final long serialVersionUID = 1L;
	 private JTable m_jtable;
	 
	 /**
	  * The table model reads its rows from this list. It is replaced on each library change and
	  * stays empty when no tables are given.
	  */
	 List<EMTable> _currentTableList = new ArrayList<EMTable>();
	 private Map<String, List<EMTable>> _libraries = new HashMap<String, List<EMTable>>();

	 
	 /** The EMTables element to display to the user */
	 List<EMTable>  m_tables;
	 
	 public OMRTableSelectorWIP(EMTables itables)	{
		 try	
		 {
			 JPanel north = new JPanel();
			 this.setLayout(new BorderLayout());
			 north.setLayout(new FlowLayout());
			 
			 JLabel label = VisualUtilities.makeLabel(RB.getString("labels.library.txt"));
			 north.add(label);
			 
			 m_tables = itables.getEMTable();
			 	
			 // Keeps input order inside each library; for tables t0, t1, t2 in libraries A, B, A,
			 // the map holds A to [t0, t2] and B to [t1].
			 for(int i = 0; i < m_tables.size(); i++) {
				 String libref = m_tables.get(i).getLibrary();
				 List<EMTable> tables = null;
				 if(_libraries.containsKey(libref)) {
					 tables = _libraries.get(libref);
				 } else {
					 tables = new ArrayList<EMTable>();
					 _libraries.put(libref, tables);					 
				 }
				 tables.add(m_tables.get(i));
			 }
			 
			 // Library names appear in HashMap key order, which is neither sorted nor input order.
			 final JComboBox combo = new JComboBox(_libraries.keySet().toArray());
			 label.setLabelFor(combo);
			 north.add(combo);
			 
			 this.add(north, BorderLayout.NORTH);
			 
			 if(combo.getItemCount() > 0) {
				 _currentTableList = _libraries.get(combo.getItemAt(0));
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
					 EMTable t = _currentTableList.get(row);
					 switch (col)	{
						 case 0: 
							 // Column 0 shows the name string taken from the EMTable, while
							 // getSelectedTable still returns the EMTable itself.
							 return t.getName();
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
				// Runs once for the DESELECTED old item and then for the SELECTED new one, so the
				// list ends on the newly chosen library.
				public void itemStateChanged(ItemEvent ie) {
					String libref = (String)ie.getItem();
					_currentTableList = _libraries.get(libref);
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
	 
	 public EMTable getSelectedTable() {
		 ListSelectionModel m = m_jtable.getSelectionModel();

		 // Single selection makes the max index the selected row, or -1 when none is selected; the
		 // row indexes the list of the library now shown.
		 int rowIndex = m.getMaxSelectionIndex();
		 if (rowIndex == -1)
			 return null;
		 
		 return  _currentTableList.get(rowIndex);
	 }
	 
	 /**
	  * Counts every table in every library, not just the one shown; OMRTableDialogWIP.onOK cancels
	  * when this is zero.
	  */
	 public int tableCount() {
		 return m_tables.size();
	 }
}
