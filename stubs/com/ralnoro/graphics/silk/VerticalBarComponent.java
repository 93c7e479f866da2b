// Stand-in for the platform's vertical bar chart: a bar chart whose chart object limits the range of bars shown.
package com.ralnoro.graphics.silk;

import java.util.Iterator;
import java.util.Map;

import com.ralnoro.graphics.silk.base.VBarElement;

public class VerticalBarComponent extends BarComponent {

	private static final long serialVersionUID = 1L;
	private final VBarElement chart = new VBarElement();

	public VerticalBarComponent() {
	}

	/** The bar chart object drawn by the component. */
	public VBarElement getChartObject(Object unused) {
		return chart;
	}

	/** The bars in the display range of the chart object (1-based, inclusive). */
	protected Map<String, Double> computeBars() {
		Map<String, Double> bars = super.computeBars();
		int first = chart.getFirstDisplayBar(), last = chart.getLastDisplayBar();
		if (first <= 0 && last <= 0)
			return bars;
		int i = 1;
		for (Iterator<String> it = bars.keySet().iterator(); it.hasNext(); i++) {
			it.next();
			if (i < first || (last > 0 && i > last))
				it.remove();
		}
		return bars;
	}
}
