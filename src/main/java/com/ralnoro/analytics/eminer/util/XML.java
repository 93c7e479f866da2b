package com.ralnoro.analytics.eminer.util;

import com.ralnoro.analytics.eminer.exception.XMLParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * XML helpers shared by the client: parsing of XML text and streams into DOM documents,
 * attribute lookup, escaping of text for use in attribute values, and writing a document back
 * to text.
 */
public class XML
{
    private static Logger logger = Logger.getLogger(XML.class);

    private XML()
    {
    }

    /**
     * Parses XML text (not a file name or URI) into a document.
     *
     * @throws XMLParseException if xml is null or not well-formed
     */
    public static Document parse(String xml) throws XMLParseException
    {
        if (xml == null)
            throw new XMLParseException("no XML to parse");
        // The text is read as characters, so an encoding named in its XML declaration is not used
        // for decoding.
        return parse(new InputSource(new StringReader(xml)));
    }

    /**
     * Parses a stream into a document. The stream is read to the end of the document but not
     * closed, so a caller reading entries of a zip stream can go on to the next entry.
     *
     * @throws XMLParseException if the stream is null, cannot be read, or is not well-formed
     */
    public static Document parse(InputStream stream) throws XMLParseException
    {
        if (stream == null)
            throw new XMLParseException("no XML stream to parse");
        // The parser may close its input when it finishes; the no-op close keeps the caller's
        // stream, such as a zip stream, usable.
        InputStream unclosable = new FilterInputStream(stream) {
            public void close()
            {
            }
        };
        return parse(new InputSource(unclosable));
    }

    /**
     * Parses a file into a document; the file is closed again.
     *
     * @throws XMLParseException if the file is null, cannot be read, or is not well-formed
     */
    public static Document parse(File file) throws XMLParseException
    {
        if (file == null)
            throw new XMLParseException("no XML file to parse");
        InputStream stream = null;
        try
        {
            stream = new FileInputStream(file);
            InputSource source = new InputSource(stream);
            // The system ID lets errors name the file and lets relative references resolve against
            // the file's location.
            source.setSystemId(file.toURI().toString());
            return parse(source);
        }
        catch (IOException e)
        {
            throw new XMLParseException(e.getMessage(), e);
        }
        finally
        {
            if (stream != null)
            {
                try
                {
                    // The document is already built or an error already thrown, so a failure to
                    // close is only logged.
                    stream.close();
                }
                catch (IOException e)
                {
                    logger.debug("XML: cannot close " + file);
                }
            }
        }
    }

    private static Document parse(InputSource source) throws XMLParseException
    {
        try
        {
            // A new factory on each call, since a DocumentBuilderFactory is not required to be
            // thread-safe; concurrent callers share nothing.
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Element names keep any prefix as written, and getLocalName returns null on the nodes
            // built here.
            factory.setNamespaceAware(false);
            factory.setValidating(false);
            // The documents are the server's replies and the client's own resources; no
            // external DTD or entity is ever fetched for them.
            factory.setExpandEntityReferences(false);
            // Features the parser does not know are logged and skipped, so parsing still works
            // with that parser's defaults.
            setFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            setFeature(factory, "http://xml.org/sax/features/external-general-entities", false);
            setFeature(factory, "http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            // Replaces the default handler: warnings go to the debug log instead of standard
            // error, and recoverable errors stop the parse instead of being passed over.
            builder.setErrorHandler(new ErrorHandler() {
                public void warning(SAXParseException e)
                {
                    logger.debug("XML: " + e.getMessage());
                }

                public void error(SAXParseException e) throws SAXException
                {
                    throw e;
                }

                public void fatalError(SAXParseException e) throws SAXException
                {
                    throw e;
                }
            });
            return builder.parse(source);
        }
        catch (SAXException e)
        {
            throw new XMLParseException(e.getMessage(), e);
        }
        catch (IOException e)
        {
            throw new XMLParseException(e.getMessage(), e);
        }
        catch (ParserConfigurationException e)
        {
            throw new XMLParseException(e.getMessage(), e);
        }
    }

    private static void setFeature(DocumentBuilderFactory factory, String feature, boolean value)
    {
        try
        {
            // Throws ParserConfigurationException when this parser does not support the feature.
            factory.setFeature(feature, value);
        }
        catch (ParserConfigurationException e)
        {
            logger.debug("XML: parser does not support " + feature);
        }
    }

    /**
     * Returns the value of the named attribute, or null when the map is null or has no such
     * attribute.
     */
    public static String getAttribute(NamedNodeMap attributes, String name)
    {
        if (attributes == null || name == null)
            return null;
        // A null name also gives null rather than a lookup.
        Node node = attributes.getNamedItem(name);
        return node == null ? null : node.getNodeValue();
    }

    /**
     * Escapes text for use inside an XML attribute value or element text: the characters
     * &amp; &lt; &gt; &quot; and &apos; become entity references. Null gives an empty string.
     */
    public static String normalize(String s)
    {
        if (s == null)
            return "";
        // Room for a few escapes before the buffer has to grow.
        StringBuffer buf = new StringBuffer(s.length() + 16);
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '&':
                    buf.append("&amp;");
                    break;
                case '<':
                    buf.append("&lt;");
                    break;
                case '>':
                    buf.append("&gt;");
                    break;
                case '"':
                    buf.append("&quot;");
                    break;
                case '\'':
                    buf.append("&apos;");
                    break;
                // Newline, carriage return and tab become character references because a parser
                // reading an attribute value turns them into spaces; escaped, they survive.
                // Example: "a<b" plus a newline gives "a&lt;b&#10;". Other characters pass
                // unchanged.
                case '\n':
                    buf.append("&#10;");
                    break;
                case '\r':
                    buf.append("&#13;");
                    break;
                case '\t':
                    buf.append("&#9;");
                    break;
                default:
                    buf.append(c);
            }
        }
        return buf.toString();
    }

    /**
     * Writes a document (or any node) out as XML text; the text is also logged at debug level.
     * Returns null if the node cannot be written.
     */
    public static String xmlToStr(Node node)
    {
        if (node == null)
            return null;
        try
        {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // No declaration, so the text can be embedded in a larger document or message.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(node), new StreamResult(writer));
            String text = writer.toString();
            if (logger.isDebugEnabled())
                logger.debug(text);
            return text;
        }
        catch (Exception e)
        {
            logger.error("XML:xmlToStr " + e.getMessage());
            return null;
        }
    }
}
