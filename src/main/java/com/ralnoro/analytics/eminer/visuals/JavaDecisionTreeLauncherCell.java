/*
 * Opens the interactive decision tree viewer for the selected diagram node from a dialog-cell
 * editor, and saves and closes it when its window closes. showDialog gets the workspace and asks
 * the user to confirm, then either raises an existing viewer or runs openTree in a Process handed
 * to ProcessRunner. openTree builds a DecisionTreePath from the project path and node id, asks the
 * factory for the tree model data set, creates the viewer frame and attaches a window listener.
 * When that window closes, closeInteractiveTree disposes the frame and, if the model changed,
 * sends a save request through the close macro. The main window stays disabled while the viewer is
 * loading or in use.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.dtree.DTreeModelFactory;
import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.server.ArborIomDTreeModelFactory;
import com.ralnoro.analytics.eminer.MiningServerException;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.controls.CustomControl;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.impl.SASLogModel;
import com.ralnoro.analytics.eminer.midtier.client.DecisionTreeExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.exception.DecisionTreeException;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.DecisionTreePath;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.codenode.RB;
import com.ralnoro.analytics.eminer.visuals.util.ExceptionMessageDialog;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/*
   Class name:    JavaDecisionTreeLauncherCell class
   
   Description:  This class is responsible for launching the Java Decision Tree.
*/
public class JavaDecisionTreeLauncherCell extends DialogCell 
{
    private static Logger logger = Logger.getLogger(JavaDecisionTreeLauncherCell.class);
    
    /**
     * Static, so it is shared by every launcher cell: showDialog raises this frame instead of
     * opening a second viewer, and every path that disposes the frame sets it back to null.
     */
    private static DecisionTreeMDIApp treeFrame;
    
    // Cache the debugEnabled flag returned by isDebugEnabled()
    private boolean debugEnabled = logger.isDebugEnabled();
    
    /**
     * Stops closeInteractiveTree from running twice for the same frame; openTree resets it to
     * false just before creating a new frame.
     */
    private boolean closed = false;
    
    /**
     * Start and end timestamps, indexed by SHOW_NDX, OPEN_NDX and CLOSE_NDX, that feed the debug
     * elapsed-time messages of showDialog, openTree and closeInteractiveTree.
     */
    private long[] beginTime = {0,0,0};
    private long[] endTime = {0,0,0}; 

    private final static int SHOW_NDX   = 0 ;
    private final static int OPEN_NDX   = 1 ;    
    private final static int CLOSE_NDX  = 2;
    
    private MiningWorkspace ws;
    private SASLogModel logModel;
    
