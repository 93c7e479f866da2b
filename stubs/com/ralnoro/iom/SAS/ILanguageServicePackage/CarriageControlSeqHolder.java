// Stand-in for the platform's out-parameter holder of a sequence of log carriage controls.
package com.ralnoro.iom.SAS.ILanguageServicePackage;

public final class CarriageControlSeqHolder {

	public CarriageControl[] value;

	public CarriageControlSeqHolder() {
	}

	public CarriageControlSeqHolder(CarriageControl[] initialValue) {
		value = initialValue;
	}
}
