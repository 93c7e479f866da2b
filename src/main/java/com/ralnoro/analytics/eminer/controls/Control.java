/*
 * Base type for controls: each names its renderer class and accepts a ResourceBundle.
 */
package com.ralnoro.analytics.eminer.controls;

import java.util.ResourceBundle;

public interface Control {
	
	public String getRendererClassName();
	public void applyResource(ResourceBundle rsrcBundle);
	
}
