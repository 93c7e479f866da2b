// Stand-in for the platform's server file model: lists the files and directories of the workspace server's file system through its file service.
package com.ralnoro.swing.models.remotefileselector2.svcs.workspaceservice;

import java.util.ArrayList;
import java.util.List;

import com.ralnoro.svcs.workspace.client.FileServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.FilesInPathType;
import com.ralnoro.svcs.workspace.client.types.ListFilesResponse;
import com.ralnoro.svcs.workspace.client.types.SASFile;
import com.ralnoro.swing.models.remotefileselector2.AbstractRemoteFileModel;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadata;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;

public class WorkspaceServiceFileNavigationModel extends AbstractRemoteFileModel {

	private static final long serialVersionUID = 1L;
	private final WorkspaceServiceInterface workspace;
	private final boolean useRemoteMetadataModel;

	public WorkspaceServiceFileNavigationModel(WorkspaceServiceInterface workspace, boolean useRemoteMetadataModel) {
		this.workspace = workspace;
		this.useRemoteMetadataModel = useRemoteMetadataModel;
	}


	protected List<? extends RemoteFileMetadataInterface> readFolder(String location) throws Exception {
		List<RemoteFileMetadata> out = new ArrayList<RemoteFileMetadata>();
		if (workspace == null)
			return out;
		FileServiceInterface files = workspace.getFileService();
		FilesInPathType request = new FilesInPathType();
		request.setPath(location.length() == 0 ? "/" : location);
		ListFilesResponse response = files.listFilesInPath(request);
		if (response == null || response.getFiles() == null)
			return out;
		String base = location.endsWith("/") ? location : location + "/";
		for (SASFile f : response.getFiles()) {
			String name = f.getFileName();
			int dot = name.lastIndexOf('.');
			String type = f.isDirectory() ? "Folder" : dot > 0 ? name.substring(dot + 1) : "";
			out.add(new RemoteFileMetadata(name, base + name, f.isDirectory(), type, -1, null));
		}
		return out;
	}
}
