package com.ralnoro.analytics.eminer.visuals;

/**
 * The code editor dialog for a code property of a node (score code, training code and the
 * like): the property's program in an editor, read when the dialog opens and saved on OK.
 * Subclasses may put other tabs beside the editor by overriding addEditor.
 */
public class GenericCodeEditorDialog extends CodeEditorDialog
{
	/**
	 * Adds no behaviour of its own; everything it does comes from CodeEditorDialog.
	 */
	private static final long serialVersionUID = 1L;
}
