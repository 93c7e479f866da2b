/*
 * Holds one grid application template while it is edited: its name, grid options, required
 * resources, server options and the identities that use it, with new, edited and deleted flags
 * that the panel sets as it stores or removes the template. Each text setter turns null into "",
 * so only the meta id can be null, and it stays null until assigned. The meta id, new and deleted
 * setters are package-private, so only code in this package changes the storage state.
 */
package com.ralnoro.workspace.mgmt.visuals.customizers.grid;

import java.util.ArrayList;
import java.util.List;

public class GAOTemplate {

	private String m_metaId;
	private String m_name = "";
	private String m_gridOptions = "";
	private String m_requiredResources = "";
	private String m_sasOptions = "";
	/**
	 * getSelectedUsers hands out this list itself, so callers' changes alter the template;
	 * removeUser drops the first entry equal by BasicMetadataUser.equals.
	 */
	private final List<BasicMetadataUser> m_users = new ArrayList<BasicMetadataUser>();
	private boolean m_new;
	private boolean m_edited;
	private boolean m_deleted;

	/** @param isNew true for a template not yet stored */
	public GAOTemplate(boolean isNew) {
		m_new = isNew;
	}

	public String getMetaId() {
		return m_metaId;
	}

	void setMetaId(String id) {
		m_metaId = id;
	}

	public String getName() {
		return m_name;
	}

	public void setName(String name) {
		m_name = name == null ? "" : name;
	}

	public String getGridOptions() {
		return m_gridOptions;
	}

	public void setGridOptions(String options) {
		m_gridOptions = options == null ? "" : options;
	}

	public String getRequiredResources() {
		return m_requiredResources;
	}

	public void setRequiredResources(String resources) {
		m_requiredResources = resources == null ? "" : resources;
	}

	public String getSASOptions() {
		return m_sasOptions;
	}

	public void setSASOptions(String options) {
		m_sasOptions = options == null ? "" : options;
	}

	/** The identities that use the template (the list itself). */
	public List<BasicMetadataUser> getSelectedUsers() {
		return m_users;
	}

	public void addUser(BasicMetadataUser user) {
		m_users.add(user);
	}

	public void removeUser(BasicMetadataUser user) {
		m_users.remove(user);
	}

	public boolean isNew() {
		return m_new;
	}

	void setIsNew(boolean isNew) {
		m_new = isNew;
	}

	public boolean isEdited() {
		return m_edited;
	}

	public void setIsEdited(boolean edited) {
		m_edited = edited;
	}

	public boolean isDeleted() {
		return m_deleted;
	}

	void setIsDeleted(boolean deleted) {
		m_deleted = deleted;
	}

	/**
	 * Shows the name, so tables and combo boxes show it, and GaoMappingTableModel sorts its
	 * template column by it.
	 */
	public String toString() {
		return m_name;
	}
}
