/*
 * Represents one SAS library and lists its members. Library facts come from sashelp.vlibnam, and
 * member facts come from the work.templib table, which resetMidtierCache rebuilds by running a
 * macro. The constructor takes the engine, read-only flag and first path from a row already
 * fetched, and checks work.templib to decide whether that table must be rebuilt. refresh opens a
 * session through the shared MetalibSessionManager, re-reads the library rows and then the
 * members, and closes the session afterward. getMembers loads members on first use, and
 * createSASFile turns each cache row into a data set, view or catalog object.
 */
package com.ralnoro.analytics.eminer.metalib;

import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.MetadataReadException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class LibraryImpl extends DefaultMetaBase implements Library {

	protected static Logger _log = Logger.getLogger(LibraryImpl.class);
	
	/**
	 * Members from the last fetchMembers call; null until the first load, and getMembers uses that
	 * null as its trigger to load.
	 */
	private ArrayList<SASFile> _cache;
	/**
	 * One entry per path row, since a library with several paths has several rows in
	 * sashelp.vlibnam.
	 */
	private List<String> _paths;
	private String _engine;
	/**
	 * Newline-joined form of _paths, built on the first getPath call.
	 */
	private String _path;
	private boolean _readOnly;
	private boolean _details;
	/**
	 * When true, the next fetchMembers rebuilds work.templib before reading it.
	 */
	private boolean _resetCache;
	private MetalibSessionManager _manager;
	
	public LibraryImpl(String name, ResultSet rs, DefaultMetaLibrary metalib, boolean resetCache, SASService sas, boolean doesTempLibExists) 
		throws SQLException {
		
		super(name, metalib);
		_paths = new ArrayList<String>();
		_manager = metalib.getSessionManager();
		// rs must already be positioned on a row whose columns 2 to 4 hold engine, path and
		// read-only flag, the same layout fetchInfo queries.
		setInfo(rs);
		appendPath(rs);

		// get details column value
		// Strategy: if current mid-tier cache (work.templib) exists, then 
		// just reuse the value included. If cache is lost, does not exist or
		// not consistent, then regenerate and detail=N
		_details = false;
		if (!resetCache && doesTempLibExists) {
			ResultSet templibRS = null;
			try {
				StringBuffer buf = new StringBuffer();
				buf.append("select distinct libname, details from work.templib where libname='");
				buf.append(getName().toUpperCase());
				buf.append('\'');
				templibRS = sas.submitSQLQuery(buf.toString());
				// With no matching row, _resetCache becomes true and the getString below throws;
				// the catch keeps it true and _details stays false.
				_resetCache = !templibRS.next();
				String details = templibRS.getString("details");
				// Only an exact Y turns details on; any other stored value leaves it off.
				_details = details.equals("Y");
			} catch (Exception sqlEx) {
				// Any failure, such as a missing work.templib table or a null details value,
				// forces a rebuild on the next member fetch.
				_resetCache = true;				
			} finally {
				if (templibRS != null) {
					try {
						templibRS.close();
					} catch (SQLException e) {
						_log.error(this.getClass().getName(), e);
					}
				}				
			}
		} else {
			_resetCache = resetCache;
		}
	}

	public void refresh(boolean resetCache) throws MetadataReadException {
		_resetCache = resetCache;
		refresh();
	}

	public void refresh() throws MetadataReadException {
		// endSASSession in the finally block pairs with this call, so the session is closed even
		// when a fetch throws.
		SASService sas = _manager.beginSASSession();
		try {
			fetchInfo(sas);
			fetchMembers(sas);
		} finally {
			_manager.endSASSession();
		}
	}

	private void setInfo(ResultSet rs) throws SQLException {
		// Columns are read by position: 2 is the engine and 4 is the read-only flag, which counts
		// as true only for yes in any case.
		_engine = rs.getString(2).trim();
		_readOnly = ("yes".equalsIgnoreCase(rs.getString(4).trim()));
	}
	
	/**
	 * Appends path and engine
	 */
	private void fetchInfo(SASService sas) throws MetadataReadException {
		ResultSet rs = null;
		try {
			StringBuffer buf = new StringBuffer(90);
			buf.append("select distinct libname, engine, path, readonly from sashelp.vlibnam where libname='");
			buf.append(getName().toUpperCase());
			buf.append('\'');
			rs = sas.submitSQLQuery(buf.toString());
			// Paths are cleared first, so each refresh rebuilds the list instead of adding to the
			// constructor's entry.
			_paths.clear();

			boolean first = true;
			while (rs.next()) {
				// Engine and read-only flag come from the first row only, while every row adds its
				// path.
				if (first) {
					setInfo(rs);
					first = false;
				}
				appendPath(rs);	
			}
		} catch (SQLException e) {
			throw new MetadataReadException(e);
		} catch (ApplicationException e) {
			throw new MetadataReadException(e);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException sqlex) {
					_log.error(this.getClass().getName(), sqlex);
				}
			}
		}
	}

	/**
	 * Refresh mid-tier cache
	 */
	public void resetMidtierCache(SASService sas) throws MetadataReadException {
		try {
			StringBuffer buf = new StringBuffer(150);
			// The macro source is pulled in from a catalog entry through a temporary fileref,
			// which is then cleared. The macro is then called with this library's upper-cased name
			// and the details flag as Y or N.
			buf.append("filename _x catalog 'sashelp.emutil.em_update_vtable_cache.source';\n");
	        buf.append("%inc _x;\n");
	        buf.append(";\n");
	        buf.append("filename _x;\n");
			buf.append("%em_update_vtable_cache(library=");
			buf.append(getName().toUpperCase());
			buf.append(",details=");
			buf.append(_details ? "Y" : "N");
			buf.append(");\n");

			sas.submitSASCode(buf.toString());			

		} catch(Throwable t) {
			// Any error, runtime ones included, is wrapped so callers see one exception type.
			throw new MetadataReadException(t);			
		}
	}

	public void setDetails(boolean details) {
		_details = details;
	}

	public boolean getDetails() {
		return _details;
	}

	private void fetchMembers(SASService sas) throws MetadataReadException {
		ResultSet rs = null;
		try {
			if (_resetCache) {
				resetMidtierCache(sas);
				// Cleared only after the rebuild returns; if the rebuild throws, the flag stays
				// set and the next fetch tries again.
				_resetCache = false;
			}
			// fetch members from cache 
			StringBuffer buf = new StringBuffer(120);
			buf.append("select memname, memtype, crdate, modate, filesize, nobs, nvar, memlabel, details from work.templib where libname='");
			buf.append(getName().toUpperCase());
			buf.append('\'');
			rs = sas.submitSQLQuery(buf.toString());
			_cache = new ArrayList<SASFile>();
			while (rs.next()) {
				SASFile member = createSASFile(rs);
				// createSASFile yields null for member types other than DATA, VIEW and CATALOG,
				// and those rows are skipped.
				if (member != null) {
					_cache.add(member);
				} 			
			}
		} catch (Throwable se) {
			throw new MetadataReadException(se);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					_log.error(this.getClass().getName(), e);
				}
			}
		}
	}

	protected void appendPath(String path) {
		_paths.add(path);
	}

	protected void appendPath(ResultSet rs) throws SQLException {
		_paths.add(rs.getString(3).trim());
	}

	// multi-paths separated by new-line char, but does users
	// know that?
	//
	public String getPath() {
		// Built once; two paths p1 and p2 give p1, a newline, then p2, with no trailing newline.
		if (_path == null) {
			StringBuffer buf = new StringBuffer();
			for (int i=0; i < _paths.size(); i++) {
				buf.append(_paths.get(i));
				if (i < (_paths.size() - 1)) {
					buf.append('\n');	
				}
			}
			_path = buf.toString();
		}
		return _path;
	}

	public String getEngine() {
		return _engine;
	}
	

	public String getFullName() {
		return getName();
	}

	public boolean isReadOnly() {
		return _readOnly;
	}

	public SASFile[] getMembers() throws MetadataReadException {
		if (_cache == null) {
			// The first call forces a cache rebuild, and refresh opens its own SAS session.
			_resetCache = true;
			refresh();
		}
		return _cache.toArray(new SASFile[_cache.size()]);
	}	
	
	private SASFile createSASFile(ResultSet rs) throws Exception {
		String name = rs.getString("memname").trim();
		String memType = rs.getString("memtype").trim();
		SASFile sasFile = null;
		
		// Dates are cut to day precision: each timestamp is formatted as year-month-day in the
		// default time zone and parsed back into a java.sql.Date, which drops the time of day.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date crdate = toDate(rs.getTimestamp("crdate"));
		java.sql.Date crdt = null;
		
		if (crdate != null) {
			String crdateStr = dateFormat.format(crdate);
			crdt = java.sql.Date.valueOf(crdateStr);	
		}

		java.sql.Date moddt = null;
		Date modate = toDate(rs.getTimestamp("modate"));
		if (modate != null) {
			String modateStr = dateFormat.format(modate);
			moddt = java.sql.Date.valueOf(modateStr);
		}

		long filesize = rs.getLong("filesize"); // in bytes
		int nobs  = rs.getInt("nobs");
		int nvar = rs.getInt("nvar");
		String label = rs.getString("memlabel");

		if (SASFile.TYPE_DATA.equals(memType)) {
			sasFile = new DataSetImpl(name, getMetaLibrary(), this, crdt, moddt, filesize, nobs, nvar, label);
		}
		
		if (SASFile.TYPE_VIEW.equals(memType)) {
			sasFile = new ViewImpl(name, getMetaLibrary(), this, crdt, moddt, filesize, nobs, nvar, label);	
		}

		// Catalog objects get only name and library; the row's dates, size and counts are not
		// passed on.
		if (SASFile.TYPE_CATALOG.equals(memType)) {
			sasFile = new CatalogImpl(name, getMetaLibrary(), this);		
		}
		return sasFile;
	}

	public boolean equals(Object o) {
		if (!(o instanceof Library))
			return false;
		// Libraries are equal when their names match exactly, case included.
		return ((Library)o).getName().equals(getName());
	}
	
	public String toString() {
		return getName();
	}
	
	private Date toDate(Timestamp timestamp) {
		if (timestamp == null) {
			return null;
		}
		
		long milliseconds = timestamp.getTime();
		return new Date(milliseconds);
	}
}
