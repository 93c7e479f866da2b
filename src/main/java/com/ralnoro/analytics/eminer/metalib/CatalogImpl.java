package com.ralnoro.analytics.eminer.metalib;

import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.exception.MetadataReadException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

/**
 * Catalog read from sashelp.vcatalg; caches the retrieved catalog entries.
 */
public class CatalogImpl extends SASFileImpl implements Catalog {

	// Lazy cache init
	private ArrayList<CatalogEntry> _cache = null;
	String strDescription;
	private MetalibSessionManager _manager;

	/**
	 * Instantiates a catalog with name, a metalibrary owner and a library owner
	 *
	 * @param name catalog name
	 * @param metalib owner metalibrary
	 * @param library owner library
	 */
	public CatalogImpl(String name, DefaultMetaLibrary metalib, Library library) {
		super(name, metalib, library);
		this._manager = metalib.getSessionManager();
	}

	/**
	 * First call loads the entries; later calls reuse the cache until refresh runs again.
	 */
	public CatalogEntry[] getEntries() throws MetadataReadException {
		if (_cache == null) {
			refresh();
		}
		return _cache.toArray(new CatalogEntry[_cache.size()]);
	}

	public void refresh() throws MetadataReadException{		
		// The cache is replaced before the query runs and cleared again if the refresh fails,
		// so the next call loads it again.
		_cache = new ArrayList<CatalogEntry>();
		ResultSet rs = null;
		SASService sas = _manager.beginSASSession();
		try {
			StringBuffer buf = new StringBuffer();
			buf.append("select libname, memname, memtype, objname, objtype, objdesc, created, modified, alias, level ");
			buf.append("from sashelp.vcatalg where libname='");
			// single quotes are doubled so the names stay inside the SQL string literals
			buf.append(getLibrary().getName().replace("'", "''"));
			buf.append("' and memname='");
			buf.append(getName().replace("'", "''"));
			buf.append("'");

			rs = sas.submitSQLQuery(buf.toString());
			while (rs.next()) {				
				String name  = rs.getString(4).trim();				
				// Only the description of the last row read is kept.
				strDescription = rs.getString("objdesc").trim();
				CatalogEntry member = new CatalogEntryImpl(name, rs, getMetaLibrary(), this);
				_cache.add(member);
			}
		} catch (Exception e) {
			e.printStackTrace();
			_cache = null;
			if (rs == null) {
				_manager.endSASSession();
			}
			throw new MetadataReadException(e);
		} finally {
			if (rs != null) {				
				try {
					rs.close();
				} catch (SQLException e) {
					e.printStackTrace();
				} finally {
					// Once a result set was obtained, the session ends here.
					_manager.endSASSession();
				}
				  
			}
		}
	}

	public String getType() {
		return "CATALOG"; //$NON-NLS-1$
	}

	public long getSize() {
		return -1;
	}

	public Date getCreateTime() {
		throw new UnsupportedOperationException();
	}

	public Date getModTime() {
		throw new UnsupportedOperationException();
	}

	public String getDescription() {
		// Load errors are printed only, and the description stays null.
		if (_cache == null) {
			try {
				refresh();
			} catch (MetadataReadException e) {
				e.printStackTrace();
			}
		}
		return strDescription;
	}

	public boolean hasIndex() {
		return false;
	}

}
