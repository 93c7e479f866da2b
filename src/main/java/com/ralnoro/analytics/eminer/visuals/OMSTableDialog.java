/*
 * Wraps a table selector in a dialog that will not accept OK with no table selected, and that
 * treats OK as cancel when there are no tables at all.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.Table;

import java.awt.BorderLayout;

import javax.swing.JOptionPane;

public  class OMSTableDialog extends EMDialog
{
  
  private OMSTableSelector m_selector;
  
  public OMSTableDialog(Table[] tables)
  {
    m_selector=new OMSTableSelector(tables);
    getContentPane().add(m_selector, BorderLayout.CENTER);    
    setSize(400,400);
    setTitle(RB.getString("titles.omstablesel.txt"));
  }
  
  protected boolean doDataExchange(boolean saveToModel)
  {
   
    // Only a save to the model is checked; with no row selected an error message is shown and
    // false is returned.
    if ((saveToModel==true) && (m_selector.getSelectedTable()==null))
    {      
     
      JOptionPane.showMessageDialog(this, RB.getString("messages.datasource.mustSelectTable.txt"),RB.getString("messages.datasource.noTableSelected.txt"), JOptionPane.ERROR_MESSAGE);          
      return false;       
    }
    return true;
  }
  
  public Table getSelectedTable()
  {
   return m_selector.getSelectedTable();
  }


protected String getHelpFile()
{
    return "dswizoms_2";
}

protected void onOK()
{
  // With zero tables there is nothing to select, so OK behaves as cancel.
  if (m_selector.tableCount()>0)
    super.onOK();
  else
   onCancel();
}
}
