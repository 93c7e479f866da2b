package com.ralnoro.workspace.mgmt.visuals.customizers.iom;

import com.ralnoro.workspace.WAStandardDialog;

import java.awt.Dialog;

/**
 * ListProperty calls Reset, then setInitialValue when editing, then getDialog. It reads getValue
 * once the dialog returns 1.
 */
public abstract class ListPropertyDialogImpl {

	/** The dialog last made by getDialog. */
	protected WAStandardDialog m_dialog;

	/**
	 * Makes the dialog over the owner.
	 *
	 * @param button the index of the button that opens it (0 for New, 1 for Edit)
	 */
	public abstract WAStandardDialog getDialog(Dialog owner, int button);

	/** The entry entered. */
	public abstract Object getValue();

	/** Clears the entry before the dialog opens. */
	public abstract void Reset();

	/** The entry the dialog starts from. */
	public abstract void setInitialValue(Object value);
}
