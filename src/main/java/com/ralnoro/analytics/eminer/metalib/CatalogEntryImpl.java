/*
 * Represents one catalog entry, built from a row of the sashelp.vcatalg query that CatalogImpl
 * runs, and able to reload its own dates and description with a narrower query. The constructor
 * takes the object type from column 5 and the label and dates from columns 6 to 8, matching that
 * query's column order. Its full name and hash both come from the catalog's full name, the entry
 * name and the object type.
 */
package com.ralnoro.analytics.eminer.metalib;

import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.exception.MetadataReadException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CatalogEntryImpl extends SASFileImpl implements CatalogEntry {

	private String TYPE = "CATALOG_ENTRY";
	
	private String _objType;
	
	private Catalog _catalog;
		
	private Date     _created;
	
	private Date     _modified;
	
	private String     _label;
	
	private MetalibSessionManager _manager;
	
	public CatalogEntryImpl(String name, ResultSet rs,DefaultMetaLibrary metalib, Catalog catalog) throws SQLException {
		super(name, metalib, catalog.getLibrary());
		this._catalog = catalog;
		this._objType = rs.getString(5).trim();
		this._manager = metalib.getSessionManager();
		loadFromResultSet(rs);
	}

	public String getFullName() {
		// For entry MYPROG of type SOURCE this gives the catalog's full name followed by
		// .MYPROG.SOURCE.
		return getCatalog().getFullName() + '.' + getName() + '.' + getObjType(); 
	}
	
	public Date getCreateTime() {
		return _created;
	}

	public Date getModTime() {
		return _modified;
	}

	public String getDescription() {
		return _label;
	}

	/**
	 * Always -1, as entries carry no size here.
	 */
	public long getSize() {
		return -1;
	}
	
   private void loadFromResultSet(ResultSet rs) throws SQLException {
      java.sql.Date crdt = null;
      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
      // Dates are cut to whole days: formatting as yyyy-MM-dd and parsing back drops the time, so
      // 14:30 on a day becomes midnight of that day.
      Date rsDate = toDate(rs.getTimestamp(7));
      if (rsDate != null) {
         String crdateStr = dateFormat.format(rsDate);
         crdt = java.sql.Date.valueOf(crdateStr);
      }
      this._created = crdt;
      crdt = null;
      rsDate = toDate(rs.getTimestamp(8));
      if (rsDate != null) {
         String crdateStr = dateFormat.format(rsDate);
         crdt = java.sql.Date.valueOf(crdateStr);
      }
      this._modified = crdt;
      this._label = rs.getString(6).trim();
   }

	public void refresh() throws MetadataReadException{
		
		ResultSet rs = null;
		// The session opened here is ended in the finally block on every path, after the result
		// set is closed.
		SASService sas = _manager.beginSASSession();
		try {
			
			// single quotes are doubled so the names stay inside the SQL string literals
			rs = sas.submitSQLQuery("select CREATED, MODIFIED, OBJDESC " +
							   "from  sashelp.vcatalg " +
							   "where libname='" + getCatalog().getLibrary().getName().replace("'", "''") +"' and " +
							   		 "memname='" + getCatalog().getName().replace("'", "''") + "' and " +
							         "OBJNAME = '" +getName().replace("'", "''")+ "' and " +
							         "OBJTYPE='" + getObjType().replace("'", "''") + "'");
			// Only the first matching row is used; with no row the earlier dates and label stay as
			// they were.
			if (rs.next()) {
				this._created     = rs.getDate(1);
				this._modified    = rs.getDate(2);
				this._label       = rs.getString(3).trim();
			}
		} catch (Exception e) {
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
	}

	public String getType() {
		return TYPE;
	}

	public String getObjType() {
		return _objType;
	}
	
	public boolean hasIndex() {
		return false;
	}
	
	public Catalog getCatalog() {
		return _catalog;
	}
	
	private Date toDate(Timestamp timestamp) {
		
		if (timestamp == null)	return null;
				
		long milliseconds = timestamp.getTime();
		return new Date(milliseconds);
	}

	public int hashCode() {
		// Hashes the full name that equals compares, so equal entries hash alike.
		return getFullName().hashCode();
	}

}
