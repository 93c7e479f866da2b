package com.ralnoro.analytics.eminer.components;

import com.ralnoro.analytics.eminer.util.Logger;

import java.io.InputStream;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

public abstract class ComponentFactoryBase implements ComponentFactory
{
   private Logger _logger;
   
   /**
    * Upper bound shared by component factories for icon sizes; nothing in this class reads it.
    */
   protected static final int MAX_ICON_SIZE = 4000;

   public abstract ComponentMap getComponents() throws com.ralnoro.analytics.eminer.components.ComponentFactoryException;

   public void setLogger(Logger logger)
   {
      _logger = logger;
   }

   /**
    * All four log helpers drop the message silently until setLogger has been called.
    */
   protected void warn(String message)
   {
      if (_logger != null)
      {
         _logger.warn(message);
      }
   }

   protected void debug(String message)
   {
      if (_logger != null)
      {
         _logger.debug(message);
      }
   }

   protected void info(String message)
   {
      if (_logger != null)
      {
         _logger.info(message);
      }
   }

   protected void error(String message)
   {
      if (_logger != null)
      {
         _logger.error(message);
      }
   }

   /**
    * Helper method to get the XSLT transformer used by component factories to
    * merge information in the component information tree.
    * 
    * @returns Transformer built from common.xsl
    */
   protected Transformer getTransformer() throws ComponentFactoryException
   {
      Transformer transformer = null;

      // A new Transformer is built on every call, so callers may use the result without sharing it
      // between threads.
      try
      {
         // Open the master copy of common.xsl, which controls the way in which inheritance
         // is used to "merge" the MetaData for each component to view the map.

         InputStream is = getClass().getResourceAsStream("/com/ralnoro/analytics/eminer/components/common.xsl");
         StreamSource source = new StreamSource(is);

         transformer = javax.xml.transform.TransformerFactory.newInstance().newTransformer(source);
      }
      catch (Throwable t)
      {
         // Any failure, including a missing stylesheet resource, is logged and rethrown as a
         // factory exception naming common.xsl.
         error(t.getMessage());
         throw new ComponentFactoryException("common.xsl");
      }

      return transformer;
   }

}
