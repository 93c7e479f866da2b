/*
 * Wraps a navigation-service file selector in a Swing panel so the user can browse repository
 * metadata and open a mining result or a mining project. After construction, one of the two init
 * methods must run. Each builds the selector in scale-down or scale-up mode, depending on
 * Main.WIP_SCALEDOWN, then sets filters and listeners and adds the selector to this panel. A
 * "fileSelectionComplete" event then calls openAction, or the OK handler of an enclosing
 * MetaDataDialog. openAction and refreshViewer read the shared infServicePanel field, so they need
 * an init call that has succeeded.
 */
package com.ralnoro.analytics.eminer.visuals.metadata;

import com.ralnoro.analytics.eminer.exception.EMrfsCancelException;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.swing.models.SortableTableModelAdapter;
import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice.NavigationServiceFileMetadata;
import com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice.NavigationServiceFileModel;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileTableComponent;
import com.ralnoro.swing.visuals.remotefileselector2.svcs.navigationservice.NavigationServiceFileSelectorPanel;
import com.ralnoro.swing.visuals.tableview.TableView;

import java.awt.BorderLayout;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class MetaDataPanel extends JPanel
{
	/**
	 * Built by setServicePanelForScaleUp or setServicePanelForScaleDown and stays null until one
	 * of them runs.
	 */
	private NavigationServiceFileSelectorPanel infServicePanel;

	/**
	 * Owner passed to the constructor; it is the parent for the open/rename/delete actions, the
	 * dialog whose OK button is driven, and the window disposed before a project opens.
	 */
	private Container parent;
	/**
	 * Created on the first addViewer call.
	 */
	private Vector viewers;
	/**
	 * Constructor
	 */
	public MetaDataPanel(Container parent)
	{
		this.parent = parent;
		// With BorderLayout, the later add(infServicePanel) places the selector in the center, so
		// it fills the panel.
		this.setLayout(new BorderLayout());
	}

	/**
	 * Intialize the component.
	 * throws Exception
	 */
	public boolean init() throws Exception
	{
		try
		{
		//get information service panel
		if(Main.WIP_SCALEDOWN){
			// If the scale-down services cannot be started, nothing is added to the panel and the
			// caller gets false.
			boolean success = setServicePanelForScaleDown();
			if(!success)
				return false;
		}else{
			setServicePanelForScaleUp();
		}

		//set file filter values
		List types = new ArrayList();
		// These three types are the filter values, but openAction acts only on MiningResults and
		// MiningProject; a Table selection shows the invalid-selection message.
		types.add("MiningResults");
		types.add("MiningProject");
		types.add("Table");
		((NavigationServiceFileModel)infServicePanel.getModel()).setFilterValues(types );

		//hide the file panel
		infServicePanel.setShowFileNamePanel(false);

		// Property names other than "fileSelectionComplete" are ignored.
		infServicePanel.viewPanel.addPropertyChangeListener(new PropertyChangeListener(){
			public void propertyChange(PropertyChangeEvent evt)
			{
				if(evt.getPropertyName().equals("fileSelectionComplete"))
				{
					openAction();
				}
			}});
		EMRFSHelper.addOpenRenameDeleteAction( infServicePanel, parent );
		EMRFSHelper.setDetailView(infServicePanel);
		add(infServicePanel);
		return true;
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			// Every Throwable, including a cancel from the navigation dialog, is printed and
			// rethrown as a plain Exception carrying a localized message.
			throw new Exception(RB.getString("messages.metadata.openview.error.txt"));
		}

	}

	private void setServicePanelForScaleUp() throws EMrfsCancelException{
		String userhome = Main.em.getUserHomeSASFolder(Main._wipLogonUserName);
		if ((userhome == null) || (userhome.length() == 0)){
			// A null or empty home path means browsing starts at "/".
			userhome = "/"; // if user home is not found, start at the root folder;
		}
		else if (!userhome.startsWith("/")){
			// For example, "home/a" becomes "/home/a", so the path is always absolute.
			userhome = "/" + userhome; // if there is no slash, add one
		}
		// Scale-up mode shows only files of the mining-result type.
		infServicePanel = EMRFSHelper.displayNavigationDialog(userhome,
				EMRFSHelper.getEMMiningResultFileType(),
				NavigationServiceFileSelectorPanel.FILES_ONLY);
		
	}
	
	private boolean setServicePanelForScaleDown() throws EMrfsCancelException{
		// The scale-down services are started only on first use, while the service is still null.
		if (Main.em.getMiningResultsServiceSD() == null){
				boolean initSuccess = VisualUtilities.initEnterpriseMinerServicesScaledown();
				if(initSuccess==false){
					return false;
				}
		}
		String userhome = Main.em.getUserHomeSASFolderSD(Main._wipLogonUserNameScaledown);
		
		// Unlike scale-up, the home path is passed as returned, and both files and directories are
		// shown.
		infServicePanel = EMRFSHelper.displayNavigationDialogSD(userhome,
								EMRFSHelper.getEMFileType(),
								NavigationServiceFileSelectorPanel.FILES_AND_DIRECTORIES);
		return true;
	}


	/**
	 * Initialize the component for selecting a mining result to open as a model package.
	 */
	public boolean initForOpenModelPackage() throws Exception
	{
		try
		{
		//get information service panel
		if(Main.WIP_SCALEDOWN){
			boolean success = setServicePanelForScaleDown();
			if(!success)
				return false;
		}else{
			setServicePanelForScaleUp();
		}

		EMRFSHelper.setUpNavigationServiceFileSelectionPanel(infServicePanel);

		List types = new ArrayList();
		// Only mining results are listed here, because this selector picks a model package.
		types.add("MiningResults");
		((NavigationServiceFileModel)infServicePanel.getModel()).updateFilteredValues(types );

		//hide the file panel
		infServicePanel.setShowFileNamePanel(false);

		//don't add the create new folder action
		EMRFSHelper.removeNewFolderAction( infServicePanel );

		// Rebuilds the toolbar so the removed new-folder action no longer appears.
		infServicePanel.buttonPanel.refreshToolBarActions();

		infServicePanel.viewPanel.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				if(evt.getPropertyName().equals("fileSelectionComplete")
						&& parent instanceof MetaDataDialog)
				{
					((MetaDataDialog)parent).onOK();
				}
				/* logic to enable/diable the OK button based on
				 * selection,
				 */
				TableView table = (TableView)infServicePanel.viewPanel.getViewComponent().getViewComponent();
				// getSelectedRow returns -1 when nothing is selected, so OK is enabled only while
				// a row is selected. This check runs on every property change, not just on
				// completion.
				int index = table.getSelectedRow();
				//if there is a seleciton,
				//enable the ok button
				boolean isEnable = false;
				if(index >=0)
				{
					isEnable = true;
				}
				((MetaDataDialog)parent).getButtons().get(0).setEnabled(isEnable);
			}

		});


		this.add(infServicePanel);
		return true;
		}
		catch (Throwable t)
		{
			t.printStackTrace();
			throw new Exception(RB.getString("messages.metadata.openview.error.txt"));
		}

	}

	public void addViewer( JFrame frame )
	{
		if ( viewers == null )
			viewers = new Vector();
		viewers.add( frame );
	}

	/**
	 * Returns true whenever the selector returned at least one name, even if opening failed or the
	 * type was rejected, because the finally block sets the flag. Returns false when nothing was
	 * returned, and in that case the click is passed to the detail view as a double click.
	 */
	public boolean openAction()
	{
		boolean shouldCloseViewMetaData = false;
		List fileNames = infServicePanel.getReturnedInformation(true);
		if(fileNames != null && fileNames.size() > 0){
		try{
				//get the selected row from table
				TableView table = (TableView)infServicePanel.viewPanel.getViewComponent().getViewComponent();
				int index = table.getSelectedRow();

				if(index >=0)
				{
					//get value selected as RemoteFileMetadataInterface
					SortableTableModelAdapter tableModel = ((SortableTableModelAdapter)table.getModel());
					// The table may be sorted, so view row 0 can map to a different model row; the
					// node must be fetched by the model index.
					int actualIndex = tableModel.convertRowIndexToModel(index);
					RemoteFileMetadataInterface fileNode = ( (BaseRemoteFileModelInterface)((SortableTableModelAdapter)table.getModel()).getModel() ).getNodeAt(actualIndex);
					if (!fileNode.isFolder()){
						NavigationServiceFileMetadata metadataObj = (NavigationServiceFileMetadata)fileNode;
						String metadataType = metadataObj.getType();
						String metadataObjectId = metadataObj.getId();
						if(metadataType.equals("MiningResults")){
							openModel(metadataObjectId);
						}else if(metadataType.equals("MiningProject")){
							openProject(metadataObjectId);
						}else{
							displayInvalidSelectionMessage();
						}
	
					}else{
						displayInvalidSelectionMessage();
					}
				}
			}catch(Throwable t){
				// Errors from opening are reported here, not rethrown, so the caller still gets
				// true.
				ExceptionHandler.handle(t);
			}finally{
			
			shouldCloseViewMetaData= true;
			}
		}
		// nothing was returned: let the detail view handle it as a double click
		else {
			((RemoteFileTableComponent)(Object)infServicePanel.viewPanel.getDetailViewComponent()).handleDoubleClick();
		}
		return shouldCloseViewMetaData;
	}
	
	/**
	 * Runs the id through VisualUtilities.getMetadataId, while openProject passes the id
	 * unchanged.
	 */
	private void openModel(String metadataObjectId) throws Throwable{
		if(Main.WIP_SCALEDOWN){
			MetadataOpenAction.openModelSD(VisualUtilities.getMetadataId(metadataObjectId));
		}else{
			MetadataOpenAction.openModel(VisualUtilities.getMetadataId(metadataObjectId));	
		}
	}
	
	private void openProject(String metadataObjectId) throws Throwable{
		if(Main.WIP_SCALEDOWN){
			// Projects are not opened in scale-down mode; the user only gets a message.
			displayDisabledFeatureMessage();
		}else{
            // The owning dialog is closed before the project opens.
            if (parent instanceof JDialog) {
                   ((JDialog) parent).dispose();
            }
			MetadataOpenAction.openProject(metadataObjectId);
		}	
	}
	
	/**
	 * This message is shown for folders and for any type other than MiningResults or
	 * MiningProject.
	 */
	private void displayInvalidSelectionMessage(){
		JOptionPane.showMessageDialog(
				Main.window,
				RB.getString("messages.metadata.noprojectorresult.error.txt"),
				RB.getString("title.metadata.invalidselection.message.txt"),
				JOptionPane.INFORMATION_MESSAGE);
	}
	
	private void displayDisabledFeatureMessage(){
		JOptionPane.showMessageDialog(
				Main.window,
				RB.getString("messages.metadata.featuredisabled.error.txt"),
				RB.getString("title.metadata.invalidselection.message.txt"),
				JOptionPane.INFORMATION_MESSAGE);
	}

	public void refreshViewer()
	{
		TableView table = (TableView)infServicePanel.viewPanel.getViewComponent().getViewComponent();
		BaseRemoteFileModelInterface fileModel =  (BaseRemoteFileModelInterface)	((SortableTableModelAdapter)table.getModel()).getModel();
		// Only marks the model as needing a refresh; the actual reload is left to the model.
		fileModel.setRefreshNeeded(true);

	}
}
