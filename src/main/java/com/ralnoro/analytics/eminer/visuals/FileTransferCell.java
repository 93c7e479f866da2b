/*
 * Runs one of four file actions picked by the control's action string: upload a local file into
 * the node folder, save the node's report file to a local path, open that report in a viewer, or
 * import a mining result as the node's model. showDialog first reads the workspace and node id
 * from the user object map. It asks the node for its report extension and builds the server paths
 * that every action reads. Upload and download run inside subclassed JFileChooser dialogs whose
 * approveSelection does the transfer before the dialog closes, so a failed transfer keeps the
 * dialog open. The model import runs as a background Process and ends by writing the chosen
 * result's name and location into the property table.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.DataFilePacket;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.controls.FileTransferControl;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.EMrfsCancelException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO;
import com.ralnoro.analytics.eminer.util.XML;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.metadata.EMRFSHelper;
import com.ralnoro.analytics.spkviewer.visuals.EMFileFilter;
import com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice.NavigationServiceFileMetadata;
import com.ralnoro.swing.visuals.remotefileselector2.svcs.navigationservice.NavigationServiceFileSelectorPanel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;

/**
 * Class to handle import/export files
 * 
 */
public class FileTransferCell extends DialogCell {

	/**
	 * Set from the active project on each showDialog call; uploadFile uses it to check whether a
	 * name already exists in the node folder.
	 */
	MiningProject _project;

	/**
	 * Only replaced when the user object has a WORKSPACE entry; otherwise it keeps its earlier
	 * value (null at first), and the path building in showDialog then fails into ExceptionHandler.
	 */
	MiningWorkspace m_workspace;

	String m_nodeid;

	/**
	 * filter types that can be imported
	 */
	private final String[] IMPORT_FILTER_TYPES = { "sd2", "sas7bdat", "csv",
			"xls" };

	/**
	 * Local separator, used as the fallback when the project reports no server separator.
	 */
	private final String FILE_SEPARATOR = System.getProperty("file.separator");

	/**
	 * Paths built in showDialog. nodePath is the upload target and the folder checked for existing
	 * names. filePath is the report path without extension; the extension is added at read time.
	 */
	String projectPath;
	String workspacePath;
	String workspaceIDPath;
	String nodePath;
	String fileName;
	String serverSeparator = this.FILE_SEPARATOR;
	/**
	 * Defaults to "pdf" and is replaced when setFileNameExtension gets a reply from the node.
	 * openViewer replaces it with a value that includes the leading dot.
	 */
	String extension = "pdf";
	String filePath;
	File viewerFile;

	/**
	 * The Key identity for Report file.
	 */
	private static final String REPORT_KEY = "REPORT";

	@Override
	public void init() {
		super.init();
		this.showValue = true;
	}

