/*
 * Turns a VARIABLES document into a VariableAttributes list, with one VariableAttribute per
 * VARIABLE element holding its Name, Type and Length attributes as read. The VARIABLES start
 * pushes the list, and each VARIABLE pops it, appends and pushes it back. parse pops the list once
 * the SAX pass ends, and main runs this on a bundled sample file.
 */
package com.ralnoro.analytics.eminer.midtier.services.xml;

import com.ralnoro.analytics.eminer.midtier.api.SecureXMLParserFactory;
import com.ralnoro.analytics.eminer.midtier.client.common.VariableAttribute;
import com.ralnoro.analytics.eminer.midtier.client.common.VariableAttributes;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.StringReader;
import java.util.Stack;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class VariableAttributeParser extends DefaultHandler implements Serializable {
    public static final Logger logger = Logger.getLogger(VariableAttributeParser.class);

    private static final long serialVersionUID = -4061181429256094330L;

    private Stack<Object> elementStack = new Stack<Object>();

    public VariableAttributeParser() {
        super();
    }

    public static void main(String argv[]) {
        StringBuffer buf = new StringBuffer();
        try {
            VariableAttributeParser parser = new VariableAttributeParser();
            // The sample is looked up next to this class in its package; if it is missing, the
            // null stream makes the reader constructor throw, and the catch below prints that.
            BufferedReader in = new BufferedReader(new InputStreamReader(parser.getClass().getResourceAsStream("variableAttributeExample.xml")));
            String inString;
            while ((inString = in.readLine()) != null) {
                // readLine strips line endings, so the lines are joined with no separator between
                // them.
                buf.append(inString);
            }
            in.close();

            VariableAttributes vAttes = parser.parse(buf);

            // Each attribute is logged only when debug logging is enabled for this class's logger.
            if (logger.isDebugEnabled()) {
                for (VariableAttribute vatte : vAttes.getVariableAttribute()) {
                    logger.debug("Varibale attribute name : " + vatte.getName() + " type : " + vatte.getType() + " length : " + vatte.getLength());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public VariableAttributes parse(StringBuffer xml) throws Exception {
        // Delegates with a String copy of the buffer's current contents.
        return parse(xml.toString());
    }

    public VariableAttributes parse(String xml) throws Exception {

        SAXParserFactory factory = SecureXMLParserFactory.getSAXParserFactory();

        SAXParser parser = factory.newSAXParser();
        XMLReader reader = parser.getXMLReader();
        // If we did not extend DefaultHandler , we would need to setup the
        // handlers on the parser.
        reader.setContentHandler(this);

        StringReader stringReader = new StringReader(xml);
        InputSource inputSource = new InputSource(stringReader);

        reader.parse(inputSource);

        // VariableAttributes is left on the stack from the parsing of this xml
        VariableAttributes attes = (VariableAttributes) elementStack.pop();
        // Returns the list made at VARIABLES; without that element the stack is empty, and the pop
        // above throws EmptyStackException.
        return attes;
    }

    public void startElement(String uri, String name, String qName, Attributes attributes) {
        if (qName.equalsIgnoreCase("VARIABLES")) {
            VariableAttributes vattes = new VariableAttributes();
            elementStack.push(vattes);
        } else if (qName.equalsIgnoreCase("VARIABLE")) {
            VariableAttribute vatte = new VariableAttribute();
            String aname = attributes.getValue("Name");
            String type = attributes.getValue("Type");
            String length = attributes.getValue("Length");
            vatte.setName(aname);
            vatte.setType(type);
            // Length is passed on as the attribute string, without being parsed as a number.
            vatte.setLength(length);

            // A VARIABLE seen before VARIABLES finds the stack empty and throws
            // EmptyStackException.
            VariableAttributes vAttes = (VariableAttributes) elementStack.pop();
            vAttes.getVariableAttribute().add(vatte);
            elementStack.push(vAttes);
        }
    }
}
