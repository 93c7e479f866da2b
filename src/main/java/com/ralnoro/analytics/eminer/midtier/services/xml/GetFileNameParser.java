/*
 * Reads a FILES list from XML into a list of NameValueKey entries, one per FILE element. The FILES
 * start pushes an empty list. Each FILE pops that list, appends an entry and pushes it back, so
 * parse can pop the finished list at the end.
 */
package com.ralnoro.analytics.eminer.midtier.services.xml;

import com.ralnoro.analytics.eminer.midtier.api.SecureXMLParserFactory;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValueKey;

import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class GetFileNameParser
  extends DefaultHandler
  implements Serializable
{
  private static final long serialVersionUID = 1730093389880125396L;
  private Stack<Object> elementStack = new Stack();
  
  public List<NameValueKey> parse(StringBuffer xml)
    throws Exception
  {
    return parse(xml.toString());
  }
  
  public List<NameValueKey> parse(String xml)
    throws Exception
  {
    SAXParserFactory factory = SecureXMLParserFactory.getSAXParserFactory();
    SAXParser parser = factory.newSAXParser();
    XMLReader reader = parser.getXMLReader();
    reader.setContentHandler(this);
    StringReader stringReader = new StringReader(xml);
    InputSource inputSource = new InputSource(stringReader);
    reader.parse(inputSource);
    
    // If several FILES elements appear, each starts a new list and only the last one is returned.
    // A document without FILES throws EmptyStackException here or at the first FILE.
    List<NameValueKey> files = (List)this.elementStack.pop();
    return files;
  }
  
  public void startElement(String uri, String name, String qName, Attributes attributes)
  {
    if (qName.equalsIgnoreCase("FILES"))
    {
      List<NameValueKey> files = new ArrayList();
      this.elementStack.push(files);
    }
    else if (qName.equalsIgnoreCase("FILE"))
    {
      NameValueKey nvk = new NameValueKey();
      
      String aname = attributes.getValue("Name");
      String key = attributes.getValue("Key");
      // The Exist attribute is stored as the entry's value. These attribute names are matched
      // case-sensitively.
      String exist = attributes.getValue("Exist");
      nvk.setName(aname);
      nvk.setKey(key);
      nvk.setValue(exist);
      
      List<NameValueKey> files = (List)this.elementStack.pop();
      files.add(nvk);
      this.elementStack.push(files);
    }
  }
}
