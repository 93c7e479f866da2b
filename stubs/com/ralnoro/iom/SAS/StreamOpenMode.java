// Stand-in for the platform's workspace-server stream open mode: the enumeration of how a file stream is opened.
package com.ralnoro.iom.SAS;

public final class StreamOpenMode {

	public static final int _StreamOpenModeForReading = 0;
	public static final int _StreamOpenModeForWriting = 1;
	public static final int _StreamOpenModeForAppending = 2;

	public static final StreamOpenMode StreamOpenModeForReading = new StreamOpenMode(_StreamOpenModeForReading);
	public static final StreamOpenMode StreamOpenModeForWriting = new StreamOpenMode(_StreamOpenModeForWriting);
	public static final StreamOpenMode StreamOpenModeForAppending = new StreamOpenMode(_StreamOpenModeForAppending);

	private final int value;

	private StreamOpenMode(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}
}
