// Stand-in for the platform's streaming InputStream: a java.io.InputStream that reads from a binary stream service.
package com.ralnoro.svcs.streaming.client;

import java.io.IOException;

public class InputStream extends java.io.InputStream {

	private static final int BLOCK_SIZE = 32768;

	private final BinaryStreamServiceInterface stream;
	private byte[] buffer = new byte[0];
	private int position;
	private boolean endOfStream;

	public InputStream(BinaryStreamServiceInterface stream) {
		this.stream = stream;
	}

	private boolean fill() throws IOException {
		if (position < buffer.length) {
			return true;
		}
		if (endOfStream) {
			return false;
		}
		try {
			byte[] block = stream.readBytes(BLOCK_SIZE);
			if (block == null || block.length == 0) {
				endOfStream = true;
				return false;
			}
			buffer = block;
			position = 0;
			return true;
		} catch (GeneralServiceExceptionHolder e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	@Override
	public int read() throws IOException {
		if (!fill()) {
			return -1;
		}
		return buffer[position++] & 0xff;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		if (len == 0) {
			return 0;
		}
		if (!fill()) {
			return -1;
		}
		int n = Math.min(len, buffer.length - position);
		System.arraycopy(buffer, position, b, off, n);
		position += n;
		return n;
	}

	@Override
	public void close() throws IOException {
		try {
			stream.destroy();
		} catch (GeneralServiceExceptionHolder e) {
			throw new IOException(e.getMessage(), e);
		}
	}
}
