package com.ralnoro.analytics.eminer.visuals.dswizard;

import com.ralnoro.analytics.eminer.midtier.client.common.EMTable;
import com.ralnoro.analytics.eminer.midtier.client.common.EMTables;
import com.ralnoro.analytics.eminer.visuals.EMDialog;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * This class is to be used for having the user select a table.
 *
 */
public class OMRTableDialogWIP extends EMDialog {
	private static final long serialVersionUID = 1L;
	private OMRTableSelectorWIP m_selector;

	/**
	 * Create a dialog with the table selector panel.
	 *
	 * @param w - window that created the dialog (can be null)
	 * @param tables - tables to display in the dialog
	 * @return dialog with table selector
	 */
	public static OMRTableDialogWIP createTableDialog(Window w, EMTables tables) {
		// A null window, or one that is neither a JFrame nor a JDialog, gets an ownerless dialog.
		if (w != null) {
			if (w instanceof JFrame) {
				return new OMRTableDialogWIP((JFrame) w, tables);
			} else if( w instanceof JDialog) {
				return new OMRTableDialogWIP((JDialog) w, tables);
			}
		}
		
		return new OMRTableDialogWIP(tables);
	}
	
	public OMRTableDialogWIP(JDialog owner, EMTables tables){
		super(owner);
		setup(tables);
	}
	
	public OMRTableDialogWIP(JFrame owner, EMTables tables){
		super(owner);
		setup(tables);
	}
	
	public OMRTableDialogWIP(EMTables tables){
		super();
		setup(tables);
	}
	
	private void setup(EMTables tables){
		m_selector = new OMRTableSelectorWIP(tables);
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
	public EMTable getSelectedTable() {
		return m_selector.getSelectedTable();
	}

	protected String getHelpFile() {
		return "dswizoms_2";
	}

	/**
	 * With an empty table list OK acts as Cancel, so the no-selection error is never shown when
	 * there is nothing to select.
	 */
	protected void onOK(){
		if(m_selector.tableCount() > 0){
			super.onOK();
		} else {
			onCancel();
		}
	}
}
