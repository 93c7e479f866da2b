// Stand-in for the platform's licensed-site information: the site's licence expiry as the system validation service reports it.
package com.ralnoro.svcs.validation.client;

import java.io.Serializable;

public class SASSite implements Serializable {

	private static final long serialVersionUID = 1L;

	private final boolean expired;
	private final String expireDate;

	public SASSite(boolean expired, String expireDate) {
		this.expired = expired;
		this.expireDate = expireDate;
	}

	public boolean isExpired() {
		return expired;
	}

	public String getExpireDate() {
		return expireDate;
	}
}
