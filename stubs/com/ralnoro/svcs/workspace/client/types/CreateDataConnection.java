// Stand-in for the platform's workspace service message type CreateDataConnection: the engine and options of a new data connection.
package com.ralnoro.svcs.workspace.client.types;

import java.io.Serializable;

public class CreateDataConnection implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String engine;
	protected String engineOptions;

	public String getEngine() {
		return engine;
	}

	public void setEngine(String value) {
		this.engine = value;
	}

	public String getEngineOptions() {
		return engineOptions;
	}

	public void setEngineOptions(String value) {
		this.engineOptions = value;
	}
}
