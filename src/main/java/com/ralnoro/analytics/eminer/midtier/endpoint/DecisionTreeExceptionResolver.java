/*
 * Maps a DecisionTreeExceptionHolder raised by an endpoint to a SOAP fault, writing its
 * DecisionTreeException as XML into the fault detail. The fault is created with the inherited
 * addFault and the detail is filled by the inherited marshaller. Other exceptions are not handled
 * here.
 */
package com.ralnoro.analytics.eminer.midtier.endpoint;

import com.ralnoro.analytics.eminer.midtier.client.DecisionTreeExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.exception.DecisionTreeException;
import com.ralnoro.analytics.eminer.midtier.client.exception.ObjectFactory;
import com.ralnoro.svcs.commons.webservice.impl.exception.SoapFaultDetailExceptionResolver;

import java.io.IOException;

import javax.xml.bind.JAXBElement;

import org.springframework.ws.context.MessageContext;
import org.springframework.ws.soap.SoapFault;
import org.springframework.ws.soap.SoapFaultDetail;

public class DecisionTreeExceptionResolver extends SoapFaultDetailExceptionResolver {

	protected final boolean resolveExceptionInternal(MessageContext messageContext,
													 Object endpoint,
													 Exception ex) {
		// A false result for other types reports that this resolver did not handle them.
		if (ex instanceof DecisionTreeExceptionHolder) {
			DecisionTreeException exData = ((DecisionTreeExceptionHolder)ex).getDecisionTreeException();

			// Wrapping with the ObjectFactory supplies the element name the bean is written under.
			JAXBElement<DecisionTreeException> exDataDoc = (new ObjectFactory()).createDecisionTreeException(exData);

			SoapFault fault = addFault(messageContext);
			SoapFaultDetail detail = fault.addFaultDetail();

			// An IOException while writing the detail is only printed; true is still returned.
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
