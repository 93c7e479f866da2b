/*
 * Collects the NAME and VALUE attributes of every PROPERTY element into a Properties object. All
 * three parse overloads funnel into the InputSource one. That method runs the SAX pass, logs and
 * rethrows any failure, and on success drains the stack into the result.
 */
package com.ralnoro.analytics.eminer.midtier.services.xml;

import com.ralnoro.analytics.eminer.midtier.api.SecureXMLParserFactory;
import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;

import java.io.InputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.util.List;
import java.util.Stack;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class ProjectPropertiesParser extends DefaultHandler implements Serializable {
    public static final Logger logger = Logger.getLogger(ProjectPropertiesParser.class);

    private static final long serialVersionUID = -4677784788654981898L;

    /**
     * Holds one pair per PROPERTY element in document order until createPropertiesObject drains
     * it.
     */
    private Stack<NameValuePair> elementStack = new Stack<NameValuePair>();

    private Properties createPropertiesObject() {
        Properties props = new Properties();
        List<NameValuePair> propList = props.getProperty();
        // List all the names/values into a single list again.
        while (!elementStack.isEmpty()) {
            // Popping reverses document order, so PROPERTY A then B yields the list [B, A];
            // draining also leaves the stack empty for the next parse.
            propList.add(elementStack.pop());
        }
        return props;
    }

    public Properties parse(final InputStream inputStream) throws Exception {

        // Now, lets parse the xml input stream:
        InputSource inputSource = new InputSource(inputStream);
        // From a byte stream the parser works out the character encoding itself.
        return parse(inputSource);
    }

    public Properties parse(final StringBuffer xml) throws Exception {
        InputSource inputSource = new InputSource(new StringReader(xml.toString()));
        return parse(inputSource);
    }

    public Properties parse(final InputSource inputSource) throws Exception {

        try {
            SAXParserFactory factory = SecureXMLParserFactory.getSAXParserFactory();

            SAXParser parser = factory.newSAXParser();
            XMLReader reader = parser.getXMLReader();
            // If we did not extend DefaultHandler , we would need to setup the
            // handlers on the parser.
            reader.setContentHandler(this);

            reader.parse(inputSource);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            // Rethrown unchanged after logging; the result is built only after a parse that
            // succeeded.
            throw e;
        }
        return createPropertiesObject();
    }

    public void startElement(String uri, String name, String qName, Attributes attributes) throws SAXException {
        if (qName.equalsIgnoreCase("PROPERTY")) {
            // An absent NAME or VALUE attribute gives null in the pair; element names match
            // ignoring case, but attribute names do not.
            String propName = attributes.getValue("NAME");
            String propValue = attributes.getValue("VALUE");
            NameValuePair element = new NameValuePair();
            element.setName(propName);
            element.setValue(propValue);
            elementStack.push(element);
        }
    }
}
