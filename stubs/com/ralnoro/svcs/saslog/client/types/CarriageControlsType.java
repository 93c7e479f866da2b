// Stand-in for the platform's log message type CarriageControlsType: the carriage control of each flushed line.
package com.ralnoro.svcs.saslog.client.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CarriageControlsType implements Serializable {
	private static final long serialVersionUID = 1L;

	protected List<CarriageControlEnum> carriageControl;

	public List<CarriageControlEnum> getCarriageControl() {
		if (carriageControl == null) {
			carriageControl = new ArrayList<CarriageControlEnum>();
		}
		return carriageControl;
	}
}
