// Stand-in for the platform's first remote file model contract: the base of models that list a remote file system by directory path.
package com.ralnoro.swing.models.remotefileselector;

public interface RemoteFileServiceModelInterface {
}
