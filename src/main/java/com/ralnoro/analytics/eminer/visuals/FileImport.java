/*
 * Lets the user pick a data file, either on the local machine or on the SAS server, preview its
 * first rows, and import it into the current workspace node. init asks the server for SYSSCP and
 * the locale environment, then builds the node's server directory and restores any earlier choice
 * from the node properties. Preview runs showTable, which uses doImport to run PROC IMPORT into a
 * WORK dataset and shows the result in a table. OK runs doDataExchange, which starts
 * importSelectedFile: this uploads a local file as USERIMPORTFILE.<ext>, saves the node properties
 * and runs the node's train macro. Most methods share and overwrite the same state:
 * fileImportType, propertyValue, extension, serverFileName and localFile. init must run first,
 * because slash, serverDir and sysscp come from it.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningOutputStream;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.SASServiceStatus;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.EMrfsCancelException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.results.ResultsFileChooser;
import com.ralnoro.analytics.eminer.visuals.rfs.EMWorkspacePanel;
import com.ralnoro.analytics.spkviewer.visuals.EMFileFilter;
import com.ralnoro.graphics.silk.JTableComponent;
import com.ralnoro.svcs.content.folder.client.FolderService;
import com.ralnoro.svcs.content.lifecycle.client.LifecycleService;
import com.ralnoro.svcs.content.navigation.client.NavigationService;
import com.ralnoro.svcs.content.objecttype.client.ObjectTypeService;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileSelectorDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * The dialog is its own ActionListener: the Local and Remote radio buttons and the Browse button
 * are told apart by their action commands in actionPerformed.
 */
public class FileImport extends CustomEditor implements ActionListener
{
	/**
	 * Compared with the server's SYSSCP value to choose backslash paths and the longer filter list
	 * that adds wk1, wk3 and wk4.
	 */
	private static final String STR_WIN = "WIN";
	/**
	 * Macro variable read back after PROC IMPORT; when it is not empty, its text replaces the
	 * generic preview error message.
	 */
	private static final String STR_SYSERRORTEXT = "SYSERRORTEXT";
	/**
	 * The csv, txt and dlm extensions are uploaded as text through writeTextFile; every other
	 * extension is copied byte for byte.
	 */
	private static final String STR_TXT = "txt";
	private static final String STR_DLM = "dlm";
	private static final String STR_CSV = "csv";
	private static final long serialVersionUID = 1L;
	/** Class level Logger */
	private static Logger logger = Logger.getLogger(FileImport.class);
	
	// UI components
	private JButton getFileButton;
	private JTextField fileNameField;
	private JRadioButton localRadioButton;
	private JRadioButton remoteRadioButton;
	private JPanel textPanel;
	private JPanel lowerPanel;
	private JPanel fileNamePanel;
	private JTextArea helpTextArea;
	private JPanel leftButtonPanel;
	private JPanel mainPanel;
	private JPanel radioButtonPanel;
	private JPanel topRadioPanel;
	private JPanel bottomRadioPanel;
	private JLabel localLabel;
	private JLabel remoteLabel;
	private JButton viewButton;
	private ButtonGroup bG1;
	private JButton m_btnPreview;
	/** String Constants */
	private final static String LOCAL_FILE  = "Local";
	private static final String REMOTE_FILE = "Remote";
	private static final String BROWSE_FILE = "Browse";
	
	/** Instance variables */
	private String fileImportType = LOCAL_FILE;
	/**
	 * The local file whose properties were last pushed to the node. Its absolute path is compared,
	 * ignoring case, with the field text so the node is only updated when the path changes.
	 */
	private File localFile;
	private MiningWorkspace ws;
	private MiningProject mProject;
	/**
	 * Refreshed from fileNameField at the start of most operations, so it always reflects the
	 * current field text rather than the saved property.
	 */
	private String propertyValue;
	private String fileName;
	private ResultsFileChooser fd;
	/**
	 * The text after the last '.' of the most recent name handled. Several methods recompute it,
	 * and buildProcImport reads this field, so it must be set before that method is called.
	 */
	private String extension;
	private String serverDir;
	/**
	 * Upload target on the server, for example serverDir + "/USERIMPORTFILE.csv".
	 */
	private String serverFileName;
	private Map<String,String> nameType = new HashMap<String, String>();
	private EMSgDataModelJDBC trainModel = null;
	private JTableComponent bipTable;
	/**
	 * The WORK dataset that PROC IMPORT writes to. The generated SAS code also names it with the
	 * one-level name tempimportdata, which resolves to WORK by default.
	 */
	private final static String tempImportData = "work" + ".tempimportdata";
	private FileImportTypes fit;
	/**
	 * True while the local source is the active choice. actionPerformed clears the file name only
	 * when a radio click changes this flag.
	 */
	private boolean lfile = true;
	private String procImportErrMessage;
	private String sysscp;
	/**
	 * Set to false when a local upload fails, so showTable skips its generic error dialog once.
	 * showTable sets it back to true on that path.
	 */
	private boolean showmessage = true;
	/**
	 * The result of getlocenv() on the server. Any value other than SBCS makes buildProcImport
	 * import .xls files with dbms=excel.
	 */
	private String sasEnv;	
	private long start;
	private boolean fileSysBrowse;
	protected static NavigationService navService;
	protected static LifecycleService lifecycle;
	protected static FolderService folderService;
	protected static ObjectTypeService objectTypeService;
	protected static WorkspaceServiceInterface workspace;
	private boolean isScaleDown = false;
	private String slash;
	private String allFiles = null;
	/**
	 * Starts at -1 and is replaced by the NVARS count of the imported dataset. A count of 0 makes
	 * showTable report that there is no data.
	 */
	private int _importedCols = -1;
	/**
	 * Set by checkFileEmpty; when it is true, doImport skips the column count.
	 */
	private boolean _isFileEmpty = false;
	/**
	 * The result of the last background import. It starts true and is returned by doDataExchange.
	 */
	private boolean doneImport = true;
	/**
	 * Used when the server is Windows; the list at the next field is used for every other SYSSCP
	 * value.
	 */
	final private String[] IMPORT_FILTER_TYPES =
		{ STR_CSV,"db","dbf",STR_DLM,"dta","jmp",STR_TXT,"sav","wk1","wk3","wk4","xls","xlsx" };
	final private String[] UNIX_IMPORT_FILTER_TYPES =
		{ STR_CSV,"db","dbf",STR_DLM,"dta","jmp",STR_TXT,"sav","xls","xlsx" };


	public FileImport()
	{
		// Clicking the window's close control neither hides nor disposes the dialog; Swing leaves
		// that to registered window listeners.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
	}
	
