/*
 * Builds a MiningDataSourceInfoList from a response whose _ROOT_ element holds DATASOURCE
 * elements. _ROOT_ pushes the list. Each DATASOURCE becomes a MiningDataSourceInfo, with its Id
 * and Name copied from attributes and every attribute also recorded as a name-value property. The
 * entry is appended to the list, which parse pops and returns.
 */
package com.ralnoro.analytics.eminer.midtier.services.xml;

import com.ralnoro.analytics.eminer.midtier.api.SecureXMLParserFactory;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourceInfo;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourceInfoList;

import java.io.Serializable;
import java.io.StringReader;
import java.util.Stack;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class ProjectGetDataSourcesResponseParser extends DefaultHandler implements Serializable {

    private static final long serialVersionUID = 1L;

    private Stack<Object> elementStack = new Stack<Object>();

    public ProjectGetDataSourcesResponseParser() {
        super();
    }

    public MiningDataSourceInfoList parse(StringBuffer xml) throws Exception {

        SAXParserFactory factory = SecureXMLParserFactory.getSAXParserFactory();
        // DTD validation is off, so the document is only parsed, not checked against a DTD.
        factory.setValidating(false);

        SAXParser parser = factory.newSAXParser();
        XMLReader reader = parser.getXMLReader();
        // If we did not extend DefaultHandler , we would need to setup the
        // handlers on the parser.
        reader.setContentHandler(this);

        StringReader stringReader = new StringReader(xml.toString());
        InputSource inputSource = new InputSource(stringReader);

        reader.parse(inputSource);

        // A document with no _ROOT_ element leaves the stack empty, and pop throws
        // EmptyStackException.
        MiningDataSourceInfoList list = (MiningDataSourceInfoList) elementStack.pop();
        return list;
    }

    public void startElement(String uri, String name, String qName, Attributes attributes) {
        if (qName.equalsIgnoreCase("_ROOT_")) {
            MiningDataSourceInfoList list = new MiningDataSourceInfoList();
            elementStack.push(list);
        } else if (qName.equalsIgnoreCase("DATASOURCE")) {
            Properties dataSourceInfo = new Properties();
            MiningDataSourceInfo dataSource = new MiningDataSourceInfo();

            // Walks the attributes by index, so properties keep the parser's attribute order. For
            // Id="7" Name="Train" the entry gets id 7, name Train and properties [Id=7,
            // Name=Train].
            for (int i = 0; i < attributes.getLength(); i++) {
                String attrName = attributes.getQName(i);
                String attrValue = attributes.getValue(i);
                // Names are compared case-sensitively, so an attribute named ID is kept only as a
                // property, not as the id.
                if (attrName.equals("Id")) {
                    dataSource.setId(attrValue);
                } else if (attrName.equals("Name")) {
                    dataSource.setName(attrValue);
                }

                NameValuePair property = new NameValuePair();
                property.setName(attrName);
                property.setValue(attrValue);

                dataSourceInfo.getProperty().add(property);
            }
            dataSource.setPropertyList(dataSourceInfo);

            // The list is popped, extended and pushed back so it stays available for later
            // DATASOURCE elements and for parse.
            MiningDataSourceInfoList list = (MiningDataSourceInfoList) elementStack.pop();
            list.getMiningDataSourceInfo().add(dataSource);
            elementStack.push(list);

        }
    }

    public void endElement(String uri, String name, String qName) {
        // nothing to do at element end
    }

    public void characters(char[] ch, int start, int length) {
        // character content is not used
    }
}
