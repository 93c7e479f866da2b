/*
 * A custom control opened through a named dialog class, with flags for typing and showing the
 * value.
 */
package com.ralnoro.analytics.eminer.controls;

public interface DialogControl extends CustomControl {
	
	public boolean isTypingEnabled();
	public boolean isShowValueEnabled();
	public String getDialogClassName();

}
