// Stand-in for the platform's format description: what is known of a (user-defined) format, starting with its name.
package com.ralnoro.text;

public interface FormatDescription {

	/** Name of the format, without width and decimals. */
	String getBaseFormatName();
}
