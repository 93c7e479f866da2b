// SKELETON
package com.ralnoro.swing.visuals.remotefileselector2;

public class RemoteFileTableComponent {
}
