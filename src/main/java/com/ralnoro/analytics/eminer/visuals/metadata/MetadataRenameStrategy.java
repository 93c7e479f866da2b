/*
 * Computes the rename action's status for the selected node: 16 when nothing is selected, 2 for a
 * mining project metadata node and 0 for any other metadata node. Any other kind of node gets the
 * base rename strategy's status.
 */
package com.ralnoro.analytics.eminer.visuals.metadata;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.strategies.remotefile2.RenameStrategy;
import com.ralnoro.actionprovider.util.remotefile2.RemoteFileActionUtil;
import com.ralnoro.actionprovider.util.remotefile2.SwingRemoteFileActionUtil;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice.NavigationServiceFileMetadata;

public class MetadataRenameStrategy extends RenameStrategy {
    public MetadataRenameStrategy(boolean swing, RemoteFileActionUtil util) {
        super(swing, util);
    }

    public int getActionStatus(BaseAction action, ActionSupportFilter filter) {
        // The util object must be the Swing variant, or this cast throws.
        SwingRemoteFileActionUtil util = (SwingRemoteFileActionUtil) getUtilObject();
        RemoteFileMetadataInterface node = util.getNode(filter);
        if (node == null) {
            return 16;
        }
        util.getRemoteFileServerModel(filter);

        // The node is fetched again through the util object for the type test. A project node gets
        // 2 whether or not it is the open project.
        if (((SwingRemoteFileActionUtil) getUtilObject()).getNode(filter) instanceof NavigationServiceFileMetadata) {
            NavigationServiceFileMetadata metadataObj = (NavigationServiceFileMetadata) ((SwingRemoteFileActionUtil) getUtilObject()).getNode(filter);
            String metadataType = metadataObj.getType();
            if (metadataType.equals("MiningProject")) {
                return 2;
            } else {
                return 0;
            }
        }
        return super.getActionStatus(action, filter);
    }
}
