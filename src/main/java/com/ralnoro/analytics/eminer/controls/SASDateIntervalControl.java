/*
 * A dialog control described by a key, a title and a subtitle. It also carries arrays of action
 * and time-selection descriptors from the table editor package.
 */
package com.ralnoro.analytics.eminer.controls;

import com.ralnoro.analytics.eminer.components.tableeditor.ActionDescriptor;
import com.ralnoro.analytics.eminer.components.tableeditor.TimeSelectionDescriptor;

public interface SASDateIntervalControl extends DialogControl {
	
	public String getKey();
	public String getTitle();
	public String getSubTitle();
	public ActionDescriptor[] getActionDescriptors();
	public TimeSelectionDescriptor[] getTimeSelectionDescriptors();
}