    /**
     * Set by openTree after blank names have become null, and read later by closeInteractiveTree
     * when it sends the save request; it may be null.
     */
    private String closeMacroName = null;
    
    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.eminer.visuals.DialogCell#showDialog()
     */
    @Override
    public void showDialog()
    {
        try
        {
            // Timing starts before the workspace lookup, so the debug message in the finally block
            // covers the whole call, including any time the confirm dialog stays open.
            beginTime[SHOW_NDX] = System.currentTimeMillis();
           
            ws = WorkspaceAction.getWorkspace();
            
            // Without a workspace nothing can be opened, so an error dialog is shown; the return
            // still runs the finally block, which ends cell editing.
            if(ws == null)
            {
                logger.error("Unable to get workspace");
               displayExceptionMessageDialog(new NullPointerException(),
                      RB.getString("JavaDecisionTreeLauncherCell.error.missingMiningWorkspace.txt"));
               return;
            }

            // Prompt user to close open results windows
            if (! confirmCloseOfResultsWindow() )
            {
                // The user declined the prompt; the finally block still cancels cell editing and
                // re-enables the main window.
                return;
            }

            if (debugEnabled)
                logger.debug("Update Node Path");
            VisualUtilities.updateNode();
            
            //Create the Process that will run the launch of the Java Decision Tree
            Process process = new Process()
            {          
                // openTree disables the main window, so each catch re-enables it. A
                // MiningServerException, which openTree throws for an EMEXCEPTIONSTRING server
                // error, goes to ExceptionHandler. Other failures show the open-failed message
                // dialog.
                @Override
                public void run() throws Throwable
                {
                    try
                    {
                        if (debugEnabled)
                        {
                            logger.debug("Opening Interactive Decision Tree...");                          
                        }
                        openTree();
                    }  
                    catch(com.ralnoro.analytics.eminer.MiningServerException e) 
                    {
                        logger.error("Failed to open interactive tree");
                        ExceptionHandler.handle(e);
                        Main.window.setEnabled(true);                    
                    }
                    catch(com.ralnoro.analytics.eminer.exception.ApplicationException t) 
                    {
                        logger.error("Failed to open interactive tree");
                        displayExceptionMessageDialog(t,
                                RB.getString("JavaDecisionTreeLauncherCell.error.openTreeExceptionThrown.txt"));
                        Main.window.setEnabled(true);
                    }
                    catch(Throwable t)
                    {
                        logger.error("Failed to open interactive tree");
                        displayExceptionMessageDialog(t,
                                RB.getString("JavaDecisionTreeLauncherCell.error.openTreeExceptionThrown.txt"));
                        Main.window.setEnabled(true);
                    }
                }
            };
            
            // When a viewer is already open, it is restored from the minimized state and brought
            // forward, and the process is never run.
            if(treeFrame != null)
            {
                treeFrame.setExtendedState(JFrame.NORMAL);
                treeFrame.toFront();
            }
            else
            {
                // The main window is passed as owner and the message is shown while the tree
                // opens.
                ProcessRunner.run(process, RB.getString("JavaDecisionTreeLauncherCell.openTreeInProgress.txt"), Main.window);
            }            
        }
        catch(Throwable e)
        {
            logger.error("Failed to open interactive tree");
            ExceptionHandler.handle(e);
        }
        finally
        {
            // Runs on every exit from showDialog: it ends cell editing, re-enables the main window
            // and raises the tree frame, if one exists, above it.
            cancelCellEditing();
            Main.window.setEnabled(true);
            if(treeFrame != null)
            {
                treeFrame.toFront();
            }
            endTime[SHOW_NDX] = System.currentTimeMillis();           
            if (debugEnabled)
               logger.debug(printElapseTimeSeconds(beginTime[SHOW_NDX], endTime[SHOW_NDX]));
        }
    }

   /**
    * Prompt the user for confirmation to close results windows.
    * If user response is YES then closes the results windows
    * and returns TRUE. If user response is NO, returns FALSE.
    *
    * @return false if the user declines the prompt, true otherwise
    */
    private boolean confirmCloseOfResultsWindow()
    {
        // With no tool node selected there is nothing to name in the prompt, so the launch goes
        // ahead without asking.
        final ToolNode tn = NodeAction.toolNode;
        if (tn == null)
           return true;

        WorkspaceFrame wf = Main.window.getDesktop().getWorkspaceFrame(ws);
        String nodename = tn.getTitleText();

        String cmsg = null;

        boolean isAnyResultsWindowOpen = wf.isResultsWindowOpen();

        // The confirmation dialog is shown only when isResultsWindowOpen reports false; otherwise
        // the method returns true without asking.
        if (! isAnyResultsWindowOpen)
        {
           cmsg = RB.getString("messages.diagram.closeWindowsBeforeRun.txt");
           JPanel msg = new JPanel();
           msg.setLayout(new java.awt.BorderLayout());
           msg.add(new JLabel(cmsg),      java.awt.BorderLayout.NORTH);

           // build text pane containing prompt and information about impacted diagram
           JPanel details = new JPanel();
           details.setLayout(new GridBagLayout());
           LayoutHelper.add(new JLabel(RB.getString("labels.common.diagram.txt")), details, 0, 0, 1, 1, 1);
           LayoutHelper.add(new JLabel(wf.getTitle()),                    details, 1, 0, 1, 1, 1);
           LayoutHelper.add(new JLabel(RB.getString("labels.common.path.txt")),    details, 0, 1, 1, 1, 1);
           LayoutHelper.add(new JLabel(nodename),                         details, 1, 1, 1, 1, 1);
           msg.add(details, java.awt.BorderLayout.WEST);

           // Builds a YES/NO question whose message holds the prompt text above a two-row grid:
           // the diagram title and the node title.
           JOptionPane pane = new JOptionPane(msg, JOptionPane.QUESTION_MESSAGE);
           pane.setOptionType(JOptionPane.YES_NO_OPTION);
           pane.setMessage(msg);
           JDialog dg = pane.createDialog(rendererComponent, RB.getString("titles.messageDialog.confirm.txt"));
           dg.setVisible(true);
           // The modal dialog blocks until it is dismissed. getValue returns an Integer only when
           // a button was pressed.
           Object value = pane.getValue();

           // dialog closed without a choice
           if (!(value instanceof Integer))
           {
              // The dialog was closed without a choice. This counts as a refusal: the node action
              // is refreshed and false makes showDialog return.
              NodeAction.refresh();
              NodeAction.refresh();
              return false;
           }

           int choice = (Integer) value;
           if (choice != JOptionPane.YES_OPTION)
           {
              // The answer was No. This is handled the same way as closing the dialog.
              NodeAction.refresh();
              NodeAction.refresh();
              return false;
           }

           if (! isAnyResultsWindowOpen)
           {
               wf.closeWindows();
           }
        }
        return true;
    }

