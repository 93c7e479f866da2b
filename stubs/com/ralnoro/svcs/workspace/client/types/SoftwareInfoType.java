// Stand-in for the platform's workspace service message type SoftwareInfoType: the operating system of the workspace server host.
package com.ralnoro.svcs.workspace.client.types;

import java.io.Serializable;

public class SoftwareInfoType implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String OSFamily;
	protected String OSName;
	protected String OSVersion;

	public String getOSFamily() {
		return OSFamily;
	}

	public void setOSFamily(String value) {
		this.OSFamily = value;
	}

	public String getOSName() {
		return OSName;
	}

	public void setOSName(String value) {
		this.OSName = value;
	}

	public String getOSVersion() {
		return OSVersion;
	}

	public void setOSVersion(String value) {
		this.OSVersion = value;
	}
}
