/*
 * A property cell that lets the user choose a directory and writes the chosen path back to the
 * current node's property. showDialog first refreshes the workspace and the starting path through
 * getCurrent. It then opens either a local Swing chooser or a remote directory selector, depending
 * on Main.WIP_SCALEDOWN. Both paths end in setProperty, which updates the two text fields, the
 * workspace node and the property table model in that order. The current value is read from the
 * node selected in NodeAction.node, after pending property edits have been saved.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.results.ResultsFileChooser;
import com.ralnoro.analytics.eminer.visuals.rfs.EMWorkspacePanel;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.swing.models.remotefileselector2.rmi.RemoteFileServiceModelClientImpl;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileSelectorDialog;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class DirectoryBrowser extends DialogCell {
	private String initialPath = "";

	private MiningWorkspace ws;

	RemoteFileServiceModelClientImpl model = null;

	public void init() {
		super.init();
	}

	/**
	 * getCurrent must run first: both dialog paths read ws, and the remote path also starts from
	 * initialPath.
	 */
	public void showDialog() {
		getCurrent();
		if (Main.WIP_SCALEDOWN)
			showLocalFileDialog();
		else
			showRemoteFileDialog();
	}

	/**
	 * Opens a service adaptor for the project's workspace and shows a modal selector limited to
	 * one directory. The adaptor is destroyed in the finally block whether or not selection
	 * succeeds, and failures while destroying it are ignored.
	 */
	private void showRemoteFileDialog() {
		String serverName = ws.getProject().getProjectPath().getWorkspaceName();

		Map filterTypes = new LinkedHashMap();
		filterTypes.put(RB.getString("properties.fimport.rfsallfiles.txt"),
				"*");
		String rfsDialogTitle = RB.getString("properties.dirbrowser.title.txt");
		WorkspaceServiceInterface _workspace = null;

		try {
			_workspace = Main.em.getRFSFileSystemAdaptor(serverName);

			EMWorkspacePanel fileSelectorPanel = new EMWorkspacePanel(
					initialPath, _workspace, filterTypes, false, false);

			fileSelectorPanel.setShowDirectoriesOnly(true);
			fileSelectorPanel.setMultiSelectionEnabled(false);

			// create a new file selection window
			boolean modal = true;
			int DIALOG_TYPE_OK = 2;
			RemoteFileSelectorDialog rfsDialog = new RemoteFileSelectorDialog(
					JOptionPane.getFrameForComponent(null), rfsDialogTitle,
					modal, DIALOG_TYPE_OK, fileSelectorPanel);
			rfsDialog.setVisible(true);

			// Only the first returned entry is used. An empty list changes nothing, and a null
			// entry shows the directory-does-not-exist error instead of setting the property.
			if (!(fileSelectorPanel.isCancelled())) {
				// get the first remoteFile returned from the selection
				// dialog
				List rtnList = fileSelectorPanel.getReturnedInformation(true);
				if (rtnList.size() > 0) {
					Object info = rtnList.get(0);
					if (info != null) {
						setProperty(info.toString());
					} else {
						JOptionPane
								.showMessageDialog(
										null,
										RB
												.getString("properties.dirbrowser.dirnoexist.txt"),
										RB
												.getString("properties.dirbrowser.dirnoexisttitle.txt"),
										JOptionPane.ERROR_MESSAGE);

					}

				}
			}
		} catch (Exception e) {
			// Any failure here is printed and swallowed, leaving the property unchanged.
			System.out.println("error: " + e);
		} finally {
			try {
				if (_workspace != null)
					_workspace.destroy();
			} catch (Exception e) {
			}
		}
	}

	private void showLocalFileDialog() {
		ResultsFileChooser fd;
		int rc;
		try {
			// If the chooser cannot be constructed, the error is reported and the method returns
			// without showing anything.
			fd = new ResultsFileChooser();
		} catch (Throwable t) {
			ExceptionHandler.handle(RB.getString("messages.filechooser.filedialog.txt"));
			return;
		}
		fd.setAcceptAllFileFilterUsed(true);
		fd.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fd.setApproveButtonText(RB.getString("buttons.common.ok.txt"));
		// This calls getIDirName a second time, which saves modified properties again before the
		// starting directory is read.
		if (getIDirName() != null) {
			File tempFile = new File(getIDirName());
			fd.setCurrentDirectory(tempFile);
		}

		rc = fd.showOpenDialog(null);

		if (rc == JFileChooser.APPROVE_OPTION) {
			File localFile = fd.getSelectedFile();
			String fileName = localFile.getPath();
			setProperty(fileName);
		}
	}

	public void getCurrent() {
		ws = WorkspaceAction.getWorkspace();
		try {
			initialPath = getIDirName();
		} catch (Throwable t) {
			ExceptionHandler.handle(t);
		}
	}

	public void setValue(Object value) {
		if (value == null)
			return;

		textField.setText(value.toString());
		dialogLauncher.setText(value.toString());
	}

	/**
	 * Saves modified properties first so the map read reflects pending edits. A missing property
	 * makes toString throw inside the try; that is reported through ExceptionHandler, and the
	 * method returns null. Otherwise the value comes back trimmed, for example "  /data/out "
	 * becomes "/data/out".
	 */
	private String getIDirName() {
		try {
			ws.saveModifiedProperties(null);
			Map prop = ws
					.getGraph()
					.getNode(NodeAction.node)
					.getProperties();
			return String.valueOf(prop.get(propertyName).toString()).trim();
		} catch (Exception re) {
			ExceptionHandler.handle(re);
		}
		return null;
	}

	/**
	 * Updates the UI before the model, so the fields show the new path even if writing the node
	 * property or the table model fails; such failures are passed to ExceptionHandler.
	 */
	public void setProperty(String info) {
		setValue(info);
		Map<String, String> m = new HashMap<String, String>();
		m.put(propertyName, info);
		try {
			WorkspaceAction.getWorkspace().setNodeProperties(NodeAction.node,
					m);
			cellProxy.getTableModel().setPropertyValue(propertyName, info);
		} catch (Throwable t) {
			ExceptionHandler.handle(t);
		}
	}
}
