/*
 * Dialog with OK and Cancel that wraps a SamplePropertiesPanel. Cancelling clears the panel's
 * changed flag before the base cancel handling runs, so the caller sees no pending change.
 */
package com.ralnoro.analytics.eminer.visuals.transformation;

import com.ralnoro.analytics.eminer.visuals.EMDialog;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

public class SamplePropertiesDlg  extends EMDialog {

	private static final long serialVersionUID = 2505701655946453887L;	
	private SamplePropertiesPanel m_panel;

    public SamplePropertiesDlg(SamplePropertiesPanel panel) {
    	 m_panel = panel;
    	 mainPanel.add(panel);
    }
	    
	// to set the buttons you want this dialog to have
	protected List<JButton> getButtons() {
		List<JButton> list = new ArrayList<>();
		list.add (btnOk);
		list.add (btnCancel);
	    return list;
	}

	public void onCancel() {
		m_panel.setSamplePropertiesChannged(false);
		super.onCancel();
	}
}
