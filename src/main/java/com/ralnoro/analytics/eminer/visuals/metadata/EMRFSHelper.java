/*
 * Builds remote-file navigation panels over either the regular or the SD service set fetched from
 * Main.em, then reshapes their menus by registering metadata open, rename, delete and refresh
 * actions or removing built-in ones. Every method is static, and the only shared state is the
 * logger. The action methods all follow the same path: switch the panel's viewPanel to the list
 * view through a reflective read of RemoteFileComponentPanel's RB_KEY, fetch the DATA_CELL_AREA
 * order lists for two view components, then register one action per area on both. A panel must be
 * built first, and setUpNavigationServiceFileSelectionPanel shows one full setup order.
 */
package com.ralnoro.analytics.eminer.visuals.metadata;

import com.ralnoro.actionprovider.ActionOrderList;
import com.ralnoro.actionprovider.ActionProviderViewInterface;
import com.ralnoro.actionprovider.Area;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.SwingActionProvider;
import com.ralnoro.actionprovider.strategies.ActionStrategyInterface;
import com.ralnoro.actionprovider.util.remotefile2.SwingRemoteFileActionUtil;
import com.ralnoro.analytics.eminer.exception.EMrfsCancelException;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.swing.models.remotefileselector2.rmi.RenameCommand;
import com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice.AllowNewFoldersInRootFolderInterface;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileComponentPanel;
import com.ralnoro.swing.visuals.remotefileselector2.svcs.navigationservice.NavigationServiceFileSelectorPanel;

import java.awt.Container;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * 
 * Provides utility methods to display RFS navigation and other selection dialogs  
 *
 */

public class EMRFSHelper {
 	
	/**
	 * Used only by setUpNavigationServiceFileSelectionPanel, which logs reflection failures here
	 * at warn level instead of passing them on.
	 */
	private static final Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals.metadata");
	
	/**
	 * Returns a new map on every call, keyed by the labels from RB.getString and mapped to fixed
	 * type names, so callers may change it freely. It is a HashMap, so iteration order need not
	 * match insertion order. If two lookups give the same label, the later put replaces the
	 * earlier one and the map holds fewer than three entries.
	 */
	public static Map<String, String> getEMFileType(){
        Map<String, String> m = new HashMap<String, String>();
        m.put(RB.getString("labels.miningresults.rfs2.filter.txt"), "MiningResults");
        m.put(RB.getString("labels.miningproj.rfs2.filter.txt"), "MiningProject");
        m.put("Table", "Table");
	    return m;
	}
	
	/**
	 * One-entry map for project files only. It uses the same label lookup as the project entry in
	 * getEMFileType.
	 */
	public static Map<String, String> getEMProjectFileType(){
        Map<String, String> m = new HashMap<String, String>();
        m.put(RB.getString("labels.miningproj.rfs2.filter.txt"), "MiningProject");
	    return m;
	}
	
	/**
	 * One-entry map for mining results only. Its label comes from a different lookup key than the
	 * one displayNavigationMiningResultDialog uses.
	 */
	public static Map<String, String> getEMMiningResultFileType(){
        Map<String, String> m = new HashMap<String, String>();
        m.put(RB.getString("labels.miningresults.rfs2.filter.txt"), "MiningResults");
	    return m;
	}
    
	/**
	 * Creates a navigation panel in which new folders cannot be created in the root folder
	 * 
	 * @param fileTypes
	 * @return <code>NavigationServiceFileSelectorPanel</code>
	 * @throws EMrfsCancelException
	 */
    public static NavigationServiceFileSelectorPanel displayNavigationDialog (String initPath, Map<String, String> fileTypes, int selectionMode) throws EMrfsCancelException {
        // The three services come from Main.em's regular set. The SD builders below use the SD
        // set. The cast on the next statement throws ClassCastException if the panel's model does
        // not implement AllowNewFoldersInRootFolderInterface.
        NavigationServiceFileSelectorPanel panel = new NavigationServiceFileSelectorPanel(initPath,
        		Main.em.getRFSNavigationService(), 
        		Main.em.getRFSFolderService(),
        		Main.em.getRFSAuthorizationService(),
        		fileTypes);

        ((AllowNewFoldersInRootFolderInterface)panel.getModel()).setAllowNewFoldersInRootFolder(false);
        // The selection mode comes from the caller. The view always starts as "Detail" and allows
        // only one selected item. The method returns the configured panel to the caller.
        panel.setSelectionMode(selectionMode);
        panel.setInitialView("Detail");
        panel.setMultiSelectionEnabled(false);
        return panel;
    }
    
