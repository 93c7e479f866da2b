/*
 * Table model listing a folder's items one per row in four read-only columns. The first column
 * holds the item itself; the others hold server name, path and creation date, read from a
 * project's properties. Rows come from folder.getItems at construction and again on refresh, which
 * also notifies listeners.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.ProjectFolder;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class ProjectSelectorTableModel extends DefaultTableModel
{
  private List _entries = new ArrayList();
  private ProjectFolder _folder;

  /**
   * @param folder
   * @throws Exception
   */
  public ProjectSelectorTableModel(ProjectFolder folder) throws Exception
  {
    this._folder = folder;
    this._entries = folder.getItems();
  }
  
  public boolean isCellEditable(int r, int c)
  {
    return false;
  }

  public int getRowCount()
  {
    // A null item list shows as an empty table.
    if (_entries==null)
    {
      return 0;
    }
    return _entries.size();
  }
  
  public int getColumnCount()
  {
    return 4;
  }
  
  public String getColumnName(int c)
  {
    switch(c)
    {
      case 0: return RB.getString("properties.project.name.txt");
      case 1: return RB.getString("properties.project.server.txt");
      case 2: return RB.getString("properties.project.path.txt");
      case 3: return RB.getString("properties.project.created.txt");
      default: return "";
    }
  }
  
  public Object getValueAt(int r, int c)
  {
    Object o = _entries.get(r);
    // Column 0 returns the item itself so the selector's renderer can draw its icon and name.
    if(c==0)
      return o;
    // Folders have no server, path or date, so their other columns show a space; any other item is
    // cast to MiningProject.
    if(o instanceof ProjectFolder) 
      return " ";      
    MiningProject p = (MiningProject)o;
    switch(c)
    {
      case 1: return p.getProperties().get("ServerName");
      case 2: return p.getProperties().get("Path");
      case 3: 
        Date d = (Date) p.getProperties().get("CreateDate");
        if (d!=null)
        {
          // Uses the default locale's date-time style; a missing date gives an empty cell.
          return DateFormat.getInstance().format(d);
        }
        return "";
      default: return o;
    }
  }
    
  public void refresh()
  {
    try
    {
      // If reading fails, the previous rows are kept, but listeners are still told the data
      // changed.
      _entries = _folder.getItems();
    }
    catch(Throwable t)
    {
      t.printStackTrace();
    }    
    fireTableDataChanged();
  }
}
