package com.ralnoro.analytics.eminer.visuals.targetprofile;

import com.ralnoro.analytics.eminer.visuals.CellTextField;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Text field used to edit the adjusted priors in the TargetProfilePriorPane table.
 */

public  class TargetProfileTextCell extends CellTextField
{
	private static final long serialVersionUID = 3832899949108148277L;

	public TargetProfileTextCell()
	{
		super();
		// The white background matches the white renderer set on the adjusted prior column.
		this.setBackground(Color.white);
		// select the whole text when the control gains focus
		addFocusListener(new FocusAdapter()
		{
			public void focusGained(FocusEvent fe){
                // Selecting all text lets a typed number replace the old value instead of being
                // added to it.
                selectAll();
            }
			public void focusLost(FocusEvent fe) {}
		});
	}

}
