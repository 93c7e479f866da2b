// Stand-in for the platform's delete permission contract: says whether the user may delete an entry.
package com.ralnoro.swing.models.remotefileselector2;

public interface DeletePermissionsInterface {

	boolean canDelete(RemoteFileMetadataInterface node);
}
