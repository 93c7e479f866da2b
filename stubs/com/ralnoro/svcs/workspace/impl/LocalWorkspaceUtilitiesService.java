// Stand-in for the platform's workspace utilities service on this machine: the workspace's own work folder and the host
// facts of the workspace server stand-in.
package com.ralnoro.svcs.workspace.impl;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;

import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfStringHolder;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.OptionErrorHolder;
import com.ralnoro.svcs.workspace.client.UtilitiesServiceInterface;
import com.ralnoro.svcs.workspace.client.types.HostInfoType;
import com.ralnoro.svcs.workspace.client.types.OptionType;
import com.ralnoro.svcs.workspace.client.types.SoftwareInfoType;

public class LocalWorkspaceUtilitiesService implements UtilitiesServiceInterface {

	private final IWorkspace workspace;
	private final File work;

	public LocalWorkspaceUtilitiesService(IWorkspace workspace, File work) {
		this.workspace = workspace;
		this.work = work;
	}

	/**
	 * The WORK option names the workspace's work folder; no other option is kept.
	 */
	public OptionType getOption(String name) throws GeneralServiceExceptionHolder, OptionErrorHolder {
		if (!"WORK".equalsIgnoreCase(name)) {
			throw new OptionErrorHolder("The option " + name + " is not set on this workspace");
		}
		if (!work.isDirectory()) {
			throw new GeneralServiceExceptionHolder("The work folder " + work + " no longer exists");
		}
		OptionType option = new OptionType();
		option.setName("WORK");
		option.setValue(work.getPath());
		return option;
	}

	public HostInfoType getHostInfo() throws GeneralServiceExceptionHolder {
		StringSeqHolder software = new StringSeqHolder();
		VariableArray2dOfStringHolder hardware = new VariableArray2dOfStringHolder();
		try {
			workspace.Utilities().HostSystem().GetInfo(software, hardware);
		} catch (GenericError e) {
			throw new GeneralServiceExceptionHolder(e);
		}
		SoftwareInfoType info = new SoftwareInfoType();
		String[] values = software.value != null ? software.value : new String[0];
		info.setOSName(values.length > 0 ? values[0] : null);
		info.setOSFamily(values.length > 1 ? values[1] : null);
		info.setOSVersion(values.length > 2 ? values[2] : null);
		HostInfoType host = new HostInfoType();
		host.setHostName(getHostDNSName());
		host.setSoftwareInfo(info);
		return host;
	}

	public String getHostDNSName() throws GeneralServiceExceptionHolder {
		try {
			return InetAddress.getLocalHost().getCanonicalHostName();
		} catch (UnknownHostException e) {
			throw new GeneralServiceExceptionHolder(e);
		}
	}

	public void destroy() {
	}
}
