/*
 * Extends a dual-list selector so that chosen machines can be pinned in its target list. Pinned
 * machines are kept in m_permTargets. The target renderer draws them disabled, the transfer action
 * drops them from the target selection with a warning before delegating, and
 * canTransferAllTargetItems refuses while any exist. setPermanentTarget pins a machine and also
 * moves it from the source model to the target model.
 */
package com.ralnoro.workspace.mgmt.visuals.customizers.iom;

import com.ralnoro.metadata.remote.Machine;
import com.ralnoro.swing.visuals.dualselector.DualListSelector;
import com.ralnoro.workspace.Workspace;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;

public class MachineListSelector extends DualListSelector {

	private static final long serialVersionUID = 1L;
	private List<Machine> m_permTargets = new Vector<Machine>();

	public MachineListSelector() {
		super();
		setTargetCellRenderer( new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;
			
			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				// The inherited call resets the enabled state from the list each time, so a
				// disabled look does not carry over to later rows that are not permanent.
				Component comp = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				Machine machine = (Machine)value;
				// permanent targets are shown disabled
				if(m_permTargets.contains(machine)) {
					comp.setEnabled(false);
				} 
				return comp;
			}
		});
		
	}
	
	@Override
	public void actionPerformed(ActionEvent event) {
		
		try {
			JList target = (JList) getTargetComponent();
			Machine machine;
			// keep only the selected targets that are not permanent
			List<String> machines = new Vector<String>();
			for (int i = 0; i < target.getSelectedIndices().length; i++) {
				machine = 
					(Machine) target.getModel().getElementAt(target.getSelectedIndices()[i]);
				if (!m_permTargets.contains(machine)) {
					machines.add(Integer.toString(target.getSelectedIndices()[i]));
				} else {
					JOptionPane.showMessageDialog(this.getTopLevelAncestor(), 
			               MessageFormat.format(IOMProperty.getDisplayString(
			            		0, 
			            		"MachineList.Error.PermanentTarget.Message.xmlKey.txt"), 
			            		machine.getName()), 
			            		IOMProperty.getDisplayString(0, 
			            				"MachineList.Error.PermanentTarget.Title.xmlKey.txt"), 
			            				JOptionPane.WARNING_MESSAGE);
				}
			}
			// The allowed row indices were gathered as strings and are parsed back here. Example:
			// rows 0, 2 and 3 selected with row 2 pinned give one warning and a new selection of 0
			// and 3.
			int indices[] = new int[machines.size()];
			for (int i = 0; i < machines.size(); i++) {
				indices[i] = Integer.parseInt(machines.get(i));
			}
			// The selection is narrowed before delegating, so the inherited action only sees rows
			// that are not permanent.
			target.setSelectedIndices(indices);
			super.actionPerformed(event);
		} catch (RemoteException ex) {
			Workspace.handleRemoteException(ex);
		}
	}
	
	public boolean canTransferAllTargetItems() {
		// A single pinned machine is enough to forbid moving all target items.
		if (m_permTargets.size() > 0) {
			return false;
		} 
		return true;
	}
	
    public List getPermanentTargets() {
        return m_permTargets;
    }
    
    public void setPermanentTarget(Machine machine) {
    	// The machine is appended even if it is already present. Both models are cast to
    	// DefaultListModel, so the inherited models must be of that type.
    	m_permTargets.add(machine);
		DefaultListModel source = (DefaultListModel) getModel();
		DefaultListModel target = (DefaultListModel) getTargetModel();
		if (!target.contains(machine)) {
			target.addElement(machine);
		}
		if (source.contains(machine)) {
			source.removeElement(machine);
		}
    }
}