     /**
     * Opens the interactive Java Decision Tree for the current node.
     */
    private void openTree() 
        throws ApplicationException, MiningServerException
    {       
        if (debugEnabled)
            logger.debug("Entering");
        
       // Disabled for the whole load. Each early return below re-enables it, and so do the catch
       // blocks of the Process in showDialog when an exception escapes.
       Main.window.setEnabled(false);
       String dialogMsg = "";    
       
       logModel = ws.getSASLogModel();
       
       // Without a SAS log model, server messages could not be shown, so the method stops before
       // any server work.
       if(logModel == null) 
       {
          logger.error("Cannot locate SAS log model in MiningWorkspace");
          dialogMsg = RB.getString("JavaDecisionTreeLauncherCell.error.missingSASLogModel.txt");
          displayExceptionMessageDialog(new NullPointerException(), dialogMsg);
          Main.window.setEnabled(true);
          return;
       }
              
       //Get the openMacroName and closeMacroName from the CustomControl options
       CustomControl c = (CustomControl) propertyDescriptor.getControl();
       // Both macro names come from the custom control's option map and may be absent.
       Map<String, String> mapOptions = c.getOptions();       
       String openMacroName  = mapOptions.get("openMacroName");  
       String closeMacroName = mapOptions.get("closeMacroName");
       boolean opened = false;
       
       try
	   {
	   	   beginTime[OPEN_NDX] = System.currentTimeMillis();
	   	   	   	
           //Create the factory that will be passed to the DecisionTree API
	       DTreeModelFactory factory = new ArborIomDTreeModelFactory(Main.getActiveProject().getDecisionTreeService());
	     
	       //Build the Decision Tree Path object
	       DecisionTreePath dtPath = getDTreePath();
	       
           //Set the macro names    
           dtPath.setOpenMacroName(openMacroName == null ||
                                    openMacroName.isEmpty() ? null : openMacroName);

           // As with the open macro, an empty or missing close macro name becomes null, so the two
           // cases are treated alike.
           dtPath.setCloseMacroName(closeMacroName == null ||
                                    closeMacroName.isEmpty() ? null : closeMacroName);
           
           // The local closeMacroName shadows the field, so the field is set explicitly here.
           // closeInteractiveTree needs the value long after this method returns.
           this.closeMacroName = dtPath.getCloseMacroName();
            
	       //Set the DTreePath in the factory object
	       factory.setDecisionTreePath(dtPath);
	       
	       //Set the SASLogModel in the factory object
	       factory.setLogModel(logModel);
	       
	       // The clock is read only when debug logging is on; otherwise begin stays 0 and is
	       // unused.
	       long begin = debugEnabled ? System.currentTimeMillis() : 0L;
	       
	       //Get the tree model data set
	       String ds = factory.getTreeModelDataset();
	       
	       if(debugEnabled)
	       {
	           long end = System.currentTimeMillis();
	       
	           logger.debug("getTreeModelDataset() - " + printElapseTimeSeconds(begin, end));
	       }
	       
		   // A null or blank data set name means the server produced no tree. The workspace SAS
		   // log is copied into the log model so the cause can be seen. An error dialog follows,
		   // and the method stops before any frame is created.
		   if(ds == null || ds.trim().length() <= 0)
		   {
		       logger.error("ERROR: Tree data set is not found.");
			   
               //Add all of the workspace's SAS log messages to the message panel's SAS log tab
               logModel.append(ws.getSASLog());
               
               dialogMsg = RB.getString("JavaDecisionTreeLauncherCell.error.missingTreeDataset.txt");
               displayExceptionMessageDialog(new NullPointerException(), dialogMsg);
               Main.window.setEnabled(true);
			   return;
		   }   
		   
           // prepare the tree node properties
           Map<String, String> treeNodeProps = new HashMap<String, String>();
           // Only SplitPrecision and Precision are copied from the node's properties, as strings;
           // a key is left out when its value is null.
           Map<String, Object> props = ws.getGraph().getNode(NodeAction.node).getProperties();
           Object tmp = props.get("SplitPrecision");
           if (tmp != null)
              treeNodeProps.put("SplitPrecision", tmp.toString());
           tmp = props.get("Precision");
           if (tmp != null)
              treeNodeProps.put("Precision", tmp.toString());
           
	       //Create the new Application
	       closed = false;	
	       // The viewer reads and stores its settings under this user preferences node.
	       Preferences prefs = Preferences.userRoot().node("/com/ralnoro/analytics/dtree");
	       treeFrame = new DecisionTreeMDIApp(prefs);	
           // The working state is cleared by the inner finally even if openInteractiveTree throws.
           // The exception then reaches the outer finally, which disposes the frame because opened
           // is still false.
           treeFrame.setWorking(true);
           try
           {
               treeFrame.setFactory(factory);
               treeFrame.setSASWorkspaceSession(ws);	   
	           treeFrame.openInteractiveTree(ds, treeNodeProps);    
               treeFrame.setAppVisible(true);
           }
           finally
           {
               treeFrame.setWorking(false);
           }

	       //Add a window listener to detect when the Decision Tree has been disposed of
	       addWindowListenerToTreeFrame();
	       // Set only after the frame is shown and the listener is attached. Any failure before
	       // this point leaves it false, so the outer finally discards the frame.
	       opened = true;
           
           //Add all of the workspace's SAS log messages to the message panel's SAS log tab
           logModel.append(ws.getSASLog());
   	   }	   
	   catch(DecisionTreeExceptionHolder e)
	   {
		   logger.error("Failed to open interactive tree");
		   
		   // Discards the partly built frame, so that a later showDialog does not raise a broken
		   // viewer instead of opening a new one.
		   if(treeFrame != null)
		   {
               treeFrame.setSASWorkspaceSession(null);
               treeFrame.dispose();
               treeFrame = null;
		   }
		   
           DecisionTreeException dtreeException = e.getDecisionTreeException();
           
           dialogMsg = RB.getString("JavaDecisionTreeLauncherCell.error.openTreeExceptionThrown.txt");
           
           // The exception id is compared ignoring case. For EMEXCEPTIONSTRING, the server's own
           // message is rethrown as a MiningServerException. Any other id, or a missing inner
           // exception, gets the generic dialog.
           String exceptionID = dtreeException == null ? null : dtreeException.getExceptionId();
           
           if(exceptionID != null &&
              exceptionID.equalsIgnoreCase("EMEXCEPTIONSTRING"))
           {
               String exceptionMsg = dtreeException.getExceptionMessage();
          
               //Add all of the workspace's SAS log messages to the message panel's SAS log tab
               logModel.append(ws.getSASLog());
        
               throw new MiningServerException(exceptionMsg);
           }
           
		   //Add all of the workspace's SAS log messages to the message panel's SAS log tab
           logModel.append(ws.getSASLog());
           
           displayExceptionMessageDialog(e, dialogMsg);           
           Main.window.setEnabled(true);
    	   return;
	   }
	   finally
	   {
           // Covers failures not caught above, such as an ApplicationException from
           // addWindowListenerToTreeFrame or a runtime exception. A frame that never reached
           // opened is disposed and the static reference is cleared.
           if(treeFrame != null)
           {
		       treeFrame.setWorking(false);
		       if(!opened)
		       {
		           treeFrame.setSASWorkspaceSession(null);
		           treeFrame.dispose();
		           treeFrame = null;
		       }
           }
		   
		   if(debugEnabled)
		   {
               // The end time is recorded only when debug logging is on.
               endTime[OPEN_NDX] = System.currentTimeMillis();               
               logger.debug("Leaving - " + printElapseTimeSeconds(beginTime[OPEN_NDX], endTime[OPEN_NDX]));		       
		   }
	   }
    }

