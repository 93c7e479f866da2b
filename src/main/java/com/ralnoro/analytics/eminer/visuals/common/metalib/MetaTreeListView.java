/*
 * Shows a meta library as a tree and, beside it, a table of whatever is selected in the tree.
 * MetaTreeModel builds the tree: the meta library is the root, the filtered libraries are its
 * children, and in the explorer each library's catalogs sit under it. Provider is handed to
 * TreeListView and turns a selected tree object into a table model: the root gives a
 * MetaLibraryTableModel, a library or catalog gives a MemberTableModel. The tree model and the
 * provider each keep a copy of the library filter, so setLibraryFilter updates both before
 * reloading. Each refresh method ends with updateTable, which rebuilds the table for the current
 * tree selection.
 */
package com.ralnoro.analytics.eminer.visuals.common.metalib;

import com.ralnoro.analytics.eminer.exception.MetadataReadException;
import com.ralnoro.analytics.eminer.metalib.Catalog;
import com.ralnoro.analytics.eminer.metalib.CatalogEntry;
import com.ralnoro.analytics.eminer.metalib.Library;
import com.ralnoro.analytics.eminer.metalib.MetaLibrary;
import com.ralnoro.analytics.eminer.metalib.SASFile;
import com.ralnoro.analytics.eminer.metalib.Table;
import com.ralnoro.analytics.eminer.util.Filter;
import com.ralnoro.analytics.eminer.visuals.common.TableModelProvider;
import com.ralnoro.analytics.eminer.visuals.common.TreeListView;
import com.ralnoro.analytics.spkviewer.visuals.ImageLoader;

import java.awt.Component;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * The explorer of libraries: the tree shows the meta library, its libraries and their
 * catalogs; the table lists the content of the tree's selection (the libraries, the members of a
 * library, or the entries of a catalog). Filters pick the libraries, members and catalog entries
 * shown. "Show details" adds the size and dates of the members to the table.
 */
public class MetaTreeListView extends TreeListView {

	private static final long serialVersionUID = 1L;
	private static final Logger logger = Logger.getLogger(MetaTreeListView.class);

	/**
	 * The root and a closed library use the same image; only an expanded or selected library
	 * switches to the open cabinet.
	 */
	private static final ImageIcon ICON_ROOT = new ImageIcon(ImageLoader.getIcon("FilingCabinet.gif", 16));
	private static final ImageIcon ICON_LIBRARY = new ImageIcon(ImageLoader.getIcon("FilingCabinet.gif", 16));
	private static final ImageIcon ICON_LIBRARY_OPEN = new ImageIcon(ImageLoader.getIcon("FilingCabinetOpen.gif", 16));
	private static final ImageIcon ICON_DATASET = new ImageIcon(ImageLoader.getIcon("DataSet.gif", 16));
	private static final ImageIcon ICON_VIEW = new ImageIcon(ImageLoader.getIcon("DataSetView.gif", 16));
	private static final ImageIcon ICON_CATALOG = new ImageIcon(ImageLoader.getIcon("Catalog.gif", 16));
	private static final ImageIcon ICON_ENTRY = new ImageIcon(ImageLoader.getIcon("Document.gif", 16));

	private final MetaLibrary _metalib;
	private final MetaTreeModel _treeModel;
	private final Provider _provider;

	/**
	 * The tree model and the provider share one meta library. The renderers are installed before
	 * the root is selected, so the first table is drawn with them.
	 */
	private MetaTreeListView(MetaTreeModel model, Provider provider) {
		super(new JTree(model), new JTable(), provider);
		_treeModel = model;
		_provider = provider;
		_metalib = model._metalib;
		getTree().setCellRenderer(new TreeRenderer());
		getTree().setRootVisible(true);
		getTree().setShowsRootHandles(true);
		getTable().setDefaultRenderer(Object.class, new TableRenderer());
		getTable().setAutoCreateRowSorter(true);
		getTree().setSelectionPath(new TreePath(model.getRoot()));
	}

