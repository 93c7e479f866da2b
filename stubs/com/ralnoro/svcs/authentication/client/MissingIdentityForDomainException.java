// Stand-in for the platform's MissingIdentityForDomainException: thrown when a server needs credentials of an authentication domain the user has none for.
package com.ralnoro.svcs.authentication.client;

public class MissingIdentityForDomainException extends Exception {

	private static final long serialVersionUID = 1L;

	private final MissingIdentityForDomainInfo missingIdentityForDomainInfo;

	public MissingIdentityForDomainException(String message, MissingIdentityForDomainInfo info) {
		super(message);
		this.missingIdentityForDomainInfo = info != null ? info : new MissingIdentityForDomainInfo();
	}

	public MissingIdentityForDomainInfo getMissingIdentityForDomainInfo() {
		return missingIdentityForDomainInfo;
	}
}
