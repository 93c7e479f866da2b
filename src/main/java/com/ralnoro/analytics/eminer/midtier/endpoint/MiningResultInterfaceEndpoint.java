/*
 * Exposes stateful mining-result operations as SOAP endpoints. Each request carries a
 * MiningResultInterfaceId, bound to the first String parameter through @StatefulSchemaElement.
 * Every handler repeats one sequence: put the id in StatefulServiceIdHolder, look up a node URI
 * stored in the session under that id, and pin StickyRandomPolicy to it when found. It then calls
 * the injected miningResultInterface and clears the holder. openBinaryInputStream returns a stream
 * key that the caller later passes back to closeBinaryStream.
 */
package com.ralnoro.analytics.eminer.midtier.endpoint;

import com.ralnoro.analytics.eminer.midtier.client.MiningResultExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningResultInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.ObjectFactory;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.svcs.cluster.balance.StickyRandomPolicy;
import com.ralnoro.svcs.commons.webservice.impl.annotation.RequestSchemaElement;
import com.ralnoro.svcs.commons.webservice.impl.annotation.ResponseSchemaElement;
import com.ralnoro.svcs.commons.webservice.impl.annotation.StatefulSchemaElement;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.SessionUtils;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder;

import java.net.URI;
import java.net.URISyntaxException;

import javax.xml.bind.JAXBElement;

import org.springframework.ws.server.endpoint.annotation.Endpoint;
import org.springframework.ws.server.endpoint.annotation.PayloadRoot;
import org.springframework.ws.soap.addressing.server.annotation.Action;

@Endpoint
public class MiningResultInterfaceEndpoint {
	/**
	 * Delegate for every operation; it must be injected through the setter before requests arrive.
	 */
	private MiningResultInterface miningResultInterface;
	public void setMiningResultInterface (MiningResultInterface miningResultInterface) {
		this.miningResultInterface = miningResultInterface;
	}

