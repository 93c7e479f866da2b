// Stand-in for the platform's chart properties dialog: only its shared dialog font is used here.
package com.ralnoro.graphics.silk.ui;

import java.awt.Font;

public class TabbedPropertiesDialog {

	/** font used by the chart dialogs */
	public static Font dialogFont = UIUtilities.getSILKDialogFont();
}
