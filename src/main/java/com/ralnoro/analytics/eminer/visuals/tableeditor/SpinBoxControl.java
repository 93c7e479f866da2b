/*
 * Subclasses WASpinBox with a constructor that passes its arguments through unchanged, and a
 * synchronized actionPerformed that discards any Exception thrown by the inherited handling.
 */
package com.ralnoro.analytics.eminer.visuals.tableeditor;

import com.ralnoro.workspace.WASpinBox;

import java.awt.event.ActionEvent;

public class SpinBoxControl extends WASpinBox {

	public SpinBoxControl(int min, int max, int initial, int delta, int period) {
		super(min, max, initial, delta, period);
	}

  public synchronized void actionPerformed(ActionEvent ev) {
    try {
        super.actionPerformed(ev);
    } catch (Exception ex) {
    	
    }
	}
}
