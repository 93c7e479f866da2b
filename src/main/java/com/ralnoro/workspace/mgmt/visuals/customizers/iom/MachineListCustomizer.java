package com.ralnoro.workspace.mgmt.visuals.customizers.iom;

import com.ralnoro.metadata.remote.Machine;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.workspace.Workspace;

import java.rmi.RemoteException;
import java.util.List;

public final class MachineListCustomizer {

	private MachineListCustomizer() {
	}

	/** The machine named after the host in the server's repository; a new one in the server's store when there is none. */
	public static Machine findMachine(ServerComponent server, String hostName) throws RemoteException, MdException {
		// The host name is cleaned for XML before it goes inside the quoted search.
		String search = "<XMLSelect search=\"*[@Name='" + Workspace.getMdFactory().getOMIUtil().cleanStringForXML(hostName)
				+ "']\"/>";
		List<?> machines = Workspace.getMdFactory().getOMIUtil().getMetadataObjectsSubset(server.getObjectStore(),
				server.getRepositoryID(), "Machine", 0, search);
		// When several machines match, the first one returned is used.
		if (!machines.isEmpty()) {
			return (Machine) machines.get(0);
		}
		// The new machine takes the host name as its name.
		return (Machine) Workspace.getMdFactory().createComplexMetadataObject(server.getObjectStore(), null, hostName,
				"Machine", server.getRepositoryID());
	}
}
