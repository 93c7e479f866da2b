// Stand-in for the platform's log LineTypeEnum: the kind of a flushed log or listing line, in the order of the workspace server's line type codes.
package com.ralnoro.svcs.saslog.client.types;

public enum LineTypeEnum {
	NORMAL,
	HILIGHTED,
	SOURCE,
	TITLE,
	BYLINE,
	FOOTNOTE,
	ERROR,
	WARNING,
	NOTE,
	MESSAGE
}
