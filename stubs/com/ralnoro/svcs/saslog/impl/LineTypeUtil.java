// Stand-in for the platform's log LineTypeUtil: maps the workspace server's line type codes to LineTypeEnum.
package com.ralnoro.svcs.saslog.impl;

import com.ralnoro.iom.SAS.ILanguageServicePackage.LineType;
import com.ralnoro.svcs.saslog.client.types.LineTypeEnum;

public final class LineTypeUtil {

	private LineTypeUtil() {
	}

	public static LineTypeEnum toLineTypeEnum(LineType lineType) {
		return LineTypeEnum.values()[lineType.value()];
	}
}
