/*
 * Builds loggers for a named context by handing each request to a new Log4JFactory, holding no
 * state of its own.
 */
package com.ralnoro.util.log.fs;

import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.util.log.CommonLoggerInterface;
import com.ralnoro.util.log.LoggerFactoryInterface;
import com.ralnoro.util.log.log4j.Log4JFactory;

/**
 * ServicesLogFactory is a factory that creates Log4J based loggers.
 */
public final class ServicesLogFactory
   implements LoggerFactoryInterface
{

   public ServicesLogFactory(){}

   /**
    *
    * @param sessionContext ignored
    * @deprecated
    */
   @Deprecated
   public ServicesLogFactory( SessionContextInterface sessionContext ){}

   /**
    * The context string goes unchanged to the Log4J factory, which decides the logger returned.
    */
   public CommonLoggerInterface makeNewLoggerInstance(String context) {
      Log4JFactory lf = new Log4JFactory();
      CommonLoggerInterface logInstance = lf.makeNewLoggerInstance(context);

      return (logInstance);
   }
}
