// Stand-in for the platform's delete contract: a remote file model that can delete an entry.
package com.ralnoro.swing.models.remotefileselector2;

public interface DeleteFileInterface {

	void deleteItem(RemoteFileMetadataInterface nodeOfItemToDelete);
}
