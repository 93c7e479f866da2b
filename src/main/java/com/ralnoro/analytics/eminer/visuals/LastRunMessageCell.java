package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningServerException;

import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/** Custom cell that presents the text associated with a corresponding last run message exception.
 * Clicking its button presents a popup dialog with the complete message.
 */
public class LastRunMessageCell extends DialogCell {

	//our value.
	private String _message = "";
	private MiningServerException mse;

	@Override
	public void init() {
		// super.init must run first so dialogLauncher exists before it is used as the renderer.
		super.init();
		super.showValue = true;
		rendererComponent = dialogLauncher;
		// get the last run message
		Object message = properties.get(propertyName);
		// No message or a blank one hides the button, leaving _message empty so showDialog has
		// nothing to show.
		if( message == null ){
			dialogLauncher.button.setVisible(false);
			return;
		}
		String s = message.toString();
		if( s.trim().equals("")){
			dialogLauncher.button.setVisible(false);
			return;
		}
		dialogLauncher.button.setVisible(true);
		//create a lasterror message string.;
		ResourceBundle rb = Main._products.getPropertyBundle(Main.clientLocale, true);		
		mse = new MiningServerException(s,rb);
		// _message holds the localized text; setValue shows it instead of the raw value it is
		// given.
		_message=mse.getLocalizedMessage();
	}
	
	@Override
	public void setValue(Object value) {
		if( value == null){
			super.setValue(value);
			return;
		}
		String s = value.toString();
		if( s.trim().equals("")){
			// A single space is passed rather than the blank value itself.
			super.setValue(" ");
			return;
		}
		// Line breaks become spaces so the whole message fits on one row of the cell.
		s= _message.replaceAll("\\n"," "); //$NON-NLS-1$ //$NON-NLS-2$
		super.setValue(s);
	}
	
	/**
	 * Shows the full message in an error dialog.
	 *  
	 */
	@Override
	public void showDialog() {
		// Messages of 80 characters or more are wrapped at 80 for the dialog; _message itself is
		// replaced, so the wrapped form persists.
		if( _message.length() >= 80 ){
			_message = VisualUtilities.wordwrap(_message, 80);
		}
		JOptionPane.showMessageDialog(Main.window, _message,RB
				.getString("properties.common.lastrunmsg.txt"), JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
		// Editing ends once the dialog closes so the cell returns to rendering.
		cancelCellEditing();
	}

}
