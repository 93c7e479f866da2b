/*
 * Turns an XML listing of workspaces into a DiagramMetadataList. The SAX callbacks share one
 * stack. The _ROOT_ start pushes an empty list, and each WORKSPACE start pushes a DiagramMetadata
 * built from its attributes on top of that list. The matching WORKSPACE end pops both, appends the
 * diagram to the list and pushes the list back. After parsing, the list is the entry left on top,
 * and parse pops and returns it.
 */
package com.ralnoro.analytics.eminer.midtier.services.xml;

import com.ralnoro.analytics.eminer.midtier.api.SecureXMLParserFactory;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadata;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadataList;

import java.io.Serializable;
import java.io.StringReader;
import java.util.Stack;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class DiagramMetadataResponseParser
  extends DefaultHandler
  implements Serializable
{
  private static final long serialVersionUID = -175337591804991870L;
  /**
   * Shared by the callbacks and parse. Because it is an instance field, one parser instance should
   * run only one parse at a time.
   */
  private Stack<Object> elementStack = new Stack();
  
  public DiagramMetadataList parse(StringBuffer xml)
    throws Exception
  {
    SAXParserFactory factory = SecureXMLParserFactory.getSAXParserFactory();
    SAXParser parser = factory.newSAXParser();
    XMLReader reader = parser.getXMLReader();
    reader.setContentHandler(this);
    StringReader stringReader = new StringReader(xml.toString());
    InputSource inputSource = new InputSource(stringReader);
    reader.parse(inputSource);
    // Throws EmptyStackException when the document has no _ROOT_ element.
    DiagramMetadataList list = (DiagramMetadataList)this.elementStack.pop();
    return list;
  }
  
  public void startElement(String uri, String sName, String qName, Attributes attributes)
  {
    if (qName.equalsIgnoreCase("_ROOT_"))
    {
      DiagramMetadataList list = new DiagramMetadataList();
      list.getDiagram();
      this.elementStack.push(list);
    }
    else if (qName.equalsIgnoreCase("WORKSPACE"))
    {
      DiagramMetadata diagram = new DiagramMetadata();
      // The NAME attribute becomes the diagram id, and DESCRIPTION becomes its name.
      String id = attributes.getValue("NAME");
      String name = attributes.getValue("DESCRIPTION");
      String version = attributes.getValue("VERSION");
      String notes = attributes.getValue("NOTES");
      String createTime = attributes.getValue("CREATETIME");
      String modifyTime = attributes.getValue("MODIFYTIME");
      String strStatus = attributes.getValue("STATUS");
      String runStatus = attributes.getValue("RUNSTATUS");
      String runPending = attributes.getValue("RUNPENDING");
      String stopFile = attributes.getValue("STOPFILE");
      String runFile = attributes.getValue("RUNFILE");
      String openFile = attributes.getValue("OPENFILE");
      String aliveFile = attributes.getValue("ALIVEFILE");
      String sasAPIFile = attributes.getValue("SASAPIFILE");
      
      String path = attributes.getValue("PATH");
      String userid = attributes.getValue("USERID");
      String encoding = attributes.getValue("ENCODING");
      
      String dataRepresentation = attributes.getValue("DATAREPRESENTATION");
      String isNativeOS = attributes.getValue("NATIVE");
      
      diagram.setId(id);
      diagram.setName(name);
      diagram.setVersion(version);
      diagram.setNotes(notes);
      diagram.setCreateTime(createTime);
      diagram.setModifyTime(modifyTime);
      // STATUS must hold integer text. A missing or non-numeric value makes parseInt throw
      // NumberFormatException, which aborts the whole parse.
      diagram.setStatus(Integer.parseInt(strStatus));
      diagram.setRunStatus(runStatus);
      diagram.setRunPending(runPending);
      diagram.setStopFile(stopFile);
      diagram.setRunFile(runFile);
      diagram.setOpenFile(openFile);
      diagram.setAliveFile(aliveFile);
      diagram.setSasAPIFile(sasAPIFile);
      
      diagram.setPath(path);
      diagram.setUserid(userid);
      diagram.setEncoding(encoding);
      diagram.setDataRepresentation(dataRepresentation);
      // Only an exact, case-sensitive "Y" gives true, so "y" or "N" give false. A missing NATIVE
      // attribute makes equals throw NullPointerException.
      boolean nativeOS = isNativeOS.equals("Y");
      diagram.setNativeOS(nativeOS);
      
      this.elementStack.push(diagram);
    }
  }
  
  public void endElement(String uri, String name, String qName)
  {
    if (qName.equalsIgnoreCase("WORKSPACE"))
    {
      // The diagram sits directly above the list, so WORKSPACE must be nested inside _ROOT_ and
      // not inside another WORKSPACE. Otherwise the second pop finds an empty stack, or finds a
      // DiagramMetadata and the cast fails.
      DiagramMetadata metadata = (DiagramMetadata)this.elementStack.pop();
      DiagramMetadataList list = (DiagramMetadataList)this.elementStack.pop();
      list.getDiagram().add(metadata);
      this.elementStack.push(list);
    }
  }
  
  /**
   * Text between tags is ignored; every value comes from attributes.
   */
  public void characters(char[] ch, int start, int length) {}
}
