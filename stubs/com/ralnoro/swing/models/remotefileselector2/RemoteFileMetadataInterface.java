// SKELETON
package com.ralnoro.swing.models.remotefileselector2;

public interface RemoteFileMetadataInterface {
}
