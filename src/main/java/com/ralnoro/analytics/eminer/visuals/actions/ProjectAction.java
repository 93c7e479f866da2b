package com.ralnoro.analytics.eminer.visuals.actions;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningResults;
import com.ralnoro.analytics.eminer.MiningServerException;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.ModelRepository;
import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.SharedResourceException;
import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.components.ProductMap;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.CoreServicesException;
import com.ralnoro.analytics.eminer.exception.EMProjectPathNotExistException;
import com.ralnoro.analytics.eminer.exception.EMrfsCancelException;
import com.ralnoro.analytics.eminer.exception.ProjectOpenException;
import com.ralnoro.analytics.eminer.exception.ResourceNotFoundException;
import com.ralnoro.analytics.eminer.impl.SASLogModel;
import com.ralnoro.analytics.eminer.midtier.client.common.LogicalWorkspaceServerDTO;
import com.ralnoro.analytics.eminer.midtier.visuals.common.ErrorDialog;
import com.ralnoro.analytics.eminer.preference.MRUDTO;
import com.ralnoro.analytics.eminer.visuals.DefaultBackground;
import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.ImageLoader;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.MainWindow;
import com.ralnoro.analytics.eminer.visuals.MiningResultsDialog;
import com.ralnoro.analytics.eminer.visuals.ProjectActivationListener;
import com.ralnoro.analytics.eminer.visuals.StatusPanelWIP;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.dswizard.DSWizardDialog;
import com.ralnoro.analytics.eminer.visuals.libwizard.LibraryWizardDialog;
import com.ralnoro.analytics.eminer.visuals.metadata.EMRFSHelper;
import com.ralnoro.analytics.eminer.visuals.metadata.MetaDataDialog;
import com.ralnoro.analytics.eminer.visuals.projectwizard.ProjectWizardDialog;
import com.ralnoro.analytics.eminer.visuals.results.EMDefaultResultsViewer;
import com.ralnoro.analytics.eminer.visuals.results.MiningResultsAction;
import com.ralnoro.analytics.spkviewer.MiningResultsImpl;
import com.ralnoro.analytics.spkviewer.common.pool.WorkerThreadPool;
import com.ralnoro.analytics.spkviewer.visuals.EMFileFilter;
import com.ralnoro.analytics.spkviewer.visuals.ProcessRunner;
import com.ralnoro.analytics.spkviewer.visuals.results.DefaultResultsViewer;
import com.ralnoro.analytics.spkviewer.visuals.results.MiningResultsContentProvider;
import com.ralnoro.analytics.spkviewer.visuals.results.ResultsContentProvider;
import com.ralnoro.svcs.content.framework.client.ContentComponent;
import com.ralnoro.svcs.content.framework.client.ObjectNotFoundException;
import com.ralnoro.svcs.content.navigation.client.ContainerNode;
import com.ralnoro.svcs.content.navigation.client.NavigationNode;
import com.ralnoro.svcs.content.navigation.client.NavigationService;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice.NavigationServiceFileMetadata;
import com.ralnoro.swing.visuals.remotefileselector2.svcs.navigationservice.NavigationServiceFileSelectorPanel;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * This class provides various actions that can be performed on a mining project
 * object.
 */

