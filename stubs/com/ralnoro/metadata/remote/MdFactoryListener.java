// Stand-in for the platform's listener of metadata factory events.
package com.ralnoro.metadata.remote;

import java.util.EventListener;

public interface MdFactoryListener extends EventListener {

	/** New objects were saved. */
	void MdObjectsCreated(MdFactoryEvent event);

	/** Changes of objects were saved. */
	void MdObjectsModified(MdFactoryEvent event);

	/** Objects were deleted. */
	void MdObjectsDeleted(MdFactoryEvent event);
}
