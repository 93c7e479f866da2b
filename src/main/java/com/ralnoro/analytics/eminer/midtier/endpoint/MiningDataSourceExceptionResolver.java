/*
 * Converts a MiningDataSourceExceptionHolder thrown by an endpoint into a SOAP fault whose detail
 * carries the wrapped MiningDataSourceException as XML, and leaves every other exception
 * unresolved. It adds the fault through the inherited addFault and writes the detail with the
 * inherited marshaller.
 */
package com.ralnoro.analytics.eminer.midtier.endpoint;

import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.exception.MiningDataSourceException;
import com.ralnoro.analytics.eminer.midtier.client.exception.ObjectFactory;
import com.ralnoro.svcs.commons.webservice.impl.exception.SoapFaultDetailExceptionResolver;

import java.io.IOException;

import javax.xml.bind.JAXBElement;

import org.springframework.ws.context.MessageContext;
import org.springframework.ws.soap.SoapFault;
import org.springframework.ws.soap.SoapFaultDetail;

public class MiningDataSourceExceptionResolver extends SoapFaultDetailExceptionResolver {

	protected final boolean resolveExceptionInternal(MessageContext messageContext,
													 Object endpoint,
													 Exception ex) {
		// Returning false for any other type reports that this resolver did not handle it.
		if (ex instanceof MiningDataSourceExceptionHolder) {
			MiningDataSourceException exData = ((MiningDataSourceExceptionHolder)ex).getMiningDataSourceException();

			// The ObjectFactory gives the bean the element name used in the fault detail.
			JAXBElement<MiningDataSourceException> exDataDoc = (new ObjectFactory()).createMiningDataSourceException(exData);

			SoapFault fault = addFault(messageContext);
			SoapFaultDetail detail = fault.addFaultDetail();

			// An IOException from the marshaller is printed, and the exception is still reported
			// as handled.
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
