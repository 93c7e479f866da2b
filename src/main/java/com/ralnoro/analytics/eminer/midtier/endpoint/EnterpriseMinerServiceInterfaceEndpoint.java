/*
 * Exposes the Enterprise Miner service as SOAP operations, each routed by its WS-Addressing action
 * and its payload root element. Every method follows one path: unwrap the request JAXBElement
 * values, call the matching method on the injected EnterpriseMinerServiceInterface, and wrap the
 * result in a JAXBElement from an ObjectFactory so it can be marshalled as the response. The only
 * state is the delegate. An EnterpriseMinerExceptionHolder from the delegate propagates unchanged
 * and is the type EnterpriseMinerExceptionResolver turns into a SOAP fault.
 */
package com.ralnoro.analytics.eminer.midtier.endpoint;

import com.ralnoro.analytics.eminer.midtier.client.EnterpriseMinerExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.EnterpriseMinerServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.EMPreferences;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerServerStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.ExistMiningProject;
import com.ralnoro.analytics.eminer.midtier.client.common.GridStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.LogicalWorkspaceServers;
import com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.component.ComponentMapWIP;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.svcs.commons.webservice.impl.annotation.RequestSchemaElement;
import com.ralnoro.svcs.commons.webservice.impl.annotation.ResponseSchemaElement;

import javax.xml.bind.JAXBElement;

import org.springframework.ws.server.endpoint.annotation.Endpoint;
import org.springframework.ws.server.endpoint.annotation.PayloadRoot;
import org.springframework.ws.soap.addressing.server.annotation.Action;

@Endpoint
public class EnterpriseMinerServiceInterfaceEndpoint {

	/**
	 * Shared delegate for all operations; every method dereferences it without a check, so it must
	 * be set through the setter before any request arrives.
	 */
	private EnterpriseMinerServiceInterface enterpriseMinerServiceInterface;

	public void setEnterpriseMinerServiceInterface(EnterpriseMinerServiceInterface enterpriseMinerServiceInterface) {
		this.enterpriseMinerServiceInterface = enterpriseMinerServiceInterface;
	}

