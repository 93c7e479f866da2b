/*
 * Declares a service for submitting SAS code with an optional log model, macro variable names and
 * values and a wait-for-completion flag. It also covers SQL queries and updates, setting and
 * reading macro variables, and table, file and folder checks. File operations include opening,
 * reading, writing and copying. Code submissions return SASServiceStatus, which pairs an int
 * status with a macro variable map. Most methods throw ApplicationException, while the boolean
 * existence checks and assignProjectLibnames declare no checked exceptions.
 */
package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.impl.SASLogModel;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTable;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.VariableEditorInfo;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;

import java.io.Reader;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public interface SASService {
	
	/**
	 * The overloads differ only in which optional inputs they take: a SASLogModel, macro variable
	 * names, a name-to-value macro map and a wait-for-completion flag.
	 */
	SASServiceStatus submitSASCode(String code) throws ApplicationException;
	
	SASServiceStatus submitSASCode(String code, boolean waitForCompletion) throws ApplicationException;
	
	SASServiceStatus submitSASCode(String code, SASLogModel logModel) throws ApplicationException;
	
	SASServiceStatus submitSASCode(String code,	SASLogModel logModel, boolean waitForCompletion) throws ApplicationException;
	
	SASServiceStatus submitSASCode(String code, List<String> macroVariableNames) throws ApplicationException;
	
	SASServiceStatus submitSASCode(String code,	List<String> macroVariableNames, boolean waitForCompletion) throws ApplicationException;
		
	SASServiceStatus submitSASCode(
			String code, List<String> macroVariableNames,
			Map<String, String> macroVariables) throws ApplicationException;
	
	SASServiceStatus submitSASCode(
			String code, List<String> macroVariableNames,
			Map<String, String> macroVariables, boolean waitForCompletion) throws ApplicationException;
	
	LinesResponseType getSASLog() throws ApplicationException;

	LinesResponseType getSASOutput() throws ApplicationException;

    /**
     * Returns a JDBC ResultSet, so callers handle SQLException both from this call and while
     * reading rows; the int form adds a maxRows limit.
     */
    ResultSet submitSQLQuery(String sql) throws ApplicationException, SQLException;

    ResultSet submitSQLQuery(String sql, int maxRows) throws ApplicationException, SQLException;

    /**
     * The single statement gives one int result, and the String array batch gives an int array.
     */
    int submitSQLUpdate(String sql) throws ApplicationException;
    
    int[] submitBatchSQLUpdate(String[] sql) throws ApplicationException;

	/**
	 * Column metadata comes in two shapes: a JDBC ResultSet here, or a DataTable from
	 * getColumnsMetadata.
	 */
	ResultSet getTableColumnMetadata(String library, String table) throws ApplicationException, SQLException;

	/**
	 * Macro variables can be set or read one at a time, or in bulk through a map or a list of
	 * names.
	 */
	void symput(String name, String value) throws ApplicationException;

	void symput(Map<String, String> nvPairs) throws ApplicationException;

	String symget(String name) throws ApplicationException;

	Map<String, String> symget(List<String> names) throws ApplicationException;

	/**
	 * These checks return boolean and declare no checked exceptions, so callers get no
	 * ApplicationException from them.
	 */
	boolean doesTableExist(String tableName);
	
	boolean isTableProtected(String tableURI);

    boolean doesFileExist(String path);

    boolean doesFolderExist(String path);
	
	/**
	 * Each stream opened here has a matching closeStream overload, and the encoding forms name the
	 * character encoding explicitly.
	 */
	MiningInputStream openInputStream(String filePath) throws ApplicationException;
	
	MiningInputStream openInputStream(String filePath, String encoding) throws ApplicationException;
	
	MiningOutputStream openOutputStream(String filePath) throws ApplicationException;
	
	MiningOutputStream openOutputStream(String filePath, String encoding) throws ApplicationException;
	
	void closeStream(MiningInputStream miningInputStream) throws ApplicationException;
	
	void closeStream(MiningOutputStream miningOutputStream) throws ApplicationException;
	
	/**
	 * The four-argument form adds a buffer size and a newline string, and the shorter forms drop
	 * those and then the encoding.
	 */
	Reader getReader(String filePath, String encoding, int buffer, String newline) throws ApplicationException;
	
	Reader getReader(String filePath, String encoding) throws ApplicationException;
	
	Reader getReader(String filePath) throws ApplicationException;
	
	void copyTextFile(String fromPath, String toPath) throws ApplicationException, PlatformException;
	
	StringBuffer readTextFile(String filePath) throws ApplicationException;
	
	/**
	 * Write String to the given filePath.
	 */
	boolean writeTextFile(String filePath, String string) throws ApplicationException;
	
	/**
	 * These forms take the text as a list of strings, and the four-argument form adds an encoding
	 * and an end-of-line string.
	 */
	boolean writeTextFile(String filePath, List<String> array) throws ApplicationException;
	
	boolean writeTextFile(String filePath, List<String> array, String encoding, String endOfLine) throws ApplicationException;
	
	void copyBinaryFile(String fromPath, String toPath) throws ApplicationException;
	
	/**
	 * Filter on file names and list them all, or just the filtered ones.
	 */
	StringList listFiles(String folderPath, String filter) throws ApplicationException;

	DataTable getColumnsMetadata(String library, String table) throws ApplicationException;
	
		/**
		 * Open variable editor for an input table.
		 * @param id The ID of the input table.
		 * @return Information about this variable editor.
		 * @throws ApplicationException
		 */
		VariableEditorInfo openVariableEditor(String id) throws ApplicationException;

		/**
		 * Close a variable editor for an input table.
		 * @param id The ID of the input table the variable editor is opened for.
		 * @param editorInstance The variable editor instance ID.
		 * @param userWorkDir The user working directory.
		 * @throws ApplicationException
		 */
		void closeVariableEditor(String id, String editorInstance, String userWorkDir) throws ApplicationException;

		/**
		 * Assigns the libnames for the given project paths.
		 * @param projPaths Mining project path.
		 */
		void assignProjectLibnames(MiningProjectPath projPaths);

		/**
		 * getSASServiceStatus returns the same status type that code submission produces.
		 */
		void commitChange(DataTable table) throws ApplicationException;

		SASServiceStatus getSASServiceStatus() throws ApplicationException;
		
		void stopRun() throws ApplicationException;
	
	String getCanonicalPath(String path) throws ApplicationException;
}
