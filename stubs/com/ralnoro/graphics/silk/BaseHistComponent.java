// Stand-in for the platform's histogram chart: bins the X variable (weighted by the response variable) and draws the bins as bars.
package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.histogram.AbstractComponent;

public class BaseHistComponent extends AbstractComponent {

	private static final long serialVersionUID = 1L;

	public BaseHistComponent() {
	}
}
