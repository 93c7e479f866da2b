/*
 * A table model listing which grid application template is mapped to which server application, and
 * for which identities. m_dataMap is the source: each template has a list of single-entry maps
 * from an application name to its identity list. m_rows is derived from it and is rebuilt and
 * sorted after each setMapping or removeTemplate, and every sort tells the table to redraw. The
 * three columns show the application, the template, and the identities as comma-separated text.
 */
package com.ralnoro.workspace.mgmt.visuals.customizers.grid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

public class GaoMappingTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private static final String[] COLUMNS = { "Application", "Grid application", "Identities" };

	/**
	 * GAOTemplate does not override equals, so keys are matched by object: two template objects
	 * with the same name are separate keys.
	 */
	private final HashMap<GAOTemplate, List<HashMap<String, List<BasicMetadataUser>>>> m_dataMap = new HashMap<GAOTemplate, List<HashMap<String, List<BasicMetadataUser>>>>();
	/** The rows: application name, template, identities. */
	private final List<Object[]> m_rows = new ArrayList<Object[]>();

	/** The mappings by template; each list entry maps an application name to its identities. */
	public HashMap<GAOTemplate, List<HashMap<String, List<BasicMetadataUser>>>> getDataMap() {
		// The map itself is returned; changes made through it show in the rows only after the next
		// setMapping or removeTemplate.
		return m_dataMap;
	}

	/** The identities mapped for the template of that name in the application; an empty list when there is no such mapping. */
	public List<BasicMetadataUser> getUserListFromLocalTemplate(String gaoName, String appName,
			HashMap<GAOTemplate, List<HashMap<String, List<BasicMetadataUser>>>> dataMap) {
		List<BasicMetadataUser> users = new ArrayList<BasicMetadataUser>();
		for (Map.Entry<GAOTemplate, List<HashMap<String, List<BasicMetadataUser>>>> e : dataMap.entrySet()) {
			// Templates are matched by name, so the identities of every template with that name
			// and every mapping of the application are merged into one list.
			if (!e.getKey().getName().equals(gaoName)) {
				continue;
			}
			for (HashMap<String, List<BasicMetadataUser>> mapping : e.getValue()) {
				List<BasicMetadataUser> mapped = mapping.get(appName);
				if (mapped != null) {
					users.addAll(mapped);
				}
			}
		}
		return users;
	}

	/** Maps the template to the application for the identities, replacing an earlier mapping of the two. */
	void setMapping(String appName, GAOTemplate gao, List<BasicMetadataUser> users) {
		// Removing the earlier mapping first keeps at most one mapping for each application and
		// template pair; the users are copied, so later changes to the caller's list do not show.
		removeMapping(appName, gao);
		List<HashMap<String, List<BasicMetadataUser>>> mappings = m_dataMap.get(gao);
		if (mappings == null) {
			mappings = new ArrayList<HashMap<String, List<BasicMetadataUser>>>();
			m_dataMap.put(gao, mappings);
		}
		HashMap<String, List<BasicMetadataUser>> mapping = new HashMap<String, List<BasicMetadataUser>>();
		mapping.put(appName, new ArrayList<BasicMetadataUser>(users));
		mappings.add(mapping);
		rebuildRows();
	}

	private void removeMapping(String appName, GAOTemplate gao) {
		List<HashMap<String, List<BasicMetadataUser>>> mappings = m_dataMap.get(gao);
		if (mappings != null) {
			// Walking backwards keeps removals from shifting the entries still to be checked.
			for (int i = mappings.size() - 1; i >= 0; i--) {
				if (mappings.get(i).containsKey(appName)) {
					mappings.remove(i);
				}
			}
		}
	}

	/** Removes every mapping of the template. */
	void removeTemplate(GAOTemplate gao) {
		m_dataMap.remove(gao);
		rebuildRows();
	}

	/** Every identity that appears in a mapping, once. */
	List<BasicMetadataUser> getAllUsers() {
		List<BasicMetadataUser> all = new ArrayList<BasicMetadataUser>();
		for (List<HashMap<String, List<BasicMetadataUser>>> mappings : m_dataMap.values()) {
			for (HashMap<String, List<BasicMetadataUser>> mapping : mappings) {
				for (List<BasicMetadataUser> users : mapping.values()) {
					for (BasicMetadataUser u : users) {
						// contains uses BasicMetadataUser.equals, so users with the same id appear
						// once, in the order first met.
						if (!all.contains(u)) {
							all.add(u);
						}
					}
				}
			}
		}
		return all;
	}

	private void rebuildRows() {
		m_rows.clear();
		for (Map.Entry<GAOTemplate, List<HashMap<String, List<BasicMetadataUser>>>> e : m_dataMap.entrySet()) {
			for (HashMap<String, List<BasicMetadataUser>> mapping : e.getValue()) {
				for (Map.Entry<String, List<BasicMetadataUser>> m : mapping.entrySet()) {
					// One row per mapping, e.g. a template mapped to two applications gives two
					// rows.
					m_rows.add(new Object[] { m.getKey(), e.getKey(), m.getValue() });
				}
			}
		}
		sort();
	}

	/** Orders the rows by application, then template name. */
	void sort() {
		Collections.sort(m_rows, new Comparator<Object[]>() {
			public int compare(Object[] a, Object[] b) {
				// Rows compare by application name, then by the template's text (its name), both
				// ignoring case, e.g. "batch" sorts before "Connect".
				int c = a[0].toString().compareToIgnoreCase(b[0].toString());
				return c != 0 ? c : a[1].toString().compareToIgnoreCase(b[1].toString());
			}
		});
		// The event is fired even when sort is called on its own, so the table redraws after any
		// reordering.
		fireTableDataChanged();
	}

	public int getRowCount() {
		return m_rows.size();
	}

	public int getColumnCount() {
		return COLUMNS.length;
	}

	public String getColumnName(int column) {
		return COLUMNS[column];
	}

	public Object getValueAt(int row, int column) {
		Object value = m_rows.get(row)[column];
		if (value instanceof List) {
			StringBuilder text = new StringBuilder();
			for (Object u : (List<?>) value) {
				// The users' text is joined with ", ", e.g. "admin, ops"; an empty list gives "".
				text.append(text.length() > 0 ? ", " : "").append(u);
			}
			return text.toString();
		}
		return value;
	}
}
