/*
 * Reads one attribute value out of an XML document. The SAX callbacks push the TREEDS attribute of
 * each _ROOT_ element onto a stack. Once the whole document has been read, parse pops and returns
 * the value pushed last.
 */
package com.ralnoro.analytics.eminer.midtier.services.xml;

import com.ralnoro.analytics.eminer.midtier.api.SecureXMLParserFactory;

import java.io.Serializable;
import java.io.StringReader;
import java.util.Stack;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class DecisionTreeLaunchNewTreeParser
  extends DefaultHandler
  implements Serializable
{
  private static final long serialVersionUID = 2928851952549372782L;
  /**
   * Filled by startElement and emptied by parse. A document with no _ROOT_ element leaves it
   * empty, so the pop in parse throws EmptyStackException.
   */
  private Stack<String> elementStack = new Stack();
  
  public String parse(StringBuffer xml)
    throws Exception
  {
    SAXParserFactory factory = SecureXMLParserFactory.getSAXParserFactory();
    SAXParser parser = factory.newSAXParser();
    XMLReader reader = parser.getXMLReader();
    reader.setContentHandler(this);
    StringReader stringReader = new StringReader(xml.toString());
    InputSource inputSource = new InputSource(stringReader);
    reader.parse(inputSource);
    String datasetName = this.elementStack.pop();
    return datasetName;
  }
  
  public void startElement(String uri, String name, String qName, Attributes attributes)
  {
    // The match ignores case, so _root_ also counts. A missing TREEDS attribute pushes null, which
    // parse then returns.
    if (qName.equalsIgnoreCase("_ROOT_"))
    {
      String treeds = attributes.getValue("TREEDS");
      this.elementStack.push(treeds);
    }
  }
  
  public void endElement(String uri, String name, String qName) {}
}
