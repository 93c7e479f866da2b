/*
 * Opens the item selected in a metadata file table. A mining result is loaded and shown in a
 * metadata viewer, while a mining project is loaded and opened through the project action after
 * any hosting dialog is closed. actionPerformed reads the panel, table and parent from the
 * action's attributes, maps the selected view row to a model row and dispatches by the node's
 * type. The static open methods can also be called directly. Any Throwable inside actionPerformed
 * is caught and printed, so no error propagates to the caller.
 */
package com.ralnoro.analytics.eminer.visuals.metadata;

import com.ralnoro.actionprovider.SwingAction;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.ProjectAction;
import com.ralnoro.swing.models.SortableTableModelAdapter;
import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice.NavigationServiceFileMetadata;
import com.ralnoro.swing.visuals.remotefileselector2.svcs.navigationservice.NavigationServiceFileSelectorPanel;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;

public class MetadataOpenAction extends SwingAction {

    /**
     * Set from the selected node on each run and passed to the open methods.
     */
    private String metadataObjectId;

    public MetadataOpenAction() {
        setActionType("OPEN_DATA");
    }

    public void actionPerformed(ActionEvent e) {
        try {
            super.actionPerformed(e);

            NavigationServiceFileSelectorPanel panel = (NavigationServiceFileSelectorPanel) getAttribute("rfsPanel");
            com.ralnoro.swing.visuals.tableview.TableView table = (com.ralnoro.swing.visuals.tableview.TableView) getAttribute("table");

            // With no selection the index is -1. Nothing is opened, but the file name text is
            // still cleared.
            int index = table.getSelectedRow();

            if (index >= 0) {
                SortableTableModelAdapter tableModel = (SortableTableModelAdapter) table.getModel();
                // The table may be sorted, so the view row is converted to the model row before
                // the node is fetched; the raw view index would pick the wrong node after sorting.
                int actualIndex = tableModel.convertRowIndexToModel(index);
                RemoteFileMetadataInterface fileNode = ((BaseRemoteFileModelInterface) tableModel.getModel()).getNodeAt(actualIndex);

                // Folders are ignored. Other nodes are cast to navigation-service metadata, so a
                // node of another kind throws and is caught below.
                if (!fileNode.isFolder()) {
                    Container parent = (Container) getAttribute("parent");
                    NavigationServiceFileMetadata metadataObj = (NavigationServiceFileMetadata) fileNode;
                    String metadataType = metadataObj.getType();
                    metadataObjectId = metadataObj.getId();
                    // Types other than MiningResults and MiningProject are ignored.
                    if (metadataType.equals("MiningResults")) {
                        if(Main.WIP_SCALEDOWN) {
                            // Results receive the id normalised by getMetadataId, while projects
                            // receive the raw id.
                            openModelSD(VisualUtilities.getMetadataId(metadataObjectId));
                        }
                        else {
                            openModel(VisualUtilities.getMetadataId(metadataObjectId));
                        }    
                    } else if (metadataType.equals("MiningProject")) {
                        // A hosting dialog is disposed before the project opens.
                        if (parent instanceof JDialog) {
                            ((JDialog) parent).dispose();
                        }
                        openProject(metadataObjectId);
                    }
                }
            }

            // Runs whether or not anything was opened.
            panel.filePanel.clearFileNameText();

        } catch (Throwable e2) {
            e2.printStackTrace();
        }

    }

    public static void openModel(String metadataObjectId)
            throws Throwable {
        // openModel and openModelSD differ only in the lookup call. Each builds a content provider
        // from the result and displays it in a default viewer named after the result.
        MiningResultDTO results = Main.em.getMiningResultById(metadataObjectId);
        MetadataContentProvider provider = new MetadataContentProviderImpl(results);
        MetadataViewer viewer = new DefaultMetadataViewer(results.getName());
        viewer.display(provider);
    }

    public static void openModelSD(String metadataObjectId)
            throws Throwable {
        MiningResultDTO results = Main.em.getMiningResultByIdSD(metadataObjectId);
        MetadataContentProvider provider = new MetadataContentProviderImpl(results);
        MetadataViewer viewer = new DefaultMetadataViewer(results.getName());
        viewer.display(provider);
    }

    public static void openProject(String metadataObjectId)
            throws Throwable {
        // Cuts the id just before the AnalyticContext marker, also dropping the one character in
        // front of it; for example "p1/AnalyticContext/x" has the marker at index 3 and becomes
        // "p1".
        if (metadataObjectId.indexOf("AnalyticContext") > -1) {
            int index = metadataObjectId.indexOf("AnalyticContext");
            metadataObjectId = metadataObjectId.substring(0, index - 1);
        }
        // The project is handed over through the static ProjectAction.project field, so that field
        // must be set before OPEN is executed.
        ProjectAction.project = Main.em.getProjectByIdWIP(metadataObjectId);
        ProjectAction.OPEN.execute();
    }

}
