/*
 * A dialog control for picking a table, with library display flags, a library exclude pattern and
 * existence rules.
 */
package com.ralnoro.analytics.eminer.controls;

public interface SASTableControl extends DialogControl {
	public boolean isShowSystemLibrariesEnabled();
	public String getLibraryExcludePattern();
	public boolean isTableRequiredToExist();
	public boolean isNoDataSpecified();
	public boolean isShowOnlyLibrariesEnabled();
}
