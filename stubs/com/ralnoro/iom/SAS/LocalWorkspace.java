// Stand-in for the platform's analytics workspace server: a workspace on this machine whose files live under a local folder
// and whose language service takes code without running it.
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SASIOMDefs.GenericError;

import java.io.File;

public class LocalWorkspace extends LocalRemoteObject implements IWorkspace {

	/** System property naming the folder that plays the server's file system; default ~/.ralnoro/workspace. */
	public static final String ROOT_PROPERTY = "ralnoro.workspace.root";

	private final File root;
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
		this.fileService = new LocalFileService(this.root);
		this.utilities = new LocalUtilities(this.root);
	}

	public static File defaultRoot() {
		String path = System.getProperty(ROOT_PROPERTY);
		if (path == null || path.trim().length() == 0) {
			path = System.getProperty("user.home") + File.separator + ".ralnoro" + File.separator + "workspace";
		}
		return new File(path);
	}

	/** The local folder that plays the server's file system. */
	public File getRoot() {
		return root;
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
		closed = true;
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
