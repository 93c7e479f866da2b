// Stand-in for the platform's web service proxy helper: sends a JAXB request document to a SOAP endpoint and returns the unmarshalled answer.
package com.ralnoro.svcs.commons.webservice.client;

import java.io.IOException;

import javax.xml.bind.JAXBElement;
import javax.xml.transform.Source;

import org.apache.log4j.Logger;
import org.springframework.oxm.jaxb.Jaxb2Marshaller;
import org.springframework.ws.WebServiceMessage;
import org.springframework.ws.client.WebServiceClientException;
import org.springframework.ws.client.core.FaultMessageResolver;
import org.springframework.ws.client.core.WebServiceMessageCallback;
import org.springframework.ws.client.core.WebServiceTemplate;
import org.springframework.ws.soap.SoapFault;
import org.springframework.ws.soap.SoapFaultDetail;
import org.springframework.ws.soap.SoapFaultDetailElement;
import org.springframework.ws.soap.SoapMessage;
import org.springframework.ws.soap.client.core.SoapActionCallback;
import org.springframework.ws.transport.context.TransportContextHolder;
import org.springframework.ws.transport.http.HttpUrlConnection;

public class ProxyHelperNew {

	private static final Logger logger = Logger.getLogger(ProxyHelperNew.class);

	private String securityPolicy;
	private SecurityTokenServiceClient securityTokenServiceClient;

	public ProxyHelperNew() {
	}

	/**
	 * The class path resource of the message security policy (kept for the record; messages
	 * are signed with the token of the security token service client when one is set).
	 */
	public void setSecurityPolicy(String securityPolicy) {
		this.securityPolicy = securityPolicy;
	}

	public String getSecurityPolicy() {
		return securityPolicy;
	}

	public void setSecurityTokenServiceClient(SecurityTokenServiceClient securityTokenServiceClient) {
		this.securityTokenServiceClient = securityTokenServiceClient;
	}

	/**
	 * Sends the request document with the given SOAP action and returns the answer document.
	 * 
	 * @param url the endpoint
	 * @param action the SOAP action
	 * @param request the request document (a JAXBElement or an XmlRootElement object)
	 * @param marshallerName the name of the marshaller configuration (JAXB)
	 * @param contextPath the colon-separated JAXB packages of the request and answer types
	 */
	public Object call(String url, String action, Object request, String marshallerName, String contextPath)
			throws ProxyHelperException {
		final Jaxb2Marshaller marshaller = new Jaxb2Marshaller();
		marshaller.setContextPath(contextPath);
		try {
			marshaller.afterPropertiesSet();
		} catch (Exception e) {
			throw new ProxyHelperException("Cannot build the " + marshallerName + " for " + contextPath, e);
		}
		WebServiceTemplate template = new WebServiceTemplate(marshaller);
		template.setDefaultUri(url);
		template.setFaultMessageResolver(new FaultMessageResolver() {
			public void resolveFault(WebServiceMessage message) throws IOException {
				throw new FaultException(readFault(marshaller, message));
			}
		});
		final SoapActionCallback soapAction = new SoapActionCallback(action);
		final String token = securityTokenServiceClient != null ? securityTokenServiceClient.getToken(url) : null;
		WebServiceMessageCallback callback = new WebServiceMessageCallback() {
			public void doWithMessage(WebServiceMessage message) throws IOException {
				soapAction.doWithMessage(message);
				if (token != null && TransportContextHolder.getTransportContext() != null
						&& TransportContextHolder.getTransportContext().getConnection() instanceof HttpUrlConnection) {
					((HttpUrlConnection) TransportContextHolder.getTransportContext().getConnection())
							.getConnection().setRequestProperty("X-Ticket", token);
				}
			}
		};
		try {
			return template.marshalSendAndReceive(url, request, callback);
		} catch (FaultException e) {
			throw new ProxyHelperException("The service at " + url + " answered with a fault", e.fault);
		} catch (WebServiceClientException e) {
			logger.debug("Web service call failed: " + e.getMessage());
			throw new ProxyHelperException(e.getMessage(), e);
		}
	}

	private static Object readFault(Jaxb2Marshaller marshaller, WebServiceMessage message) {
		if (!(message instanceof SoapMessage)) {
			return null;
		}
		SoapFault fault = ((SoapMessage) message).getSoapBody().getFault();
		if (fault == null) {
			return null;
		}
		SoapFaultDetail detail = fault.getFaultDetail();
		if (detail == null) {
			return fault.getFaultStringOrReason();
		}
		java.util.Iterator<SoapFaultDetailElement> entries = detail.getDetailEntries();
		if (!entries.hasNext()) {
			return fault.getFaultStringOrReason();
		}
		Source source = entries.next().getSource();
		try {
			Object value = marshaller.unmarshal(source);
			return value instanceof JAXBElement ? ((JAXBElement<?>) value).getValue() : value;
		} catch (Exception e) {
			return fault.getFaultStringOrReason();
		}
	}

	/** Carries a fault out of the template's fault resolution. */
	private static final class FaultException extends WebServiceClientException {
		private static final long serialVersionUID = 1L;
		private final transient Object fault;

		FaultException(Object fault) {
			super("SOAP fault");
			this.fault = fault;
		}
	}
}
