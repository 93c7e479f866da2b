// Stand-in for the platform's remote file model with folder contents: says whether a folder holds entries.
package com.ralnoro.swing.models.remotefileselector2;

public interface RemoteFileModel2Interface extends BaseRemoteFileModelInterface {

	boolean isFolderPopulated(RemoteFileMetadataInterface folder);
}
