// Stand-in for the platform's CAS 2.0 proxy ticket validator: validates service and proxy tickets with the sign-in service's proxyValidate call, reading the answer through the configured response retriever.
package com.ralnoro.svcs.security.authentication.validation.jasig;

import java.util.List;
import java.util.Map;

import org.jasig.cas.client.authentication.AttributePrincipal;
import org.jasig.cas.client.authentication.AttributePrincipalImpl;
import org.jasig.cas.client.proxy.Cas20ProxyRetriever;
import org.jasig.cas.client.proxy.ProxyGrantingTicketStorage;
import org.jasig.cas.client.util.XmlUtils;
import org.jasig.cas.client.validation.Assertion;
import org.jasig.cas.client.validation.AssertionImpl;
import org.jasig.cas.client.validation.TicketValidationException;

public class Cas20ProxyTicketValidator extends AbstractCasProtocolUrlBasedTicketValidator {

	private final String casServerUrlPrefix;
	private String proxyCallbackUrl;
	private ProxyGrantingTicketStorage proxyGrantingTicketStorage;
	private boolean acceptAnyProxy;

	public Cas20ProxyTicketValidator(String casServerUrlPrefix) {
		super(casServerUrlPrefix);
		this.casServerUrlPrefix = casServerUrlPrefix;
	}

	public void setProxyCallbackUrl(String proxyCallbackUrl) {
		this.proxyCallbackUrl = proxyCallbackUrl;
	}

	public void setProxyGrantingTicketStorage(ProxyGrantingTicketStorage proxyGrantingTicketStorage) {
		this.proxyGrantingTicketStorage = proxyGrantingTicketStorage;
	}

	public void setAcceptAnyProxy(boolean acceptAnyProxy) {
		this.acceptAnyProxy = acceptAnyProxy;
	}

	@Override
	protected void populateUrlAttributeMap(Map<String, String> urlParameters) {
		if (proxyCallbackUrl != null) {
			urlParameters.put("pgtUrl", encodeUrl(proxyCallbackUrl));
		}
	}

	@Override
	protected String getUrlSuffix() {
		return "proxyValidate";
	}

	@Override
	protected void setDisableXmlSchemaValidation(boolean disabled) {
		// The answer is read element by element; there is no schema to validate against.
	}

	@Override
	protected Assertion parseResponseFromServer(String response) throws TicketValidationException {
		String error = XmlUtils.getTextForElement(response, "authenticationFailure");
		if (error != null && error.trim().length() > 0) {
			throw new TicketValidationException(error.trim());
		}
		String principal = XmlUtils.getTextForElement(response, "user");
		if (principal == null || principal.trim().length() == 0) {
			throw new TicketValidationException("No principal was found in the response from the sign-in service.");
		}
		List<String> proxies = XmlUtils.getTextForElements(response, "proxy");
		if (!acceptAnyProxy && proxies != null && !proxies.isEmpty()) {
			throw new TicketValidationException("Proxy tickets are not accepted: " + proxies);
		}
		String proxyGrantingTicketIou = XmlUtils.getTextForElement(response, "proxyGrantingTicket");
		String proxyGrantingTicket = null;
		if (proxyGrantingTicketIou != null && proxyGrantingTicketStorage != null) {
			proxyGrantingTicket = proxyGrantingTicketStorage.retrieve(proxyGrantingTicketIou);
		}
		AttributePrincipal attributePrincipal;
		if (proxyGrantingTicket != null) {
			attributePrincipal = new AttributePrincipalImpl(principal.trim(), proxyGrantingTicket,
					new Cas20ProxyRetriever(casServerUrlPrefix, getEncoding()));
		} else {
			attributePrincipal = new AttributePrincipalImpl(principal.trim());
		}
		return new AssertionImpl(attributePrincipal);
	}
}
