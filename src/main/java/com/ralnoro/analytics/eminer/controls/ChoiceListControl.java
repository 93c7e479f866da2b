/*
 * A control holding an array of choices, looked up by raw or display value, plus extra choice
 * arrays stored under string keys.
 */
package com.ralnoro.analytics.eminer.controls;

public interface ChoiceListControl extends Control {
	
	public Choice[] getChoices();
	public boolean isConstrained();
	public Choice getChoiceByRawValue(String rawValue);
	public Choice getChoiceByDisplayValue(String value);
	/**
	 * Returns an array because more than one display value can contain the given text.
	 */
	public Choice[] getChoiceByDisplayValueContains(String value);
	public void setChoices(Choice[] choices);
	public void setSpecificChoices(String key, Choice[] choices);
	public Choice[] getSpecificChoices(String[] keys, String key2);
	public void cleaupSpecificChoicesList();

}
