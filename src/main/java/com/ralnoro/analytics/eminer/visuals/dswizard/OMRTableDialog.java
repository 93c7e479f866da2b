package com.ralnoro.analytics.eminer.visuals.dswizard;

import com.ralnoro.analytics.eminer.Table;
import com.ralnoro.analytics.eminer.visuals.EMDialog;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * This class is to be used for having the user select a table (or <I>dataset</I>).
 *
 */
public class OMRTableDialog extends EMDialog {
	private OMRTableSelector m_selector;

	/**
	 * Create a dialog with the table selector panel.
	 *
	 * @param w - window that created the dialog (can be null)
	 * @param tables - tables to display in the dialog
	 * @return dialog with table selector
	 */
	public static OMRTableDialog createTableDialog(Window w, Table[] tables) {
		// A null window, or one that is neither a JFrame nor a JDialog, gets an ownerless dialog.
		if (w != null) {
			if (w instanceof JFrame) {
				return new OMRTableDialog((JFrame) w, tables);
			} else if( w instanceof JDialog) {
				return new OMRTableDialog((JDialog) w, tables);
			}
		}
		
		return new OMRTableDialog(tables);
	}
	
	public OMRTableDialog(JDialog owner, Table[] tables){
		super(owner);
		setup(tables);
	}
	
	public OMRTableDialog(JFrame owner, Table[] tables){
		super(owner);
		setup(tables);
	}
	
	public OMRTableDialog(Table[] tables){
		super();
		setup(tables);
	}
	
	private void setup(Table[] tables){
		m_selector = new OMRTableSelector(tables);
		getContentPane().add(m_selector, BorderLayout.CENTER);
		setSize(400, 400);
		setTitle(RB.getString("titles.omstablesel.txt"));
	}

	/**
	 * On save, refuses to proceed and shows an error while no row is selected; loading from the
	 * model always succeeds.
	 */
	protected boolean doDataExchange(boolean saveToModel) {
		if (saveToModel == true) {
			if (m_selector.getSelectedTable() == null) {
				JOptionPane.showMessageDialog(this,
											  RB.getString("messages.datasource.mustSelectTable.txt"),
											  RB.getString("messages.datasource.noTableSelected.txt"),
											  JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		
		return true;
	}

	/** Get the table the user selected */
	public Table getSelectedTable() {
		return m_selector.getSelectedTable();
	}

	protected String getHelpFile() {
		return "dswizoms_2";
	}

	/**
	 * With no tables at all there is nothing to choose, so OK acts as Cancel instead of running
	 * the selection check.
	 */
	protected void onOK(){
		if(m_selector.tableCount() > 0){
			super.onOK();
		} else {
			onCancel();
		}
	}
}
