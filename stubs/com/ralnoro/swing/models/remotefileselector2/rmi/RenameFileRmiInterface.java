// Stand-in for the platform's rename contract: a remote file model that can rename an entry.
package com.ralnoro.swing.models.remotefileselector2.rmi;

import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;

public interface RenameFileRmiInterface {

	void renameItem(RemoteFileMetadataInterface nodeOfItemToRename, String newName);
}