	/**
	 * The explorer view: libraries and catalogs in the tree, and every member kind in the table.
	 *
	 * @param metalib the libraries to show
	 * @param libraryFilter picks the libraries shown; null shows all
	 * @param memberFilter picks the members shown; null shows all
	 * @param entryFilter picks the catalog entries shown; null shows all
	 */
	public static MetaTreeListView createTreeListView(MetaLibrary metalib, Filter libraryFilter,
			Filter memberFilter, Filter entryFilter) {
		// The explorer tree has catalogs under its libraries (withCatalogs true).
		MetaTreeModel model = new MetaTreeModel(metalib, libraryFilter, true);
		return new MetaTreeListView(model, new Provider(metalib, libraryFilter, memberFilter, entryFilter));
	}

	/**
	 * The table selector: libraries in the tree and the tables of the selected library in the
	 * table.
	 */
	public static MetaTreeListView createTableSelector(MetaLibrary metalib, Filter memberFilter, Filter libraryFilter) {
		// The member filter comes before the library filter here, which is the reverse of
		// createTreeListView's order.
		return createTableSelector(metalib, memberFilter, libraryFilter, false);
	}

	/**
	 * The table selector; with showOnlyLibrary the table lists only libraries, so a library is
	 * picked rather than a table.
	 */
	public static MetaTreeListView createTableSelector(MetaLibrary metalib, Filter memberFilter, Filter libraryFilter,
			boolean showOnlyLibrary) {
		// Without catalogs, libraries are leaves. Selecting one shows its members, and no entry
		// filter is needed.
		MetaTreeModel model = new MetaTreeModel(metalib, libraryFilter, false);
		Provider provider = new Provider(metalib, libraryFilter, memberFilter, null);
		// With this flag, the provider returns a table model for the root only.
		provider._onlyLibraries = showOnlyLibrary;
		return new MetaTreeListView(model, provider);
	}

	/**
	 * Sets the filter of the libraries shown. With refresh the libraries are read again from the
	 * server first.
	 */
	public void setLibraryFilter(Filter filter, boolean refresh) {
		// A failed server read is logged only. The new filter is still applied to the libraries
		// already known.
		if (refresh) {
			try {
				_metalib.refresh();
			} catch (MetadataReadException e) {
				logger.error(e.getMessage(), e);
			}
		}
		// Both copies must change together: the tree model's copy filters the tree, and the
		// provider's copy filters the root's table. Setting only one would make the two disagree.
		_treeModel._libraryFilter = filter;
		_provider._libraryFilter = filter;
		// Reloading drops the cached libraries and resets the tree. The root is then selected
		// again, because the old selection may point at a library that the filter now hides.
		_treeModel.reload();
		getTree().setSelectionPath(new TreePath(_treeModel.getRoot()));
		updateTable();
	}

	/** Reads the libraries again and shows the root. */
	public void refresh() {
		try {
			_metalib.refresh();
		} catch (MetadataReadException e) {
			logger.error(e.getMessage(), e);
		}
		_treeModel.reload();
		getTree().setSelectionPath(new TreePath(_treeModel.getRoot()));
		updateTable();
	}

	/**
	 * Reloads the table of the tree's selection; with refreshLibrary the selected library reads
	 * its members again from the server.
	 */
	public void refreshTable(boolean refreshLibrary) {
		// Only a library or a catalog can reread from the server. Any other selection just has its
		// table rebuilt.
		Object o = getTreeSelectedObject();
		if (refreshLibrary && o instanceof Library) {
			try {
				((Library) o).refresh(true);
			} catch (MetadataReadException e) {
				logger.error(e.getMessage(), e);
			}
		} else if (refreshLibrary && o instanceof Catalog) {
			try {
				((Catalog) o).refresh();
			} catch (MetadataReadException e) {
				logger.error(e.getMessage(), e);
			}
		}
		updateTable();
	}

