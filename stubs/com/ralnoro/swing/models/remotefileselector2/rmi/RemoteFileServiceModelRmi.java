// SKELETON
package com.ralnoro.swing.models.remotefileselector2.rmi;

public class RemoteFileServiceModelRmi {
}
