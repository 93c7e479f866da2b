// Stand-in for the platform's contents-changed listener.
package com.ralnoro.collection;

import java.util.EventListener;

public interface ContentsChangedListener extends EventListener {

	void contentsChanged(ContentsChangedEvent event);
}
