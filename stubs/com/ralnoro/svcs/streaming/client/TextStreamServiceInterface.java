// Stand-in for the platform's text stream service: a line stream opened on a file of the workspace server.
package com.ralnoro.svcs.streaming.client;

import java.math.BigInteger;

import com.ralnoro.svcs.streaming.client.types.ReadLines;
import com.ralnoro.svcs.streaming.client.types.ReadLinesResponse;
import com.ralnoro.svcs.streaming.client.types.WriteLines;

public interface TextStreamServiceInterface {

	/**
	 * Reads up to the requested number of lines; an empty list means the end of the stream.
	 */
	ReadLinesResponse readLines(ReadLines readLines) throws GeneralServiceExceptionHolder;

	void writeLines(WriteLines writeLines) throws GeneralServiceExceptionHolder;

	/**
	 * Puts the stream in the drop box and returns the key that retrieves it.
	 */
	String store(BigInteger timeout);

	void destroy() throws GeneralServiceExceptionHolder;
}
