// Stand-in for the platform's diagram view listener.
package com.ralnoro.graphics.components.pfd;

import java.util.EventListener;

public interface PFDViewListener extends EventListener {

	void viewChanged(PFDViewEvent e);
}
