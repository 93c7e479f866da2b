// Stand-in for the platform's workspace fileref service: one assigned file and the streams opened on it.
package com.ralnoro.svcs.workspace.client;

import com.ralnoro.svcs.streaming.client.BinaryStreamServiceInterface;
import com.ralnoro.svcs.streaming.client.TextStreamServiceInterface;
import com.ralnoro.svcs.streaming.client.types.StreamOpenModeType;
import com.ralnoro.svcs.streaming.client.types.TextStreamOpenMode;
import com.ralnoro.svcs.workspace.client.types.FileInfo;

public interface FilerefServiceInterface {

	String getFilerefName() throws GeneralServiceExceptionHolder;

	FileInfo getFileInfo() throws GeneralServiceExceptionHolder;

	TextStreamServiceInterface openTextStream(TextStreamOpenMode openMode) throws GeneralServiceExceptionHolder;

	BinaryStreamServiceInterface openBinaryStream(StreamOpenModeType openMode) throws GeneralServiceExceptionHolder;

	void destroy() throws GeneralServiceExceptionHolder;
}
