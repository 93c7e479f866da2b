/*
 * Exposes creation of a stateful decision tree service instance as one SOAP operation. The
 * request's DecisionTreePath goes to the injected DecisionTreeServiceInterface, the new instance
 * id is read back from StatefulServiceResultIdHolder, and the server chosen by StickyRandomPolicy
 * is stored in the session under that id. The id is returned to the client in a
 * DecisionTreeInterfaceId element.
 */
package com.ralnoro.analytics.eminer.midtier.endpoint;

import com.ralnoro.analytics.eminer.midtier.client.DecisionTreeExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.DecisionTreeServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.DecisionTreePath;
import com.ralnoro.svcs.cluster.balance.StickyRandomPolicy;
import com.ralnoro.svcs.commons.webservice.impl.annotation.ResponseSchemaElement;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.SessionUtils;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceResultIdHolder;

import java.net.URI;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

import org.springframework.ws.server.endpoint.annotation.Endpoint;
import org.springframework.ws.server.endpoint.annotation.PayloadRoot;
import org.springframework.ws.soap.addressing.server.annotation.Action;

@Endpoint
public class DecisionTreeServiceInterfaceEndpoint {

	/**
	 * Set through the setter before the first request, since getDecisionTreeService calls it
	 * without a null check.
	 */
	private DecisionTreeServiceInterface decisionTreeServiceInterface;

	public void setDecisionTreeServiceInterface(DecisionTreeServiceInterface decisionTreeServiceInterface) {
		this.decisionTreeServiceInterface = decisionTreeServiceInterface;
	}

	@Action("http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeServiceInterface/getDecisionTreeService")
	@PayloadRoot(localPart = "decisionTreePath", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject")
	@ResponseSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}GetDecisionTreeServiceDecisionTreeServiceInterfaceResponse")
	public JAXBElement<String> getDecisionTreeService(JAXBElement<DecisionTreePath> objElem)
			throws DecisionTreeExceptionHolder {
		DecisionTreePath obj = objElem.getValue();

		// Clearing first means the delegate call runs with no stateful service id set.
		StatefulServiceIdHolder.clear();
		// The call's own return value is not used; the id sent back comes from the result holder
		// read next.
		decisionTreeServiceInterface.getDecisionTreeService(obj);
		String retElem = StatefulServiceResultIdHolder.getId();
		// Clearing after reading leaves no result id in the holder for its next use.
		StatefulServiceResultIdHolder.clear();

		/* Save the association between the stateful service instance and the
		 * chosen server in the session. */
		URI uri = StickyRandomPolicy.getRandomChoice();
		// With no chosen server the id is still returned, but nothing is stored in the session.
		if (uri != null) {
			SessionUtils.putObjectInSession(retElem, uri.toString());
		}

		// A null scope makes this a global element; the id string is its only content.
		JAXBElement<String> retDoc = new JAXBElement<>(
				new QName("http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated", "DecisionTreeInterfaceId"),
																								String.class, null, retElem);
		return retDoc;
	}
}
