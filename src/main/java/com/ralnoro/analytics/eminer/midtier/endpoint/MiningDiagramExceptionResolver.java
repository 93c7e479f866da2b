/*
 * Turns a MiningDiagramExceptionHolder thrown by an endpoint into a SOAP fault whose detail holds
 * the marshalled MiningDiagramException. Any other exception makes it return false, reporting the
 * exception as unresolved. The method is final, so subclasses cannot change this mapping.
 */
package com.ralnoro.analytics.eminer.midtier.endpoint;

import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.exception.MiningDiagramException;
import com.ralnoro.analytics.eminer.midtier.client.exception.ObjectFactory;
import com.ralnoro.svcs.commons.webservice.impl.exception.SoapFaultDetailExceptionResolver;

import java.io.IOException;

import javax.xml.bind.JAXBElement;

import org.springframework.ws.context.MessageContext;
import org.springframework.ws.soap.SoapFault;
import org.springframework.ws.soap.SoapFaultDetail;

public class MiningDiagramExceptionResolver extends
		SoapFaultDetailExceptionResolver {
	protected final boolean resolveExceptionInternal(
			MessageContext messageContext, Object endpoint, Exception ex) {
		if (ex instanceof MiningDiagramExceptionHolder) {
			MiningDiagramException exData = ((MiningDiagramExceptionHolder) ex)
					.getMiningDiagramException();
			JAXBElement<MiningDiagramException> exDataDoc = new ObjectFactory()
					.createMiningDiagramException(exData);
			// addFault, from the superclass, creates the fault on the response before its detail
			// is added and filled.
			SoapFault fault = addFault(messageContext);
			SoapFaultDetail detail = fault.addFaultDetail();
			try {
				// The superclass's marshaller writes the JAXB element into the detail's Result.
				marshaller.marshal(exDataDoc, detail.getResult());
			} catch (IOException e) {
				e.printStackTrace();
			}
			return true;
		} else {
			return false;
		}
	}
}
