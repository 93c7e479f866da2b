/*
 * Lets the user pick one table by choosing a library in a combo box and then a row in a
 * three-column list of that library's tables. The constructor groups the tables by library into a
 * map of lists. The combo listener swaps in the chosen library's list and refreshes the model, and
 * getSelectedTable reads the selected row against that same current list. Errors while building
 * the panel go to the exception handler.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.Table;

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

public class OMSTableSelector extends JPanel
{    
  /**
   * Starts empty so the model has zero rows when no tables were given; afterwards it is one of the
   * map's lists.
   */
  ArrayList _currentTableList = new ArrayList();
  /**
   * HashMap keys give the combo no fixed library order.
   */
  private Map _libraries = new HashMap();

  private JTable m_jtable;
  Table[] m_tables;
  
  public OMSTableSelector(Table[] itables)
  {
    super();
    try
    {
      JPanel north = new JPanel();
      setLayout(new BorderLayout());
      north.setLayout(new FlowLayout());

      JLabel label = VisualUtilities.makeLabel(RB.getString("labels.library.txt"));
      north.add(label);
      
      m_tables = itables;
      
     
      // For example, tables A and C in library X and B in library Y give X->[A, C] and Y->[B].
      for (int i = 0; i < m_tables.length; i++)
      {
        String libref = m_tables[i].getLibrary();
        ArrayList tables =  null;
        if (_libraries.containsKey(libref))
        {
          tables = (ArrayList)_libraries.get(libref);
        }
        else
        {
          tables = new ArrayList();
          _libraries.put(libref, tables);
        }
        tables.add(m_tables[i]);
      }
      
      final JComboBox combo = new JComboBox(_libraries.keySet().toArray());
      label.setLabelFor(combo);
      north.add(combo);

      add(north, BorderLayout.NORTH);
      
      // Shows the first library's tables at once, since the listener only fires on a change.
      if (combo.getItemCount() > 0)      
        _currentTableList = (ArrayList)_libraries.get(combo.getItemAt(0));
      
      final AbstractTableModel tm =  new AbstractTableModel() {
        public int getColumnCount()
        {
          return 3;
        }

        public String getColumnName(int col)
        {
          switch (col)
          {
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

        public int getRowCount()
        {
          return _currentTableList.size();
        }

        public Object getValueAt(int row, int col)
        {
          Table t = (Table)_currentTableList.get(row);
          switch (col)
          {
          case 0:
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
      
      combo.addItemListener(new ItemListener() 
      {
        public void itemStateChanged(ItemEvent ie) 
        {
           // On a switch from X to Y the deselect event loads X and the select event then loads Y,
           // so Y's list ends up shown.
           String libref = (String) ie.getItem();
           _currentTableList = (ArrayList)_libraries.get(libref); 
           tm.fireTableDataChanged();
        }
      });
      
     m_jtable= new JTable(tm);
	 m_jtable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

      JScrollPane jsp = new JScrollPane(m_jtable);

      add(jsp, BorderLayout.CENTER);
    }
    catch (Throwable e) 
    {
      ExceptionHandler.handle(e);
    }
  }
  
  public Table getSelectedTable()
  {
   ListSelectionModel m = m_jtable.getSelectionModel();
   // With single selection the max index is the selected row, or -1 if none; it indexes the
   // current list directly because no sorter is set on the table.
   int rowIndex = m.getMaxSelectionIndex();
   if (rowIndex==-1)
   {
     return null;
   }
   else
   {
    return (Table)_currentTableList.get(rowIndex);
   }
  }

  public int tableCount()
  {
    return m_tables.length;
  }
  
}
