// Stand-in for the platform's content folder selector: a remote file selector over the content folder tree of the navigation service, that can show itself in a dialog.
package com.ralnoro.swing.visuals.remotefileselector2.svcs.navigationservice;

import java.util.List;
import java.util.Map;

import javax.swing.JFrame;

import com.ralnoro.svcs.content.authorization.client.AuthorizationService;
import com.ralnoro.svcs.content.folder.client.FolderService;
import com.ralnoro.svcs.content.navigation.client.NavigationService;
import com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice.NavigationServiceFileModel;
import com.ralnoro.swing.visuals.remotefileselector2.InformationServicesSelectorPanel;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileSelectorDialog;

public class NavigationServiceFileSelectorPanel extends InformationServicesSelectorPanel {

	private static final long serialVersionUID = 1L;
	private static final String SUPPORT_TYPE = "NAVIGATION_SERVICE_SUPPORT";

	public NavigationServiceFileSelectorPanel(String initialPath, NavigationService navigationService, FolderService folderService,
			AuthorizationService authorizationService, Map<String, String> fileTypes) {
		initialize(initialPath, new NavigationServiceFileModel(navigationService, folderService, authorizationService), SUPPORT_TYPE, fileTypes);
	}

	/** Shows the panel in a dialog (dialogType a JOptionPane option type) and returns the selected entries, empty when cancelled. */
	public static List showDialog(JFrame owner, String title, boolean modal, int dialogType, NavigationServiceFileSelectorPanel panel) {
		RemoteFileSelectorDialog dialog = new RemoteFileSelectorDialog(owner, title, modal, dialogType, panel);
		dialog.setVisible(true);
		if (!modal || panel.isCancelled())
			return new java.util.ArrayList<Object>();
		return panel.getSelectedNodes();
	}
}
