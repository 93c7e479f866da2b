// SKELETON
package com.ralnoro.swing.visuals.remotefileselector2.rmi;

public class DeleteFoldersOnlyStrategy {
}
