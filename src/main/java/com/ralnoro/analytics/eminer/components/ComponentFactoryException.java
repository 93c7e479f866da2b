package com.ralnoro.analytics.eminer.components;

import com.ralnoro.analytics.eminer.exception.ApplicationException;

/**
 * Excepton type for throwing exceptions related to component factories
 */
public class ComponentFactoryException extends ApplicationException
{
   /**
    * Thrown by component factories when the stylesheet cannot be loaded or a component document
    * fails to parse, validate or transform.
    */
   public ComponentFactoryException()
   {
   }

   public ComponentFactoryException(String msg)
   {
      super(msg);
   }

}
