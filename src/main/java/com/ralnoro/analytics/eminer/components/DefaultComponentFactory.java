package com.ralnoro.analytics.eminer.components;

import com.ralnoro.analytics.eminer.midtier.api.SecureXMLParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * <p>
 * Default component factory applies the XSLT script to the named *.xml files
 * in the components package and loads the icons of the resulting components.
 * 
 */
public class DefaultComponentFactory extends ComponentFactoryBase
{
   private String[] _components;

   /**
    * Constructs a default component factory for the given components
    * 
    * @param components
    *           array of component names to fetch
    */
   public DefaultComponentFactory(String components[])
   {
      if (components == null)
         throw new IllegalArgumentException("components cannot be null");
      // The array is copied, so later changes to the caller's array have no effect.
      _components = new String[components.length];
      System.arraycopy(components, 0, _components, 0, components.length);
   }

   /**
    * Gets the set of components this factory has been instructed to retrieve
    */
   public ComponentMap getComponents() throws ComponentFactoryException
   {
      try
      {
         Transformer transformer = getTransformer();

         // 1. Use JAXP to parse each component document with a validating builder

         DocumentBuilderFactory validatingFactory = SecureXMLParserFactory.getDocumentBuilderFactory();
         DocumentBuilder validatingBuilder = validatingFactory.newDocumentBuilder();
         // Warnings are thrown like errors, so any validation message rejects the document.
         validatingBuilder.setErrorHandler(new org.xml.sax.ErrorHandler()
         {

            public void error(SAXParseException exception) throws SAXException
            {
               throw exception;
            }

            public void fatalError(SAXParseException exception) throws SAXException
            {
               throw exception;
            }

            public void warning(SAXParseException exception) throws SAXException
            {
               throw exception;
            }

         });

         validatingBuilder.setEntityResolver(new com.ralnoro.analytics.eminer.components.ComponentEntityResolver());

         ArrayList documents = new ArrayList();

         for (int i = 0; i < _components.length; i++)
         {
            // Each name maps to a resource such as /com/ralnoro/analytics/eminer/components/Name.xml;
            // a missing resource raises an exception that ends the whole call.
            String xmlString = getClass().getResource("/com/ralnoro/analytics/eminer/components/" + _components[i] + ".xml")
                  .toExternalForm();

            Document document = validatingBuilder.parse(xmlString);

            // 2. Transform data as a DOMResult

            DOMResult mergedDoc = new DOMResult();
            Source source = new DOMSource(document);

            transformer.transform(source, mergedDoc);

            documents.add(mergedDoc.getNode());
         }

         // Duplicate names among the transformed documents are kept under the suffixed key, as in
         // ComponentMap.
         ComponentMap cmap = new ComponentMap((Node[]) documents.toArray(new Node[documents.size()]));

         Iterator iterator = cmap.iterator();

         while (iterator.hasNext())
         {
            ComponentInfo comp = (ComponentInfo) iterator.next();

            try
            {
               // An icon failure is logged and the component is still returned.
               loadIconsForComponent(comp);
            }
            catch (Throwable t)
            {
               error(t.getMessage());
            }
         }

         return cmap;

      }
      catch (Throwable t)
      {
         // Any parse, validation or transform failure is wrapped with only its message, and no
         // partial map is returned.
         throw new ComponentFactoryException(t.getMessage());
      }
   }

   private void loadIconsForComponent(ComponentInfo comp) throws IOException
   {
      String iconName = comp.getIcon();
      // Both icon sizes use the same file name from the gif16 and gif32 folders; a missing file
      // leaves the data null.
      comp.setSmallIconData( getBytesFromResource("/com/ralnoro/analytics/eminer/components/gif16/" + iconName) );
      comp.setLargeIconData( getBytesFromResource("/com/ralnoro/analytics/eminer/components/gif32/" + iconName) );
   }

   /**
    * Returns all of the bytes for the given resource. Useful for getting icons.
    * 
    * @param resource
    * @return the bytes, or null if the resource cannot be read
    */
   private byte[] getBytesFromResource(String resource)
   {
      try
      {
         InputStream is = DefaultComponentFactory.class.getResourceAsStream(resource);
         byte bytes[] = new byte[0];
         byte buf[] = new byte[2048];
         int len;

         // The buffer grows by a fresh copy for each 2048-byte chunk, so a 5000-byte icon is read
         // in three copies of 2048, 2048 and 904 bytes.
         while ((len = is.read(buf)) >= 0)
         {
            byte[] newBytes = new byte[bytes.length + len];

            if (bytes.length > 0)
               System.arraycopy(bytes, 0, newBytes, 0, bytes.length);

            if (len > 0)
               System.arraycopy(buf, 0, newBytes, bytes.length, len);

            bytes = newBytes;
         }

         is.close();

         return bytes;
      }
      catch (Throwable t)
      {
         // A missing resource makes is null; the resulting exception is caught here, and the
         // method returns null.
         return null;
      }
   }
}
