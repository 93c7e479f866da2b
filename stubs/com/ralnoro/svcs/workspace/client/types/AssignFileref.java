// Stand-in for the platform's workspace service message type AssignFileref: the request to assign a fileref to an external file.
package com.ralnoro.svcs.workspace.client.types;

import java.io.Serializable;

public class AssignFileref implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String requestedName;
	protected String externalFile;
	protected String hostOptions;
	protected String accessMethodOrDevice;

	public String getRequestedName() {
		return requestedName;
	}

	public void setRequestedName(String value) {
		this.requestedName = value;
	}

	public String getExternalFile() {
		return externalFile;
	}

	public void setExternalFile(String value) {
		this.externalFile = value;
	}

	public String getHostOptions() {
		return hostOptions;
	}

	public void setHostOptions(String value) {
		this.hostOptions = value;
	}

	public String getAccessMethodOrDevice() {
		return accessMethodOrDevice;
	}

	public void setAccessMethodOrDevice(String value) {
		this.accessMethodOrDevice = value;
	}
}
