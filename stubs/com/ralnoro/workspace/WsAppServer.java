// Stand-in for the platform's application server connection: the analytics workspace server of this machine (a plain stand-in,
// see com.ralnoro.iom.SAS.LocalWorkspace) to which code is submitted, whose log and listing are read back, and whose data
// are queried over an SQL connection.
package com.ralnoro.workspace;

import com.ralnoro.editor.LogListHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.LocalWorkspace;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.ServerContext;
import com.ralnoro.rio.MVAConnection;
import com.ralnoro.rio.MVAResultSet;
import com.ralnoro.rio.MVAStatement;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.Properties;

public class WsAppServer {

	/** The file access method (device) of files kept in a Hadoop file system. */
	public static final String FILE_ACCESS_METHOD_HADOOP = "hadoop";

	private final ServerContext m_serverContext;
	private IWorkspace m_workspace;
	private MVAConnection m_sqlConnection;

	public WsAppServer(ServerContext serverContext) {
		m_serverContext = serverContext;
	}

	/**
	 * The application server of this machine, described by a server context named after the host.
	 *
	 * @param open true to open the connection to it at once
	 */
	public static WsAppServer createDefaultAppServer(boolean open)
			throws WsAppServerFailException, RemoteException, MdException {
		MdObjectStore store = Workspace.getMdFactory().createObjectStore(null, "WsAppServer");
		String host;
		try {
			host = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			host = "localhost";
		}
		ServerContext context = (ServerContext) Workspace.getMdFactory().createComplexMetadataObject(store,
				host + " - Application Server", "ServerContext", null);
		WsAppServer server = new WsAppServer(context);
		if (open) {
			server.open();
		}
		return server;
	}

	public ServerContext getServerContext() {
		return m_serverContext;
	}

	/** Connects to the workspace server unless already connected. */
	public synchronized void open() throws WsAppServerFailException {
		if (m_workspace == null) {
			try {
				m_workspace = new LocalWorkspace();
			} catch (RuntimeException e) {
				throw new WsAppServerFailException("The workspace server could not be started: " + e.getLocalizedMessage(), e);
			}
		}
	}

	/**
	 * Connects to the workspace server unless already connected.
	 *
	 * @param showProgress whether a progress indicator is wanted; connecting on this machine is immediate
	 */
	public void open(boolean showProgress) throws WsAppServerFailException {
		open();
	}

	/** Submits the code; its log and listing are read with getLog and getOutput. */
	public synchronized void submitSASCode(String code) throws WsAppServerFailException, WsAppServerCodeException {
		open();
		try {
			m_workspace.LanguageService().Submit(code);
		} catch (GenericError e) {
			throw new WsAppServerCodeException(e.getLocalizedMessage(), e);
		}
	}

	/** The log lines written since the last call. */
	public synchronized LogListHolder getLog() {
		StringSeqHolder lines = new StringSeqHolder();
		LineTypeSeqHolder types = new LineTypeSeqHolder();
		CarriageControlSeqHolder controls = new CarriageControlSeqHolder();
		if (m_workspace != null) {
			try {
				m_workspace.LanguageService().FlushLogLines(Integer.MAX_VALUE, controls, types, lines);
			} catch (GenericError e) {
				Workspace.getDefaultLogger().error(e.getLocalizedMessage(), e);
			}
		}
		return new LogListHolder(lines, controls, types);
	}

	/** The listing lines written since the last call. */
	public synchronized LogListHolder getOutput() {
		StringSeqHolder lines = new StringSeqHolder();
		LineTypeSeqHolder types = new LineTypeSeqHolder();
		CarriageControlSeqHolder controls = new CarriageControlSeqHolder();
		if (m_workspace != null) {
			try {
				m_workspace.LanguageService().FlushListLines(Integer.MAX_VALUE, controls, types, lines);
			} catch (GenericError e) {
				Workspace.getDefaultLogger().error(e.getLocalizedMessage(), e);
			}
		}
		return new LogListHolder(lines, controls, types);
	}

	public synchronized boolean isSQLConnectionOpen() {
		return m_sqlConnection != null;
	}

	/** Opens the SQL connection to the server's data. */
	public synchronized void openSQLConnection() throws WsAppServerFailException, SQLException {
		open();
		if (m_sqlConnection == null) {
			m_sqlConnection = new MVAConnection(m_workspace, new Properties());
		}
	}

	public synchronized MVAConnection getSQLConnection() {
		return m_sqlConnection;
	}

	public synchronized void closeSQLConnection() throws SQLException {
		if (m_sqlConnection != null) {
			try {
				m_sqlConnection.close();
			} finally {
				m_sqlConnection = null;
			}
		}
	}

	/** Runs the query on the statement, fetching rows in blocks of the given size. */
	public MVAResultSet submitSQLStatement(String query, MVAStatement statement, int fetchSize) throws SQLException {
		statement.setFetchSize(fetchSize);
		return statement.executeQuery(query);
	}

	/**
	 * The rows of a table of a library, optionally filtered and ordered, read over the SQL connection (opened when needed).
	 *
	 * @param columns the columns to read; null for all
	 */
	public MVAResultSet getTable(String libref, String table, String where, String orderBy, String[] columns)
			throws SQLException, WsAppServerFailException {
		openSQLConnection();
		MVAConnection connection = getSQLConnection();
		StringBuilder query = new StringBuilder("select ");
		if (columns == null || columns.length == 0) {
			query.append('*');
		} else {
			for (int i = 0; i < columns.length; i++) {
				query.append(i > 0 ? ", " : "").append(columns[i]);
			}
		}
		query.append(" from ").append(libref).append('.').append(table);
		if (where != null && where.length() > 0) {
			query.append(" where ").append(where);
		}
		if (orderBy != null && orderBy.length() > 0) {
			query.append(" order by ").append(orderBy);
		}
		return connection.createStatement().executeQuery(query.toString());
	}

	/** Closes the SQL connection and the connection to the workspace server. */
	public synchronized void dispose() {
		try {
			closeSQLConnection();
		} catch (SQLException e) {
			Workspace.getDefaultLogger().debug(e.getLocalizedMessage(), e);
		}
		if (m_workspace != null) {
			try {
				m_workspace.Close();
			} catch (GenericError e) {
				Workspace.getDefaultLogger().debug(e.getLocalizedMessage(), e);
			} finally {
				m_workspace = null;
			}
		}
	}
}
