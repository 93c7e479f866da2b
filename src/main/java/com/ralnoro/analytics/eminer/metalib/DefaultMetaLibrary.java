/*
 * Lists the libraries visible to a SAS session, read from sashelp.vlibnam and cached by library
 * name. getLibraries fills the cache on first use through refresh, which needs the session manager
 * that the project or service constructor sets. A failed refresh leaves no cache, so the next call
 * queries again, and dispose drops the cache the same way.
 */
package com.ralnoro.analytics.eminer.metalib;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.exception.MetadataReadException;
import com.ralnoro.analytics.eminer.exception.PlatformException;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DefaultMetaLibrary implements MetaLibrary {
	
	private Connection _con;
	
	// Lazy cache init
	private Map<String, Library> _cache;

	// Session manager used for accessing the meta data
	private MetalibSessionManager _sessionManager = null;
	
	public DefaultMetaLibrary() {
		
	}
	
	public DefaultMetaLibrary(MiningProject project) throws PlatformException, RemoteException {
		this._sessionManager = new MetalibSessionManager(project);
	}
	
	public DefaultMetaLibrary(SASService sas) throws PlatformException, RemoteException {
		this._sessionManager = new MetalibSessionManager(sas);
	}	
	
	public void dispose() {
		
		if (this._con != null) {
			try {
				_con.close();
			}
			catch (Throwable t) {
				t.printStackTrace();
			}
		}
		
		if (_cache != null) _cache.clear();
		_cache = null;
	}
	
	public void refresh() throws MetadataReadException {
		this.refresh(false);
	}
	
	public void refresh(boolean resetCache) throws MetadataReadException {
		// The cache is replaced at the start; a LinkedHashMap keeps libraries in the query's
		// libname order.
		_cache = new LinkedHashMap<String, Library>();
		ResultSet rs = null;
		SASService sas = _sessionManager.beginSASSession();
		try {
			
			// Checked once per refresh and handed to every new LibraryImpl; LibraryAccess builds
			// this table.
			boolean doesTempLibExists = sas.doesTableExist("work.templib"); 
			rs = sas.submitSQLQuery("select distinct libname, engine, path, readonly from sashelp.vlibnam order by libname");
			while (rs.next()) {				
				String libname = rs.getString(1).trim(); 
				// A library with several paths comes back as several rows, so later rows only add
				// their path to the first LibraryImpl; two rows for MYLIB give one library holding
				// both paths.
				if (! _cache.containsKey(libname)) {
					Library library = new LibraryImpl(libname, rs, this, resetCache, sas, doesTempLibExists);
					_cache.put(libname, library);
				} else {
					LibraryImpl library = (LibraryImpl)_cache.get(libname);
					library.appendPath(rs);
				}
			}
		} catch (Throwable t) {
			_cache = null;
			throw new MetadataReadException(t);
		} finally {
			if (rs != null)  {
				try {
					rs.close();					
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		    // Runs whether or not the query succeeded, after the result set is closed.
		    _sessionManager.endSASSession();
		}
	}
	
	public Library[] getLibraries() throws MetadataReadException {
		
		if (_cache == null) {			
			refresh();
		}
		
		List<Library> values = new ArrayList<Library>(_cache.values());
		return values.toArray(new Library[values.size()]);
	}	
	
	/**
	 * Obtains the session manager 
	 * @return the metalib session manager
	 */
	public MetalibSessionManager getSessionManager() {
		return this._sessionManager;
	}	
}
