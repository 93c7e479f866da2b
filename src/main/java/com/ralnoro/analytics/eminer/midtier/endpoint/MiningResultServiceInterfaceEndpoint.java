/*
 * Exposes a mining result service as SOAP operations. Each method is selected by the request's
 * payload root element and addressing action. It unwraps its JAXB-bound arguments with getValue,
 * forwards the plain values to the injected service, and wraps any returned DTO in a JAXB element
 * from a new domain ObjectFactory. The injected service is the only shared state, so the setter
 * must run before any request is handled, and any MiningResultExceptionHolder from the service
 * propagates uncaught. getMiningResult alone differs: it returns an id read from static holders
 * rather than a DTO, and records that id against a chosen server URI in the session.
 */
package com.ralnoro.analytics.eminer.midtier.endpoint;

import com.ralnoro.analytics.eminer.midtier.client.MiningResultServiceInterface;
import com.ralnoro.svcs.cluster.balance.StickyRandomPolicy;
import com.ralnoro.svcs.commons.webservice.impl.annotation.RequestSchemaElement;
import com.ralnoro.svcs.commons.webservice.impl.annotation.ResponseSchemaElement;
import com.ralnoro.svcs.commons.webservice.impl.annotation.SupportAttachment;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.SessionUtils;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceResultIdHolder;

import java.net.URI;

import javax.xml.namespace.QName;

import org.springframework.ws.server.endpoint.annotation.Endpoint;
import org.springframework.ws.server.endpoint.annotation.PayloadRoot;
import org.springframework.ws.soap.addressing.server.annotation.Action;

/**
 * The endpoint for the MiningResultServiceInterface web service
 * 
 */
@Endpoint
public class MiningResultServiceInterfaceEndpoint {

	/**
	 * The web service implementation which this endpoint forwards to
	 */
	private MiningResultServiceInterface miningResultServiceInterface;

	/**
	 * Setter injection point. Until it is called the field stays null, and every operation below
	 * would throw a NullPointerException when it forwards to the service.
	 */
	public void setMiningResultServiceInterface(
			MiningResultServiceInterface miningResultServiceInterface) {
		this.miningResultServiceInterface = miningResultServiceInterface;
	}

	/**
	 * Looks up results by a plain project id. The annotations bind this method to its request
	 * element in the generated namespace and to its addressing action, and they allow attachments
	 * on the message.
	 */
	@Action("http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningResultServiceInterface/getMiningResults")
	@PayloadRoot(localPart = "GetMiningResultsMiningResultServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
	@SupportAttachment
	@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}GetMiningResultsMiningResultServiceInterfaceRequest")
	public javax.xml.bind.JAXBElement<com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultsDTO>
	    getMiningResults(
			javax.xml.bind.JAXBElement<java.lang.String> _getMiningResults_projectId
	)
	    throws com.ralnoro.analytics.eminer.midtier.client.MiningResultExceptionHolder
	{
		// The string is unwrapped and passed on as is, with no check for null or empty.
		java.lang.String projectId = _getMiningResults_projectId.getValue();

		// All lookup work happens in the injected service. The endpoint only adapts between XML
		// elements and plain Java values.
		com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultsDTO ret = miningResultServiceInterface
				.getMiningResults(projectId);

		// A new factory is built on every call and used only to wrap the result.
		com.ralnoro.analytics.eminer.midtier.client.domain.ObjectFactory factory = new com.ralnoro.analytics.eminer.midtier.client.domain.ObjectFactory();

		// createMiningResults gives the collection element for this response. The single-result
		// operations below use createMiningResult instead, so the wrapper has to match the DTO
		// type returned.
		javax.xml.bind.JAXBElement<com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultsDTO> retElem = factory
				.createMiningResults(ret);

		return retElem;

	}

	/**
	 * Returns the same kind of result collection as getMiningResults, but locates the project by a
	 * structured path object rather than an id string.
	 */
	@Action("http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningResultServiceInterface/getMiningResultsWS")
	@PayloadRoot(localPart = "GetMiningResultsWSMiningResultServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
	@SupportAttachment
	@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}GetMiningResultsWSMiningResultServiceInterfaceRequest")
	public javax.xml.bind.JAXBElement<com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultsDTO>
	    getMiningResultsWS(
			javax.xml.bind.JAXBElement<com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath> _getMiningResultsWS_miningProjectPath
	)
	    throws com.ralnoro.analytics.eminer.midtier.client.MiningResultExceptionHolder
	{
		// The path object is unwrapped and handed to the service unchanged.
		com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath miningProjectPath = _getMiningResultsWS_miningProjectPath.getValue();

		com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultsDTO ret = miningResultServiceInterface
				.getMiningResultsWS(miningProjectPath);

		com.ralnoro.analytics.eminer.midtier.client.domain.ObjectFactory factory = new com.ralnoro.analytics.eminer.midtier.client.domain.ObjectFactory();

		// Uses the same factory method as getMiningResults, so both operations answer with the
		// same response element.
		javax.xml.bind.JAXBElement<com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultsDTO> retElem = factory
				.createMiningResults(ret);

		return retElem;

	}

