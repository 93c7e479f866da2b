package com.ralnoro.analytics.eminer.visuals.metadata;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.swing.models.SortableTableModelAdapter;
import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice.NavigationServiceFileMetadata;
import com.ralnoro.swing.visuals.remotefileselector2.actions.DeleteAction;
import com.ralnoro.swing.visuals.remotefileselector2.svcs.navigationservice.NavigationServiceFileSelectorPanel;
import com.ralnoro.swing.visuals.tableview.TableView;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

/**
 * Delete action that deregisters mining results and projects after the user confirms. Other types
 * fall back to the default delete.
 */
public class MetadataDeleteAction extends DeleteAction
{
    private BaseRemoteFileModelInterface fileModel;

    public MetadataDeleteAction()
    {
        super();
        setActionType("DELETE");
    }

    /* (non-Javadoc)
	 * @see com.ralnoro.swing.visuals.remotefileselector2.actions.DeleteAction#actionPerformed(
	 * java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent event)
    {
		// The "rfsPanel" and "table" attributes must be set on the action before it runs.
		NavigationServiceFileSelectorPanel panel = (NavigationServiceFileSelectorPanel)getAttribute(
				"rfsPanel");
		TableView table = (TableView)getAttribute("table");
		
		int index = table.getSelectedRow();
        if(index >=0){
            //get value selected
        	SortableTableModelAdapter tableModel = ((SortableTableModelAdapter)table.getModel());
			int  actualIndex = tableModel.convertRowIndexToModel(index);
			
			RemoteFileMetadataInterface fileNode = ( (BaseRemoteFileModelInterface)tableModel.getModel() ).getNodeAt( actualIndex );

            // This cast assumes the node is navigation service metadata, so a folder of another
            // model type would fail here.
            NavigationServiceFileMetadata metadataObj = (NavigationServiceFileMetadata)fileNode;
            String metadataType = metadataObj.getType();
            if(metadataType.equals("MiningResults" )){
                String mrId = metadataObj.getId();
                MiningResultDTO mrDTO = null;

                try{
                		String location = null;
                		if(Main.WIP_SCALEDOWN){
                			mrDTO  = Main.em.getMiningResultByIdSD(VisualUtilities.getMetadataId( mrId ));
                		}else{
							mrDTO  = Main.em.getMiningResultById(VisualUtilities.getMetadataId( mrId ));
                		}
						// A null DTO here throws, and the Throwable handler only prints the trace,
						// so no dialog appears.
						location = mrDTO.getSpkFileName();
						int deleteConfirm = JOptionPane.NO_OPTION;

						//  Get confirmation
						deleteConfirm = JOptionPane.showConfirmDialog( null,
								getConfirmationMessage( location,
										"MiningResults" ),
								getConfirmationTitle( "MiningResults" ),
									JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE );

						//  If the user confirms, deregister the selected mining result.
						if ( deleteConfirm == JOptionPane.YES_OPTION ){
							Main.em.deregisterMiningResult(
									VisualUtilities.getMetadataId(mrId),Main.WIP_SCALEDOWN);
						}
				} catch  (ApplicationException t){
					ExceptionHandler.handle(t);
				}catch (Throwable t){
					t.printStackTrace();
				}

				// The view is refreshed whether or not the user confirmed.
				refreshDeleteAction();

            } 
            else if(metadataType.equals("MiningProject"))
            {
				String projectLocation = "";
				// getMetadataId is applied again to this already converted id when the project is
				// fetched and deregistered. The MRU list and cache use the once-converted id.
				String projectId = VisualUtilities.getMetadataId(metadataObj.getId());
                int deleteConfirm = JOptionPane.NO_OPTION;
				try{
					MiningProject mp = Main.em.getProjectByIdWIP(VisualUtilities.getMetadataId(projectId));
					projectLocation = mp.getPath();

					//  Get confirmation
					deleteConfirm = JOptionPane.showConfirmDialog( null,
							getConfirmationMessage( projectLocation,"MiningProject"),
								getConfirmationTitle( "MiningProject" ),
									JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE );

					//  If the user confirms, deregister the selected project.
					if ( deleteConfirm == JOptionPane.YES_OPTION )
					{
						Main.em.deregisterProject(
								VisualUtilities.getMetadataId(projectId));
					}
				}catch (Throwable t)
				{
					t.printStackTrace();
					// Forcing NO after a failure keeps the MRU list and cache untouched when
					// deregistration did not complete.
					deleteConfirm = JOptionPane.NO_OPTION;
				}
				if ( deleteConfirm == JOptionPane.YES_OPTION )
				{
					//Remove project from the MRU list and the cache
					Main.window.MRUListRemoveProject(projectId);
					Main.em.deleteProjectFromCache(projectId);
				}
				refreshDeleteAction();

            }
            else
            {
                //fall back to the super to perform delete
                super.actionPerformed(event);
            }
        }
        //clear the file name field
        panel.filePanel.clearFileNameText();
    }



    private void refreshDeleteAction()
    {
        TableView table = (TableView)getAttribute("table");
        //refresh the file in the view
        fileModel = ( (BaseRemoteFileModelInterface)((SortableTableModelAdapter)table.getModel()).getModel() );
        fileModel.setRefreshNeeded(true);
    }

    
    /**
	 * Returns the message to be displayed to confirm a deletion.
	 *
	 * @param fileLocation The location of the object to be deleted.
	 * @param type The type of object being deleted.
	 *
	 * @return The message to display to the user.
	 */
	protected String getConfirmationMessage(String fileLocation, String type)
	{
		String deleteMsg = "";
		if (type.equals("MiningProject"))
		{
			deleteMsg = MessageFormat.format(RB.getString( "labels.miningproject.delete.message.txt" ),
						new Object[] { fileLocation });
		}
		else
		{
			// Only mining results have a no-location variant, used when the location is empty.
			if("".equals(fileLocation))
			{
				deleteMsg = RB.getString( "labels.miningresult.deletenoloc.message.txt" );
			}
			else
			{
				deleteMsg = MessageFormat.format(RB.getString( "labels.miningresult.delete.message.txt" ),
									new Object[] { fileLocation });
			}
		}
    	
    	return deleteMsg;
	}

    /**
	 * Returns the title to be used in dialogs for the given type.
	 *
	 * @param type The type of object being manipulated.
	 *
	 * @return A String containing the title to display in dialogs.
	 */
	protected String getConfirmationTitle(String type)
	{
		if (type.equals("MiningProject"))
			return RB.getString( "titles.miningproject.delete.message.txt" );
		else
			return RB.getString( "titles.miningresult.delete.message.txt" );
	}

}