	/** Switches the details (size and dates) of the members on or off. */
	public void showDetails() {
		// The flag decides which column set the next MemberTableModel gets. Only the library
		// currently selected is told of the new setting.
		_provider._details = !_provider._details;
		Object o = getTreeSelectedObject();
		if (o instanceof Library)
			((Library) o).setDetails(_provider._details);
		updateTable();
	}

	/**
	 * Selects a library ("SASHELP") or a member given by its full name ("SASHELP.CLASS").
	 */
	public void setSelectedObject(String name) throws MetadataReadException {
		// A null or blank name does nothing.
		if (name == null || name.trim().length() == 0)
			return;
		String full = name.trim();
		// For "SASHELP.CLASS", dot is 7 and libname is "SASHELP". For "SASHELP", dot is -1 and the
		// whole name is the library name.
		int dot = full.indexOf('.');
		String libname = (dot < 0) ? full : full.substring(0, dot);
		Library[] libs = _metalib.getLibraries();
		for (int i = 0; i < libs.length; i++) {
			// Library names are matched without regard to case. If no library matches, the method
			// returns without changing the selection.
			if (!libs[i].getName().equalsIgnoreCase(libname))
				continue;
			TreePath path = new TreePath(new Object[] { _treeModel.getRoot(), libs[i] });
			// A bare library name, or a selector that lists only libraries, picks the library as a
			// row of the root's table rather than as a tree node.
			if (dot < 0 || _provider._onlyLibraries) {
				// the library is picked in the root's table
				getTree().setSelectionPath(new TreePath(_treeModel.getRoot()));
				super.setSelectedObject(libs[i]);
				return;
			}
			getTree().setSelectionPath(path);
			getTree().scrollPathToVisible(path);
			// The search runs over model rows. Each hit is converted to its view row, because the
			// table sorts its rows itself (auto row sorter), so the two orders can differ.
			TableModel m = getTable().getModel();
			for (int row = 0; row < m.getRowCount(); row++) {
				Object member = m.getValueAt(row, 0);
				// Column 0 holds the member itself, so its full name can be compared. If no member
				// matches, the library stays selected in the tree.
				if (member instanceof SASFile && ((SASFile) member).getFullName().equalsIgnoreCase(full)) {
					int viewRow = getTable().convertRowIndexToView(row);
					getTable().getSelectionModel().setSelectionInterval(viewRow, viewRow);
					getTable().scrollRectToVisible(getTable().getCellRect(viewRow, 0, true));
					return;
				}
			}
			return;
		}
	}

	/**
	 * The view disposes the meta library it was given, so the caller must not use that meta
	 * library afterwards.
	 */
	public void dispose() {
		super.dispose();
		_treeModel.dispose();
		if (_metalib != null)
			_metalib.dispose();
	}

	/** The tree of the meta library: the root, its libraries and (in the explorer) their catalogs. */
	private static class MetaTreeModel implements TreeModel {
		/**
		 * These fields are package-private so the outer view can read the meta library and replace
		 * the filter.
		 */
		final MetaLibrary _metalib;
		Filter _libraryFilter;
		final boolean _withCatalogs;
		private final EventListenerList _listeners = new EventListenerList();
		/**
		 * Stays null until the tree first asks for the root's children; reload and dispose set it
		 * back to null.
		 */
		private List<Library> _libraries;

		MetaTreeModel(MetaLibrary metalib, Filter libraryFilter, boolean withCatalogs) {
			_metalib = metalib;
			_libraryFilter = libraryFilter;
			_withCatalogs = withCatalogs;
		}

		/**
		 * The list is cached even when the read fails part way. It then holds only the libraries
		 * added before the error, and is not read again until reload.
		 */
		List<Library> libraries() {
			if (_libraries == null) {
				_libraries = new ArrayList<Library>();
				try {
					Library[] libs = _metalib.getLibraries();
					for (int i = 0; i < libs.length; i++) {
						if (_libraryFilter == null || _libraryFilter.accept(libs[i]))
							_libraries.add(libs[i]);
					}
				} catch (MetadataReadException e) {
					logger.error(e.getMessage(), e);
				}
			}
			return _libraries;
		}

