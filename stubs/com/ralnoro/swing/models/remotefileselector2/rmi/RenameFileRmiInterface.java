// SKELETON
package com.ralnoro.swing.models.remotefileselector2.rmi;

public interface RenameFileRmiInterface {
}
