// SKELETON
package com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice;

public interface AllowNewFoldersInRootFolderInterface {
}
