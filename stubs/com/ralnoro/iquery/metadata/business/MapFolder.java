// Stand-in for the platform's MapFolder: a folder of an information map that holds data items and subfolders.
package com.ralnoro.iquery.metadata.business;

import java.util.ArrayList;
import java.util.List;

public class MapFolder {
	private final MapFolder m_parent;

	private final String m_label;

	private String m_description;

	private final List<MapFolder> m_subfolders = new ArrayList<MapFolder>();

	private final List<BusinessItem> m_items = new ArrayList<BusinessItem>();

	MapFolder(MapFolder parent, String label) {
		m_parent = parent;
		m_label = label;
		if (parent != null) {
			parent.m_subfolders.add(this);
		}
	}

	public MapFolder getParent() {
		return m_parent;
	}

	public String getLabel() {
		return m_label;
	}

	public String getDescription() {
		return m_description;
	}

	public List<MapFolder> getSubfolders() {
		return m_subfolders;
	}

	/** The items of the given kind filed directly in this folder. */
	public <T> List<T> getItems(Class<T> type) {
		List<T> result = new ArrayList<T>();
		for (BusinessItem item : m_items) {
			if (type.isInstance(item)) {
				result.add(type.cast(item));
			}
		}
		return result;
	}

	void addItem(BusinessItem item) {
		m_items.add(item);
	}

	void removeItem(BusinessItem item) {
		m_items.remove(item);
		for (MapFolder folder : m_subfolders) {
			folder.removeItem(item);
		}
	}

	MapFolder findFolderOf(BusinessItem item) {
		if (m_items.contains(item)) {
			return this;
		}
		for (MapFolder folder : m_subfolders) {
			MapFolder found = folder.findFolderOf(item);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
