package com.ralnoro.analytics.eminer;

public interface FileImportInterface {
	//Client File Parameter Setup
	String IMPORT_KEY_NAME = "KeyName";
	String IMPORT_WORKSPACE_ID = "WorkspaceId";
	String IMPORT_NODE_ID = "NodeId";
	String IMPORT_FILE_EXTENSION = "FileExtension";
	String IMPORT_DELIMITER = "ClientDelimiter"; // Specified client delimiter
	//Server Returned Parameter Setup
	String SERVER_FILE_KEY = "FileKey";
	String SERVER_FILE_WITH_DIR = "FileWithDir";

	/**
	 * The limits are 65536 bytes read, 2 lines sampled, and 32767 characters for each line.
	 */
	int MAX_READ_BYTES = 0x10000;
	int MAX_READ_LINES = 2;
	int MAX_CHARS_EACH_LINE = 0x7FFF;
}
