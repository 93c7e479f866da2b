/*
 * Acts as both the table cell editor and the renderer for a property sheet, and delegates each
 * cell to a PropertyCell that is built afresh on every call. For each render or edit request it
 * picks a delegate by column and row kind, sets it up with this proxy and fills in the value. It
 * then colours the returned component by group, subgroup, view or editability state. The delegate,
 * row info and descriptor from the last request are held in fields, so later editor calls such as
 * stopCellEditing reach whichever cell was built most recently. Editor listeners live in one list,
 * and the delegate fires through this proxy to reach them.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.components.DefaultPropertyView;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.components.PropertyGroup;
import com.ralnoro.analytics.eminer.components.PropertyInfo;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;
import com.ralnoro.analytics.eminer.components.PropertySubGroup;
import com.ralnoro.analytics.eminer.visuals.subgroup.SubgroupDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.MessageFormat;
import java.util.EventObject;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class PropertyCellProxy implements TableCellEditor, TableCellRenderer {

    public static final Color groupColor = Color.gray;
    public static final Color groupColorSelected = Color.black;
    public static final Color lightGray = new Color(220, 220, 230);
    
    public static final Color nonEditable = new Color(211, 211, 211);
    
    public static final Color selectedEditableLight = new Color(204, 204, 232);

    public static final Color selectedLight = new Color(153, 153, 204);
    
    public static final Color selectedLightOverLightGray = new Color(162, 162, 213);

    /**
     * Created on the first notification and reused for every later one; its source is this proxy.
     */
    protected transient ChangeEvent changeEvent = null;
    protected int clickCountToStart = 1;
    /**
     * Replaced on every render and edit call, so it refers to the cell built most recently.
     */
    protected PropertyCell delegate;
    
    protected EventListenerList listenerList = new EventListenerList();
    
    private PropertyDescriptor propertyDescriptor = null;
    private PropertySheetModel tableModel = null;
    /**
     * Row info from the latest getDelegate call; the renderer reads it to check whether a subgroup
     * is enabled.
     */
    private PropertyInfo pinfo;

    private boolean isDelegateDialogVisible = false;
    
    public PropertyCellProxy(PropertySheetModel tm) {
	tableModel = tm;
    }

    public void addCellEditorListener(CellEditorListener l) {
	listenerList.add(CellEditorListener.class, l);
    }
    
    public void removeCellEditorListeners()
    {
        // The listener array holds class and listener pairs in sequence, so the loop steps by two
        // from the last pair; EventListenerList replaces its array on removal, so the snapshot
        // being walked stays intact.
        Object[] listeners = listenerList.getListenerList();
        
        for (int i = listeners.length - 2; i >= 0; i -= 2) 
	{
            if (listeners[i] == CellEditorListener.class) 
	    {
                CellEditorListener cel =(CellEditorListener) listeners[i+1];
               listenerList.remove(CellEditorListener.class, cel);
               removeCellEditorListener( cel);
	    }
	}
    }

    public void cancelCellEditing() {
	if (delegate != null)
	    delegate.cancelCellEditing();
    }

    protected void fireEditingCanceled() {
	Object[] listeners = listenerList.getListenerList();
	// Walks the pairs from last to first, so the most recently added listeners are notified first.
	for (int i = listeners.length - 2; i >= 0; i -= 2)
	    if (listeners[i] == CellEditorListener.class) {
		if (changeEvent == null)
		    changeEvent = new ChangeEvent(this);
		((CellEditorListener) listeners[i + 1]).editingCanceled(changeEvent);
	    }
    }

    protected void fireEditingStopped() {
	Object[] listeners = listenerList.getListenerList();
	for (int i = listeners.length - 2; i >= 0; i -= 2)
	    if (listeners[i] == CellEditorListener.class) {
		if (changeEvent == null) {
		    changeEvent = new ChangeEvent(this);
		}
		((CellEditorListener) listeners[i + 1]).editingStopped(changeEvent);
	    }
    }

    public Object getCellEditorValue() {
	if (delegate != null)
	    return delegate.getCellEditorValue();
	return null;
    }

    // Picks the cell implementation for the row and column, then sets it up.
    private PropertyCell getDelegate(int row, int col, JTable table) {

	PropertySheetModel tm = (PropertySheetModel) table.getModel();
	// Columns 0 and 1 get a label; column 2 and higher use the class the model names for the row,
	// which must extend PropertyCell and have a no-argument constructor.
	if (col == 0) {
	    delegate = new LabelCell();

	} else if (col == 1)
	    delegate = new LabelCell();
	else {
	    String rendererName = tm.getRenderer(row);

	    Class c;
	    if (rendererName != null) {
		c = null;
		try {
		    c = Class.forName(rendererName);
		    delegate = (PropertyCell) c.newInstance();
		} catch (ClassCastException e1) {
		    delegate = new TextCell();
		} catch (Throwable e) {
		    delegate = new TextCell();
		}
	    } else
		delegate = new TextCell();
	}

	// The row kind overrides the column choice: group and view rows get labels, and subgroup rows
	// get a label in column 1 and a dialog cell in column 2. Only plain property rows set
	// propertyDescriptor.
	pinfo = tableModel.getPropertyInfo(row);
	propertyDescriptor = null;
	if (pinfo instanceof PropertyGroup) {
	    delegate = new LabelCell();

	} else if (pinfo instanceof DefaultPropertyView) {
	    delegate = new LabelCell();
	} else if (pinfo instanceof PropertySubGroup) {
	    if (col == 1) {
		delegate = new LabelCell();
	    } else if (col == 2) {
		SubGroupDialogCell dlgCell = new SubGroupDialogCell(pinfo);
		dlgCell.setDialogClass(SubgroupDialog.class);
		delegate = dlgCell;
	    }
	} else
	    propertyDescriptor = (PropertyDescriptor) pinfo;

	// setup must come before init so that subclasses can read the model and descriptor while
	// building components; postinit comes last so that focus hooks attach to the finished editor.
	delegate.setup(this);
	delegate.init();
	Component c = delegate.getRendererComponent();
	if (pinfo != null && c instanceof JComponent) {
		String desc = pinfo.getDescription();
		String dname = pinfo.getDisplayName(); 
		if (desc != null) {
			
			// Long descriptions cap the tooltip width: 60 characters gives a width of 300, while
			// 20 characters uses 100%. Only column 1 shows the description; other columns are
			// cleared here.
			int len = desc.length();
			String maxwidth = "100%";
			if (len > 50) {
				maxwidth="300";
			}
			
			if (col ==1 && tm.isToolTipsEnabled()) {
				((JComponent) c).setToolTipText(MessageFormat.format(PropertyCell.TOOLTIP_TEMPLATE, dname, desc, maxwidth));
			}
			else {
				((JComponent) c).setToolTipText(null);
			}
		}
	}
	delegate.postinit();
	return delegate;
    }

    public PropertyDescriptor getPropertyDescriptor() {
	return propertyDescriptor;
    }

    public Component getTableCellEditorComponent(JTable table, final Object value, boolean isSelected, int row, int col) {

	delegate = getDelegate(row, col, table);
	delegate.setValue(value);
	Component c = delegate.getEditorComponent();

	// Read-only properties show the non-editable grey unless the row is selected.
	if (propertyDescriptor != null && !propertyDescriptor.isUpdateAllowed() && c != null) {
	     c.setBackground(isSelected ? selectedLight : nonEditable);
	}
	
	
	if (c instanceof JTextField)
	{
	 final JTextField tf=(JTextField)c;  
	 // Deferred to the event queue so that it runs after the table has installed the field,
	 // leaving the existing text selected so that typing replaces it.
	 SwingUtilities.invokeLater(new Runnable() {
	   public void run()
	   {
	       
	          tf.selectAll();
	   }});
	}
	return c;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {

	delegate = getDelegate(row, col, table);
	delegate.setValue(value, isSelected);
	Component c = delegate.getRendererComponent();
	// Column 0 is the grouping gutter: view rows use the delegate's label on grey, group rows get
	// a renderer built from their expanded state, and other rows get one built from
	// groupPlacement.
	if (col == 0) {

	    if (tableModel.isViewRow(row)) {
		if (c != null)
		    c.setBackground(groupColor);
		return c;
	    } else if (tableModel.isGroupRow(row))
		return new GroupRenderer(tableModel.isExpanded(tableModel.getPropertyName(row)));
	    else {
		int i = tableModel.groupPlacement(row);
		return new GroupColumnRenderer(i);
	    }
	}

	// Group rows are grey, or black when selected, with white label text in column 1.
	if (tableModel.isGroupRow(row)) {
	    if (col == 1 && c != null)
		c.setForeground(Color.white);
	    if (c != null)
		c.setBackground(isSelected ? groupColorSelected : groupColor);
	}

	else if (tableModel.isSubGroupRow(row) && pinfo != null && c != null) {
	    // Enabled subgroups show a grey label column and a white value column, while disabled ones
	    // are grey throughout; the cast relies on getDelegate having just stored this row's info.
	    if (((PropertySubGroup) pinfo).isEnabled()) {
		if (col == 1) {
		    c.setBackground(isSelected ? selectedLight : nonEditable);
		} else
		    c.setBackground(isSelected ? selectedLight : Color.white);
	    } else
		c.setBackground(isSelected ? selectedLight : nonEditable);
	} else if (tableModel.isViewRow(row) && pinfo != null && c != null) {
	    c.setFont(new Font("Ariel", Font.BOLD, 15));
	    c.setBackground(groupColor);
	} else if (tableModel.isSubGroupRow(row)) {
	} else if (col == 1) {
	    if (propertyDescriptor != null && propertyDescriptor.isUpdateAllowed()  && c != null)
    		c.setBackground( isSelected ? selectedLight : nonEditable);
    	else if (c != null)
    	   c.setBackground(isSelected ? selectedLight : nonEditable);
	}
	else {
		// In the value column, read-only properties are grey; editable ones keep the delegate's
		// own background unless selected.
		if (propertyDescriptor != null && !propertyDescriptor.isUpdateAllowed() && c != null) {
		    c.setBackground(isSelected ? selectedLight : nonEditable);
		}
		else if (isSelected && c != null) {
	           c.setBackground(selectedEditableLight);
		}
	}
	
	
	PropertySheetModel tm = (PropertySheetModel) table.getModel();
	// When tooltips are enabled, the value column shows its own text with an empty name; blank
	// text, or a component that is neither a text field nor a launcher, returns before any tooltip
	// is set.
	if (col == 2 && tm.isToolTipsEnabled()) {
		String val = "";
		if (c instanceof CellTextField) {
			val = ((CellTextField)c).getText();
		}
		else if (c instanceof DialogLauncher) {
			val = ((DialogLauncher)c).getText();
		}
		if (val == null || VisualUtilities.isNullOrEmptyString(val.trim())) {
			return c;
		}
		
		int len = val.length();
		String maxwidth = "100%";
		// Uses the same 50-character rule as the description tooltip: 51 characters or more caps
		// the width at 300.
		if (len > 50) {
			maxwidth="300";
		}
		((JComponent) c).setToolTipText(MessageFormat.format(PropertyCell.TOOLTIP_TEMPLATE, "", val, maxwidth));
	}

	return c;
    }

    public PropertySheetModel getTableModel() {
	return tableModel;
    }

    public boolean isCellEditable(EventObject anEvent) {
	if (delegate != null)
	    return delegate.isCellEditable(anEvent);
	return true;
    }

    public void removeCellEditorListener(CellEditorListener l) {
	listenerList.remove(CellEditorListener.class, l);
    }

    public boolean shouldSelectCell(EventObject anEvent) {
	if (delegate != null)
	    return delegate.shouldSelectCell(anEvent);
	return true;
    }

    public boolean startCellEditing(EventObject anEvent) {
	if (delegate != null)
	    return delegate.startCellEditing(anEvent);
	return true;
    }

    public boolean stopCellEditing() {
	if (delegate != null)
	    return delegate.stopCellEditing();
	return true;
    }

    public void dispose(){
	
	if (delegate!=null){
	    delegate.dispose();
	    delegate=null;
	}
	// After this the proxy must not be used again, because adding or firing listeners would
	// dereference the null list.
	listenerList = null;
	changeEvent = null;
    }

	public boolean isDelegateDialogVisible() {
		return isDelegateDialogVisible;
	}

	public void setDelegateDialogVisible(boolean isDelegateDialogVisible) {
		this.isDelegateDialogVisible = isDelegateDialogVisible;
	}
}
