/*
 * Exposes the mining project service as SOAP operations, with each public method handling one
 * request message type. Most handlers take the same path: unwrap each incoming JAXBElement with
 * getValue, pass the values in order to the injected MiningProjectServiceInterface, and wrap the
 * result with a generated ObjectFactory so the response carries the right XML element name. The
 * handlers getRFSFileSystemAdaptor, initSASService and createPrivateSASService work differently:
 * they clear static id holders, call the delegate only for its side effect, read back the id it
 * left in StatefulServiceResultIdHolder, store a URI from StickyRandomPolicy in the session under
 * that id, and return the id itself. The only instance state is the delegate, which must be
 * injected through its setter before any request arrives. Checked exceptions of type
 * MiningProjectExceptionHolder are never caught here and pass straight back to the web services
 * framework.
 */
package com.ralnoro.analytics.eminer.midtier.endpoint;

import com.ralnoro.analytics.eminer.midtier.client.MiningProjectExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningProjectServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.EMPreferences;
import com.ralnoro.analytics.eminer.midtier.client.common.EMTable;
import com.ralnoro.analytics.eminer.midtier.client.common.EMTables;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.MiningProjectStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory;
import com.ralnoro.analytics.eminer.midtier.client.common.Options;
import com.ralnoro.analytics.eminer.midtier.client.common.ProjectServerInformation;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.common.SASServerInformation;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadata;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadataList;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.FolderStatus;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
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
public class MiningProjectServiceInterfaceEndpoint {
/**
 * The single delegate that does the real work for every operation. It stays null until the setter
 * runs, and every handler dereferences it, so a request that arrives before injection fails with a
 * NullPointerException.
 */
private MiningProjectServiceInterface miningProjectServiceInterface;
		
