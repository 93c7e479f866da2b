// Stand-in for the platform's management workspace: the main window with its metadata factory, logger, settings file and
// sign-in, shared by the management visuals.
package com.ralnoro.workspace;

import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdFactoryImpl;
import com.ralnoro.services.ServiceException;

import java.io.File;
import java.rmi.RemoteException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class Workspace extends JFrame {

	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = Logger.getLogger(Workspace.class.getName());
	private static MdFactory s_factory;
	private static Workspace s_workspace;

	private final WorkspaceFile m_workspaceFile;
	private final ConnectionManager m_connectionManager = new ConnectionManager();

	protected Workspace() {
		super("Workspace");
		m_workspaceFile = new WorkspaceFile(new File(System.getProperty("user.home") + File.separator + ".ralnoro"
				+ File.separator + "workspace.properties"));
	}

	/** The workspace window of this program, made on first use. */
	public static synchronized Workspace getWorkspace() {
		if (s_workspace == null) {
			s_workspace = new Workspace();
		}
		return s_workspace;
	}

	/** The metadata factory shared by the workspace. */
	public static synchronized MdFactory getMdFactory() {
		if (s_factory == null) {
			s_factory = new MdFactoryImpl();
		}
		return s_factory;
	}

	public static Logger getDefaultLogger() {
		return LOGGER;
	}

	/** True when the workspace logger writes debugging messages. */
	public static boolean isDebug() {
		return LOGGER.isDebugEnabled();
	}

	/** The metadata library procedure of the workspace server takes the newer options. */
	public static boolean useProcMetalibChanges() {
		return true;
	}

	/** Logs a failed remote call and tells the user. */
	public static void handleRemoteException(RemoteException ex) {
		LOGGER.error(ex.getLocalizedMessage(), ex);
		MessageUtil.displayMessage(ex.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
	}

	/** Logs a failed service call and tells the user. */
	public static void handleServiceException(ServiceException ex) {
		LOGGER.error(ex.getLocalizedMessage(), ex);
		MessageUtil.displayMessage(ex.getLocalizedMessage(), JOptionPane.ERROR_MESSAGE);
	}

	public WorkspaceFile getWorkspaceFile() {
		return m_workspaceFile;
	}

	public ConnectionManager getConnectionManager() {
		return m_connectionManager;
	}

	/** The handle the login search reads the metadata repository through. */
	public MdFactory getCMRHandle() {
		return getMdFactory();
	}
}
