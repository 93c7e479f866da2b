// SKELETON
package com.ralnoro.swing.visuals.remotefileselector2.actions;

public class DeleteAction {
}
