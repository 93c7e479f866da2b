// Stand-in for the platform's binary stream service: a byte stream opened on a file of the workspace server.
package com.ralnoro.svcs.streaming.client;

import java.math.BigInteger;

public interface BinaryStreamServiceInterface {

	/**
	 * Reads up to the given number of bytes; an empty array means the end of the stream.
	 */
	byte[] readBytes(int numBytesRequested) throws GeneralServiceExceptionHolder;

	void writeBytes(byte[] bytes) throws GeneralServiceExceptionHolder;

	/**
	 * Puts the stream in the drop box and returns the key that retrieves it.
	 */
	String store(BigInteger timeout);

	void destroy() throws GeneralServiceExceptionHolder;
}
