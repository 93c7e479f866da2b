package com.ralnoro.workspace.metadata;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.metadata.remote.WorkTable;
import com.ralnoro.rio.MVAResultSet;
import com.ralnoro.rio.MVAStatement;
import com.ralnoro.workspace.DBMSNamesUtil;
import com.ralnoro.workspace.LibraryUtil;
import com.ralnoro.workspace.ParametersInterface;
import com.ralnoro.workspace.WAdminResource;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WsAppServer;
import com.ralnoro.workspace.WsAppServerCodeException;
import com.ralnoro.workspace.WsAppServerFailException;
import com.ralnoro.workspace.WsAppServerLibraryException;

import java.rmi.RemoteException;
import java.sql.SQLException;

/**
 * 
 *  A Utility Class to pull information from a PhysicalTable Object.
 *
 */
public class WsMetadataPhysicalTableUtil {

	private static WAdminResource	bundle	= WAdminResource
			.getBundle(WsMetadataPhysicalTableUtil.class);
	
	/**
	 * Returned whenever the count cannot be determined, including on any exception, which is
	 * logged at debug level and not rethrown.
	 */
	public static final int ROW_COUNT_UNKNOWN = -1;
	
	public static int getRowCount(final PhysicalTable table)
	throws SQLException, WsAppServerFailException,
		WsAppServerLibraryException, WsAppServerCodeException,
		MdException, RemoteException {
		return getRowCount(table, (WsAppServer) null);
	}

	public static int getRowCount(final PhysicalTable table, final WsAppServer useAppServer)
	throws SQLException, WsAppServerFailException,
		WsAppServerLibraryException, WsAppServerCodeException,
		MdException, RemoteException {
		return getRowCount(table, useAppServer, null);
	}

	public static int getRowCount(final PhysicalTable table, final ParametersInterface parmInterface)
	throws SQLException, WsAppServerFailException,
		WsAppServerLibraryException, WsAppServerCodeException,
		MdException, RemoteException {
		return getRowCount(table, null, parmInterface);
	}

