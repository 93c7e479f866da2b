// Stand-in for the platform's binary stream service on this machine: reads or writes the bytes of a local file.
package com.ralnoro.svcs.streaming.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.Arrays;

import com.ralnoro.svcs.commons.DropBox;
import com.ralnoro.svcs.streaming.client.BinaryStreamServiceInterface;
import com.ralnoro.svcs.streaming.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.streaming.client.types.StreamOpenModeType;

public class LocalBinaryStreamService implements BinaryStreamServiceInterface {

	private final File file;
	private final StreamOpenModeType mode;
	private InputStream in;
	private OutputStream out;
	private boolean destroyed;

	public LocalBinaryStreamService(File file, StreamOpenModeType mode) {
		this.file = file;
		this.mode = mode != null ? mode : StreamOpenModeType.READ;
	}

	public synchronized byte[] readBytes(int numBytesRequested) throws GeneralServiceExceptionHolder {
		check();
		if (mode != StreamOpenModeType.READ) {
			throw new GeneralServiceExceptionHolder("The stream on " + file + " is open for writing");
		}
		try {
			if (in == null) {
				in = new FileInputStream(file);
			}
			byte[] buffer = new byte[Math.max(1, numBytesRequested)];
			int n = in.read(buffer);
			return n <= 0 ? new byte[0] : Arrays.copyOf(buffer, n);
		} catch (IOException e) {
			throw new GeneralServiceExceptionHolder("Cannot read " + file + ": " + e.getMessage(), e);
		}
	}

	public synchronized void writeBytes(byte[] bytes) throws GeneralServiceExceptionHolder {
		check();
		if (mode == StreamOpenModeType.READ) {
			throw new GeneralServiceExceptionHolder("The stream on " + file + " is open for reading");
		}
		try {
			if (out == null) {
				File parent = file.getParentFile();
				if (parent != null) {
					parent.mkdirs();
				}
				out = new FileOutputStream(file, mode == StreamOpenModeType.APPEND);
			}
			out.write(bytes);
			out.flush();
		} catch (IOException e) {
			throw new GeneralServiceExceptionHolder("Cannot write " + file + ": " + e.getMessage(), e);
		}
	}

	public String store(BigInteger timeout) {
		return DropBox.store(this);
	}

	public synchronized void destroy() throws GeneralServiceExceptionHolder {
		if (destroyed) {
			return;
		}
		destroyed = true;
		DropBox.removeValue(this);
		try {
			if (in != null) {
				in.close();
			}
			if (out != null) {
				out.close();
			}
		} catch (IOException e) {
			throw new GeneralServiceExceptionHolder("Cannot close " + file + ": " + e.getMessage(), e);
		}
	}

	private void check() throws GeneralServiceExceptionHolder {
		if (destroyed) {
			throw new GeneralServiceExceptionHolder("The stream on " + file + " is closed");
		}
	}
}
