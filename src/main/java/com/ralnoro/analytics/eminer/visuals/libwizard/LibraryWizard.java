package com.ralnoro.analytics.eminer.visuals.libwizard;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.HelpDialog;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.swing.visuals.ImageView;
import com.ralnoro.swing.visuals.wizard.WizardPageInterface;
import com.ralnoro.swing.visuals.wizard2.ButtonNavigationPanel;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

/**
 * This defines and manages the process of adding, modifying or deleting a SAS libname(s).
 * The functionality is implemented via series of panels(pages).
 * 
 */

public class LibraryWizard extends Wizard {

	protected MiningProject project;
	private java.lang.Object _error; 		// Exception from the last libname operation
	LibnameTableModel libnameTableModel; 	// to refresh the table of Libnames on workspace tab
	protected LibraryTableCell _libraryTableCell;
	private LibraryTableCell _existingLibraryTableCell;
	protected String _libraryAction = RB.getString("confirmaction.newlibrary.txt");
	private int _libraryActionType = 0; // libname creation type - create(0), modify(1) or delete(2)
	private boolean _isError = false;
	private boolean isCreateNewLibraryOnly = false;
	private boolean modifyExistingLib = false;
	private SASService sas; // keep sas session up until finish of wizard
	private List<String> listOfSasCode = null;
	private static final String SELECTACTION = "SelectAction";
	private static Logger logger = Logger.getLogger(LibraryWizard.class);

	/**
	 * Creates new library wizard object with basic parameters
	 * 
	 * @param project
	 *            mining project
	 * @param isCreateNewLibraryOnly
	 *            If only new SAS library can be created in wizard
	 * @param libnameTableModel
	 *            Libnames table model object to be updated
	 */

