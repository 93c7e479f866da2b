// Stand-in for the platform's workspace service message type LinesResponseType: flushed log or listing lines with their line types and carriage controls.
package com.ralnoro.svcs.workspace.client.types;

import java.io.Serializable;

public class LinesResponseType implements Serializable {
	private static final long serialVersionUID = 1L;

	protected com.ralnoro.svcs.saslog.client.types.LinesType lines;
	protected com.ralnoro.svcs.saslog.client.types.LineTypesType lineTypes;
	protected com.ralnoro.svcs.saslog.client.types.CarriageControlsType carriageControls;

	public com.ralnoro.svcs.saslog.client.types.LinesType getLines() {
		return lines;
	}

	public void setLines(com.ralnoro.svcs.saslog.client.types.LinesType value) {
		this.lines = value;
	}

	public com.ralnoro.svcs.saslog.client.types.LineTypesType getLineTypes() {
		return lineTypes;
	}

	public void setLineTypes(com.ralnoro.svcs.saslog.client.types.LineTypesType value) {
		this.lineTypes = value;
	}

	public com.ralnoro.svcs.saslog.client.types.CarriageControlsType getCarriageControls() {
		return carriageControls;
	}

	public void setCarriageControls(com.ralnoro.svcs.saslog.client.types.CarriageControlsType value) {
		this.carriageControls = value;
	}
}
