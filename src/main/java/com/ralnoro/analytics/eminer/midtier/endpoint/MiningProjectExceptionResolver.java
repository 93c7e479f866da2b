/*
 * Turns a MiningProjectExceptionHolder thrown by an endpoint into a SOAP fault whose detail
 * carries the marshalled MiningProjectException. Any other exception type is left alone by
 * returning false.
 */
package com.ralnoro.analytics.eminer.midtier.endpoint;

import com.ralnoro.analytics.eminer.midtier.client.MiningProjectExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.exception.MiningProjectException;
import com.ralnoro.analytics.eminer.midtier.client.exception.ObjectFactory;
import com.ralnoro.svcs.commons.webservice.impl.exception.SoapFaultDetailExceptionResolver;

import java.io.IOException;

import javax.xml.bind.JAXBElement;

import org.springframework.ws.context.MessageContext;
import org.springframework.ws.soap.SoapFault;
import org.springframework.ws.soap.SoapFaultDetail;

public class MiningProjectExceptionResolver extends SoapFaultDetailExceptionResolver {
	@Override
	protected final boolean resolveExceptionInternal(MessageContext messageContext, Object endpoint, Exception ex) {
		// Returning false for other exception types leaves them to whatever handling comes after
		// this resolver.
		if (ex instanceof MiningProjectExceptionHolder) {
			MiningProjectException exData = ((MiningProjectExceptionHolder) ex).getMiningProjectException();
			
			// The exception data needs a JAXB root element before the marshaller can write it into
			// the fault detail.
			JAXBElement<MiningProjectException> exDataDoc = (new ObjectFactory()).createMiningProjectException(exData);

			SoapFault fault = addFault(messageContext);
			SoapFaultDetail detail = fault.addFaultDetail();
			// Have the marshaller marshal to the soap fault detail
			try {
				// The inherited marshaller writes straight into the detail's Result, so the fault
				// and its detail must exist before this call.
				marshaller.marshal(exDataDoc, detail.getResult());
			} catch (IOException e) {
				// An IOException is only printed, and the method still returns true, so the fault
				// stays in the response and is treated as resolved.
				e.printStackTrace();
			}
			return true;
		}
		return  false;
	}
}
