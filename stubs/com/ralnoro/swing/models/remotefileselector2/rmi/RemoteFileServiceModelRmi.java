// Stand-in for the platform's remote file service (plain stand-in): a remote object that lists the entries of a folder of a server's file tree.
package com.ralnoro.swing.models.remotefileselector2.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;

public interface RemoteFileServiceModelRmi extends Remote {

	List<RemoteFileMetadataInterface> getFolderEntries(String location, boolean includeSystemFolders) throws RemoteException;
}
