// Stand-in for the platform's workspace server file reference: one file of this machine.
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SASIOMDefs.GenericError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LocalFileref extends LocalRemoteObject implements IFileref {

	private final File file;

	public LocalFileref(File file) {
		super(IFileref.class);
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	public IBinaryStream OpenBinaryStream(StreamOpenMode openMode) throws GenericError {
		// Unlike the server's file reference, which can also open a file for reading, this stub
		// refuses the reading mode and a null mode, and only writes or appends.
		if (openMode == null || openMode.value() == StreamOpenMode._StreamOpenModeForReading) {
			throw new GenericError("Only writing or appending streams are supported for " + file);
		}
		try {
			File parent = file.getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			boolean append = openMode.value() == StreamOpenMode._StreamOpenModeForAppending;
			return new LocalBinaryStream(new FileOutputStream(file, append));
		} catch (IOException e) {
			throw new GenericError(e.getMessage());
		}
	}
}