		/**
		 * Children are worked out again on every call: getChild, getChildCount and getIndexOfChild
		 * each call getMembers for a library, and keep only its catalogs. Nodes other than the
		 * root and libraries get an empty list.
		 */
		List<Object> children(Object parent) {
			List<Object> list = new ArrayList<Object>();
			if (parent == _metalib) {
				list.addAll(libraries());
			} else if (_withCatalogs && parent instanceof Library) {
				try {
					SASFile[] members = ((Library) parent).getMembers();
					for (int i = 0; i < members.length; i++) {
						if (members[i] instanceof Catalog)
							list.add(members[i]);
					}
				} catch (MetadataReadException e) {
					logger.error(e.getMessage(), e);
				}
			}
			return list;
		}

		void reload() {
			_libraries = null;
			// The event names only the root, so listeners rebuild the whole tree below it.
			TreeModelEvent e = new TreeModelEvent(this, new Object[] { _metalib });
			TreeModelListener[] ls = _listeners.getListeners(TreeModelListener.class);
			for (int i = 0; i < ls.length; i++)
				ls[i].treeStructureChanged(e);
		}

		void dispose() {
			_libraries = null;
		}

		public Object getRoot() {
			return _metalib;
		}

		public Object getChild(Object parent, int index) {
			return children(parent).get(index);
		}

		public int getChildCount(Object parent) {
			return children(parent).size();
		}

		/**
		 * The root is never a leaf, and catalogs always are. Libraries are leaves only in the
		 * selector, where they have no catalog children.
		 */
		public boolean isLeaf(Object node) {
			if (node == _metalib)
				return false;
			if (node instanceof Library)
				return !_withCatalogs;
			return true;
		}

		/**
		 * The tree is not edited through this model, so renamed values are ignored.
		 */
		public void valueForPathChanged(TreePath path, Object newValue) {
		}

		public int getIndexOfChild(Object parent, Object child) {
			return children(parent).indexOf(child);
		}

		public void addTreeModelListener(TreeModelListener l) {
			_listeners.add(TreeModelListener.class, l);
		}

		public void removeTreeModelListener(TreeModelListener l) {
			_listeners.remove(TreeModelListener.class, l);
		}
	}

	/** Gives the table the content of the tree's selection. */
	private static class Provider implements TableModelProvider {
		final MetaLibrary _metalib;
		Filter _libraryFilter;
		final Filter _memberFilter;
		final Filter _entryFilter;
		boolean _details = false;
		boolean _onlyLibraries = false;

		Provider(MetaLibrary metalib, Filter libraryFilter, Filter memberFilter, Filter entryFilter) {
			_metalib = metalib;
			_libraryFilter = libraryFilter;
			_memberFilter = memberFilter;
			_entryFilter = entryFilter;
		}

		/**
		 * Returns null when nothing is selected, for any non-root node when only libraries are
		 * listed, for node types other than a library or catalog, and when reading the members or
		 * entries fails.
		 */
		public TableModel getModel(Object o) {
			if (o == null)
				return null;
			if (o == _metalib)
				return new MetaLibraryTableModel(_metalib, _libraryFilter);
			if (_onlyLibraries)
				return null;
			try {
				// Catalog entries go into the same SASFile list as library members, so one table
				// model serves both.
				List<SASFile> files = new ArrayList<SASFile>();
				if (o instanceof Library) {
					SASFile[] members = ((Library) o).getMembers();
					for (int i = 0; i < members.length; i++) {
						if (_memberFilter == null || _memberFilter.accept(members[i]))
							files.add(members[i]);
					}
				} else if (o instanceof Catalog) {
					CatalogEntry[] entries = ((Catalog) o).getEntries();
					for (int i = 0; i < entries.length; i++) {
						if (_entryFilter == null || _entryFilter.accept(entries[i]))
							files.add(entries[i]);
					}
				} else {
					return null;
				}
				// A new model is built for each call and carries the details flag as it stands
				// now.
				return new MemberTableModel(files, _details);
			} catch (MetadataReadException e) {
				logger.error(e.getMessage(), e);
				return null;
			}
		}
	}

