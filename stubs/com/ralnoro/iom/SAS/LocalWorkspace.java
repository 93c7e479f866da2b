// Stand-in for the platform's analytics workspace server: a workspace on this machine whose file paths are this machine's
// paths, with a new work folder of its own (removed when the workspace is closed or this process ends), and whose language
// service takes code without running it.
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SASIOMDefs.GenericError;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class LocalWorkspace extends LocalRemoteObject implements IWorkspace {

	/** System property naming the stand-in's own folder (library folders and work folders); default ~/.ralnoro/workspace. */
	public static final String ROOT_PROPERTY = "ralnoro.workspace.root";

	/** The workspaces not closed yet; they end with this process, which removes their work folders. */
	private static final List<LocalWorkspace> OPEN = new ArrayList<LocalWorkspace>();

	static {
		Runtime.getRuntime().addShutdownHook(new Thread("workspace stand-in: work folders") {
			public void run() {
				for (LocalWorkspace w : open()) {
					try {
						w.Close();
					} catch (GenericError e) {
						// nothing more can be done as the process ends
					}
				}
			}
		});
	}

	private final File root;
	private final File work;
	private final LocalLanguageService languageService = new LocalLanguageService();
	private final LocalFileService fileService;
	private final LocalUtilities utilities;
	private boolean closed;

	public LocalWorkspace() {
		this(defaultRoot());
	}

	public LocalWorkspace(File root) {
		super(IWorkspace.class);
		this.root = root.getAbsoluteFile();
		this.root.mkdirs();
		try {
			this.work = Files.createTempDirectory(this.root.toPath(), "work").toFile();
		} catch (IOException e) {
			throw new org.omg.CORBA.NO_RESOURCES("Cannot create a work folder under " + this.root + ": " + e.getMessage());
		}
		this.fileService = new LocalFileService();
		this.utilities = new LocalUtilities();
		synchronized (OPEN) {
			OPEN.add(this);
		}
	}

	private static List<LocalWorkspace> open() {
		synchronized (OPEN) {
			return new ArrayList<LocalWorkspace>(OPEN);
		}
	}

	public static File defaultRoot() {
		String path = System.getProperty(ROOT_PROPERTY);
		if (path == null || path.trim().length() == 0) {
			path = System.getProperty("user.home") + File.separator + ".ralnoro" + File.separator + "workspace";
		}
		return new File(path);
	}

	/** The stand-in's own folder, which holds the library folders. */
	public File getRoot() {
		return root;
	}

	/** This workspace's work folder, made new for it and removed when it is closed. */
	public File getWorkFolder() {
		return work;
	}

	public ILanguageService LanguageService() {
		checkOpen();
		return languageService;
	}

	public IFileService FileService() {
		checkOpen();
		return fileService;
	}

	public IUtilities Utilities() {
		checkOpen();
		return utilities;
	}

	/**
	 * The workspace stand-in hosts no server applications (such as the decision-tree server), so every request is refused.
	 */
	public org.omg.CORBA.Object GetApplication(String applicationName) throws GenericError {
		checkOpen();
		throw new GenericError("The application " + applicationName
				+ " is not available: this machine's workspace stand-in does not host server applications.");
	}

	public IWorkspace GetNewWorkspace() throws GenericError {
		checkOpen();
		return new LocalWorkspace(root);
	}

	public void Close() throws GenericError {
		if (!closed) {
			closed = true;
			delete(work);
			synchronized (OPEN) {
				OPEN.remove(this);
			}
		}
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	public boolean isClosed() {
		return closed;
	}

	private void checkOpen() {
		if (closed) {
			throw new org.omg.CORBA.OBJECT_NOT_EXIST("The workspace has been closed");
		}
	}
}
