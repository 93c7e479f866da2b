// Stand-in for the platform's root-folder rule: a remote file model that may or may not allow new folders in the root folder.
package com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice;

public interface AllowNewFoldersInRootFolderInterface {

	void setAllowNewFoldersInRootFolder(boolean allow);

	boolean isAllowNewFoldersInRootFolder();
}
