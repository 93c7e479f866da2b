// Stand-in for the platform's paste contract: a remote file model with a paste buffer of copied (or cut) entries.
package com.ralnoro.swing.models.remotefileselector2;

import java.util.List;

public interface PasteFileInterface {

	void addToPasteBuffer(Object node);

	void clearPasteBuffer();

	List getPasteBuffer();

	/** Whether the buffer holds copied or cut entries. */
	void setPasteBufferCommandType(int commandType);
}
