// SKELETON
package com.ralnoro.swing.models.remotefileselector2.svcs.workspaceservice;

public class WorkspaceServiceFileNavigationModel {
}
