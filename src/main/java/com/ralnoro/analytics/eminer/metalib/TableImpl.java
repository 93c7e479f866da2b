/*
 * Holds a table's attributes and fills them from sashelp.vtable when first needed. Objects built
 * with the full constructor, as LibraryImpl builds them from its cache, count as already fetched,
 * so their getters run no query. The shorter constructors leave count, label, protection and flags
 * for refresh to read when one of those getters is first called. Each refresh opens a session
 * through the MetalibSessionManager and closes it in a finally block.
 */
package com.ralnoro.analytics.eminer.metalib;

import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.MetadataReadException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public abstract class TableImpl extends SASFileImpl implements Table {

	/**
	 * Set by the full constructor and after a successful refresh; refreshIfNecessary queries only
	 * while it is false.
	 */
	private boolean _fetched = false;
	
	protected int _nobs;
	protected int _nvars;
	protected String _label;
	protected Date _crdate;
	protected Date _modate;
	protected boolean _compressed;
	protected boolean _encrypted;
	protected String _protection;
	protected long _size;			// filesize in bytes
	
	private MetalibSessionManager _manager;
	
	public TableImpl(String name, DefaultMetaLibrary metalib, Library library) {
		super(name, metalib, library);
		_manager = metalib.getSessionManager();
	}	

	public TableImpl(String name, DefaultMetaLibrary metalib, Library library, Date crdate, Date modate, long size) {
		super(name, metalib, library);
		_crdate = crdate;
		_modate = modate;
		_size = size;
		_manager = metalib.getSessionManager();
	}
	
	/**
	 * Marks the object as fetched, so protection, encryption and compression keep their defaults
	 * unless refresh is called directly.
	 */
	public TableImpl(String name, DefaultMetaLibrary metalib, Library library, Date crdate, Date modate, long size, int nobs, int nvars, String label) {
		super(name, metalib, library);
		_crdate = crdate;
		_modate = modate;
		_size = size;
		_nobs = nobs;
		_nvars = nvars;
		_label = label;
		_fetched = true;
		_manager = metalib.getSessionManager();
	}
	
	public boolean hasIndex() {
		return false; // not implemented
	}	
	
	public void refresh() throws MetadataReadException {
		ResultSet rs = null;
		
		SASService sas = _manager.beginSASSession();
		
		try {
			StringBuffer buf = new StringBuffer();
			// Library and member names go into the query as stored, so they must equal the
			// dictionary's values exactly.
			buf.append("select nobs, memlabel, crdate, modate, nvar, ");
			buf.append("protect, encrypt, compress, filesize from sashelp.vtable ");
			buf.append("where libname='");
			buf.append(getLibrary().getName());
			buf.append("' and memname='");
			buf.append(getName());
			buf.append("'");
			
			rs = sas.submitSQLQuery(buf.toString());
			
			// Only the first matching row is read; no row means the table is not in the
			// dictionary.
			if (!rs.next()) {
				throw new MetadataReadException("Table not found in dictionary table");
			}
			
			_nobs = rs.getInt("nobs");
			// A null label is kept as null.
			_label = rs.getString("memlabel");
			_label = (_label != null) ? _label.trim() : null;
			_crdate = rs.getDate("crdate");	
			_modate = rs.getDate("modate");	
			_nvars = rs.getInt("nvar");
			_protection = rs.getString("protect").trim();
			// Any value other than NO, in any case, counts as encrypted or compressed.
			_encrypted = (!"NO".equalsIgnoreCase(rs.getString("encrypt")));
			_compressed = (!"NO".equalsIgnoreCase(rs.getString("compress")));
			_size = rs.getLong("filesize");
			
		} catch (SQLException e) {
			throw new MetadataReadException(e);
		} catch (ApplicationException e) {
			throw new MetadataReadException(e);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			_manager.endSASSession();
		}	
		// Reached only when nothing was thrown, so a failed refresh leaves the object unfetched
		// and the next getter tries again.
		_fetched = true;
	}
	
	
	public int getNumObs() throws MetadataReadException {
		refreshIfNecessary();
		return _nobs;
	}
	
	public int getNumVars() throws MetadataReadException{
		refreshIfNecessary();
		return _nvars;
	}

	public String getDescription() throws MetadataReadException {
		refreshIfNecessary();
		return _label;
	}
	
	/**
	 * Dates and size return stored values without refreshIfNecessary; after the three-argument
	 * constructor they stay null and zero until refresh runs.
	 */
	public Date getCreateTime() throws MetadataReadException {
		return _crdate;
	}
	
	public Date getModTime() throws MetadataReadException {
		return _modate;
	}

	public long getSize() throws MetadataReadException {
		return _size;
	}
	
	public boolean isEncrypted() throws MetadataReadException {
		refreshIfNecessary();
		return _encrypted;
	}
	
	public String getProtection() throws MetadataReadException {
		refreshIfNecessary();
		return _protection;
	}
	
	public boolean isCompressed() throws MetadataReadException {
		refreshIfNecessary();
		return _compressed;
	}
	
	private void refreshIfNecessary() throws MetadataReadException {
		if (!_fetched) {
			refresh();
		}
	}	
}
