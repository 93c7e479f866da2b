/*
 * Hosts the where-clause editor: a scrollable CenterWherePanel of clause rows plus a ButtonPanel.
 * In multiple-clause mode the buttons sit at the bottom and add, remove and edit are wired; in
 * single mode they sit at the right and only apply and reset are wired. setData binds the panel to
 * a data filter, either directly or through a graph component, and registers it as that filter's
 * listener. apply and resetWhereClause push the combined clause, or null, first to the graph or
 * filter and then to each extra listener. ignoreDataEvents is raised during apply so the filter's
 * where-clause event does not rebuild the rows that were just applied.
 */
package com.ralnoro.analytics.eminer.visuals.tableeditor;

import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.graphics.silk.event.DataFilterListenerInterface;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.ComponentInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.ui.UIUtilities;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class TableEditorWherePanel extends JPanel implements ActionListener, DataFilterListenerInterface
{  
   private static final long serialVersionUID = -4825305031595841710L;
   /**
    * Button identifiers accepted by getButton.
    */
   public static final int ADD_BUTTON = 0;
   public static final int APPLY_BUTTON = 1;  
   public static final int EDIT_BUTTON = 2;
   public static final int REMOVE_BUTTON = 3; 
   public static final int RESET_BUTTON = 4;
  
   CenterWherePanel centerPanel = null;
   DataFilterReadInterface data = null;
   BaseComponentInterface graph = null;
   JScrollPane centerScrollPane;
   ButtonPanel buttons = null;
   /**
    * Extra targets for apply and reset; addListener admits only ComponentInterface or
    * DataFilterReadInterface objects, and the loops below cast on that basis.
    */
   Vector listeners = null;
   ResourceBundle rb = ResourceLoader.loadBundle("com.ralnoro.graphics.silk.ui.silk_ui_NLS");
   boolean ignoreDataEvents = false;
   /**
    * Last clause passed to apply, returned by retainWhereClause; resetWhereClause does not clear
    * it.
    */
   private String whereClause = null;
   private boolean isMultipleWhereClause = false;
   
   public TableEditorWherePanel(boolean isMultipleWhereClause)
   {
     super();
     
     this.isMultipleWhereClause = isMultipleWhereClause;
     centerPanel = new CenterWherePanel(rb, isMultipleWhereClause); 
     listeners = new Vector();
     setLayout(new BorderLayout());
     centerScrollPane = new JScrollPane(centerPanel);
     if (! isMultipleWhereClause)
     {
       // A single clause row never needs vertical scrolling.
       centerScrollPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_NEVER);
     }
    
     add("Center", centerScrollPane);
    
     buttons = new ButtonPanel(rb, isMultipleWhereClause);
     if (isMultipleWhereClause)
     {
      buttons.addButton.addActionListener(this);
      buttons.removeButton.addActionListener(this);
      buttons.editButton.addActionListener(this);
     }
     buttons.resetButton.addActionListener(this);
     buttons.applyButton.addActionListener(this);
    
     if (isMultipleWhereClause)
     {
       add("South", buttons);
     }
     else
     {
       add("East", buttons);
     }
    
     handleRemoveButtonEnable();
   }

   public TableEditorWherePanel()
   {
     this(false);
   }
   
   /**
    * Which identifiers resolve depends on the mode: only ADD and REMOVE in multiple mode, only
    * APPLY and RESET in single mode. Any other identifier, including EDIT_BUTTON, returns null.
    */
   public JButton getButton(int button)
   {
      JButton result = null;
      if (isMultipleWhereClause)
      {
         switch (button)
         {
            case ADD_BUTTON:
               result = buttons.addButton;
               break;
            case REMOVE_BUTTON:
               result = buttons.removeButton;
               break;
        }
      }
      else
      {
         switch (button)
         {
            case APPLY_BUTTON:
               result = buttons.applyButton;
               break;
             case RESET_BUTTON: 
               result = buttons.resetButton;
               break;
         }
      }
      
      return result;
   }
   
   public JPanel getButtonPanel()
   {
      return buttons;
   }
    
   /*
   * @return An indication if the Where Panel can be used.
   */
   public boolean setData(Object dataIn)
   {
      
      // A graph supplies its own filter; any other object is turned into a filter by
      // FilterFactory. If no filter results, false is returned and no listener is registered.
      if (dataIn instanceof BaseComponentInterface)
      {
         graph = (BaseComponentInterface)dataIn;
         data = graph.getFilter();
      }
      else
      {
         graph = null;
         data = FilterFactory.getDataSourceFilter(dataIn);
      }
        
      if (data == null)
      {
         return false;
      }
                  
      data.addDataFilterListener(this);

      centerPanel.setData(data);
      // A where clause already on the filter is loaded into the rows; otherwise, if no rows exist,
      // one empty row is shown.
      if (data.getWhereClause() != null && data.getWhereClause().length() > 0)
      {    
         centerPanel.setCustom(data.getWhereClause());
      }
      else if (centerPanel.clauses.size() == 0)
      {
         //no preset clauses, show one panel 
         centerPanel.addClause();
      }
      return true;
   }
   
   public void dataFilterChanged(DvrDataFilterEvent evt)
   {
      // event type 3: the where clause of the data filter changed
      if (!ignoreDataEvents && evt.type == 3 )
      {   
          setCustom(data.getWhereClause());
      }    
   }  
   
   /**
    * Every time the panel is shown, init rebuilds the rows from the filter's current clause,
    * discarding edits that were not applied.
    */
   public void setVisible(boolean aFlag)
   {
     if (aFlag)
     {
         init();
     }
     super.setVisible(aFlag);
   }  
   
   public void init()
   {  
     // clean up the existing clauses first
     centerPanel.removeAllClauses();
    
     // When the filter has no clause, init leaves no rows at all.
     if ((data != null) && (data.getWhereClause() != null) && (data.getWhereClause().length()>0))
     {
       centerPanel.setCustom(data.getWhereClause());
     }
     handleRemoveButtonEnable();
   }
    
   public boolean addListener(Object o)
   {
     if (o != null && (o instanceof ComponentInterface || o instanceof
        DataFilterReadInterface))
     {
        listeners.addElement(o);
        return true;
     }
     return false;
   }  
   
   public void actionPerformed(ActionEvent ae)
   {
      Object source = ae.getSource();
      if (source == buttons.addButton)
      { 
         centerPanel.addClause();         
         validate();
         centerPanel.validate();
         centerPanel.repaint();
      }
      else if (source == buttons.resetButton)
      {         
          resetWhereClause();         
      }      
      else if (source == buttons.removeButton)
      { 
        // Removal lists the current clauses as check boxes in a modal OK/Cancel dialog; choosing
        // Cancel returns without removing anything.
        String[] strs = centerPanel.getAllClauses(true);
        if (strs.length == 0)
        {
           return;
        }
        JCheckBox[] checks = new JCheckBox[strs.length];
        for (int i=0; i < strs.length; i++)
        {
          checks[i] = new JCheckBox(strs[i]);
        }
        
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        for (int i=0; i < checks.length; i++)
        {
          panel.add(checks[i]);
        }
        
        JOptionPane optionPane = new JOptionPane(panel,
           JOptionPane.QUESTION_MESSAGE,
           JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = optionPane.createDialog(this,
           ResourceLoader.getResourceString(rb,
           "WhereClausePanel.Choose_clauses_to_delete.txt",
           "Choose clauses to delete"));
       
        UIUtilities.center(dialog, UIUtilities.getParentFrame(this));
        dialog.setVisible(true);
       
        if (optionPane.getValue() != null && optionPane.getValue() instanceof
           Number && ((Number)optionPane.getValue()).intValue() != JOptionPane.OK_OPTION)   
        {
           return;
        }
       
       Vector selected = new Vector();
       for (int i=0; i < checks.length; i++)
       {
         if (checks[i].isSelected())
         {
           selected.addElement(new Integer(i));
         }
       }
     
       // Indexes are collected in ascending row order, matching the order of the strings returned
       // by getAllClauses.
       int[] indexes = new int[selected.size()];
       for (int j=0; j < indexes.length; j++)
       {
          indexes[j] = ((Integer)selected.elementAt(j)).intValue();
       }
       
       centerPanel.remove(indexes);
       validate();
       centerPanel.validate();
       centerPanel.repaint();
     }
     else if (source == buttons.editButton)
     {
        EditDialog dialog = new EditDialog(this, rb);
        dialog.setVisible(true);
     }
     else if (source == buttons.applyButton)
     {
       apply();
     }  
     // Runs after every button action so the remove button reflects the rows that are left.
     handleRemoveButtonEnable();
  }

  public void handleRemoveButtonEnable() 
  {  
    //enable removing only when a non-empty clause exists
    String[] strs = centerPanel.getAllClauses(false);
    if (strs != null)
    {
      boolean enable = false;
      for(int i = 0; i < strs.length; i++)
      {
        if (strs[i] != null && strs[i].trim().length() > 0)
        {
          enable = true;
          break;
        }
      }     
      // The remove button is touched only if the ButtonPanel created one.
      if  ((buttons.removeButton != null))
      {
        buttons.removeButton.setEnabled(enable);
      }
    }
  }    
  
  /**
   * Clears filtering by applying a null clause, preferring the graph over the bare filter, then on
   * every listener, and finally empties the rows. ignoreDataEvents is not raised here, so any
   * where-clause event from the filter reaches setCustom, which also clears the rows when the
   * clause is empty.
   */
  public void resetWhereClause()
  {
    if (graph != null)
    {
      graph.applyWhereClause(null, true);
    }
    else if (data != null)
    {
      data.applyWhereClause(null, true);
    }
    for (int i=0; i < listeners.size(); i++) 
    {
        Object o = listeners.elementAt(i);
        if (o instanceof ComponentInterface)           
        {
           ((ComponentInterface)o).applyWhereClause(null, true);
        }                       
        else
        {
          ((DataFilterReadInterface)o).applyWhereClause(null, true);
        }             
    }
    centerPanel.removeAllClauses();
    validate();
    centerPanel.validate();
    centerPanel.repaint(); 
    
  }
  
  /**
   * An empty combined clause is not applied, so apply cannot be used to clear a filter;
   * resetWhereClause does that.
   */
  public void apply()
  {
    String where = getWhereClause();
    
    if (VisualUtilities.isNullOrEmptyString(where))
    {
      return;
    }
    
    // Held true while the clause is pushed so dataFilterChanged ignores the event this very change
    // causes.
    ignoreDataEvents = true;
    if (graph != null)
    {         
       graph.applyWhereClause(where, true);
    }
    else if (data != null)
    {
       data.applyWhereClause(where, true);
    }
    for (int i=0; i < listeners.size(); i++) 
    {
       Object o = listeners.elementAt(i);
       if (o instanceof ComponentInterface)           
       {
          ((ComponentInterface)o).applyWhereClause(where, true);
       }                       
       else
       {
         ((DataFilterReadInterface)o).applyWhereClause(where, true);
       }       
    }
    
    centerPanel.setApplied();
    ignoreDataEvents = false;
    whereClause = where;
  }
  
  public String retainWhereClause()
  {
    return whereClause;
  }
  
  public String getWhereClause()
  {
    return centerPanel.getWhereClause();
  }

    /**
     * A null or empty clause removes all rows; any other clause is handed to the center panel to
     * rebuild its rows.
     */
    public void setCustom(String clause)
    {
      if (VisualUtilities.isNullOrEmptyString(clause))
      {
        centerPanel.removeAllClauses();
      }
      else
      {
        centerPanel.setCustom(clause);
      }
      
      validate();
      centerPanel.validate();
      centerPanel.repaint();
    }
}
