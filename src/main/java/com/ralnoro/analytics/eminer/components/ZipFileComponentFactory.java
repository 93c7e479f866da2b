package com.ralnoro.analytics.eminer.components;

import com.ralnoro.analytics.eminer.util.XML;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.transform.Transformer;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads component XML and GIF icons from a single zip archive.
 */
public class ZipFileComponentFactory extends ComponentFactoryBase
{
   private ZipFile _zipFile;

   /**
    * Construct a new factory that picks up component definitions from the
    * given zip file.
    */

   public ZipFileComponentFactory(ZipFile zipFile)
   {
      _zipFile = zipFile;
   }

   /**
    * Return a component map of the components this factory reads.
    */

   public ComponentMap getComponents() throws ComponentFactoryException
   {
      try
      {
         Enumeration entries = _zipFile.entries();
         Map images = new HashMap();
         ArrayList components = new ArrayList();

         while (entries.hasMoreElements())
         {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            // getSize can be -1 when the entry does not record its size.
            long size = entry.getSize();
            String name = entry.getName();

            if (entry.isDirectory())
               continue;

            InputStream zis = _zipFile.getInputStream(entry);

            if (name.endsWith(".gif"))
            {
               // The whole entry is read into a buffer sized from the entry header; a short stream
               // leaves the tail zeroed.
               byte buf[] = new byte[(int) size];
               int offset = 0;
               int numRead;
               while (offset < buf.length && (numRead = zis.read(buf, offset, buf.length - offset)) >= 0)
               {
                  offset += numRead;
               }
               images.put(name, buf);
            } else
            // Assume all other files are Components.XML files
            {
               try
               {
                  // Every entry that is not a directory or a ".gif" is parsed as XML, so any other
                  // file in the zip fails the whole load.
                  Document doc = XML.parse(zis);
                  Transformer transformer = getTransformer();
                  DOMResult mergedDoc = new DOMResult();

                  // Merge this component into base definition.
                  Element docNode = doc.getDocumentElement();
                  // The merged result is flagged as an extension and is what
                  // gets added to the list.
                  transformer.transform(new DOMSource(docNode), mergedDoc);
                  Element elem = ((Document) mergedDoc.getNode()).getDocumentElement();
                  elem.setAttribute("isExtension", "Y");

                  components.add(mergedDoc.getNode());
               }
               catch (Throwable t)
               {
            	   t.printStackTrace();
                  throw t;
               }
            } // else assume all other files are components.XML
            zis.close();
         } // for each zip entry

         Node[] nodes = (Node[]) components.toArray(new Node[components.size()]);
         ComponentMap cmap = new ComponentMap(nodes);

         // Now locate an icon, if any, for each component defined in this zip
         // file.
         Iterator iterator = cmap.iterator();

         while (iterator.hasNext())
         {
            ComponentInfo c = (ComponentInfo) iterator.next();
            String icon = c.getIcon();

            // A "gif32/" icon wins over one at the zip root with the same name.
            if (images.containsKey("gif32/" + icon))
               c.setLargeIconData((byte[]) images.get("gif32/" + icon));
            else if (images.containsKey(icon))
               c.setLargeIconData((byte[]) images.get(icon));

            // Small icons come only from "gif16/"; there is no fallback to the root.
            if (images.containsKey("gif16/" + icon))
            {
               c.setSmallIconData((byte[]) images.get("gif16/" + icon));
            }

         } // for each component

         return cmap;
      } catch (Throwable t)
      {
         // Any failure, including one bad entry, ends the whole load and keeps only the message.
         throw new ComponentFactoryException(t.getMessage());
      }
   }
}
