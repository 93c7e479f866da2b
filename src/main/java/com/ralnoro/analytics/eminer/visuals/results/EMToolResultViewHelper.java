package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.analytics.eminer.CsvFileTransferException;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.SASServiceStatus;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.SimpleFileFilter;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.spkviewer.visuals.ExceptionHandler;
import com.ralnoro.analytics.spkviewer.visuals.results.SPKToolResultViewHelper;
import com.ralnoro.analytics.spkviewer.visuals.results.ToolResultViewFactory;
import com.ralnoro.analytics.spkviewer.visuals.results.ToolResultViewHelperIF;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;

/**
 * This helper class helps to remove the following duplications that are found within the Data View of the various tools
 * (1). The loading of contents (logs, result, etc) where the OS End Of Line needs to be translated to the linebreak
 * character used for the JTextComponent, as well as the ability to limit the lines the user is allowed to load into the
 * UI memory. (2). The "save as..." function for the Data View to save the Data in the Workspace Server as a .csv or
 * .sas7bdat file on the client system. Included is a test for file duplication.
 */
public class EMToolResultViewHelper implements ToolResultViewHelperIF {
	private static Logger logger = Logger.getLogger(EMToolResultViewHelper.class);
	private static String CSV = "csv";
	private static char newLineChar = '\n';

	// Maximum number of lines loaded into a text view, or "ALL" for no limit.
	public static String MAXLINESVAL;

	static {
		// Runs once at class load; the preference must exist, since toString() is called on the
		// lookup before the null check below is reached.
		MAXLINESVAL =
			com.ralnoro.analytics.eminer.visuals.Main.getUserPrefs()
				.get("LogOutputLineNumbers").toString();
		// Only reached if toString() itself returns null; the limit then falls back to 10000
		// lines.
		if (MAXLINESVAL == null) {
			MAXLINESVAL = "10000";
		}
	}

	private static Map<String, ToolResultViewFactory> viewerTypes;

	// Initialize the viewer types map from the ToolResultViews.xml file
	static {
		InputStream stream = null;
		try {
			stream = EMToolResultViewHelper.class.getResourceAsStream("ToolResultViews.xml");
			viewerTypes = SPKToolResultViewHelper.createViewersMap(stream);
		}
		catch (Throwable e) {
			ExceptionHandler.handle(e);
		}
		finally {
			if (stream != null) {
				try {
					stream.close();
				}
				catch (Exception e) {
				}
			}
		}
	}

	public Map<String, ToolResultViewFactory> getViewTypes() {
		return viewerTypes;
	}

	/**
	 * Appends the content to txt with every line ending replaced by '\n'. The reader is closed
	 * only on the branches that actually read it.
	 */
	public void loadText(Reader reader, String filename, StringBuffer txt) throws IOException {
		BufferedReader in = new BufferedReader(reader, 8192);
		// 1)Read the full content.
		if (MAXLINESVAL.equals("ALL")) {
			String line;
			while ((line = in.readLine()) != null) {
				txt.append(line).append(newLineChar);
			}
			in.close();
			if (reader != null) {
				reader.close();
			}
		}
		// 2)Read the content with a restriction on the number of lines.
		else {
			// note that a default is being set if parsing fails. We don't want
			// to crash the workspace
			int lineNumber;
			// A value that is not a number falls back to 10000, so a bad preference cannot stop
			// the view from loading.
			try {
				lineNumber = Integer.parseInt(MAXLINESVAL);
			}
			catch (Exception e) {
				lineNumber = 10000;
			}

			int linesRead = 0;
			// Only these four values are read at all. Any other number, such as "2000", leaves txt
			// untouched and the reader open.
			if (MAXLINESVAL.equals("1000") || MAXLINESVAL.equals("5000") || MAXLINESVAL.equals("10000")
				|| MAXLINESVAL.equals("50000")) {
				String line;
				// The null test comes first, so one line past the limit is consumed and thrown
				// away before the loop ends.
				while (((line = in.readLine()) != null) && (linesRead < lineNumber)) {
					txt.append(line).append('\n');
					linesRead++;
				}

				// This is also true when the content has exactly lineNumber lines, so a file of
				// 10000 lines at a 10000 limit still gets the truncation note.
				if (linesRead >= lineNumber) {
					SPKToolResultViewHelper.appendTruncatedText(txt, filename, false, null);
				}

				in.close();
				if (reader != null) {
					reader.close();
				}
			}
		}
	}

	public JFrame getDisplayParent() {
		return Main.window;
	}

