// Stand-in for the platform's listener of metadata factory events.
package com.ralnoro.metadata.remote;

import java.util.EventListener;

public interface MdFactoryListener extends EventListener {

	void MdObjectsCreated(MdFactoryEvent event);
}
