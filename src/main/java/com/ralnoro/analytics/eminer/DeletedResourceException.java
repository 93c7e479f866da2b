package com.ralnoro.analytics.eminer;

/**
Thrown when the Library Services cannot provide a resource promised by the session. This 
exception is thrown for resources on the client and the server.
 */
public class DeletedResourceException extends UnavailableResourceException {
	/**
	 * Kept explicitly so serialized instances stay compatible.
	 */
	static final long serialVersionUID = -8490496272294978686L;
	

   public DeletedResourceException() {
      // The message given is a resource key rather than readable text.
      super("exceptions.general.txt");
   }
   
   public DeletedResourceException(String msg) {
      super(msg);
   }
}
