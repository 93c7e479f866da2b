// Stand-in for the platform's out-parameter holder of a sequence of log line types.
package com.ralnoro.iom.SAS.ILanguageServicePackage;

public final class LineTypeSeqHolder {

	public LineType[] value;

	public LineTypeSeqHolder() {
	}

	public LineTypeSeqHolder(LineType[] initialValue) {
		value = initialValue;
	}
}