	public void showDialog() {
		FileTransferControl control = (FileTransferControl) getPropertyDescriptor()
				.getControl();

		String action = control.getAction();
		// Upper-cased once here and used as the report base name, the export file name and the
		// temp-file prefix.
		this.fileName = control.getFileName().toUpperCase();

		this._project = Main.getActiveProject();
		@SuppressWarnings("unchecked")
		Map<String, Object> userObject = (Map<String, Object>) getUserObject();

		// The node id is read only when a workspace is present, because both are needed to build
		// the node path.
		if (userObject.containsKey("WORKSPACE")) {
			this.m_workspace = (MiningWorkspace) userObject.get("WORKSPACE");
			if (userObject.containsKey("NODE")) {
				this.m_nodeid = (String) userObject.get("NODE");
			}
		}

		// Holds the upper-cased name before any later step can change the field.
		String exportedFileName = this.fileName;
		try {
			// This first project path only feeds nodePath; it is replaced further down by the
			// diagram's project path for filePath.
			this.projectPath = this._project.getPath();
			// Set the file extension from the name of the report file that
			// the node generated.
			setFileNameExtension();
			this.serverSeparator = this._project.getSeparator();
			// A null or blank separator from the project falls back to the local file.separator.
			if (this.serverSeparator == null
					|| this.serverSeparator.trim().equals("")) {
				this.serverSeparator = this.FILE_SEPARATOR;
			}
			this.workspacePath = this.projectPath + this.serverSeparator
					+ "Workspaces";
			this.workspaceIDPath = this.workspacePath + this.serverSeparator
					+ this.m_workspace.getId();
			// Example: project path "/p", separator "/", workspace id "W1", node "N2" gives
			// nodePath "/p/Workspaces/W1/N2".
			this.nodePath = this.workspaceIDPath + this.serverSeparator
					+ this.m_nodeid;
			// Example: diagram project path "/root", project "Demo", workspace "W1", node "N2",
			// file "RPT" gives "/root/Demo/Workspaces/W1/N2/RPT"; readers add "." plus the
			// extension.
			StringBuffer pathBuffer = new StringBuffer();
			this.projectPath = this.m_workspace.getMiningDiagramPath()
					.getProjectPath();
			pathBuffer.append(this.projectPath);
			pathBuffer.append(this.serverSeparator);
			pathBuffer.append(this._project.getName());
			pathBuffer.append(this.serverSeparator);
			pathBuffer.append("Workspaces");
			pathBuffer.append(this.serverSeparator);
			pathBuffer.append(this.m_workspace.getId());
			pathBuffer.append(this.serverSeparator);
			pathBuffer.append(this.m_nodeid);
			pathBuffer.append(this.serverSeparator);
			pathBuffer.append(exportedFileName);
			this.filePath = pathBuffer.toString();

		} catch (Throwable t) {
			ExceptionHandler.handle(t);
			return;
		}

		// The action is matched case-insensitively; a value that matches none of the four branches
		// does nothing.
		if (action.equalsIgnoreCase("Import")) {
			importFile();
		} else if (action.equalsIgnoreCase("Export")) {
			exportFile(exportedFileName);
		} else if (action.equalsIgnoreCase("Viewer")) {
			// Copies the report to a temp file and opens it. On any failure, a missing or empty
			// LastRunStatus property selects the needs-run message, and any other status selects
			// the second message.
			try {
				readFileForView(this.fileName, this.extension);
				VisualUtilities.openReportViewer(this.viewerFile);
			} catch (Throwable ioex) {
				String runStatus = (String) getProperties().get(
						"LastRunStatus");
				String message = "";
				String title = "Message";
				if ((runStatus == null) || (runStatus.length() == 0)) {
					message = RB.getString("messages.viewerfile.needsrun.txt");
					title = RB
							.getString("titles.messageDialog.viewerfile.needsrun.txt");
				} else {
					message = RB
							.getString("messages.viewerfile.success1.fmt.txt");
					title = RB
							.getString("titles.messageDialog.viewerfile.success.txt");
				}
				JOptionPane.showMessageDialog(Main.window, message, title,
						JOptionPane.ERROR_MESSAGE);
			}
		} else if (action.equalsIgnoreCase("ImportModel")) {
			try {
				// The success dialog appears only when importModel returns true; a cancelled
				// selection or a failed service start returns false and shows nothing.
				Process process = new Process() {
					@Override
					public void run() throws Throwable {
						boolean isImported = importModel();
						if (isImported) {
							String title = RB
									.getString("titles.messageDialog.importmodel.success.txt");
							String message = RB
									.getString("messages.importmodel.success.txt");
							JOptionPane.showMessageDialog(Main.window, message,
									title, JOptionPane.INFORMATION_MESSAGE);
						}
					}
				};
				ProcessRunner.run(process,
						RB.getString("messages.importmodel.txt"), Main.window);
			} catch (Throwable ioex) {
				String title = RB
						.getString("titles.messageDialog.importmodel.failed.txt");
				String message = RB.getString("messages.importmodel.failed.txt");
				JOptionPane.showMessageDialog(Main.window, message, title,
						JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
	}

	/**
	 * Creates a temp file named from the report name and extension, marks it for deletion at JVM
	 * exit, and fills it from the workspace stream for filePath plus the extension.
	 * File.createTempFile rejects prefixes shorter than three characters, and that error reaches
	 * the caller's error dialog.
	 */
	private void readFileForView(String filename, String fileExtension)
			throws Exception {
		viewerFile = File.createTempFile(filename, "." + fileExtension);
		viewerFile.deleteOnExit();

		InputStream is = this.m_workspace.openInputStream(this.filePath + "."
				+ fileExtension);
		VisualUtilities.createReportFileToView(is, viewerFile);
	}

	/**
	 * Method that shows the import file chooser dialog
	 */
	protected void importFile() {
		JFileChooser importFleChooser = null;

		try {
			/*
			 * Override the JFileChooser to handle the upload to the server
			 * because it needs to know the selected filename prior to closing
			 * the dialog.
			 */
			importFleChooser = new JFileChooser() {
				@Override
				public void approveSelection() {
					// The upload happens only in open mode; a false result returns without calling
					// super, so the chooser stays open for another choice.
					if (JFileChooser.OPEN_DIALOG == getDialogType()) {
						File[] files = new File[] { getSelectedFile() };
						boolean returnValue = uploadFile(files, this);

						if (!returnValue) {
							return;
						}
					}
					super.approveSelection();
				}
			};

		} catch (Throwable t) {
			JOptionPane.showMessageDialog(Main.window,
					RB.getString("message.filechooser.import.filedialog.txt"),
					RB.getString("titles.filechooser.import.filedialog.txt"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		if (importFleChooser != null) {
			EMFileFilter filter = new EMFileFilter(IMPORT_FILTER_TYPES, RB
					.getString("label.filechooser.import.filter.txt"));
			importFleChooser.setFileFilter(filter);
			importFleChooser.setDialogType(JFileChooser.OPEN_DIALOG);
			importFleChooser
					.setFileSelectionMode(JFileChooser.FILES_ONLY);
			importFleChooser.setDialogTitle(RB
					.getString("titles.filechooser.import.txt"));

			if (Main.lastFileIOPath != null)
				importFleChooser.setCurrentDirectory(new File(
						Main.lastFileIOPath));

			// A null button text leaves the dialog type as OPEN_DIALOG. Passing a text would
			// switch it to CUSTOM_DIALOG, and approveSelection would then skip the upload.
			int returnValue = importFleChooser.showDialog(Main.window, null);

			// Approval means approveSelection already uploaded the file successfully.
			if (returnValue == JFileChooser.APPROVE_OPTION) {
				// If the import is success show a message dialog.
				JOptionPane.showMessageDialog(
						Main.window,
						MessageFormat.format(
								RB.getString("messages.importfile.success.fmt.txt"), 
								importFleChooser.getSelectedFile().getAbsolutePath()),
						RB.getString("titles.messageDialog.importfile.success.txt"),
						JOptionPane.INFORMATION_MESSAGE);
				File file = importFleChooser.getSelectedFile();
				// Stores the full path of the chosen file, whereas exportFile stores the chooser's
				// directory.
				Main.lastFileIOPath = file.getAbsolutePath();
			}
		}
	}

	/**
	 * Upload selected files on the server
	 * 
	 * @param files
	 *            Files to upload
	 * @param importFleChooser
	 *            The source JComponent, used to show confirmation dialog if
	 *            necessary
	 * @return true if the files were uploaded
	 */
	protected boolean uploadFile(File[] files, JComponent importFleChooser) {
		DataFilePacket[] dataFiles = new DataFilePacket[files.length];
		File file = null;
		String importFileName = null;

		// Each file is checked and read before anything is sent. A declined overwrite or any error
		// returns false with nothing uploaded, and all packets then go to the server in one
		// importDataFile call. An empty array sends an empty batch and returns true.
		for (int i = 0; i < dataFiles.length; i++) {
			file = files[i];
			importFileName = file.getName();
			try {
				boolean isFileExist = this._project
						.getMiningRFSNavigationModel(null)
						.isExistingFileItem(this.nodePath, importFileName);
				if (isFileExist) {
					// The confirmation is parented to the chooser so it appears over the open
					// dialog.
					int returnValue = JOptionPane.showConfirmDialog(
							importFleChooser, MessageFormat.format(
									VisualUtilities.RB
											.getString("messages.filechooser.saveOverwrite.fmt.txt"),
									file.getName()), RB
									.getString("titles.messageDialog.confirm.txt"),
							JOptionPane.YES_NO_OPTION);
					if (returnValue != JOptionPane.YES_OPTION) {
						return false;
					}
				}

				// Building the packet here, before the upload, means a read failure stops the
				// whole batch.
				DataFilePacket dataFile = new DataFilePacket(file);
				dataFile.readIn();
				dataFiles[i] = dataFile;

			} catch (Throwable t) {
				ExceptionHandler.handle(t);
				return false;
			}
		}

		try {
			Main.getActiveProject().importDataFile(this.nodePath, dataFiles);
		} catch (Throwable t) {
			ExceptionHandler.handle(t);
			return false;
		}

		return true;
	}

	/**
	 * Export file.
	 * 
	 * @param fileName2
	 *            name of the file to export
	 */
	protected void exportFile(String fileName2) {
		JFileChooser exportFleChooser = null;

		try {
			try {
				// In save mode the report is written before the dialog closes. A false result
				// keeps the chooser open, while an ApplicationException is printed and the dialog
				// still closes as approved.
				exportFleChooser = new JFileChooser() {
					@Override
					public void approveSelection() {
						try {
							if (JFileChooser.SAVE_DIALOG == getDialogType()) {
								boolean returnValue = downloadFile(
										getSelectedFile(), this);
								if (!returnValue)
									return;
							}
						} catch (ApplicationException e) {
							e.printStackTrace();
						}
						super.approveSelection();
					}
				};

			} catch (Throwable t) {
				String fileNameWithExtn = fileName2 + "." + this.extension;
				String message = MessageFormat.format(
						RB.getString("message.filechooser.export.filedialog.txt"),
						fileNameWithExtn, System.getProperty("user.home"));
				JOptionPane.showMessageDialog(Main.window, message, RB
						.getString("titles.filechooser.export.filedialog.error.txt"),
						JOptionPane.ERROR_MESSAGE);
			}

			if (exportFleChooser != null) {

				if (Main.lastFileIOPath != null)
					exportFleChooser.setCurrentDirectory(new File(
							Main.lastFileIOPath));

				// An empty extension allows the all-files filter; otherwise only files with the
				// report extension are offered.
				int extnIndex = this.extension.length();
				String fileNameWithoutExtn = fileName2;
				if (extnIndex <= 0) {
					exportFleChooser.setAcceptAllFileFilterUsed(true);
				} else {
					exportFleChooser.setAcceptAllFileFilterUsed(false);
					fileNameWithoutExtn = this.fileName;
					EMFileFilter filter = new EMFileFilter(
							new String[] { this.extension },
							RB.getString("label.filechooser.export.filter.txt"));
					exportFleChooser.setFileFilter(filter);
				}

				exportFleChooser.setDialogType(JFileChooser.SAVE_DIALOG);
				exportFleChooser
						.setFileSelectionMode(JFileChooser.FILES_ONLY);
				exportFleChooser.setMultiSelectionEnabled(false);
				exportFleChooser.setDialogTitle(RB
						.getString("titles.filechooser.export.txt"));
				// The preselected name has no extension; downloadFile adds it when it writes the
				// file.
				exportFleChooser.setSelectedFile(new File(
						fileNameWithoutExtn));

				// As with import, the null button text keeps SAVE_DIALOG, which approveSelection
				// checks before downloading.
				int returnValue = exportFleChooser.showDialog(Main.window,
						null);

				if (returnValue == JFileChooser.APPROVE_OPTION) {
					File file = exportFleChooser.getSelectedFile();
					// Rebuilds the written name the same way downloadFile does, so the success
					// message matches the file on disk: "RPT" with extension "pdf" becomes
					// "RPT.pdf".
					String extn = this.extension;
					String exportedFileName = file.getName();
					if (!extn.trim().equals("")) {
						exportedFileName = file.getName() + "." + extn;
					}
					String message1 = MessageFormat.format(RB
							.getString("messages.exportfile.success1.fmt.txt"),
							exportedFileName, exportFleChooser
									.getSelectedFile().getParent());
					String message2 = RB
							.getString("messages.exportfile.success2.fmt.txt");
					JOptionPane
							.showMessageDialog(
									Main.window,
									new String[] { message1, message2 },
									RB.getString("titles.messageDialog.exportfile.success.txt"),
									JOptionPane.INFORMATION_MESSAGE);
					Main.lastFileIOPath = exportFleChooser
							.getCurrentDirectory().getAbsolutePath();

				}
			}
		} catch (Throwable t) {
			// Covers failures anywhere above. A missing or empty LastRunStatus selects the
			// needs-run message; otherwise the message names the file that failed.
			String runStatus = (String) getProperties().get(
					"LastRunStatus");
			String message1 = "";
			String title = "Message";
			if ((runStatus == null) || (runStatus.length() == 0)) {
				message1 = RB.getString("messages.savefile.needsrun.txt");
				title = RB
						.getString("titles.messageDialog.savefile.needsrun.txt");
				JOptionPane.showMessageDialog(Main.window, message1, title,
						JOptionPane.ERROR_MESSAGE);
			} else {
				String message = MessageFormat.format(
						RB.getString("messages.viewerfile.failed.fmt.txt"),
						fileName2);
				JOptionPane.showMessageDialog(Main.window, message, RB
						.getString("titles.messageDialog.viewerfile.failed.txt"),
						JOptionPane.ERROR_MESSAGE);
			}
			return;
		}

	}

	private boolean downloadFile(File selctedDirectory,
			JFileChooser exportFleChooser) throws ApplicationException {
		OutputStream stream = null;
		InputStream is = null;
		// The server stream is opened before any prompt, so a missing report fails before the user
		// is asked about overwriting.
		try {
			is = this.m_workspace.openInputStream(this.filePath + "."
					+ this.extension);
			String extn = this.extension;
			String exportedFileName = selctedDirectory.getName();
			if (!extn.trim().equals("")) {
				exportedFileName = selctedDirectory.getName() + "." + extn;
			}
			// Example: selected "/home/u/RPT" with extension "pdf" gives "/home/u/RPT.pdf" in the
			// same folder.
			File exportFile = new File(selctedDirectory.getParent(),exportedFileName);

			if (exportFile.exists()) {
				int returnValue = JOptionPane.showConfirmDialog(
						(exportFleChooser == null) ? Main.window
								: exportFleChooser, MessageFormat.format(RB
								.getString("messages.filechooser.saveOverwrite.fmt.txt"),
								exportFile.getName()), RB
								.getString("titles.messageDialog.confirm.txt"),
						JOptionPane.YES_NO_OPTION);
				if (returnValue != JOptionPane.YES_OPTION) {
					return false;
				} else {
					// An existing file is deleted after confirmation; if the delete fails, false
					// keeps the chooser open.
					boolean isFileDeleted = exportFile.delete();
					if (!isFileDeleted) {
						return false;
					}
				}
			}
			// Append mode adds to an empty file here, because any existing file was deleted above.
			stream = new FileOutputStream(exportFile,true);

			byte[] bt = new byte[1000];
			int numRead;
			// Copies in 1000-byte chunks until read returns -1.
			while ((numRead = is.read(bt)) >= 0) {
				stream.write(bt, 0, numRead);
			}

		} catch (Throwable t) {
			ExceptionHandler.handle(t);
			return false;
		} finally {
			// Both streams are closed independently, and close errors are ignored so one failure
			// does not skip the other close.
			try {
				if (stream != null)
					stream.close();
			} catch (IOException e) {
			}
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
			}
		}

		return true;
	}

	/**
	 * Open the viewer the that shows the selected results.
	 */
	protected void openViewer(String fileName2) throws Throwable {
		DataFilePacket exportedFile;
		// Fetches the file content from the node folder on the server; a failure shows the error
		// dialog and returns without opening anything.
		try {
			exportedFile = Main.getActiveProject().exportDataFile(
					this.nodePath, fileName2);

		} catch (Throwable t) {
			String message = MessageFormat.format(
					RB.getString("messages.viewerfile.failed.fmt.txt"),
					fileName2);
			JOptionPane.showMessageDialog(Main.window, message, RB
					.getString("titles.messageDialog.viewerfile.failed.txt"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Here the extension keeps its dot: "out.html" gives ".html". createTempFile uses it
		// directly as the suffix.
		int dotPos = exportedFile.getFileName().lastIndexOf(".");
		this.extension = exportedFile.getFileName().substring(dotPos);
		File viewerFile = File.createTempFile(exportedFile.getFileName(),
				this.extension);
		viewerFile.deleteOnExit();

		OutputStream stream = new FileOutputStream(viewerFile, true);
		stream.write(exportedFile.getData());
		stream.close();
		VisualUtilities.openReportViewer(viewerFile);
		exportedFile.dispose();
	}

	/**
	 * Checks if the given file already exists and tries to delete it.
	 * Returns a modified file name if the existing file can't be deleted.
	 **/
	public String getModifiedFileName(String userHomePath, String fileName,
			String extension) {
		File viewerFile = new File(userHomePath, fileName);
		if (viewerFile.exists()) {
			boolean delete = viewerFile.delete();
			if (delete) {
				return fileName;
			} else {
				// fileName must contain a dot, and extension must include its own dot. Example:
				// "report.pdf" with FILE_SUFFIX at 3 becomes "report3.pdf". The shared counter
				// then moves to 4, and the recursion retries until a name is free or can be
				// deleted.
				fileName = fileName.substring(0, fileName.lastIndexOf('.'))
						+ VisualUtilities.FILE_SUFFIX++ + extension;
				return getModifiedFileName(userHomePath, fileName, extension);
			}
		} else {
			return fileName;
		}
	}

	/**
	 * Show the dialog to select model from project explorer Save the model file
	 * into node folder inside the project folder
	 */
	private boolean importModel() throws EMrfsCancelException,
			ApplicationException {
		System.out.println("Import Model");
		NavigationServiceFileSelectorPanel panel = null;

		// In scaled-down mode the result services are started on first use; if they fail to start,
		// the import ends with false.
		if (Main.WIP_SCALEDOWN) {
			if (Main.em.getMiningResultsServiceSD() == null) {
				boolean initSuccess = VisualUtilities
						.initEnterpriseMinerServicesScaledown();
				if (!initSuccess)
					return false;
			}
			String userhome = Main.em
					.getUserHomeSASFolderSD(Main._wipLogonUserNameScaledown);
			panel = EMRFSHelper.displayNavigationDialogSD(userhome,
					EMRFSHelper.getEMMiningResultFileType(),
					NavigationServiceFileSelectorPanel.FILES_ONLY);
		} else {
			String userhome = Main.em.getUserHomeSASFolder(Main._wipLogonUserName);
			panel = EMRFSHelper.displayNavigationDialog(
					userhome,
					EMRFSHelper.getEMMiningResultFileType(),
					NavigationServiceFileSelectorPanel.FILES_ONLY);
		}

		// The name field is disabled, so the only way to pick a result is from the tree.
		panel.setFileNameFieldEnabled(false);
		String title = getPropertyDescriptor().getDisplayName();
		NavigationServiceFileSelectorPanel.showDialog(new JFrame(), title,
				true, JOptionPane.OK_CANCEL_OPTION, panel);

		// A cancelled dialog returns false, so no success message is shown.
		if (panel.isCancelled()) {
			return false;
		}
		@SuppressWarnings("unchecked")
		List<NavigationServiceFileMetadata> selectedNodes = panel
				.getSelectedNodes();
		// Only the first selected node is used. An empty selection still returns true.
		if (selectedNodes.size() > 0) {
			NavigationServiceFileMetadata selectedNode = selectedNodes.get(0);
			if (selectedNode != null) {
				// The model is saved before the properties are set, so a failed save leaves the
				// cell and ModelPath unchanged.
				saveModelToProjectFolder(selectedNode.getId());
				saveMRProperties(selectedNode);
			}
		}
		return true;
	}

	/**
	 * Find the Mining Result dto by using Mining Result id and import the model
	 * file into node folder of the current project
	 * 
	 * @param mrId
	 * @throws EMrfsCancelException
	 * @throws ApplicationException
	 */
	private void saveModelToProjectFolder(String mrId)
			throws EMrfsCancelException, ApplicationException {
		String saveMessage = "";
		try {
			MiningResultDTO mrDto = null;
			// Looks up the result through the scaled-down service or the regular one, using the
			// metadata id taken from the selected item's id.
			if (Main.WIP_SCALEDOWN) {
				mrDto = Main.em.getMiningResultByIdSD(VisualUtilities
						.getMetadataId(mrId));
			} else {

				mrDto = Main.em
						.getMiningResultById(VisualUtilities.getMetadataId(mrId));
			}
			// A non-empty message returned by importModel means failure and is thrown below; a
			// PlatformException is printed and thrown as an ApplicationException.
			saveMessage = m_workspace.importModel(mrDto, m_nodeid);
		} catch (PlatformException e) {
			e.printStackTrace();
			throw new ApplicationException(e.getMessage());
		}
		if (!com.ralnoro.analytics.spkviewer.visuals.VisualUtilities
				.isNullOrEmptyString(saveMessage)) {
			throw new ApplicationException(saveMessage);
		}
	}

	/**
	 * Set the mining result properties to model node properties
	 * 
	 * @param selectedNode
	 */
	private void saveMRProperties(NavigationServiceFileMetadata selectedNode) {
		System.out
				.println("Import model selected mining result name : "
						+ selectedNode.getName() + " location : "
						+ selectedNode.getLocation());
		// The result name becomes the cell value, and its location is stored separately as
		// ModelPath.
		setCellValue(selectedNode.getName());
		setModelPath(selectedNode.getLocation());
	}

	/**
	 * @param cellValue
	 *            New cell value
	 */
	private void setCellValue(Object cellValue) {

		// cellValue must be non-null because toString is called on it. The editor stops before the
		// table model gets the new value.
		value = cellValue; // update value object
		this.textField.setText(value.toString()); // update text field value
		this.dialogLauncher.setText(value.toString());
		fireEditingStopped(); // notify the table that the value has changed
		tableModel.setPropertyValue(propertyName, value);
	}

	/**
	 * @param Path
	 *            Model Path
	 */
	private void setModelPath(String Path) {
		// Writes straight to the ModelPath property without changing the displayed cell.
		tableModel.setPropertyValue("ModelPath", Path);
	}

	/**
	 * Requests the report file name of the node and takes the extension of
	 * that file.
	 */

	public void setFileNameExtension() {
		try {
			// The node id comes from NodeAction.node, not from this cell's m_nodeid field, which
			// this local hides.
			String m_nodeid = NodeAction.node;
			// 78 is only the starting capacity; the buffer grows if the request is longer.
			StringBuffer buf = new StringBuffer(78);
			buf.append("<_ROOT_><ARGS><Keys><Key Name=\"");
			buf.append(FileTransferCell.REPORT_KEY);
			buf.append("\" Type=\"FILE\"></Key></Keys></ARGS></_ROOT_>");
			String xml = this.m_workspace.doRequest(m_nodeid, "getFileName",
					buf.toString());

			// Reads the Name attribute of the first File element in the node's reply.
			Document doc = XML.parse(xml);
			NamedNodeMap attrs = doc.getElementsByTagName("File").item(0)
					.getAttributes();

			String fileName = XML.getAttribute(attrs, "Name");

			// 46 is the character code of '.', so the extension is the text after the last dot:
			// "report.pdf" gives "pdf". A name without a dot becomes the whole extension.
			this.extension = fileName
					.substring(fileName.lastIndexOf(46) + 1, fileName.length());

		} catch (Throwable e) {
		}
	}

}
