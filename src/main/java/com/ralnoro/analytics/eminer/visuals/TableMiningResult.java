package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningResults;

/**
 * A <code>TableMiningResult</code> is simply a <code>MiningResult</code> and a source. The source is the name
 * from which the results came. This is *not* necessarily the name of the server.
 */
class TableMiningResult
{
   // default this to true
   private boolean isFromProject = true;
   private MiningResults result;
   private String source;

   /**
    * Initialize a <code>TableMiningResult</code> from the specified result and its source name.
    * @param source The source of the mining results. In practice this is the table name
    * @param result The actual results
    * @param fromProject Whether this is part of loading an effort (true) or running a new analysis (false)
    */
   public TableMiningResult(String source, MiningResults result, boolean fromProject)
   {
      // Both references are stored as given, with no copy or null check.
      this.source = source;
      this.result = result;
      // Always set here, so the initializer's true is never seen through this constructor.
      isFromProject = fromProject;
   }

   /**
    * Get the actual result
    * @return The <code>MiningResults</code> object
    */
   MiningResults getMiningResults()
   {
      return result;
   }

   /**
    * Get the source of the mining results. This will usually be the table name.
    * @return The source of the results
    */
   String getSource()
   {
      return source;
   }

   /**
    * Returns whether or not the mining result is from a project or is associated with a transient artifact.
    * @return True if from project (during load), or false otherwise.
    */
   boolean isFromProject()
   {
      return isFromProject;
   }
}