	/**
	 * Takes a result id together with the project path it belongs to, and returns one result
	 * rather than a collection.
	 */
	@Action("http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningResultServiceInterface/getMiningResultWSWithEMNote")
	@PayloadRoot(localPart = "GetMiningResultWSWithEMNoteMiningResultServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
	@SupportAttachment
	@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}GetMiningResultWSWithEMNoteMiningResultServiceInterfaceRequest")
	public javax.xml.bind.JAXBElement<com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO>
	    getMiningResultWSWithEMNote(
			javax.xml.bind.JAXBElement<java.lang.String> _getMiningResultWSWithEMNote_miningResultId, 
			javax.xml.bind.JAXBElement<com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath> _getMiningResultWSWithEMNote_miningProjectPath
	)
	    throws com.ralnoro.analytics.eminer.midtier.client.MiningResultExceptionHolder
	{
		java.lang.String miningResultId = _getMiningResultWSWithEMNote_miningResultId.getValue();
		com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath miningProjectPath = _getMiningResultWSWithEMNote_miningProjectPath.getValue();

		// The id goes first and the path second, matching the order of the service method's
		// parameters.
		com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO ret = miningResultServiceInterface
				.getMiningResultWSWithEMNote(miningResultId,miningProjectPath);

		com.ralnoro.analytics.eminer.midtier.client.domain.ObjectFactory factory = new com.ralnoro.analytics.eminer.midtier.client.domain.ObjectFactory();

		// createMiningResult is the single-result wrapper, matching the MiningResultDTO returned
		// here.
		javax.xml.bind.JAXBElement<com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO> retElem = factory
				.createMiningResult(ret);

		return retElem;

	}

	/**
	 * Finds a single result by a metadata path string instead of by an id.
	 */
	@Action("http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningResultServiceInterface/getMiningResultByMetadataPath")
	@PayloadRoot(localPart = "GetMiningResultByMetadataPathMiningResultServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
	@SupportAttachment
	@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}GetMiningResultByMetadataPathMiningResultServiceInterfaceRequest")
	public javax.xml.bind.JAXBElement<com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO>
	    getMiningResultByMetadataPath(
			javax.xml.bind.JAXBElement<java.lang.String> _getMiningResultByMetadataPath_sbipPath
	)
	    throws com.ralnoro.analytics.eminer.midtier.client.MiningResultExceptionHolder
	{
		// The path string is forwarded without any check or normalisation.
		java.lang.String sbipPath = _getMiningResultByMetadataPath_sbipPath.getValue();

		com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO ret = miningResultServiceInterface
				.getMiningResultByMetadataPath(sbipPath);

		com.ralnoro.analytics.eminer.midtier.client.domain.ObjectFactory factory = new com.ralnoro.analytics.eminer.midtier.client.domain.ObjectFactory();

		javax.xml.bind.JAXBElement<com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO> retElem = factory
				.createMiningResult(ret);

		return retElem;

	}

	/**
	 * Registration unwraps three values and returns nothing. Success is signalled only by the
	 * absence of a MiningResultExceptionHolder.
	 */
	@Action("http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningResultServiceInterface/registerMiningResult")
	@PayloadRoot(localPart = "RegisterMiningResultMiningResultServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
	@SupportAttachment
	@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}RegisterMiningResultMiningResultServiceInterfaceRequest")
	public void  registerMiningResult(
			javax.xml.bind.JAXBElement<com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath> _registerMiningResult_miningProjectPath, 
			javax.xml.bind.JAXBElement<com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO> _registerMiningResult_miningResult, 
			javax.xml.bind.JAXBElement<com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultRegisterAttribute> _registerMiningResult_miningResultRegisterAttribute
	)
	    throws com.ralnoro.analytics.eminer.midtier.client.MiningResultExceptionHolder
	{
		com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath miningProjectPath = _registerMiningResult_miningProjectPath.getValue();
		com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO miningResult = _registerMiningResult_miningResult.getValue();
		com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultRegisterAttribute miningResultRegisterAttribute = _registerMiningResult_miningResultRegisterAttribute.getValue();

		// The path, DTO and attributes are forwarded in the same order as they are declared.
		miningResultServiceInterface
				.registerMiningResult(miningProjectPath,miningResult,miningResultRegisterAttribute);
	}

	/**
	 * Deletes the results named by a MiningResultIds value from the given project. Like
	 * registration, it has no return value.
	 */
	@Action("http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningResultServiceInterface/deleteMiningResultWS")
	@PayloadRoot(localPart = "DeleteMiningResultWSMiningResultServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
	@SupportAttachment
	@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}DeleteMiningResultWSMiningResultServiceInterfaceRequest")
	public void  deleteMiningResultWS(
			javax.xml.bind.JAXBElement<com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath> _deleteMiningResultWS_miningProjectPath, 
			javax.xml.bind.JAXBElement<com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultIds> _deleteMiningResultWS_miningResultIds
	)
	    throws com.ralnoro.analytics.eminer.midtier.client.MiningResultExceptionHolder
	{
		com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath miningProjectPath = _deleteMiningResultWS_miningProjectPath.getValue();
		com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultIds miningResultIds = _deleteMiningResultWS_miningResultIds.getValue();

		miningResultServiceInterface
				.deleteMiningResultWS(miningProjectPath,miningResultIds);
	}

