// Stand-in for the platform's data filter listener.
package com.ralnoro.graphics.silk.event;

import java.util.EventListener;

public interface DataFilterListenerInterface extends EventListener {

	void dataFilterChanged(DvrDataFilterEvent evt);
}
