/*
 * Code editor dialog that loads its text from the edited property's value and saves it into the
 * properties map under that property's name.
 */
package com.ralnoro.analytics.eminer.visuals;

public class NewProjectCodeEditorDialog extends CodeEditorDialog {

	protected String loadText() {
		return (String)getPropertyValue();
	}
	
	protected void saveText(String text) {
		getProperties().put(getPropertyDescriptor().getName(), text);
	}
	
}