    /**
     * Prints the stack trace, then shows a modal dialog with the message and exception. The
     * dialog's owner is a new JFrame that is never shown.
     */
    private void displayExceptionMessageDialog(Throwable e, String dialogMsg)
    {
        e.printStackTrace();
        
        ExceptionMessageDialog ed = new ExceptionMessageDialog(new JFrame(),
                                                               dialogMsg, e);
        ed.setModal(true);
        ed.setVisible(true);
    }

    private void addWindowListenerToTreeFrame()
        throws ApplicationException
    {
        if(debugEnabled)
            logger.debug("Entering");
        
        // A null frame is reported as an ApplicationException. openTree does not catch it, so it
        // reaches the Process catch blocks in showDialog.
        if(treeFrame == null)
        {
            logger.error("Interactive tree frame is null. No window listener is added.");
            throw new ApplicationException(RB.getString("JavaDecisionTreeLauncherCell.error.exceptionThrown.txt"),
                                           new NullPointerException());
        }

        treeFrame.addWindowListener(new WindowAdapter()
        {
            // Activating or opening the viewer disables the main window again, so the diagram
            // can't be edited while the tree is in use.
            @Override
            public void windowActivated(WindowEvent we)
            {
               Main.window.setEnabled(false);
            }
    
            @Override
            public void windowOpened(WindowEvent we)
            {
               Main.window.setEnabled(false);
            }
    
            // Fires after the frame is disposed. Closing runs in a background Process, which then
            // ends cell editing and re-enables the main window. closeInteractiveTree disposes the
            // frame again, but its null check and closed flag make any second call return early.
            @Override
            public void windowClosed(WindowEvent we)
            {
                //Close Interactive Decision Tree               
                Process process = new Process()
                {          
                    @Override
                    public void run() throws Throwable
                    {                    
                        if (debugEnabled)
                            logger.debug("Calling Close.");
                        
                        closeInteractiveTree();
                        cancelCellEditing();
                        Main.window.setEnabled(true);                      
                    }
                };
                
                ProcessRunner.run(process, RB.getString("JavaDecisionTreeLauncherCell.closeTreeInProgress.txt"), Main.window);
            }
        });
    }
    
