/*
 * Supplies the HTTP fetch for a Jasig CAS URL-based ticket validator through a pluggable
 * ResponseRetriever. A retriever can be injected with the setter; otherwise the first fetch
 * creates one, and every later validation reuses it.
 */
package com.ralnoro.svcs.security.authentication.validation.jasig;

import java.net.URL;

import org.jasig.cas.client.validation.AbstractUrlBasedTicketValidator;

public abstract class AbstractCasProtocolUrlBasedTicketValidator extends
		AbstractUrlBasedTicketValidator {

	private ResponseRetriever responseRetriever;

	protected AbstractCasProtocolUrlBasedTicketValidator(String casServerUrlPrefix) {
		super(casServerUrlPrefix);
	}

	/**
	 * Synchronized so that concurrent first validations build only one default retriever, which
	 * takes the base class's hostname verifier and encoding.
	 */
	private synchronized ResponseRetriever getResponseRetriever() {
		if (responseRetriever == null) {
			responseRetriever = new CommonUtilsRetriever(hostnameVerifier, getEncoding());
		}
		return responseRetriever;
	}

	public void setResponseRetriever(ResponseRetriever responseRetriever) {
		this.responseRetriever = responseRetriever;
	}

	/**
	 * The ticket argument is not used here; only the URL built by the base class is fetched.
	 */
	@Override
	protected final String retrieveResponseFromServer(URL validationUrl, String ticket) {
		return getResponseRetriever().getResponseFromServer(validationUrl);
	}

}
