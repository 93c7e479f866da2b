/*
 * Checked exception for a failed deletion of mining results, built with no detail, with a message,
 * or from another exception's message.
 */
package com.ralnoro.analytics.eminer;

public class MiningResultsDeleteException extends Exception {

   static final long serialVersionUID = 1844298944431176950L;

   public MiningResultsDeleteException() {
      super();
   }

   public MiningResultsDeleteException(Exception e) {
      this(e.getMessage());
   }

   public MiningResultsDeleteException(String msg) {
      super(msg);
   }
}
