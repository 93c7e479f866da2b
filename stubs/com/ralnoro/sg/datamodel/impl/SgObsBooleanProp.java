// Stand-in for the platform's true/false observation property (such as the selection): holds which observations have it set.
package com.ralnoro.sg.datamodel.impl;

import com.ralnoro.sg.datamodel.ObsPropertyModel;

import java.util.BitSet;

public class SgObsBooleanProp extends ObsPropertyModel {
	private final BitSet set = new BitSet();

	public void set(int obs) {
		if (!set.get(obs)) {
			set.set(obs);
			fireObsPropertyChanged(new int[] { obs });
		}
	}

	public void clearAll() {
		if (!set.isEmpty()) {
			set.clear();
			fireObsPropertyChanged(null);
		}
	}
}
