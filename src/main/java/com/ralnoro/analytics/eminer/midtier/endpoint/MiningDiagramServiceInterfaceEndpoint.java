/*
 * Exposes a mining-diagram service as Spring Web Services SOAP operations, each picked by its
 * WS-Addressing action and request payload root. Each handler unwraps its JAXB request elements,
 * calls the injected miningDiagramServiceInterface, and wraps any result in a JAXB root element.
 * initDiagram is the one stateful step. It clears the stateful id holder, lets the delegate
 * produce a result id, and returns that id. It also stores the cluster node URI in the session
 * under that id, the same kind of id-to-URI entry that MiningResultInterfaceEndpoint reads to
 * route later calls back to one node.
 */
package com.ralnoro.analytics.eminer.midtier.endpoint;

import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadata;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.ObjectFactory;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDiagramPath;
import com.ralnoro.svcs.cluster.balance.StickyRandomPolicy;
import com.ralnoro.svcs.commons.webservice.impl.annotation.RequestSchemaElement;
import com.ralnoro.svcs.commons.webservice.impl.annotation.ResponseSchemaElement;
import com.ralnoro.svcs.commons.webservice.impl.annotation.SupportAttachment;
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
public class MiningDiagramServiceInterfaceEndpoint {
	/**
	 * Delegate that does the real work for every operation; it must be injected through the setter
	 * before any request arrives, or each handler fails when it dereferences it.
	 */
	private MiningDiagramServiceInterface miningDiagramServiceInterface;
	public void setMiningDiagramServiceInterface (MiningDiagramServiceInterface miningDiagramServiceInterface) {
		this.miningDiagramServiceInterface = miningDiagramServiceInterface;
	}

	@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramServiceInterface/addDiagram")
	@PayloadRoot(localPart = "AddDiagramMiningDiagramServiceInterfaceRequest",
				 namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
	@SupportAttachment
    @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}AddDiagramMiningDiagramServiceInterfaceRequest")
	public JAXBElement<DiagramMetadata> addDiagram(
			JAXBElement<MiningDiagramPath> miningDiagramPathElem) throws MiningDiagramExceptionHolder {

    	// The JAXBElement is only a wrapper; the path value inside it is what the delegate
    	// understands.
    	MiningDiagramPath miningDiagramPath = miningDiagramPathElem.getValue();

    	// A MiningDiagramExceptionHolder thrown by the delegate leaves this method unchanged,
    	// since nothing here catches it.
    	DiagramMetadata ret = miningDiagramServiceInterface.addDiagram(miningDiagramPath);

		// Wrapping with the miningdiagram ObjectFactory gives the metadata its schema root
		// element, which the marshaller needs to write a response payload.
		JAXBElement<DiagramMetadata> retElem =
		  	(new ObjectFactory()).createDiagramMetadata(ret);

		return retElem;
	}


	@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramServiceInterface/deleteDiagram")
	@PayloadRoot(localPart = "DeleteDiagramMiningDiagramServiceInterfaceRequest",
				 namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
	@SupportAttachment
    @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}DeleteDiagramMiningDiagramServiceInterfaceRequest")
	public JAXBElement<EnterpriseMinerStatus> deleteDiagram(
			JAXBElement<MiningDiagramPath> miningDiagramPathElem) throws MiningDiagramExceptionHolder {

    	MiningDiagramPath miningDiagramPath = miningDiagramPathElem.getValue();

    	EnterpriseMinerStatus ret = miningDiagramServiceInterface.deleteDiagram(miningDiagramPath);

		// EnterpriseMinerStatus belongs to the common package, so its root element has to come
		// from that package's ObjectFactory rather than the imported miningdiagram one.
		JAXBElement<EnterpriseMinerStatus> retElem =
		  	(new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory()).createEnterpriseMinerStatus(ret);

		return retElem;
	}


	@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramServiceInterface/renameDiagram")
	@PayloadRoot(localPart = "RenameDiagramMiningDiagramServiceInterfaceRequest",
				 namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
	@SupportAttachment
    @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}RenameDiagramMiningDiagramServiceInterfaceRequest")
	public void renameDiagram(
			JAXBElement<MiningDiagramPath> miningDiagramPathElem, 
			JAXBElement<String> diagramNameElem) throws MiningDiagramExceptionHolder {

    	MiningDiagramPath miningDiagramPath = miningDiagramPathElem.getValue();
    	String diagramName = diagramNameElem.getValue();

    	// The method returns void, so no response payload is produced; success is signalled only
    	// by the absence of a fault.
    	miningDiagramServiceInterface.renameDiagram(miningDiagramPath, diagramName);
	}


	@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramServiceInterface/initDiagram")
	@PayloadRoot(localPart = "InitDiagramMiningDiagramServiceInterfaceRequest",
				 namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
    @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}InitDiagramMiningDiagramServiceInterfaceRequest")
	@ResponseSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}InitDiagramMiningDiagramServiceInterfaceResponse")
	public JAXBElement<String> initDiagram(
			JAXBElement<MiningDiagramPath> miningDiagramPathElem, 
			JAXBElement<Boolean> trueOrFalseElem) throws MiningDiagramExceptionHolder {

    	MiningDiagramPath miningDiagramPath = miningDiagramPathElem.getValue();
    	Boolean trueOrFalse = trueOrFalseElem.getValue();

		// Clear the stateful service id
		StatefulServiceIdHolder.clear();

		// Because the holder was cleared just before, an id present in
		// StatefulServiceResultIdHolder after this call can only have been set while the call ran.
		miningDiagramServiceInterface.initDiagram(miningDiagramPath, trueOrFalse);

		// This id names the new stateful session and is returned to the caller so it can present
		// it on later requests.
		String retElem = StatefulServiceResultIdHolder.getId();
	
		// Clearing straight after the read keeps this id from being returned by a later read of
		// the holder.
		StatefulServiceResultIdHolder.clear();

		// The node URI chosen by StickyRandomPolicy is saved under the returned id so later calls
		// carrying that id can be pinned to the same node; when no URI is available, nothing is
		// stored and those calls get no routing target.
		URI uri = StickyRandomPolicy.getRandomChoice();
		if (uri != null) {
			SessionUtils.putObjectInSession(retElem, uri.toString());
		}

		// The bare String has no generated factory method, so the element is built by hand with
		// QName MiningDiagramInterfaceId, and a null scope makes it a global element.
		JAXBElement<String> retDoc = 
				new JAXBElement<String>(
						new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated", "MiningDiagramInterfaceId"), 
						String.class, 
						null, 
						retElem);

		return retDoc;
	}


	@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramServiceInterface/getDiagramInfo")
	@PayloadRoot(localPart = "GetDiagramInfoMiningDiagramServiceInterfaceRequest",
				 namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
    @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetDiagramInfoMiningDiagramServiceInterfaceRequest")
	public JAXBElement<DiagramMetadata> getDiagramInfo(
			JAXBElement<MiningDiagramPath> miningDiagramPathElem) throws MiningDiagramExceptionHolder {

    	MiningDiagramPath miningDiagramPath = miningDiagramPathElem.getValue();

    	DiagramMetadata ret = miningDiagramServiceInterface.getDiagramInfo(miningDiagramPath);

		JAXBElement<DiagramMetadata> retElem =
		  	(new ObjectFactory()).createDiagramMetadata(ret);

		return retElem;
	}
}
