// Stand-in for the platform's log storage settings: how many lines a log document keeps in memory and where older ones go.
package com.ralnoro.editor;

import java.io.File;

public interface LogStorageConfigDataInterface {

	/** most lines kept in the document */
	int getMaxLines();

	/** number of parts the kept lines are rolled out in */
	int getRollCount();

	/** file the rolled-out lines are written to, or null to drop them */
	File getStorageFile();
}
