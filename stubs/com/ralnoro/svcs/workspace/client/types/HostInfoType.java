// Stand-in for the platform's workspace service message type HostInfoType: what the workspace server host reports about itself.
package com.ralnoro.svcs.workspace.client.types;

import java.io.Serializable;

public class HostInfoType implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String hostName;
	protected SoftwareInfoType softwareInfo;

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String value) {
		this.hostName = value;
	}

	public SoftwareInfoType getSoftwareInfo() {
		return softwareInfo;
	}

	public void setSoftwareInfo(SoftwareInfoType value) {
		this.softwareInfo = value;
	}
}
