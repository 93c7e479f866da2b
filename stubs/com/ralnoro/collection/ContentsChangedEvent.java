// Stand-in for the platform's contents-changed event: says that the contents of its source changed.
package com.ralnoro.collection;

import java.util.EventObject;

public class ContentsChangedEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public ContentsChangedEvent(Object source) {
		super(source);
	}
}
