// Stand-in for the platform's SOAP fault detail exception resolver: base for endpoint exception resolvers that write an exception's data into the detail of a SOAP fault.
package com.ralnoro.svcs.commons.webservice.impl.exception;

import java.util.Locale;

import org.springframework.oxm.Marshaller;
import org.springframework.ws.context.MessageContext;
import org.springframework.ws.server.endpoint.AbstractEndpointExceptionResolver;
import org.springframework.ws.soap.SoapBody;
import org.springframework.ws.soap.SoapFault;
import org.springframework.ws.soap.SoapMessage;

public abstract class SoapFaultDetailExceptionResolver extends AbstractEndpointExceptionResolver {

	/** Writes the fault detail; set by the context. */
	protected Marshaller marshaller;

	private String faultStringOrReason = "The service endpoint failed; see the fault detail";

	public void setMarshaller(Marshaller marshaller) {
		this.marshaller = marshaller;
	}

	public Marshaller getMarshaller() {
		return marshaller;
	}

	public void setFaultStringOrReason(String faultStringOrReason) {
		this.faultStringOrReason = faultStringOrReason;
	}

	/**
	 * Adds a server fault with the configured reason to the response; the resolver writes the
	 * exception's data into its detail.
	 */
	protected SoapFault addFault(MessageContext messageContext) {
		SoapBody body = ((SoapMessage) messageContext.getResponse()).getSoapBody();
		return body.addServerOrReceiverFault(faultStringOrReason, Locale.ENGLISH);
	}
}
