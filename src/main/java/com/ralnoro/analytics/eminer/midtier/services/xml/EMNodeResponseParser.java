/*
 * Builds one EMNode, with its properties and its import and export ports, from an XML description.
 * The SAX callbacks share a stack that follows the element nesting. NODE pushes the node,
 * IMPORTPORTS or EXPORTPORTS push a NodePorts above it, and PORT pushes an EMNodePort above that.
 * PROPERTIES, DATATABLE and METADATATABLE update the object on top. Each closing PORT, IMPORTPORTS
 * or EXPORTPORTS pops its object into the one below it, which leaves the node on top for parse to
 * return.
 */
package com.ralnoro.analytics.eminer.midtier.services.xml;

import com.ralnoro.analytics.eminer.midtier.api.SecureXMLParserFactory;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.EMNode;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.EMNodePort;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.NodePorts;

import java.io.Serializable;
import java.io.StringReader;
import java.util.Stack;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class EMNodeResponseParser
  extends DefaultHandler
  implements Serializable
{
  private static final long serialVersionUID = -1246298696322072866L;
  private Stack<Object> elementStack = new Stack();
  
  public EMNode parse(StringBuffer xml)
    throws Exception
  {
    SAXParserFactory factory = SecureXMLParserFactory.getSAXParserFactory();
    SAXParser parser = factory.newSAXParser();
    XMLReader reader = parser.getXMLReader();
    reader.setContentHandler(this);
    StringReader stringReader = new StringReader(xml.toString());
    InputSource inputSource = new InputSource(stringReader);
    reader.parse(inputSource);
    
    // Throws EmptyStackException if no NODE element was seen.
    EMNode emNode = (EMNode)this.elementStack.pop();
    return emNode;
  }
  
  public void startElement(String uri, String name, String qName, Attributes attributes)
  {
    if (qName.equalsIgnoreCase("NODE"))
    {
      EMNode node = new EMNode();
      String nodeClass = attributes.getValue("CLASS");
      String component = attributes.getValue("COMPONENT");
      String id = attributes.getValue("ID");
      String x = attributes.getValue("X");
      String y = attributes.getValue("Y");
      String description = attributes.getValue("DESCRIPTION");
      String diagramId = attributes.getValue("DIAGRAMID");
      String parentId = attributes.getValue("PARENTID");
      
      node.setClazz(nodeClass);
      node.setComponent(component);
      node.setId(id);
      // X and Y must be integer text. A missing or non-numeric value throws NumberFormatException.
      node.setX(new Integer(x));
      node.setY(new Integer(y));
      node.setDescription(description);
      node.setDiagramId(diagramId);
      node.setParentId(parentId);
      
      this.elementStack.push(node);
    }
    else if (qName.equalsIgnoreCase("PROPERTIES"))
    {
      Properties properties = new Properties();
      // Every attribute becomes a name-value pair, in the order the parser lists them. For
      // example, <PROPERTIES A="1" B="2"/> gives the pairs (A, 1) and (B, 2).
      for (int i = 0; i < attributes.getLength(); i++)
      {
        String propertyName = attributes.getQName(i);
        String propertyValue = attributes.getValue(propertyName);
        NameValuePair property = new NameValuePair();
        property.setName(propertyName);
        property.setValue(propertyValue);
        properties.getProperty().add(property);
      }
      // PROPERTIES must sit directly inside NODE and outside any port list, because the top of the
      // stack is cast to EMNode.
      EMNode node = (EMNode)this.elementStack.pop();
      node.setProperties(properties);
      this.elementStack.push(node);
    }
    else if (qName.equalsIgnoreCase("IMPORTPORTS"))
    {
      this.elementStack.push(new NodePorts());
    }
    else if (qName.equalsIgnoreCase("EXPORTPORTS"))
    {
      this.elementStack.push(new NodePorts());
    }
    else if (qName.equalsIgnoreCase("PORT"))
    {
      EMNodePort port = new EMNodePort();
      // Port attribute names are lowercase and matched case-sensitively by getValue. Element
      // names, by contrast, are compared ignoring case.
      port.setName(attributes.getValue("name"));
      port.setRole(attributes.getValue("role"));
      port.setSourceNode(attributes.getValue("sourceNode"));
      port.setSourcePort(attributes.getValue("sourcePort"));
      this.elementStack.push(port);
    }
    else if (qName.equalsIgnoreCase("DATATABLE"))
    {
      // DATATABLE must be nested inside PORT, so that the top of the stack is the port being
      // built.
      EMNodePort port = (EMNodePort)this.elementStack.pop();
      port.setDataTable(attributes.getValue("name"));
      
      String exists = attributes.getValue("exist");
      
      // Only "Y" marks the table as existing. A missing exist attribute throws
      // NullPointerException.
      port.setDataTableExists(exists.equals("Y"));
      
      this.elementStack.push(port);
    }
    else if (qName.equalsIgnoreCase("METADATATABLE"))
    {
      EMNodePort port = (EMNodePort)this.elementStack.pop();
      port.setMetadataTable(attributes.getValue("name"));
      String exists = attributes.getValue("exist");
      
      port.setMetadataTableExists(exists.equals("Y"));
      
      this.elementStack.push(port);
    }
  }
  
  public void endElement(String uri, String name, String qName)
  {
    if (qName.equalsIgnoreCase("PORT"))
    {
      // From bottom to top the stack here is node, ports, port. The finished port is appended to
      // the enclosing list, and the list goes back on top for the next PORT.
      EMNodePort port = (EMNodePort)this.elementStack.pop();
      NodePorts ports = (NodePorts)this.elementStack.pop();
      ports.getPort().add(port);
      this.elementStack.push(ports);
    }
    else if (qName.equalsIgnoreCase("IMPORTPORTS"))
    {
      // Attaches the finished import list to the node beneath it. The node is then restored as the
      // top, so later elements and parse find it.
      NodePorts ports = (NodePorts)this.elementStack.pop();
      EMNode node = (EMNode)this.elementStack.pop();
      node.setImportPorts(ports);
      this.elementStack.push(node);
    }
    else if (qName.equalsIgnoreCase("EXPORTPORTS"))
    {
      NodePorts ports = (NodePorts)this.elementStack.pop();
      EMNode node = (EMNode)this.elementStack.pop();
      node.setExportPorts(ports);
      this.elementStack.push(node);
    }
  }
  
  public void characters(char[] ch, int start, int length) {}
}