	/**
	 * Order matters here: sysscp must be known before getSlash, slash before serverDir, and the
	 * panel must exist before the radio buttons and text field are used. Any Throwable is passed
	 * to ExceptionHandler and makes the method return false.
	 */
	public boolean init()
	{
		try {
			ws = WorkspaceAction.getWorkspace();
			mProject = Main.getActiveProject();
			isScaleDown = Main.WIP_SCALEDOWN;
			
			// Sets the sasEnv macro from getlocenv() and fetches the automatic SYSSCP variable in
			// the same submission. A null value becomes an empty string, so later comparisons
			// never see null.
			String buffer = "%let sasEnv=%sysfunc(getlocenv());";
			List<String> macroVariblesToGet = new ArrayList<String>();
			macroVariblesToGet.add("SYSSCP");
			macroVariblesToGet.add("SASENV");				
			SASServiceStatus status = this.ws.submitSASCode(buffer, macroVariblesToGet);
			sasEnv  = (status.getMacroVariableValue("SASENV") != null) ? status.getMacroVariableValue("SASENV").trim() : "";
			sysscp  = (status.getMacroVariableValue("SYSSCP") != null) ? status.getMacroVariableValue("SYSSCP").trim() : "";
			String serverPath = mProject.getProjectPath().getServerPath();
			String projectName = mProject.getProjectPath().getName();
						
			nameType.put("USERIMPORTFILE","FILE");
			slash = getSlash();		
			
			// Save the directory to write the filename
			serverDir = serverPath + slash + projectName + slash + "Workspaces" + slash + ws.getId() + slash + NodeAction.node;
			logger.debug("sasenv=" + sasEnv +  " sysscp=" + sysscp + " serverDir=" + serverDir);
			createFileImportPanel();
			
			fileSysBrowse = Main.isDisableFileSystemBrows();
			// When file-system browsing is disabled or the scaled-down mode is on, the remote
			// source cannot be chosen and the help text changes to match.
			if (fileSysBrowse || isScaleDown) {
				remoteRadioButton.setEnabled(false);
				remoteLabel.setEnabled(false);
				helpTextArea.setText(RB.getString("properties.fimport.SODA.txt"));
			}
			updateButtonPanel();
			setButtonSizes();
			// Restores an earlier choice. OK and Preview are enabled only if that file still
			// exists, checked against the restored import type, and localFile is set only for a
			// local source.
			fileName = getIFileName();
			if (!VisualUtilities.isNullOrEmptyString(fileName)) {
				fileNameField.setText(fileName);
				if (fileExists(fileName)) {
					btnOk.setEnabled(true);
					m_btnPreview.setEnabled(true);
					if (fileImportType.equalsIgnoreCase(LOCAL_FILE))
						localFile = new File(fileName);
				}
			}
			
			//Add listener to a button
			viewButton.addActionListener(new ActionListener() {
				public void actionPerformed(final ActionEvent evt) {
					showFTWindow();
				}
			});
			return true;
		}
		catch (Throwable t)	{
			ExceptionHandler.handle(t);
			return false;
		}
	}
	
	private void setButtonSizes(){
		final JButton btnOk = getOKButton();
    	final JButton btnCancel = getCancelButton();
    	final Dimension butsize = new Dimension(105, 25);
    	btnOk.setPreferredSize(butsize);
    	btnCancel.setPreferredSize(butsize);
    	m_btnPreview.setPreferredSize(butsize);
	}
	
	/**
	 * Saves pending property edits first so the node's property map is current. Returns null when
	 * no ImportType is stored; otherwise it sets fileImportType and, for Remote, selects the
	 * remote radio and clears lfile. A missing IFileName throws inside the try and also yields
	 * null.
	 */
	private String getIFileName()
	{
		try {
			ws.saveModifiedProperties(null);
			final Map prop =  ws.getGraph().getNode(NodeAction.node).getProperties();
			final Object tmpObj = prop.get("ImportType");
			
			if (tmpObj == null)
				return null;
			
			fileImportType = String.valueOf(prop.get("ImportType").toString());
			
			if (fileImportType.equalsIgnoreCase(REMOTE_FILE)) {
				remoteRadioButton.setSelected(true);
				lfile = false;
			}
			return String.valueOf(prop.get("IFileName").toString());
		}
		catch (Exception re)
		{
			ExceptionHandler.handle(re);
			return null;
		}
	}
	
