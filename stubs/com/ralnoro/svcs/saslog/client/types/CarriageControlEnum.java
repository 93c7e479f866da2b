// Stand-in for the platform's log CarriageControlEnum: how a flushed line is advanced, in the order of the workspace server's carriage control codes.
package com.ralnoro.svcs.saslog.client.types;

public enum CarriageControlEnum {
	NORMAL,
	NEW_PAGE,
	OVERPRINT,
	SKIP_LINE,
	SKIP_TWO_LINES
}
