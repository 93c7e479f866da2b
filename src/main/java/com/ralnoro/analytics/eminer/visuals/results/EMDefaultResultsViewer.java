/*
 * Shows a node's results in a window. It disables the main window while the results load. It
 * builds an actions menu in which each tool result action gets a listener, and those listeners are
 * kept in a list so they can be disposed before the menu is rebuilt. Window geometry is restored
 * from and saved to the "Results.WindowGeometry" user preference. On close it records the custom
 * graph file name, writes the XML gathered through writeXML to that file through the workspace,
 * then hides and disposes the window.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.spkviewer.visuals.VisualUtilities;
import com.ralnoro.analytics.spkviewer.visuals.results.DefaultResultsViewer;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultsContentProvider;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultsFrame;
import com.ralnoro.analytics.spkviewer.visuals.results.ToolResultView;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.event.InternalFrameEvent;

/**
 * Enterprise Miner specific implementation.
 * 
 */
public class EMDefaultResultsViewer extends DefaultResultsViewer {
	/**
	 * Holds the listeners created by setupToolResultMenuActions. Each one is disposed and the list
	 * is cleared before a rebuild, and disposeToolResultActions sets the list to null.
	 */
	protected ArrayList<ToolResultActionListener> m_toolresultactions = new ArrayList<ToolResultActionListener>();
	/**
	 * Collects the text passed to writeXML; savePersistentGraphs splits it on newlines and saves
	 * the lines.
	 */
	protected StringBuilder xmlBuffer = new StringBuilder();
	private static final long serialVersionUID = 1L;

    
    /**
     * Constructs the <code>EMDefaultResultsViewer</code>.
     * 
     * @param log4j The relative path to the properties file that has the log4j
     * information.
     */
    public EMDefaultResultsViewer(String log4j)
    {
        super(log4j);
		// Only this constructor sets the frame icon, taken from the RESULTS node action's small
		// icon; the cast requires that value to be an ImageIcon.
		this.setIconImage(((ImageIcon)NodeAction.RESULTS.getValue(Action.SMALL_ICON)).getImage());
    }

    /**
     * Constructs the <code>EMDefaultResultsViewer</code>.
     * 
     * @param title Title for component
     * @param log4j The relative path to the properties file that has the log4j
     * information.
     */
    public EMDefaultResultsViewer(String title, String log4j)
    {
        super(title, log4j);
    }

       /**
        * The main window is disabled while the results load; it is re-enabled even if
        * super.display throws.
        */
       public void   display(ResultsContentProvider contentProvider, String nodeid) {
       		Main.setEnabled(false);
       		try {
       			super.display(contentProvider, nodeid);
       		} finally {
       			Main.setEnabled(true);
       		}
       }

	/**
	 * Adds the menu actions to the view menu.
	 */
	protected void  setupToolResultMenuActions(JMenuBar mb, JMenu actionsMenu) 
	{
		// remove all listeners
		cleanupToolResultActions();
		
		// With a null menu no items are added and nothing is put on the menu bar, but the old
		// listeners have still been disposed above.
		if (actionsMenu != null) 
		{
			/* Attach listener to watch for selections for each menu item.*/
		 	for (int i=0; i<m_actions.length; i++) 
	 		{
				 com.ralnoro.analytics.spkviewer.visuals.results.ToolResultAction action = m_actions[i];
			  	
			  	JMenuItem actionMenu = new JMenuItem(m_actions[i].getDescription());
			  	actionsMenu.add(actionMenu);
			   	// The listener carries the action, the current workspace, this viewer's node id
			   	// and its own menu item, so choosing the item runs that action for this node.
			   	ToolResultActionListener listener =
	    			new ToolResultActionListener(action, WorkspaceAction.getWorkspace(), m_nodeid, actionMenu);

				actionMenu.addActionListener(listener);

				// Tracked so the next cleanupToolResultActions call can dispose it.
				m_toolresultactions.add(listener);
		  	}
	  	
	  	mb.add(actionsMenu);
	 	}
	
	}
	