		/**
		 * Setter used for dependency injection. It accepts null without a check, and because each
		 * handler reads the field on every call, replacing the delegate affects all later
		 * requests.
		 */
		public void setMiningProjectServiceInterface(
				MiningProjectServiceInterface miningProjectServiceInterface) {
			this.miningProjectServiceInterface=miningProjectServiceInterface;
		}
		@Action( "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/createAndRegisterProject" )
		@PayloadRoot(localPart = "CreateAndRegisterProjectMiningProjectServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
		@SupportAttachment
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}CreateAndRegisterProjectMiningProjectServiceInterfaceRequest")
		public JAXBElement<MiningProjectStatus> createAndRegisterProject(JAXBElement<MiningProjectPath> miningProjectPathElem) throws MiningProjectExceptionHolder{
			// If the request element is nil, getValue returns null and that null reaches the
			// delegate unchanged. A missing argument element itself would make this line throw a
			// NullPointerException.
			MiningProjectPath  miningProjectPath = miningProjectPathElem.getValue();
			 MiningProjectStatus ret = miningProjectServiceInterface.createAndRegisterProject(miningProjectPath);
			 // A new ObjectFactory is built on every call. The factory method chosen fixes the
			 // response element's QName, so switching to another create method changes the XML
			 // root the client receives even when the Java type stays the same.
			 JAXBElement<MiningProjectStatus> retElem = new ObjectFactory().createMiningProjectStatus(ret);
			 return retElem;
		}
		/**
		 * Same unwrap, delegate, wrap sequence as createAndRegisterProject, and the same
		 * MiningProjectStatus response element. Only the delegate method differs.
		 */
		@Action( "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/createProject" )
		@PayloadRoot(localPart = "CreateProjectMiningProjectServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
		@SupportAttachment
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}CreateProjectMiningProjectServiceInterfaceRequest")
		public JAXBElement<MiningProjectStatus> createProject(JAXBElement<MiningProjectPath> miningProjectPathElem) throws MiningProjectExceptionHolder{
			MiningProjectPath  miningProjectPath = miningProjectPathElem.getValue();
			 // Whatever MiningProjectStatus the delegate returns, null included, is handed
			 // straight to the factory without inspection.
			 MiningProjectStatus ret = miningProjectServiceInterface.createProject(miningProjectPath);
			 JAXBElement<MiningProjectStatus> retElem = new ObjectFactory().createMiningProjectStatus(ret);
			 return retElem;
		}
		/**
		 * Follows the same pattern as createProject, calling the delegate's registerProject with
		 * the unwrapped path.
		 */
		@Action( "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/registerProject" )
		@PayloadRoot(localPart = "RegisterProjectMiningProjectServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
		@SupportAttachment
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}RegisterProjectMiningProjectServiceInterfaceRequest")
		public JAXBElement<MiningProjectStatus> registerProject(JAXBElement<MiningProjectPath> miningProjectPathElem) throws MiningProjectExceptionHolder{
			MiningProjectPath  miningProjectPath = miningProjectPathElem.getValue();
			 MiningProjectStatus ret = miningProjectServiceInterface.registerProject(miningProjectPath);
			 JAXBElement<MiningProjectStatus> retElem = new ObjectFactory().createMiningProjectStatus(ret);
			 return retElem;
		}
		/**
		 * The delete and deregister handlers differ from the create handlers only in reporting an
		 * EnterpriseMinerStatus instead of a MiningProjectStatus.
		 */
		@Action( "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/deleteAndDeregisterProject" )
		@PayloadRoot(localPart = "DeleteAndDeregisterProjectMiningProjectServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
		@SupportAttachment
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}DeleteAndDeregisterProjectMiningProjectServiceInterfaceRequest")
		public JAXBElement<EnterpriseMinerStatus> deleteAndDeregisterProject(JAXBElement<MiningProjectPath> miningProjectPathElem) throws MiningProjectExceptionHolder{
			MiningProjectPath  miningProjectPath = miningProjectPathElem.getValue();
			 EnterpriseMinerStatus ret = miningProjectServiceInterface.deleteAndDeregisterProject(miningProjectPath);
			 // createEnterpriseMinerStatus gives the response its element name. The three removal
			 // operations share it, so a client cannot tell them apart by response element alone.
			 JAXBElement<EnterpriseMinerStatus> retElem = new ObjectFactory().createEnterpriseMinerStatus(ret);
			 return retElem;
		}
		@Action( "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/deleteProject" )
		@PayloadRoot(localPart = "DeleteProjectMiningProjectServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
		@SupportAttachment
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}DeleteProjectMiningProjectServiceInterfaceRequest")
		public JAXBElement<EnterpriseMinerStatus> deleteProject(JAXBElement<MiningProjectPath> miningProjectPathElem) throws MiningProjectExceptionHolder{
			// Delegates to deleteProject, which is a separate method from
			// deleteAndDeregisterProject on the service interface.
			MiningProjectPath  miningProjectPath = miningProjectPathElem.getValue();
			 EnterpriseMinerStatus ret = miningProjectServiceInterface.deleteProject(miningProjectPath);
			 JAXBElement<EnterpriseMinerStatus> retElem = new ObjectFactory().createEnterpriseMinerStatus(ret);
			 return retElem;
		}
		@Action( "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/deregisterProject" )
		@PayloadRoot(localPart = "DeregisterProjectMiningProjectServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
		@SupportAttachment
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}DeregisterProjectMiningProjectServiceInterfaceRequest")
		public JAXBElement<EnterpriseMinerStatus> deregisterProject(JAXBElement<MiningProjectPath> miningProjectPathElem) throws MiningProjectExceptionHolder{
			// Delegates to deregisterProject with the unwrapped path and wraps the status the same
			// way as the two delete handlers.
			MiningProjectPath  miningProjectPath = miningProjectPathElem.getValue();
			 EnterpriseMinerStatus ret = miningProjectServiceInterface.deregisterProject(miningProjectPath);
			 JAXBElement<EnterpriseMinerStatus> retElem = new ObjectFactory().createEnterpriseMinerStatus(ret);
			 return retElem;
		}
		/**
		 * This handler takes two separate request parts instead of a MiningProjectPath, so it
		 * identifies the project by its id string.
		 */
		@Action( "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/renameProject" )
		@PayloadRoot(localPart = "RenameProjectMiningProjectServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
		@SupportAttachment
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}RenameProjectMiningProjectServiceInterfaceRequest")
		public JAXBElement<EnterpriseMinerStatus> renameProject(JAXBElement<String> projectIdElem, JAXBElement<String> nameElem) throws MiningProjectExceptionHolder{
			String  projectId = projectIdElem.getValue();
			String  name = nameElem.getValue();
			 // The project id goes first and the new name second. Swapping the two unwrapped
			 // values would still compile, because both are Strings, but it would rename the wrong
			 // target.
			 EnterpriseMinerStatus ret = miningProjectServiceInterface.renameProject(projectId, name);
			 JAXBElement<EnterpriseMinerStatus> retElem = new ObjectFactory().createEnterpriseMinerStatus(ret);
			 return retElem;
		}
		@Action( "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/getTables" )
		@PayloadRoot(localPart = "GetTablesMiningProjectServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
		@SupportAttachment
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}GetTablesMiningProjectServiceInterfaceRequest")
		public JAXBElement<EMTables> getTables(JAXBElement<String> keyElem) throws MiningProjectExceptionHolder{
			// The key is an opaque string passed through as is; this endpoint does not validate or
			// parse it.
			String  key = keyElem.getValue();
			 EMTables ret = miningProjectServiceInterface.getTables(key);
			 JAXBElement<EMTables> retElem =new ObjectFactory().createEMTables(ret);
			 return retElem;
		}
		@Action( "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/getEMTableById" )
		@PayloadRoot(localPart = "GetEMTableByIdMiningProjectServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}GetEMTableByIdMiningProjectServiceInterfaceRequest")
		public JAXBElement<EMTable> getEMTableById(JAXBElement<String> tableIdElem) throws MiningProjectExceptionHolder{
			String  tableId = tableIdElem.getValue();
			 EMTable ret = miningProjectServiceInterface.getEMTableById(tableId);
			 JAXBElement<EMTable> retElem = new ObjectFactory().createEMTable(ret);
			 return retElem;
		}
		/**
		 * Returns server details for the project that the path identifies.
		 */
		@Action( "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/getSASServerInformation" )
		@PayloadRoot(localPart = "GetSASServerInformationMiningProjectServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
		@SupportAttachment
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}GetSASServerInformationMiningProjectServiceInterfaceRequest")
		public JAXBElement<SASServerInformation> getSASServerInformation(JAXBElement<MiningProjectPath> miningProjectPathElem) throws MiningProjectExceptionHolder{
			MiningProjectPath  miningProjectPath = miningProjectPathElem.getValue();
			 SASServerInformation ret = miningProjectServiceInterface.getSASServerInformation(miningProjectPath);
			 // The factory method is spelled createSasServerInformation, with different casing
			 // from the Java type. That method is what determines the response element name.
			 JAXBElement<SASServerInformation> retElem = new ObjectFactory().createSasServerInformation(ret);
			 return retElem;
		}
		/**
		 * Same shape as getSASServerInformation, but it returns project-server details wrapped by
		 * createProjectServerInformation.
		 */
		@Action( "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/getProjectServerInformation" )
		@PayloadRoot(localPart = "GetProjectServerInformationMiningProjectServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
		@SupportAttachment
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}GetProjectServerInformationMiningProjectServiceInterfaceRequest")
		public JAXBElement<ProjectServerInformation> getProjectServerInformation(JAXBElement<MiningProjectPath> miningProjectPathElem) throws MiningProjectExceptionHolder{
			MiningProjectPath  miningProjectPath = miningProjectPathElem.getValue();
			 ProjectServerInformation ret = miningProjectServiceInterface.getProjectServerInformation(miningProjectPath);
			 JAXBElement<ProjectServerInformation> retElem =new ObjectFactory().createProjectServerInformation(ret);
			 return retElem;
		}
		/**
		 * This is a stateful operation. Instead of returning the delegate's result, it returns an
		 * id that the client can use to reach a per-session service on later calls.
		 */
		@Action( "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/getRFSFileSystemAdaptor" )
		@PayloadRoot(localPart = "GetRFSFileSystemAdaptorMiningProjectServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}GetRFSFileSystemAdaptorMiningProjectServiceInterfaceRequest")
		@ResponseSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}GetRFSFileSystemAdaptorMiningProjectServiceInterfaceResponse")
		public JAXBElement<String> getRFSFileSystemAdaptor(JAXBElement<MiningProjectPath> miningProjectPathElem) throws MiningProjectExceptionHolder{
			// The path is unwrapped before the holders are touched, so a missing argument element
			// fails here, before any holder state changes.
			MiningProjectPath miningProjectPath = miningProjectPathElem.getValue();

			// clear out the service id in the holder
			StatefulServiceIdHolder.clear();
			// call the service
			miningProjectServiceInterface.getRFSFileSystemAdaptor(miningProjectPath);
			
			// get the service id from the holder as set during the service call
			String retElem = StatefulServiceResultIdHolder.getId();
			// clear out the service result id
			StatefulServiceResultIdHolder.clear();

			// store the current service URI in the session under the service id
			URI uri = StickyRandomPolicy.getRandomChoice();

			// If the balancing policy has no current choice, the session entry is skipped but the
			// id is still returned. When a URI is present, the session maps the returned id to
			// that URI's string form, so one session can hold one entry per stateful service id.
			if (uri != null) {
				SessionUtils.putObjectInSession(retElem, uri.toString());
			}

			// The response element is built by hand rather than through an ObjectFactory. Its
			// QName uses the workspaceservice-generated namespace with local name
			// WorkspaceServiceInterfaceId, its declared type is String, and its scope is null, so
			// it is treated as a global element.
			JAXBElement<String> retDoc = new JAXBElement<String>(new QName(
					"http://www.ralnoro.com/xml/schema/sas-svcs/workspaceservice-generated",
					"WorkspaceServiceInterfaceId"), String.class, null, retElem);			
			// The value returned is the id read from StatefulServiceResultIdHolder after the
			// delegate call, not any return value from getRFSFileSystemAdaptor.
			return retDoc;
		}
		/**
		 * Lists the diagram metadata for the project that the path identifies.
		 */
		@Action( "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/getDiagrams" )
		@PayloadRoot(localPart = "GetDiagramsMiningProjectServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}GetDiagramsMiningProjectServiceInterfaceRequest")
		public JAXBElement<DiagramMetadataList> getDiagrams(JAXBElement<MiningProjectPath> miningProjectPathElem) throws MiningProjectExceptionHolder{
			MiningProjectPath  miningProjectPath = miningProjectPathElem.getValue();
			 DiagramMetadataList ret = miningProjectServiceInterface.getDiagrams(miningProjectPath);
			 // The common ObjectFactory is imported under its simple name, so the miningdiagram
			 // package's factory has to be fully qualified. That factory supplies the
			 // DiagramMetadataList element.
			 JAXBElement<DiagramMetadataList> retElem = new com.ralnoro.analytics.eminer.midtier.client.miningdiagram.ObjectFactory().createDiagramMetadataList(ret);
			 return retElem;
		}
		/**
		 * Reads the preferences stored for the project and wraps them with createEmPreferences.
		 */
		@Action( "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/getEMPreferences" )
		@PayloadRoot(localPart = "GetEMPreferencesMiningProjectServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}GetEMPreferencesMiningProjectServiceInterfaceRequest")
		public JAXBElement<EMPreferences> getEMPreferences(JAXBElement<MiningProjectPath> miningProjectPathElem) throws MiningProjectExceptionHolder{
			// As in the other path-based handlers, a nil path element becomes a null argument to
			// the delegate.
			MiningProjectPath  miningProjectPath = miningProjectPathElem.getValue();
			 EMPreferences ret = miningProjectServiceInterface.getEMPreferences(miningProjectPath);
			 JAXBElement<EMPreferences> retElem = new ObjectFactory().createEmPreferences(ret);
			 return retElem;
		}
		/**
		 * This is the write counterpart of getEMPreferences, taking the path and the preferences
		 * as two separate request parts.
		 */
		@Action( "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/setEMPreferences" )
		@PayloadRoot(localPart = "SetEMPreferencesMiningProjectServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}SetEMPreferencesMiningProjectServiceInterfaceRequest")
		public void setEMPreferences(JAXBElement<MiningProjectPath> miningProjectPathElem, JAXBElement<EMPreferences> emPreferencesElem) throws MiningProjectExceptionHolder{
			// Both arguments are unwrapped before the delegate runs, so a missing element fails
			// here and no partial update starts.
			MiningProjectPath  miningProjectPath = miningProjectPathElem.getValue();
			EMPreferences  emPreferences = emPreferencesElem.getValue();
			 // The method returns void, so the handler produces no response payload. Any failure
			 // surfaces only as a thrown MiningProjectExceptionHolder.
			 miningProjectServiceInterface.setEMPreferences(miningProjectPath, emPreferences);
			 
		}
		/**
		 * Reads a named file relative to the project and returns its text.
		 */
		@Action( "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/getTextFromFile" )
		@PayloadRoot(localPart = "GetTextFromFileMiningProjectServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}GetTextFromFileMiningProjectServiceInterfaceRequest")
		@ResponseSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}GetTextFromFileMiningProjectServiceInterfaceResponse")
		public JAXBElement<String> getTextFromFile(JAXBElement<MiningProjectPath> miningProjectPathElem, JAXBElement<String> filenameElem, JAXBElement<Options> optionsElem) throws MiningProjectExceptionHolder{
			MiningProjectPath  miningProjectPath = miningProjectPathElem.getValue();
			String  filename = filenameElem.getValue();
			Options  options = optionsElem.getValue();
			 // The path, filename and options are passed in the order they arrive. The Options
			 // value is forwarded untouched and interpreted only by the delegate.
			 String ret = miningProjectServiceInterface.getTextFromFile(miningProjectPath, filename, options);
			 // The text is wrapped with createNote, so the response element is the factory's note
			 // element, not the GetTextFromFile response element named in the annotation above.
			 JAXBElement<String> retDoc = new ObjectFactory().createNote(ret);	
			 return retDoc;
		}
		/**
		 * This is the write counterpart of getTextFromFile and returns no payload.
		 */
		@Action( "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/saveTextToFile" )
		@PayloadRoot(localPart = "SaveTextToFileMiningProjectServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}SaveTextToFileMiningProjectServiceInterfaceRequest")
		public void saveTextToFile(JAXBElement<MiningProjectPath> miningProjectPathElem, JAXBElement<String> noteElem, JAXBElement<String> filenameElem, JAXBElement<Options> optionsElem) throws MiningProjectExceptionHolder{
			// The request parts arrive as path, note, filename, options. The delegate expects the
			// text before the filename, and both are Strings, so reordering them would compile but
			// write the wrong data.
			MiningProjectPath  miningProjectPath = miningProjectPathElem.getValue();
			String  note = noteElem.getValue();
			String  filename = filenameElem.getValue();
			Options  options = optionsElem.getValue();
			 // No return value is produced, so success is signalled only by the absence of an
			 // exception.
			 miningProjectServiceInterface.saveTextToFile(miningProjectPath, note, filename, options);
			 
		}
		/**
		 * Looks up properties by a project URL string; getPropertiesById and getProjectProperties
		 * reach properties through an id or a path instead.
		 */
		@Action( "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/getProperties" )
		@PayloadRoot(localPart = "GetPropertiesMiningProjectServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
		@SupportAttachment
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}GetPropertiesMiningProjectServiceInterfaceRequest")
		public JAXBElement<Properties> getProperties(JAXBElement<String> projectUrlElem) throws MiningProjectExceptionHolder{
			String  projectUrl = projectUrlElem.getValue();
			 // The URL is passed as a plain String, so no URI parsing or validation happens at
			 // this layer.
			 Properties ret = miningProjectServiceInterface.getProperties(projectUrl);
			 JAXBElement<Properties> retElem = new ObjectFactory().createProperties(ret);
			 return retElem;
		}
		/**
		 * This is the id-keyed variant. It shares the createProperties wrapper, so all three
		 * property lookups respond with the same element name.
		 */
		@Action( "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/getPropertiesById" )
		@PayloadRoot(localPart = "GetPropertiesByIdMiningProjectServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
		@SupportAttachment
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}GetPropertiesByIdMiningProjectServiceInterfaceRequest")
		public JAXBElement<Properties> getPropertiesById(JAXBElement<String> projectIdElem) throws MiningProjectExceptionHolder{
			String  projectId = projectIdElem.getValue();
			 Properties ret = miningProjectServiceInterface.getPropertiesById(projectId);
			 JAXBElement<Properties> retElem = new ObjectFactory().createProperties(ret);
			 return retElem;
		}
		@Action( "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/getProjectProperties" )
		@PayloadRoot(localPart = "GetProjectPropertiesMiningProjectServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}GetProjectPropertiesMiningProjectServiceInterfaceRequest")
		public JAXBElement<Properties> getProjectProperties(JAXBElement<MiningProjectPath> miningProjectPathElem) throws MiningProjectExceptionHolder{
			MiningProjectPath  miningProjectPath = miningProjectPathElem.getValue();
			 Properties ret = miningProjectServiceInterface.getProjectProperties(miningProjectPath);
			 JAXBElement<Properties> retElem = new ObjectFactory().createProperties(ret);
			 return retElem;
		}
		/**
		 * Writes properties for the project at the given path, returning no payload, like the
		 * other setters.
		 */
		@Action( "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/setProjectProperties" )
		@PayloadRoot(localPart = "SetProjectPropertiesMiningProjectServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}SetProjectPropertiesMiningProjectServiceInterfaceRequest")
		public void setProjectProperties(JAXBElement<MiningProjectPath> miningProjectPathElem, JAXBElement<Properties> propertiesElem) throws MiningProjectExceptionHolder{
			// Both parts are unwrapped before the call, so the delegate never sees only one of
			// them.
			MiningProjectPath  miningProjectPath = miningProjectPathElem.getValue();
			Properties  properties = propertiesElem.getValue();
			 miningProjectServiceInterface.setProjectProperties(miningProjectPath, properties);
			 
		}
		
		/**
		 * Follows the same stateful sequence as getRFSFileSystemAdaptor, but the delegate call is
		 * initSASService and the returned id is wrapped under a different element.
		 */
		@Action( "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/initSASService" )
		@PayloadRoot(localPart = "InitSASServiceMiningProjectServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}InitSASServiceMiningProjectServiceInterfaceRequest")
		@ResponseSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}InitSASServiceMiningProjectServiceInterfaceResponse")
		public JAXBElement<String> initSASService(JAXBElement<MiningProjectPath> miningProjectPathElem) throws MiningProjectExceptionHolder{
			// Unwrapping comes first so that a bad request fails before the id holders are
			// cleared.
			MiningProjectPath  miningProjectPath = miningProjectPathElem.getValue();
					
			// clear out the service id in the holder
			StatefulServiceIdHolder.clear();
			// call the service
			 miningProjectServiceInterface.initSASService(miningProjectPath);
			
			// get the service id from the holder as set during the service call
			String retElem = StatefulServiceResultIdHolder.getId();
			// clear out the service result id
			StatefulServiceResultIdHolder.clear();

			// store the current service URI in the session under the service id
			URI uri = StickyRandomPolicy.getRandomChoice();

			// As in the other stateful handlers, the session entry is written only when the policy
			// yields a URI, keyed by the id just read from the result holder.
			if (uri != null) {
				SessionUtils.putObjectInSession(retElem, uri.toString());
			}

			// The element is named MiningSASServiceInterfaceId in the miningproject-generated
			// namespace. createPrivateSASService uses the same QName, so clients receive both ids
			// in the same element.
			JAXBElement<String> retDoc = new JAXBElement<String>(new QName(
					"http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated",
					"MiningSASServiceInterfaceId"), String.class, null, retElem);			
			return retDoc;
		}
		
		
		@Action( "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/createPrivateSASService" )
		@PayloadRoot(localPart = "InitSASServiceMiningProjectServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}InitSASServiceMiningProjectServiceInterfaceRequest")
		@ResponseSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}InitSASServiceMiningProjectServiceInterfaceResponse")
		public JAXBElement<String> createPrivateSASService(JAXBElement<MiningProjectPath> miningProjectPathElem) throws MiningProjectExceptionHolder{
			// The body repeats the initSASService sequence step for step: clear the service id
			// holder, call the delegate, read and clear the result id, record the URI, and wrap
			// the id.
			MiningProjectPath  miningProjectPath = miningProjectPathElem.getValue();
					
			// clear out the service id in the holder
			StatefulServiceIdHolder.clear();
			// call the service
			 miningProjectServiceInterface.createPrivateSASService(miningProjectPath);
			
			// get the service id from the holder as set during the service call
			String retElem = StatefulServiceResultIdHolder.getId();
			// clear out the service result id
			StatefulServiceResultIdHolder.clear();

			// store the current service URI in the session under the service id
			URI uri = StickyRandomPolicy.getRandomChoice();

			// The same null check applies here: without a current URI from StickyRandomPolicy, the
			// id is returned but never recorded in the session.
			if (uri != null) {
				SessionUtils.putObjectInSession(retElem, uri.toString());
			}

			// Builds the same MiningSASServiceInterfaceId element as initSASService, carrying the
			// id read after createPrivateSASService ran.
			JAXBElement<String> retDoc = new JAXBElement<String>(new QName(
					"http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated",
					"MiningSASServiceInterfaceId"), String.class, null, retElem);			
			return retDoc;
		}
		
		/**
		 * Checks whether a named file exists for the project and returns the answer as a Boolean
		 * element.
		 */
		@Action( "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/doesFileExist" )
		@PayloadRoot(localPart = "DoesFileExistMiningProjectServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}DoesFileExistMiningProjectServiceInterfaceRequest")
		@ResponseSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}DoesFileExistMiningProjectServiceInterfaceResponse")	
		public JAXBElement<Boolean> doesFileExist(JAXBElement<MiningProjectPath> miningProjectPathElem, JAXBElement<String> filenameElem) throws MiningProjectExceptionHolder{
			MiningProjectPath  miningProjectPath = miningProjectPathElem.getValue();
			String  filename = filenameElem.getValue();
			 // The delegate's boolean is boxed when passed to createTrueOrFalse, so the response
			 // always carries true or false, never nil.
			 boolean ret = miningProjectServiceInterface.doesFileExist(miningProjectPath, filename);
			 JAXBElement<Boolean> retDoc = new ObjectFactory().createTrueOrFalse(ret);
			 return retDoc;
		}
		/**
		 * Imports a diagram into the project from a filename together with a StringList argument,
		 * and returns metadata for the result.
		 */
		@Action( "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/importDiagram" )
		@PayloadRoot(localPart = "ImportDiagramMiningProjectServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}ImportDiagramMiningProjectServiceInterfaceRequest")
		public JAXBElement<DiagramMetadata> importDiagram(JAXBElement<MiningProjectPath> miningProjectPathElem, JAXBElement<StringList> stringListElem, JAXBElement<String> filenameElem) throws MiningProjectExceptionHolder{
			MiningProjectPath  miningProjectPath = miningProjectPathElem.getValue();
			StringList  stringList = stringListElem.getValue();
			String  filename = filenameElem.getValue();
			 // The StringList is forwarded as received, and its meaning is left entirely to the
			 // delegate.
			 DiagramMetadata ret = miningProjectServiceInterface.importDiagram(miningProjectPath, stringList, filename);
			 // As in getDiagrams, the miningdiagram factory is fully qualified because the simple
			 // name ObjectFactory already refers to the common package.
			 JAXBElement<DiagramMetadata> retElem = new com.ralnoro.analytics.eminer.midtier.client.miningdiagram.ObjectFactory().createDiagramMetadata(ret);
			 return retElem;
		}
		/**
		 * Checks the permissions on a named folder or file for the project and reports them as a
		 * FolderStatus.
		 */
		@Action( "http://www.ralnoro.com/xml/schema/sas-em/miningproject/MiningProjectServiceInterface/checkFolderPermissions" )
		@PayloadRoot(localPart = "CheckFolderPermissionsMiningProjectServiceInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningproject-generated}CheckFolderPermissionsMiningProjectServiceInterfaceRequest")
		public JAXBElement<FolderStatus> checkFolderPermissions(JAXBElement<MiningProjectPath> miningProjectPathElem, JAXBElement<String> filenameElem) throws MiningProjectExceptionHolder{
			MiningProjectPath  miningProjectPath = miningProjectPathElem.getValue();
			String  filename = filenameElem.getValue();
			 FolderStatus ret = miningProjectServiceInterface.checkFolderPermissions(miningProjectPath, filename);
			 // FolderStatus comes from the miningproject package, so its own fully qualified
			 // ObjectFactory wraps the response. This is the third factory class the endpoint
			 // uses.
			 JAXBElement<FolderStatus> retElem = new com.ralnoro.analytics.eminer.midtier.client.miningproject.ObjectFactory().createFolderStatus(ret);
			 return retElem;
		}
}