    /**
     * Built only from client-side state: the current node id, the workspace id as diagram name,
     * and the attributes of the project's MiningProjectPath.
     */
    private DecisionTreePath getDTreePath()
    {    
	    long begin = debugEnabled ? System.currentTimeMillis() : 0L;
	    
	    //Get the node id
	    String nodeid = NodeAction.node;
    
	    //Get the MiningProjectPath object
	    MiningProjectPath mpPath = ws.getProject().getProjectPath();
    
	    //Create the DecisionTreePath object
	    DecisionTreePath dtreePath = new DecisionTreePath();
	    dtreePath.setNodeId(nodeid);  
        dtreePath.setDiagramName(ws.getId());
        
        // update the attributes of DecisionTreePath
        dtreePath.setProjectName(mpPath.getName());
        dtreePath.setProjectPath(mpPath.getServerPath());
        dtreePath.setWorkspaceName(mpPath.getWorkspaceName());
        dtreePath.setSeparator(mpPath.getSeparator());
        dtreePath.setServerInitCode(mpPath.getServerInitCode());
        dtreePath.setMPConnect(mpPath.getMPConnect());
        dtreePath.setSASEncoding(mpPath.getSASEncoding());
        
	    if(debugEnabled)
	    {
            long end = System.currentTimeMillis();        
            logger.debug(printElapseTimeSeconds(begin, end));
	    }
	    
	    return dtreePath;
    }    
    
