// Stand-in for the platform's diagram model listener.
package com.ralnoro.graphics.components.pfd;

import java.util.EventListener;

public interface PFDModelListener extends EventListener {

	void modelChanged(PFDModelEvent e);
}
