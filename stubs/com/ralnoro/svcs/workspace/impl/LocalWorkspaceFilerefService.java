// Stand-in for the platform's workspace fileref service on this machine: one assigned local file and the text or binary streams opened on it.
package com.ralnoro.svcs.workspace.impl;

import java.io.File;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.ralnoro.svcs.streaming.client.BinaryStreamServiceInterface;
import com.ralnoro.svcs.streaming.client.TextStreamServiceInterface;
import com.ralnoro.svcs.streaming.client.types.StreamOpenModeType;
import com.ralnoro.svcs.streaming.client.types.TextStreamOpenMode;
import com.ralnoro.svcs.streaming.impl.LocalBinaryStreamService;
import com.ralnoro.svcs.streaming.impl.LocalTextStreamService;
import com.ralnoro.svcs.workspace.client.FilerefServiceInterface;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.types.FileInfo;
import com.ralnoro.svcs.workspace.client.types.FileInfoStatusType;

public class LocalWorkspaceFilerefService implements FilerefServiceInterface {

	private static final Pattern ENCODING = Pattern.compile("encoding\\s*=\\s*\"?([A-Za-z0-9_.:-]+)\"?", Pattern.CASE_INSENSITIVE);

	private final String name;
	private final File file;
	private final String serverPath;
	private final Charset charset;
	private boolean destroyed;

	public LocalWorkspaceFilerefService(String name, File file, String serverPath, String hostOptions)
			throws GeneralServiceExceptionHolder {
		this.name = name;
		this.file = file;
		this.serverPath = serverPath;
		this.charset = charsetOf(hostOptions);
	}

	private static Charset charsetOf(String hostOptions) throws GeneralServiceExceptionHolder {
		if (hostOptions == null) {
			return Charset.defaultCharset();
		}
		Matcher m = ENCODING.matcher(hostOptions);
		if (!m.find()) {
			return Charset.defaultCharset();
		}
		try {
			return Charset.forName(m.group(1));
		} catch (IllegalArgumentException e) {
			throw new GeneralServiceExceptionHolder("Unknown encoding " + m.group(1));
		}
	}

	public String getFilerefName() throws GeneralServiceExceptionHolder {
		check();
		return name;
	}

	public FileInfo getFileInfo() throws GeneralServiceExceptionHolder {
		check();
		FileInfo info = new FileInfo();
		info.setPhysicalName(serverPath);
		info.setStatus(new FileInfo.Status(file.exists() ? FileInfoStatusType.FILE_EXISTS
				: FileInfoStatusType.FILE_DOES_NOT_EXIST));
		return info;
	}

	public TextStreamServiceInterface openTextStream(TextStreamOpenMode openMode) throws GeneralServiceExceptionHolder {
		check();
		StreamOpenModeType mode = openMode != null ? openMode.getOpenMode() : StreamOpenModeType.READ;
		if (mode == StreamOpenModeType.READ && !file.isFile()) {
			throw new GeneralServiceExceptionHolder("The file " + serverPath + " does not exist");
		}
		return new LocalTextStreamService(file, mode, charset);
	}

	public BinaryStreamServiceInterface openBinaryStream(StreamOpenModeType openMode) throws GeneralServiceExceptionHolder {
		check();
		StreamOpenModeType mode = openMode != null ? openMode : StreamOpenModeType.READ;
		if (mode == StreamOpenModeType.READ && !file.isFile()) {
			throw new GeneralServiceExceptionHolder("The file " + serverPath + " does not exist");
		}
		return new LocalBinaryStreamService(file, mode);
	}

	public void destroy() {
		destroyed = true;
	}

	private void check() throws GeneralServiceExceptionHolder {
		if (destroyed) {
			throw new GeneralServiceExceptionHolder("The fileref " + name + " has been destroyed");
		}
	}
}
