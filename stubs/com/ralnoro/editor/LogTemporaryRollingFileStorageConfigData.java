// Stand-in for the platform's rolling temporary-file log storage: keeps at most N lines, rolling older ones into a temp file.
package com.ralnoro.editor;

import java.io.File;
import java.io.IOException;

public class LogTemporaryRollingFileStorageConfigData implements LogStorageConfigDataInterface {

	private final int maxLines;
	private final int rollCount;
	private final File file;

	/**
	 * @param maxLines most lines the document keeps
	 * @param rollCount the kept lines are rolled out in this many parts at a time
	 * @throws IOException when the temporary file cannot be made
	 */
	public LogTemporaryRollingFileStorageConfigData(int maxLines, int rollCount) throws IOException {
		this.maxLines = maxLines;
		this.rollCount = rollCount <= 0 ? 1 : rollCount;
		file = File.createTempFile("loglist", ".log");
		file.deleteOnExit();
	}

	public int getMaxLines() {
		return maxLines;
	}

	public int getRollCount() {
		return rollCount;
	}

	public File getStorageFile() {
		return file;
	}
}
