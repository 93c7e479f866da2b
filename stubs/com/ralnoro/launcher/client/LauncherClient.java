// Stand-in for the platform's process launcher client: on this machine the launcher is this machine itself; it launches commands here, and reports every product as unlicensed.
package com.ralnoro.launcher.client;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class LauncherClient {

	private String host;
	private boolean connected;

	protected LauncherClient() {
	}

	public static LauncherClient create() {
		return new LauncherClient();
	}

	/**
	 * Connects to the launcher of the given host; only this machine's launcher can be reached.
	 */
	public void connect(String host, Integer port, Boolean sslEnabled, String username, Password password) {
		if (!isThisMachine(host)) {
			throw new LauncherClientDisconnectedException("No process launcher can be reached at " + host);
		}
		if (username == null || username.length() == 0) {
			throw new LauncherClientAuthenticationException("No user name given");
		}
		this.host = host;
		this.connected = true;
	}

	public void disconnect() {
		connected = false;
	}

	/**
	 * No licence is held for any product on this machine: the answer is always unlicensed.
	 */
	public Product productInfo(ProductInfoRequest request) {
		checkConnected();
		return new Product(request.getProductNumber(), false);
	}

	public OperatingSystem getServerOperatingSystem() {
		checkConnected();
		return new OperatingSystem(System.getProperty("os.name"));
	}

	public Process launch(LaunchRequest request) {
		checkConnected();
		boolean windows = getServerOperatingSystem().isWindows();
		ProcessBuilder builder = windows ? new ProcessBuilder("cmd", "/c", request.getCommand())
				: new ProcessBuilder("sh", "-c", request.getCommand());
		builder.redirectErrorStream(true);
		builder.redirectOutput(ProcessBuilder.Redirect.INHERIT);
		try {
			return new Process(builder.start(), ProcessState.RUNNING);
		} catch (java.io.IOException e) {
			throw new LauncherClientException("Cannot launch " + request.getCommand() + ": " + e.getMessage(), e);
		}
	}

	public Process status(Process process) {
		checkConnected();
		java.lang.Process p = process.getProcess();
		if (p.isAlive()) {
			return new Process(p, ProcessState.RUNNING);
		}
		return new Process(p, p.exitValue() == 0 ? ProcessState.COMPLETED : ProcessState.FAILED);
	}

	private void checkConnected() {
		if (!connected) {
			throw new LauncherClientDisconnectedException("Not connected to a process launcher");
		}
	}

	private static boolean isThisMachine(String host) {
		if (host == null || host.length() == 0 || "localhost".equalsIgnoreCase(host)) {
			return true;
		}
		try {
			InetAddress address = InetAddress.getByName(host);
			return address.isLoopbackAddress() || address.equals(InetAddress.getLocalHost());
		} catch (UnknownHostException e) {
			return false;
		}
	}
}
