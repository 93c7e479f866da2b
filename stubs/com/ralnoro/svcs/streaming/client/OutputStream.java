// Stand-in for the platform's streaming OutputStream: a java.io.OutputStream that writes to a binary stream service.
package com.ralnoro.svcs.streaming.client;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class OutputStream extends java.io.OutputStream {

	private static final int BLOCK_SIZE = 32768;

	private final BinaryStreamServiceInterface stream;
	private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

	public OutputStream(BinaryStreamServiceInterface stream) {
		this.stream = stream;
	}

	@Override
	public void write(int b) throws IOException {
		pending.write(b);
		if (pending.size() >= BLOCK_SIZE) {
			flush();
		}
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		pending.write(b, off, len);
		if (pending.size() >= BLOCK_SIZE) {
			flush();
		}
	}

	@Override
	public void flush() throws IOException {
		if (pending.size() == 0) {
			return;
		}
		try {
			stream.writeBytes(pending.toByteArray());
			pending.reset();
		} catch (GeneralServiceExceptionHolder e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	@Override
	public void close() throws IOException {
		flush();
		try {
			stream.destroy();
		} catch (GeneralServiceExceptionHolder e) {
			throw new IOException(e.getMessage(), e);
		}
	}
}
