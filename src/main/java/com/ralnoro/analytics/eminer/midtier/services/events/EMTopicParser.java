/*
 * Parses a diagram status XML message into a DiagramStatusInfo using a stack of partly built
 * objects. A STATUS element pushes the info object, and each RUNNING, COMPLETED, FAILED or
 * CANCELLED element pushes a list that its NODE children fill; the end of that element pops the
 * list and stores it on the info below it. A NODE or DIAGRAM element outside such a list sets the
 * info's statusEvent instead. parse starts a fresh stack for each call and returns whatever is
 * left on top, which must be the info object.
 */
package com.ralnoro.analytics.eminer.midtier.services.events;

import com.ralnoro.analytics.eminer.midtier.api.SecureXMLParserFactory;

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

/**
 * This class extends the default handler of the SAX parser and is used to parse
 * a diagram status message, including its lists of running, completed, failed
 * and cancelled nodes, into a DiagramStatusInfo object.
 * 
 */
public class EMTopicParser extends DefaultHandler
{
    private XMLReader reader = null;

    /**
     * Holds the DiagramStatusInfo with any open node list above it; recreated by every parse call.
     */
    private Stack<Object> element = null;

    public EMTopicParser()
    {
        try
        {
    		SAXParserFactory factory = SecureXMLParserFactory.getSAXParserFactory();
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
     * Parse the string and return a DiagramStatusInfo object based on the
     * string.
     * 
     * @param xml
     *            String containing the xml to be parsed
     * @return DiagramStatusInfo object holding the diagram status and the
     *         node lists found in the xml
     * @throws Exception
     *             Passes the exception through parsing
     */
    public DiagramStatusInfo parse(String xml) throws Exception
    {
        this.element = new Stack<Object>();
        reader.parse(new InputSource(new StringReader(xml)));
        // Requires that the message had a STATUS element and that every list element was closed;
        // otherwise the pop or the cast fails with a runtime exception out of parse.
        DiagramStatusInfo info = (DiagramStatusInfo) element.pop();
        return info;
    }

    /**
     * Start the parsing of the node
     */
    @SuppressWarnings("unchecked")
    @Override
    public void startElement(String uri, String name, String qName, Attributes attributes)
    {
        // Element names match regardless of case, but attribute names such as RUNKEY must match
        // exactly; a missing attribute replaces the empty-string default with null.
        if (qName.equalsIgnoreCase("STATUS"))
        {
            DiagramStatusInfo info = new DiagramStatusInfo();
            info.runKey = attributes.getValue("RUNKEY");
            info.lastStatus = attributes.getValue("LASTSTATUS");
            info.status = attributes.getValue("STATUS");
            element.push(info);
        }
        else if (qName.equalsIgnoreCase("NODE"))
        {
            // A NODE must come after STATUS, because pop on an empty Stack throws.
            Object top = this.element.pop();
            if (top instanceof List<?>)
            {
                // Inside a list element only the Id attribute is kept, and a repeated Id is added
                // again.
                List<String> list = (List<String>) top;
                list.add(attributes.getValue("Id"));
                this.element.push(list);
            }
            else if (top instanceof DiagramStatusInfo)
            {
                DiagramStatusInfo info = (DiagramStatusInfo) top;
                // Outside a list, the NODE attributes build a node event in the constructor's
                // order of id, pid, grid ID and status; a later NODE or DIAGRAM at this level
                // overwrites it.
                info.statusEvent = new DiagramStatusEvent(attributes.getValue("Id"), attributes.getValue("Pid"), attributes.getValue("Gridid"), attributes
                    .getValue("Event"));
                this.element.push(info);
            }
        }
        else if (qName.equalsIgnoreCase("DIAGRAM"))
        {
            DiagramStatusInfo info = (DiagramStatusInfo) element.pop();
            // The diagram event gets an empty string as its ID; only the Event attribute is read
            // here.
            info.statusEvent = new DiagramStatusEvent("", attributes.getValue("Event"));
            this.element.push(info);
        }
        else if (qName.equalsIgnoreCase("RUNNING") || qName.equalsIgnoreCase("COMPLETED") || qName.equalsIgnoreCase("FAILED") || qName.equalsIgnoreCase("CANCELLED"))
        {
            // Each list element starts an empty list on top of the stack for its NODE children.
            element.push(new ArrayList<String>());
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void endElement(String uri, String name, String qName)
    {
        // An empty list is dropped, so the matching field stays null rather than holding an empty
        // list. Example: a RUNNING element with NODE Id A and NODE Id B, followed by an empty
        // FAILED element, gives runningNodes [A, B] and leaves failedNodes null.
        if (qName.equalsIgnoreCase("RUNNING"))
        {
            List<String> list = (List<String>) element.pop();
            if (list.size() > 0)
            {
                DiagramStatusInfo info = (DiagramStatusInfo) this.element.pop();
                info.runningNodes = list;
                this.element.push(info);
            }
        }
        else if (qName.equalsIgnoreCase("COMPLETED"))
        {
            // Same handling as RUNNING, storing into completedNodes; a second non-empty COMPLETED
            // element replaces the first list.
            List<String> list = (List<String>) element.pop();
            if (list.size() > 0)
            {
                DiagramStatusInfo info = (DiagramStatusInfo) this.element.pop();
                info.completedNodes = list;
                this.element.push(info);
            }
        }
        else if (qName.equalsIgnoreCase("FAILED"))
        {
            // Same handling as RUNNING, storing into failedNodes.
            List<String> list = (List<String>) element.pop();
            if (list.size() > 0)
            {
                DiagramStatusInfo info = (DiagramStatusInfo) this.element.pop();
                info.failedNodes = list;
                this.element.push(info);
            }
        }
        else if (qName.equalsIgnoreCase("CANCELLED"))
        {
            // Same handling as RUNNING, storing into cancelledNodes.
            List<String> list = (List<String>) element.pop();
            if (list.size() > 0)
            {
                DiagramStatusInfo info = (DiagramStatusInfo) this.element.pop();
                info.cancelledNodes = list;
                this.element.push(info);
            }
        }
    }
}
