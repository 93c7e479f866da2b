// Stand-in for the platform's streaming StreamOpenModeType: the direction a stream is opened in.
package com.ralnoro.svcs.streaming.client.types;

public enum StreamOpenModeType {
	READ,
	WRITE,
	APPEND
}