    public static NavigationServiceFileSelectorPanel displayNavigationDialog (Map<String, String> fileTypes, int selectionMode) throws EMrfsCancelException {
    	// An empty initPath is passed as the starting path when the caller gives none.
    	return displayNavigationDialog("",fileTypes,selectionMode);
    }
    
    public static NavigationServiceFileSelectorPanel displayNavigationDialog (Map<String, String> fileTypes) throws EMrfsCancelException {
    	// Tracing the defaults: displayNavigationDialog(types) becomes displayNavigationDialog("",
    	// types, FILES_AND_DIRECTORIES), so folders can be selected too. The SD builder defaults
    	// to FILES_ONLY instead.
    	return displayNavigationDialog(fileTypes, NavigationServiceFileSelectorPanel.FILES_AND_DIRECTORIES);
    }  
    
    /**
     * Navigation panel for select mining Results
     */
	public static NavigationServiceFileSelectorPanel displayNavigationMiningResultDialog () {
		// Delegates with an empty initial path.
		return displayNavigationMiningResultDialog("");
    }

    public static NavigationServiceFileSelectorPanel displayNavigationMiningResultDialog (String initPath) {
        // A LinkedHashMap keeps the single label-to-type entry in insertion order. The label comes
        // from "register.miningresult.txt", not the filter label that getEMMiningResultFileType
        // uses.
        Map<String, String> fileTypes = new LinkedHashMap<String, String>();
        fileTypes.put(RB.getString("register.miningresult.txt"), "MiningResults");
        NavigationServiceFileSelectorPanel panel = new NavigationServiceFileSelectorPanel(initPath,
        		Main.em.getRFSNavigationService(), 
        		Main.em.getRFSFolderService(),
        		Main.em.getRFSAuthorizationService(),
        		fileTypes);
        ((AllowNewFoldersInRootFolderInterface)panel.getModel()).setAllowNewFoldersInRootFolder(false);
        // Unlike the general builder, the selection mode is fixed to files only, and the locale is
        // also set from Main.clientLocale.
        panel.setSelectionMode(NavigationServiceFileSelectorPanel.FILES_ONLY);
        panel.setInitialView("Detail");
        panel.setMultiSelectionEnabled(false);
        panel.setLocale(Main.clientLocale);
        return panel;
    }
    
    /**
     * Creates an SD navigation panel in which new folders cannot be created in the root folder
     * 
     * @param fileTypes
     * @return <code>NavigationServiceFileSelectorPanel</code>
     * @throws EMrfsCancelException
     */
    public static NavigationServiceFileSelectorPanel displayNavigationDialogSD (Map<String, String> fileTypes) throws EMrfsCancelException {
    	// The SD default is FILES_ONLY, whereas the non-SD single-argument overload defaults to
    	// FILES_AND_DIRECTORIES.
    	return displayNavigationDialogSD(fileTypes, NavigationServiceFileSelectorPanel.FILES_ONLY);
    }   
    
    
    public static NavigationServiceFileSelectorPanel displayNavigationDialogSD (Map<String, String> fileTypes, int selectionMode) throws EMrfsCancelException {
    	return displayNavigationDialogSD("",fileTypes,selectionMode);
    }
    
    public static NavigationServiceFileSelectorPanel displayNavigationDialogSD (String initPath, Map<String, String> fileTypes, int selectionMode) throws EMrfsCancelException {
        // Built from the SD navigation, folder and authorization services. Unlike
        // displayNavigationDialog, this builder leaves the multi-selection setting at the panel's
        // own value and sets the locale.
        NavigationServiceFileSelectorPanel panel = new NavigationServiceFileSelectorPanel(initPath,
        		Main.em.getRFSNavigationServiceSD(), 
        		Main.em.getRFSFolderServiceSD(),
        		Main.em.getRFSAuthorizationServiceSD(),
        		fileTypes);
        
        ((AllowNewFoldersInRootFolderInterface)panel.getModel()).setAllowNewFoldersInRootFolder(false);
        panel.setSelectionMode(selectionMode);
        panel.setInitialView("Detail");
        panel.setLocale(Main.clientLocale);
        return panel;
    }
   
