// Stand-in for the platform's job execution code task: a task that runs code on a workspace server of a server context.
package com.ralnoro.svcs.jobexecution.client;

import java.util.List;

import com.ralnoro.svcs.saslog.client.types.ReadSASLogListing;

public interface SASTaskInterface extends TaskInterface {

	void setSASCode(List<String> sourceLines);

	void setServerContextName(String serverContextName);

	void setControl(String name, String value);

	void setRunAsClientIdentityOnServer(boolean runAsClientIdentity);

	void setReadSASLogListingFromServer(ReadSASLogListing readLogListing);
}