	public LibraryWizard(MiningProject project, boolean isCreateNewLibraryOnly, LibnameTableModel libnameTableModel) {
		// The second argument is passed to the Wizard base class as is; its meaning is set there.
		super(RB.getString("title.txt"), 1);

		this.project = project;
		this.isCreateNewLibraryOnly = isCreateNewLibraryOnly;
		this.project = project;
		_isError = false;
		_error = null;
		this.libnameTableModel = libnameTableModel;
		try {
			initialize();
		} catch (Throwable ex) {
			logger.debug(ex.getMessage());
			if (sas != null) {
				project.endSASSession();
			}
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Opens the SAS session that is kept for the life of the wizard; cleanup() ends it, so every
	 * exit path must go through cleanup().
	 */
	private void initialize() {
		sas = project.beginSASSession();
		// keep the window open on cancel; cancel() closes it after confirmation
		this.setCloseWindowOnCancel(false);
		// Setting this to false means a window close does not prompt on its own. The only prompt
		// is the one in cancel().
		this.setPromptOnClose(false);
		
		// create pages and add to wizard
		addPage(SELECTACTION);
		addPage("CreateOrModify");
		addPage("ConfirmAction");
		
		// The path starts with only the first page. Later pages become reachable as the path is
		// extended.
		this.setPath(new String[] { SELECTACTION });
		buttonPanel.getButton("Help").setVisible(false);
	}

	/**
	 * Create pages based on pagename passed
	 * 
	 */
	public WizardPageInterface createNamedPage(String pageName) {
		if (pageName.equals(SELECTACTION)) {
			return new SelectActionPage(this, RB.getString("selectaction.title.txt"));
		} else if (pageName.equals("CreateOrModify")) {
			return new CreateModifyPage(this, RB.getString("createmodify.title.txt"));
		} else if (pageName.equals("ConfirmAction")) {
			return new ConfirmActionPage(this, RB.getString("confirmaction.title.txt"));
		}
		// Unknown page names yield null. A page added with a new name needs a matching branch
		// here.
		return null;
	}

	protected ImageView createWizardImageView() {
		// The height is fixed at 305 so the image area keeps a constant size whatever the image's
		// own height.
		imageView = new ImageView() {
			public Dimension getPreferredSize() {
				Dimension size = super.getPreferredSize();
				size.height = 305;
				return size;
			}
		};
		imageView.setOpaque(false);
		imageView.setBackground(Color.black);

		return imageView;

	}

	/**
	 * Returns MiningProject
	 * 
	 * @return MiningProject
	 */
	public MiningProject getMiningProject() {
		return this.project;
	}

	/**
	 * Returns Libname table model object
	 * 
	 * @return Libnames table model object
	 */
	public LibnameTableModel getLibnameTableModel() {
		return this.libnameTableModel;
	}

	/**
	 * Returns true if only a new library can be created in the wizard
	 * 
	 * @return true if only a new library can be created
	 */
	public boolean isCreateNewLibraryOnly() {
		return this.isCreateNewLibraryOnly;
	}

	/**
	 * This method changes the displayed image as specified by the imageSource.
	 * 
	 * @param imageSource
	 *            The Image Source. If null, an image is not displayed.
	 */

	public void setImage(String imageSource) {
		// The default wizard image is ignored, so the status panel keeps whatever image it already
		// shows.
		if (imageSource != null && imageSource.endsWith("WizardImage.gif"))
			return;
		try {
			final JPanel statusImagePanel = getStatusImagePanel();
			statusImagePanel.removeAll();
			if (imageSource != null) {
				// The source is reloaded only when it changes, which avoids reloading on every
				// page switch. The panel is still rebuilt each time because removeAll() cleared
				// it.
				if (!currentImageSource.equals(imageSource)) {
					imageView.setRelativeSourceClass(this.getClass());
					currentImageSource = imageSource;
					imageView.setSource(currentImageSource);
				}
				statusImagePanel.setLayout(new BorderLayout());
				statusImagePanel.add(imageView, BorderLayout.NORTH);
			}
			statusImagePanel.revalidate();
			statusImagePanel.repaint();
		} catch(Throwable t){
			
		}

	}

	// Gets the selected library from creation panel.
	public LibraryTableCell getSelectedLibrary() {
		return _libraryTableCell;
	}

	/**
	 * Sets the new library cell
	 * 
	 * @param libraryTableCell
	 *            to be set
	 */
	public void setSelectedLibrary(LibraryTableCell libraryTableCell) {
		this._libraryTableCell = libraryTableCell;
	}

	/**
	 * Gets the selected library action from select action panel.
	 * 
	 * @return Action to be performed for the libname
	 */
	public String getLibAction() {
		return _libraryAction;
	}

	/**
	 * Sets the new libname action type based on the user action
	 * 
	 * @param libraryAction
	 *            New libname action
	 */
	public void setLibAction(String libraryAction) {
		this._libraryAction = libraryAction;
	}

	/**
	 * Returns the new libname action type based on the user action
	 * 
	 * @return Libname action to be performed
	 */
	public int getLibActionType() {
		return this._libraryActionType;
	}

	/**
	 * Set the new libname action type based on the user action
	 * 
	 * @param actionType
	 *            Libname action to be set
	 */

	public void setLibActionType(int actionType) {
		this._libraryActionType = actionType;
	}

	/**
	 * Refreshes the table model of Libnames table
	 * 
	 * @throws Throwable
	 */
	public void refreshTableModel() throws Throwable {
		libnameTableModel.setLibraries(LibraryUtility.readMetalibs(project));
	}

	/**
	 * Call to finish method as per user action
	 */
	public void finish() {
		try {
			cleanup();
			closeWindow();

		} catch (Throwable t) {
			ExceptionHandler.handle(t, this);
		}

	}

	// Handle error in executing the libname. Handle by showing a dialog with
	// exception information
	protected void handleError() {
		// For a modify (type 1) the message names the old library name, because the new name may
		// never have been applied.
		String libName = _libraryTableCell.getName();
		if (this._libraryActionType == 1) {
			libName = _libraryTableCell.getOldName();
		}
		String messageStr = MessageFormat.format(RB.getString("message.finish.status.action.failed.desc.txt"), libName);
		ExceptionHandler.handle(messageStr);
	}

	/**
	 * Returns error message string based on the exception of the last libname
	 * operation
	 * 
	 * @return Error message
	 */
	public String getErrorMessage() {
		// Throws IllegalArgumentException when no error is recorded, because extractMessage
		// rejects null. Call this only after isErrorInExecuteLibnameCode() returns true.
		return extractMessage((Throwable) _error);
	}

	/**
	 * Matches messages that begin with a qualified class name and a colon. For example,
	 * "java.lang.Exception: table locked" yields "table locked".
	 */
	private static Pattern EXCEPTION_PATTERN = Pattern.compile("^(\\w+\\.)+\\w+:(.*)");

	// Returns error message string based on the exception
	private static String extractMessage(final Throwable t) {
		if (t == null) {
			throw new IllegalArgumentException("null argument");
		}
		final String msg = t.getLocalizedMessage();
		if (msg == null) {
			return null;
		}
		final Matcher m = EXCEPTION_PATTERN.matcher(msg);
		if (m.matches()) {
			return m.group(2).trim();
		}
		return msg.trim();
	}

	/**
	 * Add, modify or delete libname(s) as per user action and see that libnames
	 * workspace table is updated
	 * 
	 * @return false if the action was not confirmed or EMMETA.LIBNAMES is locked
	 */
	public boolean executeLibnameCode() {
		// Add or update or delete the libname as per user input.

		try {
			// Returns false when the user declines, or when a new name clashes with another
			// library on modify. Nothing is submitted in either case.
			if (!isLibraryExisting())
				return false;
			try {
				// The lock probe must run before any libname is submitted. Otherwise the session's
				// libnames and EMMETA.LIBNAMES could drift apart.
				dummyUpdate(); // checks whether EMMETA.LIBNAMES is locked
			} catch (Exception e) {
				String errMsg = MessageFormat.format(RB.getString("message.error.nolock.txt"), "EMMETA.LIBNAMES");
				ExceptionHandler.handle(errMsg);
				_error = e;
				_isError = true;
				return false;
			}
			// The LIBNAME statement is run first and the table is updated after it. If the
			// statement fails, the throw skips the table update.
			submitSasCode();
			updateLibnameTable();
			_error = null;
			_isError = false;
		} catch (Throwable e) {
			_error = e;
			_isError = true;
		}
		// The workspace table is refreshed only after a successful update, so a failure leaves the
		// previous listing in place.
		if (!_isError) {
			try {
				refreshTableModel();
			} catch (Throwable e) {
				_error = e;
				_isError = true;
			}
		}
		// Returns true whenever the action went ahead, even when it failed. Callers must check
		// isErrorInExecuteLibnameCode() separately.
		return true;
	}

	/**
	 * Returns true if error while executing code for creating/modifying library
	 * 
	 * @return true if error in code execution
	 */
	public boolean isErrorInExecuteLibnameCode() {
		return this._isError;
	}

	// Updates Libnames dataset of workspace accordingly.
	void updateLibnameTable() throws Throwable {

		if (_libraryActionType == 0) { // new libname

			// modifyExistingLib is set only when the user agrees to overwrite a library with the
			// same name. In that case a "create" action rewrites the existing row.
			if (modifyExistingLib) { // update existing libname
				// Update existing library in repository
				updateLibname(_existingLibraryTableCell.getId());
			} else {
				// create a new library in repository
				addLibname();
			}
		} else if (_libraryActionType == 1) {
			updateLibname(_libraryTableCell.getId());
		} else if (_libraryActionType == 2) // delete libname
		{
			deleteLibname();
		}
	}

	// Add into libnames dataset
	private void addLibname() throws Throwable {
		// Values are placed in double quotes, with any double quote in them doubled, and the fields
		// are joined with "|"; the q modifier keeps a "|" inside a quoted value from splitting it.
		@SuppressWarnings("nls")
		String addQuery = MessageFormat
				.format(
						"%macro add_records(libname=, table_nm=, col_nm_str=, value_str=);\n"
								+ "%let nvar=%eval(%sysfunc(countc(%str(&col_nm_str),\"|\"))+1);\n"
								+ "%let nval=%eval(%sysfunc(countc(%str(&value_str),\"|\"))+1);\n"
								+ "%let nvar=%sysfunc(min(&nvar,&nval));\n"
								+ "data _temp0; run;\n"
								+ "data work._temp;\n"
								+ "set &libname..&table_nm.(obs=0) work._temp0;\n"
								+ "%do i=1 %to &nvar;\n"
								+ "%scan(%nrbquote(&col_nm_str),&i,|)=%scan(%nrbquote(&value_str),&i,|,q);\n"
								+ "%end;\n"
								+ "run;\n"
								+ "proc append base=&libname..&table_nm. data=work._temp;run;\n"
								+ "data &libname..&table_nm.;\n"
								+ "set &libname..&table_nm.;\n"
								+ "_OBSID_=_n_;run;\n"
								+ "proc datasets lib = work nolist nowarn memtype = (data view);\n"
								+ "delete _temp0 _temp;quit;\n"
								+ "%mend;\n"
								+ "%add_records(libname={0}, table_nm={1}, col_nm_str={2}|{3}|{4}|{5}, value_str=\"{6}\"|\"{7}\"|\"{8}\"|\"{9}\");",
						"EMMETA", "LIBNAMES", "Name", "Engine", "Path", "Options", _libraryTableCell.getName(),
						_libraryTableCell.getEngine(), _libraryTableCell.getPath().replace("\"", "\"\""),
						_libraryTableCell.getOptions().replace("\"", "\"\""));
		LibraryUtility.submitQuery(sas, addQuery);
	}

	// Update Libnames dataset based on obs id
	private void updateLibname(int id) throws Throwable {
		// The modify/by _OBSID_ step replaces only a row that has the given id. When no row
		// matches, _iorc_ is reset and nothing is added.
		@SuppressWarnings("nls")
		String updateQuery = MessageFormat
				.format(
						"%macro update_records(libname=, table_nm=, OBSID=, col_nm_str=, value_str=);"
								+ "%let nvar=%eval(%sysfunc(countc(%str(&col_nm_str),\"|\"))+1);"
								+ "%let nval=%eval(%sysfunc(countc(%str(&value_str),\"|\"))+1);"
								+ "%let nvar=%sysfunc(min(&nvar,&nval));"
								+ "data _temp0; run;"
								+ "data work._temp;"
								+ "set &libname..&table_nm.(obs=0) work._temp0;"
								+ "_OBSID_=&OBSID;"
								+ "%do i=1 %to &nvar;"
								+ "%scan(%nrbquote(&col_nm_str),&i,|)=%scan(%nrbquote(&value_str),&i,|,q);"
								+ "%end;"
								+ "run;"
								+ "data &libname..&table_nm.;"
								+ "modify &libname..&table_nm. work._temp updatemode=nomissingcheck; by _OBSID_;"
								+ "if _iorc_=0 then replace;"
								+ "else _iorc_=0;"
								+ "run;"
								+ "proc datasets lib = work nolist nowarn memtype = (data view);"
								+ "delete _temp0 _temp;quit;"
								+ "%mend;"
								+ "%update_records(libname={0}, table_nm={1}, OBSID={2}, col_nm_str={3}|{4}|{5}|{6}, value_str=\"{7}\"|\"{8}\"|\"{9}\"|\"{10}\");",
						"EMMETA", "LIBNAMES", "" + id, "Name", "Engine", "Path", "Options", _libraryTableCell.getName(),
						_libraryTableCell.getEngine(), _libraryTableCell.getPath().replace("\"", "\"\""),
						_libraryTableCell.getOptions().replace("\"", "\"\""));
		LibraryUtility.submitQuery(sas, updateQuery);
	}

	// Checks that LIBNAMES is updatable (not locked) with an update that
	// matches no rows.
	private void dummyUpdate() throws java.lang.Exception {
		// The where clause 1 = 2 matches no rows, so the statement changes nothing and fails only
		// when the table cannot be updated.
		String dummySQL = "update EMMETA.LIBNAMES set _obsid_ = -1  where 1 = 2";
		sas.submitSQLUpdate(dummySQL);
	}

	// Delete from libname dataset
	private void deleteLibname() throws Throwable {
		@SuppressWarnings("nls")
		String deleteQuery = MessageFormat
				.format(
						"%macro delete_records(libname=, table_nm=, OBSID=);" + "data &libname..&table_nm.;"
								+ "set &libname..&table_nm.;" + "if _OBSID_ in (&OBSID) then delete;" + "run;" + "%mend;"
								+ "%delete_records(libname={0}, table_nm={1}, OBSID={2});", "EMMETA", "LIBNAMES", ""
								+ _libraryTableCell.getId());
		LibraryUtility.submitQuery(sas, deleteQuery);
	}

	// Submit the corresponding SAS code of libname in workspace(s)
	protected void submitSasCode() throws Throwable {
		// listOfSasCode holds only the statements that ran here, so open workspaces replay the
		// same sequence.
		String sasCodeQuery = "";
		listOfSasCode = new ArrayList<String>();
		if (_libraryActionType == 2) {
			sasCodeQuery = MessageFormat.format("LIBNAME {0} clear;", _libraryTableCell.getName());
		} else if (_libraryActionType == 0) {
			sasCodeQuery = MessageFormat.format("LIBNAME {0} {1} \"{2}\" {3};", _libraryTableCell.getName(),
					_libraryTableCell.getEngine(), _libraryTableCell.getPath(), _libraryTableCell.getOptions());
		} else if (_libraryActionType == 1) {
			sasCodeQuery = MessageFormat.format("LIBNAME {0} clear;", _libraryTableCell.getOldName());
			// On modify, a failure to clear the old name is ignored and is not replayed. The new
			// LIBNAME is still assigned.
			try {
				LibraryUtility.submitQuery(sas, sasCodeQuery, "SYSLIBRC", "sysmsg");
				this.listOfSasCode.add(sasCodeQuery);
			} catch (Throwable t) {
			}
			sasCodeQuery = MessageFormat.format("LIBNAME {0} {1} \"{2}\" {3};", _libraryTableCell.getName(),
					_libraryTableCell.getEngine(), _libraryTableCell.getPath(), _libraryTableCell.getOptions());
		}
		// Any other action type submits an empty string here.
		LibraryUtility.submitQuery(sas, sasCodeQuery, "SYSLIBRC", "sysmsg");
		listOfSasCode.add(sasCodeQuery);
		updateLibNamesOnExistingWorkspaces(listOfSasCode);
	}

	@SuppressWarnings("rawtypes")
	private void updateLibNamesOnExistingWorkspaces(final List<String> listOfSasCodes) {
		// Workspace replay runs off the event thread and is not awaited. Any failures in it do not
		// reach _error.
		final SwingWorker worker = new SwingWorker() {
			protected Object doInBackground() throws Exception {
				Main.window.submitSASCodeInAllOpenWorkspaces(listOfSasCodes);
				return null;
			}
		};
		worker.execute();

	}

	/**
	 * To verify if given SAS path is valid or not
	 * 
	 * @param path
	 *            Path to be validated
	 * @return true if path is valid
	 */
	public boolean isValidatePath(String path) {
		// Clears the error state from earlier operations, so a validation step resets
		// isErrorInExecuteLibnameCode().
		boolean isPathExists = project.doesFolderExist(path) || project.doesFileExist(path);
		_error = null;
		_isError = false;
		return isPathExists;
	}
	
	/**
	 * Returns canonical path for provided path
	 * 
	 * @param path based on which canonical path to be returned
	 */
	public String getCanonicalPath(String path){
		return project.getCanonicalPath(path);
	}

	private boolean cancelConfirmed() {
		String libraryAction = "";
		if (_libraryActionType == 0) {
			libraryAction = "newlibrary";
		} else if (_libraryActionType == 2) {
			libraryAction = "delete";
		} else if (_libraryActionType == 1) {
			libraryAction = "modify";
		}
		// The resource key is built from the action type, for example
		// "messages.library.delete.confirmcancel.txt" for type 2.
		String message = RB.getString("messages.library." + libraryAction + ".confirmcancel.txt");
		int rc = JOptionPane.showConfirmDialog(this, message, RB.getString("titles.confirm.txt"),
				JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
		return rc == JOptionPane.YES_OPTION;
	}

	public void cancel() {
		if (cancelConfirmed() == false) {
			return;
		}
		// cleanup() ends the SAS session before the window closes and before the base cancel runs.
		cleanup();
		closeWindow();
		super.cancel();
	}

	protected void cleanup() {
		project.endSASSession();
		super.cleanup();
	}

	/**
	 * Context sensitive help for Add/Modify library wizard
	 */
	public void help() {
		String helpPage;

		String page = this.getCurrentPageName();

		// default help page
		helpPage = "dswiz_1"; //$NON-NLS-1$

		if (page.equals(SELECTACTION))
			helpPage = "dswiz_1"; //$NON-NLS-1$
		else if (page.equals("CreateOrModify"))
			helpPage = "dswiz_2"; //$NON-NLS-1$
		else if (page.equals("ConfirmAction")) {
			helpPage = "dswizoms_1"; //$NON-NLS-1$
		}

		try {
			HelpDialog hdlog = HelpDialog.newDialog(this, helpPage);
			EMDialog.showDialog(hdlog);
		} catch (Throwable t) {
			ExceptionHandler.handle(t, this);
		}

	}

	// Checks for a conflicting library and asks for confirmation; returns true
	// if the action may proceed
	private boolean isLibraryExisting() throws Throwable {
		// Each call resets nothing, so once modifyExistingLib is set to true it stays true for the
		// rest of the wizard.
		boolean isExists = false;
		ArrayList aLibs = null;
		String libName = _libraryTableCell.getName();

		aLibs = LibraryUtility.readMetalibs(project);
		if (aLibs != null) {
			// The loop ends at the first decision. For delete it asks on the first row, without
			// checking names.
			for (int cnt = 0; cnt < aLibs.size() && !isExists; cnt++) {

				if (_libraryActionType == 0) {
					if (((LibraryTableCell) aLibs.get(cnt)).getName().equalsIgnoreCase(libName)) {
						isExists = true;
						String messageStr = MessageFormat.format(RB
								.getString("message.confirmaction.libnameexists.txt"), libName);
						int rc = JOptionPane.showConfirmDialog(this, messageStr,
								RB.getString("title.libnameexists.txt"), JOptionPane.YES_NO_OPTION);
						if (rc == JOptionPane.YES_OPTION) {
							this.modifyExistingLib = true;
							_existingLibraryTableCell = (LibraryTableCell) aLibs.get(cnt);
							return true;
						}
						else {
							return false;
						}
					}
				} else if (_libraryActionType == 1) {

					if (((LibraryTableCell) aLibs.get(cnt)).getName().equalsIgnoreCase(libName)) {
						// A name that matches its own old name, ignoring case, is not a conflict.
						// This allows case-only renames.
						if (!libName.equalsIgnoreCase(_libraryTableCell.getOldName())) {
							String messageStr = MessageFormat.format(RB.getString("message.error.libnameexists.txt"),
									libName);
							JOptionPane.showMessageDialog(this, messageStr, RB.getString("title.libnameexists.txt"),
									JOptionPane.WARNING_MESSAGE);
							isExists = true;
							return false;
						}
					}

				} else if (_libraryActionType == 2) {
					String messageStr = RB.getString("message.confirmaction.delete.txt");
					int rc = JOptionPane.showConfirmDialog(this, messageStr, RB.getString("titles.confirm.txt"),
							JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
					return rc == JOptionPane.YES_OPTION;
				}

			}
		}

		// An empty or null library list means no conflict, and for delete it means no confirmation
		// is asked.
		return true;
	}

	/**
	 * To know if existing library can be modified by wizard
	 * 
	 * @return true if existing library can be modified by library wizard
	 */
	public boolean isModifyExistingLibary() {
		return this.modifyExistingLib;
	}

	protected void setProject(MiningProject project) {
		this.project = project;
	}
}
