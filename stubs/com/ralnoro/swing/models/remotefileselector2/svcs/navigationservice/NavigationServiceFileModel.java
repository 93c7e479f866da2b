// Stand-in for the platform's content folder model: lists the content folder tree through the navigation service, filtered by metadata type.
package com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice;

import java.util.ArrayList;
import java.util.List;

import com.ralnoro.svcs.content.authorization.client.AuthorizationService;
import com.ralnoro.svcs.content.folder.client.FolderService;
import com.ralnoro.svcs.content.navigation.client.ContainerNode;
import com.ralnoro.svcs.content.navigation.client.NavigationNode;
import com.ralnoro.svcs.content.navigation.client.NavigationService;
import com.ralnoro.swing.models.remotefileselector2.AbstractRemoteFileModel;
import com.ralnoro.swing.models.remotefileselector2.DeletePermissionsInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;

public class NavigationServiceFileModel extends AbstractRemoteFileModel implements AllowNewFoldersInRootFolderInterface, DeletePermissionsInterface {

	private static final long serialVersionUID = 1L;
	private final NavigationService navigationService;
	private final FolderService folderService;
	private final AuthorizationService authorizationService;
	private boolean allowNewFoldersInRootFolder = true;

	public NavigationServiceFileModel(NavigationService navigationService, FolderService folderService,
			AuthorizationService authorizationService) {
		this.navigationService = navigationService;
		this.folderService = folderService;
		this.authorizationService = authorizationService;
	}

	protected List<? extends RemoteFileMetadataInterface> readFolder(String location) throws Exception {
		List<NavigationServiceFileMetadata> out = new ArrayList<NavigationServiceFileMetadata>();
		if (navigationService == null)
			return out;
		NavigationNode folder = navigationService.getObjectByPath(location.length() == 0 ? "/" : location, 0L);
		if (folder instanceof ContainerNode)
			for (NavigationNode n : navigationService.getChildren((ContainerNode) folder))
				out.add(new NavigationServiceFileMetadata(n, location));
		return out;
	}

	protected String getType(RemoteFileMetadataInterface node) {
		return node instanceof NavigationServiceFileMetadata ? ((NavigationServiceFileMetadata) node).getType() : super.getType(node);
	}

	/** Lists only entries of these metadata types. */
	public void updateFilteredValues(List types) {
		setFilterValues(types);
	}

	public void setAllowNewFoldersInRootFolder(boolean allow) {
		allowNewFoldersInRootFolder = allow;
	}

	public boolean isAllowNewFoldersInRootFolder() {
		return allowNewFoldersInRootFolder;
	}

	/** Without permission information from the authorization service nothing is deletable. */
	public boolean canDelete(RemoteFileMetadataInterface node) {
		return false;
	}



}