public class ProjectAction extends EMAction implements WindowListener,
		ProjectActivationListener {

	/** name constant */
	public static final String STR_NAME = "name";
	/** selected constant */
	public static final String SELECTED = "selected";
	/** confirm constant */
	private static final String TITLES_MESSAGE_DIALOG_CONFIRM_TXT = "titles.messageDialog.confirm.txt";

	/** The serialVersionUID constant */
	private static final long serialVersionUID = -1019899031020197210L;

	/** The loggger constant */
	private static final Logger logger = Logger.getLogger(ProjectAction.class);

	/**
	 * True while the previously active project is being closed to open another
	 * one.
	 */
	public static boolean betweenProjects = false;

	/** ID_CLOSE constant */
	private static final int ID_CLOSE = 2;
	/** ID_CREATE constant */
	private static final int ID_CREATE = 0;
	/** ID_CREATE_AND_OPEN constant */
	private static final int ID_CREATE_AND_OPEN = 6;
	/** ID_CREATE_DATASOURCE constant */
	private static final int ID_CREATE_DATASOURCE = 5;
	/** ID_CREATE_WORKSPACE constant */
	private static final int ID_CREATE_WORKSPACE = 4;
	/** ID_DELETE constant */
	private static final int ID_DELETE = 3;
	/** ID_DELETE_OR_DEREGISTER constant */
	private static final int ID_DELETE_OR_DEREGISTER = 15;
	/** ID_DEREGISTER constant */
	private static final int ID_DEREGISTER = 12;
	/** ID_GENERATE_SAMPLE_DATASOURCES constant */
	private static final int ID_GENERATE_SAMPLE_DATASOURCES = 11;
	/** ID_IMPORT_WORKSPACE constant */
	private static final int ID_IMPORT_WORKSPACE = 8;
	/** ID_OPEN constant */
	private static final int ID_OPEN = 1;
	/** ID_OPEN_SPK constant */
	private static final int ID_OPEN_SPK = 14;
	/** ID_OPEN_MODEL_PACKAGE constant */
	private static final int ID_OPEN_MODEL_PACKAGE = 18;

	/** ID_REGISTER_MODELS constant */
	private static final int ID_REGISTER_MODELS = 9;
	/** ID_SELECTION_DIALOG constant */
	private static final int ID_SELECTION_DIALOG = 7;
	/** ID_STOP_RUNNING_WORKSPACES constant */
	private static final int ID_STOP_RUNNING_WORKSPACES = 10;
	/** ID_UPDATE constant */
	private static final int ID_UPDATE = 13;
	/** Open local WIPLite project */
	private static final int ID_OPEN_LOCAL = 16;
	/** Create local lib */
	private static final int ID_LIBRARY_CREATION = 17;

	public static final int ID_VIEW_METADATA = 19;

	/**
	 * Utility method which can be called from outside if ever the need arises.
	 * 
	 * @return Boolean, true: diagrams of the active project need to be
	 *         stopped, else return false
	 */
	public static boolean needToStopRunningDiagrams() {
		return needToStopRunningDiagrams(Main.getActiveProject());
	}

	/**
	 * needToStopRunningDiagrams
	 * 
	 * @param MiningProject
	 *            p
	 * @return boolean
	 */
	public static boolean needToStopRunningDiagrams(MiningProject p) {
		boolean needToStopRunningDiagrams = false;

		if (!Main.WIP_SCALEDOWN) {
			return false;
		}

		if (p != null) {
			try {
				MiningWorkspace[] workspaces = p.getWorkspaces();
				for (int i = 0; i < workspaces.length
						&& !needToStopRunningDiagrams; i++) {
					int status = workspaces[i].refreshStatus();
					// A workspace counts as running when bit 4 of its status is set and bit 8 is
					// clear. The loop stops at the first such workspace. This check applies only
					// when WIP_SCALEDOWN is set; otherwise the method always returns false.
					needToStopRunningDiagrams = (status & 4) != 0
							&& (status & 8) == 0;
				}

			} catch (Exception e) {
				logger.debug(e.getMessage(), e);
			}
		}

		return needToStopRunningDiagrams;
	}

	/**
	 * CLOSE action object
	 * 
	 * @see ProjectAction#ProjectAction(int)
	 */
	public static final ProjectAction CLOSE = new ProjectAction(ID_CLOSE);

	/**
	 * CREATE action object
	 * 
	 * @see ProjectAction#ProjectAction(int)
	 */
	public static final ProjectAction CREATE = new ProjectAction(ID_CREATE);

	/**
	 * CREATE and OPEN action object
	 * 
	 * @see ProjectAction#ProjectAction(int)
	 */
	public static final ProjectAction CREATE_AND_OPEN = new ProjectAction(
			ID_CREATE_AND_OPEN);

	/**
	 * CREATE data source action object
	 * 
	 * @see ProjectAction#ProjectAction(int)
	 */
	public static final ProjectAction CREATE_DATASOURCE = new ProjectAction(
			ID_CREATE_DATASOURCE);

	/**
	 * CREATE workspace action object
	 * 
	 * @see ProjectAction#ProjectAction(int)
	 */
	public static final ProjectAction CREATE_WORKSPACE = new ProjectAction(
			ID_CREATE_WORKSPACE);

	/**
	 * DELETE action object
	 * 
	 * @see ProjectAction#ProjectAction(int)
	 */
	public static final ProjectAction DELETE = new ProjectAction(ID_DELETE);

	/**
	 * DELETE or DEREGISTER action object
	 * 
	 * @see ProjectAction#ProjectAction(int)
	 */
	public static final ProjectAction DELETE_OR_DEREGISTER = new ProjectAction(
			ID_DELETE_OR_DEREGISTER);

	/**
	 * DEREGISTER action object
	 * 
	 * @see ProjectAction#ProjectAction(int)
	 */
	public static final ProjectAction DEREGISTER = new ProjectAction(
			ID_DEREGISTER);

	/**
	 * GENERATE SAMPLE DATA SOURCES action object
	 * 
	 * @see ProjectAction#ProjectAction(int)
	 */
	public static final ProjectAction GENERATE_SAMPLE_DATASOURCES = new ProjectAction(
			ID_GENERATE_SAMPLE_DATASOURCES);

	/**
	 * IMPORT WORKSPACE action object
	 * 
	 * @see ProjectAction#ProjectAction(int)
	 */
	public static final ProjectAction IMPORT_WORKSPACE = new ProjectAction(
			ID_IMPORT_WORKSPACE);

	/**
	 * OPEN action object
	 * 
	 * @see ProjectAction#ProjectAction(int)
	 */
	public static final ProjectAction OPEN = new ProjectAction(ID_OPEN);

	public static final ProjectAction OPEN_LOCAL = new ProjectAction(
			ID_OPEN_LOCAL);

	/**
	 * OPEN SPK action object
	 * 
	 * @see ProjectAction#ProjectAction(int)
	 */
	public static final ProjectAction OPEN_SPK = new ProjectAction(ID_OPEN_SPK);

	/**
	 * OPEN MODEL PACKAGE action object
	 * 
	 * @see ProjectAction#ProjectAction(int)
	 */
	public static final ProjectAction OPEN_MODEL_PACKAGE = new ProjectAction(
			ID_OPEN_MODEL_PACKAGE);

	/** owner parent of the dialogs shown by these actions */
	public static Component owner;

	/** the mining project these actions work on */
	public static MiningProject project;

	/**
	 * REGISTER MODELS action object
	 * 
	 * @see ProjectAction#ProjectAction(int)
	 */
	public static final ProjectAction REGISTER_MODELS = new ProjectAction(
			ID_REGISTER_MODELS);

	/**
	 * OPEN SELECTION DIALOG action object
	 * 
	 * @see ProjectAction#ProjectAction(int)
	 */
	public static final ProjectAction SELECTION_DIALOG = new ProjectAction(
			ID_SELECTION_DIALOG);

	/**
	 * STOP RUNNING WORKSPACES action object
	 * 
	 * @see ProjectAction#ProjectAction(int)
	 */
	public static final ProjectAction STOP_RUNNING_WORKSPACES = new ProjectAction(
			ID_STOP_RUNNING_WORKSPACES);

	/**
	 * UPDATE action object
	 * 
	 * @see ProjectAction#ProjectAction(int)
	 */
	public static final ProjectAction UPDATE = new ProjectAction(ID_UPDATE);

	public static final ProjectAction LIBRARY_CREATION = new ProjectAction(
			ID_LIBRARY_CREATION);

	public static final ProjectAction VIEW_METADATA = new ProjectAction(
			ID_VIEW_METADATA);

	/**
	 * A reference to the window associated with this action.
	 */
	public static JFrame window;

	/** resultWindows map attribute */
	private Map resultsWindows = new HashMap();

	/** True while a project is being closed */
	private static boolean currentProjectClosing = false;

	/** Lock and wait time shared by the threads involved in opening a project */
	static class MonitorProjectOpen {
		/**
		 * lock is true while an open is in progress. It is read without synchronization by the
		 * loop in waitForProjectToUnlockAfterOpen.
		 */
		boolean lock = false;
		long expiredMillis = 0;
		int waitMillisPerCycle = 1000;
		long upperLimit = 45000;

		/*
		 * Read upperlimitmillis value from vm arg, if it is less than the
		 * default, keep the default
		 */
		public MonitorProjectOpen() {
			String upperLimitVMArg = "";
			try {
				upperLimitVMArg = System.getProperty(
						"em.project.open.upperlimitmillis",
						String.valueOf(upperLimit));
				int limit = Integer.parseInt(upperLimitVMArg);

				// The VM argument can only raise the limit above 45000 ms. For example, 30000 is
				// ignored and 60000 is used. A value that does not parse keeps the default.
				if (limit < upperLimit) {
					logger.debug("The em.project.open.upperlimitmillis VM Argument is less than "
							+ upperLimit
							+ " milli seconds, defaulting the value to "
							+ upperLimit + " milli seconds.");
				} else {
					upperLimit = limit;
				}
			} catch (Exception ex) {

				logger.debug("Error occured when reading the em.project.open.upperlimitmillis VM Argument. Default limit will be "
						+ upperLimit + " milli seconds.");
			}
		}

		public boolean isLock() {
			return lock;
		}

		public void setLock(boolean lock) {
			this.lock = lock;
			logger.debug("lock set to " + Boolean.toString(lock));
		}

		public long getExpiredMillis() {
			return expiredMillis;
		}

		public void resetExpiredMillis() {
			this.expiredMillis = 0;
		}

		public int getWaitMillisPerCycle() {
			return waitMillisPerCycle;
		}

		/**
		 * The counter is in milliseconds despite the method name; each call adds
		 * waitMillisPerCycle (1000 by default).
		 */
		public void incrementCurrentWaitSecondsByCycle() {
			this.expiredMillis += waitMillisPerCycle;
		}

		public boolean isUpperWaitLimitReached() {
			return expiredMillis >= upperLimit;
		}
	}

	private static final MonitorProjectOpen monitorProjectOpen = new MonitorProjectOpen();

	// the following are set and used only in THIS CLASS (ProjectAction)
	/** name attribute */
	private String m_name;
	/** type attribute */
	private int m_type;

	/**
	 * This method constructs a ProjectAction object.
	 * 
	 * @param type
	 *            an integer denoting the action being performed
	 */
	private ProjectAction(int type) {
		m_type = type;

		String name = null;
		Icon icon = null;
		// Every action starts disabled; only create, open, selection dialog, delete and open-local
		// enable themselves here. The rest are switched on and off by openProject and
		// closeProject.
		setEnabled(false);

		switch (m_type) {
		case ID_CREATE:
		case ID_CREATE_AND_OPEN:
			name = RB.getString("actions.project.create.txt");
			icon = new ImageIcon(
					ImageLoader.getIcon("EMProject.gif", 16));
			setEnabled(true);
			break;
		case ID_OPEN:
		case ID_SELECTION_DIALOG:
			name = RB.getString("actions.file.open.txt");
			setEnabled(true);
			break;
		case ID_CLOSE:
			name = RB.getString("actions.project.close.txt");
			break;
		case ID_DELETE:
		case ID_DELETE_OR_DEREGISTER:
			name = RB.getString("actions.edit.delete.txt");
			setEnabled(true);
			break;
		case ID_CREATE_WORKSPACE:
			name = RB.getString("actions.project.creatediagram.txt");
			icon = new ImageIcon(ImageLoader.getIcon(
					"NewEnterpriseMinerDiagram.gif", 16));
			break;
		case ID_CREATE_DATASOURCE:
			name = RB.getString("actions.project.createdatasource.txt");
			icon = new ImageIcon(ImageLoader.getIcon("NewDataSource.gif",
					16));
			break;
		case ID_IMPORT_WORKSPACE:
			name = RB.getString("actions.common.xml.txt");
			break;
		case ID_REGISTER_MODELS:
			name = RB.getString("menus.main.registerModels.txt");
			break;
		case ID_STOP_RUNNING_WORKSPACES:
			name = RB.getString("actions.project.stopRunningDiagrams.txt");
			break;
		case ID_GENERATE_SAMPLE_DATASOURCES:
			name = RB.getString("actions.project.gensampledatasources.txt");
			break;
		case ID_UPDATE:
			name = RB.getString("actions.project.update.txt");
			break;
		case ID_OPEN_SPK:
			name = RB.getString("menus.main.openspk.txt");
			break;
		case ID_OPEN_MODEL_PACKAGE:
			name = RB.getString("menus.main.openmodel.txt");
			break;
		case ID_OPEN_LOCAL:
			name = RB.getString("actions.project.openlocal.txt");
			setEnabled(true);

			break;
		case ID_LIBRARY_CREATION:
			name = RB.getString("actions.project.createnewlibrary.txt");
			icon = new ImageIcon(ImageLoader.getIcon("Library.gif", 16));
			break;
		case ID_VIEW_METADATA:
			name = RB.getString("menus.main.viewmetadata.txt");
			icon = new ImageIcon(ImageLoader.getIcon("RepositoryFolder.gif",
					16));
			break;
		// An unknown type gets an empty name and no icon.
		default:
			name = "";
		}

		m_name = Util.getLabelWithoutMnemonic(name);
		VisualUtilities.setupAction(this, name);
		if (icon != null) {
			putValue(Action.SMALL_ICON, icon);
		}
	}

	/**
	 * This method performs the actions on a mining project.
	 * 
	 * @param ae
	 *            action event
	 * @see ProjectAction#closeProject()
	 * @see ProjectAction#createProject(boolean)
	 * @see ProjectAction#createWorkspace(boolean)
	 * @see ProjectAction#deleteProject(boolean)
	 * @see ProjectAction#deregisterProject()
	 * @see ProjectAction#importWorkspace()
	 * @see ProjectAction#openSpkFile()
	 * @see ProjectAction#registerModels()
	 * @see ProjectAction#showOpenProjectDialog()
	 * @see ProjectAction#stopRunningDiagrams()
	 * @see ProjectAction#generateSampleDataSourcesWIP()
	 * @see Main#window
	 */
	public synchronized void actionPerformed(ActionEvent ae) {
		// owner defaults to the main window and is reset to it in finally, so an owner set with
		// setOwner applies to one action only.
		if (owner == null) {
			owner = Main.window;
		}

		try {
			switch (m_type) {
			case ID_CREATE:
				createProject(false);
				break;
			case ID_OPEN:
				if (!Main.WIP_SCALEDOWN) {
					boolean validServerCfg = VisualUtilities.validateServer(
							Main.window, project.getWorkspaceServerName());
					if (!validServerCfg) {
						// Invalid server settings never start the open task. The lock has to be
						// cleared here, or a caller of openSpecificProject would wait until the
						// time limit.
						monitorProjectOpen.setLock(false);
						break;
					}
				}

				// openProject runs on a worker pool thread, not the event dispatch thread, so the
				// dialogs it opens are shown off the event dispatch thread.
				Runnable task = new Runnable() {
					public void run() {
						try {
							openProject();
						} finally {
							// The lock is released in finally, so waiters in
							// waitForProjectToUnlockAfterOpen wake up even when openProject()
							// returns early or throws.
							synchronized (monitorProjectOpen) {
								monitorProjectOpen.setLock(false);
								monitorProjectOpen.resetExpiredMillis();
								monitorProjectOpen.notifyAll();
							}
						}

					}
				};
				WorkerThreadPool.getInstance().execute(task);
				break;
			case ID_CLOSE:
				setProject(Main.getActiveProject());
				closeProject();
				break;
			case ID_DELETE:
				deleteProject();
				break;
			case ID_CREATE_WORKSPACE:
				setProject(Main.getActiveProject());
				createWorkspace(true);
				break;
			case ID_CREATE_DATASOURCE:
				setProject(Main.getActiveProject());
				createDataSource(null);
				break;
			case ID_CREATE_AND_OPEN:
				createProject(true);
				break;
			case ID_OPEN_SPK:
				openSpkFile();
				break;
			case ID_OPEN_MODEL_PACKAGE:
				EMDialog.showDialogFakeModal(new MetaDataDialog(true));
				break;
			case ID_SELECTION_DIALOG:
				if (Main.WIP_SCALEDOWN) {
					this.openWIPLite();
				} else {
					showOpenProjectDialog();
				}
				// The repaint runs after either open path returns, which for OPEN is usually
				// before the project has finished opening.
				Main.window.repaint();
				break;
			case ID_IMPORT_WORKSPACE:
				importWorkspace();
				break;
			case ID_REGISTER_MODELS:
				registerModels();
				break;
			case ID_STOP_RUNNING_WORKSPACES:
				stopRunningDiagrams();
				break;
			case ID_GENERATE_SAMPLE_DATASOURCES:
				generateSampleDataSourcesWIP();
				break;
			case ID_DELETE_OR_DEREGISTER:
				deleteProject(true);
				break;
			case ID_DEREGISTER:
				deregisterProject();
				break;
			case ID_UPDATE:
				// Project update functionality
				Main.window.refreshProjectTree();
				break;
			case ID_OPEN_LOCAL:
				openLocal();
				break;
			case ID_LIBRARY_CREATION:
				setProject(Main.getActiveProject());
				createLibrary(true);
				break;

			case ID_VIEW_METADATA:
				viewMetadata();
				break;
			}
		} catch (Throwable e) {
			ExceptionHandler.handle(e);
		} finally {
			owner = Main.window;
		}
	}

	/**
	 * This method performs the actions of closing a mining project.
	 * 
	 * @throws Exception
	 * 
	 * @see ProjectAction#closeProject(MiningProject,boolean)
	 */
	private void closeProject() throws Exception {
		// Closing asks different questions depending on state: a running-diagrams warning when
		// diagrams must be stopped, otherwise a plain close confirmation. In both cases anything
		// but Yes aborts the close.
		if (needToStopRunningDiagrams(project)) {
			String dialogTxt = RB.getString("messages.project.runningDiagrams2.txt");
			String dialogTitle = RB.getString(TITLES_MESSAGE_DIALOG_CONFIRM_TXT);
				int question = com.ralnoro.analytics.eminer.visuals.util.Util
						.showConfirmDialog(owner, dialogTxt, dialogTitle,
								JOptionPane.YES_NO_OPTION);
				/**
				 * if user selects No option then return back without doing any
				 * change.
				 */
				if (question != JOptionPane.YES_OPTION) {
					return;
				}
		} else {

			String dialogTxt = RB.getString("messages.project.closeconfirm.txt");
			String dialogTitle = RB.getString(TITLES_MESSAGE_DIALOG_CONFIRM_TXT);
			//
			// Ask if the user wants to close the project
			//
			int question = JOptionPane.showConfirmDialog(owner, dialogTxt,
					dialogTitle, JOptionPane.YES_NO_OPTION);
			/**
			 * if user selects No option then return back without doing any
			 * change.
			 */
			if (question != JOptionPane.YES_OPTION) {
				return;
			}

		}

		closeProject(project, true);
		// The static project is cleared only after a confirmed close; if the user answers No, the
		// field is left as it was.
		project = null;
	}
	private void viewMetadata() {
		DMSAction.windowManager.setVisible(19, true);
	}

	/**
	 * Closes the passed in mining project.
	 * 
	 * @param MiningProject
	 *            p
	 * @param needUpdatePref
	 * @throws Exception
	 */
	public void closeProject(MiningProject p, boolean needUpdatePref)
			throws Exception {

		try {
			// The flag is reset in finally, so isCurrentProjectClosing() returns to false even if
			// closing throws.
			currentProjectClosing = true;

			if (p != null) {
				if (needToStopRunningDiagrams(p)) {
					stopRunningDiagrams(p);
				}

				// The workspace manager closes first, then the active project is cleared and the
				// project-dependent actions are disabled, all before p.close() runs.
				workspaceManager.execute(CLOSE);

				Main.setActiveProject(null);

				DMSAction.SUBMIT.setEnabled(false);
				DMSAction.LOG.setEnabled(false);
				DMSAction.PGM.setEnabled(false);
				DMSAction.OUT.setEnabled(false);
				DMSAction.EXPLORER.setEnabled(false);
				ViewAction.EXPLORE_TABLE.setEnabled(false);
				ViewAction.VIEW_GRAPHS.setEnabled(false);

				CREATE_WORKSPACE.setEnabled(false);
				OPEN_MODEL_PACKAGE.setEnabled(false);
				CREATE_DATASOURCE.setEnabled(false);
				LIBRARY_CREATION.setEnabled(false);
				IMPORT_WORKSPACE.setEnabled(false);
				GENERATE_SAMPLE_DATASOURCES.setEnabled(false);

				// A failure to save preferences is swallowed so that the project still closes.
				try {
					if (needUpdatePref) {
						p.setPreferences(Main.getUserPrefs());
					}
				} catch (Exception e) {
					// Ignored; closing goes on without saving the preferences.
				}

				p.close();

				CLOSE.setEnabled(false);

				FileAction.CLOSE.setTarget(null);

				Main._products.resetDefaultProductStatus();
			}
		} finally {
			currentProjectClosing = false;
		}
	}
	
	public void createLibrary(boolean isCreateNewLibraryOnly) {
		try {
			LibraryWizardDialog f = new LibraryWizardDialog(Main.window,
					project, isCreateNewLibraryOnly);
			f.initializeDialog();
			f.setVisible(true);
		} catch (Throwable ex) {
			ExceptionHandler.handle(ex, Main.window);
		}
	}

	/**
	 * This method performs the actions of creating a data source for a mining
	 * project.
	 * 
	 * @param String
	 *            table
	 * @see DSWizardDialog
	 * @see ProjectAction#setProject(MiningProject)
	 */
	public void createDataSource(String table) {
		createDataSource(table, null, null);
	}

	/**
	 * Add datasource
	 * 
	 * @param table
	 *            String
	 * @param libraryPath
	 * @param libraryName
	 */
	public void createDataSource(String table, String libraryPath,
			String libraryName) {
		
		
		try {
			// A null table skips name validation; otherwise a name failing isValidSASTableName
			// stops before the wizard opens.
			if (table != null) {
				boolean isValidTable = VisualUtilities
						.isValidSASTableName(table);
				if (!isValidTable) {
					JOptionPane
							.showMessageDialog(
									Main.window,
									RB.getString("messages.datasource.noblanksinname.txt"),
									RB.getString("titles.data.accessproblem.txt"),
									JOptionPane.ERROR_MESSAGE);

					return;
				}
			}
			MainWindow.setIsDatasourceAddedMain(true);
			DSWizardDialog f = new DSWizardDialog(Main.window,
					Main.getActiveProject(), table, libraryPath, libraryName);
			f.initializeDialog();
			f.setVisible(true);
		} catch (Throwable ex) {
			ExceptionHandler.handle(ex, Main.window);
		}
	}

	/**
	 * This method performs the actions of creating a new mining project.
	 * 
	 * @param open
	 *            , a boolean variable, if true the new project is opened
	 * @see ProjectAction#setProject(MiningProject)
	 * @see ProjectAction#project
	 */
	public void createProject(boolean open) {
		try {
			Main.window.setCursor(Cursor
					.getPredefinedCursor(Cursor.WAIT_CURSOR));

			final ProjectWizardDialog prjDialog = new ProjectWizardDialog(
					Main.window);
			Main.window.setCursor(Cursor.getDefaultCursor());

			prjDialog.addPropertyChangeListener(new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					String propName = evt.getPropertyName();
					// Only the dialog's own "finish" event is handled. When open is true,
					// OPEN.execute() then opens the new project on a worker thread.
					if (evt.getSource() == prjDialog
							&& propName.equals("finish")) {
						setProject(prjDialog.getProject());
						if (project != null && open) {
							OPEN.execute();
						}
					}
				}
			});

			prjDialog.setVisible(true);

		} catch (Throwable ex) {
			ExceptionHandler.handle(ex, Main.window);
		}
	}

	/**
	 * This method creates a mining diagram workspace.
	 * 
	 * @param open
	 *            , a boolean variable, if it is true, the action is executed
	 * @see ProjectAction#project
	 */
	private void createWorkspace(boolean open) {
		String name = "";
		// The prompt repeats until a non-blank name is entered; cancelling returns null and stops
		// without creating a diagram.
		while (name.trim().equals("")) {
			name = VisualUtilities.showRenameDialog(
					RB.getString("titles.digram.name.txt"),
					RB.getString("labels.diagram.name.txt"), null);
			if (name == null) {
				return;
			}
			if (name.trim().equals("")) {
				JOptionPane
						.showMessageDialog(
								Main.window,
								RB.getString("messages.diagram.noblankname.txt"),
								RB.getString("titles.exceptions.general.txt"),
								JOptionPane.ERROR_MESSAGE);
			}
		}
		// The busy state is cleared even if creating the diagram fails, because the exception is
		// handled inside this method.
		Main.setBusy(true, true, Main.window);
		MiningWorkspace ws = null;
		try {
			ws = project.createWorkspace(name);
		} catch (Throwable e) {
			ExceptionHandler.handle(e);
		}

		if (ws != null && open) {
			WorkspaceAction.setWorkspace(ws);
			WorkspaceAction.OPEN.actionPerformed(null);
		}
		Main.setBusy(false, false, Main.window);
	}

	/**
	 * This method performs the actions of deleting a project.
	 * 
	 * @see ProjectAction#deleteProject(boolean)
	 */
	private void deleteProject() throws Exception {
		deleteProject(false);
	}

	/**
	 * This method performs the actions of deleting a project.
	 * 
	 * @param promptToDeregister
	 *            , a boolean variable, if it is true, the removal from the
	 *            metadata is prompted
	 */
	private void deleteProject(boolean promptToDeregister) throws Exception {
		if (project == null) {
			return;
		}

		try {
			if (project.isDeleted()) {
				return;
			}
		} catch (Exception e) {
			ExceptionHandler.handle(e);
			return;
		}
		String projectName = project.getName();

		Object[] options = { RB.getString("buttons.prompt.yes.txt"),
				RB.getString("buttons.prompt.no.txt") };

		int result = JOptionPane.showConfirmDialog(Main.window, MessageFormat
				.format(RB.getString("messages.project.deleteConfirm.fmt.txt"),
						projectName), RB
				.getString("titles.confirmDialog.delete.txt"),
				JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

		if (result != JOptionPane.YES_OPTION) {
			return;
		}

		if (needToStopRunningDiagrams()) {
			String dialogTxt = RB.getString("messages.project.runningDiagrams2.txt");
			String dialogTitle = RB.getString(TITLES_MESSAGE_DIALOG_CONFIRM_TXT);
				int response = com.ralnoro.analytics.eminer.visuals.util.Util
						.showOptionDialog(owner, dialogTxt, dialogTitle,
								JOptionPane.DEFAULT_OPTION,
								JOptionPane.QUESTION_MESSAGE, null, options,
								options[1]);
				if (response != JOptionPane.YES_OPTION) {
					return;
				}
		}
		// The project is captured in a final local because closeProject below, and the process
		// closure, must not depend on the static field, which other actions can reassign.
		final MiningProject theProject = project;

		// The project leaves the MRU list before deletion is attempted, so it is removed from that
		// list even if deletion later fails.
		Main.window.MRUListRemoveProject(theProject.getId());
		// An open project is closed before it is deleted.
		if (project.equals(Main.getActiveProject())) {
			closeProject(project, true);

			CLOSE.setEnabled(false);
			CREATE_WORKSPACE.setEnabled(false);
			OPEN_MODEL_PACKAGE.setEnabled(false);
			CREATE_DATASOURCE.setEnabled(false);
			LIBRARY_CREATION.setEnabled(false);
			IMPORT_WORKSPACE.setEnabled(false);
			GENERATE_SAMPLE_DATASOURCES.setEnabled(false);
		}

		final boolean[] okToPrompt = new boolean[1];
		com.ralnoro.analytics.spkviewer.visuals.Process process = new com.ralnoro.analytics.spkviewer.visuals.Process() {
			public void run() throws Throwable {
				try {
					theProject.deleteAndDeregister();
				} catch (Throwable t) {
					String message = t.getMessage();
					// The deregister prompt is offered only when the failure is neither a
					// SharedResourceException nor a message starting with the permission-error
					// key. The one-element array lets the anonymous process pass this result back
					// out.
					okToPrompt[0] = !(t instanceof SharedResourceException)
							&& (message == null || !message
									.startsWith(
											"exception.server.PROJECT.PERMISSIONERROR"));

					// When the deregister prompt will follow, the error itself is not shown,
					// because that prompt explains the failure instead.
					boolean errorHandled = okToPrompt[0] && promptToDeregister;
					if (!errorHandled) {
						String msg = t.getLocalizedMessage();
						MiningServerException ex = 
								new MiningServerException(msg);
						ExceptionHandler.handle(ex, owner);
					}
				}
			}
		};
		ProcessRunner.run(process, RB.getString("titles.project.deleting.txt"),
				owner);

		// This runs after ProcessRunner.run has returned, so okToPrompt holds the result of the
		// delete attempt.
		if (promptToDeregister && okToPrompt[0]) {
			String dialogTxt = RB.getString("messages.project.deregisterBecauseCouldNotDelete.txt");
			String dialogTitle = RB.getString(TITLES_MESSAGE_DIALOG_CONFIRM_TXT);
				int question = com.ralnoro.analytics.eminer.visuals.util.Util
						.showConfirmDialog(owner, dialogTxt, dialogTitle,
								JOptionPane.YES_NO_OPTION);
				if (question != JOptionPane.YES_OPTION) {
					return;
				}
				try {
					theProject.deregisterClear();
				} catch (Exception e) {
					ExceptionHandler.handle(e, owner);
				}
		}
	}

	/**
	 * This method performs the actions of deregistering a project object from
	 * the metadata.
	 */
	private void deregisterProject() throws Exception {
		if (project == null) {
			return;
		}

		project.deregisterClear();
	}

	/**
	 * This method generates sample diagrams in WIP mode.
	 */
	private void generateSampleDataSourcesWIP() {
		final MiningProject p = Main.getActiveProject();
		if (p == null) {
			return;
		}

		final SampleSelectionDialog dlg = new SampleSelectionDialog();
		dlg.setVisible(true);
		// A status of -1 means the sample dialog was cancelled.
		if (dlg.getStatus() == -1) {
			return;
		}

		List selections = dlg.getSelections();
		final ArrayList sels = new ArrayList();
		for (int i = 0; i < selections.size(); i++) {
			Map m = (Map) selections.get(i);
			// Only rows whose "selected" value is TRUE are kept; a row without that key throws
			// NullPointerException when it is unboxed.
			if (((Boolean) m.get(SELECTED)).booleanValue()) {
				sels.add(m);
			}
		}
		selections = null;

		// startAnimation is called twice in a row with the same message.
		StatusPanelWIP.getInstance().startAnimation(
				RB.getString("messages.project.generatingsampledatasources.txt"));

		StatusPanelWIP.getInstance().startAnimation(
				RB.getString("messages.project.generatingsampledatasources.txt"));

		com.ralnoro.analytics.spkviewer.visuals.Process process = new com.ralnoro.analytics.spkviewer.visuals.Process() {
			@SuppressWarnings("unchecked")
			public void run() {
				Main.setEnabled(false);
				try {
					// A LinkedHashMap keeps the options in selection order. Two selections with
					// the same name leave only the last one.
					Map<String, Map<String, String>> options = new LinkedHashMap<String, Map<String, String>>();

					for (int i = 0; i < sels.size(); i++) {
						Map<String, String> args = new HashMap<String, String>();
						args.put("Userid", Main._wipLogonUser);

						Map m = (Map) sels.get(i);
						// The role defaults to "TRAIN" when the row has no "role" key.
						String role = "TRAIN";

						if (m.containsKey("role")) {
							role = (String) m.get("role");
						}

						StringBuffer buf = new StringBuffer(50);
						buf.append("%em_clearmeta;\n");
						{
							Set<Map.Entry<String, Double>> set = m.entrySet();
							for (Map.Entry<String, Double> me : set) {
								String s = me.getKey();
								// Every key except selected, name and desc becomes a "%let
								// key=value;" line between %em_clearmeta and %em_cmeta. For
								// example, a row {selected, name, data=X} produces
								// "%em_clearmeta;\n%let data=X;\n%em_cmeta;".
								if (!s.equals(SELECTED) && !s.equals(STR_NAME)
										&& !s.equals("desc")) {
									buf.append("%let ").append(s).append('=')
											.append(me.getValue()).append(
													";\n");
								}
							}
						}
						buf.append("%em_cmeta;");
						args.put("EMCmeta", buf.toString());
						String table = (String) m.get("data");

						String name = (String) m.get(STR_NAME);

						args.put("Name", name);
						args.put("ColumnMeta", "WORK.COLUMNMETA");
						args.put("Role", role);
						args.put("DATA", table);
						options.put(name, args);
					}

					p.addSampleDataSource(options);
				} catch (Throwable e) {
					ExceptionHandler.handle(e);
				}

				// The window is re-enabled and the animation stopped after the catch block, so
				// both happen whether or not adding the data sources failed.
				Main.setEnabled(true);
				StatusPanelWIP.getInstance().stopAnimation();
			}
		};
		ProcessRunner.run(process, RB
				.getString("messages.project.gensampledatasources.txt"),
				Main.window);
	}

	/**
	 * This method imports a diagram which has been exported in XML format to a
	 * new diagram in a mining project.
	 * 
	 * @see ProcessRunner#run(com.ralnoro.analytics.spkviewer.visuals.Process,
	 *      String, Window)
	 */
	private void importWorkspace() {
		project = Main.getActiveProject();
		if (project == null) {
			return;
		}

		EMFileFilter ef = new EMFileFilter();
		ef.addExtension("xml");
		ef.setDescription(RB.getString("names.common.xmlfile.txt"));

		JFileChooser fd = new JFileChooser();
		fd.setFileFilter(ef);
		fd.setFileSelectionMode(JFileChooser.FILES_ONLY);
		if (Main.lastFileIOPath != null) {
			fd.setCurrentDirectory(new File(Main.lastFileIOPath));
		}

		File file = null;

		int rc = fd.showOpenDialog(owner);
		if (rc != JFileChooser.APPROVE_OPTION) {
			return;
		}
		file = fd.getSelectedFile();
		// A typed name that does not exist gets ".xml" added, or just "xml" if it already ends in
		// a dot. For example, "diag" becomes "diag.xml" and "diag." becomes "diag.xml".
		if (!file.exists()) {
			String filename = file.getAbsolutePath();
			if (!filename.toLowerCase().endsWith(".xml")) {
				if (filename.endsWith(".")) {
					filename += "xml";
				} else {
					filename += ".xml";
				}
				file = new File(filename);

			}

		}
		Main.lastFileIOPath = file.getAbsolutePath();
		String newName = file.getName();

		int lastDotIndex = newName.lastIndexOf('.');
		// The text after the last dot is removed to get the diagram name: "my.diag.xml" becomes
		// "my.diag". A leading dot, as in ".xml", is kept because lastDotIndex is then 0.
		if (lastDotIndex > 0) {
			newName = newName.substring(0, lastDotIndex);
		}

		try {
			MiningWorkspace[] wss = Main.getActiveProject().getWorkspaces();
			// The name is made unique among the existing diagrams. If reading the diagrams fails,
			// the file name is used unchanged.
			newName = handleDuplicatesInNewName(wss, newName);
		} catch (Exception e) {
			logger.warn(e.getMessage());
		}

		final String newOne = newName;

		final File theFile = file;

		com.ralnoro.analytics.spkviewer.visuals.Process process = new com.ralnoro.analytics.spkviewer.visuals.Process() {
			public void run() throws Throwable {
				importWorkspaceInternal(newOne, theFile);
			}
		};

		ProcessRunner.run(process, RB
				.getString("messages.project.importingws.txt"), Main.window);
	}

	/**
	 * This method imports work place into a mining project.
	 * 
	 * @param newName
	 *            new name for the work place
	 * @param file
	 *            the xml file that has the property description of the work
	 *            place
	 */
	private void importWorkspaceInternal(String newName, File file) {
		MiningWorkspace ws = null;
		try {
			logger.debug("import file name : " + file.getAbsolutePath());
			ws = Main.getActiveProject().importWorkspace(newName,
					file.getAbsolutePath());
			// The import flag stays set until the saved models have been re-attached after the
			// diagram opens. Any failure during that step is swallowed, and the flag is still
			// cleared afterwards.
			ws.setImportDiagram(true);
		} catch (Throwable t) {
			ExceptionHandler.handle(t);
			return;
		}
		WorkspaceAction.setWorkspace(ws);
		WorkspaceAction.OPEN.execute();
		if (ws.isImportDiagram()) {
			// reimport models
			logger.debug("after import diagram and check if it need reimport model");
			// check to see if has model import
			try {
				Map<String, String> importModelMap = ws.getImportModelMap();
				if (importModelMap != null && importModelMap.size() > 0) {
					Set<Map.Entry<String, String>> set = importModelMap
							.entrySet();
					for (Map.Entry<String, String> me : set) {
						String nodeId = me.getKey();
						String modelPath = me.getValue();
						logger.debug("ProjectAction - nodeId and modelPath : "
								+ nodeId + " : " + modelPath);
						// retrieve mining result with project and path
						MiningResults mr = Main.getActiveProject()
								.getMiningResultsByPath(modelPath);
						String saveMessage = mr.saveMetaXML(ws.getId(),
								nodeId, modelPath);
						logger
								.debug("ProjectAction - message for import model : "
										+ saveMessage);

					}
				}
			} catch (Exception ex) {
				// do nothing
			}
			ws.setImportDiagram(false);
		}
	}

	/**
	 * This method returns if setting the enable status for a project action.
	 * 
	 * @return boolean value
	 */
	public boolean isEnabled() {
		if ((m_type == ID_OPEN) || (m_type == ID_CREATE)
				|| (m_type == ID_CREATE_AND_OPEN)
				|| (m_type == ID_SELECTION_DIALOG)
				|| (m_type == ID_REGISTER_MODELS)
				|| (m_type == ID_VIEW_METADATA)) {
			return true;
		}

		if ((m_type == ID_DELETE) || (m_type == ID_DELETE_OR_DEREGISTER)) {
			if (project == null) {
				return false;
			}
			// sessions is fixed at 5, so both branches below disable delete whenever a project is
			// set.
			int sessions = 5;
			if (project == Main.getActiveProject()) {
				if (sessions > 1) {
					return false;
				}
				return true;
			}
			if (sessions > 0) {
				return false;
			}
			return true;
		}

		// All other actions are enabled only while a project is active.
		return Main.getActiveProject() != null;
	}

	/**
	 * This method opens the selected mining project and makes it the active
	 * project.
	 */
	private void openProject() {
		if (project == Main.getActiveProject()) {
			return;
		}

		if (needToStopRunningDiagrams()) {
			String dialogTxt = RB.getString("messages.project.runningDiagrams.txt");
			String dialogTitle = RB.getString(TITLES_MESSAGE_DIALOG_CONFIRM_TXT);
				int question = com.ralnoro.analytics.eminer.visuals.util.Util
						.showConfirmDialog(owner, dialogTxt, dialogTitle,
								JOptionPane.YES_NO_OPTION);
				if (question != JOptionPane.YES_OPTION) {
					return;
				}
		}

		String msg = MessageFormat.format(
				RB.getString("messages.project.opening2.fmt.txt"), project);
		StatusPanelWIP.getInstance().startAnimation(msg);
		Main.setEnabled(false);

		// This holds a copy of the user preferences taken before the new project's values are
		// merged in. Those copied values are saved onto the previously active project when it is
		// closed further down.
		Map currentProjectPrefs = new HashMap();

		try {
			String userId = Utility
					.stripDomainFromUsername(Main._wipLogonUser);

			if (Main.WIP_SCALEDOWN) {
				project.updateWIPProperties(Main._workspaceFactory,
						Main._resultSetViewing, Main._streamFactory, userId,
						Main.sessionContextId);
			} else {
				project.updateWIPProperties(Main.getWipHost(), Main
						.getWipEMUrl(), Main.sessionContextId, userId,
						Main._serviceLoader);
			}

			logger.debug("Open project through WIP");
			project.openWIP(null);
			
			// check logical server status
			String serverName = project.getWorkspaceServerName();
			String logicalWorkspaceAttributeUseGridSetting = null;

			if (serverName != null && serverName.length() > 0) {
				LogicalWorkspaceServerDTO logicalDTO = Main.em.getLogicalWorkspaceServer(serverName);
				project.setLogicalWorkspaceServer(logicalDTO);
				project.setGridStatus(Main.em.getGridStatus(serverName));
				logicalWorkspaceAttributeUseGridSetting = project.getEMLogicalServerAttribute("EM_USE_GRID_IF_AVAILABLE");
			}

			// use logical workspace server grid preference default if null
			if (logicalWorkspaceAttributeUseGridSetting == null || logicalWorkspaceAttributeUseGridSetting.trim().isEmpty()) {
				// A missing or blank server attribute is stored as "U".
				logicalWorkspaceAttributeUseGridSetting = "U";
			}

			/*
			 * Refresh the project preferences.
			 */
			Map<String, String> userprefs = Main.getUserPrefs();
			if (userprefs != null) {
				// Keep the previous preferences for the project being closed.
				currentProjectPrefs.putAll(userprefs);
				// These keys are removed first so that values left over from the previous project
				// do not survive when the new project's preferences lack them.
				userprefs.remove("JavaPackageName");
				userprefs.remove("GridEMWorkspaceAttribute");
				userprefs.putAll(project.getPreferences());
				userprefs.put("GridOptionsSet", 
						getGridOptionSet(project, userprefs));
				// The logical server attribute is stored on every open. GridProcessing falls back
				// to it only when the preferences have no value, and only "Y" or "N" are copied;
				// anything else, including the "U" default, becomes "N".
				userprefs.put("GridEMWorkspaceAttribute", logicalWorkspaceAttributeUseGridSetting);
				Object gridPref = userprefs.get("GridProcessing");
				if (gridPref == null) {
					if (logicalWorkspaceAttributeUseGridSetting.equalsIgnoreCase("Y")
							|| logicalWorkspaceAttributeUseGridSetting.equalsIgnoreCase("N")) {
						userprefs.put("GridProcessing", logicalWorkspaceAttributeUseGridSetting);
					}
					else {
						// make the default false
						userprefs.put("GridProcessing", "N");
					}
				}
				Main.updateUserPrefs(userprefs);
			}

			Main._products.resetProductStatus();

			int[] prodNum = project.getProductNumber();
			boolean emUpdated = false;

			// Each product number is mapped to a code and marked active. emUpdated records whether
			// the EM product came from the product list; if it did not, any non-empty license
			// enables it below.
			for (int i = 0; i < prodNum.length; i++) {
				String prodCode = Main._products.getProductCode("" + prodNum[i]);
				Main._products.updateProductStatus(prodCode);
				if (ProductMap.PRODUCT_CODE_EM.equalsIgnoreCase(prodCode)) {
					emUpdated = true;
				}

				if (logger.isDebugEnabled()) {
					StringBuffer buf = new StringBuffer(125);

					buf.append("\nProjectAction prodNum: ").append(prodNum[i])
							.append("\n ProjectAction prodCode: ").append(
									prodCode).append("\n ProjectAction em updated: ")
							.append(emUpdated ? "true" : "false");
					logger.debug(buf.toString());
				}
			}

			// EM is enabled when the project has a license.
			if (!emUpdated) {
				String emLicense = project.getLicense();
				if (emLicense != null && emLicense.length() > 0) {
					Main._products.updateProductStatus(ProductMap.PRODUCT_CODE_EM);
				}
			}

		} catch (EMProjectPathNotExistException pnee) {
			handleProjectPathNotExist(project.getId(), project, true);

			return;
		} catch (Throwable t) {
			StatusPanelWIP.getInstance().stopAnimation();
			ExceptionHandler.handle(t);

			return;
		} finally {
			// The main window is re-enabled on every exit from the open step, including the error
			// returns above.
			Main.setEnabled(true);
		}

		if (Main.getActiveProject() != null) {
			StatusPanelWIP.getInstance().setText(
					RB.getString("messages.project.closingprevious.txt"));

			// betweenProjects stays true while the previous project closes, so other code can tell
			// a switch from a plain close. It is cleared once the new project's preferences are
			// applied.
			betweenProjects = true;

			try {
				Main.getActiveProject().setPreferences(currentProjectPrefs);
				// needUpdatePref is false because the old project's preferences were already set
				// from currentProjectPrefs. Saving the live user preferences instead would store
				// the new project's values on the old project.
				closeProject(Main.getActiveProject(), false);
			} catch (Throwable e) {
				ExceptionHandler.handle(e);
			}
		}

		Main.setActiveProject(project);

		try {
			if (betweenProjects) {
				Main.updateUserPrefs(project.getPreferences());
				betweenProjects = false;
			}

			String oldMru = (String) Main.getUserPrefs().get("MRU");
			String newMru = Main.window.MRUListGetList();
			logger.debug("Old MRU vs newMRU : " + oldMru + ":::" + newMru);
			Main.getUserPrefs().put("MRU", newMru);
			Main.em.setEMPreferences(Main.getUserPrefs());
		} catch (Exception e) {

		}
		StatusPanelWIP.getInstance().stopAnimation();

		CLOSE.setEnabled(true);

		CREATE_WORKSPACE.setEnabled(true);
		// getLicense() is called on the active project without a null check; the model package
		// action is enabled only for the license value "Enterprise".
		if (Main.getActiveProject().getLicense().equals("Enterprise")) {
			OPEN_MODEL_PACKAGE.setEnabled(true);
		} else {
			OPEN_MODEL_PACKAGE.setEnabled(false);
		}
		CREATE_DATASOURCE.setEnabled(true);
		LIBRARY_CREATION.setEnabled(true);

		IMPORT_WORKSPACE.setEnabled(true);
		REGISTER_MODELS.setEnabled(true);
		GENERATE_SAMPLE_DATASOURCES.setEnabled(true);
		DMSAction.LOG.setEnabled(true);
		DMSAction.PGM.setEnabled(true);
		DMSAction.OUT.setEnabled(true);
		DMSAction.EXPLORER.setEnabled(true);
		ViewAction.EXPLORE_TABLE.setEnabled(true);
		ViewAction.VIEW_GRAPHS.setEnabled(true);

		// *****
		// Put the sas log from the saved mining project in the DM Server Log.
		SASService sas = project.beginSASSession();
		if (sas == null) {
			String errorMessage = RB.getString("error.mining.project.impl.cannot.open.sas.session.txt");
			logger.error(errorMessage);
			ExceptionHandler.handle(errorMessage);
		} else {
			// Don't worry if getSASLog fails or not. The call
			// takes care of that.
			saveProjectLog(sas, project);
		}

	}

	/**
	 * Get the current SAS Log and write it to the EM Log file.
	 * 
	 * @param sas
	 *            the SASService object associated with this project
	 * @param project
	 *            the project whose log model receives the lines
	 */
	private void saveProjectLog(SASService sas, MiningProject project) {
		SASLogModel logModel = project.getSASLogModel();
		LinesResponseType logLines = null;

		try {
			logLines = sas.getSASLog();
		} catch (ApplicationException ex) {
			logger.error("getting sas log " + ex); // It's not fatal.
		} finally {
			project.endSASSession();
		}

		// If getSASLog failed, logLines is still null when it is appended.
		logModel.append(logLines);
	}

	private String getGridOptionSet(MiningProject project,
			Map<String, String> userprefs) {
		/*
		 * If the project had a grid optionset and the current grid service
		 * doesn't support it, set the grid optionset to '' (undefined).
		 */
		String result = null;
		String gridOptionSet = userprefs.get("GridOptionsSet");

		if (gridOptionSet == null) {
			logger.debug("There is no grid option set for this project");
		} else if (project.getGridStatus() == null) {
			logger.debug(String.format(
					"The project's grid optionset is '%s' but the project's gridStatus is null.  "
							+ "Unsetting the grid option set for the project.",
					gridOptionSet));
		} else if (project.getGridStatus().getGridOptionsSet() == null) {
			logger.debug(String.format(
					"The project's grid optionset is '%s' but the project's gridOptionSet is null.  "
							+ "Unsetting the grid option set for the project.",
					gridOptionSet));
		} else if (project.getGridStatus().getGridOptionsSet().getItem() == null) {
			logger.debug(String
					.format(
							"The project's grid optionset is '%s' but the project's gridOptionSet items list is null.  "
									+ "Unsetting the grid option set for the project.",
							gridOptionSet));
		} else if (project.getGridStatus().getGridOptionsSet().getItem()
				.isEmpty()) {
			logger.debug(String
					.format(
							"The project's grid optionset is '%s' but the project's gridOptionSet items list is empty.  "
									+ "Unsetting the grid option set for the project.",
							gridOptionSet));
		} else {
			List<String> options = project.getGridStatus()
					.getGridOptionsSet().getItem();
			if (options.contains(gridOptionSet)) {
				logger.debug(String.format(
						"The project's grid optionset %s is available.",
						gridOptionSet));
				result = gridOptionSet;
			} else {
				logger.debug(String
						.format(
								"The project's grid optionset is '%s' but the project's gridOptionSet does not contain this option.  "
										+ "Unsetting the grid option set for the project.",
								gridOptionSet));
			}
		}
		// A null result becomes an empty string, so "GridOptionsSet" is always present in the
		// preferences after an open. Empty means the saved option set is not available on the
		// current grid.
		return result == null ? "" : result;
	}

	/**
	 * @param deregister
	 * @param projectId
	 */
	private static void handleProjectPathNotExist(final String projectId,
			final MiningProject project, final boolean deregister) {

		try {
			// The lock is cleared before the modal prompt. The open task also clears it in its
			// finally block, so doing it here as well lets waiters go on while the user answers.
			monitorProjectOpen.setLock(false);
			// invokeAndWait runs the dialog on the event dispatch thread and blocks the caller
			// until it closes. Unlike handleNoProjectMetadataFound, there is no check for already
			// being on that thread.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {

					String dialogTxt = RB
							.getString("messages.project.deregisterBecausePathNotExist.txt");
					String dialogTitle = RB
							.getString("titles.messageDialog.confirm.txt");
					int question = com.ralnoro.analytics.eminer.visuals.util.Util
							.showConfirmDialog(owner, dialogTxt, dialogTitle,
									JOptionPane.YES_NO_OPTION);
					if (question != JOptionPane.YES_OPTION) {
						StatusPanelWIP.getInstance().stopAnimation();
						return;
					}

					Main.window.MRUListRemoveProject(projectId);

					if (deregister && project != null) {
						try {
							project.deregisterClear();
							Main.window.getDesktop()
									.refreshMetadataViewer();
						} catch (ApplicationException apply) {
							ExceptionHandler.handle(apply, owner);
						} catch (Exception e) {
							ExceptionHandler.handle(e, owner);
						} finally {
							StatusPanelWIP.getInstance().stopAnimation();
						}
					}

				}
			});
		} catch (Exception exp) {
			logger
					.error("Error occurred when trying to open a non existant project with ID =."
							+ projectId);
		}
	}

	/**
	 * @param projectId
	 */
	private static void handleNoProjectMetadataFound(final String projectId) {
		try {
			// This clears the lock for the same reason as handleProjectPathNotExist: waiters must
			// not block while the confirmation dialog is open.
			monitorProjectOpen.setLock(false);
			Runnable noMetadataHandler = new Runnable() {
				public void run() {
					String dialogTxt = MessageFormat
							.format(
									RB.getString("messages.project.deregisterBecauseNoMetadataFound.fmt.txt"),
									projectId);
					String dialogTitle = RB
							.getString("titles.messageDialog.confirm.txt");
					int confirm = com.ralnoro.analytics.eminer.visuals.util.Util
							.showConfirmDialog(owner, dialogTxt, dialogTitle,
									JOptionPane.YES_NO_OPTION);
					if (confirm == JOptionPane.YES_OPTION) {
						Main.window.MRUListRemoveProject(projectId);
					}
				}
			};
			// invokeAndWait throws if it is called on the event dispatch thread, so the dialog
			// runs directly when already on that thread.
			if (SwingUtilities.isEventDispatchThread()) {
				noMetadataHandler.run();
			} else {
				SwingUtilities.invokeAndWait(noMetadataHandler);
			}
		} catch (Exception exp) {
			logger
					.error("Error occurred when trying to open a project with ID = "
							+ projectId);
		}
	}

	/*
	 * Method to open the last opened project and diagram. If no MRU list is
	 * found, an error message is presented to the user
	 */
	/**
	 * @param boolean lastOpenedProjectFlag
	 */
	public static void openLastOpenedProject(MainWindow window,
			boolean lastOpenedProjectFlag) {

		if (lastOpenedProjectFlag) {
			// First check if the MRU preference is available to open the last
			// open project.
			MRUDTO lastProject = null;
			String projectID = null;
			String diagramID = " ";
			try {
				List<MRUDTO> list = window.getProjectMRUList().getMRU();
				// Only the first MRU entry is used. An empty list does nothing and shows no error.
				if (!list.isEmpty()) {
					lastProject = list.get(0);
					projectID = lastProject.getProjectId();
					diagramID = lastProject.getLastOpenedDiagramID();

					// step 1: Open the project
					openSpecificProject(projectID);
					// step 2: Open the diagram if the LastViewdDiagram
					// preference is checked.
					boolean openDiagramAutomatically = Main.window
							.readBooleanPropertyFromEMPreferences("LastViewedDiagram");
					if (openDiagramAutomatically) {
						openSpecificDiagramFromCurrentProject(diagramID);
					}
				}
			} catch (ProjectOpenException e) {
				if (e.getExceptionCode() == ProjectOpenException.LONG_WAIT) {

					logger.error("Opening the project took longer time than expected, as a result project may not be opened."
									+ " Please contact your system administrator if the project does not open.");
					ErrorDialog
							.show(
									new JFrame(),
									null,
									RB
											.getString("messages.projectopenerror.txt"),
									e);

				} else {
					logger.error(e.getMessage());
				}
			} catch (Exception e) {
				logger.error(e.getMessage());

				// Enable the error details
				String existingStatus = System
						.getProperty(
								"com.ralnoro.apps.session.visuals.error.detail.isenabled",
								"false");
				if (!existingStatus.equalsIgnoreCase("true"))
					System
							.setProperty(
									"com.ralnoro.apps.session.visuals.error.detail.isenabled",
									"true");

				// Show the exception
				ErrorDialog
						.show(
								new JFrame(),
								null,
								RB
										.getString("messages.nolastproject.txt"),
								e);

				// Set back the error details to last setting
				System
						.setProperty(
								"com.ralnoro.apps.session.visuals.error.detail.isenabled",
								existingStatus);
			}

		}

	}

	/**
	 * @param projectID
	 * @param openSpecificDiagram
	 * @param diagramIDToOpen
	 */
	/*
	 * Method to open a bookmarked diagram
	 */
	public static void openProjectAndDiagram(String projectID,
			boolean openSpecificDiagram, String diagramIDToOpen) {

		/*
		 * Step 1: open the project. Step 2: If project opens successfully and
		 * openSpecificDiagram is checked, then open the diagram based on
		 * diagramIDToOpen.
		 */
		String tempDiagramID = null;
		// The diagram ID is kept only when a specific diagram was asked for and the ID is not null
		// or empty.
		if (openSpecificDiagram) {
			if (!VisualUtilities.isNullOrEmptyString(diagramIDToOpen)) {
				tempDiagramID = diagramIDToOpen;
			}

		}

		final String diagramID = tempDiagramID;
		try {
			/*
			 * step 1: open the project
			 */
			openSpecificProject(projectID);
			/*
			 * step 2: open the diagram
			 */
			if (diagramID != null) {
				openSpecificDiagramFromCurrentProject(diagramID);
			} else {

				logger
						.debug("The diagram related information was not found, diagram will be not be opened automatically.");
			}
		} catch (ProjectOpenException e) {
			boolean doReturn = handleProjectOpenException(projectID, e);
			if (doReturn) {
				return;
			}
		}

	}

	/**
	 * @param projectID
	 * @param diagramIDToOpen
	 */
	public static void openProjectAndDiagramUsingUserPreferences(
			String projectID, String diagramIDToOpen) {

		/*
		 * Step 1: open the project.
		 * 
		 * Step 2: If project opens successfully, find the LastViewdDiagram
		 * property setting of User Preference. If true, load the diagram based
		 * on diagramIDToOpen.
		 */

		String tempDiagramID = null;

		if (!VisualUtilities.isNullOrEmptyString(diagramIDToOpen)) {
			tempDiagramID = diagramIDToOpen;
		}

		final String diagramID = tempDiagramID;

		try {
			/*
			 * step 1: open the project
			 */
			openSpecificProject(projectID);

			/*
			 * step 2: open the diagram if the LastViewdDiagram preference is
			 * checked.
			 */

			boolean openDiagramAutomatically = Main.window
					.readBooleanPropertyFromEMPreferences("LastViewedDiagram");
			if (openDiagramAutomatically && diagramID != null) {

				// Open the diagram on event dispatching thread.
				Runnable runTask = new Runnable() {
					public void run() {
						openSpecificDiagramFromCurrentProject(diagramID);
					}
				};

				// The diagram is opened later on the event dispatch thread, after
				// openSpecificProject has waited for the open to finish.
				SwingUtilities.invokeLater(runTask);

			} else {

				logger
						.debug("The diagram related information was not found, diagram will be not be opened automatically.");
			}
		} catch (ProjectOpenException e) {
			boolean doReturn = handleProjectOpenException(projectID, e);
			if (doReturn) {
				return;
			}
		}
	}

	private static boolean handleProjectOpenException(String projectID,
			ProjectOpenException e) {
		boolean doReturn = false;
		// LONG_WAIT and PROJECT_NOT_FOUND return true; a missing-metadata prompt and any other
		// code return false.
		if (e.getExceptionCode() == ProjectOpenException.LONG_WAIT) {
			logger
					.error("Opening the project "
							+ projectID
							+ " took longer time than expected, as a result project may not be opened."
							+ " Please contact your system administrator if the project does not open.");
			ErrorDialog.show(new JFrame(), null, RB
					.getString("messages.projectopenerror.txt"), e);
			doReturn = true;
		} else if (e.getExceptionCode() == ProjectOpenException.NO_PROJECT_METADATA_FOUND) {
			handleNoProjectMetadataFound(projectID);
		} else if (e.getExceptionCode() == ProjectOpenException.PROJECT_NOT_FOUND) {
			handleProjectPathNotExist(projectID, null, false);
			doReturn = true;
		}
		return doReturn;
	}

	/**
	 * Opens a specific project with the passed in projectID.
	 * 
	 * Here we use Default Background to set the project object in
	 * ProjectAction.
	 * 
	 * @param projectID
	 *            part of the bookmark url that gives us the projectID
	 * @throws ProjectOpenException
	 */
	public static void openSpecificProject(String projectID)
			throws ProjectOpenException {
		MiningProject newProject = null;
		// Here we use Default Backgound to set the project object in
		// ProjectAction
		try {
			// An IndexOutOfBoundsException from the lookup means no metadata was found; a null
			// result means no project was found.
			newProject = DefaultBackground.getMiningProject(projectID);
		} catch (IndexOutOfBoundsException e) {
			throw new ProjectOpenException(
					ProjectOpenException.NO_PROJECT_METADATA_FOUND);
		}
		if (newProject == null) {
			throw new ProjectOpenException(
					ProjectOpenException.PROJECT_NOT_FOUND);
		}

		project = newProject;
		// The lock is set under the monitor so the open task's finally block, which clears the
		// lock and calls notifyAll under the same monitor, cannot run between the assignment and
		// the lock. OPEN.execute() below hands openProject() to a worker thread, so this method
		// returns before the open has finished.
		synchronized (monitorProjectOpen) {
			project = newProject;
			monitorProjectOpen.setLock(true);
		}
		OPEN.execute();

		// This blocks the caller until the worker clears the lock or the wait limit is reached.
		// With the default 45000 ms limit and 1000 ms cycles, it gives up after about 45 waits and
		// throws LONG_WAIT.
		waitForProjectToUnlockAfterOpen();
	}

	/**
	 * Hold and wait till the project gets unlocked after a project open. if it
	 * exceeds the upper limit then a ProjectOpenException is thrown.
	 * 
	 * @throws ProjectOpenException
	 *             - Exception thrown due to the upper limit of wait is reached.
	 */
	public static void waitForProjectToUnlockAfterOpen()
			throws ProjectOpenException {
		try {

			// The lock is re-checked after each timed wait, so a missed notifyAll only costs one
			// cycle. A spurious wakeup also counts as a full cycle, because expiredMillis grows by
			// waitMillisPerCycle and not by the time actually spent waiting.
			while (monitorProjectOpen.isLock()) {
				if (monitorProjectOpen.isUpperWaitLimitReached()) {
					throw new ProjectOpenException(
							ProjectOpenException.LONG_WAIT);
				}

				logger.debug("waiting for project to open.");

				// wait() must be called while holding the monitor, or it throws
				// IllegalMonitorStateException. That exception would land in the generic catch
				// below and end the wait early without any error.
				synchronized (monitorProjectOpen) {
					monitorProjectOpen.wait(monitorProjectOpen
							.getWaitMillisPerCycle());
					monitorProjectOpen.incrementCurrentWaitSecondsByCycle();
				}
			}

		} catch (ProjectOpenException poe) {
			throw poe;
		} catch (Exception e) {
			// Ignore it
			logger.debug(e.getStackTrace());
		} finally {
			// The counter is reset on every exit path, including the timeout, so the next open
			// starts counting again from zero.
			synchronized (monitorProjectOpen) {
				monitorProjectOpen.resetExpiredMillis();
			}
		}
	}

	/**
	 * Call this method *only* when the mining project has been unlocked and
	 * after the project has been opened.
	 * 
	 * @param diagramID
	 *            the ID of the diagram that will be opened
	 */
	public static void openSpecificDiagramFromCurrentProject(String diagramID) {
		MiningWorkspace workspace = null;
		try {
			/*
			 * step 1: project is already opened and opened project is held in
			 * ProjectAction
			 */
			if (project != null) {
				workspace = project.getWorkspace(diagramID);
				if (workspace != null) {
					WorkspaceAction.setWorkspace(workspace);
					WorkspaceAction.OPEN.execute();
				}
			}
		} catch (Exception e) {

			logger.debug("Unable to open the diagram from current project.");
			logger.debug(e.getStackTrace());
		}
	}

	/**
	 * This method allows a user to select a spk file and open it for viewing.
	 * 
	 * @see com.ralnoro.analytics.spkviewer.visuals.ProcessRunner#run(
	 *      com.ralnoro.analytics.spkviewer.visuals.Process, String, Window)
	 */
	private void openSpkFile() throws Throwable {
		EMFileFilter ef = new EMFileFilter();
		ef.addExtension("spk");
		ef.setDescription(RB.getString("names.common.spkfile.txt"));

		JFileChooser fd = new JFileChooser();
		fd.setFileFilter(ef);
		fd.setFileSelectionMode(JFileChooser.FILES_ONLY);
		if (Main.lastFileIOPath != null) {
			fd.setCurrentDirectory(new File(Main.lastFileIOPath));
		}
		int rc = fd.showOpenDialog(owner);
		if (rc == JFileChooser.APPROVE_OPTION) {
			File file = fd.getSelectedFile();

			Main.lastFileIOPath = file.getAbsolutePath();
			if (!file.exists()) {
				return;
			}

			final String filename = file.getAbsolutePath();

			// A file that already has a viewer is not loaded again; its window is brought to the
			// front instead. Viewers are keyed by absolute path.
			if (!resultsWindows.containsKey(filename)) {
				com.ralnoro.analytics.spkviewer.visuals.Process process = new com.ralnoro.analytics.spkviewer.visuals.Process() {
					public void run() throws Throwable {
						try {
							openSPK(filename);
						} catch (Throwable t) {
							String msg = MessageFormat.format(RB
									.getString("messages.project.notemspk.fmt.txt"),
									filename);
							JOptionPane.showMessageDialog(Main.window, msg);
						}
					}
				};

				ResourceBundle visualResultsBundle = ResourceBundle.getBundle(
						"com.ralnoro.analytics.eminer.visuals.results.PropertyBundle",
						Main.clientLocale);

				String msg = MessageFormat
						.format(
								visualResultsBundle
										.getString("messages.modelrepository.open.fmt.txt"),
								"");
				// A false result from ProcessRunner ends the method here.
				if (!ProcessRunner.run(process, msg, new JFrame())) {
					return;
				}
			}
			if (resultsWindows.containsKey(filename)) {
				DefaultResultsViewer existingViewer = (DefaultResultsViewer) resultsWindows
						.get(filename);
				existingViewer.toFront();
				return;
			}
		}
	}
	

	/**
	 * This method opens a spk file. It sets the MiningResults class that hosts
	 * the connection provider and shows the results in a viewer window.
	 */
	private void openSPK(String spkfilename) throws Throwable {
		com.ralnoro.analytics.spkviewer.MiningResults results = new MiningResultsImpl(spkfilename);

		ResultsContentProvider provider = new MiningResultsContentProvider(
				results);
		MiningResultsAction.setResultSPK(results);
		provider.addAction(MiningResultsAction.CREATEDIAGRAM);

		String title = MessageFormat.format(RB
				.getString("titles.spkviewer.fmt.txt"), results.getName());

		EMDefaultResultsViewer viewer = new EMDefaultResultsViewer(title, null);
		viewer.setIconImage(ImageLoader.getIcon("ResultsTableGraph.gif", 16));
		viewer.display(provider, spkfilename);
		viewer.addWindowListener(this);
		// The viewer is registered under the file name so that cleanup can remove it when the
		// window closes.
		resultsWindows.put(spkfilename, viewer);
	}

	/**
	 * This method brings up fake modal dialog for registering models.
	 */
	private void registerModels() {
		ModelRepository[] repositories = null;
		MiningResultsDialog dialog = null;
		try {
			repositories = Main.em.getModelRepositories(Main.sessionContextId);
		} catch (Exception e) {
			logger.debug(e.getMessage(), e);
		}

		try {
			MiningProject[] project = null;
			if (Main.getActiveProject() != null) {
				project = new MiningProject[] { Main.getActiveProject() };
			}

			dialog = new MiningResultsDialog(Main.window,
					project,
					repositories, null);
			VisualUtilities.center(dialog);
			dialog.show();
		} catch (Throwable e) {
			ExceptionHandler.handle(e);
		}
	}

	private void openLocal() {
		logger.debug("cannot open local");
	}

	private void openWIPLite() {
		String defaultPath = (String) Main.getUserPrefs().get("ProjectLocalPath");
		EMFileFilter ef = new EMFileFilter();
		ef.addExtension("emp");
		ef.setDescription(RB.getString("filter.project.description.txt"));

		JFileChooser fd = new JFileChooser();
		fd.setLocale(Main.clientLocale);
		fd.setFileFilter(ef);

		if ((defaultPath == null || defaultPath.length() < 1)
				&& Main.lastFileIOPath != null) {
			defaultPath = Main.lastFileIOPath;
		}

		if (defaultPath != null) {
			fd.setCurrentDirectory(new File(defaultPath));
		}

		fd.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);// for local
																	// project
		int rc = fd.showOpenDialog(owner);

		if (rc == JFileChooser.APPROVE_OPTION) {
			File file = fd.getSelectedFile();

			Main.lastFileIOPath = file.getAbsolutePath();
			Main.getUserPrefs().put("ProjectLocalPath", Main.lastFileIOPath);

			if (!file.exists()) {
				ExceptionHandler.handle(RB
						.getString("messages.project.notexist.txt"));
				return;
			}

			if (file.isDirectory()) {
				String dir = file.getAbsolutePath();
				// get the project file name
				String filename2 = dir + "/project.emp";
				file = new File(filename2);

				if (!file.exists()) {
					ExceptionHandler.handle(RB
							.getString("messages.notprojectfolder.txt"));
					return;
				}
			}

			try {
				String filenameabs = file.getAbsolutePath();
				File projectFile = file.getParentFile();
				// The project name is the name of the file's parent folder, and the project path
				// is that folder's parent. For example, /a/b/proj/project.emp gives name "proj"
				// and path "/a/b".
				String projectname = projectFile.getName();
				File projectPathFile = projectFile.getParentFile();
				String projectpath = projectPathFile.getPath();
				logger.debug("fileId : " + filenameabs + " : projectname : "
						+ projectname + " : " + projectpath);
				project = Main.em.getProjectByPathWIPLite("file://"
						+ filenameabs, projectname, projectpath);

				OPEN.execute();
			} catch (Throwable t) {
				ExceptionHandler.handle(t);
				return;
			}
		}
	}
	

	/**
	 * This method brings up a project selection dialog.
	 */
	private void showOpenProjectDialog() {
		String projectId = "";
		
		// The selection panel is shown again until an ID comes back. Cancelling ends the method
		// quietly; any other error shows a message and ends it.
		while (VisualUtilities.isNullOrEmptyString(projectId)) {
			try {
				projectId = showOpenProjectPanel(Main.window, Main
						.isMetadataIncludeSystemFolder());
			} catch (EMrfsCancelException ec) {
				// The user cancelled the selection.
				return;
			} catch (Exception e) {
				ExceptionHandler.handle(RB
						.getString("messages.project.open.error.txt"));
				return;
			}
			if (VisualUtilities.isNullOrEmptyString(projectId)) {
				ExceptionHandler.handle(RB
						.getString("messages.project.open.notfound.txt"));
			}
		}
		try {
			// IDs longer than 17 characters are cut to their first 17 characters before the
			// lookup.
			if (projectId.length() > 17) {
				projectId = projectId.substring(0,17);
			}
			project = Main.em.getProjectByIdWIP(projectId);
			OPEN.execute();
		} catch (ResourceNotFoundException e) {
			String msg = e.getMessage();
			if (msg.startsWith("SBIP://METASERVER")) {
				String projectName = msg.substring(17);
				msg = MessageFormat.format(RB
						.getString("error.project.notexist"), projectName);
			}
			ExceptionHandler.handle(msg);
		} catch (ClassCastException e) {
			String msg = MessageFormat.format(RB
					.getString("error.project.metadataobj.txt"), e.getMessage());
			ExceptionHandler.handle(msg);
		} catch (IndexOutOfBoundsException e) {
			String msg = MessageFormat.format(RB
					.getString("error.project.metadataobj.outofbounds.txt"), e
					.getMessage());
			ExceptionHandler.handle(msg);
		} catch (CoreServicesException e) {
			String msg = MessageFormat.format(RB
					.getString("error.project.metadataobj.services.txt"), e
					.getMessage());
			ExceptionHandler.handle(msg);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
			return;
		}
	}

	/**
	 * This method stops all running mining diagrams.
	 */
	private void stopRunningDiagrams() {
		stopRunningDiagrams(Main.getActiveProject());
	}

	/**
	 * @param MiningProject
	 *            p
	 */
	private void stopRunningDiagrams(MiningProject p) {
		StatusPanelWIP.getInstance().startAnimation(
				RB.getString("messages.exit.stoppingProcesses.txt"));

		try {
			if (p != null) {
				MiningWorkspace[] workspaces = p.getWorkspaces();
				for (int i = 0; i < workspaces.length; i++) {
					int status = workspaces[i].refreshStatus();

					// Only bit 4 is tested here, unlike needToStopRunningDiagrams, which also
					// requires bit 8 to be clear. A failure to stop one workspace does not stop
					// the loop.
					if ((status & 4) != 0) {
						try {
							workspaces[i].stopRun();
						} catch (Exception e) {
							// Muffle
						}
					}
				}
			}
		} catch (Exception e) {
			// Ignore
		} finally {
			StatusPanelWIP.getInstance().stopAnimation();
		}
	}

	/**
	 * This method performs actions of getting the string representation of the
	 * project object.
	 * 
	 * @return String value of m_name attribute of the ProjectAction class
	 */
	public String toString() {
		return m_name;
	}

	/**
	 * using WIP mode : This method shows the project selection dialog.
	 * 
	 * @param parent
	 *            the parent window
	 * @param includeSystemFolder
	 *            indicates whether the system folders are to be shown
	 */
	public String showOpenProjectPanel(Window parent, boolean includeSystemFolder)
			throws Exception {
		String title = RB.getString("titles.project.open");
		return getProjectIdWIP(title);
	}

	// Used in WIP mode
	/**
	 * This method lets the user select a project file and returns its ID.
	 * 
	 * @param title
	 *            project title
	 * @throws Exception
	 * @return the project ID, or the selected node ID if none was found
	 */
	private String getProjectIdWIP(String title) throws Exception {
		String defaultPath = (String) Main.getUserPrefs().get("ProjectLocalPath");
		// With no saved path, the user's SAS home folder is used, starting with "/". If that
		// folder is unknown, the root "/" is used.
		if (defaultPath == null || defaultPath.length() == 0) {
			String _fullTextLocation = Main.em.getUserHomeSASFolder(
					Main._wipLogonUserName);
			if (_fullTextLocation == null || _fullTextLocation.length() == 0) {
				_fullTextLocation = "/";
			} else if (!_fullTextLocation.startsWith("/")) {
				logger.debug("Path did not start with /, it is "
						+ _fullTextLocation);
				_fullTextLocation = "/" + _fullTextLocation;
			}
			defaultPath = _fullTextLocation;
		}

		final NavigationServiceFileSelectorPanel panel = EMRFSHelper
				.displayNavigationDialog(defaultPath, EMRFSHelper
						.getEMProjectFileType(),
						NavigationServiceFileSelectorPanel.FILES_ONLY);
		panel.removeFolderActions();
		EMRFSHelper.addRefreshAction(panel);
		EMRFSHelper.setDetailView(panel);
		panel.buttonPanel.refreshToolBarActions();
		panel.setMultiSelectionEnabled(false);
		SwingUtilities.invokeLater(new Runnable () {
		    public void run() {
		    	panel.filePanel.clearFileNameText();
		    } 
		});
		
		List<RemoteFileMetadataInterface> newShow1SelectedNodes = NavigationServiceFileSelectorPanel.showDialog(
				new JFrame(),
				title, true,
				2, panel);
		// A cancelled panel is reported as EMrfsCancelException, which showOpenProjectDialog
		// handles as a quiet cancel.
		if (panel.isCancelled()) {
			throw new EMrfsCancelException();
		}
		logger.debug("size : " + newShow1SelectedNodes.size());
		logger.debug("name"
				+ newShow1SelectedNodes.get(0).getName());
		logger.debug("location"
				+ newShow1SelectedNodes.get(0).getLocation());

		List selectedNodes = panel.getSelectedNodes();
		NavigationServiceFileMetadata selectedNode = (NavigationServiceFileMetadata) selectedNodes.get(0);
		logger.debug("selected node id : " + selectedNode.getId());
		logger.debug("selected node location : "
				+ selectedNode.getLocation());
		logger.debug("selected node type : " + selectedNode.getType());
		logger.debug("selected node name : " + selectedNode.getName());

		String pathStr = selectedNode.getLocation();
		// The node name is removed from the end of its location to get the folder. For example,
		// "/u/x/proj.emp" with name "proj.emp" gives "/u/x/".
		int index = pathStr.lastIndexOf(selectedNode.getName());
		if (index != -1) {
			pathStr = pathStr.substring(0, index);
		}

		String projectId = null;

		// All trailing slashes are removed, so "/u/x//" becomes "/u/x". An empty path stops the
		// loop because lastIndexOf returns -1.
		while (pathStr.lastIndexOf('/') == pathStr.length() - 1) {
			pathStr = pathStr.substring(0, pathStr.length() - 1);
		}
		Main.lastFileIOPath = pathStr;
		Main.getUserPrefs().put("ProjectLocalPath", Main.lastFileIOPath);
		projectId = getProjectIDFromMetadataPath(pathStr, selectedNode.getName());
		if (projectId == null) {
			// Fall back to the ID of the selected node.
			projectId = selectedNode.getId();
		}
		return projectId;
	}
	

	/**
	 * Returns a ProjectID value given its pathname and project name.
	 * 
	 * @param pathStr
	 *            path uri
	 * @param projectName
	 *            name of the MiningProject to return the Id for
	 * @return the project's ID
	 */
	public String getProjectIDFromMetadataPath(String pathStr,
			String projectName) {
		String projectId = null;

		NavigationService navService = Main.em.getRFSNavigationService();

		ContainerNode folderNode = 
				(com.ralnoro.svcs.content.navigation.client.ContainerNode) navService
				.getObjectByPath(pathStr, 28L);

		if (folderNode != null) {
			try {

				List<NavigationNode> nodes = navService.getChildren(folderNode);
				Iterator nodeIterator = nodes.iterator();
				while (nodeIterator.hasNext()) {
					NavigationNode node = (NavigationNode) nodeIterator.next();
					ContentComponent contentNode = node.getContentObject();
					String contentNodeName = contentNode.getName();
					// The project name is matched case-insensitively, and the first match wins. A
					// folder that is not found gives null, and the caller then uses the node ID
					// instead.
					if (projectName.equalsIgnoreCase(contentNodeName)) {
						// found it
						projectId = contentNode.getId();
						break;
					}
				}
			} catch (ObjectNotFoundException onfe) {
				// muffle it
				// it will return null meaning we can't get id for project in
				// that folder
			}
		}

		return projectId;
	}

	/**
	 * windowClosed
	 * 
	 * @param WindowEvent
	 *            we
	 */
	public void windowClosed(WindowEvent we) {
		cleanup(we);
	}

	/**
	 * windowClosing
	 * 
	 * @param WindowEvent
	 *            we
	 */
	public void windowClosing(WindowEvent we) {
		cleanup(we);
	}

	/**
	 * cleanup
	 * 
	 * @param WindowEvent
	 *            we
	 */
	private void cleanup(WindowEvent we) {
		Object sourceObject = we.getSource();

		// Closing a viewer removes it from the map, clears the shared SPK result, and detaches
		// this listener from the viewer and from one other viewer showing the same node.
		if (sourceObject instanceof DefaultResultsViewer) {
			DefaultResultsViewer viewer = (DefaultResultsViewer) sourceObject;
			resultsWindows.remove(viewer.getNode());
			MiningResultsAction.setResultSPK(null);

			// Remove this listener from another viewer of the same node
			Collection collector = resultsWindows.values();
			Iterator iter = collector.iterator();
			while (iter.hasNext()) {
				Object obj = iter.next();
				if (!(obj instanceof DefaultResultsViewer)) {
					continue;
				}
				DefaultResultsViewer otherViewer = (DefaultResultsViewer) obj;
				if (viewer.getNode().equals(otherViewer.getNode())) {
					otherViewer.removeWindowListener(this);
					break;
				}
			}
			viewer.removeWindowListener(this);
		}
	}
	

	/*
	 * @see com.ralnoro.analytics.eminer.visuals.ProjectActivationListener#projectActivated(com.ralnoro.analytics.eminer.MiningProject)
	 */
	public void projectActivated(MiningProject p) {
	}

	/*
	 * @see com.ralnoro.analytics.eminer.visuals.ProjectActivationListener#projectDeactivated()
	 */
	public void projectDeactivated() {
		// Every open SPK viewer is disposed when a project is deactivated.
		Collection viewers = resultsWindows.values();
		Iterator iterator = viewers.iterator();

		while (iterator.hasNext()) {
			DefaultResultsViewer tempViewer = (DefaultResultsViewer) iterator
					.next();
			if (tempViewer != null) {
				tempViewer.dispose();
			}
		}
	}

	/**
	 * @param project
	 *            The current active project object.
	 */
	public static void setProject(MiningProject project) {
		ProjectAction.project = project;
	}

	/**
	 * @param newOwner
	 *            The parent window of the new current window.
	 */
	public static void setOwner(Component newOwner) {
		owner = newOwner;
	}

	public static boolean isCurrentProjectClosing() {
		return currentProjectClosing;
	}

}