	/**
	 * Disposes every tracked listener, then empties the list; the null check lets this run after
	 * disposeToolResultActions has set the list to null.
	 */
	protected void cleanupToolResultActions()
	{
		if(m_toolresultactions!=null)
		{
			for (int i=0; i<m_toolresultactions.size();i++)
				m_toolresultactions.get(i).dispose();
				
			m_toolresultactions.clear();
		}
	}
	
	protected void disposeToolResultActions()
	{
		cleanupToolResultActions();		
		m_toolresultactions = null;			
	}


	/**
	 * Writes nothing unless customGraphFile is non-blank. Any exception is logged at debug level
	 * and swallowed, so windowClosing still goes on to hide and dispose the window.
	 */
	private void savePersistentGraphs() {
		try {
			if(customGraphFile != null && customGraphFile.trim().length()>0){
			     List lines = Arrays.asList(xmlBuffer.toString().split("\n"));
			     WorkspaceAction.getWorkspace().writeTextFile(customGraphFile, lines);
			}
		}catch(Exception e){
			logger.debug("ignore null point exception");
		}
		
	}
	
	/**
	 * Falls back to the geometry "0.75x0.75-1-1" when the preference is missing or empty.
	 */
	protected void setUserPrefrences(){
		Map userprefs = Main.getUserPrefs();
		String myPref = (String) userprefs.get("Results.WindowGeometry");
		if(myPref==null||myPref.length()==0) {
			myPref = "0.75x0.75-1-1";
		}
		VisualUtilities.setGeometry(this, myPref);
		VisualUtilities.getGeometry(this);
	}
	/**
	 * Stores the geometry under the same key that setUserPrefrences reads; nothing is saved when
	 * the preference map is null.
	 */
	private void saveUserPrefrences() {
		String geometry = VisualUtilities.getGeometry(this);
		Map userprefs = Main.getUserPrefs();
		if(userprefs != null)
			userprefs.put("Results.WindowGeometry", geometry);
	}
	
	/**
	 * Returns null when there is no active project. Otherwise it asks the workspace for the graph
	 * script for this session context and the given file.
	 */
	public StringBuffer getPersistentGraphs(String customGraphFile) throws Exception {
		StringBuffer txtBuf = null;
		if (Main.getActiveProject() == null) return null;
		
	      // Get the xml script from the workspace.
	      txtBuf = 
	          WorkspaceAction.getWorkspace().getPersistentGraphs(Main.sessionContextId, customGraphFile);
		return txtBuf;
	}
	
	public void writeXML(String xml) {
		if(xml!=null)
			xmlBuffer.append(xml);
	}
    
    public void internalFrameClosed(InternalFrameEvent ev) {
    	setGraphPersistFlag(ev);
    	
    }
    
    public void internalFrameClosing(InternalFrameEvent ev) {
    	setGraphPersistFlag(ev);
    }
    
    /**
     * Acts only on ResultsFrame frames that have a view. It records the view's custom graph file
     * name, and for views that support the graph wizard it turns graph persistence off.
     */
    private void setGraphPersistFlag(InternalFrameEvent ev){
    	if(ev.getInternalFrame() instanceof ResultsFrame) {
    		ToolResultView view = ((ResultsFrame)ev.getInternalFrame()).getResultView();
    		if(view != null) {
    			customGraphFile = view.getCustomGraphFileName();
    			if (view.supportsGraphWizard()){
    				view.setPersistGraph(false);
    			}
    		}
    	}
    }
    
	private void cleanupAndSaveUserPreference() {
		cleanup();
		saveUserPrefrences();
	}
    /**
     * Order matters here. The graph file name is taken from the current view first, and the XML
     * declaration is appended to the buffer before cleanup. An external window gets event-specific
     * cleanup, while any other window gets full cleanup plus a geometry save. When
     * m_externalWindows is null, neither cleanup runs. Graphs are saved last, just before the
     * window is hidden and disposed.
     */
    public void windowClosing(WindowEvent we)
    {
       Window w = we.getWindow();
       if(m_currentView!=null)
    	   customGraphFile = m_currentView.getCustomGraphFileName();
       xmlBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
	   		if(m_externalWindows != null) {
				if(m_externalWindows.containsKey(w))
			 		cleanup(we);
					else
						cleanupAndSaveUserPreference();
	   }
	
      savePersistentGraphs();
      setVisible(false);
      dispose();
    }
   
}
