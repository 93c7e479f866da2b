/*
 * Exposes a decision-tree service as Spring Web Services SOAP operations by translating each
 * request payload into a call on one injected DecisionTreeInterface delegate. Every handler
 * follows the same sequence: unwrap its JAXBElement parameters, register the caller's stateful id
 * with StatefulServiceIdHolder, look up a URI string stored in the session under that same id and,
 * if present, hand it to StickyRandomPolicy, call the delegate, clear the holder, and wrap any
 * result in a JAXBElement through a generated ObjectFactory. The delegate must be injected through
 * the setter before any request arrives, and within a handler the id must be set before the
 * delegate call and cleared only after it.
 */
package com.ralnoro.analytics.eminer.midtier.endpoint;

import com.ralnoro.analytics.eminer.midtier.client.DecisionTreeExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.DecisionTreeInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.DecisionTreeStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.DoubleArrayList;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.IntegerArrayList;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.StringArrayList;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.TreeModelDTO;
import com.ralnoro.analytics.eminer.midtier.client.decisiontree.TreePropertiesDTO;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.DecisionTreePath;
import com.ralnoro.svcs.cluster.balance.StickyRandomPolicy;
import com.ralnoro.svcs.commons.webservice.impl.annotation.RequestSchemaElement;
import com.ralnoro.svcs.commons.webservice.impl.annotation.ResponseSchemaElement;
import com.ralnoro.svcs.commons.webservice.impl.annotation.StatefulSchemaElement;
import com.ralnoro.svcs.commons.webservice.impl.annotation.SupportAttachment;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.SessionUtils;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;

import java.net.URI;
import java.net.URISyntaxException;

import javax.xml.bind.JAXBElement;

import org.springframework.ws.server.endpoint.annotation.Endpoint;
import org.springframework.ws.server.endpoint.annotation.PayloadRoot;
import org.springframework.ws.soap.addressing.server.annotation.Action;

@Endpoint
public class DecisionTreeInterfaceEndpoint {
	/**
	 * Sole delegate for every operation; it is only ever assigned through the setter, so it stays
	 * null until injection happens and each handler would then fail with a NullPointerException at
	 * its delegate call.
	 */
	private DecisionTreeInterface decisionTreeInterface;

	/**
	 * Setter injection point; the class has no constructor taking the delegate, so the container
	 * must call this before the endpoint serves traffic.
	 */
	public void setDecisionTreeInterface(DecisionTreeInterface decisionTreeInterface) {
		this.decisionTreeInterface = decisionTreeInterface;
	}

