/*
 * Lets DialogLauncher ask whether its dialog is visible and request that it be shown.
 */
package com.ralnoro.analytics.eminer.visuals;

public interface DialogLauncherCallback {

	/**
	 * Shows the dialog.
	 */
	public abstract void showDialog();
	
	public abstract void preperformShowDialog();

	public abstract boolean isDialogVisible();

}