    /**
     * add open, rename, delete, refresh for folder selection dialogs
     * @param infoServicePanel
     * @param parent
     * @throws SecurityException
     * @throws NoSuchFieldException
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     */
	public static void addOpenRenameDeleteAction(NavigationServiceFileSelectorPanel infoServicePanel, Container parent) throws SecurityException,
			NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
		// The provider is cast to SwingActionProvider, so a provider of any other type makes this
		// throw ClassCastException before the panel is changed.
		SwingActionProvider ap = (SwingActionProvider) infoServicePanel
				.getActionProvider();

		// Switch to the list view
		Field RB_Field = RemoteFileComponentPanel.class.getDeclaredField("RB_KEY");
        // RB_KEY is read reflectively. setAccessible lets a non-public field be read, and
        // get(null) works because the field is static. A missing field raises NoSuchFieldException
        // and a refused access raises IllegalAccessException; both propagate to the caller.
        RB_Field.setAccessible(true);
        String RBStr = (String)RB_Field.get(null);
        // The string returned for "listText.txt" is the name handed to setViewComponent. This
        // switches viewPanel to the list view before its current component is read below.
        String listssPanel = com.ralnoro.swing.visuals.remotefileselector2.RB.getStringResource(RBStr, "listText.txt");
		infoServicePanel.viewPanel.setViewComponent(listssPanel);
		// Two DATA_CELL_AREA lists are fetched. The first uses the component now shown by
		// viewPanel, which is the list view after the switch above. The second uses the component
		// from the panel's own getViewComponent. Every action added below is registered against
		// both.
		ActionOrderList actionListDetail = (ActionOrderList) ap
				.getActionOrderList(
						infoServicePanel.getActionSupportType(),
						(ActionProviderViewInterface) infoServicePanel.viewPanel.getViewComponent().getViewComponent(),
						"DATA_CELL_AREA");
		ActionOrderList actionList = (ActionOrderList) ap
				.getActionOrderList(infoServicePanel.getActionSupportType(),
						(ActionProviderViewInterface) infoServicePanel.getViewComponent().getViewComponent(),
						"DATA_CELL_AREA");

		// Open is added first, then rename, delete and the toolbar refresh. Only the open action
		// receives the parent container.
		addOpenAction(infoServicePanel, actionList,
				actionListDetail, parent);
		
		// Rename
		addRenameAction(infoServicePanel, actionList,
				actionListDetail);
				

		// Delete
		addDeleteAction(infoServicePanel, actionList,
				actionListDetail);


