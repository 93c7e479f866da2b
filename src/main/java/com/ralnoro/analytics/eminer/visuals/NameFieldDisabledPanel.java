/*
 * A RemoteFileNamePanel whose file name field is disabled right after construction, so the name
 * cannot be typed in.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileNamePanel;

import java.util.Map;

import javax.swing.JComponent;

public class NameFieldDisabledPanel extends RemoteFileNamePanel {
	
    public NameFieldDisabledPanel(Map fileExtensions, JComponent parent) {
		
    	super(fileExtensions, parent);
		fileNameField.setEnabled(false);
    }
}
