// Stand-in for the platform's remote file model with folder contents: says whether a folder holds entries, or a file of a given name.
package com.ralnoro.swing.models.remotefileselector2;

public interface RemoteFileModel2Interface extends BaseRemoteFileModelInterface {

	boolean isFolderPopulated(RemoteFileMetadataInterface folder);

	/** Whether the folder at path holds a file (not a folder) named itemName. */
	boolean isExistingFileItem(String path, String itemName);
}
