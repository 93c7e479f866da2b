// Stand-in for the platform's workspace-server log line type: the enumeration that classifies a log or listing line.
package com.ralnoro.iom.SAS.ILanguageServicePackage;

public final class LineType {

	public static final int _LineTypeNormal = 0;
	public static final int _LineTypeHilighted = 1;
	public static final int _LineTypeSource = 2;
	public static final int _LineTypeTitle = 3;
	public static final int _LineTypeByline = 4;
	public static final int _LineTypeFootnote = 5;
	public static final int _LineTypeError = 6;
	public static final int _LineTypeWarning = 7;
	public static final int _LineTypeNote = 8;
	public static final int _LineTypeMessage = 9;

	public static final LineType LineTypeNormal = new LineType(_LineTypeNormal);
	public static final LineType LineTypeHilighted = new LineType(_LineTypeHilighted);
	public static final LineType LineTypeSource = new LineType(_LineTypeSource);
	public static final LineType LineTypeTitle = new LineType(_LineTypeTitle);
	public static final LineType LineTypeByline = new LineType(_LineTypeByline);
	public static final LineType LineTypeFootnote = new LineType(_LineTypeFootnote);
	public static final LineType LineTypeError = new LineType(_LineTypeError);
	public static final LineType LineTypeWarning = new LineType(_LineTypeWarning);
	public static final LineType LineTypeNote = new LineType(_LineTypeNote);
	public static final LineType LineTypeMessage = new LineType(_LineTypeMessage);

	private static final LineType[] VALUES = { LineTypeNormal, LineTypeHilighted, LineTypeSource, LineTypeTitle,
			LineTypeByline, LineTypeFootnote, LineTypeError, LineTypeWarning, LineTypeNote, LineTypeMessage };

	private final int value;

	private LineType(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}

	/**
	 * Maps a code to its constant; an unknown code is refused as the remote mapping does.
	 */
	public static LineType from_int(int value) {
		if (value >= 0 && value < VALUES.length) {
			return VALUES[value];
		}
		throw new org.omg.CORBA.BAD_PARAM("Unknown line type " + value);
	}

	public String toString() {
		return "LineType(" + value + ")";
	}
}
