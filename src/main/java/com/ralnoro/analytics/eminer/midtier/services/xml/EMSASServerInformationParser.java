/*
 * Collects server information from XML into one SASServerInformation object, held as a flat list
 * of NameValueKey entries. The _ROOT_ element creates the object and copies each of its attributes
 * in. Each later PRODUCT element adds one more entry to that same object. The object stays alone
 * on the stack for parse to return.
 */
package com.ralnoro.analytics.eminer.midtier.services.xml;

import com.ralnoro.analytics.eminer.midtier.api.SecureXMLParserFactory;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValueKey;
import com.ralnoro.analytics.eminer.midtier.client.common.SASServerInformation;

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

public class EMSASServerInformationParser
  extends DefaultHandler
  implements Serializable
{
  private static final long serialVersionUID = -3322133638637101930L;
  private Stack<SASServerInformation> elementStack = new Stack();
  
  public SASServerInformation parse(StringBuffer xml)
    throws Exception
  {
    SAXParserFactory factory = SecureXMLParserFactory.getSAXParserFactory();
    SAXParser parser = factory.newSAXParser();
    XMLReader reader = parser.getXMLReader();
    reader.setContentHandler(this);
    StringReader stringReader = new StringReader(xml.toString());
    InputSource inputSource = new InputSource(stringReader);
    reader.parse(inputSource);
    
    SASServerInformation serverInfo = this.elementStack.pop();
    return serverInfo;
  }
  
  public void startElement(String uri, String name, String qName, Attributes attributes)
  {
    if (qName.equalsIgnoreCase("_ROOT_"))
    {
      SASServerInformation serverInfo = new SASServerInformation();
      // Root attributes get an empty-string key, which sets them apart from product entries, whose
      // key is the status.
      List<NameValueKey> nvkList = serverInfo.getServerInformation();
      int length = attributes.getLength();
      for (int i = 0; i < length; i++)
      {
        String localqname = attributes.getQName(i);
        String localvalue = attributes.getValue(i);
        nvkList.add(getNameValueKey(localqname, localvalue, ""));
      }
      this.elementStack.push(serverInfo);
    }
    else if (!qName.equalsIgnoreCase("PRODNUM_STATUS"))
    {
      if (qName.equalsIgnoreCase("PRODUCT"))
      {
        String prodnum = attributes.getValue("PRODNUM");
        String status = attributes.getValue("STATUS");
        // For example, <PRODUCT PRODNUM="12" STATUS="A"/> adds the entry name PRODNUM, value 12,
        // key A. A PRODUCT before _ROOT_ makes pop throw EmptyStackException.
        NameValueKey nvk = getNameValueKey("PRODNUM", prodnum, status);
        SASServerInformation serverInfo = this.elementStack.pop();
        serverInfo.getServerInformation().add(nvk);
        this.elementStack.push(serverInfo);
      }
    }
  }
  
  public void endElement(String uri, String name, String qName) {}
  
  /**
   * Builds one entry from its three parts, for both the root-attribute and product cases.
   */
  private NameValueKey getNameValueKey(String name, String value, String key)
  {
    NameValueKey nvk = new NameValueKey();
    nvk.setName(name);nvk.setValue(value);nvk.setKey(key);
    return nvk;
  }
}