	/**
	 * This operation and the ones after it carry no SupportAttachment annotation, unlike the six
	 * above.
	 */
	@Action("http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningResultServiceInterface/getMiningResultById")
	@PayloadRoot(localPart = "GetMiningResultByIdMiningResultServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
	@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}GetMiningResultByIdMiningResultServiceInterfaceRequest")
	public javax.xml.bind.JAXBElement<com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO>
	    getMiningResultById(
			javax.xml.bind.JAXBElement<java.lang.String> _getMiningResultById_miningResultId
	)
	    throws com.ralnoro.analytics.eminer.midtier.client.MiningResultExceptionHolder
	{
		java.lang.String miningResultId = _getMiningResultById_miningResultId.getValue();

		// Looks up by id alone, with no project path, unlike getMiningResultWSWithEMNote.
		com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO ret = miningResultServiceInterface
				.getMiningResultById(miningResultId);

		com.ralnoro.analytics.eminer.midtier.client.domain.ObjectFactory factory = new com.ralnoro.analytics.eminer.midtier.client.domain.ObjectFactory();

		javax.xml.bind.JAXBElement<com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO> retElem = factory
				.createMiningResult(ret);

		return retElem;

	}

	/**
	 * Renames a result by id. The id and the new name are both forwarded without validation.
	 */
	@Action("http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningResultServiceInterface/renameMiningResult")
	@PayloadRoot(localPart = "RenameMiningResultMiningResultServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
	@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}RenameMiningResultMiningResultServiceInterfaceRequest")
	public void  renameMiningResult(
			javax.xml.bind.JAXBElement<java.lang.String> _renameMiningResult_miningResultId, 
			javax.xml.bind.JAXBElement<java.lang.String> _renameMiningResult_name
	)
	    throws com.ralnoro.analytics.eminer.midtier.client.MiningResultExceptionHolder
	{
		java.lang.String miningResultId = _renameMiningResult_miningResultId.getValue();
		java.lang.String name = _renameMiningResult_name.getValue();

		miningResultServiceInterface
				.renameMiningResult(miningResultId,name);
	}

	/**
	 * Deregisters a result by its id alone. No project path is needed.
	 */
	@Action("http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningResultServiceInterface/deregisterMiningResult")
	@PayloadRoot(localPart = "DeregisterMiningResultMiningResultServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
	@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}DeregisterMiningResultMiningResultServiceInterfaceRequest")
	public void  deregisterMiningResult(
			javax.xml.bind.JAXBElement<java.lang.String> _deregisterMiningResult_miningResultId
	)
	    throws com.ralnoro.analytics.eminer.midtier.client.MiningResultExceptionHolder
	{
		java.lang.String miningResultId = _deregisterMiningResult_miningResultId.getValue();

		miningResultServiceInterface
				.deregisterMiningResult(miningResultId);
	}

	/**
	 * This is the only operation that declares a response schema element. Its reply is a bare
	 * string element built by hand below, not one produced by the factory.
	 */
	@Action("http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningResultServiceInterface/getMiningResult")
	@PayloadRoot(localPart = "GetMiningResultMiningResultServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
	@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}GetMiningResultMiningResultServiceInterfaceRequest")
	@ResponseSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}GetMiningResultMiningResultServiceInterfaceResponse")    
	public javax.xml.bind.JAXBElement<java.lang.String>
	    getMiningResult(
			javax.xml.bind.JAXBElement<com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath> _getMiningResult_miningProjectPath
	)
	    throws com.ralnoro.analytics.eminer.midtier.client.MiningResultExceptionHolder
	{
		com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath miningProjectPath = _getMiningResult_miningProjectPath.getValue();

		// Clears any stateful service id left from earlier work before the call, so the service is
		// not invoked with a leftover id.
		StatefulServiceIdHolder.clear();
		
		// The call's return value is not used. Its outcome is read from
		// StatefulServiceResultIdHolder instead.
		miningResultServiceInterface.getMiningResult(miningProjectPath);
		
		// Reads the id that the call left in the result holder, then clears the holder so later
		// requests cannot read that id.
		String retElem = StatefulServiceResultIdHolder.getId();		
		StatefulServiceResultIdHolder.clear();
		
		// Picks a server URI through the sticky random balancing policy. When one is chosen, the
		// session maps the result id to that URI's string form. When none is chosen, nothing is
		// stored, but the id is still returned.
		URI uri = StickyRandomPolicy.getRandomChoice();
		if(uri != null) {
			SessionUtils.putObjectInSession(retElem, uri.toString());
		}
		
		// Builds the response element with the name MiningResultInterfaceId in the generated
		// namespace, declared type String and no scope. A null id yields an element with a null
		// value.
		javax.xml.bind.JAXBElement<java.lang.String> retDoc = new javax.xml.bind.JAXBElement<java.lang.String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated", "MiningResultInterfaceId"),
			       java.lang.String.class, null, retElem);

		return retDoc;

	}
}
