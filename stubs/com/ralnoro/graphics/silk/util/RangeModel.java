// Stand-in for the platform's axis range model: the ranges (or single values) selected on a chart axis, with change events.
package com.ralnoro.graphics.silk.util;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

public class RangeModel {

	private final List<ReferenceRange> ranges = new ArrayList<ReferenceRange>();
	private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);

	/** Adds a range and returns it. */
	public ReferenceRange add(Object low, boolean lowInclusive, Object high, boolean highInclusive) {
		ReferenceRange r = new ReferenceRange();
		r.setValueRange(low, lowInclusive, high, highInclusive);
		r.model = this;
		ranges.add(r);
		changed();
		return r;
	}

	/** Adds a single value (a range from the value to itself). */
	public ReferenceRange add(Object value) {
		return add(value, true, value, true);
	}

	public void remove(ReferenceRange r) {
		if (ranges.remove(r))
			changed();
	}

	public void removeAll() {
		ranges.clear();
		changed();
	}

	public int ranges() {
		return ranges.size();
	}

	public ReferenceRange getRangeAt(int i) {
		return ranges.get(i);
	}

	void changed() {
		pcs.firePropertyChange("ranges", null, Integer.valueOf(ranges.size()));
	}

	public void addPropertyChangeListener(PropertyChangeListener l) {
		pcs.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		pcs.removePropertyChangeListener(l);
	}
}
