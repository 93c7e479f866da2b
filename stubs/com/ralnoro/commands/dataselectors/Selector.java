// Stand-in for the platform's selector view of a selector command: holds the selector model the view edits.
package com.ralnoro.commands.dataselectors;

public class Selector {
	private Object selectorModel;

	public Object getSelectorModel() {
		return selectorModel;
	}

	public void setSelectorModel(Object selectorModel) {
		this.selectorModel = selectorModel;
	}
}
