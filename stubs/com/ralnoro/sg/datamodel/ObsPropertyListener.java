// Stand-in for the platform's observation property listener: told when a property of observations changes.
package com.ralnoro.sg.datamodel;

import java.util.EventListener;

public interface ObsPropertyListener extends EventListener {
	void obsPropertyChanged(ObsPropertyEvent event);
}
