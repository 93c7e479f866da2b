/*
 * A dialog control that offers an array of choices.
 */
package com.ralnoro.analytics.eminer.controls;

public interface MultiChoiceControl extends DialogControl {
	
	public Choice[] getChoices();

}
