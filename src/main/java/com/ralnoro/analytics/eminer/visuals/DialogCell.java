/*
 * Property-table cell whose editor is a DialogLauncher that opens a CustomEditor dialog. init
 * reads the control's options to decide whether the value is shown or typed, and which editor
 * class to load. preperformShowDialog may first show a message or an OK/Cancel prompt. showDialog
 * then creates the editor by reflection, runs it modally and, on status 1, writes the result to
 * the cell and the table model. m_cancel carries the outcome to the launcher's action event, which
 * then cancels or stops editing.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.controls.CustomControl;
import com.ralnoro.analytics.eminer.controls.DialogControl;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class DialogCell extends PropertyCell implements
        DialogLauncherCallback {

    /**
     * When true, the launcher's text stays editable and the typed text becomes the value on
     * action.
     */
    protected boolean allowTyping = false;

    /**
     * Set by showDialog to true when the editor was not confirmed, so the next action cancels
     * editing instead of committing.
     */
    protected boolean m_cancel = false;
    
    protected CustomEditor customEditor;

    protected Class dialogClass = null;

    protected DialogLauncher dialogLauncher;

    protected boolean showValue = false;

    protected CellTextField textField;
    
    /**
     * Once showDialogCaller sets this to true, nothing here resets it, so the prompt appears on
     * every later call for this cell.
     */
    protected boolean _showDialog = false;
    
    protected static final String SHOW_DIALOG = "showDialog";
    
    protected static final String DIALOG_TYPE = "dialogType";
    
    protected static final String DISPLAY_TEXT = "displayText";
    
    protected static final String DIALOGTYPE_MESSAGE = "Message";
    
    protected static final String DIALOGTYPE_CHOICE = "Choice";
    
    protected String _dialogType = DIALOGTYPE_MESSAGE;
    
    protected String _displayText;

    /**
     * Takes the typed text as the value when typing is allowed and the source is a text field,
     * then cancels or stops editing according to m_cancel.
     */
    public void actionPerformed(ActionEvent ae) {
        if (allowTyping) {
            if (ae.getSource() instanceof JTextField) {
                value = dialogLauncher.getText();
            }
        }

        if (m_cancel) {
            cancelCellEditing();
        } else {
            stopCellEditing();
        }
    }

    public void init() {
        handleFocus = false;
        dialogLauncher = new DialogLauncher(this);
        textField = new CellTextField();
        
        final String defaultDialog = "com.ralnoro.analytics.eminer.visuals.CustomEditor";
        String dialogClassName = defaultDialog;

        // Casts the control to CustomControl. The options "showValue" and "allowTyping" count only
        // when they equal "Y" exactly.
        CustomControl c = (CustomControl)propertyDescriptor.getControl();
        Map<String,String> mapOptions = c.getOptions();
        
        Object showValueObj = mapOptions.get("showValue");
        if (showValueObj != null) {
            showValue = ("Y".equals(showValueObj));
        } else {
            showValue = false;
        }
        Object allowTypingObj = mapOptions.get("allowTyping");
        if (allowTypingObj != null) {
            allowTyping = ("Y".equals((String) allowTypingObj));
        } else {
            allowTyping = false;
        }

        // A DialogControl overrides both option flags and supplies the name of the editor class.
        if (c instanceof DialogControl) {
            DialogControl dc = (DialogControl) c;

            dialogClassName = dc.getDialogClassName();
            showValue =  dc.isShowValueEnabled();
            allowTyping = dc.isTypingEnabled();
        } 

        // Falls back to the default CustomEditor class when the name is null or cannot be loaded.
        // If even that fails, the error is printed and dialogClass keeps its previous value.
        try {
            if (dialogClassName != null) {
                dialogClass = Class.forName(dialogClassName);
            } else {
                dialogClass = Class.forName(defaultDialog);
            }
        } catch (ClassNotFoundException e) {
            try {
                dialogClass = Class.forName(defaultDialog);
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }

        if (!allowTyping) {
            dialogLauncher.setEditable(false);
        }
        editorComponent = dialogLauncher;
        boolean editable = true;
        // A protected table model renders the value as plain text instead of through the launcher.
        if (tableModel != null && tableModel.isProtected()) {
            editable = false;
        }
        if (editable) {
            rendererComponent = dialogLauncher;
        } else {
            rendererComponent = textField;
        }

        dialogLauncher.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        if (allowTyping) {
                            if (ae.getSource() instanceof JTextField) {
                                value = dialogLauncher.getText();
                            }
                        }

                        if (m_cancel) {
                            cancelCellEditing();
                        } else {
                            stopCellEditing();
                        }
                    }
                });
    }

    public void setDialogClass(Class c) {
        dialogClass = c;
    }

    public void setValue(Object newValue) {
        // A null value is ignored, so the previous value stays.
        if (newValue == null) {
            return;
        }

        super.setValue(newValue);

        if (showValue) {
            textField.setText(newValue.toString());
            dialogLauncher.setText(newValue.toString());
        }
    }

    public void removeListeners() {
        if (dialogLauncher != null) {
            dialogLauncher.removeListeners();
        }
    }

    public void addListeners() {
        if (dialogLauncher != null) {
            dialogLauncher.addListeners();
        }
    }
    
    public void preperformShowDialog()
    {
    	   CustomControl c = (CustomControl)propertyDescriptor.getControl();
           Map<String,String> mapOptions = c.getOptions();
           
           showDialogCaller(mapOptions, propertyDescriptor.getDisplayName());
    }

	protected void showDialogCaller(Map<String, String> mapOptions, String title) throws HeadlessException {
       	// Both options are matched ignoring case: "y" turns the prompt on and "choice" selects
       	// OK/Cancel. Other values leave the current settings as they are.
       	Object showDialog = mapOptions.get(SHOW_DIALOG);
       	if(showDialog != null)
       	{
       		if(showDialog.toString().equalsIgnoreCase("Y"))
       		{
       			_showDialog = true;
       		}
       	}
       	
       	Object dialogType = mapOptions.get(DIALOG_TYPE);
       	if(dialogType != null)
       	{
       		if(dialogType.toString().equalsIgnoreCase("Choice"))
       		{
       			_dialogType = DIALOGTYPE_CHOICE;
       		}
       	}

       	Object displayText = mapOptions.get(DISPLAY_TEXT);
       	
       	if(displayText != null )
       	{
       		try
       		{
       			// displayText is looked up as a key in the descriptor's resource bundle. If the
       			// bundle or the key cannot be loaded, the raw option text is shown.
       			_displayText = ResourceBundle.getBundle(getPropertyDescriptor().getResourceName()).getString(displayText.toString());
       		}
       		catch(Exception e)
       		{	
       			_displayText = displayText.toString();
       		}
       	}
       	
       	if(_showDialog)
       	{
       		if(_dialogType.equalsIgnoreCase(DIALOGTYPE_MESSAGE))
       		{
       			JOptionPane.showMessageDialog(Main.window,_displayText,title,JOptionPane.PLAIN_MESSAGE);
       			showDialog();       			
       		}
       		else
       		{
       			int returnValue = JOptionPane.showConfirmDialog(Main.window,_displayText,title,JOptionPane.OK_CANCEL_OPTION);

       			// Pressing Cancel or closing the prompt skips the editor entirely.
       			if(returnValue != JOptionPane.OK_OPTION)
       				return;
       			
       			showDialog();
       		}
       	}
       	else
       	{
       		showDialog();
       	}
	}
    
    public void showDialog() {
        try {
            // Marked visible before the editor is created, and reset if the class cannot be
            // instantiated. Instantiation needs a public no-argument constructor and a
            // CustomEditor type.
            cellProxy.setDelegateDialogVisible(true);

            customEditor = (CustomEditor) dialogClass.newInstance();
        } catch (Throwable e) {
            e.printStackTrace();
            cellProxy.setDelegateDialogVisible(false);
            return;
        }

        customEditor.setModal(true);
        customEditor.setPropertyCell(this);
        customEditor.setValue(value);
        customEditor.setCellProxy(cellProxy);
        
        // Cleared before each run so that a cancel left over from an earlier edit does not apply.
        m_cancel = false;
                
        // The editor must also be an EMDialog for this cast to succeed.
        boolean success = EMDialog.showDialog((EMDialog) customEditor);
        
        if (!success) {
            cellProxy.setDelegateDialogVisible(false);
        }

        // Status 1 means the edit was confirmed: the new value goes into the cell, editing stops
        // and the model records it under propertyName. Any other status marks the edit as
        // cancelled.
        if (customEditor.getStatus() == 1) {
            value = customEditor.getValue();
            setValue(value);
            fireEditingStopped();
            tableModel.setPropertyValue(propertyName, value);
        } else {
        	m_cancel = true;
        }

        // Dropped after each run, so the next edit creates a new instance.
        customEditor = null;
    }

    public boolean isDialogVisible() {
        return cellProxy.isDelegateDialogVisible();
    }
}