	/**
	 * Called by class super to allow specialist buttons to be added.
	 * 
	 * @return The buttons to be added.
	 */
	protected List<JButton> getButtons()
	{
		final List<JButton> list = new ArrayList<JButton>();
		m_btnPreview = new JButton(RB.getString("properties.fimport.preview.txt"));//$NON-NLS-1$
		m_btnPreview.addActionListener(this);
		list.add(m_btnPreview);
		//Add listener to components
		m_btnPreview.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent evt) {
				propertyValue = fileNameField.getText();
				if (isFileAccessible(propertyValue))
					previewTable();
			}
		});
		list.add(btnOk);
    	list.add(btnCancel);	
		return list;
	}
	
	private void showFTWindow()	{
		// Creates a new file-types window on every click and centres it after it is shown.
		fit = new FileImportTypes();
		fit.setVisible(true);
		VisualUtilities.center(fit);
	}
	
	private void previewTable()
	{
		// showTable runs through ProcessRunner with a progress message; any Exception from it is
		// caught and dropped inside the process.
		final Process process = new Process(){
			public void run() throws Throwable { 
		        try{
		        	showTable();
		        }catch(Exception se){
		        }
			};
		};
		ProcessRunner.run(process, RB.getString("properties.fimport.openpreviewwindow.txt"), this);
	}

	/**
	 * A file with no bytes, or an import that yields zero columns, shows the no-data message
	 * instead of a table. On success the rows are loaded into EMSgDataModelJDBC, and
	 * deleteTempImport is submitted only after that model is built.
	 */
	private void showTable()	{
		// checkFileEmpty reads the name as a local path. A server-only path cannot be opened
		// there, so it counts as not empty and the import itself decides.
		if (checkFileEmpty()) {
			showNoDataMessage();
			return;
		}
		if (doImport()) {
			if (_importedCols == 0) {
				showNoDataMessage();
				return;
			}
			// Create proxy
			try {
				trainModel = new EMSgDataModelJDBC(tempImportData, null,ws);
				deleteTempImport();
			}
			catch (final Exception re) {
				JOptionPane.showMessageDialog(this, RB.getString("properties.fimport.previewerror.txt"), RB.getString("properties.fimport.previewerrortitle.txt"), JOptionPane.ERROR_MESSAGE);
				ExceptionHandler.handle(re);
				return;
			}
			catch (final Error e) {
				JOptionPane.showMessageDialog(this, RB.getString("properties.fimport.previewmemoryerror.txt"), RB.getString("properties.fimport.previewememoryerrortitle.txt"), JOptionPane.ERROR_MESSAGE);
				ExceptionHandler.handle(e);
				return;
			}
			
			if (trainModel != null) {
				/** Construct Frame */
				bipTable = new JTableComponent();
				bipTable.setDataSource(trainModel);
				bipTable.setHeaderWrap(true);

				// The preview dialog is owned by this editor, disposes itself when closed, and
				// opens at 600 by 400 relative to the main window.
				final JDialog tableFrame = new JDialog(this);
				tableFrame.setTitle(RB.getString("properties.fimport.preview.txt")); //$NON-NLS-1$

				tableFrame.setLayout(new BorderLayout());
				tableFrame.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
				tableFrame.getContentPane().add(bipTable, BorderLayout.CENTER);
				final int width = 600;
				final int height = 400;
				tableFrame.setPreferredSize(new Dimension(width, height));
				tableFrame.pack();
				tableFrame.setLocationRelativeTo(com.ralnoro.analytics.eminer.visuals.Main.window);
				tableFrame.setEnabled(true);
				tableFrame.setVisible(true);
			}
			return;
		}
		// A failed local upload already ends with its own handling, so this skips the generic
		// error once and re-arms the flag.
		if (!showmessage) {
			showmessage = true;
			return;
		}
		String tmpMsg = RB.getString("properties.fimport.previewerror.txt");
		if (!VisualUtilities.isNullOrEmptyString(procImportErrMessage))
			tmpMsg = procImportErrMessage.trim();
		JOptionPane.showMessageDialog(this, tmpMsg, RB.getString("properties.fimport.previewerrortitle.txt"), JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Returns true when PROC IMPORT leaves SYSCC at 4 or below. A local file is first saved to the
	 * node properties if its path changed, then uploaded and checked for size; a remote file is
	 * imported straight from its server path, with no size check and no obs=100 limit.
	 */
	private boolean doImport()
	{
		this.start = System.currentTimeMillis();
		this.propertyValue = this.fileNameField.getText();
		if (VisualUtilities.isNullOrEmptyString(propertyValue)) {
			return false;
		}	
		if (!isValidFT(propertyValue)) {
			return false;
		}
		extension = getFileNameExtension(propertyValue);
		// Captured before the local branch recomputes extension from the same text, so both
		// branches pass the same value to buildProcImport.
		String tempExt = extension;
		serverFileName = serverDir + slash + "USERIMPORTFILE." + extension;
		// The cursor is reset on each failure exit shown here, except the zero-size return.
		if (fileImportType.equalsIgnoreCase(LOCAL_FILE))
		{	if (this.localFile == null || !propertyValue.equalsIgnoreCase(this.localFile.getAbsolutePath()))
				setLocalFileProperties(propertyValue);	
			// upload the file
			boolean rv= false;
			extension = getFileNameExtension(propertyValue);
			try
			{
				// Same split as importSelectedFile: csv, txt and dlm go through the text upload
				// and every other type is streamed as bytes.
				if (!extension.equalsIgnoreCase(STR_CSV) && !extension.equalsIgnoreCase(STR_TXT) && !extension.equalsIgnoreCase(STR_DLM))
					rv = uploadLocalBinaryFile(propertyValue);
				else
					rv = uploadLocalFile(propertyValue);
			}
			catch (Throwable e){
				e.printStackTrace();
			}
			if (!rv){
				this.showmessage = false;
				this.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
				return false;
			}
			// check the file size on the server
			try
			{
				// Assigns a fileref to the uploaded file so it appears in the sashelp.vextfl view,
				// then copies FILESIZE from the row whose xpath matches. If no row matches,
				// importFileSize keeps its default of 0.
				StringBuilder buffer = new StringBuilder();
				buffer.append("options obs=100;\n");
				buffer.append("%let importFileSize=0;\n");
				buffer.append("filename abc " + quoteSASString(serverFileName) + ";\n");
				buffer.append("data _null_;\n");
				buffer.append("  set sashelp.vextfl;\n");
				buffer.append("  if xpath eq " + quoteSASString(serverFileName) + " then do;\n");
				buffer.append("\t        call symput('importFileSize',FILESIZE);\n");
				buffer.append("  end;\n");
				buffer.append("run;\n");
				buffer.append("filename abc CLEAR ;\n");
				buffer.append("options obs=MAX;\n");
				
				List<String> macroVariblesToGet = new ArrayList<String>();
				macroVariblesToGet.add("IMPORTFILESIZE");
				
				SASServiceStatus status = ws.submitSASCode(buffer.toString(), macroVariblesToGet);				
				final String siz  = (status.getMacroVariableValue("IMPORTFILESIZE") != null) ? status.getMacroVariableValue("IMPORTFILESIZE").trim() : "0";
				
				// Example: "2048" passes. "0", or an absent value that becomes "0", returns false.
				// Text that is not a number throws and lands in the catch below, which also
				// returns false.
				final int importFileSize = Integer.parseInt(siz);
				if (importFileSize < 1)
					return false;
				buffer = new StringBuilder();
				// Limits the local preview import to 100 observations; addCheckImportCode sets OBS
				// back to MAX afterwards.
				buffer.append("options obs=100;\n");
				buildProcImport(buffer, tempExt, serverFileName);
				addCheckImportCode(buffer);
			   	
			   	macroVariblesToGet = new ArrayList<String>();
				macroVariblesToGet.add(STR_SYSERRORTEXT);
				
				status = ws.submitSASCode(buffer.toString(), macroVariblesToGet);				
				final int syscc = status.getSYSCC();
				procImportErrMessage  = status.getMacroVariableValue(STR_SYSERRORTEXT);
				// SYSCC values above 4 mean errors. A value of 4, which signals warnings, still
				// counts as a successful import.
				if (syscc >4) {
					this.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
			   		return false;
				}
				if (!_isFileEmpty)
					getImportedColumnCount();
				return true;
			}
			catch (Exception re){
				this.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
				return false;
			}
		}
		else	// remote file
		{
			try
			{
				StringBuilder buffer = new StringBuilder();
				buildProcImport(buffer, tempExt, this.propertyValue);
				addCheckImportCode(buffer);
				
				final List<String> macroVariblesToGet = new ArrayList<String>();
				macroVariblesToGet.add(STR_SYSERRORTEXT);
				
				final SASServiceStatus status = ws.submitSASCode(buffer.toString(), macroVariblesToGet);				
				final int syscc = status.getSYSCC();
				procImportErrMessage  = status.getMacroVariableValue(STR_SYSERRORTEXT);
				if (syscc >4) {
					this.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
			   		return false;
				}
				if (!_isFileEmpty)
					getImportedColumnCount();	
			}
			catch (Exception re){
				ExceptionHandler.handle(re);
				return false;
			}
		}
		// Only the remote branch reaches this point, because the local branch returns from inside
		// its try.
		long end = System.currentTimeMillis();
		logger.debug("FI: Import time=" + (end - this.start));
		this.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
		return true;
	}
	
	/**
	 * Runs a macro that opens tempimportdata and reads its NVARS attribute into the global cnt.
	 * cnt stays 0 when the dataset does not exist or cannot be opened. A value that is not a
	 * number makes parseInt throw to the caller.
	 */
	private int getImportedColumnCount() throws Exception
	{
		this._importedCols = -1;
		StringBuilder buffer = new StringBuilder();
		buffer.append("%macro chk_cols; \n");
		buffer.append("%global cnt;\n");
	    buffer.append("%let cnt=0; \n");
	    buffer.append("%if %sysfunc(exist(tempimportdata)) %then %do;\n");
	    buffer.append("%let dsid = %sysfunc(open(tempimportdata));\n");
	    buffer.append("%if &dsid %then %do;\n");
	    buffer.append("%let cnt = %sysfunc(attrn(&dsid, NVARS));\n");
	    buffer.append("%let dsid = %sysfunc(close(&dsid)); \n");
	    buffer.append("%end;\n");
	    buffer.append("%end;\n");
	    buffer.append("%mend chk_cols;\n");
	    buffer.append("%chk_cols;\n");
	    buffer.append("%put &cnt;\n");
	    
	    ws.submitSASCode(buffer.toString());
	                
	    String cnt = ws.symget("cnt");    
	    this._importedCols = Integer.parseInt(cnt);
	    return _importedCols;
	}

	/**
	 * Reads the extension field, not only tempExt. Example: for extension xls with sasEnv DBCS it
	 * writes dbms=excel and no guessingrows; with sasEnv SBCS it writes dbms=xls followed by
	 * guessingrows=100. For txt no dbms is given, and replace lets each run overwrite the previous
	 * dataset.
	 */
	private StringBuilder buildProcImport(StringBuilder buffer, String tempExt, String serverFileName)
	{
		if (!sasEnv.equalsIgnoreCase("SBCS"))	{
			if (extension.equalsIgnoreCase("XLS"))
				tempExt = "excel";
		}
		buffer.append("%let syscc=0;\n");
		if (!extension.equalsIgnoreCase(STR_TXT))
			buffer.append("proc import datafile=" + quoteSASString(serverFileName) + " out=" +  tempImportData + " dbms=" + tempExt + "\n");
		else
			buffer.append("proc import datafile=" + quoteSASString(serverFileName) + " out=" +  tempImportData + " \n");
	
		buffer.append("replace;\n");
		// guessingrows makes PROC IMPORT scan 100 rows to settle column types for these delimited
		// and spreadsheet types.
		if (!tempExt.equalsIgnoreCase("excel") && (extension.equalsIgnoreCase("XLS") || extension.equalsIgnoreCase("CSV") || extension.equalsIgnoreCase(STR_DLM)))
			buffer.append("guessingrows=100;\n");
		buffer.append("run;\n");
		return buffer;
	}
	
	/**
	 * Wraps a path in a single-quoted SAS literal and doubles any embedded quote, so O'Brien.csv
	 * becomes 'O''Brien.csv'. Single quotes also stop the macro processor from resolving & and %
	 * in the path.
	 */
	private static String quoteSASString(String value)
	{
		return "'" + value.replace("'", "''") + "'";
	}
	
	/**
	 * checkImport sets EM_EXCEPTIONSTRING when SYSCC is above 4, and the %put lines write the
	 * status variables to the log. slimpreview then trims the imported dataset to its first 100
	 * rows when it holds more.
	 */
	private StringBuilder addCheckImportCode(StringBuilder buffer)
	{
		buffer.append("\n%macro checkImport;");
		buffer.append("\n%if &syscc > 4 %then %do;");
		buffer.append("\n%let EM_EXCEPTIONSTRING=FILEIMPORT.PROCFAILED_ERR;");
		buffer.append("\n%put proc import failed;");
		buffer.append("\n%end;");
		buffer.append("\n%mend;");
		buffer.append("\n%checkImport;");
		buffer.append("\n%put &syscc;");
		buffer.append("\n%put &sysrc;");
		buffer.append("\n%put &syserr;");
		buffer.append("\n%put &sysmsg;");
		buffer.append("\n%put &syserrortext;\n");
		// This restores OBS=MAX, which the local path sets to 100 for its import (the size check
		// resets it itself), so later steps in the session read all rows.
		buffer.append("options obs=MAX;\n");
		buffer.append("%macro slimpreview;\n");
		// The check is strictly below 4, so an import that ended with warnings (SYSCC 4) is not
		// trimmed.
		buffer.append("%if &syscc < 4 %then %do;");
		buffer.append("  data _null_;\n");
		// The condition _n_=0 is never true while the step runs, but nobs= is filled when the step
		// compiles. The step therefore reads the row count without reading any rows, and stop ends
		// it after one pass.
		buffer.append("   if _n_=0 then set "+ tempImportData +" nobs=nobs;\n");
		buffer.append("     call symputx(\"previewnobs\",nobs);\n");
		buffer.append("     stop;\n");
		buffer.append("   run;\n");
		buffer.append("   %if &previewnobs > 100 %then %do;\n");
		buffer.append("   data tempimportdata;\n");
		buffer.append("     set tempimportdata(obs=100);\n");
		buffer.append("   run;\n");
		buffer.append("   %end;\n");
		buffer.append(" %end;\n");
		buffer.append("%mend;\n");
		buffer.append("%slimpreview;\n");
		return buffer;
	}
	
	/**
	 * Submits a PROC DATASETS delete in WORK, but only once a preview model exists. It returns
	 * false only when the submission throws.
	 */
	private boolean deleteTempImport()
	{
		try {
			if (trainModel != null)  {
				String buffer = null;
				buffer = "proc datasets library=work;\n";
				buffer = buffer + "delete importfile;\n";
				buffer = buffer + "\n run; quit;";
				ws.submitSASCode(buffer);
			}
			return true;
		}
		catch (Exception re) {
			ExceptionHandler.handle(re);
		}
		return false;
	}
	
	/**
	 * For a local source, the name must be an existing regular file. For a remote source, the
	 * fname argument is not used: the current field text is checked on the server through the
	 * workspace.
	 */
	private boolean fileExists(String fname)
	{
		if (this.fileImportType.equalsIgnoreCase(LOCAL_FILE))
		{
			final File tempFile = new File(fname);
			if (tempFile.isFile()) 
				return tempFile.exists();
			return false;
		}
		this.propertyValue = this.fileNameField.getText();
		if (VisualUtilities.isNullOrEmptyString(propertyValue))
			return false;
	    return ws.doesFileExist(this.propertyValue);
	}
	
	/**
	 * Returns the text after the last '.', for example "sales.q1.csv" gives "csv". With no dot,
	 * lastIndexOf is -1 and the whole name comes back, so "README" gives "README", which isValidFT
	 * then rejects.
	 */
	private String getFileNameExtension(String tempFN){
		if (tempFN == null)
			return null;
		int period=tempFN.lastIndexOf('.');
		String tmpString=tempFN.substring(period+1,tempFN.length());
		return tmpString;
	}
	
	/**
	 * Only a SYSSCP equal to WIN, ignoring case, gives a backslash; any other value gives a
	 * forward slash.
	 */
	private String getSlash()
	{
		String sl;
		if (this.sysscp.equalsIgnoreCase(STR_WIN))
			sl = "\\";
		else
			sl = "/";
		return sl;
	}
	
	/**
	 * Because fileImportType is set to Local before the write, setFileImportProperties stores
	 * FileType and ImportType but not IFileName.
	 */
	private void setLocalFileProperties(String propertyValue)
	{
		this.localFile = new File(propertyValue);	
		this.fileName = this.localFile.getPath();
		this.fileImportType = FileImport.LOCAL_FILE;
		setFileImportProperties(fileName, this.fileImportType);
	}

	/**
	 * When saving, the field text must pass isFileAccessible before the background import starts.
	 * The return value is doneImport as it stands when ProcessRunner.run returns, and is false
	 * right away if validation fails.
	 */
	protected boolean doDataExchange(boolean saveToModel)
	{
		if (saveToModel) {
			propertyValue = fileNameField.getText();
			if (!isFileAccessible(propertyValue)) return false;
			importTheFile();
		}
		return doneImport;
	}
	/*
	 * Runs the import in the background.
	 */
	private void importTheFile() {
		// Exceptions thrown by importSelectedFile are dropped, which leaves doneImport at its
		// previous value.
		final Process process = new Process(){
			public void run() throws Throwable { 
		        try{
		        	doneImport = importSelectedFile();
		        }catch(Exception se){
		        }
			};
		};
		// The trimmed file name fills argument 0 of the localized progress message.
		final Object[] args = { fileNameField.getText().trim() };
		final String imMessage = MessageFormat.format(RB.getString("properties.fimport.importing.txt"), args);
		ProcessRunner.run(process, imMessage, this);		
	}
	
	/**
	 * Uploads a local file, or records a remote name and type, then saves the properties and runs
	 * the node's train code. After that it sets the editor value, writes FileType (local) or
	 * IFileName (remote) into the property table and updates the node. Every exit resets the wait
	 * cursor.
	 */
	private boolean importSelectedFile() {
		this.propertyValue = this.fileNameField.getText(); 
		this.setCursor(new Cursor(java.awt.Cursor.WAIT_CURSOR));
		try {
			if (fileImportType.equalsIgnoreCase(LOCAL_FILE)){
				if (this.localFile == null || !propertyValue.equalsIgnoreCase(this.localFile.getAbsolutePath())) {
					setLocalFileProperties(propertyValue);
				}
				// upload the file
				extension = getFileNameExtension(propertyValue);
				boolean uploaded;
				if (!extension.equalsIgnoreCase(STR_CSV)
							&& !extension.equalsIgnoreCase(STR_TXT)
							&& !extension.equalsIgnoreCase(STR_DLM))
					uploaded = uploadLocalBinaryFile(propertyValue);
				else
					uploaded = uploadLocalFile(propertyValue);
				if (!uploaded) {
					this.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
					return false;
				}
			} else {
				this.fileName = propertyValue;
				this.fileImportType = REMOTE_FILE;
				setFileImportProperties(fileName, fileImportType);
			}
			ws.saveModifiedProperties(null);
			this.runServerCode();
		} catch (Throwable t) {
			ExceptionHandler.handle(t, this);
			this.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
			return false;
		}	
		super.setValue(this.propertyValue);
		if (this.fileImportType.equalsIgnoreCase(LOCAL_FILE)) {
			propertyCell.tableModel.setPropertyValue(
					"FileType", this.extension);
		} else {
			propertyCell.tableModel.setPropertyValue(
					"IFileName", this.fileName);
		}
		try {
			this.ws.updateNode(NodeAction.node);
		} catch (Throwable t) {
			ExceptionHandler.handle(t, this);
			this.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
			return false;
		}
		this.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
		return true;
	}
	
	/**
	 * Checks run in order: a non-blank name, the file exists, an accepted extension, and finally
	 * opening a stream to prove the file is readable. Each of the first three failures, and a
	 * remote open failure, shows its own dialog.
	 */
	public boolean isFileAccessible(String propertyValue)
	{	
		if (propertyValue == null || propertyValue.trim().equals(""))
		{	
			JOptionPane.showMessageDialog(this,
									RB.getString("properties.fimport.nonfilename.txt"),
									RB.getString("properties.fimport.filenametitle.txt"),
									JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (!fileExists(propertyValue))
		{
			JOptionPane.showMessageDialog(this,
									RB.getString("properties.fimport.invalidfilename.txt"),
									RB.getString("properties.fimport.filenametitle.txt"),
									JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (!isValidFT(propertyValue))
		{
			JOptionPane.showMessageDialog(this,
									RB.getString("properties.fimport.invalidfiletype.txt"),
									RB.getString("properties.fimport.filenametitle.txt"),
									JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if (fileImportType.equalsIgnoreCase(REMOTE_FILE))
		{
			BufferedInputStream bis = null;
			try
			{
				// The stream is opened only to test access and is closed in the finally block
				// without reading anything.
				bis = new BufferedInputStream(ws.openInputStream(propertyValue));			
			}
			catch (ApplicationException x)
			{
				logger.debug("ApplicationException=" + x);
				JOptionPane.showMessageDialog(this,
								  x.toString(), "Error:",
								  JOptionPane.ERROR_MESSAGE);
				return false;
			}
			finally
			{
				if (bis != null)
				{
					try
					{
						bis.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		else
		{
			BufferedInputStream bis = null;
			try
			{
				File sourceFile = new File(propertyValue);
				bis = new BufferedInputStream(new FileInputStream(sourceFile));
			}
			catch (IOException x)
			{
				logger.debug("IOException=" + x);
				JOptionPane.showMessageDialog(this,
								  x.toString(), "Error:",
								  JOptionPane.ERROR_MESSAGE);
				return false;
			}
			catch (SecurityException se)
			{
				logger.debug("SecurityException=" + se);
				return false;
			}
			catch (Exception e)
			{
				logger.debug("Exception=" + e);
				return false;
			}
			finally
			{
				if (bis != null)
				{
					try
					{
						bis.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		return true;
	}

	/**
	 * Returns null for an empty field. Otherwise it sets extension and serverFileName, for example
	 * serverDir + "/USERIMPORTFILE.xlsx".
	 */
	private String getServerFileName()
	{
		this.propertyValue = this.fileNameField.getText();
		if (VisualUtilities.isNullOrEmptyString(propertyValue)) {
			return null;
		}
		extension = getFileNameExtension(propertyValue);
		serverFileName = serverDir + slash + "USERIMPORTFILE." + extension;
		return serverFileName;
	}
	
	/**
	 * The parameter shadows the boolean field lfile; here it is the local path. The file is copied
	 * to the server in 8192-byte chunks, and false is returned when no output stream can be opened
	 * or the copy fails. Exceptions thrown while closing the streams go to the caller.
	 */
	public boolean uploadLocalBinaryFile(String lfile) throws Throwable
	{
		// open stream to write
		serverFileName = getServerFileName();
		MiningOutputStream mos = ws.openOutputStream(serverFileName);
		if (mos == null)    {
			return false;
		}
		
		// open local file for reading
        BufferedInputStream bis = null;    
        try
        {
        	File sourceFile = new File(lfile);
        	byte[] buffer = new byte[8192];
	        bis = new BufferedInputStream(new FileInputStream(sourceFile));
	        int bytesRead;
	        while ((bytesRead = bis.read(buffer)) != -1)
	        {
	           mos.write(buffer, 0, bytesRead);
	        }
		}
		catch (IOException x)
		{
			logger.debug("IOException=" + x);
			JOptionPane.showMessageDialog(this,
							  x.toString(), "Error:",
							  JOptionPane.ERROR_MESSAGE);
			return false;
		}
		catch (SecurityException se)
		{
			System.err.println(se);
			return false;
		}
		finally
		{
			if (bis != null)
			{
				bis.close();
			}
			if (mos != null)
			{
				mos.close();
			}

		}
		return true;
	}
	
	/**
	 * The workspace call reads the local path and writes it as a text file at the server path.
	 * Exceptions and Errors each show their own dialog and give false.
	 */
	private boolean uploadLocalFile(String lfile) throws Throwable
	{
		serverFileName = getServerFileName();
		try {
			// write text to server
			ws.writeTextFile(serverFileName, lfile);
		}
		catch (final Exception re) {
			JOptionPane.showMessageDialog(this, RB.getString("properties.fimport.previewerror.txt"), RB.getString("properties.fimport.previewerrortitle.txt"), JOptionPane.ERROR_MESSAGE);
			ExceptionHandler.handle(re);
			return false;
		}
		catch (final Error e) {
			JOptionPane.showMessageDialog(this, RB.getString("properties.fimport.previewmemoryerror.txt"), RB.getString("properties.fimport.previewememoryerrortitle.txt"), JOptionPane.ERROR_MESSAGE);
			ExceptionHandler.handle(e);
			return false;
		}
		return true;
	}
	
	/**
	 * Offers a modal server file browser that starts at C:\ when SYSCP contains WIN, and at ~
	 * otherwise. Its filter map has one entry: the comma list in allFiles is the label and
	 * multiTypes holds the extensions. If the user does not cancel, the first returned entry
	 * becomes the file name.
	 */
	private void showWIP_RFSDialog() throws Exception
	{	
		remoteRadioButton.setSelected(true);
		String initialPath = "";
		if (this.sysscp.indexOf(STR_WIN) >= 0)
			initialPath = "C:\\";
		else
			initialPath = "~";
		String serverName = ws.getProject().getProjectPath().getWorkspaceName();
		this.allFiles = "csv,db,dbf,dlm,dta,jmp,sav,txt,xls,xlsx";
		Map filterTypes = new LinkedHashMap();
		List<String> multiTypes = new ArrayList<String>();
		multiTypes.add(STR_CSV);
		multiTypes.add("db");
		multiTypes.add("dbf");
		multiTypes.add(STR_DLM);
		multiTypes.add("dta");
		multiTypes.add("jmp");
		multiTypes.add("sav");
		multiTypes.add(STR_TXT);
		
		// This test requires SYSSCP to equal WIN, while the initial path above only needs it to
		// contain WIN.
		if (this.sysscp.equalsIgnoreCase(STR_WIN))
		{
			multiTypes.add("wk1");
			multiTypes.add("wk3");
			multiTypes.add("wk4");
			allFiles = "csv,db,dbf,dlm,dta,jmp,sav,txt,wk1,wk3,wk4,xls";
		}
		multiTypes.add("xls");
		multiTypes.add("xlsx");
		filterTypes.put(allFiles, multiTypes);	
		
		final String rfsDialogTitle = RB.getString("SASserver.DialotTitle.txt");
		WorkspaceServiceInterface _workspace=null;
		
		try {
			 // Each browse opens its own file-system adaptor for the project's workspace server,
			 // and the finally block destroys it even when the dialog throws.
			 _workspace = Main.em.getRFSFileSystemAdaptor(serverName);		     
			 final EMWorkspacePanel fileSelectorPanel = new EMWorkspacePanel(initialPath, _workspace, filterTypes, false, false);
		     fileSelectorPanel.setShowDirectoriesOnly(false);
		     final boolean modal = true;
		     final int DIALOG_TYPE_OK = 2;	    
		     final RemoteFileSelectorDialog rfsDialog2 = new RemoteFileSelectorDialog(
		    		 JOptionPane.getFrameForComponent(this), rfsDialogTitle, modal,
		    		 DIALOG_TYPE_OK, fileSelectorPanel);
		     rfsDialog2.setVisible(true);
		    
		     if (!fileSelectorPanel.isCancelled()) {
		    	 List rtnList = fileSelectorPanel.getReturnedInformation(true);
		    	 if (rtnList.size() > 0 ) {
		    		 Object info = rtnList.get(0);
						if (info != null) {
							this.fileName = info.toString();
							fileNameField.setText(info.toString());
						}
				}
		    }
		}
		finally {
			 if(_workspace != null)			        	 
				 try	{ _workspace.destroy();	} catch(Exception ignore){}
		}
		
		// These lines run after a cancel too, so the node properties are rewritten and OK and
		// Preview are enabled either way.
		setFileImportProperties(this.fileName, this.fileImportType);		
		btnOk.setEnabled(true);
		m_btnPreview.setEnabled(true);
		return;
	}
	
	/**
	 * Matches the extension against the list for the server type, ignoring case. Example:
	 * "DATA.XLSX" is accepted, while "plan.wk1" is rejected on a non-Windows server.
	 */
	private boolean isValidFT(String fn)
	{
		String ext = getFileNameExtension(fn);
		String[] tmpftypes;
		if (this.sysscp.equalsIgnoreCase(STR_WIN))
			tmpftypes = IMPORT_FILTER_TYPES;
		else
			tmpftypes = UNIX_IMPORT_FILTER_TYPES;
		for (int j=0; j < tmpftypes.length; j++) {
			String tmpext = tmpftypes[j];
			if (ext.equalsIgnoreCase(tmpext)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The chooser accepts only files with the server's import extensions. It opens in the parent
	 * directory of the saved file name; each getIFileName call here also saves properties and may
	 * switch the source to remote. The local radio is selected either way, but the type, file,
	 * field and node properties change only when the user approves.
	 */
	private void showLocalFileDialog()
	{
		try 
		{
			fd = new ResultsFileChooser();
		}
		catch (Throwable t) 
		{
			ExceptionHandler.handle(RB.getString("messages.filechooser.filedialog.txt"));
			return;
		}
		EMFileFilter filter;
		if (sysscp.equalsIgnoreCase(STR_WIN)) {
			filter = new EMFileFilter(IMPORT_FILTER_TYPES, RB.getString("label.filechooser.import.filter.txt"));
		} else {
			filter = new EMFileFilter(UNIX_IMPORT_FILTER_TYPES, RB.getString("label.filechooser.import.filter.txt"));
		}
		fd.setFileFilter(filter);
		fd.setAcceptAllFileFilterUsed(false);
		fd.setFileSelectionMode(javax.swing.JFileChooser.FILES_ONLY);
		if (getIFileName() != null) {
			File tempFile = new File(getIFileName());
			fd.setCurrentDirectory(tempFile.getParentFile());
		}
		
		localRadioButton.setSelected(true);
	    //show open dialog
	    int rc = fd.showOpenDialog(this);
	    if (rc == javax.swing.JFileChooser.APPROVE_OPTION)
	    {
	    	fileImportType = LOCAL_FILE;
	    	localFile = fd.getSelectedFile();
			fileName = this.localFile.getPath();
			this.fileNameField.setText(fileName);
			setFileImportProperties(fileName, fileImportType);
			btnOk.setEnabled(true);
			m_btnPreview.setEnabled(true);
	    }
	}
	
	/**
	 * Recomputes extension from fname and writes FileType and ImportType into the node's property
	 * map. IFileName is written only when the fileImportType field, not the location argument, is
	 * Remote.
	 */
	private void setFileImportProperties(String fname, String location)
	{	
		
		extension = getFileNameExtension(fname);
		try {
			final Map mainProperties = WorkspaceAction.getWorkspace().getNodeProperties(NodeAction.node);
			final MiningWorkspace w = NodeAction.getWorkspace();
			final String label = NodeAction.node;
			
			mainProperties.put("FileType", extension);
			
			mainProperties.put("ImportType", location);
			if (fileImportType.equalsIgnoreCase(REMOTE_FILE))
				mainProperties.put("IFileName", fname);
			w.setNodeProperties(label, mainProperties);
		}
		catch (final ApplicationException ex) {
			ExceptionHandler.handle(ex);			
		}
		catch (final PlatformException ex) {
			ExceptionHandler.handle(ex);
		}
	}
	
	protected void createFileImportPanel() throws Throwable
	{	
		final String title = RB.getString("properties.fimport.windowtitle.txt");
		this.setTitle(title);
        setResizable(true);
        setSize(800, 500);
        initComponents();
        VisualUtilities.center(this); 
	}

	/**
	 * A radio click clears the file name only when it changes the source, as tracked by lfile.
	 * Browse picks its dialog from whichever radio is selected. A cancel from the remote browser
	 * is reported through ExceptionHandler, and other exceptions are printed.
	 */
	public void actionPerformed(ActionEvent evt)
	{
		String actionCommand = evt.getActionCommand();
        if (actionCommand.equalsIgnoreCase(LOCAL_FILE)){
        	this.fileImportType = FileImport.LOCAL_FILE;
        	if (!lfile){
        		this.fileName = "";
				fileNameField.setText(fileName);
        	}
			lfile = true;
        }
        else if (actionCommand.equalsIgnoreCase(REMOTE_FILE)){
        	this.fileImportType = FileImport.REMOTE_FILE;
        	if (lfile){
        		this.fileName = "";
				fileNameField.setText(fileName);
        	}
			lfile = false;
        }
        else if (actionCommand.equalsIgnoreCase(BROWSE_FILE))
        {		
       		if (localRadioButton.isSelected())
        		this.fileImportType = FileImport.LOCAL_FILE;
        	else
        		this.fileImportType = FileImport.REMOTE_FILE;        	
        	if (this.fileImportType.equalsIgnoreCase(LOCAL_FILE)){
        		localRadioButton.setSelected(true);
        		showLocalFileDialog();
        	}
        	else if (this.fileImportType.equalsIgnoreCase(REMOTE_FILE)){
        		try
        		{	
        			remoteRadioButton.setSelected(true);
        			showWIP_RFSDialog();
        		}
        		catch(EMrfsCancelException e) {
        			ExceptionHandler.handle( e.getMessage()); 
        			return;
        		}
        		catch(Exception e) {
        			e.printStackTrace();
        		}
        	}	           
        }
    }
	
	/**
	 * Loads "<name>.gif" from the image loader at size 32.
	 */
	private ImageIcon getImageIcon(String imageFileName) {
		 Image image = ImageLoader.getIcon(imageFileName + ".gif", 32);
	     return new ImageIcon(image);
	 }
	
	/**
	 * Lays out the help text, the two radio rows and the name field with its Browse button in a
	 * vertical panel. The file-types button and the inherited buttonPanel go in the south panel.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents

        mainPanel        = new javax.swing.JPanel();
        textPanel        = new javax.swing.JPanel();
        helpTextArea     = new javax.swing.JTextArea();
        radioButtonPanel = new javax.swing.JPanel();
        topRadioPanel    = new javax.swing.JPanel();
        bottomRadioPanel = new javax.swing.JPanel();
        localLabel       = new javax.swing.JLabel();
        remoteLabel      = new javax.swing.JLabel();
        localRadioButton = new javax.swing.JRadioButton();
        remoteRadioButton= new javax.swing.JRadioButton();
        fileNamePanel    = new javax.swing.JPanel();
        fileNameField    = new javax.swing.JTextField();
        getFileButton    = new javax.swing.JButton();

        lowerPanel       = new javax.swing.JPanel();
        leftButtonPanel  = new javax.swing.JPanel();
        viewButton       = new javax.swing.JButton();

        mainPanel.setLayout(new javax.swing.BoxLayout(mainPanel, javax.swing.BoxLayout.Y_AXIS));
        mainPanel.setBorder(new javax.swing.border.EtchedBorder());
        mainPanel.setPreferredSize(new java.awt.Dimension(600, 200));

        textPanel.setLayout(new java.awt.GridLayout(1, 1));
        helpTextArea.setEditable(false);
        helpTextArea.setLineWrap(true);
        helpTextArea.setText(RB.getString("properties.fimport.fihelp.txt"));
        helpTextArea.setWrapStyleWord(true);
        // A throwaway label supplies the font and background, so the read-only help area looks
        // like ordinary label text.
        javax.swing.JLabel dummyLabel = new javax.swing.JLabel();
        helpTextArea.setFont(dummyLabel.getFont());
        helpTextArea.setBackground(dummyLabel.getBackground());
        helpTextArea.setBorder(javax.swing.BorderFactory.createEmptyBorder(5,5,5,5));
        textPanel.add(helpTextArea);
        mainPanel.add(textPanel);

        radioButtonPanel.setLayout(new javax.swing.BoxLayout(radioButtonPanel, javax.swing.BoxLayout.PAGE_AXIS));


        topRadioPanel.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));
        localRadioButton.setText("");
        localRadioButton.setMnemonic(76);
        localRadioButton.addActionListener(this);
        localRadioButton.setActionCommand(LOCAL_FILE);
        localRadioButton.setSelected(true);
        topRadioPanel.add(localRadioButton);
        
        localLabel.setIcon(getImageIcon("Computer"));
        localLabel.setText(RB.getString("properties.fimport.localcomp.txt"));
        topRadioPanel.add(localLabel);
        radioButtonPanel.add(topRadioPanel);

        

        bottomRadioPanel.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));
        remoteRadioButton.setText("");
        remoteRadioButton.setMnemonic(82);
        remoteRadioButton.setActionCommand(REMOTE_FILE);
        remoteRadioButton.addActionListener(this);
        bottomRadioPanel.add(remoteRadioButton);
        
        remoteLabel.setIcon(getImageIcon("SASPyramid9"));
        remoteLabel.setText(RB.getString("properties.fimport.remotecomp.txt"));
        bottomRadioPanel.add(remoteLabel);
        radioButtonPanel.add(bottomRadioPanel);

        mainPanel.add(radioButtonPanel);

        fileNamePanel.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));
        fileNameField.setHorizontalAlignment(JTextField.LEFT);
        fileNameField.setPreferredSize(new java.awt.Dimension(477, 22));
        fileNamePanel.add(fileNameField);

        getFileButton.setText(RB.getString("properties.fimport.browse.txt"));
        getFileButton.setActionCommand(BROWSE_FILE);
        getFileButton.addActionListener(this);
        
        getFileButton.setPreferredSize(new java.awt.Dimension(105, 22));
        fileNamePanel.add(getFileButton);
        
        mainPanel.add(fileNamePanel);
        
        final Container contentPane = getContentPane();
        contentPane.add(mainPanel, BorderLayout.CENTER);
        
        lowerPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER));
        lowerPanel.setBorder(new javax.swing.border.EtchedBorder());
        lowerPanel.setOpaque(false);
        lowerPanel.setPreferredSize(new java.awt.Dimension(400, 55));
        leftButtonPanel.setPreferredSize(new java.awt.Dimension(260, 45));
        viewButton.setText(RB.getString("properties.fimport.ftypes.txt"));
        viewButton.setPreferredSize(new java.awt.Dimension(220, 25));
        leftButtonPanel.add(viewButton);
        leftButtonPanel.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));
        leftButtonPanel.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
        lowerPanel.add(leftButtonPanel);
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 8, 0));
        lowerPanel.add(buttonPanel);

        contentPane.add(lowerPanel, BorderLayout.SOUTH);
        
        pack();
        // The radios are grouped after pack so only one of them can be selected at a time.
        bG1 = new ButtonGroup();
        bG1.add(localRadioButton);
        bG1.add(remoteRadioButton);
    }//GEN-END:initComponents
	
	// check for an empty file
	private boolean checkFileEmpty() {
		fileName = this.fileNameField.getText();
		 //Read from the stream
		java.io.FileInputStream fis = null;
		_isFileEmpty = false;
		try {
			fis = new java.io.FileInputStream(new java.io.File(fileName));

			int b = fis.read();
			if (b==-1)
				_isFileEmpty = true;
		} catch (Exception e) {
			// ignore
		} finally {
			if (fis != null)
				try { fis.close(); } catch (java.io.IOException ignore) {}
		}
		return _isFileEmpty;
	}
	
		
	/**
	 * Loads the eminer macros from a sashelp catalog entry before anything else, then includes the
	 * import train source and runs %train. The order matters because %train depends on the macros
	 * loaded first. Example: workspace EMWS1 and node FIMPORT give "%em_loadmacros(emlib=EMWS1,
	 * nodeid=FIMPORT, vars=N);".
	 */
	public void runServerCode() throws Throwable
	{
		String buffer = null;
		
		// Load eminer macros file first.
		buffer = "filename _temp catalog \"sashelp.emutil.em_loadmacros.source\";";
		buffer = buffer + "\n %inc _temp;";
		buffer = buffer + "\n filename _temp;";
		buffer = buffer + "\n %em_loadmacros(emlib=" + ws.getId() + "," + " nodeid=" + NodeAction.node + ", vars=N);";
	
		// Now Load the train method from SPK templates files
		buffer = buffer + "\n filename _temp catalog 'sashelp.emsamp.fimport_train.source';";
		buffer = buffer + "\n %inc _temp;";
		buffer = buffer + "\n filename _temp;";
		buffer = buffer + "\n %train;";
		
		VisualUtilities.submitSASCode(ws,buffer);
	}

	private void showNoDataMessage() {
		// The message is parented to the main window, not to this dialog.
		JOptionPane.showMessageDialog(Main.window, RB.getString("message.fileimport.nodata.txt"));
	}
	
	/**
	 * Unregisters this object from the Browse button and both radios before the superclass
	 * disposes the window.
	 */
	public void dispose(){
		this.getFileButton.removeActionListener(this);
		this.localRadioButton.removeActionListener(this);
		this.remoteRadioButton.removeActionListener(this);
		super.dispose();
	}

}
