// Stand-in for the platform's stream message type ReadLinesResponse: the lines read from a text stream.
package com.ralnoro.svcs.streaming.client.types;

import java.io.Serializable;

public class ReadLinesResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	protected ArrayOfStringsType textLines;

	public ArrayOfStringsType getTextLines() {
		return textLines;
	}

	public void setTextLines(ArrayOfStringsType value) {
		this.textLines = value;
	}
}
