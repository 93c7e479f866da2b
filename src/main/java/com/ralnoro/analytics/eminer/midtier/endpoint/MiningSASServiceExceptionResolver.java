/*
 * Turns a MiningSASServiceExceptionHolder thrown during request handling into a SOAP fault whose
 * detail holds the marshalled MiningSASServiceException. Any other exception is left unresolved.
 */
package com.ralnoro.analytics.eminer.midtier.endpoint;

import com.ralnoro.analytics.eminer.midtier.client.MiningSASServiceExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.exception.MiningSASServiceException;
import com.ralnoro.analytics.eminer.midtier.client.exception.ObjectFactory;
import com.ralnoro.svcs.commons.webservice.impl.exception.SoapFaultDetailExceptionResolver;

import java.io.IOException;

import javax.xml.bind.JAXBElement;

import org.springframework.ws.context.MessageContext;
import org.springframework.ws.soap.SoapFault;
import org.springframework.ws.soap.SoapFaultDetail;

/**
 * Resolves mining SAS service exceptions into SOAP faults carrying the exception detail
 *
 */
public class MiningSASServiceExceptionResolver extends
		SoapFaultDetailExceptionResolver {

	/**
	 * Returning false reports the exception as not handled here. The method is final, so
	 * subclasses cannot change which exceptions it claims.
	 */
	@Override
	protected final boolean resolveExceptionInternal(MessageContext messageContext,
	         Object endpoint, Exception ex) {

		if (ex instanceof MiningSASServiceExceptionHolder) {
			MiningSASServiceException exData = ((MiningSASServiceExceptionHolder)ex).getMiningSASServiceException();
			JAXBElement<MiningSASServiceException> exDataDoc = (new ObjectFactory())
				.createMiningSASServiceException(exData);
			SoapFault fault = addFault(messageContext);
			SoapFaultDetail detail = fault.addFaultDetail();
			// If marshalling throws an IOException, the stack trace is printed and the exception
			// still counts as resolved, with the fault already added.
			try {
				this.marshaller.marshal(exDataDoc, detail.getResult());
			} catch (IOException e) {
				e.printStackTrace();
			}
			return true;
		}
		return false;
	}


}
