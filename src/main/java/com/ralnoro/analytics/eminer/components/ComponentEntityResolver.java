package com.ralnoro.analytics.eminer.components;

import java.io.IOException;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * <p>
 * Resolves references to an off-line copy of the schema used for validation of
 * the Components.xml file. The public id of the DTD is fixed so we can exploit
 * the references to use a file in the classpath for validation.
 * </p>
 */
public class ComponentEntityResolver implements EntityResolver
{
   protected static final String DTD_RESOURCE = "/com/ralnoro/analytics/eminer/components/Components.dtd";

   protected static final String DTD_PUBLICID = "-//SAS//EnterpriseMiner DTD Components 1.3//EN";

   public final InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException
   {
      // Only this fixed public id is mapped to the classpath copy of the DTD, so validation does
      // not fetch it from the system id.
      if (DTD_PUBLICID.equals(publicId))
      {
         return new InputSource(URIComponentFactory.class.getResourceAsStream(DTD_RESOURCE));
      }
      else
      {
         // Returning null lets the parser fall back to its default resolution for every other
         // entity.
         return null;
      }
   }
}
