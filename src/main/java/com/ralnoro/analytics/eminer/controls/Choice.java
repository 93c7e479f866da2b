/*
 * A selectable option pairing a raw value with a display value, which can be enabled or disabled.
 */
package com.ralnoro.analytics.eminer.controls;

import java.util.ResourceBundle;

public interface Choice {
	
	public String getDisplayValue();
	public String getRawValue();
	public void setDisplayValue(String newValue);
	public void applyResource(ResourceBundle rsrcBundle);
	public void setEnabled(boolean enabled);
	public boolean isEnabled();
	
}
