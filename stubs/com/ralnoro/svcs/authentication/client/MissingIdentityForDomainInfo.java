// Stand-in for the platform's MissingIdentityForDomainInfo: the authentication domains a user holds no credentials for.
package com.ralnoro.svcs.authentication.client;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MissingIdentityForDomainInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<String> domains;

	public MissingIdentityForDomainInfo() {
	}

	public MissingIdentityForDomainInfo(List<String> domains) {
		this.domains = domains;
	}

	public List<String> getDomains() {
		if (domains == null) {
			domains = new ArrayList<String>();
		}
		return domains;
	}

	public void setDomains(List<String> domains) {
		this.domains = domains;
	}
}