    private void closeInteractiveTree()
    {    
        if (debugEnabled)
            logger.debug("Entering");
        
        // Nothing is open, or the frame was already closed and cleared.
        if(treeFrame == null)
        {
            if (debugEnabled)
                logger.debug("Leaving - treeFame == null");
    	   
            return;
        }
        
        try
        {
		   // The close already ran for this frame. The finally block still records the time.
		   if(closed)
	       {
		      return;
	       }
           
		   beginTime[CLOSE_NDX] = System.currentTimeMillis();
           
           // Set before dispose, so a windowClosed event raised by dispose finds the flag already
           // set.
           closed = true;
           
           //Check for changes before the frame is disposed
           boolean saveNeeded = treeFrame.isDecisionTreeModelChanged();         
           treeFrame.setSASWorkspaceSession(null);             
           treeFrame.dispose();            
		   treeFrame = null;
		   
		   if (saveNeeded) 
		   {	   
		       if (debugEnabled)
                  logger.debug("Saving DTree changes.");
		       
		       if (debugEnabled)
		           logger.debug("Calling closeTreeViewer method on the server"); 
				    
		       StringBuilder sb = new StringBuilder();
			   // Fixed argument string that asks the close macro on the server to save the tree.
			   sb.append("<_ROOT_> <ARGS SAVE=\"Y\"> </ARGS> </_ROOT_>");  
              
			   try 
			   {
			       long begin = 0;
                   
			       //Get the node id
			       String nodeid = NodeAction.node;
                
			       if(debugEnabled)
			       {
			           logger.debug("doRequest(\"" + nodeid + "," + closeMacroName + "," + sb.toString() + "\")");						       
			           begin = System.currentTimeMillis();
			       }
                  
			       // Sends the close request for the current node. closeMacroName is whatever
			       // openTree stored, and may be null.
			       ws.doRequest(nodeid, closeMacroName, sb.toString());						
						
		           if(debugEnabled)
		           {
		               long end = System.currentTimeMillis();		       
		               logger.debug("doRequest(closeTreeViewer) - " + printElapseTimeSeconds(begin, end));						    			
		           }
			    }
             catch(ApplicationException e)
             {
                // If the save request fails, the error is shown but the SAS log is still appended
                // below.
                displayExceptionMessageDialog(e,
                    RB.getString("JavaDecisionTreeLauncherCell.error.doRequestCloseTreeViewerFailed.txt"));
             }              
           
          try
			{
			    //Add all of the workspace's SAS log messages to the message panel's SAS log tab
               logModel.append(ws.getSASLog());				
			}
            catch(ApplicationException e)
            {
                displayExceptionMessageDialog(e,
                    RB.getString("JavaDecisionTreeLauncherCell.error.missingSASLog.txt"));
            }
		   }
		   else
		   {
		      if(debugEnabled)				   	
		         logger.debug("No DTree changes need to be saved.");	
		   }
        }
		finally
		{
		   endTime[CLOSE_NDX] = System.currentTimeMillis();           			      
		   if (debugEnabled)
		   {
		      logger.debug("Leaving: " + printElapseTimeSeconds(beginTime[CLOSE_NDX], endTime[CLOSE_NDX]));    		      
		   }
		}
    }
	
    /**
     * Returns the difference as text. For example, begin 1000 and end 1250 give "Elaspsed time:
     * 250 milliseconds."
     */
    private String printElapseTimeSeconds(long beginTimeMillis, long endTimeMillis)
    {
        StringBuilder b = new StringBuilder(64);

        b.append("Elaspsed time: ").append(endTimeMillis - beginTimeMillis).append(" milliseconds.");

        return b.toString();
    }	
}