	public static int getRowCount(final PhysicalTable table, final WsAppServer useAppServer, final ParametersInterface parmInterface)
	throws SQLException, WsAppServerFailException,
		WsAppServerLibraryException, WsAppServerCodeException,
		MdException, RemoteException {
		return getRowCount(table, useAppServer, parmInterface, null);
	}

	
	/**
	 * Return the number of rows in the specified physical
	 * table.
	 * 
	 * @param table The table to calculate the rows for.
	 * @return  The number of rows or -1 if error.
	 * @throws MdException
	 * @throws SQLException
	 * @throws WsAppServerFailException
	 * @throws WsAppServerLibraryException
	 * @throws WsAppServerCodeException
	 */
	public static int getRowCount(final PhysicalTable table, WsAppServer useAppServer, final ParametersInterface parmInterface, final String tableName)
	throws SQLException, WsAppServerFailException,
		WsAppServerLibraryException, WsAppServerCodeException,
		MdException, RemoteException {

		boolean createdAppServer = false;
		boolean createdConnection = false;
		WsAppServer defAppServer = null;
		WsAppServer appServer = null;

		int count = ROW_COUNT_UNKNOWN;
		if (table == null) {
			// Invalid Argument
			Workspace.getDefaultLogger().info(bundle.getString("WsMetadataPhysicalTableUtil.GetRowCount.Error.NoTable.txt"));
			return count;
		}

		try {
			// Get the SAS Library information and determine access path to use. 
			SASLibrary library = LibraryUtil.findLibraryForTable(table.getTablePackages());
			// A table without a library can only be counted if it is a work table; for others this
			// throws, and the catch below turns that into ROW_COUNT_UNKNOWN.
			if (library == null && !(table instanceof WorkTable)) {
				// We can not access a table unless it has a library
				// if it is not a work table.
				// Report an error.
				throw new WsAppServerLibraryException(
						bundle.formatString("WsMetadataPhysicalTableUtil.GetRowCount.Error.NoLibrary.fmt", table.getName()));
			}

			String quotedTableName;
			if(tableName != null)
			{
				quotedTableName = DBMSNamesUtil.getQuotedString(tableName);
			}
			else
			{
				quotedTableName = DBMSNamesUtil.getQuotedString(table.getSASTableName());
			}
			
			
			// A default server created here is disposed in the finally block once it, or an access
			// path built on it, is assigned to appServer below.
			if (useAppServer == null) {
				// create a new app server
				defAppServer = WsAppServer.createDefaultAppServer(false);
				if (defAppServer == null) {
					return count;
				}
				
				//now we reset useAppServer to defAppServer
				useAppServer = defAppServer;
				
			} 

			String libref = "";
			if (library == null) {
					if (!(table instanceof WorkTable)) {
						// We can not access a table unless it has a library
						// if it is not a work table.
						// Report an error.
						Workspace.getDefaultLogger().info(bundle.formatString(
								"WsMetadataPhysicalTableUtil.GetRowCount.Error.NoLibrary.fmt",
								table.getName()));
						return count;  
					}
					else {
						libref = "work";
					}
			} else {
				libref = library.getLibref();
			}

				
			if ((table instanceof WorkTable) && (library == null)) {
				// use already assigned work.
				appServer = useAppServer;
				createdAppServer = (defAppServer != null);
			} else {
				// associate the appServer specified or created with
				// the database connection or library.
				StringBuffer parms = null;
				if(parmInterface != null)
				{
					parmInterface.setMetadata(table);
					parms = parmInterface.getParameterMacroCode();
				}
				String parmString = parms == null ? "" : parms.toString();
				appServer = LibraryUtil.interactiveAccessPath(library, useAppServer, parmString, false );
				// Marking the server as created means the finally block disposes it, even when the
				// caller supplied useAppServer.
				createdAppServer = true;
			}

			if (appServer == null) {
				// Report an error 
				Workspace.getDefaultLogger().info(bundle.formatString(
						"WsMetadataPhysicalTableUtil.GetRowCount.Error.NoServer.fmt", table
								.getName()));
				return count; 
			}

			// Open the SAS Server
			appServer.open(false);

			// Open the SQL Connection
			if (appServer.isSQLConnectionOpen() == false) {
				// The SQL connection is closed afterwards only if it was opened here, so a
				// caller's open connection is left alone.
				appServer.openSQLConnection();
				createdConnection = true;
			}
			
			// make sure no observation limit is in effect
			appServer.submitSASCode("options obs = max;");
				
			
			if(DBMSNamesUtil.isTableQuoted(table))
			{
				// We need to update the extended name options so that
				// we can count the rows.
				appServer.submitSASCode("options VALIDVARNAME=ANY VALIDMEMNAME=EXTEND;\n");
			}
			
			StringBuffer query = new StringBuffer();
			// The dictionary view stores library names in upper case, and deleted rows are
			// subtracted; for example nobs 120 with delobs 5 gives 115.
			query.append("select nobs - delobs from Sashelp.Vtable where libname = '");
			query.append(libref.toUpperCase());
			query.append("' and memname = ");
			query.append(quotedTableName);
			query.append(" and memtype = 'DATA'");

			
			MVAStatement stmt;
			MVAResultSet rs;
			Object o;


			
			stmt = (MVAStatement) appServer.getSQLConnection()
			.createStatement();
			rs = appServer.submitSQLStatement( query.toString(), stmt, 10);
			if (rs.next()) {
				o = rs.getObject(1);
				if (o != null) {
					count = rs.getInt(1);
				} 
				rs.close();
				stmt.close();
			}

			// A negative or missing dictionary value, as can happen for views or external tables,
			// falls back to an explicit count(*) query.
			if (count < 0) {

			
				if(tableName != null)
				{
					quotedTableName = DBMSNamesUtil.getQuotedString(tableName, false);
				}
				else
				{
					// we need to repeat this because if the table is not quoted we don't need it
					quotedTableName = DBMSNamesUtil.getQuotedString(table.getSASTableName(), table);
				}
				
				
				// Query the table
				query = new StringBuffer();
				query.append("select count(*) from ");
				query.append(libref);
				query.append(".");
				query.append(quotedTableName);
				stmt = (MVAStatement) appServer.getSQLConnection()
						.createStatement();
				rs = appServer.submitSQLStatement(query.toString(), stmt, 10);
				if (rs.next()) {
					o = rs.getObject(1);
					if (o != null) {
						count = rs.getInt(1);
					} 
					rs.close();
					stmt.close();
				}
			}

		}

		catch (Exception e) {
			Workspace.getDefaultLogger().debug(e.getLocalizedMessage(), e);
		}

		finally {
			// Cleanup runs on every path, including early returns inside the try.
			if (appServer != null) {
				if (createdConnection) {
					appServer.closeSQLConnection();
				}
				if (createdAppServer) {
					appServer.dispose();
				}
			}
		}

		return count;
	}

	
}
