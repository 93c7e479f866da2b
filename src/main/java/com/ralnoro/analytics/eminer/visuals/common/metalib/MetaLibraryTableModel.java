package com.ralnoro.analytics.eminer.visuals.common.metalib;

import com.ralnoro.analytics.eminer.exception.MetadataReadException;
import com.ralnoro.analytics.eminer.metalib.Library;
import com.ralnoro.analytics.eminer.metalib.MetaLibrary;
import com.ralnoro.analytics.eminer.util.Filter;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Lists the libraries of a meta library, one a row, with their engine and path. A filter can hide
 * libraries (for example the system ones); the Library object itself is the value of the first
 * column.
 */
public class MetaLibraryTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;
	private static final Logger logger = Logger.getLogger(MetaLibraryTableModel.class);

	private static final String[] COLUMNS = { "Name", "Engine", "Path" };

	private final MetaLibrary _metalib;
	private Filter _filter;
	private List<Library> _libraries = new ArrayList<Library>();

	public MetaLibraryTableModel(MetaLibrary metalib, Filter filter) {
		_metalib = metalib;
		_filter = filter;
		// The rows are read when the model is made.
		load();
	}

	public MetaLibraryTableModel(MetaLibrary metalib) {
		this(metalib, null);
	}

	/** Sets the filter of the libraries shown (null shows all) and reloads the rows. */
	public void setFilter(Filter filter) {
		_filter = filter;
		load();
		// Listeners hear of the change only after the new rows are in place.
		fireTableDataChanged();
	}

	public Filter getFilter() {
		return _filter;
	}

	/** Reads the libraries again from the meta library. */
	public void refresh() {
		load();
		fireTableDataChanged();
	}

	private void load() {
		// The rows are built in a new list and swapped in with one assignment, so the old rows
		// stay until the new ones are complete.
		List<Library> list = new ArrayList<Library>();
		if (_metalib != null) {
			try {
				Library[] libs = _metalib.getLibraries();
				for (int i = 0; i < libs.length; i++) {
					if (_filter == null || _filter.accept(libs[i]))
						list.add(libs[i]);
				}
			} catch (MetadataReadException e) {
				// A failed read leaves the table empty rather than stopping the caller.
				logger.error(e.getMessage(), e);
			}
		}
		_libraries = list;
	}

	/** The library of the row. */
	public Library getLibrary(int row) {
		// The row is an index of the model, not of a sorted view; an index out of range throws.
		return _libraries.get(row);
	}

	public int getRowCount() {
		return _libraries.size();
	}

	public int getColumnCount() {
		return COLUMNS.length;
	}

	public String getColumnName(int column) {
		return COLUMNS[column];
	}

	public Object getValueAt(int row, int column) {
		Library lib = _libraries.get(row);
		// The first column holds the Library itself, so renderers and callers can reach it.
		if (column == 0)
			return lib;
		try {
			if (column == 1)
				return lib.getEngine();
			// Every column other than 0 and 1 gives the path.
			return lib.getPath();
		} catch (MetadataReadException e) {
			// A failed read shows an empty cell.
			logger.debug(e.getMessage(), e);
			return null;
		}
	}
}
