// Stand-in for the platform's histogram component: a histogram whose X axis range can be set through its chart object.
package com.ralnoro.graphics.silk;

import com.ralnoro.graphics.silk.histogram.HistogramChart;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;

public class HistogramComponent extends BaseHistComponent {

	private static final long serialVersionUID = 1L;
	private final HistogramChart chart = new HistogramChart(getAxis(RoleInterface.ROLE_X));

	public HistogramComponent() {
	}

	/** The chart object drawn by the component. */
	public HistogramChart getChart() {
		return chart;
	}
}
