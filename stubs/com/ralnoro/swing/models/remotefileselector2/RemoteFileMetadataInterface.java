// Stand-in for the platform's remote file entry: a file or folder of a remote file tree, with its name and location.
package com.ralnoro.swing.models.remotefileselector2;

public interface RemoteFileMetadataInterface {

	String getName();

	/** The location (path) of the entry itself. */
	String getLocation();

	boolean isFolder();
}
