// Stand-in for the platform's launcher LaunchRequest: the command line of a process to launch, built with a builder.
package com.ralnoro.launcher.client;

public final class LaunchRequest {

	private final String command;

	private LaunchRequest(String command) {
		this.command = command;
	}

	public String getCommand() {
		return command;
	}

	public static Builder builder() {
		return new Builder();
	}

	/** Builds a launch request. */
	public static final class Builder {

		private String command;

		public Builder command(String command) {
			this.command = command;
			return this;
		}

		public LaunchRequest build() {
			if (command == null) {
				throw new IllegalStateException("No command");
			}
			return new LaunchRequest(command);
		}
	}
}
