// Stand-in for the platform's graph contract: a chart with a popup menu of its commands.
package com.ralnoro.graphics.silk.interfaces;

import javax.swing.JPopupMenu;

public interface GraphInterface {

	JPopupMenu getPopupMenu();
}
