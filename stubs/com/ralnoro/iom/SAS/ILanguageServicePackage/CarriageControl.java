// Stand-in for the platform's workspace-server log carriage-control code: the enumeration that tells how a log or listing line is advanced.
package com.ralnoro.iom.SAS.ILanguageServicePackage;

public final class CarriageControl {

	public static final int _CarriageControlNormal = 0;
	public static final int _CarriageControlNewPage = 1;
	public static final int _CarriageControlOverprint = 2;
	public static final int _CarriageControlSkipLine = 3;
	public static final int _CarriageControlSkipTwoLines = 4;

	public static final CarriageControl CarriageControlNormal = new CarriageControl(_CarriageControlNormal);
	public static final CarriageControl CarriageControlNewPage = new CarriageControl(_CarriageControlNewPage);
	public static final CarriageControl CarriageControlOverprint = new CarriageControl(_CarriageControlOverprint);
	public static final CarriageControl CarriageControlSkipLine = new CarriageControl(_CarriageControlSkipLine);
	public static final CarriageControl CarriageControlSkipTwoLines = new CarriageControl(_CarriageControlSkipTwoLines);

	private static final CarriageControl[] VALUES = { CarriageControlNormal, CarriageControlNewPage,
			CarriageControlOverprint, CarriageControlSkipLine, CarriageControlSkipTwoLines };

	private final int value;

	private CarriageControl(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}

	/**
	 * Maps a code to its constant; an unknown code is refused as the remote mapping does.
	 */
	public static CarriageControl from_int(int value) {
		if (value >= 0 && value < VALUES.length) {
			return VALUES[value];
		}
		throw new org.omg.CORBA.BAD_PARAM("Unknown carriage control " + value);
	}

	public String toString() {
		return "CarriageControl(" + value + ")";
	}
}
