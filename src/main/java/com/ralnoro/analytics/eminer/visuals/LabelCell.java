package com.ralnoro.analytics.eminer.visuals;

import javax.swing.JTextField;

/** 
 * 
 * Custom cell that uses a non-editable {@link JTextField} as its renderer.
 * 
 */
public class LabelCell extends PropertyCell {

		
	/**
	 * Creates the text field.
	 */
	@Override
	public void init() {
		// The renderer and the text field are the same component, so text set here is what the
		// cell displays.
		jl = new CellTextField();
		jl.setEditable(false);
		rendererComponent = jl;
	}
		
	@Override
	public void setValue(Object value) {
		// A null value leaves the previous text in place rather than clearing it.
		if(value == null || jl == null){
			return;
		}
		jl.setText(value.toString());
	}

	/**
	 * Our text field.
	 */
	JTextField jl;
}
