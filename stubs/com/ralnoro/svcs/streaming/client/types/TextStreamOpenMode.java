// Stand-in for the platform's stream message type TextStreamOpenMode: direction and line length of a text stream.
package com.ralnoro.svcs.streaming.client.types;

import java.io.Serializable;

public class TextStreamOpenMode implements Serializable {
	private static final long serialVersionUID = 1L;

	protected StreamOpenModeType openMode;
	protected int maxLineLength;

	public StreamOpenModeType getOpenMode() {
		return openMode;
	}

	public void setOpenMode(StreamOpenModeType value) {
		this.openMode = value;
	}

	public int getMaxLineLength() {
		return maxLineLength;
	}

	public void setMaxLineLength(int value) {
		this.maxLineLength = value;
	}
}
