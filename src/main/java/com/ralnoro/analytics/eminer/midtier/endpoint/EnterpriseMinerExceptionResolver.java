package com.ralnoro.analytics.eminer.midtier.endpoint;

import com.ralnoro.analytics.eminer.midtier.client.EnterpriseMinerExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.exception.EnterpriseMinerException;
import com.ralnoro.analytics.eminer.midtier.client.exception.ObjectFactory;
import com.ralnoro.svcs.commons.webservice.impl.exception.SoapFaultDetailExceptionResolver;

import java.io.IOException;

import javax.xml.bind.JAXBElement;

import org.springframework.ws.context.MessageContext;
import org.springframework.ws.soap.SoapFault;
import org.springframework.ws.soap.SoapFaultDetail;

/**
 * Maps an EnterpriseMinerExceptionHolder to a SOAP fault whose detail holds the wrapped
 * EnterpriseMinerException.
 */
public class EnterpriseMinerExceptionResolver extends SoapFaultDetailExceptionResolver {

	protected final boolean resolveExceptionInternal(MessageContext messageContext,
													 Object endpoint,
													 Exception ex) {
		// Any other exception returns false and is left to the rest of the resolver chain.
		if (ex instanceof EnterpriseMinerExceptionHolder) {
			EnterpriseMinerException exData = ((EnterpriseMinerExceptionHolder)ex).getEnterpriseMinerException();

			JAXBElement<EnterpriseMinerException> exDataDoc = (new ObjectFactory()).createEnterpriseMinerException(exData);

			SoapFault fault = addFault(messageContext);
			SoapFaultDetail detail = fault.addFaultDetail();

			// On a marshalling IOException the trace is printed and the fault is sent without
			// detail; true is still returned.
			try {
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
