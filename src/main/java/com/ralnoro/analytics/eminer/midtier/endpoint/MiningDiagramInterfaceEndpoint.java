/*
 * Exposes a stateful mining-diagram service as Spring Web Services SOAP operations. Each handler
 * unwraps the JAXB request parts, calls the injected MiningDiagramInterface delegate and wraps the
 * result in a JAXB element built by one of several ObjectFactory classes. Every handler takes a
 * MiningDiagramInterfaceId and publishes it through StatefulServiceIdHolder around the delegate
 * call. When the session holds a URI string under that id, the handler pins StickyRandomPolicy's
 * selection target to it first. The two handlers that hand out a nested service id read it back
 * from StatefulServiceResultIdHolder and store the policy's chosen URI in the session under the
 * new id, so later calls carrying that id are pinned the same way.
 */
package com.ralnoro.analytics.eminer.midtier.endpoint;

import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningDiagramInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.CloseVariableEditorInfo;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTable;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.IntegerList;
import com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables;
import com.ralnoro.analytics.eminer.midtier.client.common.OpenVariableEditorInfo;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.common.SQLQueryInfo;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Connections;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.CopyNodes;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadata;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramOpenStatus;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.EMNode;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Layout;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.MiningResultMetadata;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Nodes;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.ObjectFactory;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.OpenTextOptions;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.RunOptions;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.RunningDiagramInfo;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.VariableEditorInfo;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDiagramPath;
import com.ralnoro.svcs.cluster.balance.StickyRandomPolicy;
import com.ralnoro.svcs.commons.webservice.impl.annotation.RequestSchemaElement;
import com.ralnoro.svcs.commons.webservice.impl.annotation.ResponseSchemaElement;
import com.ralnoro.svcs.commons.webservice.impl.annotation.StatefulSchemaElement;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.SessionUtils;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceResultIdHolder;
import com.ralnoro.svcs.resultsetviewing.types.DatabaseMetadataType;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;

import java.net.URI;
import java.net.URISyntaxException;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

import org.springframework.ws.server.endpoint.annotation.Endpoint;
import org.springframework.ws.server.endpoint.annotation.PayloadRoot;
import org.springframework.ws.soap.addressing.server.annotation.Action;

/**
 * Its only field is the delegate. The interface id, the routing target and any returned resource
 * id pass through static holder calls and the session rather than through fields of this class, so
 * nothing per request is kept on the instance between calls.
 */
@Endpoint
public class MiningDiagramInterfaceEndpoint {

	/**
	 * Delegate that does the real work for every operation. It is null until the setter runs, and
	 * no handler checks it, so a request arriving before injection fails with a
	 * NullPointerException at the delegate call.
	 */
	private MiningDiagramInterface miningDiagramInterface;


	/**
	 * Injection point for the delegate. Every handler reads the field at call time, so a
	 * replacement takes effect from the next request on.
	 */
	public void setMiningDiagramInterface(MiningDiagramInterface miningDiagramInterface) {
		this.miningDiagramInterface = miningDiagramInterface;
	}


		/**
		 * Handles init. The body carries the MiningDiagramPath the delegate is initialised with.
		 * The method returns void, so no response payload is produced and only the delegate's
		 * exception or a routing failure reaches the caller.
		 */
		@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/init")
		@PayloadRoot(localPart = "InitMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}InitMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						public /* Return Type */ void init(/* Headers */ String miningDiagramInterfaceId, /* Body */ 
								JAXBElement<MiningDiagramPath> miningDiagramPathElem
								) throws
								MiningDiagramExceptionHolder

