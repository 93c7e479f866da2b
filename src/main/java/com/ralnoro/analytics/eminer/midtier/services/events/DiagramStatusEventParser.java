package com.ralnoro.analytics.eminer.midtier.services.events;

import com.ralnoro.analytics.eminer.midtier.api.SecureXMLParserFactory;
import com.ralnoro.analytics.eminer.midtier.api.exception.SecureXMLParserException;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This class extends the default handler of the SAX parser and is used to parse
 * node and diagram status events into DiagramStatusEvent objects.
 * 
 */
public class DiagramStatusEventParser extends DefaultHandler
{
    /**
     * Each instance keeps the result of a parse in a field. One parse must finish before the next
     * starts on the same instance.
     */
    public static final Logger log = Logger.getLogger(DiagramStatusEventParser.class);

    private XMLReader reader = null;

    private DiagramStatusEvent status = null;

    public DiagramStatusEventParser()
    {
		SAXParserFactory factory = null;
		try
		{
			factory = SecureXMLParserFactory.getSAXParserFactory();
		}
		catch (SecureXMLParserException e) 
		{
			log.error("Error while configuring Diagram Status Event Parser.");
		}
        try
        {
            // If the factory could not be obtained, this fails and is caught below. The reader
            // then stays null and parse cannot be used.
            SAXParser parser = factory.newSAXParser();
            reader = parser.getXMLReader();
            reader.setContentHandler(this);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Parse the string and return a DiagramStatusEvent object based on the
     * string.
     * 
     * @param xml
     *            String containing the xml to be parsed
     * @return DiagramStatusEvent object representing the state of the node or
     *         diagram, or null if the xml contains neither
     * @throws Exception
     *             Passes the exception through parsing
     */
    public DiagramStatusEvent parse(String xml) throws Exception
    {
        // Reset, so a document with neither NODE nor DIAGRAM returns null instead of the previous
        // result.
        this.status = null;
        reader.parse(new InputSource(new StringReader(xml)));
        return this.status;
    }

    /**
     * Start the parsing of the node
     */
    @Override
    public void startElement(String uri, String name, String qName, Attributes attributes)
    {
        // Element names match in any case, but attribute names must match exactly. A missing
        // attribute leaves that field null. If several NODE or DIAGRAM elements appear, the last
        // one wins.
        if (qName.equalsIgnoreCase("NODE"))
        {
            String nodeId = attributes.getValue("Id");
            String event = attributes.getValue("Event");
            String pid = attributes.getValue("Pid");
            String gridId = attributes.getValue("Gridid");
            status = new DiagramStatusEvent(nodeId, pid, gridId, event);
        }
        else if (qName.equalsIgnoreCase("DIAGRAM"))
        {
            String diagramId = attributes.getValue("Id");
            String event = attributes.getValue("Event");
            status = new DiagramStatusEvent(diagramId, event);
        }
    }
}
