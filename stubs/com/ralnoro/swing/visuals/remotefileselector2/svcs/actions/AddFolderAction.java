// SKELETON
package com.ralnoro.swing.visuals.remotefileselector2.svcs.actions;

public class AddFolderAction {
}
