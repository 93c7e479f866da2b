// Stand-in for the platform's remote file view contract: a view of a remote file model whose Swing component shows the entries and their selection.
package com.ralnoro.swing.visuals.remotefileselector2;

import java.util.List;

import javax.swing.JComponent;

import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;

public interface RemoteFileViewComponentInterface {

	/** The Swing component (a table view) showing the entries. */
	JComponent getViewComponent();

	void setModel(BaseRemoteFileModelInterface model);

	/** The selected entries, in view order. */
	List<RemoteFileMetadataInterface> getSelectedNodes();
}
