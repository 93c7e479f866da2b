// Stand-in for the platform's new-folder contract: a remote file model that can make a folder in a folder.
package com.ralnoro.swing.models.remotefileselector2;

public interface AddFolderInterface {

	/** Makes the folder folderName in the folder at path and returns its entry. */
	RemoteFileMetadataInterface addFolder(String path, String folderName);
}