	@Action("http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/initService")
	@PayloadRoot(localPart="InitServiceDecisionTreeInterfaceRequest",namespace="http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated")
	@RequestSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}InitServiceDecisionTreeInterfaceRequest")
	@StatefulSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}DecisionTreeInterfaceId")
	public void initService(
			String decisionTreeInterfaceId,
			JAXBElement<String> workspaceNameElem

	) {
		// Unwrapping happens before any shared state is touched, so a missing element fails here
		// without leaving an id registered in StatefulServiceIdHolder.
		String	workspaceName = workspaceNameElem.getValue();

		// The same id is used both as the holder's current id and as the session key on the next
		// line, so the two always refer to one stateful instance.
		StatefulServiceIdHolder.setId(decisionTreeInterfaceId);
		// The session value is cast to String; anything else stored under this id would throw
		// ClassCastException here, before the delegate is reached.
		String uriStr = (String)SessionUtils.getObjectFromSession(decisionTreeInterfaceId);
		// A null lookup, meaning nothing stored under this id, skips target selection entirely and
		// the delegate is still called, so the first request for an id proceeds with no prior URI.
		if(uriStr != null){
			try{
				URI uri = new URI(uriStr);
 				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException e){
				// Parsing failures become unchecked so the handler signature needs no
				// URISyntaxException; for example a stored value of "a b" fails because of the
				// space and surfaces as "Syntax error in URI: a b" with the parse error kept as
				// the cause.
				throw new RuntimeException("Syntax error in URI: " + uriStr, e);
			}
 		}
		// Only the unwrapped workspace name is passed on; the id reaches the delegate solely
		// through the holder set above.
		decisionTreeInterface.initService(workspaceName);
		// Cleared after the delegate returns, so the id is visible for the whole delegate call and
		// not left behind for the next request on a normal return.
		StatefulServiceIdHolder.clear();
	}

	/**
	 * Handles the init operation: forwards the unwrapped DecisionTreePath to the delegate and
	 * returns the DecisionTreeStatus it reports. It may throw DecisionTreeExceptionHolder from the
	 * delegate, which initService does not declare.
	 */
	@Action("http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/init")
	@PayloadRoot(localPart="InitDecisionTreeInterfaceRequest",namespace="http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated")
	@RequestSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}InitDecisionTreeInterfaceRequest")
	@StatefulSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}DecisionTreeInterfaceId")
	public JAXBElement<DecisionTreeStatus> init(
			String decisionTreeInterfaceId,
			JAXBElement<DecisionTreePath> decisionTreePathElem

	) throws DecisionTreeExceptionHolder{
		DecisionTreePath	decisionTreePath = decisionTreePathElem.getValue();

		StatefulServiceIdHolder.setId(decisionTreeInterfaceId);
		String uriStr = (String)SessionUtils.getObjectFromSession(decisionTreeInterfaceId);
		if(uriStr != null){
			try{
				URI uri = new URI(uriStr);
 				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException e){
				throw new RuntimeException("Syntax error in URI: " + uriStr, e);
			}
 		}
		DecisionTreeStatus ret = decisionTreeInterface.init(decisionTreePath);

		StatefulServiceIdHolder.clear();
		// DecisionTreeStatus is wrapped with the imported ObjectFactory from the common package;
		// every other handler needs a different factory and must name it fully qualified because
		// this import already claims the simple name.
		JAXBElement<DecisionTreeStatus> retElem = new ObjectFactory().createDecisionTreeStatus(ret);
		return retElem;
	}

	/**
	 * Returns the current TreePropertiesDTO held by the delegate; the request carries only the
	 * stateful id, so the result depends entirely on what earlier calls with that id left in the
	 * delegate.
	 */
	@Action("http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/getTreePropertiesDTO")
		@PayloadRoot(localPart="GetTreePropertiesDTODecisionTreeInterfaceRequest",namespace="http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated")
		@SupportAttachment
	@RequestSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}GetTreePropertiesDTODecisionTreeInterfaceRequest")
	@StatefulSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}DecisionTreeInterfaceId")
	public JAXBElement<TreePropertiesDTO> getTreePropertiesDTO(
			String decisionTreeInterfaceId

	) throws DecisionTreeExceptionHolder{

		StatefulServiceIdHolder.setId(decisionTreeInterfaceId);
		String uriStr = (String)SessionUtils.getObjectFromSession(decisionTreeInterfaceId);
		if(uriStr != null){
			try{
				URI uri = new URI(uriStr);
 				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException e){
				throw new RuntimeException("Syntax error in URI: " + uriStr, e);
			}
 		}
		TreePropertiesDTO ret = decisionTreeInterface.getTreePropertiesDTO();

		StatefulServiceIdHolder.clear();
		// The decisiontree package's ObjectFactory is spelled out in full because the simple name
		// ObjectFactory refers to the common package's factory imported at the top of the file.
		JAXBElement<TreePropertiesDTO> retElem = new com.ralnoro.analytics.eminer.midtier.client.decisiontree.ObjectFactory().createTreePropertiesDTO(ret);
		return retElem;
	}

	/**
	 * Pushes a client-supplied TreePropertiesDTO into the delegate and returns nothing; it is the
	 * write counterpart of getTreePropertiesDTO and uses the same stateful id to reach the same
	 * instance.
	 */
	@Action("http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/setTreePropertiesDTO")
		@PayloadRoot(localPart="SetTreePropertiesDTODecisionTreeInterfaceRequest",namespace="http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated")
		@SupportAttachment
	@RequestSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}SetTreePropertiesDTODecisionTreeInterfaceRequest")
	@StatefulSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}DecisionTreeInterfaceId")
	public void setTreePropertiesDTO(
			String decisionTreeInterfaceId,
			JAXBElement<TreePropertiesDTO> treePropertiesDTOElem

	) throws DecisionTreeExceptionHolder{
		TreePropertiesDTO	treePropertiesDTO = treePropertiesDTOElem.getValue();

		StatefulServiceIdHolder.setId(decisionTreeInterfaceId);
		String uriStr = (String)SessionUtils.getObjectFromSession(decisionTreeInterfaceId);
		if(uriStr != null){
			try{
				URI uri = new URI(uriStr);
 				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException e){
				throw new RuntimeException("Syntax error in URI: " + uriStr, e);
			}
 		}
		decisionTreeInterface.setTreePropertiesDTO(treePropertiesDTO);
		StatefulServiceIdHolder.clear();
	}

	/**
	 * Returns the delegate's current TreeModelDTO, wrapped with the decisiontree factory's
	 * createTreeModelDTO; most later tree operations reuse this wrapping for their results.
	 */
	@Action("http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/getTreeModelDTO")
		@PayloadRoot(localPart="GetTreeModelDTODecisionTreeInterfaceRequest",namespace="http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated")
		@SupportAttachment
	@RequestSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}GetTreeModelDTODecisionTreeInterfaceRequest")
	@StatefulSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}DecisionTreeInterfaceId")
	public JAXBElement<TreeModelDTO> getTreeModelDTO(
			String decisionTreeInterfaceId

	) throws DecisionTreeExceptionHolder{

		StatefulServiceIdHolder.setId(decisionTreeInterfaceId);
		String uriStr = (String)SessionUtils.getObjectFromSession(decisionTreeInterfaceId);
		if(uriStr != null){
			try{
				URI uri = new URI(uriStr);
 				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException e){
				throw new RuntimeException("Syntax error in URI: " + uriStr, e);
			}
 		}
		TreeModelDTO ret = decisionTreeInterface.getTreeModelDTO();

		StatefulServiceIdHolder.clear();
		JAXBElement<TreeModelDTO> retElem = new com.ralnoro.analytics.eminer.midtier.client.decisiontree.ObjectFactory().createTreeModelDTO(ret);
		return retElem;
	}

	/**
	 * Write counterpart of getTreeModelDTO: unwraps the submitted TreeModelDTO, passes it
	 * unchanged to the delegate and sends no response payload.
	 */
	@Action("http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/setTreeModelDTO")
		@PayloadRoot(localPart="SetTreeModelDTODecisionTreeInterfaceRequest",namespace="http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated")
		@SupportAttachment
	@RequestSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}SetTreeModelDTODecisionTreeInterfaceRequest")
	@StatefulSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}DecisionTreeInterfaceId")
	public void setTreeModelDTO(
			String decisionTreeInterfaceId,
			JAXBElement<TreeModelDTO> treeModelDTOElem

	) throws DecisionTreeExceptionHolder{
		TreeModelDTO	treeModelDTO = treeModelDTOElem.getValue();

		StatefulServiceIdHolder.setId(decisionTreeInterfaceId);
		String uriStr = (String)SessionUtils.getObjectFromSession(decisionTreeInterfaceId);
		if(uriStr != null){
			try{
				URI uri = new URI(uriStr);
 				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException e){
				throw new RuntimeException("Syntax error in URI: " + uriStr, e);
			}
 		}
		decisionTreeInterface.setTreeModelDTO(treeModelDTO);
		StatefulServiceIdHolder.clear();
	}

	/**
	 * Takes a dataset name as a String, forwards it to the delegate's loadTree and returns the
	 * TreeModelDTO produced, wrapped the same way as getTreeModelDTO.
	 */
	@Action("http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/loadTree")
		@PayloadRoot(localPart="LoadTreeDecisionTreeInterfaceRequest",namespace="http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated")
		@SupportAttachment
	@RequestSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}LoadTreeDecisionTreeInterfaceRequest")
	@StatefulSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}DecisionTreeInterfaceId")
	public JAXBElement<TreeModelDTO> loadTree(
			String decisionTreeInterfaceId,
			JAXBElement<String> treeDatasetElem

	) throws DecisionTreeExceptionHolder{
		String	treeDataset = treeDatasetElem.getValue();

		StatefulServiceIdHolder.setId(decisionTreeInterfaceId);
		String uriStr = (String)SessionUtils.getObjectFromSession(decisionTreeInterfaceId);
		if(uriStr != null){
			try{
				URI uri = new URI(uriStr);
 				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException e){
				throw new RuntimeException("Syntax error in URI: " + uriStr, e);
			}
 		}
		TreeModelDTO ret = decisionTreeInterface.loadTree(treeDataset);

		StatefulServiceIdHolder.clear();
		JAXBElement<TreeModelDTO> retElem = new com.ralnoro.analytics.eminer.midtier.client.decisiontree.ObjectFactory().createTreeModelDTO(ret);
		return retElem;
	}

	/**
	 * Parameterless apart from the stateful id; the whole effect depends on the delegate's restart
	 * and nothing is returned to the caller.
	 */
	@Action("http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/restart")
		@PayloadRoot(localPart="RestartDecisionTreeInterfaceRequest",namespace="http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated")
		@SupportAttachment
	@RequestSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}RestartDecisionTreeInterfaceRequest")
	@StatefulSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}DecisionTreeInterfaceId")
	public void restart(
			String decisionTreeInterfaceId

	) throws DecisionTreeExceptionHolder{

		StatefulServiceIdHolder.setId(decisionTreeInterfaceId);
		String uriStr = (String)SessionUtils.getObjectFromSession(decisionTreeInterfaceId);
		if(uriStr != null){
			try{
				URI uri = new URI(uriStr);
 				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException e){
				throw new RuntimeException("Syntax error in URI: " + uriStr, e);
			}
 		}
		decisionTreeInterface.restart();
		StatefulServiceIdHolder.clear();
	}

	/**
	 * Forwards dispose to the delegate with no arguments and no result. The handler itself leaves
	 * the session entry that holds the URI untouched, so a later request with the same id still
	 * finds it.
	 */
	@Action("http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/dispose")
		@PayloadRoot(localPart="DisposeDecisionTreeInterfaceRequest",namespace="http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated")
		@SupportAttachment
	@RequestSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}DisposeDecisionTreeInterfaceRequest")
	@StatefulSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}DecisionTreeInterfaceId")
	public void dispose(
			String decisionTreeInterfaceId

	) throws DecisionTreeExceptionHolder{

		StatefulServiceIdHolder.setId(decisionTreeInterfaceId);
		String uriStr = (String)SessionUtils.getObjectFromSession(decisionTreeInterfaceId);
		if(uriStr != null){
			try{
				URI uri = new URI(uriStr);
 				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException e){
				throw new RuntimeException("Syntax error in URI: " + uriStr, e);
			}
 		}
		decisionTreeInterface.dispose();
		StatefulServiceIdHolder.clear();
	}

	@Action("http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/close")
	@PayloadRoot(localPart="CloseDecisionTreeInterfaceRequest",namespace="http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated")
	@RequestSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}CloseDecisionTreeInterfaceRequest")
	@StatefulSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}DecisionTreeInterfaceId")
	public void close(
			String decisionTreeInterfaceId

	) throws DecisionTreeExceptionHolder{

		StatefulServiceIdHolder.setId(decisionTreeInterfaceId);
		String uriStr = (String)SessionUtils.getObjectFromSession(decisionTreeInterfaceId);
		if(uriStr != null){
			try{
				URI uri = new URI(uriStr);
 				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException e){
				throw new RuntimeException("Syntax error in URI: " + uriStr, e);
			}
 		}
		decisionTreeInterface.close();
		StatefulServiceIdHolder.clear();
	}

	/**
	 * Takes two String elements and forwards them to the delegate's saveTree; nothing is returned.
	 */
	@Action("http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/saveTree")
		@PayloadRoot(localPart="SaveTreeDecisionTreeInterfaceRequest",namespace="http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated")
		@SupportAttachment
	@RequestSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}SaveTreeDecisionTreeInterfaceRequest")
	@StatefulSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}DecisionTreeInterfaceId")
	public void saveTree(
			String decisionTreeInterfaceId,
			JAXBElement<String> librefElem,
			JAXBElement<String> treeDatasetElem

	) throws DecisionTreeExceptionHolder{
		// Both elements are unwrapped before the id is registered, and they are passed to the
		// delegate in the same order, libref first then dataset name, so swapping the parameters
		// would silently swap their meanings.
		String	libref = librefElem.getValue();
		String	treeDataset = treeDatasetElem.getValue();

		StatefulServiceIdHolder.setId(decisionTreeInterfaceId);
		String uriStr = (String)SessionUtils.getObjectFromSession(decisionTreeInterfaceId);
		if(uriStr != null){
			try{
				URI uri = new URI(uriStr);
 				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException e){
				throw new RuntimeException("Syntax error in URI: " + uriStr, e);
			}
 		}
		decisionTreeInterface.saveTree(libref,treeDataset);
		StatefulServiceIdHolder.clear();
	}

	/**
	 * Takes no arguments beyond the id yet returns a TreeModelDTO from the delegate's saveSubtree,
	 * wrapped with createTreeModelDTO.
	 */
	@Action("http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/saveSubtree")
		@PayloadRoot(localPart="SaveSubtreeDecisionTreeInterfaceRequest",namespace="http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated")
		@SupportAttachment
	@RequestSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}SaveSubtreeDecisionTreeInterfaceRequest")
	@StatefulSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}DecisionTreeInterfaceId")
	public JAXBElement<TreeModelDTO> saveSubtree(
			String decisionTreeInterfaceId

	) throws DecisionTreeExceptionHolder{

		StatefulServiceIdHolder.setId(decisionTreeInterfaceId);
		String uriStr = (String)SessionUtils.getObjectFromSession(decisionTreeInterfaceId);
		if(uriStr != null){
			try{
				URI uri = new URI(uriStr);
 				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException e){
				throw new RuntimeException("Syntax error in URI: " + uriStr, e);
			}
 		}
		TreeModelDTO ret = decisionTreeInterface.saveSubtree();

		StatefulServiceIdHolder.clear();
		JAXBElement<TreeModelDTO> retElem = new com.ralnoro.analytics.eminer.midtier.client.decisiontree.ObjectFactory().createTreeModelDTO(ret);
		return retElem;
	}

	/**
	 * Forwards one node id to the delegate's train and returns the resulting TreeModelDTO.
	 */
	@Action("http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/train")
		@PayloadRoot(localPart="TrainDecisionTreeInterfaceRequest",namespace="http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated")
		@SupportAttachment
	@RequestSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}TrainDecisionTreeInterfaceRequest")
	@StatefulSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}DecisionTreeInterfaceId")
	public JAXBElement<TreeModelDTO> train(
			String decisionTreeInterfaceId,
			JAXBElement<Integer> treeNodeIDElem

	) throws DecisionTreeExceptionHolder{
		// The node id is a boxed Integer taken straight from the element; a nil value is passed on
		// as null and is not checked or defaulted here.
		Integer	treeNodeID = treeNodeIDElem.getValue();

		StatefulServiceIdHolder.setId(decisionTreeInterfaceId);
		String uriStr = (String)SessionUtils.getObjectFromSession(decisionTreeInterfaceId);
		if(uriStr != null){
			try{
				URI uri = new URI(uriStr);
 				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException e){
				throw new RuntimeException("Syntax error in URI: " + uriStr, e);
			}
 		}
		TreeModelDTO ret = decisionTreeInterface.train(treeNodeID);

		StatefulServiceIdHolder.clear();
		JAXBElement<TreeModelDTO> retElem = new com.ralnoro.analytics.eminer.midtier.client.decisiontree.ObjectFactory().createTreeModelDTO(ret);
		return retElem;
	}

	/**
	 * Forwards a node id and a variable name, in that order, to splitWithVariable and returns the
	 * TreeModelDTO the delegate produces.
	 */
	@Action("http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/splitWithVariable")
		@PayloadRoot(localPart="SplitWithVariableDecisionTreeInterfaceRequest",namespace="http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated")
		@SupportAttachment
	@RequestSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}SplitWithVariableDecisionTreeInterfaceRequest")
	@StatefulSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}DecisionTreeInterfaceId")
	public JAXBElement<TreeModelDTO> splitWithVariable(
			String decisionTreeInterfaceId,
			JAXBElement<Integer> treeNodeIDElem,
			JAXBElement<String> splitVariableElem

	) throws DecisionTreeExceptionHolder{
		Integer	treeNodeID = treeNodeIDElem.getValue();
		String	splitVariable = splitVariableElem.getValue();

		StatefulServiceIdHolder.setId(decisionTreeInterfaceId);
		String uriStr = (String)SessionUtils.getObjectFromSession(decisionTreeInterfaceId);
		if(uriStr != null){
			try{
				URI uri = new URI(uriStr);
 				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException e){
				throw new RuntimeException("Syntax error in URI: " + uriStr, e);
			}
 		}
		TreeModelDTO ret = decisionTreeInterface.splitWithVariable(treeNodeID,splitVariable);

		StatefulServiceIdHolder.clear();
		JAXBElement<TreeModelDTO> retElem = new com.ralnoro.analytics.eminer.midtier.client.decisiontree.ObjectFactory().createTreeModelDTO(ret);
		return retElem;
	}

	/**
	 * The widest tree operation: a node id, a variable name and three typed lists of integers,
	 * doubles and strings are forwarded together to splitWithRule, and the resulting TreeModelDTO
	 * is returned.
	 */
	@Action("http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/splitWithRule")
		@PayloadRoot(localPart="SplitWithRuleDecisionTreeInterfaceRequest",namespace="http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated")
		@SupportAttachment
	@RequestSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}SplitWithRuleDecisionTreeInterfaceRequest")
	@StatefulSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}DecisionTreeInterfaceId")
	public JAXBElement<TreeModelDTO> splitWithRule(
			String decisionTreeInterfaceId,
			JAXBElement<Integer> treeNodeIDElem,
			JAXBElement<String> splitVariableElem,
			JAXBElement<IntegerArrayList> integerArrayListElem,
			JAXBElement<DoubleArrayList> doubleArrayListElem,
			JAXBElement<StringArrayList> stringArrayListElem

	) throws DecisionTreeExceptionHolder{
		// All five values are unwrapped before the stateful id is set, so any missing element
		// fails before shared state changes.
		Integer	treeNodeID = treeNodeIDElem.getValue();
		String	splitVariable = splitVariableElem.getValue();
		IntegerArrayList	integerArrayList = integerArrayListElem.getValue();
		DoubleArrayList	doubleArrayList = doubleArrayListElem.getValue();
		StringArrayList	stringArrayList = stringArrayListElem.getValue();

		StatefulServiceIdHolder.setId(decisionTreeInterfaceId);
		String uriStr = (String)SessionUtils.getObjectFromSession(decisionTreeInterfaceId);
		if(uriStr != null){
			try{
				URI uri = new URI(uriStr);
 				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException e){
				throw new RuntimeException("Syntax error in URI: " + uriStr, e);
			}
 		}
		// The three list wrappers are handed over as received; this handler does not inspect which
		// of them are populated or empty, leaving that to the delegate.
		TreeModelDTO ret = decisionTreeInterface.splitWithRule(treeNodeID,splitVariable,integerArrayList,doubleArrayList,stringArrayList);

		StatefulServiceIdHolder.clear();
		JAXBElement<TreeModelDTO> retElem = new com.ralnoro.analytics.eminer.midtier.client.decisiontree.ObjectFactory().createTreeModelDTO(ret);
		return retElem;
	}

	/**
	 * Forwards a node id to copyDescendants and returns the TreeModelDTO the delegate gives back.
	 */
	@Action("http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/copyDescendants")
		@PayloadRoot(localPart="CopyDescendantsDecisionTreeInterfaceRequest",namespace="http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated")
		@SupportAttachment
	@RequestSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}CopyDescendantsDecisionTreeInterfaceRequest")
	@StatefulSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}DecisionTreeInterfaceId")
	public JAXBElement<TreeModelDTO> copyDescendants(
			String decisionTreeInterfaceId,
			JAXBElement<Integer> treeNodeIDElem

	) throws DecisionTreeExceptionHolder{
		Integer	treeNodeID = treeNodeIDElem.getValue();

		StatefulServiceIdHolder.setId(decisionTreeInterfaceId);
		String uriStr = (String)SessionUtils.getObjectFromSession(decisionTreeInterfaceId);
		if(uriStr != null){
			try{
				URI uri = new URI(uriStr);
 				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException e){
				throw new RuntimeException("Syntax error in URI: " + uriStr, e);
			}
 		}
		TreeModelDTO ret = decisionTreeInterface.copyDescendants(treeNodeID);

		StatefulServiceIdHolder.clear();
		JAXBElement<TreeModelDTO> retElem = new com.ralnoro.analytics.eminer.midtier.client.decisiontree.ObjectFactory().createTreeModelDTO(ret);
		return retElem;
	}

	/**
	 * Forwards a node id to pasteDescendants and returns the delegate's TreeModelDTO; it reaches
	 * the same delegate state as copyDescendants only because both use the same stateful id.
	 */
	@Action("http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/pasteDescendants")
		@PayloadRoot(localPart="PasteDescendantsDecisionTreeInterfaceRequest",namespace="http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated")
		@SupportAttachment
	@RequestSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}PasteDescendantsDecisionTreeInterfaceRequest")
	@StatefulSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}DecisionTreeInterfaceId")
	public JAXBElement<TreeModelDTO> pasteDescendants(
			String decisionTreeInterfaceId,
			JAXBElement<Integer> treeNodeIDElem

	) throws DecisionTreeExceptionHolder{
		Integer	treeNodeID = treeNodeIDElem.getValue();

		StatefulServiceIdHolder.setId(decisionTreeInterfaceId);
		String uriStr = (String)SessionUtils.getObjectFromSession(decisionTreeInterfaceId);
		if(uriStr != null){
			try{
				URI uri = new URI(uriStr);
 				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException e){
				throw new RuntimeException("Syntax error in URI: " + uriStr, e);
			}
 		}
		TreeModelDTO ret = decisionTreeInterface.pasteDescendants(treeNodeID);

		StatefulServiceIdHolder.clear();
		JAXBElement<TreeModelDTO> retElem = new com.ralnoro.analytics.eminer.midtier.client.decisiontree.ObjectFactory().createTreeModelDTO(ret);
		return retElem;
	}

	/**
	 * Forwards a node id to the delegate's prune and returns the resulting TreeModelDTO.
	 */
	@Action("http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/prune")
		@PayloadRoot(localPart="PruneDecisionTreeInterfaceRequest",namespace="http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated")
		@SupportAttachment
	@RequestSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}PruneDecisionTreeInterfaceRequest")
	@StatefulSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}DecisionTreeInterfaceId")
	public JAXBElement<TreeModelDTO> prune(
			String decisionTreeInterfaceId,
			JAXBElement<Integer> treeNodeIDElem

	) throws DecisionTreeExceptionHolder{
		Integer	treeNodeID = treeNodeIDElem.getValue();

		StatefulServiceIdHolder.setId(decisionTreeInterfaceId);
		String uriStr = (String)SessionUtils.getObjectFromSession(decisionTreeInterfaceId);
		if(uriStr != null){
			try{
				URI uri = new URI(uriStr);
 				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException e){
				throw new RuntimeException("Syntax error in URI: " + uriStr, e);
			}
 		}
		TreeModelDTO ret = decisionTreeInterface.prune(treeNodeID);

		StatefulServiceIdHolder.clear();
		JAXBElement<TreeModelDTO> retElem = new com.ralnoro.analytics.eminer.midtier.client.decisiontree.ObjectFactory().createTreeModelDTO(ret);
		return retElem;
	}

	/**
	 * The single Integer here is passed to subtreeSequence as a leaf number rather than a node id,
	 * and the resulting TreeModelDTO is returned.
	 */
	@Action("http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/subtreeSequence")
		@PayloadRoot(localPart="SubtreeSequenceDecisionTreeInterfaceRequest",namespace="http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated")
		@SupportAttachment
	@RequestSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}SubtreeSequenceDecisionTreeInterfaceRequest")
	@StatefulSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}DecisionTreeInterfaceId")
	public JAXBElement<TreeModelDTO> subtreeSequence(
			String decisionTreeInterfaceId,
			JAXBElement<Integer> leafNumberElem

	) throws DecisionTreeExceptionHolder{
		Integer	leafNumber = leafNumberElem.getValue();

		StatefulServiceIdHolder.setId(decisionTreeInterfaceId);
		String uriStr = (String)SessionUtils.getObjectFromSession(decisionTreeInterfaceId);
		if(uriStr != null){
			try{
				URI uri = new URI(uriStr);
 				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException e){
				throw new RuntimeException("Syntax error in URI: " + uriStr, e);
			}
 		}
		TreeModelDTO ret = decisionTreeInterface.subtreeSequence(leafNumber);

		StatefulServiceIdHolder.clear();
		JAXBElement<TreeModelDTO> retElem = new com.ralnoro.analytics.eminer.midtier.client.decisiontree.ObjectFactory().createTreeModelDTO(ret);
		return retElem;
	}

	/**
	 * Forwards a node id and a variable name to the delegate and returns a StringArrayList rather
	 * than a tree model.
	 */
	@Action("http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/getCharacterVariableValues")
		@PayloadRoot(localPart="GetCharacterVariableValuesDecisionTreeInterfaceRequest",namespace="http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated")
		@SupportAttachment
	@RequestSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}GetCharacterVariableValuesDecisionTreeInterfaceRequest")
	@StatefulSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}DecisionTreeInterfaceId")
	public JAXBElement<StringArrayList> getCharacterVariableValues(
			String decisionTreeInterfaceId,
			JAXBElement<Integer> treeNodeIDElem,
			JAXBElement<String> variableNameElem

	) throws DecisionTreeExceptionHolder{
		Integer	treeNodeID = treeNodeIDElem.getValue();
		String	variableName = variableNameElem.getValue();

		StatefulServiceIdHolder.setId(decisionTreeInterfaceId);
		String uriStr = (String)SessionUtils.getObjectFromSession(decisionTreeInterfaceId);
		if(uriStr != null){
			try{
				URI uri = new URI(uriStr);
 				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException e){
				throw new RuntimeException("Syntax error in URI: " + uriStr, e);
			}
 		}
		StringArrayList ret = decisionTreeInterface.getCharacterVariableValues(treeNodeID,variableName);

		StatefulServiceIdHolder.clear();
		// Wrapped with createStringArrayList from the decisiontree factory, the only handler
		// returning that type.
		JAXBElement<StringArrayList> retElem = new com.ralnoro.analytics.eminer.midtier.client.decisiontree.ObjectFactory().createStringArrayList(ret);
		return retElem;
	}

	/**
	 * Forwards a node id and variable name to useTarget and returns the TreeModelDTO the delegate
	 * produces.
	 */
	@Action("http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/useTarget")
		@PayloadRoot(localPart="UseTargetDecisionTreeInterfaceRequest",namespace="http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated")
		@SupportAttachment
	@RequestSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}UseTargetDecisionTreeInterfaceRequest")
	@StatefulSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}DecisionTreeInterfaceId")
	public JAXBElement<TreeModelDTO> useTarget(
			String decisionTreeInterfaceId,
			JAXBElement<Integer> treeNodeIDElem,
			JAXBElement<String> variableNameElem

	) throws DecisionTreeExceptionHolder{
		Integer	treeNodeID = treeNodeIDElem.getValue();
		String	variableName = variableNameElem.getValue();

		StatefulServiceIdHolder.setId(decisionTreeInterfaceId);
		String uriStr = (String)SessionUtils.getObjectFromSession(decisionTreeInterfaceId);
		if(uriStr != null){
			try{
				URI uri = new URI(uriStr);
 				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException e){
				throw new RuntimeException("Syntax error in URI: " + uriStr, e);
			}
 		}
		TreeModelDTO ret = decisionTreeInterface.useTarget(treeNodeID,variableName);

		StatefulServiceIdHolder.clear();
		JAXBElement<TreeModelDTO> retElem = new com.ralnoro.analytics.eminer.midtier.client.decisiontree.ObjectFactory().createTreeModelDTO(ret);
		return retElem;
	}

	/**
	 * Takes the most scalar inputs of any operation: three strings followed by two integers, all
	 * unwrapped up front, forwarded to pasteSavedTree, with the resulting TreeModelDTO returned.
	 */
	@Action("http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/pasteSavedTree")
		@PayloadRoot(localPart="PasteSavedTreeDecisionTreeInterfaceRequest",namespace="http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated")
		@SupportAttachment
	@RequestSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}PasteSavedTreeDecisionTreeInterfaceRequest")
	@StatefulSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}DecisionTreeInterfaceId")
	public JAXBElement<TreeModelDTO> pasteSavedTree(
			String decisionTreeInterfaceId,
			JAXBElement<String> libnameStatementElem,
			JAXBElement<String> libnameElem,
			JAXBElement<String> memnameElem,
			JAXBElement<Integer> treeNodeIDElem,
			JAXBElement<Integer> leafNodeIDElem

	) throws DecisionTreeExceptionHolder{
		String	libnameStatement = libnameStatementElem.getValue();
		String	libname = libnameElem.getValue();
		String	memname = memnameElem.getValue();
		Integer	treeNodeID = treeNodeIDElem.getValue();
		Integer	leafNodeID = leafNodeIDElem.getValue();

		StatefulServiceIdHolder.setId(decisionTreeInterfaceId);
		String uriStr = (String)SessionUtils.getObjectFromSession(decisionTreeInterfaceId);
		if(uriStr != null){
			try{
				URI uri = new URI(uriStr);
 				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException e){
				throw new RuntimeException("Syntax error in URI: " + uriStr, e);
			}
 		}
		// Argument order matches the declared parameter order exactly: statement, libname,
		// memname, tree node id, leaf node id; the two Integers share a type, so a swap would
		// still compile.
		TreeModelDTO ret = decisionTreeInterface.pasteSavedTree(libnameStatement,libname,memname,treeNodeID,leafNodeID);

		StatefulServiceIdHolder.clear();
		JAXBElement<TreeModelDTO> retElem = new com.ralnoro.analytics.eminer.midtier.client.decisiontree.ObjectFactory().createTreeModelDTO(ret);
		return retElem;
	}

	@Action("http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/isLeafNode")
		@PayloadRoot(localPart="IsLeafNodeDecisionTreeInterfaceRequest",namespace="http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated")
		@SupportAttachment
	@RequestSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}IsLeafNodeDecisionTreeInterfaceRequest")
	@StatefulSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}DecisionTreeInterfaceId")
	@ResponseSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}IsLeafNodeDecisionTreeInterfaceResponse")
	public JAXBElement<Boolean> isLeafNode(
			String decisionTreeInterfaceId,
			JAXBElement<Integer> treeNodeIDElem
	) throws DecisionTreeExceptionHolder{
		Integer treeNodeID = treeNodeIDElem.getValue();

		StatefulServiceIdHolder.setId(decisionTreeInterfaceId);
		String uriStr = (String)SessionUtils.getObjectFromSession(decisionTreeInterfaceId);
		if(uriStr != null){
			try{
				URI uri = new URI(uriStr);
 				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException e){
				throw new RuntimeException("Syntax error in URI: " + uriStr, e);
			}
 		}
		// The delegate's answer is held as a primitive boolean, unlike the object results of the
		// other handlers.
		boolean ret = decisionTreeInterface.isLeafNode(treeNodeID);

		StatefulServiceIdHolder.clear();
		// Wrapped with createIsLeaf from the decisiontree factory; the local is named retDoc but
		// plays the same role as retElem elsewhere.
		JAXBElement<Boolean> retDoc = new com.ralnoro.analytics.eminer.midtier.client.decisiontree.ObjectFactory().createIsLeaf(ret);
		return retDoc;
	}


	@Action("http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/getSASLog")
	@PayloadRoot(localPart="GetSASLogDecisionTreeInterfaceRequest",namespace="http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated")
	@RequestSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}GetSASLogDecisionTreeInterfaceRequest")
	@StatefulSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}DecisionTreeInterfaceId")
	public JAXBElement<LinesResponseType> getSASLog(
			String decisionTreeInterfaceId

	) throws  DecisionTreeExceptionHolder {
		StatefulServiceIdHolder.setId(decisionTreeInterfaceId);
		String uriStr = (String)SessionUtils.getObjectFromSession(decisionTreeInterfaceId);
		if(uriStr != null){
			try{
				URI uri = new URI(uriStr);
 				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException e){
				throw new RuntimeException("Syntax error in URI: " + uriStr, e);
			}
 		}
		LinesResponseType ret = decisionTreeInterface.getSASLog();

		StatefulServiceIdHolder.clear();
		// LinesResponseType belongs to the workspace client types package, so that package's
		// factory is used here through its fully qualified name, with its
		// createFlushLogLinesResponse element.
		JAXBElement<LinesResponseType> retElem = new com.ralnoro.svcs.workspace.client.types.ObjectFactory().createFlushLogLinesResponse(ret);
		return retElem;
	}

	/**
	 * Mirror of getSASLog for the delegate's output lines, returning the same LinesResponseType
	 * but under a different response element.
	 */
	@Action("http://www.ralnoro.com/xml/schema/sas-em/decisiontree/DecisionTreeInterface/getSASOutput")
	@PayloadRoot(localPart="GetSASOutputDecisionTreeInterfaceRequest",namespace="http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated")
	@RequestSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}GetSASOutputDecisionTreeInterfaceRequest")
	@StatefulSchemaElement(value="{http://www.ralnoro.com/xml/schema/sas-em/decisiontree-generated}DecisionTreeInterfaceId")
	public JAXBElement<LinesResponseType> getSASOutput(
			String decisionTreeInterfaceId

	) throws  DecisionTreeExceptionHolder {
		StatefulServiceIdHolder.setId(decisionTreeInterfaceId);
		String uriStr = (String)SessionUtils.getObjectFromSession(decisionTreeInterfaceId);
		if(uriStr != null){
			try{
				URI uri = new URI(uriStr);
 				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException e){
				throw new RuntimeException("Syntax error in URI: " + uriStr, e);
			}
 		}
		LinesResponseType ret = decisionTreeInterface.getSASOutput();
		StatefulServiceIdHolder.clear();
		// Uses createFlushListLinesResponse instead of the log handler's
		// createFlushLogLinesResponse; the payload type is the same, and only the wrapping element
		// differs between the two operations.
		JAXBElement<LinesResponseType> retElem = new com.ralnoro.svcs.workspace.client.types.ObjectFactory().createFlushListLinesResponse(ret);
		return retElem;
	}
}
