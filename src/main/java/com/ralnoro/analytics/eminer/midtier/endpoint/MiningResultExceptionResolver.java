/*
 * Turns a MiningResultExceptionHolder into a SOAP fault carrying the marshalled
 * MiningResultException as fault detail. It returns false for every other exception so they fall
 * through unchanged.
 */
package com.ralnoro.analytics.eminer.midtier.endpoint;

import com.ralnoro.analytics.eminer.midtier.client.MiningResultExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.exception.MiningResultException;
import com.ralnoro.svcs.commons.webservice.impl.exception.SoapFaultDetailExceptionResolver;

import java.io.IOException;

import javax.xml.bind.JAXBElement;

import org.springframework.ws.context.MessageContext;
import org.springframework.ws.soap.SoapFault;
import org.springframework.ws.soap.SoapFaultDetail;

public class MiningResultExceptionResolver extends SoapFaultDetailExceptionResolver {
	@Override
	protected final boolean resolveExceptionInternal(MessageContext messageContext, Object endpoint, Exception ex) {
		if (ex instanceof MiningResultExceptionHolder) {
			MiningResultException exData = ((MiningResultExceptionHolder) ex).getMiningResultException();
			
			// The generated exception ObjectFactory supplies the root element the marshaller
			// needs; the fully qualified name avoids an import.
			JAXBElement<MiningResultException> exDataDoc = (new com.ralnoro.analytics.eminer.midtier.client.exception.ObjectFactory()).createMiningResultException(exData);

			SoapFault fault = addFault(messageContext);
			SoapFaultDetail detail = fault.addFaultDetail();
			// Have the marshaller marshal to the soap fault detail
			try {
				// The inherited marshaller writes into the fault detail. An IOException is only
				// printed, and true is still returned, so the fault is sent as resolved.
				marshaller.marshal(exDataDoc, detail.getResult());
			} catch (IOException e) {
				e.printStackTrace();
			}
			return true;
		}
		return  false;
	}
}
