package com.ralnoro.workspace.metadata;

import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.services.ServiceException;
import com.ralnoro.workspace.PropertyHandler;
import com.ralnoro.workspace.Workspace;
import com.ralnoro.workspace.WsRepositoryUtil;

import java.rmi.RemoteException;
import java.sql.Types;

/**
 * Static helpers for the workspace's metadata objects; the private constructor keeps it from being
 * instantiated.
 */
public final class WsMetadataUtil {

	private WsMetadataUtil() {
	}

	/** True when the table lives in a project repository. */
	public static boolean isProjectObject(PhysicalTable table) throws RemoteException, MdException, ServiceException {
		// Calling equalsIgnoreCase on the constant means a null repository type gives false
		// instead of an exception.
		return "PROJECT".equalsIgnoreCase(WsRepositoryUtil.getRepositoryType(Workspace.getMdFactory(), table.getFQID()));
	}

	/** Records the signed-in user as the one who last changed the table, in its ModifiedBy property. */
	public static void updateModifiedByFor(PhysicalTable table) throws RemoteException, MdException {
		// The value is the user of the current connection, and it is stored with SQL type VARCHAR.
		new PropertyHandler(table, false).setSpecificProperty("ModifiedBy", "ModifiedBy",
				Workspace.getWorkspace().getConnectionManager().getUser(), "", "=", 0, null, Types.VARCHAR);
	}
}
