/*
 * Loads component definitions from the XML files of one directory, skipping Components.xml and
 * Extensions.xml, and remembers which file each component came from. Construction cuts the given
 * path at its first "extProperties" to find a configuration directory, and points the small and
 * large icon lookups at its gif16/ and gif32/ subdirectories. getComponents checks that the
 * directory exists, filters its files and has readExtPropertiesFiles parse each one into a DOM
 * document. It then wraps all parsed documents in a ComponentMap. A file that fails to parse is
 * reported through error and left out, while the other files still load.
 */
package com.ralnoro.analytics.eminer.components;

import com.ralnoro.analytics.eminer.midtier.api.SecureXMLParserFactory;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class URIExtPropertiesFactory extends ComponentFactoryBase
{
   /**
    * One-entry search path set by setIconPath; each entry must end with "/" because icon names are
    * appended to it directly.
    */
   private String extSmallIconSearchPath[];

   private String extLargeIconSearchPath[];

   private String _extPropertiesPath;

   /**
    * Directory scanned by getComponents; its existence is only checked when components are
    * requested, not at construction.
    */
   private java.io.File _extPropertiesDirectory;

   /**
    * Excluded by the file filter in getComponents, as is COMPONENTS_FILE.
    */
   private static final String EXTENSIONS_FILE = "Extensions.xml";

   private static final String COMPONENTS_FILE = "Components.xml";

   /**
    * Maps component names to the files they were read from.
    */

   private Map _filesByComponent = new HashMap(40);

   public URIExtPropertiesFactory(URI extPropertiesLocation)
   {
      // Only the decoded path part of the URI is kept, so its scheme and host play no part in
      // locating files.
      _extPropertiesPath = extPropertiesLocation.getPath();
      _extPropertiesDirectory = new File(_extPropertiesPath);
      setIconPath();
   }

   public URIExtPropertiesFactory(String extPropertiesLocation)
   {
		System.out
				.println(">>>>>>>>>>>>> URI EXT SUBGROUP PROPERTIES FACTORY !!!!!!!!!!! <<<<<<<<<<<<<");
		System.out
				.println(">>>>>>>>>>>>> URI EXT SUBGROUP PROPERTIES FACTORY  Path:"
						+ extPropertiesLocation + " <<<<<<<<<<<<<");

      _extPropertiesPath = extPropertiesLocation;
      _extPropertiesDirectory = new File(_extPropertiesPath);
      setIconPath();
   }

   private void setIconPath()
   {
      String extSmallIconsDirectoryName;
      String extLargeIconsDirectoryName;
      String confDirectory;

      // The path must contain "extProperties", or indexOf gives -1 and substring throws
      // StringIndexOutOfBoundsException. For example, "/opt/app/conf/extProperties/" gives
      // confDirectory "/opt/app/conf/", small icons in "/opt/app/conf/gif16/" and large icons in
      // "/opt/app/conf/gif32/".
      confDirectory = _extPropertiesPath.substring(0,_extPropertiesPath.indexOf("extProperties"));
      System.out.println("confDirectory : in URIExtPropertiesFactory : " + confDirectory);
      extSmallIconsDirectoryName = confDirectory + "gif16/";
      extLargeIconsDirectoryName = confDirectory + "gif32/";
      extSmallIconSearchPath = new String[]
      { extSmallIconsDirectoryName };
      extLargeIconSearchPath = new String[]
      { extLargeIconsDirectoryName };
   }

   /**
    * Get an array of component map containing definitions of components found.
    */

   public ComponentMap getComponents() throws ComponentFactoryException
   {
      /*
       * This file filter prevents "Extensions.xml" & "Components.xml" from being
       * processed as part of this task. We want to process all of the other XML
       * files though.
       */
      FileFilter xmlFileFilter = new FileFilter()
      {

         // Names are compared case-sensitively, so a file named "a.XML" is skipped and
         // "components.xml" is processed.
         public boolean accept(java.io.File f)
         {
            String filename = f.getName();

            if (filename.equals(COMPONENTS_FILE))
            {
               return false;
            }
            if (filename.equals(EXTENSIONS_FILE))
            {
               return false;
            }

            return filename.endsWith(".xml");
         }
      };

      // First, process all of the Subgroup properties components.
      if (!_extPropertiesDirectory.exists())
      {
         throw new ComponentFactoryException("Subgroup properties components directory "
               + _extPropertiesDirectory + " does not exist");
      }

      // Files come back in the order listFiles returns them, which is not sorted.
      File[] extPropComponents = _extPropertiesDirectory.listFiles(xmlFileFilter);

      ArrayList documents = new ArrayList();
      readExtPropertiesFiles(extPropComponents, documents);
      
      // The map is built only from documents that parsed; if none did, it is built from an empty
      // array.
      ComponentMap cmap = new ComponentMap((Node[]) documents.toArray(new Node[documents.size()]));
      
      return cmap;
   }

   /**
    * Processes the given component files into their component objects. The
    * components found are added to the internal component map.
    */

   private void readExtPropertiesFiles(File[] components, ArrayList documents)
   {
      try
      {
         DocumentBuilderFactory validatingFactory = SecureXMLParserFactory.getDocumentBuilderFactory();       
         DocumentBuilder validatingBuilder = validatingFactory.newDocumentBuilder();
         // Warnings are rethrown as well as errors, so any parser complaint aborts that file and
         // the outer catch drops it.
         validatingBuilder.setErrorHandler(new ErrorHandler()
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
         validatingBuilder.setEntityResolver(new PropertiesEntityResolver());

         for (int i = 0; i < components.length; i++)
         {
            File componentFile = components[i];
            Document compDoc = null;

            debug("Reading Subgroup properties components file " + componentFile + "...");

            try
            {
               try
               {
                  // The document is added to the list before its name is read, so it stays in the
                  // list even if the name lookup or map update fails.
                  compDoc = validatingBuilder.parse(componentFile);
                  documents.add(compDoc);
                  Element elem = compDoc.getDocumentElement();
                  String name = elem.getAttribute("name");
                  // Keyed by the root element's name attribute; a later file with the same name
                  // replaces the earlier file here, though both documents stay in the list.
                  _filesByComponent.put(name, componentFile);
               } catch (Throwable t)
               {
                  throw t;
               }
            } catch (Throwable t)
            {
               t.printStackTrace();
               // The file path and the exception message fill the resource-bundle pattern; the
               // loop then goes on to the next file.
               String errmsg = MessageFormat.format(RB.getString("messages.component.loaded.err.fmt.txt"),
                     new String[]
                     { componentFile.getPath(), t.getMessage() });
               error(errmsg);
            }

         } // for
      } catch (ParserConfigurationException e)
      {
         // Reached when no builder could be made, so no file is read and the caller gets an empty
         // component map.
         error(e.getMessage());
      }
   }

   /**
    * Size code 1 selects the small icon and 2 the large one; either icon is limited to 4000 bytes,
    * and a missing icon file gives null data.
    */
   private void loadIconsForComponent(ComponentInfo comp)
         throws IOException {
        comp.setSmallIconData(getBytes(getImageFileForComponent(comp, 1),
              4000));
        comp.setLargeIconData(getBytes(getImageFileForComponent(comp, 2),
              4000));
     }

   // Size 1 looks in the small icon path, any other size in the large icon path.
   public File getImageFileForComponent(ComponentInfo c, int size) {
      if (size == 1)
         return getImageFileForComponent(c, extSmallIconSearchPath);
      else
         return getImageFileForComponent(c, extLargeIconSearchPath);
   }

   /**
    * Directories are tried in order and the first existing file wins; null means the icon is in
    * none of them.
    */
   private File getImageFileForComponent(ComponentInfo c, String[] path) {
      String iconName = c.getIcon();

      for (int i = 0; i < path.length; i++) {
         File f = new File(path[i] + iconName);
         if (f.exists())
            return f;

      }
      return null;
   }

   /**
    * A null file yields null, so components without an icon file get no icon data rather than an
    * exception.
    */
   private static byte[] getBytes(File file, int cutoff) throws IOException {
      if (file == null)
         return null;

      InputStream is = new FileInputStream(file);

      // Get the size of the file
      long length = file.length();

      // For example, a 4500-byte icon with a cutoff of 4000 throws here; since length is at most
      // the cutoff, the int cast below cannot overflow.
      if (length > cutoff)
      {
         String msg = MessageFormat.format(RB.getString("errors.icons.toobig.fmt.txt"), new String[]
               { file.getPath(), Integer.toString(cutoff) });
         throw new IOException(msg);
      }

      // Create the byte array to hold the data
      byte[] bytes = new byte[(int) length];

      // Read in the entire icon file as a single array of data
      int offset = 0;
      int numRead = 0;
      // read may return fewer bytes than asked, so the loop keeps reading until the array is full
      // or read returns -1 at end of file.
      while ((offset < bytes.length) && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0)
      {
         offset += numRead;
      }

      // Make sure we got the whole thing
      if (offset < bytes.length)
      {
         String msg = MessageFormat.format(RB.getString("errors.icons.couldnotread.fmt.txt"),
               new String[]
               { file.getPath() });
         throw new IOException(msg);
      }

      is.close();

      return bytes;
   }

   /**
    * Returns null for an unknown name, and for any name before getComponents has read the files.
    */
   public File getFileForComponent(String name)
   {
      return (File) _filesByComponent.get(name);
   }

   /**
    * Copies in 1024-byte chunks and overwrites any existing output file.
    */
   private void copyFile(File in, File out) throws IOException {
     FileInputStream fis = new FileInputStream(in);
     FileOutputStream fos = new FileOutputStream(out);
     byte[] buf = new byte[1024];
     int i = 0;
     while ((i = fis.read(buf)) != -1) {
         fos.write(buf, 0, i);
     }
     fis.close();
     fos.close();
  }
}
