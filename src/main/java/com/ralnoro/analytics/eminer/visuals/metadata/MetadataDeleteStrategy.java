/*
 * Decides the status the delete action reports for the node selected in a remote file view,
 * returning 16, 2 or 0. A missing node gives 16 and a missing server model gives 2.
 * Navigation-service metadata nodes are judged by their type, the scale-down flag and the
 * currently open project. Other metadata types are checked against the model's folder and
 * permission tests, and any other node falls back to the base delete strategy.
 */
package com.ralnoro.analytics.eminer.visuals.metadata;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.strategies.remotefile2.DeleteStrategy;
import com.ralnoro.actionprovider.util.remotefile2.RemoteFileActionUtil;
import com.ralnoro.actionprovider.util.remotefile2.SwingRemoteFileActionUtil;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.swing.models.remotefileselector2.DeletePermissionsInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileModel2Interface;
import com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice.NavigationServiceFileMetadata;

public class MetadataDeleteStrategy extends DeleteStrategy {
	public MetadataDeleteStrategy(boolean swing, RemoteFileActionUtil util) {
		super(swing, util);
	}

	public int getActionStatus(BaseAction action, ActionSupportFilter filter) {

		// The util object is cast to the Swing variant, so the strategy must be built with that
		// kind of util or this cast throws.
		SwingRemoteFileActionUtil util = (SwingRemoteFileActionUtil) getUtilObject();
		RemoteFileMetadataInterface node = util.getNode(filter);

		if (node == null) {
			return 16;
		}

		Object model = util.getRemoteFileServerModel(filter);
		if (model == null) {
			return 2;
		}

		// Branch order matters: the project and result checks come before the folder and
		// permission checks, so a project or result node never reaches canDelete.
		if (node instanceof NavigationServiceFileMetadata) {

			NavigationServiceFileMetadata metadataObj = (NavigationServiceFileMetadata) node;
			String metadataType = metadataObj.getType();

			//coming scale down project or miningresult	
			if (metadataType.equals("MiningProject") && Main.WIP_SCALEDOWN) {
				return 2;
			}
			//current editing project
			else if (metadataType.equals("MiningProject") && Main.getActiveProject() != null) {
				// Both ids go through getMetadataId before they are compared. The open project's
				// own node gets 2 and any other project gets 0.
				String currId = VisualUtilities.getMetadataId(metadataObj.getId());
				MiningProject prj = Main.getActiveProject();
				String id = VisualUtilities.getMetadataId(prj.getId());
				if (currId.equals(id)) {
					return 2;
				} else {
					return 0;
				}
			}
			//close project
			else if (metadataType.equals("MiningProject") && Main.getActiveProject() == null) {
				return 0;
			}
			//mining result
			else if (metadataType.equals("MiningResults")) {
				return 0;
			} else if (model instanceof RemoteFileModel2Interface
					&& ((RemoteFileModel2Interface) model).isFolderPopulated(node)) {
				// Reached only for other metadata types. A populated folder yields 2, then a model
				// reporting no delete permission yields 2. A model lacking either interface skips
				// that test, leaving 0.
				return 2;
			} else if (model instanceof DeletePermissionsInterface
					&& !((DeletePermissionsInterface) model).canDelete(node)) {
				return 2;
			} else {
				return 0;
			}
		}

		return super.getActionStatus(action, filter);
	}
}
