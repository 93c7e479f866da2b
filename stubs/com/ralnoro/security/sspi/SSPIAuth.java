// Stand-in for the platform's SSPI (Windows integrated sign-in) client: the native Windows security provider is not available on this machine, so every call is refused.
package com.ralnoro.security.sspi;

public class SSPIAuth {

	private final String package_;
	private final String targetName;

	public SSPIAuth(String securityPackage, String packageList, String targetName, String server, int port) {
		this.package_ = securityPackage;
		this.targetName = targetName;
	}

	public int GetMaxMessageSize() {
		throw unavailable();
	}

	/**
	 * Writes the next client token for the server's input token into output and returns its length.
	 */
	public int GenClientContext(byte[] input, byte[] output) {
		throw unavailable();
	}

	private SSPIAuthException unavailable() {
		return new SSPIAuthException("The " + package_ + " security provider for " + targetName
				+ " is not available on this machine");
	}
}
