// Stand-in for the platform's code editor settings: line-number and coloring choices shared by the editors made with it.
package com.ralnoro.editor;

public class CodeEditorDefaults {

	private final String name;
	private boolean showLineNumbers;
	private boolean lineNumbersChangeable = true;
	private boolean documentColoring = true;
	private boolean documentColoringChangeable = true;

	/** @param name name of the settings set, or null for the built-in one */
	public CodeEditorDefaults(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setShowLineNumbers(boolean show, boolean changeable) {
		showLineNumbers = show;
		lineNumbersChangeable = changeable;
	}

	public boolean isShowLineNumbers() {
		return showLineNumbers;
	}

	public boolean isLineNumbersChangeable() {
		return lineNumbersChangeable;
	}

	public void setDocumentColoring(boolean coloring, boolean changeable) {
		documentColoring = coloring;
		documentColoringChangeable = changeable;
	}

	public boolean isDocumentColoring() {
		return documentColoring;
	}


}
