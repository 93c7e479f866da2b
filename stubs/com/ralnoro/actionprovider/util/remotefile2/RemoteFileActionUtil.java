// Stand-in for the platform's remote file action helper: reads the selected entry and the file model from an action context.
package com.ralnoro.actionprovider.util.remotefile2;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;

public class RemoteFileActionUtil {

	public RemoteFileActionUtil() {
	}

	/** The entry selected in the context ("node" attribute), or null. */
	public RemoteFileMetadataInterface getNode(ActionSupportFilter filter) {
		Object node = filter == null ? null : filter.getAttribute("node");
		return node instanceof RemoteFileMetadataInterface ? (RemoteFileMetadataInterface) node : null;
	}

	/** The file model of the context ("model" attribute), or null. */
	public BaseRemoteFileModelInterface getRemoteFileServerModel(ActionSupportFilter filter) {
		Object model = filter == null ? null : filter.getAttribute("model");
		return model instanceof BaseRemoteFileModelInterface ? (BaseRemoteFileModelInterface) model : null;
	}

	/** Boolean.TRUE or Boolean.FALSE for the selected entry, null without one. */
	public Boolean isFolder(ActionSupportFilter filter) {
		RemoteFileMetadataInterface node = getNode(filter);
		return node == null ? null : Boolean.valueOf(node.isFolder());
	}
}
