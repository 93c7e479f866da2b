// Stand-in for the platform's remote file service client: the table model of a remote file service's folders (empty when there is no service).
package com.ralnoro.swing.models.remotefileselector2.rmi;

import java.util.ArrayList;
import java.util.List;

import com.ralnoro.swing.models.remotefileselector2.AbstractRemoteFileModel;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;

public class RemoteFileServiceModelClientImpl extends AbstractRemoteFileModel {

	private static final long serialVersionUID = 1L;
	private final RemoteFileServiceModelRmi service;
	private boolean includeSystemFolders;

	public RemoteFileServiceModelClientImpl(RemoteFileServiceModelRmi service) {
		this.service = service;
	}

	public void setIncludeSystemFolders(boolean include) {
		includeSystemFolders = include;
		refresh();
	}

	protected List<? extends RemoteFileMetadataInterface> readFolder(String location) throws Exception {
		if (service == null)
			return new ArrayList<RemoteFileMetadataInterface>();
		return service.getFolderEntries(location, includeSystemFolders);
	}
}