	/**
	 * Passes the server name from the request through unchanged and wraps the returned
	 * EnterpriseMinerServerStatus with the common ObjectFactory.
	 */
	@Action("http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer/EnterpriseMinerServiceInterface/validateServer")
	@PayloadRoot(localPart = "ValidateServerEnterpriseMinerServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer-generated")
	@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer-generated}ValidateServerEnterpriseMinerServiceInterfaceRequest")
	public JAXBElement<EnterpriseMinerServerStatus> validateServer(JAXBElement<String> nameElem)
			throws EnterpriseMinerExceptionHolder {
		String name = nameElem.getValue();

		EnterpriseMinerServerStatus ret = enterpriseMinerServiceInterface.validateServer(name);
		JAXBElement<EnterpriseMinerServerStatus> retElem = (new ObjectFactory()).createEnterpriseMinerServerStatus(ret);
		return retElem;
	}

	/**
	 * Takes no request values: the root element alone selects this method, and the delegate's
	 * Properties result is wrapped by createProperties.
	 */
	@Action("http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer/EnterpriseMinerServiceInterface/getUserData")
	@PayloadRoot(localPart = "GetUserDataEnterpriseMinerServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer-generated")
	@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer-generated}GetUserDataEnterpriseMinerServiceInterfaceRequest")
	public JAXBElement<Properties> getUserData() throws EnterpriseMinerExceptionHolder {
		Properties ret = enterpriseMinerServiceInterface.getUserData();
		JAXBElement<Properties> retElem = (new ObjectFactory()).createProperties(ret);
		return retElem;
	}

	/**
	 * Like getUserData, this needs no request values; the preferences come back wrapped by
	 * createEmPreferences from the common factory.
	 */
	@Action("http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer/EnterpriseMinerServiceInterface/getEMPreferences")
	@PayloadRoot(localPart = "GetEMPreferencesEnterpriseMinerServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer-generated")
	@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer-generated}GetEMPreferencesEnterpriseMinerServiceInterfaceRequest")
	public JAXBElement<EMPreferences> getEMPreferences() throws EnterpriseMinerExceptionHolder {
		EMPreferences ret = enterpriseMinerServiceInterface.getEMPreferences();
		JAXBElement<EMPreferences> retElem = (new ObjectFactory()).createEmPreferences(ret);
		return retElem;
	}

	/**
	 * Routed on the common emPreferences element itself rather than a generated request wrapper,
	 * so the whole payload is the preferences document. The void return means the response carries
	 * no payload, and only a thrown holder signals failure.
	 */
	@Action("http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer/EnterpriseMinerServiceInterface/setEMPreferences")
	@PayloadRoot(localPart = "emPreferences", namespace = "http://www.ralnoro.com/xml/schema/sas-em/common")
	public void setEMPreferences(JAXBElement<EMPreferences> objElem)
			throws EnterpriseMinerExceptionHolder {
		EMPreferences obj = objElem.getValue();
		enterpriseMinerServiceInterface.setEMPreferences(obj);
	}

	/**
	 * The server list from the delegate is returned as is, wrapped by the common factory's
	 * createLogicalWorkspaceServers.
	 */
	@Action("http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer/EnterpriseMinerServiceInterface/getLogicalWorkspaceServers")
	@PayloadRoot(localPart = "GetLogicalWorkspaceServersEnterpriseMinerServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer-generated")
	@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer-generated}GetLogicalWorkspaceServersEnterpriseMinerServiceInterfaceRequest")
	public JAXBElement<LogicalWorkspaceServers> getLogicalWorkspaceServers() throws EnterpriseMinerExceptionHolder {
		LogicalWorkspaceServers ret = enterpriseMinerServiceInterface.getLogicalWorkspaceServers();
		JAXBElement<LogicalWorkspaceServers> retElem = (new ObjectFactory()).createLogicalWorkspaceServers(ret);
		return retElem;
	}

	/**
	 * The result is wrapped by the component package's ObjectFactory, named in full because the
	 * imported ObjectFactory is the common one and cannot create a ComponentMapWIP element.
	 */
	@Action("http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer/EnterpriseMinerServiceInterface/getEMComponents")
	@PayloadRoot(localPart = "GetEMComponentsEnterpriseMinerServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer-generated")
	@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer-generated}GetEMComponentsEnterpriseMinerServiceInterfaceRequest")
	public JAXBElement<ComponentMapWIP> getEMComponents(JAXBElement<String> folderNameElem)
			throws EnterpriseMinerExceptionHolder {
		String folderName = folderNameElem.getValue();

		ComponentMapWIP ret = enterpriseMinerServiceInterface.getEMComponents(folderName);
		JAXBElement<ComponentMapWIP> retElem = (new com.ralnoro.analytics.eminer.midtier.client.component.ObjectFactory()).createComponentMapWIP(ret);
		return retElem;
	}

	/**
	 * The folder name and language code reach the delegate in that order; swapping them would pass
	 * the language code as the folder. The result is wrapped the same way as in getEMComponents.
	 */
	@Action("http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer/EnterpriseMinerServiceInterface/getEMComponentsWithLocaleApplied")
	@PayloadRoot(localPart = "GetEMComponentsWithLocaleAppliedEnterpriseMinerServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer-generated")
	@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer-generated}GetEMComponentsWithLocaleAppliedEnterpriseMinerServiceInterfaceRequest")
	public JAXBElement<ComponentMapWIP> getEMComponentsWithLocaleApplied(JAXBElement<String> folderNameElem,
																		 JAXBElement<String> languageCodeElem)
			throws EnterpriseMinerExceptionHolder {
		String folderName = folderNameElem.getValue();
		String languageCode = languageCodeElem.getValue();

		ComponentMapWIP ret = enterpriseMinerServiceInterface.getEMComponentsWithLocaleApplied(folderName, languageCode);
		JAXBElement<ComponentMapWIP> retElem = (new com.ralnoro.analytics.eminer.midtier.client.component.ObjectFactory()).createComponentMapWIP(ret);
		return retElem;
	}


	/**
	 * Needs no request values; the refreshed component map is wrapped by the same fully named
	 * component factory as the other component operations.
	 */
	@Action("http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer/EnterpriseMinerServiceInterface/refreshEMComponents")
	@PayloadRoot(localPart = "RefreshEMComponentsEnterpriseMinerServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer-generated")
	@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer-generated}RefreshEMComponentsEnterpriseMinerServiceInterfaceRequest")
	public JAXBElement<ComponentMapWIP> refreshEMComponents() throws EnterpriseMinerExceptionHolder {
		ComponentMapWIP ret = enterpriseMinerServiceInterface.refreshEMComponents();
		JAXBElement<ComponentMapWIP> retElem = (new com.ralnoro.analytics.eminer.midtier.client.component.ObjectFactory()).createComponentMapWIP(ret);
		return retElem;
	}

	/**
	 * The folder string is wrapped by createSbipPath, so the response uses the element that
	 * factory method defines, while the ResponseSchemaElement annotation names the response
	 * element declared in the schema.
	 */
	@Action("http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer/EnterpriseMinerServiceInterface/getUserHomeSASFolder")
	@PayloadRoot(localPart = "GetUserHomeSASFolderEnterpriseMinerServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer-generated")
	@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer-generated}GetUserHomeSASFolderEnterpriseMinerServiceInterfaceRequest")
	@ResponseSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer-generated}GetUserHomeSASFolderEnterpriseMinerServiceInterfaceResponse")
	public JAXBElement<String> getUserHomeSASFolder(JAXBElement<String> nameElem)
			throws EnterpriseMinerExceptionHolder {
		String name = nameElem.getValue();

		String ret = enterpriseMinerServiceInterface.getUserHomeSASFolder(name);
		JAXBElement<String> retDoc = (new ObjectFactory()).createSbipPath(ret);
		return retDoc;
	}

	/**
	 * The name and SBIP path go to the delegate in that order, and its primitive boolean result is
	 * autoboxed into the element made by createTrueOrFalse, the same wrapper isGridAvailable uses.
	 */
	@Action("http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer/EnterpriseMinerServiceInterface/isExistMiningResult")
	@PayloadRoot(localPart = "IsExistMiningResultEnterpriseMinerServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer-generated")
	@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer-generated}IsExistMiningResultEnterpriseMinerServiceInterfaceRequest")
	@ResponseSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer-generated}IsExistMiningResultEnterpriseMinerServiceInterfaceResponse")
	public JAXBElement<Boolean> isExistMiningResult(JAXBElement<String> nameElem,
													JAXBElement<String> sbipPathElem)
			throws EnterpriseMinerExceptionHolder {
		String name = nameElem.getValue();
		String sbipPath = sbipPathElem.getValue();

		boolean ret = enterpriseMinerServiceInterface.isExistMiningResult(name, sbipPath);
		JAXBElement<Boolean> retDoc = (new ObjectFactory()).createTrueOrFalse(ret);
		return retDoc;
	}

	/**
	 * Like setEMPreferences, this is routed on a domain element, miningProjectPath, rather than a
	 * generated request wrapper, so the request payload is the MiningProjectPath itself. The
	 * delegate's ExistMiningProject result is wrapped by the common factory.
	 */
	@Action("http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer/EnterpriseMinerServiceInterface/isExistMiningProject")
	@PayloadRoot(localPart = "miningProjectPath", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject")
	public JAXBElement<ExistMiningProject> isExistMiningProject(JAXBElement<MiningProjectPath> objElem) throws EnterpriseMinerExceptionHolder {
		MiningProjectPath obj = objElem.getValue();

		ExistMiningProject ret = enterpriseMinerServiceInterface.isExistMiningProject(obj);
		JAXBElement<ExistMiningProject> retElem = (new ObjectFactory()).createExistMiningProject(ret);
		return retElem;
	}

	/**
	 * Returns the delegate's GridStatus for the named server, wrapped by createGridStatus.
	 */
	@Action("http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer/EnterpriseMinerServiceInterface/getGridStatus")
	@PayloadRoot(localPart = "GetGridStatusEnterpriseMinerServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer-generated")
	@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer-generated}GetGridStatusEnterpriseMinerServiceInterfaceRequest")
	public JAXBElement<GridStatus> getGridStatus(JAXBElement<String> nameElem)
			throws EnterpriseMinerExceptionHolder {
		String name = nameElem.getValue();

		GridStatus ret = enterpriseMinerServiceInterface.getGridStatus(name);
		JAXBElement<GridStatus> retElem = (new ObjectFactory()).createGridStatus(ret);
		return retElem;
	}

	/**
	 * The delegate's boolean answer is autoboxed and wrapped by createTrueOrFalse, so true and
	 * false reach the client in the same element shape as isExistMiningResult.
	 */
	@Action("http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer/EnterpriseMinerServiceInterface/isGridAvailable")
	@PayloadRoot(localPart = "IsGridAvailableEnterpriseMinerServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer-generated")
	@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer-generated}IsGridAvailableEnterpriseMinerServiceInterfaceRequest")
	@ResponseSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/enterpriseminer-generated}IsGridAvailableEnterpriseMinerServiceInterfaceResponse")
	public JAXBElement<Boolean> isGridAvailable(JAXBElement<String> nameElem)
			throws EnterpriseMinerExceptionHolder {
		String name = nameElem.getValue();

		boolean ret = enterpriseMinerServiceInterface.isGridAvailable(name);
		JAXBElement<Boolean> retDoc = (new ObjectFactory()).createTrueOrFalse(ret);
		return retDoc;
	}

}
