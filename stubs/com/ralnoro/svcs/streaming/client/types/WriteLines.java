// Stand-in for the platform's stream message type WriteLines: the lines to write to a text stream.
package com.ralnoro.svcs.streaming.client.types;

import java.io.Serializable;

public class WriteLines implements Serializable {
	private static final long serialVersionUID = 1L;

	protected ArrayOfStringsType textLines;

	public ArrayOfStringsType getTextLines() {
		return textLines;
	}

	public void setTextLines(ArrayOfStringsType value) {
		this.textLines = value;
	}
}
