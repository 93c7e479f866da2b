package com.ralnoro.workspace.mgmt.visuals.customizers.iom;

import com.ralnoro.metadata.remote.Machine;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.ServerComponent;
import com.ralnoro.metadata.remote.TCPIPConnection;

import java.rmi.RemoteException;

public final class IOMPortListCustomizer {

	private IOMPortListCustomizer() {
	}

	/**
	 * Sets the host name of each of the server's TCP/IP connections of the application protocol to its machine's name;
	 * a server associated with no single machine leaves them as they are.
	 */
	public static void setRootConnectionHostName(String applicationProtocol, ServerComponent server)
			throws RemoteException, MdException {
		Machine machine = server.getAssociatedMachine();
		if (machine == null) {
			return;
		}
		for (Object o : server.getSourceConnections()) {
			// Only TCP/IP connections count, and the protocol match ignores case. All other
			// connections are left unchanged.
			if (o instanceof TCPIPConnection
					&& applicationProtocol.equalsIgnoreCase(((TCPIPConnection) o).getApplicationProtocol())) {
				((TCPIPConnection) o).setHostName(machine.getName());
			}
		}
	}
}
