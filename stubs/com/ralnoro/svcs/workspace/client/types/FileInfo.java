// Stand-in for the platform's workspace service message type FileInfo: the physical name and status of an assigned file.
package com.ralnoro.svcs.workspace.client.types;

import java.io.Serializable;

public class FileInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String physicalName;
	protected FileInfo.Status status;

	public String getPhysicalName() {
		return physicalName;
	}

	public void setPhysicalName(String value) {
		this.physicalName = value;
	}

	public FileInfo.Status getStatus() {
		return status;
	}

	public void setStatus(FileInfo.Status value) {
		this.status = value;
	}

	/**
	 * The status element of a file info: wraps the status code.
	 */
	public static class Status implements Serializable {
		private static final long serialVersionUID = 1L;

		protected FileInfoStatusType value;

		public Status() {
		}

		public Status(FileInfoStatusType value) {
			this.value = value;
		}

		public FileInfoStatusType getValue() {
			return value;
		}

		public void setValue(FileInfoStatusType value) {
			this.value = value;
		}
	}
}
