package com.ralnoro.analytics.eminer.midtier.client;

import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;

/**
 * Service interface that the client and the web-service endpoint call; {@code MiningResult} implements it
 * (in workstation mode the client creates that implementation in-process).
 */
public interface MiningResultInterface {

	public void close() throws MiningResultExceptionHolder;

	public void closeBinaryStream(String streamKey) throws MiningResultExceptionHolder;

	/**
	 * This is the only method here without a checked exception, so a failure in it cannot reach
	 * callers as a MiningResultExceptionHolder.
	 */
	public void init(MiningProjectPath miningProjectPath);

	public void initWorkspace() throws MiningResultExceptionHolder;

	public String openBinaryInputStream(String filename, String deviceName) throws MiningResultExceptionHolder;
}
