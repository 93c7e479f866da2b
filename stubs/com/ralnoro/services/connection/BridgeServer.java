// Stand-in for the platform's bridge-protocol server definition, with its encryption settings.
package com.ralnoro.services.connection;

public class BridgeServer extends Server {

	private String encryptionPolicy;
	private String encryptionContent;
	private String encryptionAlgorithms;

	public BridgeServer(String classID, String host, int port) {
		super(classID, host, port);
	}


	public void setEncryptionPolicy(String encryptionPolicy) {
		this.encryptionPolicy = encryptionPolicy;
	}


	public void setEncryptionContent(String encryptionContent) {
		this.encryptionContent = encryptionContent;
	}


	public void setEncryptionAlgorithms(String encryptionAlgorithms) {
		this.encryptionAlgorithms = encryptionAlgorithms;
	}
}
