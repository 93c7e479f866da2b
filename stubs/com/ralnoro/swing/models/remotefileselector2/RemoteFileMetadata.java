// Stand-in for the platform's remote file entry: a plain file or folder entry with name, location, type, size and modification date.
package com.ralnoro.swing.models.remotefileselector2;

import java.util.Date;

public class RemoteFileMetadata implements RemoteFileMetadataInterface {

	private final String name;
	private final String location;
	private final boolean folder;
	private final String type;
	private final long size;
	private final Date modified;

	public RemoteFileMetadata(String name, String location, boolean folder, String type, long size, Date modified) {
		this.name = name;
		this.location = location;
		this.folder = folder;
		this.type = type;
		this.size = size;
		this.modified = modified == null ? null : new Date(modified.getTime());
	}

	public String getName() {
		return name;
	}

	public String getLocation() {
		return location;
	}

	public boolean isFolder() {
		return folder;
	}

	public String getType() {
		return type;
	}

	/** Size in bytes, or -1 when unknown. */
	public long getSize() {
		return size;
	}

	public Date getModifiedDate() {
		return modified == null ? null : new Date(modified.getTime());
	}

	public String toString() {
		return name;
	}
}
