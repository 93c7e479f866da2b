package com.ralnoro.svcs.security.authentication.validation.jasig;

import java.util.Map;

import org.jasig.cas.client.proxy.ProxyGrantingTicketStorage;
import org.jasig.cas.client.validation.Assertion;
import org.jasig.cas.client.validation.TicketValidationException;

/**
 * Validates service and proxy tickets with the sign-in service's CAS 2.0 proxyValidate call. The
 * answer is fetched through the response retriever of the base class; the validation parameters and
 * the reading of the answer (principal, proxy granting ticket, proxy chain) are those of
 * cas-client-core's validator of the same protocol.
 */
public class Cas20ProxyTicketValidator extends AbstractCasProtocolUrlBasedTicketValidator {

	/**
	 * Kept as a delegate because the library validator's methods are protected and cannot be
	 * called from this class; Protocol exposes them.
	 */
	private final Protocol protocol;

	public Cas20ProxyTicketValidator(String casServerUrlPrefix) {
		super(casServerUrlPrefix);
		// The delegate and the base class use the same server URL prefix.
		protocol = new Protocol(casServerUrlPrefix);
	}

	/**
	 * These setters configure only the delegate, which builds the parameters and reads the answer.
	 */
	public void setAcceptAnyProxy(boolean acceptAnyProxy) {
		protocol.setAcceptAnyProxy(acceptAnyProxy);
	}

	public void setProxyGrantingTicketStorage(ProxyGrantingTicketStorage proxyGrantingTicketStorage) {
		protocol.setProxyGrantingTicketStorage(proxyGrantingTicketStorage);
	}

	public void setProxyCallbackUrl(String proxyCallbackUrl) {
		protocol.setProxyCallbackUrl(proxyCallbackUrl);
	}

	@Override
	protected void populateUrlAttributeMap(Map<String, String> urlParameters) {
		protocol.populate(urlParameters);
	}

	@Override
	protected String getUrlSuffix() {
		return protocol.suffix();
	}

	@Override
	protected void setDisableXmlSchemaValidation(boolean disabled) {
		// the CAS 2.0 answer is read without a schema
	}

	@Override
	protected Assertion parseResponseFromServer(String response) throws TicketValidationException {
		return protocol.parse(response);
	}

	/** cas-client-core's proxy ticket validator, used for its parameters and its reading of the answer. */
	private static final class Protocol extends org.jasig.cas.client.validation.Cas20ProxyTicketValidator {

		Protocol(String casServerUrlPrefix) {
			super(casServerUrlPrefix);
		}

		void populate(Map<String, String> urlParameters) {
			populateUrlAttributeMap(urlParameters);
		}

		String suffix() {
			return getUrlSuffix();
		}

		Assertion parse(String response) throws TicketValidationException {
			return parseResponseFromServer(response);
		}
	}
}
