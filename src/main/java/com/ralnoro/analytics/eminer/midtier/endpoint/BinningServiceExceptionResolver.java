/*
 * Turns a BinningServiceExceptionHolder thrown by an endpoint into a SOAP fault whose detail holds
 * the wrapped BinningServiceException written as XML, and leaves any other exception unresolved.
 * The fault comes from the inherited addFault, and the detail is written through the inherited
 * marshaller into the detail's result.
 */
package com.ralnoro.analytics.eminer.midtier.endpoint;

import com.ralnoro.analytics.eminer.midtier.client.BinningServiceExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.exception.BinningServiceException;
import com.ralnoro.analytics.eminer.midtier.client.exception.ObjectFactory;
import com.ralnoro.svcs.commons.webservice.impl.exception.SoapFaultDetailExceptionResolver;

import java.io.IOException;

import javax.xml.bind.JAXBElement;

import org.springframework.ws.context.MessageContext;
import org.springframework.ws.soap.SoapFault;
import org.springframework.ws.soap.SoapFaultDetail;

public class BinningServiceExceptionResolver extends SoapFaultDetailExceptionResolver {

	protected final boolean resolveExceptionInternal(MessageContext messageContext,
													 Object endpoint,
													 Exception ex) {
		// Any other exception type takes the false branch, so this resolver reports it as not
		// handled.
		if (ex instanceof BinningServiceExceptionHolder) {
			BinningServiceException exData = ((BinningServiceExceptionHolder)ex).getBinningServiceException();

			// The ObjectFactory wraps the bean in the element it is written under inside the fault
			// detail.
			JAXBElement<BinningServiceException> exDataDoc = (new ObjectFactory()).createBinningServiceException(exData);

			SoapFault fault = addFault(messageContext);
			SoapFaultDetail detail = fault.addFaultDetail();

			// If marshalling throws IOException, the trace is printed and the method still returns
			// true.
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
