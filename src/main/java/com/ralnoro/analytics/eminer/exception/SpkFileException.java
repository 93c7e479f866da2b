/*
 * Exception built from either a wrapped exception or a message, both passed straight to
 * ApplicationException.
 */
package com.ralnoro.analytics.eminer.exception;

public class SpkFileException extends ApplicationException
{
   static final long serialVersionUID = 1;
   
   public SpkFileException(Exception e)
   {
      super(e);
   }
   
   public SpkFileException(String message)
   {
      super(message);
   }

}