								 {
								// The path is unwrapped before any routing state is touched. A
								// request missing this element fails here, before the id holder is
								// set.
								MiningDiagramPath miningDiagramPath = miningDiagramPathElem.getValue();
								// Publishes the interface id for the delegate call. It stays set
								// until the clear after the call returns.
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								// Looks up a URI string stored in the session under this id, the
								// same kind of entry getBinningNodeService writes for the ids it
								// returns. The cast expects a String under that key.
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								// With no stored URI, setSelectionTarget is not called and the
								// policy's target is left untouched by this handler.
								if (uriStr != null) {
								    try {
								        // Parses the stored text. For example, a stored value
								        // containing a space, such as "node a", is rejected here
								        // by the URI constructor.
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        // A malformed stored value becomes an unchecked
								        // RuntimeException carrying the raw text and the parse
								        // cause. It is not the declared
								        // MiningDiagramExceptionHolder, and the delegate is never
								        // called.
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	miningDiagramInterface.init(miningDiagramPath);
								// Clears the published id once the delegate returns normally. The
								// selection target set above is not reset by this handler.
								StatefulServiceIdHolder.clear();
							}

			/**
			 * Handles create. It takes no body parts beyond the interface id and returns the
			 * DiagramMetadata the delegate produces, wrapped as a response element by the
			 * miningdiagram ObjectFactory.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/create")
		@PayloadRoot(localPart = "CreateMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}CreateMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						public /* Return Type */ JAXBElement<DiagramMetadata>  create(/* Headers */ String miningDiagramInterfaceId 
								
								 ) throws
								MiningDiagramExceptionHolder
								
 {
								/*Actual Return Value */
								DiagramMetadata ret;

								/* Return value as document */      
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								// Routing comes first, ahead of the delegate call: the value under
								// the interface id, if present, names the target to pin for this
								// request.
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								// A null entry simply skips pinning; creation proceeds with
								// whatever target the policy already has.
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        // Done before the delegate call, so the target is already
								        // in place for the whole of that call.
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        // The parse failure surfaces as a RuntimeException whose
								        // message begins with "Syntax error in URI: " followed by
								        // the stored text.
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	ret = miningDiagramInterface.create();
								// The id is cleared before wrapping, because the wrapping step
								// needs only the returned metadata and no routing state.
								StatefulServiceIdHolder.clear();
								// createDiagramMetadata gives the result its response root
								// element; whatever the delegate returned, including null, is
								// passed to the factory as is.
								JAXBElement<DiagramMetadata> retElem = new ObjectFactory().createDiagramMetadata(ret);
								// The JAXBElement is returned to Spring WS, which marshals it as
								// the response payload.
								return retElem;
							}

			/**
			 * Returns the current diagram's metadata. It differs from create only in the delegate
			 * method it calls, and it uses the same createDiagramMetadata wrapper, so both
			 * operations answer with the same element type.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/getDiagramMetadata")
		@PayloadRoot(localPart = "GetDiagramMetadataMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetDiagramMetadataMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						public /* Return Type */ JAXBElement<DiagramMetadata>  getDiagramMetadata(/* Headers */ String miningDiagramInterfaceId 
								
								 ) throws
								MiningDiagramExceptionHolder
								
 {
								/*Actual Return Value */
								DiagramMetadata ret;

								/* Return value as document */      
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								// Reads the routing entry keyed by the header id; the header id is
								// the only input this operation has.
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        // Pins the stored target so this read is steered the same
								        // way as earlier calls made with the same id.
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        // An unparsable stored URI aborts the request before the
								        // metadata is read.
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	ret = miningDiagramInterface.getDiagramMetadata();
								// Releases the published id now that the delegate has produced its
								// answer.
								StatefulServiceIdHolder.clear();
								// The same factory method as in create, so a client parses both
								// responses alike.
								JAXBElement<DiagramMetadata> retElem = new ObjectFactory().createDiagramMetadata(ret);
								return retElem;
							}

			/**
			 * Handles open. It takes only the interface id and returns the delegate's
			 * DiagramOpenStatus, wrapped through the miningdiagram ObjectFactory's
			 * createDiagramOpenStatus.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/open")
		@PayloadRoot(localPart = "OpenMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}OpenMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						public /* Return Type */ JAXBElement<DiagramOpenStatus>  open(/* Headers */ String miningDiagramInterfaceId 
								
								 ) throws
								MiningDiagramExceptionHolder
								
 {
								/*Actual Return Value */
								DiagramOpenStatus ret;

								/* Return value as document */      
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								// Session entry for this id, if one was stored, holds the target
								// URI as text.
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        // Target is fixed before the delegate opens anything, so
								        // the open runs with it in place.
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        // Wraps URISyntaxException unchecked because the method
								        // declares only MiningDiagramExceptionHolder.
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	ret = miningDiagramInterface.open();
								// Clears the id once open has returned a status.
								StatefulServiceIdHolder.clear();
								// Response element carries the status object exactly as the
								// delegate returned it.
								JAXBElement<DiagramOpenStatus> retElem = new ObjectFactory().createDiagramOpenStatus(ret);
								return retElem;
							}

			/**
			 * Handles openAndBreakLock. Inputs and routing match open; only the delegate method
			 * differs, and the result is wrapped with the same createDiagramOpenStatus, so clients
			 * read both answers the same way.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/openAndBreakLock")
		@PayloadRoot(localPart = "OpenAndBreakLockMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}OpenAndBreakLockMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						public /* Return Type */ JAXBElement<DiagramOpenStatus>  openAndBreakLock(/* Headers */ String miningDiagramInterfaceId 
								
								 ) throws
								MiningDiagramExceptionHolder
								
 {
								/*Actual Return Value */
								DiagramOpenStatus ret;

								/* Return value as document */      
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								// Same keyed lookup: the interface id doubles as the session key
								// for its routing URI.
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        // Pins the stored target ahead of the delegate call, as
								        // every handler here does.
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	ret = miningDiagramInterface.openAndBreakLock();
								// Id cleared after the delegate call completes without throwing.
								StatefulServiceIdHolder.clear();
								// Wraps the status with the factory open also uses.
								JAXBElement<DiagramOpenStatus> retElem = new ObjectFactory().createDiagramOpenStatus(ret);
								return retElem;
							}

			/**
			 * Handles getNodeProperties. It unwraps one node name, asks the delegate for that
			 * node's EMNode and returns it wrapped through createEmNode, the same wrapper addNode
			 * and addDataSourceNode use.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/getNodeProperties")
		@PayloadRoot(localPart = "GetNodePropertiesMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetNodePropertiesMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						public /* Return Type */ JAXBElement<EMNode>  getNodeProperties(/* Headers */ String miningDiagramInterfaceId, /* Body */ 
								JAXBElement<String> nodeNameElem
								) throws
								MiningDiagramExceptionHolder
								
 {
								/*Actual Return Value */
								EMNode ret;

								/* Return value as document */      
								String nodeName = nodeNameElem.getValue();
								// Publishes the id only after the node name has been read from its
								// element.
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								// The routing lookup uses the header id, not the node name.
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        // Parse failures of the stored URI stop here, before any
								        // node lookup.
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	ret = miningDiagramInterface.getNodeProperties(nodeName);
								// Clears the id after the node has been fetched.
								StatefulServiceIdHolder.clear();
								// createEmNode wraps the returned node as the response root.
								JAXBElement<EMNode> retElem = new ObjectFactory().createEmNode(ret);
								return retElem;
							}

			/**
			 * Handles setNodeProperties. It passes a Nodes collection to the delegate and returns
			 * the Nodes the delegate gives back, wrapped with createNodes, so the response has the
			 * same shape as the request body.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/setNodeProperties")
		@PayloadRoot(localPart = "SetNodePropertiesMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}SetNodePropertiesMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						public /* Return Type */ JAXBElement<Nodes>  setNodeProperties(/* Headers */ String miningDiagramInterfaceId, /* Body */ 
								JAXBElement<Nodes> nodesElem
								) throws
								MiningDiagramExceptionHolder
								
 {
								/*Actual Return Value */
								Nodes ret;

								/* Return value as document */      
								Nodes nodes = nodesElem.getValue();
								// Id publication follows the unwrap of the Nodes body, so a
								// missing body fails first.
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        // Target pinned before the delegate applies the node
								        // changes.
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	ret = miningDiagramInterface.setNodeProperties(nodes);
								// Cleared after the update call returns.
								StatefulServiceIdHolder.clear();
								// The returned Nodes, not the input, is what the caller receives.
								JAXBElement<Nodes> retElem = new ObjectFactory().createNodes(ret);
								return retElem;
							}

			/**
			 * Handles getBinningNodeService. The delegate call returns nothing. The id of the new
			 * service is read from StatefulServiceResultIdHolder, bound in the session to the
			 * policy's chosen URI, and returned under a hand-built BinningServiceInterfaceId
			 * element, so later calls carrying that id are pinned to the same target.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/getBinningNodeService")
		@PayloadRoot(localPart = "GetBinningNodeServiceMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetBinningNodeServiceMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						@ResponseSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetBinningNodeServiceMiningDiagramInterfaceResponse")
						public /* Return Type */ JAXBElement<String>  getBinningNodeService(/* Headers */ String miningDiagramInterfaceId, /* Body */ 
								JAXBElement<String> workspaceIdElem
								,
								JAXBElement<String> nodeIdElem
								) throws
								MiningDiagramExceptionHolder
								
 {
								/* Resource Id to passback */
								String retElem;                                         

								// Both body parts are read before routing; workspaceId and nodeId
								// go to the delegate unchanged and in this order.
								String workspaceId = workspaceIdElem.getValue();
								String nodeId = nodeIdElem.getValue();
								// The outer interface id is published exactly as in the other
								// handlers; the new id comes later from a different holder.
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        // A bad stored URI aborts before the nested service is
								        // requested, so no result id is produced.
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	miningDiagramInterface.getBinningNodeService(workspaceId, nodeId);
								// Clears the caller's id; the result id is held separately and is
								// unaffected by this.
								StatefulServiceIdHolder.clear();
								// The new service id is not a return value of the delegate; it is
								// taken from StatefulServiceResultIdHolder after the call.
								retElem = StatefulServiceResultIdHolder.getId();
								// Cleared at once after the read, so a later read of the holder
								// cannot pick up this id.
								StatefulServiceResultIdHolder.clear();
								// Asks the policy for its current choice; this is the value
								// recorded against the new id.
								URI  uri = StickyRandomPolicy.getRandomChoice();
								// With no choice available, nothing is stored, so later calls
								// carrying the new id find no session entry and pin no target.
								if (uri != null) {
								    // Stores the URI text under the new id, the key the lookup at
								    // the start of each handler uses. For example, with result id
								    // X and choice u, the session gains X mapped to u.toString(),
								    // and a later request with header X parses that string back
								    // and pins u.
								    SessionUtils.putObjectInSession(retElem, uri.toString());
								}   
								 // Builds the response element by hand: a String element named
								 // BinningServiceInterfaceId in the miningdiagram-generated
								 // namespace, declared type String, null scope, holding the new
								 // id.
								 JAXBElement<String> retDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated", "BinningServiceInterfaceId"), String.class, null, retElem);
								return retDoc;
							}

			/**
			 * Handles getGroupingNodeService. It runs the same sequence as getBinningNodeService:
			 * it calls the delegate, reads the new id from the result holder, stores the chosen
			 * URI under that id and returns the id.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/getGroupingNodeService")
		@PayloadRoot(localPart = "GetGroupingNodeServiceMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetGroupingNodeServiceMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						@ResponseSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetGroupingNodeServiceMiningDiagramInterfaceResponse")
						public /* Return Type */ JAXBElement<String>  getGroupingNodeService(/* Headers */ String miningDiagramInterfaceId, /* Body */ 
								JAXBElement<String> workspaceIdElem
								,
								JAXBElement<String> nodeIdElem
								) throws
								MiningDiagramExceptionHolder
								
 {
								/* Resource Id to passback */
								String retElem;                                         

								// Workspace and node ids are read first and passed to the delegate
								// in the same order as for the binning service.
								String workspaceId = workspaceIdElem.getValue();
								String nodeId = nodeIdElem.getValue();
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								// Pins the caller's stored target, if any, before the grouping
								// service is requested.
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	miningDiagramInterface.getGroupingNodeService(workspaceId, nodeId);
								// Releases the caller's id; the result holder is read next.
								StatefulServiceIdHolder.clear();
								// The new id comes from the result holder, which the delegate call
								// is expected to have filled.
								retElem = StatefulServiceResultIdHolder.getId();
								StatefulServiceResultIdHolder.clear();
								// The policy's choice becomes the route stored for the new id.
								URI  uri = StickyRandomPolicy.getRandomChoice();
								if (uri != null) {
								    // Keyed by the new id, so follow-up calls on the grouping
								    // service are pinned to this URI.
								    SessionUtils.putObjectInSession(retElem, uri.toString());
								}   
								 // The response element uses the name BinningServiceInterfaceId,
								 // the same name getBinningNodeService uses, with the new id as
								 // its value.
								 JAXBElement<String> retDoc = new JAXBElement<String>(new QName("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated", "BinningServiceInterfaceId"), String.class, null, retElem);
								return retDoc;
							}

			/**
			 * Handles addNode. Seven body parts are unwrapped and passed to the delegate in
			 * declaration order, and the created EMNode comes back wrapped with createEmNode.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/addNode")
		@PayloadRoot(localPart = "AddNodeMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}AddNodeMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						public /* Return Type */ JAXBElement<EMNode>  addNode(/* Headers */ String miningDiagramInterfaceId, /* Body */ 
								JAXBElement<String> componentNameElem
								,
								JAXBElement<Integer> xCoordinateElem
								,
								JAXBElement<Integer> yCoordinateElem
								,
								JAXBElement<String> toolPrefixElem
								,
								JAXBElement<String> toolTypeElem
								,
								JAXBElement<String> nodeServerClassElem
								,
								JAXBElement<Properties> propertiesElem
								) throws
								MiningDiagramExceptionHolder
								
 {
								/*Actual Return Value */
								EMNode ret;

								/* Return value as document */      
								String componentName = componentNameElem.getValue();
								// Coordinates arrive boxed as Integer and are handed to the
								// delegate boxed as well; no range check is made here.
								Integer xCoordinate = xCoordinateElem.getValue();
								Integer yCoordinate = yCoordinateElem.getValue();
								// Tool prefix, tool type and server class are passed through as
								// plain strings without validation.
								String toolPrefix = toolPrefixElem.getValue();
								String toolType = toolTypeElem.getValue();
								String nodeServerClass = nodeServerClassElem.getValue();
								// The Properties part is the last argument, both in the request
								// and in the delegate call.
								Properties properties = propertiesElem.getValue();
								// The id is set only after all seven parts have been read, so a
								// missing part leaves no id published.
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        // The routing failure is raised before the node is
								        // created, so the diagram is left unchanged.
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	ret = miningDiagramInterface.addNode(componentName, xCoordinate, yCoordinate, toolPrefix, toolType, nodeServerClass, properties);
								// Clears the id once the node exists.
								StatefulServiceIdHolder.clear();
								// The new node is returned through the same wrapper as
								// getNodeProperties.
								JAXBElement<EMNode> retElem = new ObjectFactory().createEmNode(ret);
								return retElem;
							}

			/**
			 * Handles addDataSourceNode, which is addNode with one extra body part, the data
			 * source name, placed between toolType and nodeServerClass in the delegate call.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/addDataSourceNode")
		@PayloadRoot(localPart = "AddDataSourceNodeMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}AddDataSourceNodeMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						public /* Return Type */ JAXBElement<EMNode>  addDataSourceNode(/* Headers */ String miningDiagramInterfaceId, /* Body */ 
								JAXBElement<String> componentNameElem
								,
								JAXBElement<Integer> xCoordinateElem
								,
								JAXBElement<Integer> yCoordinateElem
								,
								JAXBElement<String> toolPrefixElem
								,
								JAXBElement<String> toolTypeElem
								,
								JAXBElement<String> datasourceNameElem
								,
								JAXBElement<String> nodeServerClassElem
								,
								JAXBElement<Properties> propertiesElem
								) throws
								MiningDiagramExceptionHolder
								
 {
								/*Actual Return Value */
								EMNode ret;

								/* Return value as document */      
								String componentName = componentNameElem.getValue();
								// The same coordinate handling as addNode: boxed Integers passed
								// through unchanged.
								Integer xCoordinate = xCoordinateElem.getValue();
								Integer yCoordinate = yCoordinateElem.getValue();
								String toolPrefix = toolPrefixElem.getValue();
								String toolType = toolTypeElem.getValue();
								// The data source name is the sixth argument; swapping it with
								// nodeServerClass would hand the delegate the wrong strings
								// without any compile error, since both are String.
								String datasourceName = datasourceNameElem.getValue();
								String nodeServerClass = nodeServerClassElem.getValue();
								Properties properties = propertiesElem.getValue();
								// Publishes the id after all eight parts have been unwrapped.
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	ret = miningDiagramInterface.addDataSourceNode(componentName, xCoordinate, yCoordinate, toolPrefix, toolType, datasourceName, nodeServerClass, properties);
								// Cleared after the data source node has been added.
								StatefulServiceIdHolder.clear();
								// Returned node wrapped with createEmNode.
								JAXBElement<EMNode> retElem = new ObjectFactory().createEmNode(ret);
								return retElem;
							}

			/**
			 * Handles deleteNode. It removes the named node through the delegate and returns no
			 * payload.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/deleteNode")
		@PayloadRoot(localPart = "DeleteNodeMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}DeleteNodeMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						public /* Return Type */ void deleteNode(/* Headers */ String miningDiagramInterfaceId, /* Body */ 
								JAXBElement<String> nodeNameElem
								) throws
								MiningDiagramExceptionHolder

								 {
								// The node name is the only body part; it is not checked here.
								String nodeName = nodeNameElem.getValue();
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								// Routing entry for the id, when present, is parsed and pinned
								// before the delete.
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	miningDiagramInterface.deleteNode(nodeName);
								// Cleared after a successful delete.
								StatefulServiceIdHolder.clear();
							}

			/**
			 * Handles getProperties. Despite the name, the delegate returns a Layout, which is
			 * wrapped with createLayout, the same wrapper used by getRunLayout, paste and reset.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/getProperties")
		@PayloadRoot(localPart = "GetPropertiesMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetPropertiesMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						public /* Return Type */ JAXBElement<Layout>  getProperties(/* Headers */ String miningDiagramInterfaceId 
								
								 ) throws
								MiningDiagramExceptionHolder
								
 {
								/*Actual Return Value */
								Layout ret;

								/* Return value as document */      
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								// Session lookup by interface id, as in every handler.
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        // A bad stored URI is reported unchecked with the
								        // offending text.
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	ret = miningDiagramInterface.getProperties();
								// Id released after the layout has been obtained.
								StatefulServiceIdHolder.clear();
								// Layout wrapped as the response root.
								JAXBElement<Layout> retElem = new ObjectFactory().createLayout(ret);
								return retElem;
							}

			/**
			 * Handles connectNodes. Two node ids are read, and the delegate receives them as from
			 * then to; the operation returns no payload.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/connectNodes")
		@PayloadRoot(localPart = "ConnectNodesMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}ConnectNodesMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						public /* Return Type */ void connectNodes(/* Headers */ String miningDiagramInterfaceId, /* Body */ 
								JAXBElement<String> fromNodeIdElem
								,
								JAXBElement<String> toNodeIdElem
								) throws
								MiningDiagramExceptionHolder

								 {
								// The source node id comes first in the delegate call.
								String fromNodeId = fromNodeIdElem.getValue();
								// The target node id comes second; reversing the two elements
								// reverses the direction of the requested connection.
								String toNodeId = toNodeIdElem.getValue();
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	miningDiagramInterface.connectNodes(fromNodeId, toNodeId);
								// Cleared after the connection is made.
								StatefulServiceIdHolder.clear();
							}

			/**
			 * Handles disconnectNodes. It mirrors connectNodes, with the same from and to order,
			 * and asks the delegate to remove the link.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/disconnectNodes")
		@PayloadRoot(localPart = "DisconnectNodesMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}DisconnectNodesMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						public /* Return Type */ void disconnectNodes(/* Headers */ String miningDiagramInterfaceId, /* Body */ 
								JAXBElement<String> fromNodeIdElem
								,
								JAXBElement<String> toNodeIdElem
								) throws
								MiningDiagramExceptionHolder

								 {
								// The from and to ids are read in the same order as for
								// connectNodes.
								String fromNodeId = fromNodeIdElem.getValue();
								String toNodeId = toNodeIdElem.getValue();
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								// Routing is pinned, when stored, before the link is removed.
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	miningDiagramInterface.disconnectNodes(fromNodeId, toNodeId);
								// Id cleared after the delegate returns.
								StatefulServiceIdHolder.clear();
							}

			/**
			 * Handles run. A node name and RunOptions are passed to the delegate; the method
			 * returns void, so progress has to be read through other operations such as getStatus
			 * or getRunLayout.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/run")
		@PayloadRoot(localPart = "RunMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}RunMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						public /* Return Type */ void run(/* Headers */ String miningDiagramInterfaceId, /* Body */ 
								JAXBElement<String> nodeNameElem
								,
								JAXBElement<RunOptions> runOptionsElem
								) throws
								MiningDiagramExceptionHolder

								 {
								// The node name chooses what the delegate runs.
								String nodeName = nodeNameElem.getValue();
								// The run options are unwrapped here and passed to the delegate
								// unchanged.
								RunOptions runOptions = runOptionsElem.getValue();
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        // A malformed stored URI prevents the run from being
								        // started.
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	miningDiagramInterface.run(nodeName, runOptions);
								// The id is cleared as soon as the delegate returns.
								StatefulServiceIdHolder.clear();
							}

			/**
			 * Handles getRunLayout. It returns a Layout through createLayout and declares no
			 * throws clause, so Java accepts it only while the delegate's getRunLayout declares no
			 * checked exception.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/getRunLayout")
		@PayloadRoot(localPart = "GetRunLayoutMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetRunLayoutMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						public /* Return Type */ JAXBElement<Layout>  getRunLayout(/* Headers */ String miningDiagramInterfaceId 
								
								 )
						
 {
								/*Actual Return Value */
								Layout ret;

								/* Return value as document */      
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								// This handler uses the same routing lookup as the others, even
								// without a throws clause.
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	ret = miningDiagramInterface.getRunLayout();
								// Clears the id after the layout is fetched.
								StatefulServiceIdHolder.clear();
								// Wrapped like the other Layout results.
								JAXBElement<Layout> retElem = new ObjectFactory().createLayout(ret);
								return retElem;
							}

			/**
			 * Handles getStatus. The delegate's primitive int is boxed into the
			 * JAXBElement<Integer> built by createDiagramStatus; a status of 3, for instance, is
			 * returned as Integer 3. Like getRunLayout, it declares no checked exception.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/getStatus")
		@PayloadRoot(localPart = "GetStatusMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetStatusMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						@ResponseSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetStatusMiningDiagramInterfaceResponse")
						public /* Return Type */ JAXBElement<Integer>  getStatus(/* Headers */ String miningDiagramInterfaceId 
								
								 )
						
 {
								/*Actual Return Value */
								int ret;

								// The id is published first; this operation has no body parts to
								// unwrap.
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	ret = miningDiagramInterface.getStatus();
								// Cleared after the status is read.
								StatefulServiceIdHolder.clear();
								 // The int result is boxed here as it goes into the Integer
								 // element.
								 JAXBElement<Integer> retDoc = new ObjectFactory().createDiagramStatus(ret);
								return retDoc;
							}

			/**
			 * Handles updateNode for a single named node and returns no payload.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/updateNode")
		@PayloadRoot(localPart = "UpdateNodeMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}UpdateNodeMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						public /* Return Type */ void updateNode(/* Headers */ String miningDiagramInterfaceId, /* Body */ 
								JAXBElement<String> nodeNameElem
								) throws
								MiningDiagramExceptionHolder

								 {
								// The node name is unwrapped before routing, so a missing element
								// fails first.
								String nodeName = nodeNameElem.getValue();
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	miningDiagramInterface.updateNode(nodeName);
								// Id cleared once the update returns.
								StatefulServiceIdHolder.clear();
							}

			/**
			 * Handles getNotes. The delegate's String is wrapped with createDiagramNotes from the
			 * miningdiagram ObjectFactory.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/getNotes")
		@PayloadRoot(localPart = "GetNotesMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetNotesMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						@ResponseSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetNotesMiningDiagramInterfaceResponse")
						public /* Return Type */ JAXBElement<String>  getNotes(/* Headers */ String miningDiagramInterfaceId 
								
								 ) throws
								MiningDiagramExceptionHolder
								
 {
								/*Actual Return Value */
								String ret;

								// The id is published immediately, since there is no body to read.
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	ret = miningDiagramInterface.getNotes();
								// Cleared before the notes are wrapped.
								StatefulServiceIdHolder.clear();
								 // A null String from the delegate is passed to the factory
								 // unchanged.
								 JAXBElement<String> retDoc = new ObjectFactory().createDiagramNotes(ret);
								return retDoc;
							}

			/**
			 * Handles setNotes. The text is passed to the delegate as given and no payload is
			 * returned.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/setNotes")
		@PayloadRoot(localPart = "SetNotesMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}SetNotesMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						public /* Return Type */ void setNotes(/* Headers */ String miningDiagramInterfaceId, /* Body */ 
								JAXBElement<String> diagramNotesElem
								) throws
								MiningDiagramExceptionHolder

								 {
								// The notes string is taken from its element without trimming or a
								// length check.
								String diagramNotes = diagramNotesElem.getValue();
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	miningDiagramInterface.setNotes(diagramNotes);
								// Cleared after the notes are stored.
								StatefulServiceIdHolder.clear();
							}

			/**
			 * Handles getReportMetadata for a named node. The delegate's String is wrapped with
			 * createReportMetadata.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/getReportMetadata")
		@PayloadRoot(localPart = "GetReportMetadataMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetReportMetadataMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						@ResponseSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetReportMetadataMiningDiagramInterfaceResponse")
						public /* Return Type */ JAXBElement<String>  getReportMetadata(/* Headers */ String miningDiagramInterfaceId, /* Body */ 
								JAXBElement<String> nodeNameElem
								) throws
								MiningDiagramExceptionHolder
								
 {
								/*Actual Return Value */
								String ret;

								// The node name selects which node's report metadata the delegate
								// returns.
								String nodeName = nodeNameElem.getValue();
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	ret = miningDiagramInterface.getReportMetadata(nodeName);
								// Id cleared once the metadata string is back.
								StatefulServiceIdHolder.clear();
								 // Wrapped by the miningdiagram factory as the response root.
								 JAXBElement<String> retDoc = new ObjectFactory().createReportMetadata(ret);
								return retDoc;
							}

			/**
			 * Handles symget. A StringList is passed in and MacroVariables come back. The wrapper
			 * comes from the common package's ObjectFactory, which has to be written out in full
			 * because the simple name ObjectFactory is taken by the miningdiagram import.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/symget")
		@PayloadRoot(localPart = "SymgetMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}SymgetMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						public /* Return Type */ JAXBElement<MacroVariables>  symget(/* Headers */ String miningDiagramInterfaceId, /* Body */ 
								JAXBElement<StringList> stringListElem
								) throws
								MiningDiagramExceptionHolder
								
 {
								/*Actual Return Value */
								MacroVariables ret;

								/* Return value as document */      
								StringList stringList = stringListElem.getValue();
								// Published after the StringList is unwrapped.
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	ret = miningDiagramInterface.symget(stringList);
								// Cleared after the values are retrieved.
								StatefulServiceIdHolder.clear();
								// The fully qualified factory avoids the clash with the imported
								// miningdiagram ObjectFactory.
								JAXBElement<MacroVariables> retElem = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createMacroVariables(ret);
								return retElem;
							}

			/**
			 * Handles symput. MacroVariables are passed to the delegate; nothing is returned.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/symput")
		@PayloadRoot(localPart = "SymputMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}SymputMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						public /* Return Type */ void symput(/* Headers */ String miningDiagramInterfaceId, /* Body */ 
								JAXBElement<MacroVariables> macroVariablesElem
								) throws
								MiningDiagramExceptionHolder

								 {
								// The MacroVariables body is the only input besides the header id.
								MacroVariables macroVariables = macroVariablesElem.getValue();
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	miningDiagramInterface.symput(macroVariables);
								// Cleared once the values are set.
								StatefulServiceIdHolder.clear();
							}

			/**
			 * Handles submitSASCode. A code string, MacroVariables, a StringList and a Boolean are
			 * passed to the delegate in that order, and the MacroVariables it returns are wrapped
			 * by the common factory.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/submitSASCode")
		@PayloadRoot(localPart = "SubmitSASCodeMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}SubmitSASCodeMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						public /* Return Type */ JAXBElement<MacroVariables>  submitSASCode(/* Headers */ String miningDiagramInterfaceId, /* Body */ 
								JAXBElement<String> codeElem
								,
								JAXBElement<MacroVariables> macroVariablesElem
								,
								JAXBElement<StringList> stringListElem
								,
								JAXBElement<Boolean> trueOrFalseElem
								) throws
								MiningDiagramExceptionHolder
								
 {
								/*Actual Return Value */
								MacroVariables ret;

								/* Return value as document */      
								String code = codeElem.getValue();
								// The input MacroVariables and the returned ones are separate
								// values; the response carries the returned object.
								MacroVariables macroVariables = macroVariablesElem.getValue();
								StringList stringList = stringListElem.getValue();
								// The Boolean stays boxed; a missing wrapper element fails here,
								// before routing.
								Boolean trueOrFalse = trueOrFalseElem.getValue();
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	ret = miningDiagramInterface.submitSASCode(code, macroVariables, stringList, trueOrFalse);
								// Cleared after the code has been submitted and has returned.
								StatefulServiceIdHolder.clear();
								// The same common-factory wrapper as symget.
								JAXBElement<MacroVariables> retElem = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createMacroVariables(ret);
								return retElem;
							}

			/**
			 * Handles submitSQLQuery. The delegate's String result is wrapped as a ResultSetKey
			 * element by the common factory.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/submitSQLQuery")
		@PayloadRoot(localPart = "SubmitSQLQueryMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}SubmitSQLQueryMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						@ResponseSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}SubmitSQLQueryMiningDiagramInterfaceResponse")
						public /* Return Type */ JAXBElement<String>  submitSQLQuery(/* Headers */ String miningDiagramInterfaceId, /* Body */ 
								JAXBElement<SQLQueryInfo> sqlQueryInfoElem
								) throws
								MiningDiagramExceptionHolder
								
 {
								/*Actual Return Value */
								String ret;

								// The SQLQueryInfo body is unwrapped before the id is published.
								SQLQueryInfo sqlQueryInfo = sqlQueryInfoElem.getValue();
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	ret = miningDiagramInterface.submitSQLQuery(sqlQueryInfo);
								StatefulServiceIdHolder.clear();
								 // The key is returned under ResultSetKey, the same element
								 // getTableColumnMetadata uses.
								 JAXBElement<String> retDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createResultSetKey(ret);
								return retDoc;
							}

			/**
			 * Handles submitSQLUpdate. The delegate's int result is boxed into the RowCount
			 * element built by the common factory.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/submitSQLUpdate")
		@PayloadRoot(localPart = "SubmitSQLUpdateMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}SubmitSQLUpdateMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						@ResponseSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}SubmitSQLUpdateMiningDiagramInterfaceResponse")
						public /* Return Type */ JAXBElement<Integer>  submitSQLUpdate(/* Headers */ String miningDiagramInterfaceId, /* Body */ 
								JAXBElement<String> sqlElem
								) throws
								MiningDiagramExceptionHolder
								
 {
								/*Actual Return Value */
								int ret;

								// The SQL string is passed through as received.
								String sql = sqlElem.getValue();
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	ret = miningDiagramInterface.submitSQLUpdate(sql);
								StatefulServiceIdHolder.clear();
								 // The int, for example 5, goes out as Integer 5 under RowCount.
								 JAXBElement<Integer> retDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createRowCount(ret);
								return retDoc;
							}

			/**
			 * Handles submitBatchSQLUpdate. A StringList of statements goes in, and an IntegerList
			 * comes back wrapped as RowCountList.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/submitBatchSQLUpdate")
		@PayloadRoot(localPart = "SubmitBatchSQLUpdateMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}SubmitBatchSQLUpdateMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						public /* Return Type */ JAXBElement<IntegerList>  submitBatchSQLUpdate(/* Headers */ String miningDiagramInterfaceId, /* Body */ 
								JAXBElement<StringList> sqlListElem
								) throws
								MiningDiagramExceptionHolder
								
 {
								/*Actual Return Value */
								IntegerList ret;

								/* Return value as document */      
								StringList sqlList = sqlListElem.getValue();
								// The id is published after the statement list is unwrapped.
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	ret = miningDiagramInterface.submitBatchSQLUpdate(sqlList);
								StatefulServiceIdHolder.clear();
								// The list is wrapped by the common factory as RowCountList.
								JAXBElement<IntegerList> retElem = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createRowCountList(ret);
								return retElem;
							}

			/**
			 * Handles getTableColumnMetadata for a libref and dataset name. The delegate's String
			 * is returned under the ResultSetKey element, the same one submitSQLQuery uses.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/getTableColumnMetadata")
		@PayloadRoot(localPart = "GetTableColumnMetadataMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetTableColumnMetadataMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						@ResponseSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetTableColumnMetadataMiningDiagramInterfaceResponse")
						public /* Return Type */ JAXBElement<String>  getTableColumnMetadata(/* Headers */ String miningDiagramInterfaceId, /* Body */ 
								JAXBElement<String> librefElem
								,
								JAXBElement<String> datasetNameElem
								) throws
								MiningDiagramExceptionHolder
								
 {
								/*Actual Return Value */
								String ret;

								// The libref and dataset name are passed in that order.
								String libref = librefElem.getValue();
								String datasetName = datasetNameElem.getValue();
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	ret = miningDiagramInterface.getTableColumnMetadata(libref, datasetName);
								StatefulServiceIdHolder.clear();
								 // The returned String goes out under ResultSetKey.
								 JAXBElement<String> retDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createResultSetKey(ret);
								return retDoc;
							}

			/**
			 * Handles close. It takes only the interface id and returns no payload; the session
			 * entry under that id is neither read nor removed beyond the lookup.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/close")
		@PayloadRoot(localPart = "CloseMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}CloseMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						public /* Return Type */ void close(/* Headers */ String miningDiagramInterfaceId 
								
								 ) throws
								MiningDiagramExceptionHolder

								 {
																
								// Published before the routing lookup, as in the other handlers.
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	miningDiagramInterface.close();
								// Cleared after close returns; the session keeps any URI stored
								// for the id.
								StatefulServiceIdHolder.clear();
							}

			/**
			 * Handles createMiningResult. It passes a node name and four report strings to the
			 * delegate and wraps the MiningResultMetadata with the miningdiagram factory.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/createMiningResult")
		@PayloadRoot(localPart = "CreateMiningResultMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}CreateMiningResultMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						public /* Return Type */ JAXBElement<MiningResultMetadata>  createMiningResult(/* Headers */ String miningDiagramInterfaceId, /* Body */ 
								JAXBElement<String> nodeNameElem
								,
								JAXBElement<String> reportNameElem
								,
								JAXBElement<String> reportCScoreElem
								,
								JAXBElement<String> reportJScoreElem
								,
								JAXBElement<String> reportJavaPackageNameElem
								) throws
								MiningDiagramExceptionHolder
								
 {
								/*Actual Return Value */
								MiningResultMetadata ret;

								/* Return value as document */      
								String nodeName = nodeNameElem.getValue();
								// The four report strings are all String, so their order is held
								// only by position in the delegate call.
								String reportName = reportNameElem.getValue();
								String reportCScore = reportCScoreElem.getValue();
								String reportJScore = reportJScoreElem.getValue();
								String reportJavaPackageName = reportJavaPackageNameElem.getValue();
								// The id is set only after all five parts are read.
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	ret = miningDiagramInterface.createMiningResult(nodeName, reportName, reportCScore, reportJScore, reportJavaPackageName);
								StatefulServiceIdHolder.clear();
								// Wrapped with createMiningResultMetadata.
								JAXBElement<MiningResultMetadata> retElem = new ObjectFactory().createMiningResultMetadata(ret);
								return retElem;
							}

			/**
			 * Handles openTextInputStream. A filename, device name, line size and charset go to
			 * the delegate, and its String result goes out as a StreamKey element; closeTextStream
			 * takes such a key as its streamKey body.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/openTextInputStream")
		@PayloadRoot(localPart = "OpenTextInputStreamMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}OpenTextInputStreamMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						@ResponseSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}OpenTextInputStreamMiningDiagramInterfaceResponse")
						public /* Return Type */ JAXBElement<String>  openTextInputStream(/* Headers */ String miningDiagramInterfaceId, /* Body */ 
								JAXBElement<String> filenameElem
								,
								JAXBElement<String> deviceNameElem
								,
								JAXBElement<Integer> lineSizeElem
								,
								JAXBElement<String> charsetNameElem
								) throws
								MiningDiagramExceptionHolder
								
 {
								/*Actual Return Value */
								String ret;

								String filename = filenameElem.getValue();
								String deviceName = deviceNameElem.getValue();
								// The line size stays a boxed Integer, and no range is enforced
								// here.
								Integer lineSize = lineSizeElem.getValue();
								String charsetName = charsetNameElem.getValue();
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	ret = miningDiagramInterface.openTextInputStream(filename, deviceName, lineSize, charsetName);
								StatefulServiceIdHolder.clear();
								 // The key is wrapped by the common factory's createStreamKey.
								 JAXBElement<String> retDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createStreamKey(ret);
								return retDoc;
							}

			/**
			 * Handles openTextOutputStream. A filename and OpenTextOptions go to the delegate, and
			 * its String result is returned under StreamKey like the input variant.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/openTextOutputStream")
		@PayloadRoot(localPart = "OpenTextOutputStreamMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}OpenTextOutputStreamMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						@ResponseSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}OpenTextOutputStreamMiningDiagramInterfaceResponse")
						public /* Return Type */ JAXBElement<String>  openTextOutputStream(/* Headers */ String miningDiagramInterfaceId, /* Body */ 
								JAXBElement<String> filenameElem
								,
								JAXBElement<OpenTextOptions> openTextOptionsElem
								) throws
								MiningDiagramExceptionHolder
								
 {
								/*Actual Return Value */
								String ret;

								String filename = filenameElem.getValue();
								// The options object is passed through unchanged.
								OpenTextOptions openTextOptions = openTextOptionsElem.getValue();
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	ret = miningDiagramInterface.openTextOutputStream(filename, openTextOptions);
								StatefulServiceIdHolder.clear();
								 // StreamKey wrapper shared with the other open-stream handlers.
								 JAXBElement<String> retDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createStreamKey(ret);
								return retDoc;
							}

			/**
			 * Handles closeTextStream. It passes a streamKey string to the delegate and returns no
			 * payload.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/closeTextStream")
		@PayloadRoot(localPart = "CloseTextStreamMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}CloseTextStreamMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						public /* Return Type */ void closeTextStream(/* Headers */ String miningDiagramInterfaceId, /* Body */ 
								JAXBElement<String> streamKeyElem
								) throws
								MiningDiagramExceptionHolder

								 {
								// The key is unwrapped and handed over without any check here.
								String streamKey = streamKeyElem.getValue();
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	miningDiagramInterface.closeTextStream(streamKey);
								// Cleared after the stream is closed.
								StatefulServiceIdHolder.clear();
							}

			/**
			 * Handles openBinaryInputStream. It takes a filename and device name, with no line
			 * size or charset unlike the text variant, and returns a StreamKey.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/openBinaryInputStream")
		@PayloadRoot(localPart = "OpenBinaryInputStreamMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}OpenBinaryInputStreamMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						@ResponseSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}OpenBinaryInputStreamMiningDiagramInterfaceResponse")
						public /* Return Type */ JAXBElement<String>  openBinaryInputStream(/* Headers */ String miningDiagramInterfaceId, /* Body */ 
								JAXBElement<String> filenameElem
								,
								JAXBElement<String> deviceNameElem
								) throws
								MiningDiagramExceptionHolder
								
 {
								/*Actual Return Value */
								String ret;

								// The filename comes first, then the device name.
								String filename = filenameElem.getValue();
								String deviceName = deviceNameElem.getValue();
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	ret = miningDiagramInterface.openBinaryInputStream(filename, deviceName);
								StatefulServiceIdHolder.clear();
								 // The result is wrapped as StreamKey.
								 JAXBElement<String> retDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createStreamKey(ret);
								return retDoc;
							}

			/**
			 * Handles openBinaryOutputStream. It has the same inputs and wrapper as the binary
			 * input handler; only the delegate method differs.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/openBinaryOutputStream")
		@PayloadRoot(localPart = "OpenBinaryOutputStreamMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}OpenBinaryOutputStreamMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						@ResponseSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}OpenBinaryOutputStreamMiningDiagramInterfaceResponse")
						public /* Return Type */ JAXBElement<String>  openBinaryOutputStream(/* Headers */ String miningDiagramInterfaceId, /* Body */ 
								JAXBElement<String> filenameElem
								,
								JAXBElement<String> deviceNameElem
								) throws
								MiningDiagramExceptionHolder
								
 {
								/*Actual Return Value */
								String ret;

								String filename = filenameElem.getValue();
								// The device name comes second in the delegate call.
								String deviceName = deviceNameElem.getValue();
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	ret = miningDiagramInterface.openBinaryOutputStream(filename, deviceName);
								StatefulServiceIdHolder.clear();
								 // StreamKey again, so the close handlers accept keys from every
								 // open-stream handler's response.
								 JAXBElement<String> retDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createStreamKey(ret);
								return retDoc;
							}

			/**
			 * Handles closeBinaryStream. It passes a key to the delegate's closeBinaryStream and
			 * returns no payload.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/closeBinaryStream")
		@PayloadRoot(localPart = "CloseBinaryStreamMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}CloseBinaryStreamMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						public /* Return Type */ void closeBinaryStream(/* Headers */ String miningDiagramInterfaceId, /* Body */ 
								JAXBElement<String> streamKeyElem
								) throws
								MiningDiagramExceptionHolder

								 {
								// The streamKey body part is the only input.
								String streamKey = streamKeyElem.getValue();
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	miningDiagramInterface.closeBinaryStream(streamKey);
								StatefulServiceIdHolder.clear();
							}

			/**
			 * Handles getDatabaseMetadata. It returns a DatabaseMetadataType wrapped by the
			 * resultsetviewing types ObjectFactory, a third factory besides the miningdiagram and
			 * common ones.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/getDatabaseMetadata")
		@PayloadRoot(localPart = "GetDatabaseMetadataMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetDatabaseMetadataMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						public /* Return Type */ JAXBElement<DatabaseMetadataType>  getDatabaseMetadata(/* Headers */ String miningDiagramInterfaceId 
								
								 ) throws
								MiningDiagramExceptionHolder
								
 {
								/*Actual Return Value */
								DatabaseMetadataType ret;

								/* Return value as document */      
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								// Session lookup keyed by the interface id.
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	ret = miningDiagramInterface.getDatabaseMetadata();
								StatefulServiceIdHolder.clear();
								// The fully qualified factory is needed because ObjectFactory
								// already names the miningdiagram import.
								JAXBElement<DatabaseMetadataType> retElem = new com.ralnoro.svcs.resultsetviewing.types.ObjectFactory().createDatabaseMetadata(ret);
								return retElem;
							}

			/**
			 * Handles doRequest. An action name, node name and XML string go to the delegate, and
			 * its String answer is returned under the common factory's Xml element.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/doRequest")
		@PayloadRoot(localPart = "DoRequestMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}DoRequestMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						@ResponseSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}DoRequestMiningDiagramInterfaceResponse")
						public /* Return Type */ JAXBElement<String>  doRequest(/* Headers */ String miningDiagramInterfaceId, /* Body */ 
								JAXBElement<String> actionNameElem
								,
								JAXBElement<String> nodeNameElem
								,
								JAXBElement<String> xmlElem
								) throws
								MiningDiagramExceptionHolder
								
 {
								/*Actual Return Value */
								String ret;

								// The three strings are read in the order the delegate takes them.
								String actionName = actionNameElem.getValue();
								String nodeName = nodeNameElem.getValue();
								String xml = xmlElem.getValue();
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	ret = miningDiagramInterface.doRequest(actionName, nodeName, xml);
								StatefulServiceIdHolder.clear();
								 // The answer is wrapped with createXml, the same wrapper copy and
								 // saveAsXML use.
								 JAXBElement<String> retDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createXml(ret);
								return retDoc;
							}

			/**
			 * Handles openVariableEditor. An OpenVariableEditorInfo goes in, and a
			 * VariableEditorInfo comes back wrapped by the miningdiagram factory.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/openVariableEditor")
		@PayloadRoot(localPart = "OpenVariableEditorMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}OpenVariableEditorMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						public /* Return Type */ JAXBElement<VariableEditorInfo>  openVariableEditor(/* Headers */ String miningDiagramInterfaceId, /* Body */ 
								JAXBElement<OpenVariableEditorInfo> openVariableEditorInfoElem
								) throws
								MiningDiagramExceptionHolder
								
 {
								/*Actual Return Value */
								VariableEditorInfo ret;

								/* Return value as document */      
								OpenVariableEditorInfo openVariableEditorInfo = openVariableEditorInfoElem.getValue();
								// The id is published after the info object is unwrapped.
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	ret = miningDiagramInterface.openVariableEditor(openVariableEditorInfo);
								StatefulServiceIdHolder.clear();
								// Wrapped with createVariableEditorInfo.
								JAXBElement<VariableEditorInfo> retElem = new ObjectFactory().createVariableEditorInfo(ret);
								return retElem;
							}

			/**
			 * Handles closeVariableEditor. A CloseVariableEditorInfo goes to the delegate, and
			 * nothing is returned.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/closeVariableEditor")
		@PayloadRoot(localPart = "CloseVariableEditorMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}CloseVariableEditorMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						public /* Return Type */ void closeVariableEditor(/* Headers */ String miningDiagramInterfaceId, /* Body */ 
								JAXBElement<CloseVariableEditorInfo> closeVariableEditorInfoElem
								) throws
								MiningDiagramExceptionHolder

								 {
								// The info object is unwrapped before routing.
								CloseVariableEditorInfo closeVariableEditorInfo = closeVariableEditorInfoElem.getValue();
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	miningDiagramInterface.closeVariableEditor(closeVariableEditorInfo);
								StatefulServiceIdHolder.clear();
							}

			/**
			 * Handles getSASLog. The delegate's LinesResponseType is wrapped by the workspace
			 * types factory under the FlushLogLinesResponse element.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/getSASLog")
		@PayloadRoot(localPart = "GetSASLogMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetSASLogMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						public /* Return Type */ JAXBElement<LinesResponseType>  getSASLog(/* Headers */ String miningDiagramInterfaceId 
								
								 ) throws
								MiningDiagramExceptionHolder
								
 {
								/*Actual Return Value */
								LinesResponseType ret;

								/* Return value as document */      
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	ret = miningDiagramInterface.getSASLog();
								StatefulServiceIdHolder.clear();
								// The log uses createFlushLogLinesResponse, which distinguishes it
								// from the output handler below.
								JAXBElement<LinesResponseType> retElem = new com.ralnoro.svcs.workspace.client.types.ObjectFactory().createFlushLogLinesResponse(ret);
								return retElem;
							}

			/**
			 * Handles getSASOutput. It has the same type and factory as getSASLog, but a different
			 * element.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/getSASOutput")
		@PayloadRoot(localPart = "GetSASOutputMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetSASOutputMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						public /* Return Type */ JAXBElement<LinesResponseType>  getSASOutput(/* Headers */ String miningDiagramInterfaceId 
								
								 ) throws
								MiningDiagramExceptionHolder
								
 {
								/*Actual Return Value */
								LinesResponseType ret;

								/* Return value as document */      
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	ret = miningDiagramInterface.getSASOutput();
								StatefulServiceIdHolder.clear();
								// Output lines use createFlushListLinesResponse, so the two
								// responses differ only in their root element.
								JAXBElement<LinesResponseType> retElem = new com.ralnoro.svcs.workspace.client.types.ObjectFactory().createFlushListLinesResponse(ret);
								return retElem;
							}

			/**
			 * Handles isTableProtected. The primitive boolean from the delegate is boxed into the
			 * TrueOrFalse element of the common factory.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/isTableProtected")
		@PayloadRoot(localPart = "IsTableProtectedMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}IsTableProtectedMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						@ResponseSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}IsTableProtectedMiningDiagramInterfaceResponse")
						public /* Return Type */ JAXBElement<Boolean>  isTableProtected(/* Headers */ String miningDiagramInterfaceId, /* Body */ 
								JAXBElement<String> datasetNameElem
								) throws
								MiningDiagramExceptionHolder
								
 {
								/*Actual Return Value */
								boolean ret;

								// The dataset name is the only body part.
								String datasetName = datasetNameElem.getValue();
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	ret = miningDiagramInterface.isTableProtected(datasetName);
								StatefulServiceIdHolder.clear();
								 // For example, a false result goes out as Boolean.FALSE under
								 // TrueOrFalse.
								 JAXBElement<Boolean> retDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createTrueOrFalse(ret);
								return retDoc;
							}

			/**
			 * Handles doesTableExist. It follows the same flow as isTableProtected: a dataset name
			 * goes in and a TrueOrFalse element comes out.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/doesTableExist")
		@PayloadRoot(localPart = "DoesTableExistMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}DoesTableExistMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						@ResponseSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}DoesTableExistMiningDiagramInterfaceResponse")
						public /* Return Type */ JAXBElement<Boolean>  doesTableExist(/* Headers */ String miningDiagramInterfaceId, /* Body */ 
								JAXBElement<String> datasetNameElem
								) throws
								MiningDiagramExceptionHolder
								
 {
								/*Actual Return Value */
								boolean ret;

								String datasetName = datasetNameElem.getValue();
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	ret = miningDiagramInterface.doesTableExist(datasetName);
								StatefulServiceIdHolder.clear();
								 // The boolean is boxed into the same TrueOrFalse element.
								 JAXBElement<Boolean> retDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createTrueOrFalse(ret);
								return retDoc;
							}

			/**
			 * Handles doesFileExist. A filename goes in, and the boolean is wrapped as
			 * TrueOrFalse.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/doesFileExist")
		@PayloadRoot(localPart = "DoesFileExistMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}DoesFileExistMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						@ResponseSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}DoesFileExistMiningDiagramInterfaceResponse")
						public /* Return Type */ JAXBElement<Boolean>  doesFileExist(/* Headers */ String miningDiagramInterfaceId, /* Body */ 
								JAXBElement<String> filenameElem
								) throws
								MiningDiagramExceptionHolder
								
 {
								/*Actual Return Value */
								boolean ret;

								String filename = filenameElem.getValue();
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	ret = miningDiagramInterface.doesFileExist(filename);
								StatefulServiceIdHolder.clear();
								 // The same boolean wrapper as the table checks.
								 JAXBElement<Boolean> retDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createTrueOrFalse(ret);
								return retDoc;
							}

			/**
			 * Handles getColumnsMetadata. A table id and a columns string go in, and a DataTable
			 * comes back wrapped by the common factory.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/getColumnsMetadata")
		@PayloadRoot(localPart = "GetColumnsMetadataMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetColumnsMetadataMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						public /* Return Type */ JAXBElement<DataTable>  getColumnsMetadata(/* Headers */ String miningDiagramInterfaceId, /* Body */ 
								JAXBElement<String> tableIdElem
								,
								JAXBElement<String> columnsElem
								) throws
								MiningDiagramExceptionHolder
								
 {
								/*Actual Return Value */
								DataTable ret;

								/* Return value as document */      
								String tableId = tableIdElem.getValue();
								// The columns string is passed as a single value; any splitting is
								// left to the delegate.
								String columns = columnsElem.getValue();
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	ret = miningDiagramInterface.getColumnsMetadata(tableId, columns);
								StatefulServiceIdHolder.clear();
								// Wrapped with createDataTable.
								JAXBElement<DataTable> retElem = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createDataTable(ret);
								return retElem;
							}

			/**
			 * Handles commitChange. A DataTable goes to the delegate, and an EnterpriseMinerStatus
			 * comes back wrapped by the common factory.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/commitChange")
		@PayloadRoot(localPart = "CommitChangeMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}CommitChangeMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						public /* Return Type */ JAXBElement<EnterpriseMinerStatus>  commitChange(/* Headers */ String miningDiagramInterfaceId, /* Body */ 
								JAXBElement<DataTable> dataTableElem
								) throws
								MiningDiagramExceptionHolder
								
 {
								/*Actual Return Value */
								EnterpriseMinerStatus ret;

								/* Return value as document */      
								DataTable dataTable = dataTableElem.getValue();
								// Published after the DataTable is unwrapped.
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	ret = miningDiagramInterface.commitChange(dataTable);
								StatefulServiceIdHolder.clear();
								// The status is wrapped with createEnterpriseMinerStatus.
								JAXBElement<EnterpriseMinerStatus> retElem = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createEnterpriseMinerStatus(ret);
								return retElem;
							}

			/**
			 * Handles listFiles. A libref and folder name go in, and a StringList comes out via
			 * the common factory.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/listFiles")
		@PayloadRoot(localPart = "ListFilesMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}ListFilesMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						public /* Return Type */ JAXBElement<StringList>  listFiles(/* Headers */ String miningDiagramInterfaceId, /* Body */ 
								JAXBElement<String> librefElem
								,
								JAXBElement<String> folderNameElem
								) throws
								MiningDiagramExceptionHolder
								
 {
								/*Actual Return Value */
								StringList ret;

								/* Return value as document */      
								String libref = librefElem.getValue();
								// The folder name is the second argument.
								String folderName = folderNameElem.getValue();
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	ret = miningDiagramInterface.listFiles(libref, folderName);
								StatefulServiceIdHolder.clear();
								// Wrapped with createStringList.
								JAXBElement<StringList> retElem = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createStringList(ret);
								return retElem;
							}

			/**
			 * Handles importModel. A MiningResultDTO and a node id go to the delegate, and a
			 * StringList is returned through the same wrapper as listFiles.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/importModel")
		@PayloadRoot(localPart = "ImportModelMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}ImportModelMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						public /* Return Type */ JAXBElement<StringList>  importModel(/* Headers */ String miningDiagramInterfaceId, /* Body */ 
								JAXBElement<MiningResultDTO> miningResultElem
								,
								JAXBElement<String> nodeIdElem
								) throws
								MiningDiagramExceptionHolder
								
 {
								/*Actual Return Value */
								StringList ret;

								/* Return value as document */      
								MiningResultDTO miningResult = miningResultElem.getValue();
								// The node id is read after the DTO and passed second.
								String nodeId = nodeIdElem.getValue();
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	ret = miningDiagramInterface.importModel(miningResult, nodeId);
								StatefulServiceIdHolder.clear();
								// Wrapped with createStringList.
								JAXBElement<StringList> retElem = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createStringList(ret);
								return retElem;
							}

			/**
			 * Handles getRunningDiagramInfo. It has no body parts and returns RunningDiagramInfo
			 * wrapped by the miningdiagram factory.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/getRunningDiagramInfo")
		@PayloadRoot(localPart = "GetRunningDiagramInfoMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}GetRunningDiagramInfoMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						public /* Return Type */ JAXBElement<RunningDiagramInfo>  getRunningDiagramInfo(/* Headers */ String miningDiagramInterfaceId 
								
								 ) throws
								MiningDiagramExceptionHolder
								
 {
								/*Actual Return Value */
								RunningDiagramInfo ret;

								/* Return value as document */      
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	ret = miningDiagramInterface.getRunningDiagramInfo();
								StatefulServiceIdHolder.clear();
								// Wrapped with createRunningDiagramInfo.
								JAXBElement<RunningDiagramInfo> retElem = new ObjectFactory().createRunningDiagramInfo(ret);
								return retElem;
							}

			/**
			 * Handles stopRun. It takes only the interface id and returns no payload.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/stopRun")
		@PayloadRoot(localPart = "StopRunMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}StopRunMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						public /* Return Type */ void stopRun(/* Headers */ String miningDiagramInterfaceId 
								
								 ) throws
								MiningDiagramExceptionHolder

								 {
																
								// The id is published first; there is nothing to unwrap.
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	miningDiagramInterface.stopRun();
								// Cleared after the delegate's stopRun returns.
								StatefulServiceIdHolder.clear();
							}

			/**
			 * Handles copy. CopyNodes and Connections go to the delegate, and its String result is
			 * returned under the common factory's Xml element.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/copy")
		@PayloadRoot(localPart = "CopyMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}CopyMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						@ResponseSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}CopyMiningDiagramInterfaceResponse")
						public /* Return Type */ JAXBElement<String>  copy(/* Headers */ String miningDiagramInterfaceId, /* Body */ 
								JAXBElement<CopyNodes> copyNodesElem
								,
								JAXBElement<Connections> connectionsElem
								) throws
								MiningDiagramExceptionHolder
								
 {
								/*Actual Return Value */
								String ret;

								/* Return value as document */      
								CopyNodes copyNodes = copyNodesElem.getValue();
								// Connections are read second and passed second.
								Connections connections = connectionsElem.getValue();
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	ret = miningDiagramInterface.copy(copyNodes, connections);
								StatefulServiceIdHolder.clear();
								 // Wrapped with createXml.
								 JAXBElement<String> retDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createXml(ret);
								return retDoc;
							}

			/**
			 * Handles paste. It takes an XML string and boxed x and y coordinates and returns the
			 * delegate's Layout via createLayout.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/paste")
		@PayloadRoot(localPart = "PasteMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}PasteMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						public /* Return Type */ JAXBElement<Layout>  paste(/* Headers */ String miningDiagramInterfaceId, /* Body */ 
								JAXBElement<String> xmlElem
								,
								JAXBElement<Integer> xCoordinateElem
								,
								JAXBElement<Integer> yCoordinateElem
								) throws
								MiningDiagramExceptionHolder
								
 {
								/*Actual Return Value */
								Layout ret;

								/* Return value as document */      
								String xml = xmlElem.getValue();
								// The coordinates stay boxed Integers, as in addNode.
								Integer xCoordinate = xCoordinateElem.getValue();
								Integer yCoordinate = yCoordinateElem.getValue();
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	ret = miningDiagramInterface.paste(xml, xCoordinate, yCoordinate);
								StatefulServiceIdHolder.clear();
								// Wrapped with the shared Layout factory method.
								JAXBElement<Layout> retElem = new ObjectFactory().createLayout(ret);
								return retElem;
							}

			/**
			 * Handles saveAsXML. It has no body parts and returns the delegate's String under the
			 * Xml element.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/saveAsXML")
		@PayloadRoot(localPart = "SaveAsXMLMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}SaveAsXMLMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						@ResponseSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}SaveAsXMLMiningDiagramInterfaceResponse")
						public /* Return Type */ JAXBElement<String>  saveAsXML(/* Headers */ String miningDiagramInterfaceId 
								
								 ) throws
								MiningDiagramExceptionHolder
								
 {
								/*Actual Return Value */
								String ret;

								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	ret = miningDiagramInterface.saveAsXML();
								StatefulServiceIdHolder.clear();
								 // Wrapped with createXml, as in copy and doRequest.
								 JAXBElement<String> retDoc = new com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory().createXml(ret);
								return retDoc;
							}

			/**
			 * Handles setOrientation. An orientation string goes to the delegate, and nothing is
			 * returned.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/setOrientation")
		@PayloadRoot(localPart = "SetOrientationMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}SetOrientationMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						public /* Return Type */ void setOrientation(/* Headers */ String miningDiagramInterfaceId, /* Body */ 
								JAXBElement<String> orientationElem
								) throws
								MiningDiagramExceptionHolder

								 {
								// The orientation text is passed through without validation here.
								String orientation = orientationElem.getValue();
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	miningDiagramInterface.setOrientation(orientation);
								StatefulServiceIdHolder.clear();
							}

			/**
			 * Handles reset. It has no body parts and returns the delegate's Layout wrapped with
			 * createLayout, like getProperties, getRunLayout and paste.
			 */
			@Action("http://www.ralnoro.com/xml/schema/sas-em/miningdiagram/MiningDiagramInterface/reset")
		@PayloadRoot(localPart = "ResetMiningDiagramInterfaceRequest", namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated")
		@RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}ResetMiningDiagramInterfaceRequest")
						@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningdiagram-generated}MiningDiagramInterfaceId")
						public /* Return Type */ JAXBElement<Layout>  reset(/* Headers */ String miningDiagramInterfaceId 
								
								 ) throws
								MiningDiagramExceptionHolder
								
 {
								/*Actual Return Value */
								Layout ret;

								/* Return value as document */      
								StatefulServiceIdHolder.setId(miningDiagramInterfaceId);
								// Same keyed session lookup as every handler in this class.
								String uriStr = (String) SessionUtils.getObjectFromSession(miningDiagramInterfaceId);
								if (uriStr != null) {
								    try {
								        URI uri = new URI(uriStr);
								        StickyRandomPolicy.setSelectionTarget(uri);
								    } catch (URISyntaxException e) {
								        throw new RuntimeException("Syntax error in URI: " + uriStr, e);
								    }
								}
								 
														/*Call serviceImpl */
								
	ret = miningDiagramInterface.reset();
								StatefulServiceIdHolder.clear();
								// The layout is wrapped as the response root.
								JAXBElement<Layout> retElem = new ObjectFactory().createLayout(ret);
								return retElem;
							}
}
