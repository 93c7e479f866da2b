/*
 * Reads a variable-editor response into one VariableEditorInfo. The _ROOT_ element creates it, and
 * DATATABLE, METADATATABLE and SUMMARYTABLE elements each pop it, store a table name and an
 * existence flag, and push it back. parse runs the SAX pass and pops the finished object, so
 * _ROOT_ must start before any table element.
 */
package com.ralnoro.analytics.eminer.midtier.services.xml;

import com.ralnoro.analytics.eminer.midtier.api.SecureXMLParserFactory;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.VariableEditorInfo;

import java.io.Serializable;
import java.io.StringReader;
import java.util.Stack;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class OpenVariableEditorResponseParser extends DefaultHandler implements Serializable {

    private static final long serialVersionUID = 5252575981080565344L;

    /**
     * Holds only the VariableEditorInfo; it is typed as Object, so every read casts it back.
     */
    private Stack<Object> elementStack = new Stack<Object>();

    public OpenVariableEditorResponseParser() {
        super();
    }

    public VariableEditorInfo parse(StringBuffer xml) throws Exception {

        SAXParserFactory factory = SecureXMLParserFactory.getSAXParserFactory();
        // DTD validation is switched off before the parser is built.
        factory.setValidating(false);

        SAXParser parser = factory.newSAXParser();
        XMLReader reader = parser.getXMLReader();
        // If we did not extend DefaultHandler , we would need to setup the
        // handlers on the parser.
        reader.setContentHandler(this);

        StringReader stringReader = new StringReader(xml.toString());
        InputSource inputSource = new InputSource(stringReader);

        reader.parse(inputSource);

        // VariableEditorInfo is left on the stack from the parsing of this xml
        VariableEditorInfo info = (VariableEditorInfo) elementStack.pop();
        // Returns the object made at _ROOT_; a document without _ROOT_ leaves the stack empty, and
        // the pop above throws EmptyStackException.
        return info;
    }

    /**
     * Element names are compared ignoring case, and unknown elements are ignored; a table element
     * seen before _ROOT_ pops an empty stack and throws EmptyStackException.
     */
    public void startElement(String uri, String name, String qName, Attributes attributes) {
        if (qName.equalsIgnoreCase("_ROOT_")) {
            VariableEditorInfo info = new VariableEditorInfo();
            elementStack.push(info);

        } else if (qName.equalsIgnoreCase("DATATABLE")) {
            String tableName = attributes.getValue("Name");

            String tableExistsStr = attributes.getValue("Exist");
            boolean tableExists = false;
            // Only the exact string Y counts as existing; a missing attribute, y or Yes all give
            // false.
            if (tableExistsStr != null && tableExistsStr.equals("Y")) {
                tableExists = true;
            }
            VariableEditorInfo info = (VariableEditorInfo) elementStack.pop();
            info.setTrainingTable(tableName);
            info.setTrainingTableExists(tableExists);

            elementStack.push(info);

        } else if (qName.equalsIgnoreCase("METADATATABLE")) {
            String tableName = attributes.getValue("Name");

            String tableExistsStr = attributes.getValue("Exist");
            boolean tableExists = false;
            if (tableExistsStr != null && tableExistsStr.equals("Y")) {
                tableExists = true;
            }
            VariableEditorInfo info = (VariableEditorInfo) elementStack.pop();
            info.setMetadataTable(tableName);
            info.setMetadataTableExists(tableExists);

            elementStack.push(info);

        } else if (qName.equalsIgnoreCase("SUMMARYTABLE")) {
            String tableName = attributes.getValue("Name");

            String tableExistsStr = attributes.getValue("Exist");
            boolean tableExists = false;
            if (tableExistsStr != null && tableExistsStr.equals("Y")) {
                tableExists = true;
            }
            // The summary table is always marked as not needing an update, whatever the XML
            // contains.
            boolean needUpdate = false;

            VariableEditorInfo info = (VariableEditorInfo) elementStack.pop();
            info.setSummaryTable(tableName);

            info.setSummaryTableExists(tableExists);
            info.setSummaryTableNeedUpdate(needUpdate);

            elementStack.push(info);

        }
    }

    /**
     * Same no-op as DefaultHandler, so element text is dropped and only attributes carry data.
     */
    public void characters(char[] ch, int start, int length) {
        // character content is not used
    }

}