	public boolean canSave() {
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.spkviewer.visuals.results.ToolResultViewHelperIF#saveSgTable(java.lang.String) does several things; (1) invokes the File Chooser
	 * dialog (2) processes handling of trailing character of the file name from the File Chooser Dialog and making the user explicitly choose the file format
	 * (.sas7bdat, .csv) OR Cancels (3) logic for handling the file already exists case (4) a record of the path to the file is kept for future launches of
	 * the Save As dialog. (5) the appropriate written logic is called depending on whether the user chose SAS7BDAT or CSV as the output file format.
	 */
	public void saveSgTable(String dataFilename) {
		// A null table name means there is nothing to save, so no dialog is shown.
		if (dataFilename == null)
			return;

		String workspaceFolder = "";
		try {

			MiningWorkspace ws = com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction.getWorkspace();
			String wsid = ws.getId();

			List<String> macroVariablesToGet = new ArrayList<>();

			macroVariablesToGet.add("_WSPATH");
			macroVariablesToGet.add("_EMDSEP");

			// _EMDSEP is fetched alongside _WSPATH but is not set by this step. It is expected to
			// already hold the server's path separator, so that wspath + dsep yields a folder
			// prefix.
			SASServiceStatus status =
				ws.submitSASCode("data _null_; " + "call symput('_WSPATH', pathname('" + wsid + "'));" + "run;", macroVariablesToGet);

			String wspath = status.getMacroVariableValue("_WSPATH").trim();
			String dsep = status.getMacroVariableValue("_EMDSEP").trim();

			workspaceFolder = wspath + dsep;

		}
		catch (Exception re) {
			// Without the workspace folder neither export path can be built, so the save is
			// abandoned before the chooser opens.
			ExceptionHandler.handle(re);
			return;
		}

		String extension = "";
		File localFile = null;

		SimpleFileFilter csvFilter =
			new SimpleFileFilter(new String[] { CSV }, RB.getString("labels.filters.cvs.txt"));
		SimpleFileFilter sasFilter =
			new SimpleFileFilter(new String[] { "sas7bdat" }, RB.getString("labels.filters.sas7bdat.txt"));

		logger.debug("SgTV (1): Main.lastFileIOPath=" + com.ralnoro.analytics.eminer.visuals.Main.lastFileIOPath);
		ResultsFileChooser fd = new ResultsFileChooser();

		fd.addChoosableFileFilter(csvFilter);
		fd.addChoosableFileFilter(sasFilter);

		// With no "All files" choice, the filter always decides the format; anything but the CSV
		// filter is treated as sas7bdat.
		fd.setAcceptAllFileFilterUsed(false);
		fd.setFileFilter(sasFilter);
		fd.setFileSelectionMode(JFileChooser.FILES_ONLY);

		logger.debug("SgTV (2): Main.lastFileIOPath=" + com.ralnoro.analytics.eminer.visuals.Main.lastFileIOPath);
		if (com.ralnoro.analytics.eminer.visuals.Main.lastFileIOPath != null) {
			fd.setCurrentDirectory(new File(com.ralnoro.analytics.eminer.visuals.Main.lastFileIOPath));
		}

		int rc = fd.showSaveDialog(getDisplayParent());

		if (rc == JFileChooser.APPROVE_OPTION) {
			FileFilter filter = fd.getFileFilter();
			if (filter == csvFilter) {
				extension = CSV;
			}
			else {
				extension = "sas7bdat";
			}

			localFile = fd.getSelectedFile();
			String dotExtension = "." + extension;
			// The check ignores case, so "Out.CSV" is kept as is, while "out" becomes "out.csv".
			if (!localFile.getName().toLowerCase().endsWith(dotExtension)) {
				localFile = new File(localFile.getAbsolutePath() + dotExtension);
			}
			logger.debug("SGTV:  localFile=" + localFile);

			// remember the last save as operation
			com.ralnoro.analytics.eminer.visuals.Main.lastFileIOPath = localFile.getAbsolutePath();

			if (localFile.exists()) {
				if (JOptionPane.showConfirmDialog(
					Main.window,
					MessageFormat.format(RB.getString("messages.diagram.saveOverwrite.fmt.txt"), new Object[] { localFile.getName() }),
					RB.getString("titles.messageDialog.confirm.txt"),
					JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
					return;
				}
			}

			write(workspaceFolder, extension, dataFilename, localFile);

		}
	}

	/**
	 * For CSV, the table is exported on the server to a temporary file in the workspace folder and
	 * then copied across. For sas7bdat, the table's own file in the workspace folder is copied
	 * directly.
	 */
	private void write(String workspaceFolder, String extension, String dataFilename, File localFile) {

		StringBuilder buf = new StringBuilder(50);
		boolean isCSVFile = false;
		String csvFileName = workspaceFolder + "csv_temp_file.csv";
		logger.debug("SGTV:  csvFileName=" + csvFileName + " workspaceFolder=" + workspaceFolder + " extension=" + extension + " dataModel="
			+ " dataModel Filename=" + dataFilename);

		buf.append("proc export data = ");
		buf.append(dataFilename);
		buf.append(" outfile= '");
		buf.append(csvFileName);
		buf.append("' dbms=csv  replace;run;");

		// The export runs only for CSV. If it fails, the error is reported and the copy below is
		// still attempted, on whatever temporary file exists.
		if (extension.equalsIgnoreCase(CSV)) {
			try {
				MiningWorkspace ws = WorkspaceAction.getWorkspace();
				isCSVFile = true;
				ws.submitSASCode(buf.toString());
			}
			catch (Exception e) {
				ExceptionHandler.handle(e);
			}

		}
		else {
			StringBuffer dName = new StringBuffer(dataFilename);
			// Takes the part after the first '.', so "EMWS.Ids_DATA" maps to "ids_data.sas7bdat".
			// A name without a dot is used whole, because indexOf returns -1.
			String tmpString = dName.substring(dName.indexOf(".") + 1, dName.length());
			csvFileName = workspaceFolder + tmpString.toLowerCase() + "." + extension;
			logger.debug("SGTV:csvFileName=" + csvFileName);

		}
		try {
			getFileToLocal(isCSVFile, localFile, csvFileName, extension);
		}
		catch (Exception e) {
			ExceptionHandler.handle(e);
		}
	}

	private void getFileToLocal(boolean isCSVFile, File localFile, String csvFileName, String extension) throws CsvFileTransferException {
		try {

			String localFileName = localFile.toString();
			logger.debug("SGTV:  localFileName=" + localFileName);

			if (isCSVFile) {

				writeCSVfile(csvFileName, localFileName);

			}
			else {

				try {
					MiningWorkspace ws = WorkspaceAction.getWorkspace();
					ws.copyBinaryFile(csvFileName, localFile.getAbsolutePath());
				}
				catch (Exception e) {
					throw new Exception(e);
				}

			}

			// Deletes the temporary CSV by its name on the local file system, after the copy has
			// succeeded.
			if (extension.equals(CSV)) {
				File csvFile = new File(csvFileName);
				csvFile.delete();
			}

		}
		catch (Exception e) {
			throw new CsvFileTransferException(e);
		}
	}

	/**
	 * Rewrites each line as its comma-split fields joined back with ",", so a line keeps its
	 * fields, quoted values included, apart from a blank before a leading '+'.
	 */
	private void writeCSVfile(String inputFile, String outputFile) throws Exception {
		BufferedReader remBufReader = null;
		Writer localFile = null;
		try {

			MiningWorkspace ws = WorkspaceAction.getWorkspace();
			MiningProject proj = com.ralnoro.analytics.eminer.visuals.Main.getActiveProject();

			remBufReader = new BufferedReader(ws.getReader(inputFile, "", -1, proj.getProjectPath().getSASEncoding()));

			localFile = new OutputStreamWriter(new FileOutputStream(outputFile), proj.getProjectPath().getSASEncoding());

			String thisLine;
			while ((thisLine = remBufReader.readLine()) != null) {
				StringBuilder sb = new StringBuilder();
				String[] strAry = thisLine.split(",", -1);

				for (int j = 0; j < strAry.length; j++) {

					String data = "";

					// a leading '+' in the first field is prefixed with a blank
					if (j == 0 && strAry[j] != null && strAry[j].trim().length() > 0 && strAry[j].trim().substring(0, 1).equals("+")) {
						data = " " + strAry[j];
					}
					else {
						data += strAry[j] + "";
					}

					if (j > 0) {
						sb.append(",");
					}
					sb.append(data);
				}
				sb.append(newLineChar);
				localFile.write(sb.toString());
			}

		}
		catch (Exception ex) {
			// Wrapping happens before finally runs; a failing close() there replaces this
			// exception.
			throw new Exception(ex);

		}
		finally {
			if (remBufReader != null) {
				remBufReader.close();

			}
			if (localFile != null) {
				localFile.close();
			}
		}
	}

	/**
	 * Returns -1 for "ALL"; otherwise the parsed limit, or 10000 if parsing fails.
	 */
	public int getMaxLineSize() {
		String maxVal = MAXLINESVAL;
		int lineNumber = 10000;
		try {
			if (maxVal.equals("ALL")) {
				lineNumber = -1;
			}
			else {
				lineNumber = Integer.parseInt(maxVal);
			}
		}
		catch (Exception e) {
			lineNumber = 10000;
		}
		return lineNumber;
	}

	public void appendTruncatedTextMessage(StringBuffer txt, String filename, boolean hasMemoryError, String viewDesc) {
		SPKToolResultViewHelper.appendTruncatedText(txt, filename, hasMemoryError, viewDesc);
	}
}
