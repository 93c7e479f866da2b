// Stand-in for the platform's workspace service FileInfoStatusType: whether an assigned file exists.
package com.ralnoro.svcs.workspace.client.types;

public enum FileInfoStatusType {
	FILE_EXISTS,
	FILE_DOES_NOT_EXIST,
	FILE_STATUS_UNKNOWN
}
