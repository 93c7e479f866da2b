// Stand-in for the platform's log message type LineTypesType: the line type of each flushed line.
package com.ralnoro.svcs.saslog.client.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LineTypesType implements Serializable {
	private static final long serialVersionUID = 1L;

	protected List<LineTypeEnum> lineType;

	public List<LineTypeEnum> getLineType() {
		if (lineType == null) {
			lineType = new ArrayList<LineTypeEnum>();
		}
		return lineType;
	}
}
