// Stand-in for the platform's text stream service on this machine: reads or writes the lines of a local file.
package com.ralnoro.svcs.streaming.impl;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.util.List;

import com.ralnoro.svcs.commons.DropBox;
import com.ralnoro.svcs.streaming.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.streaming.client.TextStreamServiceInterface;
import com.ralnoro.svcs.streaming.client.types.ArrayOfStringsType;
import com.ralnoro.svcs.streaming.client.types.ReadLines;
import com.ralnoro.svcs.streaming.client.types.ReadLinesResponse;
import com.ralnoro.svcs.streaming.client.types.StreamOpenModeType;
import com.ralnoro.svcs.streaming.client.types.WriteLines;

public class LocalTextStreamService implements TextStreamServiceInterface {

	private final File file;
	private final StreamOpenModeType mode;
	private final Charset charset;
	private BufferedReader reader;
	private BufferedWriter writer;
	private boolean destroyed;

	public LocalTextStreamService(File file, StreamOpenModeType mode, Charset charset) {
		this.file = file;
		this.mode = mode != null ? mode : StreamOpenModeType.READ;
		this.charset = charset != null ? charset : Charset.defaultCharset();
	}

	public synchronized ReadLinesResponse readLines(ReadLines readLines) throws GeneralServiceExceptionHolder {
		check(StreamOpenModeType.READ);
		try {
			if (reader == null) {
				reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charset));
			}
			ArrayOfStringsType lines = new ArrayOfStringsType();
			int max = readLines.getNumLinesRequested() > 0 ? readLines.getNumLinesRequested() : Integer.MAX_VALUE;
			String line;
			while (lines.getItem().size() < max && (line = reader.readLine()) != null) {
				lines.getItem().add(line);
			}
			ReadLinesResponse response = new ReadLinesResponse();
			response.setTextLines(lines);
			return response;
		} catch (IOException e) {
			throw new GeneralServiceExceptionHolder("Cannot read " + file + ": " + e.getMessage(), e);
		}
	}

	public synchronized void writeLines(WriteLines writeLines) throws GeneralServiceExceptionHolder {
		if (mode == StreamOpenModeType.READ) {
			throw new GeneralServiceExceptionHolder("The stream on " + file + " is open for reading");
		}
		check(mode);
		try {
			if (writer == null) {
				File parent = file.getParentFile();
				if (parent != null) {
					parent.mkdirs();
				}
				writer = new BufferedWriter(new OutputStreamWriter(
						new FileOutputStream(file, mode == StreamOpenModeType.APPEND), charset));
			}
			List<String> lines = writeLines.getTextLines() != null ? writeLines.getTextLines().getItem() : null;
			if (lines != null) {
				for (String line : lines) {
					writer.write(line != null ? line : "");
					writer.newLine();
				}
			}
			writer.flush();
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
			if (reader != null) {
				reader.close();
			}
			if (writer != null) {
				writer.close();
			}
		} catch (IOException e) {
			throw new GeneralServiceExceptionHolder("Cannot close " + file + ": " + e.getMessage(), e);
		}
	}

	private void check(StreamOpenModeType needed) throws GeneralServiceExceptionHolder {
		if (destroyed) {
			throw new GeneralServiceExceptionHolder("The stream on " + file + " is closed");
		}
		if (needed == StreamOpenModeType.READ && mode != StreamOpenModeType.READ) {
			throw new GeneralServiceExceptionHolder("The stream on " + file + " is open for writing");
		}
	}
}