	/** The members of a library or the entries of a catalog; the file itself is in column 0. */
	private static class MemberTableModel extends AbstractTableModel {
		private static final long serialVersionUID = 1L;
		private static final String[] COLUMNS = { "Name", "Type", "Description" };
		private static final String[] DETAIL_COLUMNS = { "Name", "Type", "Description", "Size", "Modified", "Created" };
		private final List<SASFile> _files;
		private final String[] _columns;

		/**
		 * The column set is fixed when the model is made, so switching details on or off only
		 * shows once a new model is built.
		 */
		MemberTableModel(List<SASFile> files, boolean details) {
			_files = files;
			_columns = details ? DETAIL_COLUMNS : COLUMNS;
		}

		public int getRowCount() {
			return _files.size();
		}

		public int getColumnCount() {
			return _columns.length;
		}

		public String getColumnName(int column) {
			return _columns[column];
		}

		/**
		 * Columns 3 to 5 exist only with details. The default branch serves column 5, the creation
		 * time.
		 */
		public Object getValueAt(int row, int column) {
			SASFile f = _files.get(row);
			try {
				switch (column) {
				case 0:
					return f;
				case 1:
					// For a catalog entry, the type column shows its object type instead of the
					// file type.
					return (f instanceof CatalogEntry) ? ((CatalogEntry) f).getObjType() : f.getType();
				case 2:
					return f.getDescription();
				case 3:
					// The size is boxed so the table can hold it as an Object.
					return Long.valueOf(f.getSize());
				case 4:
					return f.getModTime();
				default:
					return f.getCreateTime();
				}
			} catch (MetadataReadException e) {
				logger.debug(e.getMessage(), e);
				return null;
			}
		}
	}

	private class TreeRenderer extends DefaultTreeCellRenderer {
		private static final long serialVersionUID = 1L;

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
				boolean leaf, int row, boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			// The root has no name of its own and is labelled "Libraries".
			if (value == _metalib) {
				setText("Libraries");
				setIcon(ICON_ROOT);
			} else if (value instanceof Library) {
				setText(((Library) value).getName());
				// A library shows the open cabinet while it is expanded or selected.
				setIcon(expanded || sel ? ICON_LIBRARY_OPEN : ICON_LIBRARY);
			} else if (value instanceof Catalog) {
				setText(((Catalog) value).getName());
				setIcon(ICON_CATALOG);
			}
			return this;
		}
	}

	private static class TableRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			JLabel l = this;
			// The same renderer paints every cell, so the icon from the previous cell is cleared
			// first. Without this, text and date cells would keep a stale icon.
			l.setIcon(null);
			if (value instanceof Library) {
				l.setText(((Library) value).getName());
				l.setIcon(ICON_LIBRARY);
			} else if (value instanceof Catalog) {
				l.setText(((Catalog) value).getName());
				l.setIcon(ICON_CATALOG);
			} else if (value instanceof Table) {
				Table t = (Table) value;
				l.setText(t.getName());
				// A table whose type is the view type (compared without regard to case) gets the
				// view icon; any other table gets the data set icon.
				l.setIcon(Table.TYPE_VIEW.equalsIgnoreCase(t.getType()) ? ICON_VIEW : ICON_DATASET);
			} else if (value instanceof SASFile) {
				// Any other SASFile, such as a catalog entry, gets the document icon.
				l.setText(((SASFile) value).getName());
				l.setIcon(ICON_ENTRY);
			} else if (value instanceof Date) {
				// Dates in the detail columns are shown as short date and time in the default
				// locale.
				l.setText(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format((Date) value));
			}
			return l;
		}
	}
}