		// Refresh
		addRefreshAction(infoServicePanel);
	}

	/**
	 * add rename, delete, refresh for folder selection dialogs
	 * 
	 * @param infoServicePanel
	 * @throws SecurityException
	 * @throws NoSuchFieldException
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 */
    public static void addRenameDeleteAction(NavigationServiceFileSelectorPanel infoServicePanel) throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
    	// Same list-view switch and list lookup as addOpenRenameDeleteAction, but without the open
    	// action and without a parent container.
    	SwingActionProvider ap = (SwingActionProvider) infoServicePanel.getActionProvider();
    	 
        // Switch to the list view
        Field RB_Field = RemoteFileComponentPanel.class.getDeclaredField("RB_KEY");
        RB_Field.setAccessible(true);
        String RBStr = (String)RB_Field.get(null);
        String listssPanel = com.ralnoro.swing.visuals.remotefileselector2.RB.getStringResource(RBStr, "listText.txt");
        infoServicePanel.viewPanel.setViewComponent(listssPanel);
        
    	ActionOrderList actionListDetail = (ActionOrderList) ap.getActionOrderList(infoServicePanel.getActionSupportType(),
    		(ActionProviderViewInterface) infoServicePanel.viewPanel.getViewComponent().getViewComponent(), "DATA_CELL_AREA");
     	ActionOrderList actionList = (ActionOrderList) ap.getActionOrderList(infoServicePanel.getActionSupportType(),
    		(ActionProviderViewInterface) infoServicePanel.getViewComponent().getViewComponent(), "DATA_CELL_AREA");
    	
    	 // Rename
    	addRenameAction(infoServicePanel, actionList, actionListDetail);
    	 	
    	// Delete
    	addDeleteAction(infoServicePanel, actionList, actionListDetail);
    	 	

        // Refresh
    	addRefreshAction(infoServicePanel);
    }
  
    /**
     * add delete and refresh actions for folder selection dialogs
     * @param infoServicePanel
     * @throws SecurityException
     * @throws NoSuchFieldException
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     */
    public static void addDeleteAction(NavigationServiceFileSelectorPanel infoServicePanel) throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
    	// Same switch and lookup again, adding only delete and refresh.
    	SwingActionProvider ap = (SwingActionProvider) infoServicePanel.getActionProvider();
    	 
        // Switch to the list view
        Field RB_Field = RemoteFileComponentPanel.class.getDeclaredField("RB_KEY");
        RB_Field.setAccessible(true);
        String RBStr = (String)RB_Field.get(null);
        String listssPanel = com.ralnoro.swing.visuals.remotefileselector2.RB.getStringResource(RBStr, "listText.txt");
        infoServicePanel.viewPanel.setViewComponent(listssPanel);
        
    	ActionOrderList actionListDetail = (ActionOrderList) ap.getActionOrderList(infoServicePanel.getActionSupportType(),
    		(ActionProviderViewInterface) infoServicePanel.viewPanel.getViewComponent().getViewComponent(), "DATA_CELL_AREA");
     	ActionOrderList actionList = (ActionOrderList) ap.getActionOrderList(infoServicePanel.getActionSupportType(),
    		(ActionProviderViewInterface) infoServicePanel.getViewComponent().getViewComponent(), "DATA_CELL_AREA");
    	
    	// Delete
    	addDeleteAction(infoServicePanel, actionList, actionListDetail);
    	
        // Refresh
    	addRefreshAction(infoServicePanel);
    }
     
	/**
	 * Remove the new folder action from the toolbar
	 * @param infoServicePanel
	 */
	public static void removeNewFolderAction(NavigationServiceFileSelectorPanel infoServicePanel) {

		// Remove NewFolderAction
		ActionOrderList alist_toolbar = (ActionOrderList) infoServicePanel.getActionProvider().getActionOrderList(infoServicePanel.getActionSupportType(),
				infoServicePanel, "TOOLBAR_AREA");
		// Works on the TOOLBAR_AREA list of the panel itself rather than on a data-cell view, and
		// removes only the "ADD_FOLDER_ACTION" key. It does no reflection, so it declares no
		// exceptions.
		alist_toolbar.remove("ADD_FOLDER_ACTION");
		
	}
	
	/**
	 * Remove delete and rename action for folder selection dialogs
	 * @param infoServicePanel
	 * @throws SecurityException
	 * @throws NoSuchFieldException
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 */
	public static void removeRenameDeleteAction(NavigationServiceFileSelectorPanel infoServicePanel) throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
    	// After the same list-view switch and lookup, this strips the rename and delete keys and
    	// then registers a refresh action, so the toolbar still gains refresh even though the cell
    	// actions go.
    	SwingActionProvider ap = (SwingActionProvider) infoServicePanel.getActionProvider();
    	 
        // Switch to the list view
        Field RB_Field = RemoteFileComponentPanel.class.getDeclaredField("RB_KEY");
        RB_Field.setAccessible(true);
        String RBStr = (String)RB_Field.get(null);
        String listssPanel = com.ralnoro.swing.visuals.remotefileselector2.RB.getStringResource(RBStr, "listText.txt");
        infoServicePanel.viewPanel.setViewComponent(listssPanel);
        
    	ActionOrderList actionListDetail = (ActionOrderList) ap.getActionOrderList(infoServicePanel.getActionSupportType(),
    		(ActionProviderViewInterface) infoServicePanel.viewPanel.getViewComponent().getViewComponent(), "DATA_CELL_AREA");
     	ActionOrderList actionList = (ActionOrderList) ap.getActionOrderList(infoServicePanel.getActionSupportType(),
    		(ActionProviderViewInterface) infoServicePanel.getViewComponent().getViewComponent(), "DATA_CELL_AREA");
    	
         // Rename
    	actionList.remove("RENAME_ACTION");
    	// Keys are removed from both lists so that neither view component keeps the entry.
    	actionListDetail.remove("RENAME_ACTION");
    	 	
    	// Delete
    	actionList.remove("DELETE_ACTION");
    	actionListDetail.remove("DELETE_ACTION");
    	
        // Refresh
    	addRefreshAction(infoServicePanel);
    }
    
	/**
	 * Set the view to be list view
	 * @param infoServicePanel
	 * @throws SecurityException
	 * @throws NoSuchFieldException
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 */
	public static void setListView(NavigationServiceFileSelectorPanel infoServicePanel) throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
		// Same reflective RB_KEY read as the action methods, using "listText.txt" as the resource
		// name.
		Field RB_Field = RemoteFileComponentPanel.class.getDeclaredField("RB_KEY");
        RB_Field.setAccessible(true);
        String RBStr = (String)RB_Field.get(null);
        String listssPanel = com.ralnoro.swing.visuals.remotefileselector2.RB.getStringResource(RBStr, "listText.txt");
        infoServicePanel.viewPanel.setViewComponent(listssPanel);
	}
	
	/**
	 * Set the view to be detail view
	 * @param infoServicePanel
	 * @throws SecurityException
	 * @throws NoSuchFieldException
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 */
	public static void setDetailView(NavigationServiceFileSelectorPanel infoServicePanel) throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
		// Identical to setListView except for the "detailsText.txt" resource name, so whichever of
		// the two runs last decides the view shown.
		Field RB_Field = RemoteFileComponentPanel.class.getDeclaredField("RB_KEY");
        RB_Field.setAccessible(true);
        String RBStr = (String)RB_Field.get(null);
        String detailsPanel = com.ralnoro.swing.visuals.remotefileselector2.RB.getStringResource(RBStr, "detailsText.txt");
        infoServicePanel.viewPanel.setViewComponent(detailsPanel);
	}
	
	/**
	 * Local method to add open action to panel
	 * @param infoServicePanel
	 * @param actionList
	 * @param actionListDetail
	 */
	private static void addOpenAction(NavigationServiceFileSelectorPanel infoServicePanel,ActionOrderList actionList, ActionOrderList actionListDetail, Container parent ) {
		// One action instance is registered for each viewer, so each view keeps its own "table"
		// value.
		MetadataOpenAction openMetadataAction = new MetadataOpenAction();
        // Each action gets its own strategy, and each strategy gets its own
        // SwingRemoteFileActionUtil, so the two open actions share no strategy state.
        MetadataOpenStrategy openMetadataStrategy = new MetadataOpenStrategy();
        openMetadataStrategy.setUtilObject(new SwingRemoteFileActionUtil());
        openMetadataAction.setActionStrategy(openMetadataStrategy);
        // The panel, the parent container and a view component are stored as named values on the
        // action under "rfsPanel", "parent" and "table".
        openMetadataAction.putValue("rfsPanel", infoServicePanel);
        openMetadataAction.putValue("parent", parent);
        openMetadataAction.putValue("table", infoServicePanel.viewPanel.getViewComponent().getViewComponent());
        // Each viewer collection holds one component. It decides which view an action is attached
        // to when setAction is called below.
        Collection<JComponent> viewers = new ArrayList<JComponent>();
        Collection<JComponent> viewersDetail = new ArrayList<JComponent>();
        viewers.add((JComponent) infoServicePanel.getViewComponent().getViewComponent());
        viewersDetail.add((JComponent) infoServicePanel.viewPanel.getViewComponent().getViewComponent());
        openMetadataAction.putValue("table", infoServicePanel.getViewComponent().getViewComponent());
        
        
        // The second action copies the setup of the first, but its "table" value is the component
        // from viewPanel and it is registered only for viewersDetail.
        MetadataOpenAction openMetadataActionDetail = new MetadataOpenAction();
        MetadataOpenStrategy openMetadataStrategyDetail = new MetadataOpenStrategy();
        openMetadataStrategyDetail.setUtilObject(new SwingRemoteFileActionUtil());
        openMetadataActionDetail.setActionStrategy(openMetadataStrategyDetail);
        openMetadataActionDetail.putValue("rfsPanel", infoServicePanel);
        openMetadataActionDetail.putValue("parent", parent);
        openMetadataActionDetail.putValue("table", infoServicePanel.viewPanel.getViewComponent().getViewComponent());
        // The detail action is registered before the other one. Each registration uses its own
        // single-viewer collection under DATA_CELL_AREA.
        infoServicePanel.getActionProvider().setAction(openMetadataActionDetail, viewersDetail,
                new Area("DATA_CELL_AREA"));
        infoServicePanel.getActionProvider().setAction(openMetadataAction, viewers, new Area("DATA_CELL_AREA"));
        // initializeAction runs after each action is attached to its viewer, with the same area
        // name the action was registered under.
        openMetadataStrategy.initializeAction(openMetadataAction, "DATA_CELL_AREA", null);
        openMetadataStrategyDetail.initializeAction(openMetadataActionDetail, "DATA_CELL_AREA", null);
	}
	
	/**
	 * Local method to add rename action to panel
	 * @param infoServicePanel
	 * @param actionList
	 * @param actionListDetail
	 */
	private static void addRenameAction(NavigationServiceFileSelectorPanel infoServicePanel,ActionOrderList  actionList, ActionOrderList actionListDetail ) {
        // Single-element viewer collections for the two view components, built the same way as in
        // addOpenAction.
        Collection<JComponent> viewers = new ArrayList<JComponent>();
    	Collection<JComponent> viewersDetail = new ArrayList<JComponent>();
    	viewers.add((JComponent) infoServicePanel.getViewComponent().getViewComponent());
    	viewersDetail.add((JComponent) infoServicePanel.viewPanel.getViewComponent().getViewComponent());
    	
        //Rename Action
        actionList.remove("RENAME_ACTION");
        actionListDetail.remove("RENAME_ACTION");

    	// Unlike the open action, one rename action and one strategy serve both viewers, so the
    	// strategy is initialized once. The action also carries a RenameCommand.
    	BaseAction modelRenameAction = new MetadataRenameAction();
        ActionStrategyInterface renameStrategy = new MetadataRenameStrategy(true, new SwingRemoteFileActionUtil());
        modelRenameAction.setActionStrategy(renameStrategy);
        modelRenameAction.setCommand(new RenameCommand());
        
        
        // The same action instance is registered twice, once for each single-viewer collection,
        // both under DATA_CELL_AREA.
        infoServicePanel.getActionProvider().setAction(
                                                       modelRenameAction,
                                                       viewers,
                                                       new Area(
                                                                "DATA_CELL_AREA"));
        
        infoServicePanel.getActionProvider().setAction(
                                                       modelRenameAction,
                                                       viewersDetail,
                                                       new Area(
                                                                "DATA_CELL_AREA"));        
        
    	// Initialization runs after both registrations, using the same area name that registration
    	// used.
    	renameStrategy.initializeAction(modelRenameAction, 
                                        "DATA_CELL_AREA", 
                                        null);
    	
    	 // Putting "RENAME_ACTION" back into both lists is the last step, after the new action is
    	 // registered.
    	 actionList.add("RENAME_ACTION");
    	 actionListDetail.add("RENAME_ACTION");
	}
	
	/**
	 * Local method to add delete action to panel
	 * @param infoServicePanel
	 * @param actionList
	 * @param actionListDetail
	 */
	private static void addDeleteAction(NavigationServiceFileSelectorPanel infoServicePanel,ActionOrderList  actionList, ActionOrderList actionListDetail ) {
        Collection<JComponent> viewers = new ArrayList<JComponent>();
    	Collection<JComponent> viewersDetail = new ArrayList<JComponent>();
    	viewers.add((JComponent) infoServicePanel.getViewComponent().getViewComponent());
    	viewersDetail.add((JComponent) infoServicePanel.viewPanel.getViewComponent().getViewComponent());
    	//Delete Action
    	 actionList.remove("DELETE_ACTION");
    	 // After this removal the lists are left without "DELETE_ACTION"; only the rename helper
    	 // adds its key back.
    	 actionListDetail.remove("DELETE_ACTION");
    	 
        // As with rename, one action and one strategy are shared by both viewers.
        BaseAction modelDeleteAction = new MetadataDeleteAction();
        ActionStrategyInterface deleteStrategy = new MetadataDeleteStrategy(
                                                                            true, new SwingRemoteFileActionUtil());
        modelDeleteAction.setActionStrategy(deleteStrategy);

        // The panel is stored under "rfsPanel", the same value name the open actions use. Rename
        // stores no such value.
        modelDeleteAction.putValue("rfsPanel", infoServicePanel);
        infoServicePanel.getActionProvider().setAction(
        		modelDeleteAction,
                                                       viewers,
                                                       new Area(
                                                                "DATA_CELL_AREA")); 
        infoServicePanel.getActionProvider().setAction(
        		modelDeleteAction,
                                                       viewersDetail,
                                                       new Area(
                                                                "DATA_CELL_AREA"));    	
    	// Initialized once, after both data-cell registrations.
    	deleteStrategy.initializeAction(modelDeleteAction, 
                "DATA_CELL_AREA", 
                null);
	}

	/**
	 * Add the refresh action to the toolbar of the panel
	 * @param infoServicePanel
	 */
	public static void addRefreshAction(NavigationServiceFileSelectorPanel infoServicePanel) {
        //refresh
    	BaseAction refreshActionForToolBar = new MetadataRefreshAction();
        // The only viewer is the navigation panel itself, registered under TOOLBAR_AREA rather
        // than a data-cell area. The collection is a raw type, so nothing checks its element type.
        ActionStrategyInterface metadataRefreshStrategy = new MetadataRefreshStrategy();
        Collection toolBarViewers = new ArrayList();
        toolBarViewers.add(infoServicePanel);
        refreshActionForToolBar.setActionStrategy(metadataRefreshStrategy);
        infoServicePanel.getActionProvider().setAction(refreshActionForToolBar, toolBarViewers,
                                                       new Area("TOOLBAR_AREA"));
        // Initialized with the same "TOOLBAR_AREA" name used for registration. Each call creates
        // and registers a new refresh action and strategy.
        metadataRefreshStrategy.initializeAction(refreshActionForToolBar,
        		"TOOLBAR_AREA",
                                                 null);  	 	
	}

    /**
     * Order matters here. removeRenameDeleteAction switches to the list view and adds refresh,
     * then the toolbar folder action is removed, and setDetailView runs last so the panel ends up
     * in the detail view. If a reflection exception occurs, the remaining steps in the try are
     * skipped, but the file-name handling below still runs.
     */
    public static void setUpNavigationServiceFileSelectionPanel(final NavigationServiceFileSelectorPanel panel) {
    	// Configure the navigation panel
		try {
			// Remove rename and delete functions
			EMRFSHelper.removeRenameDeleteAction(panel);
			// Remove the create folder action
			EMRFSHelper.removeNewFolderAction(panel);
			// Set the default view to detail
			EMRFSHelper.setDetailView(panel);
		} catch (final SecurityException e1) {
    		// Each of the four exceptions is logged and swallowed, so the caller sees no failure
    		// and gets a panel that may be only partly configured.
    		logger.warn(e1.getMessage(), e1);
		} catch (final IllegalArgumentException e1) {
    		logger.warn(e1.getMessage(), e1);
		} catch (final NoSuchFieldException e1) {
    		logger.warn(e1.getMessage(), e1);
		} catch (final IllegalAccessException e1) {
    		logger.warn(e1.getMessage(), e1);
		}
        // The file-name field is disabled whether or not the action setup succeeded.
        panel.setFileNameFieldEnabled(false);
    	
        //set the filename field to blank when panel is invoked
    	SwingUtilities.invokeLater(new Runnable() {
    		public void run() {
    			// Runs later on the Swing event thread, after the events already queued there, so
    			// the name text is cleared after this method has returned rather than during
    			// setup.
    			panel.filePanel.clearFileNameText();
			}
    	});
    }  
}
