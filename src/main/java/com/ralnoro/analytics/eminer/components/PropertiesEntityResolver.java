package com.ralnoro.analytics.eminer.components;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Entity resolver for the DTD in ExtProperties.dtd.  The DTD is loaded from 
 * the JAR.
 */
public class PropertiesEntityResolver implements EntityResolver
{
   /** DTD resource. */
   protected static final String DTD_RESOURCE =
      "/com/ralnoro/analytics/eminer/components/ExtProperties.dtd";
   
   /** Public ID for the DTD. */
   protected static final String DTD_PUBLICID =      
      "-//SAS//EnterpriseMiner DTD Components 1.3//EN";
   
   /**
    * Constructs an entity resolver.
    */
   public PropertiesEntityResolver()
   {
      // Do nothing by default.
   }
   
   /**
    * Resolves the entity.
    *
    * @param publicId The public identifier.
    * @param systemId The system identifier.
    * @return Returns the input source, or null.
    *
    * @exception SAXException Thrown on error.
    */
   public final InputSource resolveEntity(
      String publicId, String systemId)
      throws SAXException, IOException
   {
      // check against public ID
      if (DTD_PUBLICID.equals(publicId)) {
         // get the resource using URIComponentFactory's classloader
         InputStream in = URIComponentFactory.class.getResourceAsStream(DTD_RESOURCE);
         // getResourceAsStream returns null when the resource is absent, and that null stream is
         // passed into the InputSource unchanged.
         return new InputSource(in);
      }

      // otherwise, return null to take default action
      return null;

   } // resolveEntity(String,String):InputSource

   
} // class PropertiesEntityResolver
