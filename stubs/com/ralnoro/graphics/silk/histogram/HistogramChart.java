// Stand-in for the platform's histogram chart object: sets the X axis range the histogram is drawn over.
package com.ralnoro.graphics.silk.histogram;

import com.ralnoro.graphics.silk.util.Axes;

public class HistogramChart {

	private final Axes xAxis;

	public HistogramChart(Axes xAxis) {
		this.xAxis = xAxis;
	}

	public void setXAxisMinMax(Double min, Double max) {
		xAxis.setMinMax(min, max);
	}
}
