// Stand-in for the platform's information services selector: a remote file selector over a model of the metadata folder tree.
package com.ralnoro.swing.visuals.remotefileselector2;

import java.util.Map;

import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface;

public class InformationServicesSelectorPanel extends BaseRemoteFileSelectorPanel {

	private static final long serialVersionUID = 1L;

	public InformationServicesSelectorPanel() {
	}

	public void initialize(String initialPath, BaseRemoteFileModelInterface fsModel, String supportType, Map filterTypes) {
		super.initialize(initialPath, fsModel, supportType, filterTypes, null);
	}
}
