/*
 * Property-sheet cell that edits a PropertySubGroup through a modal SubgroupDialog. init builds
 * the launcher editor and looks up the dialog class. showDialog creates and shows the dialog and
 * records in m_cancel whether it was dismissed. The launcher's action listener reads m_cancel to
 * choose between cancelling and committing the cell edit.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.components.PropertyInfo;
import com.ralnoro.analytics.eminer.components.PropertySubGroup;
import com.ralnoro.analytics.eminer.visuals.subgroup.SubgroupDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JTextField;

public class SubGroupDialogCell extends DialogCell{
    /**
     * Set by showDialog when the dialog returns a status other than 1, and read by the action
     * listener to pick cancelCellEditing over stopCellEditing.
     */
    private  boolean m_cancel = false;
    private PropertyInfo _pinfo;
    public SubGroupDialogCell( PropertyInfo pinfo ){
        super();
        _pinfo = pinfo;
    }
    
    public void init()
    {
    	handleFocus = false;
    	dialogLauncher = new DialogLauncher(this);
    	textField = new CellTextField();
    	String defaultDialog = "com.ralnoro.analytics.eminer.visuals.subgroup.SubgroupDialog";
		String dialogClassName = defaultDialog;
    	try
		{
			dialogClass = Class.forName(dialogClassName);
		}
		catch(ClassNotFoundException e2)
		{
			// If both lookups fail, only a stack trace is printed and dialogClass is left as it
			// was.
			try
			{
				dialogClass = Class.forName(defaultDialog);
			}
			catch(Throwable ee2)
			{
				ee2.printStackTrace();
			}
		}
    	
    	if(!allowTyping)
    	{
    		dialogLauncher.setEditable(false);
    	}   
    	editorComponent = dialogLauncher;
    	boolean editable = true;
		// A protected table model makes the plain text field the renderer instead of the launcher.
		if (tableModel != null && tableModel.isProtected())
		{
			editable = false;
		}
		if(editable)
		{
			rendererComponent = dialogLauncher;
		}else
		{
			rendererComponent = textField;
		}
   	  	  	
		dialogLauncher.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					// Typed text is copied into value only when typing is allowed and the event
					// came from a text field.
					if (allowTyping && ae.getSource() instanceof JTextField)
					{
						value = dialogLauncher.getText();
					}
					if(m_cancel)
		    		{
		    			cancelCellEditing();
		    		}else
		    		{
		    			stopCellEditing();
		    		}
				}
			});
	
    }
    
	public void showDialog()
	{
		if( _pinfo instanceof PropertySubGroup ){
			
			try
			{
			// The delegate flag is raised before instantiation, so the failure path must lower it
			// again before returning.
			cellProxy.setDelegateDialogVisible(true);
			customEditor = (CustomEditor)dialogClass.newInstance();
			}
			catch(Throwable e)
			{
				e.printStackTrace();
				cellProxy.setDelegateDialogVisible(false);
				return;
			}
			customEditor.setModal(true);
			customEditor.setPropertyCell(this);
			
			customEditor.setValue(_pinfo);
			if(customEditor instanceof SubgroupDialog)
			{
				SubgroupDialog subgroupDlg = (SubgroupDialog)customEditor;
	    		subgroupDlg.setParentPropertySheetModel(tableModel);
	    		m_cancel = false;
				EMDialog.showDialog(subgroupDlg);
				// Any status other than 1 counts as a cancel; for example, status 0 sets m_cancel,
				// so the listener calls cancelCellEditing.
				if(subgroupDlg.getStatus() != 1)
					m_cancel = true;
    			cellProxy.setDelegateDialogVisible(false);
			}
			// Cleared after each showing, so the next call creates a fresh editor instance.
			customEditor = null;
		}
	}
	
	public void preperformShowDialog()
	{
		// For a PropertyInfo that is not a PropertySubGroup, showDialogCaller receives null
		// options and an empty title.
		Map mapOptions = null;
		String messageDlgTitle = "";
		if( _pinfo instanceof PropertySubGroup )
		{
			PropertySubGroup propSubgroup = (PropertySubGroup)_pinfo;
			mapOptions = propSubgroup.getOptions();
			messageDlgTitle = propSubgroup.getDisplayName();
		}
		showDialogCaller( mapOptions, messageDlgTitle );
	}
}
