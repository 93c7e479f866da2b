// Stand-in for the platform's server state code reported by a server's status interface.
package com.ralnoro.iom.SASIOMCommon;

/**
 * Unlike a generated CORBA enum class, this has no from_int.
 */
public final class ServerState {

	public static final int _ServerStateRunning = 0;
	public static final int _ServerStatePaused = 1;
	public static final int _ServerStateStopped = 2;

	public static final ServerState ServerStateRunning = new ServerState(_ServerStateRunning);
	public static final ServerState ServerStatePaused = new ServerState(_ServerStatePaused);
	public static final ServerState ServerStateStopped = new ServerState(_ServerStateStopped);

	private final int value;

	private ServerState(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}
}
