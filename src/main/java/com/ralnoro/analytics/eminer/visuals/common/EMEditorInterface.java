package com.ralnoro.analytics.eminer.visuals.common;

/**
 * The edit commands of a text panel that the main window's Edit and File menus drive.
 */
public interface EMEditorInterface {

	/**
	 * Each can method answers whether the matching command applies at present.
	 */
	public boolean canCopy();

	public boolean canCut();

	public boolean canPaste();

	public boolean canUndo();

	public boolean canRedo();

	public void copy();

	public void cut();

	public void paste();

	public void redo();

	public void clearAll();

	public void findReplace();

	public void gotoLine();

	public void print();

	public void saveAs();

	/** The extension of the files the panel saves, for example "log"; null for none. */
	public String getSaveFileExtension();

	/** The description of the files the panel saves, for the file chooser. */
	public String getSaveFileExtensionDescription();
}
