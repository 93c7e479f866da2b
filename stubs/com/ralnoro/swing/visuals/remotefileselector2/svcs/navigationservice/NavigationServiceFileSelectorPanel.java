// SKELETON
package com.ralnoro.swing.visuals.remotefileselector2.svcs.navigationservice;

public class NavigationServiceFileSelectorPanel {
}
