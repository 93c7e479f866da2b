// Stand-in for the platform's workspace utilities service: options and host facts of the workspace server.
package com.ralnoro.svcs.workspace.client;

import com.ralnoro.svcs.workspace.client.types.HostInfoType;
import com.ralnoro.svcs.workspace.client.types.OptionType;

public interface UtilitiesServiceInterface {

	OptionType getOption(String name) throws GeneralServiceExceptionHolder, OptionErrorHolder;

	HostInfoType getHostInfo() throws GeneralServiceExceptionHolder;

	String getHostDNSName() throws GeneralServiceExceptionHolder;

	void destroy() throws GeneralServiceExceptionHolder;
}
