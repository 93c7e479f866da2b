// Stand-in for the platform's bar chart: one bar per distinct value of the category (or X) variable, its height the count or the sum of the response variable.
package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.histogram.AbstractComponent;

public class BarComponent extends AbstractComponent {

	private static final long serialVersionUID = 1L;

	public BarComponent() {
	}
}
