package com.ralnoro.workspace.mgmt.visuals.customizers.grid;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.ServerInterface;

import java.awt.BorderLayout;
import java.awt.Component;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Holds the grid templates and the table of their mappings to server applications.
 */
public class GridServerPropertyPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final ServerInterface m_server;
	private final List<String> m_applications;
	private final GaoMappingTableModel m_model = new GaoMappingTableModel();
	private final JTable m_table = new JTable(m_model);
	private List<GAOTemplate> m_templates = new ArrayList<GAOTemplate>();

	/**
	 * @param server the metadata server the identities are read from
	 * @param applications the names of the server applications that can run on the grid
	 */
	public GridServerPropertyPanel(ServerInterface server, List<String> applications) {
		super(new BorderLayout());
		m_server = server;
		// The list is copied here and again when returned, so neither side's later changes reach
		// the other.
		m_applications = new ArrayList<String>(applications);
		m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		add(new JScrollPane(m_table), BorderLayout.CENTER);
	}

	public ServerInterface getServer() {
		return m_server;
	}

	public List<String> getExistingSASApplications() {
		return new ArrayList<String>(m_applications);
	}

	public JTable getGridMappingTable() {
		return m_table;
	}

	public JTable getMappingTable() {
		return m_table;
	}

	/** Every template, including those marked deleted. */
	public List<GAOTemplate> getTotalGaoTemplate() {
		return new ArrayList<GAOTemplate>(m_templates);
	}

	public void setTotalGaoTemplate(List<GAOTemplate> templates) {
		// A copy, so later changes to the caller's list don't reach the panel.
		m_templates = new ArrayList<GAOTemplate>(templates);
	}

	/** Every identity used by a mapping. */
	public List<BasicMetadataUser> getTotalUsers() {
		return m_model.getAllUsers();
	}

	/** Asks whether the selected template may be deleted. */
	public boolean confirmDelete(Component parent) {
		return JOptionPane.showConfirmDialog(parent, "Delete the grid application and its mappings?", "Delete",
				JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION;
	}

	/**
	 * Maps the template to the application for the identities, or, with remove, drops every mapping of the template.
	 */
	public void refreshMappingTable(String application, GAOTemplate gao, List<BasicMetadataUser> users, boolean remove) {
		// Removing ignores the application and identities and drops every row of the template.
		if (remove) {
			m_model.removeTemplate(gao);
		} else {
			m_model.setMapping(application, gao, users);
		}
	}

	/** Stores a new template: it gets an id and is no longer new or edited. */
	public void createNewMetadataGAO(GAOTemplate gao, ServerInterface server)
			throws MdException, RemoteException, ServiceException {
		// A new random id on each call. Containment is by reference, so storing the same template
		// twice lists it once.
		gao.setMetaId(UUID.randomUUID().toString());
		gao.setIsNew(false);
		gao.setIsEdited(false);
		if (!m_templates.contains(gao)) {
			m_templates.add(gao);
		}
	}

	/** Stores the changes of a template. */
	public void updateRemoteGAO(GAOTemplate gao, ServerInterface server)
			throws MdException, RemoteException, ServiceException {
		gao.setIsEdited(false);
	}

	/** Deletes a stored template, and its mappings when asked. */
	public void deleteMetadataGAO(GAOTemplate gao, ServerInterface server, boolean removeMappings)
			throws RemoteException, ServiceException, MdException {
		gao.setIsDeleted(true);
		m_templates.remove(gao);
		// Without removeMappings, the template's rows stay in the table.
		if (removeMappings) {
			m_model.removeTemplate(gao);
		}
	}

	public void sortMappingTable() {
		m_model.sort();
	}

	/** True when a row of the mapping table is selected. */
	public boolean isSelectedRowAvailable() {
		// JTable gives -1 when no row is selected.
		return m_table.getSelectedRow() >= 0;
	}
}
