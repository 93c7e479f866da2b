// Stand-in for the platform's metadata factory connection to workspace servers: connecting to a workspace server's host and
// port gives the workspace server of this machine (a plain stand-in, see com.ralnoro.iom.SAS.LocalWorkspace).
package com.ralnoro.metadata.remote;

import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.LocalWorkspace;
import com.ralnoro.iom.SASIOMDefs.GenericError;

public class MdIOMConnection {

	/** Connects as the user to the workspace server; the host is not contacted, the local workspace server answers. */
	public IWorkspace makeIOMConnection(String host, String port, String user, String password) {
		return new LocalWorkspace();
	}

	public void closeIOMConnection(IWorkspace workspace) throws GenericError {
		workspace.Close();
	}
}