	@Action("http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningResultInterface/init")
	@PayloadRoot(localPart = "InitMiningResultInterfaceRequest",
				 namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
    @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}InitMiningResultInterfaceRequest")
    @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}MiningResultInterfaceId")
    public void init(String miningResultInterfaceId, JAXBElement<MiningProjectPath> miningProjectPathElem) {
    		
		// The request value is unwrapped first, before any stateful id or routing target is set.
		MiningProjectPath miningProjectPath = miningProjectPathElem.getValue();
		
		// The id has to be in the holder before the delegate runs so the call is tied to the
		// caller's stateful session.
		StatefulServiceIdHolder.setId(miningResultInterfaceId);
		// The session maps the id to a URI string. A missing entry gives null, and routing is then
		// left to the balancing policy's default.
		String uriStr = (String)SessionUtils.getObjectFromSession(miningResultInterfaceId);
		if (uriStr != null) {
			try {
				URI uri = new URI(uriStr);
				// Pinning the selection target sends the delegated call to the node that holds
				// this session's state.
				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException e) {
				// A stored value that is not a valid URI fails the whole request with an unchecked
				// exception that wraps the original cause.
				throw new RuntimeException("Syntax error in URI: " + uriStr, e);
			}
		}

		miningResultInterface.init(miningProjectPath);
		
		// Clearing after the call keeps this id from leaking into the next request that uses the
		// holder.
		StatefulServiceIdHolder.clear();
    }

	@Action("http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningResultInterface/initWorkspace")
	@PayloadRoot(localPart = "InitWorkspaceMiningResultInterfaceRequest",
			 namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
    @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}InitWorkspaceMiningResultInterfaceRequest")
    @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}MiningResultInterfaceId")
	public void initWorkspace(String miningResultInterfaceId) throws MiningResultExceptionHolder {
		// Same routing setup as init: set the id, then pin StickyRandomPolicy to the URI stored
		// for it, if one exists.
		StatefulServiceIdHolder.setId(miningResultInterfaceId);
		String uriStr = (String)SessionUtils.getObjectFromSession(miningResultInterfaceId);
		if (uriStr != null) {
			try {
				URI uri = new URI(uriStr);
				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException e) {
				throw new RuntimeException("Syntax error in URI: " + uriStr, e);
			}
		}

		// The holder is cleared only after the delegate returns normally.
		miningResultInterface.initWorkspace();
		StatefulServiceIdHolder.clear();
	}

	@Action("http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningResultInterface/close")
	@PayloadRoot(localPart = "CloseMiningResultInterfaceRequest",
			 namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
    @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}CloseMiningResultInterfaceRequest")
    @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}MiningResultInterfaceId")
	public void close(String miningResultInterfaceId) throws MiningResultExceptionHolder {
		// Close uses the same id and routing steps, so it reaches the node that holds the state
		// being closed.
		StatefulServiceIdHolder.setId(miningResultInterfaceId);
		String uriStr = (String)SessionUtils.getObjectFromSession(miningResultInterfaceId);
		if (uriStr != null) {
			try {
				URI uri = new URI(uriStr);
				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException e) {
				throw new RuntimeException("Syntax error in URI: " + uriStr, e);
			}
		}
		
		miningResultInterface.close();
		StatefulServiceIdHolder.clear();

	}
	
	@Action("http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningResultInterface/openBinaryInputStream")
	@PayloadRoot(localPart = "OpenBinaryInputStreamMiningResultInterfaceRequest",
				 namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
    @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}OpenBinaryInputStreamMiningResultInterfaceRequest")
    @StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}MiningResultInterfaceId")
	@ResponseSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}OpenBinaryInputStreamMiningResultInterfaceResponse")
	public JAXBElement<String> openBinaryInputStream(String miningResultInterfaceId, 
			JAXBElement<String> filenameElem, JAXBElement<String> deviceNameElem) throws MiningResultExceptionHolder {

		// Both the file name and the device name are unwrapped before routing is set up and are
		// passed to the delegate in that order.
		String filename = filenameElem.getValue();
		String deviceName = deviceNameElem.getValue();
		
		StatefulServiceIdHolder.setId(miningResultInterfaceId);
		String uriStr = (String)SessionUtils.getObjectFromSession(miningResultInterfaceId);
		if (uriStr != null) {
			try {
				URI uri = new URI(uriStr);
				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException e) {
				throw new RuntimeException("Syntax error in URI: " + uriStr, e);
			}
		}
		
		// The returned string is a stream key that identifies the opened stream on the pinned
		// node.
		String ret = miningResultInterface.openBinaryInputStream(filename, deviceName);
		StatefulServiceIdHolder.clear();

		// The common ObjectFactory wraps the key in its StreamKey root element for the response.
		JAXBElement<String> retDoc = (new ObjectFactory()).createStreamKey(ret);

		return retDoc;
	}
	
	@Action("http://www.ralnoro.com/xml/schema/sas-em/miningresult/MiningResultInterface/closeBinaryStream")
	@PayloadRoot(localPart = "CloseBinaryStreamMiningResultInterfaceRequest",
				 namespace = "http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated")
    @RequestSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}CloseBinaryStreamMiningResultInterfaceRequest")
	@StatefulSchemaElement("{http://www.ralnoro.com/xml/schema/sas-em/miningresult-generated}MiningResultInterfaceId")
	public void closeBinaryStream(String miningResultInterfaceId, JAXBElement<String> streamKeyElem)
			throws MiningResultExceptionHolder {

		// The key is the value returned by an earlier openBinaryInputStream for the same id.
		String streamKey = streamKeyElem.getValue();

		StatefulServiceIdHolder.setId(miningResultInterfaceId);
		String uriStr = (String) SessionUtils.getObjectFromSession(miningResultInterfaceId);
		if (uriStr != null) {
			try {
				URI uri = new URI(uriStr);
				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException e) {
				throw new RuntimeException("Syntax error in URI: " + uriStr, e);
			}
		}

		// Routing to the same node as the open call lets the delegate find the stream by its key.
		miningResultInterface.closeBinaryStream(streamKey);
		StatefulServiceIdHolder.clear();
	}
}
