// Stand-in for the platform's stream message type ArrayOfStringsType: a list of text lines.
package com.ralnoro.svcs.streaming.client.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ArrayOfStringsType implements Serializable {
	private static final long serialVersionUID = 1L;

	protected List<String> item;

	public List<String> getItem() {
		if (item == null) {
			item = new ArrayList<String>();
		}
		return item;
	}

	public void setItem(List<String> value) {
		this.item = value;
	}
}
