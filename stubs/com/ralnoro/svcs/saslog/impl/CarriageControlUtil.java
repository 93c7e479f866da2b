// Stand-in for the platform's log CarriageControlUtil: maps the workspace server's carriage control codes to CarriageControlEnum.
package com.ralnoro.svcs.saslog.impl;

import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControl;
import com.ralnoro.svcs.saslog.client.types.CarriageControlEnum;

public final class CarriageControlUtil {

	private CarriageControlUtil() {
	}

	public static CarriageControlEnum toCarriageControlEnum(CarriageControl carriageControl) {
		return CarriageControlEnum.values()[carriageControl.value()];
	}
}
