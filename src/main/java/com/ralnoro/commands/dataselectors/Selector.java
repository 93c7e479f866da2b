/*
 * Holds one selector model object; get returns whatever set last stored, null at first.
 */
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
