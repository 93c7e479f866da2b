// SKELETON
package com.ralnoro.swing.models.remotefileselector;

public interface RemoteFileServiceModelInterface {
}
