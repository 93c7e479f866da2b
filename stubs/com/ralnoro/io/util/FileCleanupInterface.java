// Stand-in for the platform's file cleanup service: temporary files and files registered to be deleted later or at exit.
package com.ralnoro.io.util;

import java.io.File;

public interface FileCleanupInterface {

	void registerFileForDeletion(File f);

	void registerFileForDeletion(File f, int retentionTime);

	File newTemporaryFile();

	File newTemporaryFile(int retentionTime);

	File newTemporaryFile(int retentionTime, String prefix, String suffix);

	void deleteSoon(File f);

	void deleteNow(File f);

	void deleteAllFilesNow();
}
