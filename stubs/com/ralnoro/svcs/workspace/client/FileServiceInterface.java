// Stand-in for the platform's workspace file service: files and filerefs on the workspace server's host.
package com.ralnoro.svcs.workspace.client;

import com.ralnoro.svcs.workspace.client.types.AssignFileref;
import com.ralnoro.svcs.workspace.client.types.DeassignFileref;
import com.ralnoro.svcs.workspace.client.types.DeleteFile;
import com.ralnoro.svcs.workspace.client.types.FilesInPathType;
import com.ralnoro.svcs.workspace.client.types.ListFilesResponse;

public interface FileServiceInterface {

	FilerefServiceInterface assignFileref(AssignFileref assignFileref) throws GeneralServiceExceptionHolder;

	void deassignFileref(DeassignFileref deassignFileref) throws GeneralServiceExceptionHolder;

	boolean doesFileExist(String path) throws GeneralServiceExceptionHolder, FilePermissionException;

	ListFilesResponse listFilesInPath(FilesInPathType filesInPath) throws GeneralServiceExceptionHolder;

	void deleteFile(DeleteFile deleteFile) throws GeneralServiceExceptionHolder;

	void destroy() throws GeneralServiceExceptionHolder;
}
