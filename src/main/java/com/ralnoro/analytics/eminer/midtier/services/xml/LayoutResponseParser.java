/*
 * Turns an XML layout response into a Layout object tree using a SAX handler and one stack of
 * partly built objects. startElement creates an object for each recognised element and pushes it.
 * endElement pops the finished child, attaches it to the object now on top, and pushes that parent
 * back. characters adds text to a String on top of the stack. Once the document ends, only the
 * Layout remains, and parse pops and returns it.
 */
package com.ralnoro.analytics.eminer.midtier.services.xml;

import com.ralnoro.analytics.eminer.midtier.api.SecureXMLParserFactory;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Connection;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Connections;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.EMNode;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.EMNodePort;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Layout;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.NodeIds;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.NodePorts;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Nodes;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.RunStatus;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.RunStatusNodes;

import java.io.Serializable;
import java.io.StringReader;
import java.util.Stack;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The instance keeps its parse state in elementStack, so one instance should run one parse at a
 * time.
 */
public class LayoutResponseParser extends DefaultHandler
		implements Serializable {

	private static final long serialVersionUID = -3708595412535263180L;

	/**
	 * Needs a document whose root element is LAYOUT; otherwise the final pop either fails the cast
	 * to Layout or finds an empty stack. Exceptions from the parser or from number parsing pass
	 * straight to the caller.
	 */
	public Layout parse(StringBuffer response) throws java.lang.Exception {
		SAXParserFactory saxParserFactory = SecureXMLParserFactory.getSAXParserFactory();
		// The handler only reads names and attributes, so no DTD or schema validation is needed.
		saxParserFactory.setValidating(false);

		SAXParser saxParser = saxParserFactory.newSAXParser();
		XMLReader xmlReader = saxParser.getXMLReader();
		// This handler receives the SAX events, so the callbacks below fill elementStack during
		// the parse call.
		xmlReader.setContentHandler(this);
		StringReader stringReader = new StringReader(response.toString());
		InputSource inputSource = new InputSource(stringReader);

		xmlReader.parse(inputSource);

		// Each end handler pushes the parent back, so after a well-formed document the Layout is
		// the only entry left.
		Layout layout = (Layout) elementStack.pop();
		return layout;
	}

	private Stack<Object> elementStack = new Stack<>();

	public LayoutResponseParser() {

	}

	@Override
	public void startElement(String uri, String name, String qName,
			Attributes atts) {
		if (qName.equalsIgnoreCase("LAYOUT")) {
			Layout layout = new Layout();
			String notes = atts.getValue("NOTES");
			String orientation = atts.getValue("ORIENTATION");
			if (orientation == null)
				orientation = "HORIZONTAL";
			layout.setNotes(notes);
			layout.setOrientation(orientation);
			elementStack.push(layout);
		} else if (qName.equalsIgnoreCase("NODES")) {
			elementStack.push(new Nodes());
		} else if (qName.equalsIgnoreCase("NODE")) {
			// Pop and push back just reads the top without removing it, to see what kind of list
			// this node belongs to.
			Object o = elementStack.pop();
			elementStack.push(o);
			EMNode node = new EMNode();
			// nodes inside a run status list only carry an id
			if (o instanceof NodeIds) {
				// Here the attribute name is "Id", not "ID"; SAX attribute lookups are
				// case-sensitive even though element names are compared ignoring case.
				String nodeId = atts.getValue("Id");
				node.setId(nodeId);
				elementStack.push(node);
			} else {
				String nodeClass = atts.getValue("CLASS");
				String component = atts.getValue("COMPONENT");
				String nodeId = atts.getValue("ID");
				String x = atts.getValue("X");
				// A missing or empty coordinate counts as zero, so X="" gives x = 0 rather than a
				// parse error.
				if (x == null || x.equals(""))
					x = "0";

				String y = atts.getValue("Y");
				if (y == null || y.equals(""))
					y = "0";
				String description = atts.getValue("DESCRIPTION");
				String diagramId = atts.getValue("DIAGRAMID");
				String parentId = atts.getValue("PARENTID");

				node.setClazz(nodeClass);
				node.setComponent(component);
				node.setId(nodeId);
				// A non-numeric X or Y throws NumberFormatException, which ends the whole parse.
				node.setX(new Integer(x));
				node.setY(new Integer(y));
				node.setDescription(description);
				node.setDiagramId(diagramId);
				node.setParentId(parentId);

				elementStack.push(node);
			}

		} else if (qName.equalsIgnoreCase("PROPERTIES")) {
			// PROPERTIES must sit directly inside NODE, with nothing pushed above the node, or
			// this cast fails.
			EMNode node = (EMNode) elementStack.pop();
			Properties properties = new Properties();
			// Each attribute becomes one name/value pair, in attribute order; PROPERTIES with no
			// attributes gives an empty Properties.
			for (int i = 0; i < atts.getLength(); i++) {
				String propName = atts.getQName(i);
				String propValue = atts.getValue(propName);
				NameValuePair property = new NameValuePair();
				property.setName(propName);
				property.setValue(propValue);
				properties.getProperty().add(property);
			}
			node.setProperties(properties);
			elementStack.push(node);

		} else if (qName.equalsIgnoreCase("CONNECTIONS")) {
			elementStack.push(new Connections());
		} else if (qName.equalsIgnoreCase("CONNECTION")) {
			Connection connection = new Connection();
			String fromNode = atts.getValue("FROM");
			String toNode = atts.getValue("TO");
			connection.setFromNode(fromNode);
			connection.setToNode(toNode);

			elementStack.push(connection);
		} else if (qName.equalsIgnoreCase("IMPORTPORTS")) {
			elementStack.push(new NodePorts());
		} else if (qName.equalsIgnoreCase("EXPORTPORTS")) {
			elementStack.push(new NodePorts());
		} else if (qName.equalsIgnoreCase("PORT")) {
			EMNodePort port = new EMNodePort();
			port.setName(atts.getValue("name"));
			port.setRole(atts.getValue("role"));
			port.setSourceNode(atts.getValue("sourceNode"));
			port.setSourcePort(atts.getValue("sourcePort"));
			elementStack.push(port);
		} else if (qName.equalsIgnoreCase("DATATABLE")) {
			// The port stays on top while its DATATABLE and METADATATABLE children are read, and
			// it is updated in place.
			EMNodePort port = (EMNodePort) elementStack.pop();
			port.setDataTable(atts.getValue("name"));
			String bExist = atts.getValue("exist");
			// Only the exact value "Y" means the table exists; "y" or "N" give false.
			port.setDataTableExists(bExist.equals("Y"));
			elementStack.push(port);
		} else if (qName.equalsIgnoreCase("METADATATABLE")) {
			EMNodePort port = (EMNodePort) elementStack.pop();
			port.setMetadataTable(atts.getValue("name"));
			String bExist = atts.getValue("exist");
			port.setMetadataTableExists(bExist.equals("Y"));
			elementStack.push(port);
		} else if (qName.equalsIgnoreCase("RUNSTATUS")) {
			RunStatus runStatus = new RunStatus();
			String lastRunStatusAtt = atts.getValue("LASTSTATUS");
			String runStatusAtt = atts.getValue("STATUS");
			String lastAliveAtt = atts.getValue("LAST_ALIVE");
			// Failure details are read only when the last status is exactly FAILED.
			if (lastRunStatusAtt.equals("FAILED")) {
				String failedNode = atts.getValue("FAILEDNODE");
				String failedError = atts.getValue("FAILEDERROR");
				runStatus.setFailedNode(failedNode);
				runStatus.setFailedError(failedError);
			}

			runStatus.setLastRunStatus(lastRunStatusAtt);
			runStatus.setRunStatus(runStatusAtt);
			runStatus.setLastAlive(lastAliveAtt);
			elementStack.push(runStatus);
			// Two objects are pushed here, so the RUNSTATUS end handler pops both and then the
			// Layout beneath them.
			elementStack.push(new RunStatusNodes());
		} else if (qName.equalsIgnoreCase("RUNNING")) {
			// RUNNING, COMPLETED, FAILED and CANCELLED each open a list of ids that their NODE
			// children feed.
			elementStack.push(new NodeIds());
		} else if (qName.equalsIgnoreCase("COMPLETED")) {
			elementStack.push(new NodeIds());
		} else if (qName.equalsIgnoreCase("FAILED")) {
			elementStack.push(new NodeIds());
		} else if (qName.equalsIgnoreCase("CANCELLED")) {
			elementStack.push(new NodeIds());
		} else if (qName.equalsIgnoreCase("FileProperties")) {
			// collects the element's text in characters()
			elementStack.push("");
		}

	}

	/**
	 * Mirrors startElement: each branch expects the child on top and its parent right below.
	 * Elements that are not recognised push nothing and pop nothing.
	 */
	@Override
	public void endElement(String uri, String name, String qName) {
		// A PORT ends with the port on top and its NodePorts right below it, and the port is added
		// to that list.
		if (qName.equalsIgnoreCase("PORT")) {
			EMNodePort port = (EMNodePort) elementStack.pop();
			NodePorts ports = (NodePorts) elementStack.pop();
			ports.getPort().add(port);
			elementStack.push(ports);
		} else if (qName.equalsIgnoreCase("IMPORTPORTS")) {
			NodePorts ports = (NodePorts) elementStack.pop();
			EMNode node = (EMNode) elementStack.pop();
			node.setImportPorts(ports);
			elementStack.push(node);
		} else if (qName.equalsIgnoreCase("EXPORTPORTS")) {
			NodePorts ports = (NodePorts) elementStack.pop();
			EMNode node = (EMNode) elementStack.pop();
			node.setExportPorts(ports);
			elementStack.push(node);
		} else if (qName.equalsIgnoreCase("NODE")) {
			// Below the finished node is either a NodeIds list (inside a run status group) or a
			// Nodes list (inside NODES). That choice matches the one startElement made.
			EMNode node = (EMNode) elementStack.pop();
			Object o = elementStack.pop();
			if (o instanceof NodeIds) {
				NodeIds nodeIds = (NodeIds) o;
				String id = node.getId();
				// An id list keeps only the id string and drops the rest of the temporary node.
				nodeIds.getNode().add(id);
				elementStack.push(nodeIds);
			} else {
				Nodes nodes = (Nodes) o;
				nodes.getNode().add(node);
				elementStack.push(nodes);
			}
		} else if (qName.equalsIgnoreCase("CONNECTION")) {
			Connection connection = (Connection) elementStack.pop();
			Connections connections = (Connections) elementStack.pop();
			connections.getConnection().add(connection);
			elementStack.push(connections);
		} else if (qName.equalsIgnoreCase("NODES")) {
			Nodes nodes = (Nodes) elementStack.pop();
			Layout layout = (Layout) elementStack.pop();
			layout.setNodes(nodes);
			elementStack.push(layout);
		} else if (qName.equalsIgnoreCase("CONNECTIONS")) {
			Connections connections = (Connections) elementStack.pop();
			Layout layout = (Layout) elementStack.pop();
			layout.setConnections(connections);
			elementStack.push(layout);
		} else if (qName.equalsIgnoreCase("RUNSTATUS")) {
			// Unwinds the three objects in reverse push order: RunStatusNodes, then RunStatus,
			// then the Layout.
			RunStatusNodes runStatusNodes = (RunStatusNodes) elementStack.pop();
			RunStatus runStatus = (RunStatus) elementStack.pop();
			runStatus.setRunStatusNodes(runStatusNodes);
			Layout layout = (Layout) elementStack.pop();
			layout.setRunStatus(runStatus);
			elementStack.push(layout);
		} else if (qName.equalsIgnoreCase("RUNNING")) {
			// The filled id list is stored in the matching slot of RunStatusNodes, here the
			// running nodes.
			NodeIds nodeIds = (NodeIds) elementStack.pop();
			RunStatusNodes runStatusNodes = (RunStatusNodes) elementStack.pop();
			runStatusNodes.setRunning(nodeIds);
			elementStack.push(runStatusNodes);
		} else if (qName.equalsIgnoreCase("COMPLETED")) {
			NodeIds nodeIds = (NodeIds) elementStack.pop();
			RunStatusNodes runStatusNodes = (RunStatusNodes) elementStack.pop();
			runStatusNodes.setCompleted(nodeIds);
			elementStack.push(runStatusNodes);
		} else if (qName.equalsIgnoreCase("FAILED")) {
			NodeIds nodeIds = (NodeIds) elementStack.pop();
			RunStatusNodes runStatusNodes = (RunStatusNodes) elementStack.pop();
			runStatusNodes.setFailed(nodeIds);
			elementStack.push(runStatusNodes);
		} else if (qName.equalsIgnoreCase("CANCELLED")) {
			NodeIds nodeIds = (NodeIds) elementStack.pop();
			RunStatusNodes runStatusNodes = (RunStatusNodes) elementStack.pop();
			runStatusNodes.setCancelled(nodeIds);
			elementStack.push(runStatusNodes);
		} else if (qName.equalsIgnoreCase("FileProperties")) {
			// Popping the collected text keeps the stack balanced, so the enclosing end handler
			// finds its own object on top.
			String props = (String) elementStack.pop();
		}

	}

	/**
	 * SAX may deliver one text run across several calls, so the pieces are joined onto the String
	 * on top. For example, "ab" and then "cd" become "abcd".
	 */
	@Override
	public void characters(char[] ch, int start, int length) {
		String s = new String(ch, start, length);
		// Text before the root element arrives while the stack is empty, so this check avoids
		// popping an empty stack.
		if (elementStack.size() > 0) {
			Object o = elementStack.pop();
			// Objects that are not Strings are pushed back unchanged, so text and whitespace
			// inside other elements are ignored.
			if (o instanceof String) {
				String os = (String) o;
				os += s;
				o = os;
			}

			elementStack.push(o);
		}

	}

}
