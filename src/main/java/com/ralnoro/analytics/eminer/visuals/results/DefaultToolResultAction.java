package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.analytics.eminer.MiningWorkspace;

import javax.swing.JFrame;

/**
 *  Default tool result action with empty setup(String[]) and setViewer(JFrame).
 * 
 *
 */
public abstract class DefaultToolResultAction   implements ToolResultAction
{
     /**
     * Execute is call when a menu item has been selected by the user.
     * 
     * @param  ws Workspace that provides access to the workspace this executing in.
     * @param  nodeid  nodeid for the node that launched the results.    
     */
    public abstract void execute(MiningWorkspace ws, String nodeid);    
  
    /**
    * Setup the content of this class.  Allows information to be  
    * passed from the results to this action class.
    */
    public void setup(String[] props) {
      
    }
        
    /**
     * No-op by default; subclasses that need the hosting frame override this, and callers may pass
     * any frame without effect here.
     */
    public void setViewer(JFrame obj) {
    }

    /**
    * Gets the description for the tool result action.
    * 
    * @return String that should be used for the menu item.
    */
    public abstract String getDescription();
      
  
}
