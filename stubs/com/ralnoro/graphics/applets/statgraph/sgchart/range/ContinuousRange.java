// Stand-in for the platform's continuous chart range: the minimum and maximum of a numeric axis.
package com.ralnoro.graphics.applets.statgraph.sgchart.range;

public class ContinuousRange {

	private final double min;
	private final double max;

	public ContinuousRange(double min, double max) {
		this.min = min;
		this.max = max;
	}

	public double getMin() {
		return min;
	}

	public double getMax() {
		return max;
	}
}
