// Stand-in for the platform's remote file table model: the entries of the current folder (folders first), read by the concrete model and optionally filtered by type.
package com.ralnoro.swing.models.remotefileselector2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

import com.ralnoro.swing.models.remotefileselector2.rmi.RenameFileRmiInterface;

public abstract class AbstractRemoteFileModel extends AbstractTableModel implements RemoteFileModel2Interface {

	private static final long serialVersionUID = 1L;
	private static final String[] COLUMNS = { NAME_COLUMN, TYPE_COLUMN, SIZE_COLUMN, MODIFIED_DATE_COLUMN, ENGINE_COLUMN };
	private static final String[] HEADERS = { "Name", "Type", "Size", "Modified", "Engine" };

	private String location = "";
	private final List<RemoteFileMetadataInterface> nodes = new ArrayList<RemoteFileMetadataInterface>();
	private List<String> filterValues;
	private Exception lastError;
	/** names set through setValueAt on a model that cannot rename, shown until the next read */
	private final Map<RemoteFileMetadataInterface, String> shownNames = new IdentityHashMap<RemoteFileMetadataInterface, String>();

	protected AbstractRemoteFileModel() {
	}

	/** The entries of the folder at the location. */
	protected abstract List<? extends RemoteFileMetadataInterface> readFolder(String location) throws Exception;

	/** The type of an entry, used by the type filter and the type column. */
	protected String getType(RemoteFileMetadataInterface node) {
		if (node instanceof RemoteFileMetadata)
			return ((RemoteFileMetadata) node).getType();
		return node.isFolder() ? "Folder" : "";
	}

	public void setLocation(String location) {
		this.location = location == null ? "" : location;
		refresh();
	}

	public String getLocation() {
		return location;
	}


	public void setRefreshNeeded(boolean refreshNeeded) {
		if (refreshNeeded)
			refresh();
	}

	/** Only entries of these types are listed (folders always are); null lists everything. */
	public void setFilterValues(List filterValues) {
		this.filterValues = filterValues == null ? null : new ArrayList<String>(stringList(filterValues));
		refresh();
	}

	public List<String> getFilterValues() {
		return filterValues == null ? null : new ArrayList<String>(filterValues);
	}

	private static List<String> stringList(List<?> l) {
		List<String> out = new ArrayList<String>();
		for (Object o : l)
			out.add(String.valueOf(o));
		return out;
	}


	/** Reads the current folder again. */
	public void refresh() {
		nodes.clear();
		shownNames.clear();
		lastError = null;
		try {
			for (RemoteFileMetadataInterface n : readFolder(location))
				if (n.isFolder() || filterValues == null || filterValues.isEmpty() || filterValues.contains(getType(n)))
					nodes.add(n);
		} catch (Exception e) {
			lastError = e;
		}
		Collections.sort(nodes, new Comparator<RemoteFileMetadataInterface>() {
			public int compare(RemoteFileMetadataInterface a, RemoteFileMetadataInterface b) {
				if (a.isFolder() != b.isFolder())
					return a.isFolder() ? -1 : 1;
				return String.valueOf(a.getName()).compareToIgnoreCase(String.valueOf(b.getName()));
			}
		});
		fireTableDataChanged();
	}

	public boolean isFolderPopulated(RemoteFileMetadataInterface folder) {
		if (folder == null || !folder.isFolder())
			return false;
		try {
			return !readFolder(folder.getLocation()).isEmpty();
		} catch (Exception e) {
			return true;
		}
	}

	public boolean isExistingFileItem(String path, String itemName) {
		if (itemName == null)
			return false;
		try {
			for (RemoteFileMetadataInterface n : readFolder(path == null ? "" : path))
				if (!n.isFolder() && itemName.equals(n.getName()))
					return true;
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	public RemoteFileMetadataInterface getNodeAt(int index) {
		return nodes.get(index);
	}

	public int getColumnIndex(String columnName) {
		for (int i = 0; i < COLUMNS.length; i++)
			if (COLUMNS[i].equals(columnName))
				return i;
		return -1;
	}

	public int getRowCount() {
		return nodes.size();
	}

	public int getColumnCount() {
		return COLUMNS.length;
	}

	public String getColumnName(int column) {
		return HEADERS[column];
	}

	public Class<?> getColumnClass(int column) {
		return column == 2 ? Long.class : column == 3 ? Date.class : String.class;
	}

	public Object getValueAt(int row, int column) {
		RemoteFileMetadataInterface n = nodes.get(row);
		switch (column) {
		case 0:
			return shownNames.containsKey(n) ? shownNames.get(n) : n.getName();
		case 1:
			return getType(n);
		case 2:
			return n instanceof RemoteFileMetadata && ((RemoteFileMetadata) n).getSize() >= 0 ? Long.valueOf(((RemoteFileMetadata) n).getSize()) : null;
		case 3:
			return n instanceof RemoteFileMetadata ? ((RemoteFileMetadata) n).getModifiedDate() : null;
		default:
			return null;
		}
	}

	/** Only names can be edited, and only when the model can rename. */
	public boolean isCellEditable(int row, int column) {
		return column == 0 && this instanceof RenameFileRmiInterface;
	}

	/**
	 * Sets a new name: a model that can rename renames the entry and reads the folder again; any
	 * other model shows the new name until the folder is read again (the caller renames the object).
	 */
	public void setValueAt(Object value, int row, int column) {
		if (column != 0 || value == null)
			return;
		RemoteFileMetadataInterface n = nodes.get(row);
		if (value.toString().equals(getValueAt(row, 0)))
			return;
		if (this instanceof RenameFileRmiInterface) {
			((RenameFileRmiInterface) this).renameItem(n, value.toString());
			refresh();
		} else {
			shownNames.put(n, value.toString());
			fireTableCellUpdated(row, column);
		}
	}
}
