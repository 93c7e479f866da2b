/*
 * Builds a Layout object graph from a mining diagram layout XML document, with this object acting
 * as its own SAX content handler. The callbacks assemble the tree on elementStack. Container
 * elements are pushed on start, then on end they are popped and attached to the object beneath
 * them. Elements that only decorate a node or port pop the top object, update it and push it back.
 * Boolean flags track the open sections so that Obs and Variable rows reach the right list, and a
 * second stack holds the target attribute being filled.
 */
package com.ralnoro.analytics.eminer.midtier.services.xml;

import com.ralnoro.analytics.eminer.midtier.api.SecureXMLParserFactory;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Connection;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Connections;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DecData;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DecMeta;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.EMDelta;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.EMFileProperties;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.EMNode;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.EMNodePort;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.EMNotes;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.EMObs;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.EMTargetAttribute;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.EMTargetAttributes;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.EMVariable;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.EMVariableAttributes;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Layout;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.NodePorts;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.Nodes;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.ObsVar;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.StringReader;
import java.util.List;
import java.util.Stack;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parser for parsing MiningResult layout xml document
 * 
 */
public class MiningResultLayoutParser extends DefaultHandler implements
		Serializable {
	private static final long serialVersionUID = 2259767890251219137L;
	/**
	 * Holds the partly built tree. Start handlers push or update the current object, and end
	 * handlers pop a child and attach it to the parent just below, so the Layout at the bottom is
	 * what parse pops at the end.
	 */
	private Stack<Object> elementStack = new Stack<Object>();

	/**
	 * Each flag is set by its start tag and cleared by the matching end tag, and the Obs and
	 * Variable handlers read them to choose the list a row goes into.
	 */
	private boolean insideEmTargetAttributes = false;

	private boolean insideEmFileProperties = false;

	private boolean insideDecData = false;

	private boolean insideDecMeta = false;

	/**
	 * SCORECARD and MODELORDER are consulted only inside EMFileProperties; DecData and DecMeta are
	 * consulted only outside it.
	 */
	private boolean insideScoreCard = false;

	private boolean insideModelOrder = false;

	/**
	 * Name of the open target attribute element, or empty when none is open. endElement compares
	 * closing tags against it to recognise the end of that element.
	 */
	private String targetAttributesName = "";

	/**
	 * Holds at most one entry, because a new target attribute is started only while
	 * targetAttributesName is empty. Obs and Variable pop it, add to it and push it back.
	 */
	private Stack<EMTargetAttribute> targetAttrStack = new Stack<EMTargetAttribute>();

	/**
	 * Parses the scorecardExample.xml resource beside this class. Lines are joined without
	 * separators and the resulting Layout is discarded, so only a printed stack trace shows a
	 * failure.
	 */
	public static void main(String[] argv) {
		StringBuffer buf = new StringBuffer();
		String inString = "";
		MiningResultLayoutParser parser;
		BufferedReader in;
		try {
			parser = new MiningResultLayoutParser();
			in = new BufferedReader(new InputStreamReader(parser.getClass()
					.getResourceAsStream("scorecardExample.xml")));
			while ((inString = in.readLine()) != null) {
				buf.append(inString);
			}

			in.close();
			parser.parse(buf);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Parses the buffer's current contents through the String overload.
	 */
	public Layout parse(StringBuffer xml) throws Exception {
		return parse(xml.toString());
	}

	/**
	 * Runs one SAX pass with this instance as content handler and returns the Layout left on
	 * elementStack. Handler state lives in fields, so one instance must not run two parses at
	 * once.
	 */
	public Layout parse(String xml) throws Exception {
		// Use an instance of ourselves as the SAX event handler

		// Parse the input, using the instance of ourselves as the handler
		SAXParserFactory factory = SecureXMLParserFactory.getSAXParserFactory();
		SAXParser parser = factory.newSAXParser();
		XMLReader reader = parser.getXMLReader();
		reader.setContentHandler(this);

		StringReader stringReader = new StringReader(xml);
		InputSource inputSource = new InputSource(stringReader);

		reader.parse(inputSource);
		// endElement never pops a Layout, so once NODES and CONNECTIONS have been attached the
		// Layout is back on top. If nothing was pushed, pop throws EmptyStackException.
		Layout layout = (Layout) elementStack.pop();
		return layout;
	}

	/**
	 * Element names are compared case-insensitively and tested in a fixed order. Only an element
	 * that matches none of the named cases, inside EMTargetAttributes, can open a target
	 * attribute. Handlers that pop expect a specific type on top of elementStack, so a tag in an
	 * unexpected place fails with ClassCastException or EmptyStackException.
	 */
	@Override
	public void startElement(String uri, String sName, String qName,
			Attributes attributes) {

		if (qName.equalsIgnoreCase("LAYOUT")) {
			Layout layout = new Layout();

			String notes = attributes.getValue("NOTES");
			layout.setNotes(notes);

			elementStack.push(layout);
		} else if (qName.equalsIgnoreCase("NODES")) {
			elementStack.push(new Nodes());
		} else if (qName.equalsIgnoreCase("NODE")) {
			EMNode node = new EMNode();

			String nodeClass = attributes.getValue("CLASS");
			String component = attributes.getValue("COMPONENT");
			String id = attributes.getValue("ID");
			String x = attributes.getValue("X");
			// A missing or empty coordinate defaults to 0; for example, X="" gives x 0. Any other
			// non-numeric text makes new Integer throw NumberFormatException.
			if(x == null || x.equals(""))x = "0";
			String y = attributes.getValue("Y");
			if(y == null || y.equals(""))y = "0";
			String description = attributes.getValue("DESCRIPTION");
			String diagramId = attributes.getValue("DIAGRAMID");
			String parentId = attributes.getValue("PARENTID");

			node.setClazz(nodeClass);
			node.setComponent(component);
			node.setId(id);
			node.setX(new Integer(x));
			node.setY(new Integer(y));
			node.setDescription(description);
			node.setDiagramId(diagramId);
			node.setParentId(parentId);
			elementStack.push(node);

		} else if (qName.equalsIgnoreCase("PROPERTIES")) {
			// Every attribute of PROPERTIES becomes a name/value pair on the enclosing node, which
			// must be on top of the stack.
			EMNode node = (EMNode) elementStack.pop();

			Properties properties = new Properties();
			for (int i = 0; i < attributes.getLength(); i++) {
				String propertyName = attributes.getQName(i);
				String propertyValue = attributes.getValue(propertyName);

				NameValuePair property = new NameValuePair();
				property.setName(propertyName);
				property.setValue(propertyValue);

				properties.getProperty().add(property);
			}

			node.setProperties(properties);

			elementStack.push(node);

		} else if (qName.equalsIgnoreCase("CONNECTIONS")) {
			elementStack.push(new Connections());
		} else if (qName.equalsIgnoreCase("CONNECTION")) {
			// No attributes are read from CONNECTION; the empty object is added to Connections in
			// endElement.
			Connection connection = new Connection();
			elementStack.push(connection);

		} else if (qName.equalsIgnoreCase("IMPORTPORTS")) {
			// IMPORTPORTS and EXPORTPORTS both collect ports into a NodePorts, and endElement
			// decides which node setter receives it.
			elementStack.push(new NodePorts());
		} else if (qName.equalsIgnoreCase("EXPORTPORTS")) {
			elementStack.push(new NodePorts());
		} else if (qName.equalsIgnoreCase("PORT")) {
			EMNodePort port = new EMNodePort();
			// Attribute lookups use exact spelling, so these lower-case names must match the
			// document exactly, unlike element names.
			port.setName(attributes.getValue("name"));
			port.setRole(attributes.getValue("role"));
			port.setSourceNode(attributes.getValue("sourceNode"));
			port.setSourcePort(attributes.getValue("sourcePort"));
			elementStack.push(port);

		} else if (qName.equalsIgnoreCase("DATATABLE")) {
			// DATATABLE and METADATATABLE expect their PORT on top. Only an exist value of exactly
			// "Y" counts as true, and the exist attribute is required because equals is invoked on
			// the value read.
			EMNodePort port = (EMNodePort) elementStack.pop();
			port.setDataTable(attributes.getValue("name"));
			String exists = attributes.getValue("exist");
			port.setDataTableExists(exists.equals("Y"));
			elementStack.push(port);

		} else if (qName.equalsIgnoreCase("METADATATABLE")) {
			EMNodePort port = (EMNodePort) elementStack.pop();
			port.setMetadataTable(attributes.getValue("name"));
			String exists = attributes.getValue("exist");
			port.setMetadataTableExists(exists.equals("Y"));
			elementStack.push(port);

		} else if (qName.equalsIgnoreCase("Workspace")) {
			// A Workspace element starts a fresh Layout just as LAYOUT does, but without notes.
			Layout layout = new Layout();

			elementStack.push(layout);

		} else if (qName.equalsIgnoreCase("VariableProperties")) {
			// currently ignore this node
		} else if (qName.equalsIgnoreCase("EmVariableAttributes")) {
			// Attaches an empty EMVariableAttributes for later DELTA elements to fill, so it must
			// come before them.
			EMNode node = (EMNode) elementStack.pop();
			EMVariableAttributes attrs = new EMVariableAttributes();
			node.setEmVariableAttributes(attrs);
			elementStack.push(node);
		} else if (qName.equalsIgnoreCase("DELTA")) {
			EMNode node = (EMNode) elementStack.pop();

			// Relies on EmVariableAttributes having been set on this node earlier. Each DELTA
			// appends one variable, attribute name and value triple.
			List<EMDelta> deltaList = node.getEmVariableAttributes()
					.getEmDelta();

			EMDelta delta = new EMDelta();

			String variable = attributes.getValue("Variable");
			String attributeName = attributes.getValue("AttributeName");
			String attributeValue = attributes.getValue("AttributeValue");

			delta.setVariable(variable);
			delta.setAttributeName(attributeName);
			delta.setAttributeValue(attributeValue);

			deltaList.add(delta);
			elementStack.push(node);

		} else if (qName.equalsIgnoreCase("EMTargetAttributes")) {
			// This flag lets the final branch of this method recognise the element that opens a
			// target attribute.
			insideEmTargetAttributes = true;

			EMNode node = (EMNode) elementStack.pop();
			EMTargetAttributes attrs = new EMTargetAttributes();
			node.setEmTargetAttributes(attrs);
			elementStack.push(node);
		} else if (qName.equalsIgnoreCase("DecData")) {
			// These four tags only set flags and create no object. Their holders are created
			// lazily by the first Obs or Variable inside them.
			insideDecData = true;
		} else if (qName.equalsIgnoreCase("DecMeta")) {
			insideDecMeta = true;
		} else if (qName.equalsIgnoreCase("SCORECARD")) {
			insideScoreCard = true;
		} else if (qName.equalsIgnoreCase("MODELORDER")) {
			insideModelOrder = true;
		} else if (qName.equalsIgnoreCase("Obs")) {

			// Inside EMFileProperties a row goes to the node's score card or model order;
			// otherwise it goes to the open target attribute's DecData or DecMeta. A row outside
			// all of these sections is built but not stored.
			if (insideEmFileProperties) {
				EMNode node = (EMNode) elementStack.pop();

				EMFileProperties fileProps = node.getEmFileProperties();

				Properties props = new Properties();
				for (int i = 0; i < attributes.getLength(); i++) {
					String obsName = attributes.getQName(i);
					// Unlike PROPERTIES, each value is read by index and paired with the name at
					// the same index.
					String obsValue = attributes.getValue(i);

					NameValuePair nv = new NameValuePair();
					nv.setName(obsName);
					nv.setValue(obsValue);

					props.getProperty().add(nv);
				}

				EMObs emObs = new EMObs();
				emObs.setObs(props);

				if (insideScoreCard) {
					// The ObsVar holder is created by the first row and reused by later rows, so a
					// section with no rows leaves it null.
					ObsVar scoreCard = fileProps.getScoreCard();

					if (scoreCard == null) {
						scoreCard = new ObsVar();
						fileProps.setScoreCard(scoreCard);
					}

					scoreCard.getObs().add(emObs);
				} else if (insideModelOrder) {
					ObsVar modelOrder = fileProps.getModelOrder();

					if (modelOrder == null) {
						modelOrder = new ObsVar();
						fileProps.setModelOrder(modelOrder);
					}

					modelOrder.getObs().add(emObs);

				}

				elementStack.push(node);
			} else {
				// Expects a target attribute to be open; if targetAttrStack is empty, pop throws
				// EmptyStackException.
				EMTargetAttribute targetAttr = targetAttrStack.pop();

				Properties props = new Properties();
				for (int i = 0; i < attributes.getLength(); i++) {
					String obsName = attributes.getQName(i);
					String obsValue = attributes.getValue(i);

					NameValuePair nv = new NameValuePair();
					nv.setName(obsName);
					nv.setValue(obsValue);

					props.getProperty().add(nv);
				}

				EMObs emObs = new EMObs();
				emObs.setObs(props);

				if (insideDecData) {
					DecData decData = targetAttr.getDecData();
					if (decData == null) {
						decData = new DecData();
						targetAttr.setDecData(decData);
					}

					decData.getObs().add(emObs);
				} else if (insideDecMeta) {
					DecMeta decMeta = targetAttr.getDecMeta();

					if (decMeta == null) {
						decMeta = new DecMeta();
						targetAttr.setDecMeta(decMeta);
					}

					decMeta.getObs().add(emObs);
				}

				targetAttrStack.push(targetAttr);
			}
		} else if (qName.equalsIgnoreCase("Variable")) {

			if (insideEmFileProperties) {

				EMNode node = (EMNode) elementStack.pop();

				EMFileProperties fileProps = node.getEmFileProperties();

				EMVariable emVar = new EMVariable();

				String vName = attributes.getValue("NAME");
				String vLabel = attributes.getValue("LABEL");
				String vLength = attributes.getValue("LENGTH");
				String vFormat = attributes.getValue("FORMAT");
				String vType = attributes.getValue("TYPE");

				emVar.setName(vName);
				emVar.setLabel(vLabel);

				// LENGTH is parsed only when present and non-empty, so "8" becomes 8 and a missing
				// length leaves the EMVariable default. Non-numeric text throws
				// NumberFormatException.
				if (vLength != null && vLength.length() > 0) {
					emVar.setLength(Integer.parseInt(vLength));
				}

				emVar.setFormat(vFormat);
				emVar.setType(vType);

				if (insideScoreCard) {
					ObsVar scoreCard = fileProps.getScoreCard();
					if (scoreCard == null) {
						scoreCard = new ObsVar();
						fileProps.setScoreCard(scoreCard);
					}

					scoreCard.getVariable().add(emVar);

				} else if (insideModelOrder) {
					ObsVar modelOrder = fileProps.getModelOrder();
					if (modelOrder == null) {
						modelOrder = new ObsVar();
						fileProps.setModelOrder(modelOrder);
					}

					modelOrder.getVariable().add(emVar);

				}
				elementStack.push(node);
			} else {
				EMTargetAttribute targetAttr = targetAttrStack.pop();

				EMVariable emVar = new EMVariable();

				String vName = attributes.getValue("NAME");
				String vLabel = attributes.getValue("LABEL");
				String vLength = attributes.getValue("LENGTH");
				String vFormat = attributes.getValue("FORMAT");
				String vType = attributes.getValue("TYPE");

				emVar.setName(vName);
				emVar.setLabel(vLabel);

				if (vLength != null && vLength.length() > 0) {
					emVar.setLength(Integer.parseInt(vLength));
				}

				emVar.setFormat(vFormat);
				emVar.setType(vType);

				// Like Obs, this path creates DecData or DecMeta lazily if no earlier element in
				// the same section has created it.
				if (insideDecData) {
					DecData decData = targetAttr.getDecData();
					if (decData == null) {
						decData = new DecData();
						targetAttr.setDecData(decData);
					}
					decData.getVariable().add(emVar);
				} else if (insideDecMeta) {
					DecMeta decMeta = targetAttr.getDecMeta();
					if (decMeta == null) {
						decMeta = new DecMeta();
						targetAttr.setDecMeta(decMeta);
					}
					decMeta.getVariable().add(emVar);
				}

				targetAttrStack.push(targetAttr);
			}
		} else if (qName.equalsIgnoreCase("EMFileProperties")) {
			// EMFileProperties must open before any EMNotes, Obs or Variable of the node, because
			// those handlers read the object set here.
			insideEmFileProperties = true;

			EMNode node = (EMNode) elementStack.pop();
			EMFileProperties props = new EMFileProperties();
			node.setEmFileProperties(props);
			elementStack.push(node);
		} else if (qName.equalsIgnoreCase("EMNotes")) {
			EMNode node = (EMNode) elementStack.pop();
			// Appends one note per EMNotes element to the list held by the node's
			// EMFileProperties.
			List<EMNotes> noteList = node.getEmFileProperties().getEmNotes();
			EMNotes emNotes = new EMNotes();
			String type = attributes.getValue("Type");
			String extension = attributes.getValue("Extension");
			String notesName = attributes.getValue("Name");

			emNotes.setType(type);
			emNotes.setExtension(extension);
			emNotes.setName(notesName);

			noteList.add(emNotes);

			elementStack.push(node);

		} else if (insideEmTargetAttributes
				&& targetAttributesName.length() == 0) {
			// EM-TARGET-ATTRIBUTES
			targetAttributesName = qName;
			// Only the first element not matched above opens a target attribute, and only while
			// none is open. Unknown elements nested inside it are ignored, and its qName is
			// remembered so endElement can close it.
			EMTargetAttribute targetAttr = new EMTargetAttribute();
			targetAttr.setName(qName);
			targetAttrStack.push(targetAttr);
		}
	}

	/**
	 * Closes containers by popping the child, attaching it to the parent now on top and pushing
	 * the parent back. Section elements only clear their flag.
	 */
	@Override
	public void endElement(String uri, String sName, String qName) {
		if (qName.equalsIgnoreCase("PORT")) {
			// Expects the port on top with its NodePorts directly beneath.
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
			// Moves the finished node, with its ports, properties and other details, into Nodes.
			EMNode node = (EMNode) elementStack.pop();
			Nodes nodes = (Nodes) elementStack.pop();

			nodes.getNode().add(node);

			elementStack.push(nodes);

		} else if (qName.equalsIgnoreCase("CONNECTION")) {
			Connection connection = (Connection) elementStack.pop();
			Connections connections = (Connections) elementStack.pop();

			connections.getConnection().add(connection);

			elementStack.push(connections);
		} else if (qName.equalsIgnoreCase("NODES")) {
			Nodes nodes = (Nodes) elementStack.pop();
			// Nodes and Connections are set on the Layout beneath them, and the Layout is pushed
			// back so parse finds it.
			Layout layout = (Layout) elementStack.pop();
			layout.setNodes(nodes);
			elementStack.push(layout);
		} else if (qName.equalsIgnoreCase("CONNECTIONS")) {
			Connections connections = (Connections) elementStack.pop();
			Layout layout = (Layout) elementStack.pop();
			layout.setConnections(connections);
			elementStack.push(layout);
		} else if (qName.equalsIgnoreCase("EMTargetAttributes")) {
			insideEmTargetAttributes = false;
		} else if (qName.equalsIgnoreCase("EMFileProperties")) {
			insideEmFileProperties = false;
		} else if (qName.equalsIgnoreCase(targetAttributesName)) {
			// EM-TARGET-ATTRIBUTES
			EMNode node = (EMNode) elementStack.pop();

			// The closing tag of the open target attribute moves it from targetAttrStack into the
			// node's EMTargetAttributes list.
			EMTargetAttribute targetAttr = targetAttrStack.pop();

			node.getEmTargetAttributes().getEmTargetAttribute()
					.add(targetAttr);

			elementStack.push(node);
			// Clearing the name lets the next sibling element start another target attribute.
			targetAttributesName = "";

		} else if (qName.equalsIgnoreCase("DecData")) {
			insideDecData = false;
		} else if (qName.equalsIgnoreCase("DecMeta")) {
			insideDecMeta = false;
		} else if (qName.equalsIgnoreCase("ScoreCard")) {
			insideScoreCard = false;
		} else if (qName.equalsIgnoreCase("ModelOrder")) {
			insideModelOrder = false;
		}
	}

	/**
	 * Character data is ignored because every value is taken from attributes.
	 */
	@Override
	public void characters(char[] cbuf, int start, int length) {
	}
}
