// Stand-in for the platform's log list holder: a batch of log lines with the line type of each.
package com.ralnoro.editor;

import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineType;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

public class LogListHolder {

	private final String[] lines;
	private final int[] types;

	public LogListHolder(String[] lines, Integer[] lineTypes) {
		this.lines = lines == null ? new String[0] : lines;
		types = new int[this.lines.length];
		for (int i = 0; i < types.length; i++)
			types[i] = lineTypes != null && i < lineTypes.length && lineTypes[i] != null ? lineTypes[i].intValue() : 0;
	}

	public LogListHolder(StringSeqHolder lines, CarriageControlSeqHolder carriageControls, LineTypeSeqHolder lineTypes) {
		this.lines = lines == null || lines.value == null ? new String[0] : lines.value;
		types = new int[this.lines.length];
		LineType[] lt = lineTypes == null ? null : lineTypes.value;
		for (int i = 0; i < types.length; i++)
			types[i] = lt != null && i < lt.length && lt[i] != null ? lt[i].value() : 0;
	}

	public int getLineCount() {
		return lines.length;
	}

	public String getLine(int i) {
		return lines[i];
	}

	public int getLineType(int i) {
		return types[i];
	}

	public String[] getLines() {
		return lines;
	}
}
