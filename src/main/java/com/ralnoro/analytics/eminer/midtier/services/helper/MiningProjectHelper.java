/*
 * Builds lines of macro-language source for project, diagram, server-info and variable-editor
 * requests by appending strings to the source-line list of a SubmitLinesType. Most public
 * prepareSubmit methods first append a three-line load block that includes either the em_project
 * or the em_diagram catalog entry. They then append one macro call whose action value comes from
 * the constants below. Private builders choose the extra parameters for each action: overloads of
 * addProjectAction serve project paths and diagram paths, and addDiagramAction serves open and
 * close. An unrecognized action is only logged, and the call is still closed with ");". All
 * methods are static and only append, so lines land in call order on the given submitLines.
 */
package com.ralnoro.analytics.eminer.midtier.services.helper;

import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDiagramPath;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningProjectPath;
import com.ralnoro.svcs.workspace.client.types.LanguageServiceEventsProfileType;
import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;

import org.apache.log4j.Logger;

public class MiningProjectHelper {

	/**
	 * Used only by the private builders, to log actions they have no parameter branch for.
	 */
	private final static Logger logger = Logger.getLogger(MiningProjectHelper.class);

	/**
	 * Action values written after "action=" in em_project calls; addProjectAction and
	 * addEnterpriseMinerAction compare against them with equals.
	 */
	public static final String PROJECT_ACTION_CREATE = "create";

	public static final String PROJECT_ACTION_DELETE = "delete";

	public static final String PROJECT_ACTION_EXIST = "exist";

	public static final String PROJECT_ACTION_SERVERINFO = "getServerInfo";

	/**
	 * The get-properties call passes getProperties.xml as outfile, while the set-properties call
	 * passes projectProperties.xml as requestFile.
	 */
	public static final String PROJECT_ACTION_GET_PROJECT_MACRO_VARS = "GETPROPERTIES";

	public static final String PROJECT_REQUEST_PROJECT_MACRO_VARS_FILENAME = "getProperties.xml";

	public static final String PROJECT_ACTION_SET_PROJECT_MACRO_VARS = "SETPROPERTIES";

	public static final String PROJECT_OUTPUT_PROJECT_MACRO_VARS_FILENAME = "projectProperties.xml";

	public static final String PROJECT_ACTION_TEXTFILE = "getTextFile";

	public static final String PROJECT_ACTION_IMPORTDIAGRAM = "importdiagram";

	public static final String PROJECT_OUTPUT_DIAGRAMINFO_COLUMN_DGMID = "DGMID";

	public static final String PROJECT_OUTPUT_SERVERINFO_FILENAME = "projectServerInfo.xml";

	public static final String PROJECT_OUTPUT_SERVERINFO_COLUMN_NAME = "NAME";

	public static final String PROJECT_OUTPUT_SERVERINFO_COLUMN_KEY = "KEY";

	public static final String PROJECT_OUTPUT_SERVERINFO_COLUMN_VALUE = "VALUE";

	public static final String PROJECT_ACTION_ADD_DIAGRAM = "adddiagram";

	public static final String PROJECT_ACTION_DELETE_DIAGRAM = "deletediagram";

	public static final String PROJECT_ACTION_RENAME_DIAGRAM = "renamediagram";

	public static final String PROJECT_ACTION_GET_ALL = "getDiagrams";

	public static final String PROJECT_ACTION_GET_DIAGRAM_INFO = "getDiagramInfo";

	public static final String PROJECT_ACTION_GET_DATASOURCES = "getDataSources";

	public static final String DIAGRAM_ACTION_OPEN = "open";

	public static final String DIAGRAM_ACTION_CLOSE = "close";

	/**
	 * Both the getDiagrams and getDiagramInfo branches write to this same file name, and
	 * DIAGRAM_OUTPUT_DIAGRAMINFO_FILENAME holds an equal value.
	 */
	public static final String PROJECT_OUTPUT_DIAGRAMINFO_FILENAME = "diagramInfo.xml";

	public static final String DIAGRAM_OUTPUT_DIAGRAMINFO_FILENAME = "diagramInfo.xml";

	public static final String PROJECT_OUTPUT_ADD_DIAGRAM_FILENAME = "addDiagram.xml";
	
	public static final String PROJECT_REQUEST_IMPORT_DIAGRAM_FILENAME = "importDiagram.xml";
	
	public static final String PROJECT_OUTPUT_IMPORT_DIAGRAM_FILENAME = "importDiagramOutput.xml";

	/**
	 * String.format template: "%%" yields a single "%", the first %s takes the encoded datasource
	 * name and the second the outfile, giving for example "%em_variableeditor(action=OPEN,
	 * datasourceid=<encoded name>, type=DATASOURCE,
	 * outfile=ProjectOpenVariableEditorResponse.xml);".
	 */
	public static String PROJECT_ACTION_OPENVARIABLEEDITOR = "%%em_variableeditor(action=OPEN, datasourceid=%s, type=DATASOURCE, outfile=%s);";

	public static String PROJECT_ACTION_OPENVARIABLEEDITOR_OUTFILE = "ProjectOpenVariableEditorResponse.xml";

	/**
	 * Takes three %s values in order: the encoded datasource name, then the encoded column and
	 * transaction metadata table names.
	 */
	public static String PROJECT_ACTION_CLOSEVARIABLEEDITOR = "%%em_variableeditor(action=CLOSE, datasourceid=%s, columnmeta=%s, transactionmeta=%s, type=DATASOURCE);";

	/**
	 * Returns a new profile on each call, with language events on and language log events off.
	 */
	public static final LanguageServiceEventsProfileType getLanguageServiceEventsProfileType() {
		LanguageServiceEventsProfileType eventsProfile = new LanguageServiceEventsProfileType();
		eventsProfile.setListeningForLanguageEvents(true);
		eventsProfile.setListeningForLanguageLogEvents(false);

		return eventsProfile;
	}

	public static void prepareSubmitCreateProject(SubmitLinesType submitLines, MiningProjectPath projectPath) {

		// The load block has to come before the action line so that the called macro is defined
		// when the action runs.
		addProjectLoadMacro(submitLines);

		addProjectAction(submitLines, projectPath, PROJECT_ACTION_CREATE);
	}

	public static void prepareSubmitDeleteProject(SubmitLinesType submitLines, MiningProjectPath projectPath) {

		addProjectLoadMacro(submitLines);

		addProjectAction(submitLines, projectPath, PROJECT_ACTION_DELETE);
	}


	//to display current project properties in the server side
	public static void getProjectProperties(SubmitLinesType submitLines, MiningProjectPath projectPath) {

		addProjectLoadMacro(submitLines);

		addProjectAction(submitLines, projectPath, PROJECT_ACTION_GET_PROJECT_MACRO_VARS);
	}

	//collect changes made in client side to server side
	public static void setProjectProperties(SubmitLinesType submitLines, MiningProjectPath projectPath, Properties properties) {

		addProjectLoadMacro(submitLines);

		addProjectAction(submitLines, projectPath, PROJECT_ACTION_SET_PROJECT_MACRO_VARS);
	}

	public static void prepareSubmitIsExistProject(SubmitLinesType submitLines, MiningProjectPath projectPath) {

		addProjectLoadMacro(submitLines);

		addProjectAction(submitLines, projectPath, PROJECT_ACTION_EXIST);
	}

	/**
	 * The import branch adds requestfile, a dgmName taken from projectPath.getId(), and
	 * outfile=importDiagramOutput.xml.
	 */
	public static void prepareSubmitImportDiagram(SubmitLinesType submitLines, MiningProjectPath projectPath) {

		addProjectLoadMacro(submitLines);

		addProjectAction(submitLines, projectPath, PROJECT_ACTION_IMPORTDIAGRAM);
	}

	public static void prepareSubmitAddDiagram(SubmitLinesType submitLines, MiningDiagramPath miningDiagramPath) {

		addProjectLoadMacro(submitLines);

		addProjectAction(submitLines, miningDiagramPath, PROJECT_ACTION_ADD_DIAGRAM);
	}

	/**
	 * Uses the four-argument overload, so dgmName comes from newDiagramName and not from the
	 * diagram path's own name.
	 */
	public static void prepareSubmitRenameDiagram(SubmitLinesType submitLines, MiningDiagramPath miningDiagramPath, String newDiagramName) {

		addProjectLoadMacro(submitLines);

		addProjectAction(submitLines, miningDiagramPath, newDiagramName, PROJECT_ACTION_RENAME_DIAGRAM);
	}

	public static void prepareSubmitDeleteDiagram(SubmitLinesType submitLines, MiningDiagramPath miningDiagramPath) {

		addProjectLoadMacro(submitLines);

		addProjectAction(submitLines, miningDiagramPath, PROJECT_ACTION_DELETE_DIAGRAM);
	}

	/**
	 * Uses the em_diagram load block and an em_diagram call carrying the diagram id and session
	 * id.
	 */
	public static void prepareSubmitOpenDiagram(SubmitLinesType submitLines, MiningDiagramPath miningDiagramPath) {

		addDiagramLoadMacro(submitLines);

		addDiagramAction(submitLines, miningDiagramPath, DIAGRAM_ACTION_OPEN);
	}

	/**
	 * Every parameter line ends with a comma except the last one, tooltype, so the closing ");"
	 * follows it directly; x=10 and y=20 give "x=10," and "y=20,".
	 */
	public static void prepareSubmitAddNodeToDiagram(SubmitLinesType submitLines, MiningDiagramPath diagramPath, String componentName, int x, int y, String toolPrefix, String toolType) {

		addDiagramLoadMacro(submitLines);

		submitLines.getSourceLine().add("%em_diagram(action=addnode,");

		// Project path and name are encoded with the extra true argument, while the component,
		// tool and session values use the one-argument form and dgmId is written unencoded.
		submitLines.getSourceLine().add("projpath=" + MiningDiagramHelper.macroEncodedString(diagramPath.getProjectPath(), true) + ",");

		submitLines.getSourceLine().add("projname=" + MiningDiagramHelper.macroEncodedString(diagramPath.getProjectName(), true) + ",");

		submitLines.getSourceLine().add("dgmId=" + diagramPath.getId() + ",");

		submitLines.getSourceLine().add("sessionid=" + MiningDiagramHelper.macroEncodedString(String.valueOf(diagramPath.getSessionId())) + ",");

		submitLines.getSourceLine().add("component=" + MiningDiagramHelper.macroEncodedString(componentName) + ",");

		submitLines.getSourceLine().add("x=" + Integer.toString(x) + ",");

		submitLines.getSourceLine().add("y=" + Integer.toString(y) + ",");

		submitLines.getSourceLine().add("toolprefix=" + MiningDiagramHelper.macroEncodedString(toolPrefix) + ",");

		submitLines.getSourceLine().add("tooltype=" + MiningDiagramHelper.macroEncodedString(toolType));

		submitLines.getSourceLine().add(");");
	}

	public static void prepareSubmitCloseDiagram(SubmitLinesType submitLines, MiningDiagramPath miningDiagramPath) {

		addDiagramLoadMacro(submitLines);

		addDiagramAction(submitLines, miningDiagramPath, DIAGRAM_ACTION_CLOSE);
	}

	/**
	 * No project path is sent; addEnterpriseMinerAction writes only the action and the server-info
	 * outfile.
	 */
	public static void prepareSubmitGetServerInfo(SubmitLinesType submitLines) {

		addProjectLoadMacro(submitLines);

		addEnterpriseMinerAction(submitLines, PROJECT_ACTION_SERVERINFO);
	}

	public static void prepareSubmitGetDiagrams(SubmitLinesType submitLines, MiningProjectPath projectPath) {

		addProjectLoadMacro(submitLines);

		addProjectAction(submitLines, projectPath, PROJECT_ACTION_GET_ALL);
	}

	public static void prepareSubmitGetDiagramInfo(SubmitLinesType submitLines, MiningDiagramPath diagramPath) {

		addProjectLoadMacro(submitLines);

		addProjectAction(submitLines, diagramPath, PROJECT_ACTION_GET_DIAGRAM_INFO);
	}

	/**
	 * Joins server path, separator and name, so "/data", "/" and "p1" give "/data/p1".
	 */
	public static String getProjectPathForMetadata(MiningProjectPath projectPath) {
		String path = projectPath.getServerPath() + projectPath.getSeparator() + projectPath.getName();

		return path;
	}

	/**
	 * Appends only the single formatted line; unlike the close variant, no load block is added
	 * here.
	 */
	public static void prepareSubmitOpenVariableEditor(SubmitLinesType submitLines, String datasourceName) {

		submitLines.getSourceLine().add(String.format(PROJECT_ACTION_OPENVARIABLEEDITOR, MiningDiagramHelper.macroEncodedString(datasourceName), PROJECT_ACTION_OPENVARIABLEEDITOR_OUTFILE));

	}

	public static void prepareSubmitCloseVariableEditor(SubmitLinesType submitLines, String datasourceName, String columnMetadataTable, String transactionMetadataTable) {

		addProjectLoadMacro(submitLines);
		submitLines.getSourceLine().add(String.format(PROJECT_ACTION_CLOSEVARIABLEEDITOR, MiningDiagramHelper.macroEncodedString(datasourceName), MiningDiagramHelper.macroEncodedString(columnMetadataTable), MiningDiagramHelper.macroEncodedString(transactionMetadataTable)));
	}

	/**
	 * Assigns the _emproj fileref to the catalog entry, includes it, then clears the fileref; the
	 * include needs the fileref, so the clear has to come last.
	 */
	private static void addProjectLoadMacro(SubmitLinesType submitLines) {
		submitLines.getSourceLine().add("filename _emproj catalog 'sashelp.emwip.em_project.source'; ");
		submitLines.getSourceLine().add("%inc _emproj; ");
		submitLines.getSourceLine().add("filename _emproj; ");
	}

	private static void addDiagramLoadMacro(SubmitLinesType submitLines) {
		submitLines.getSourceLine().add("filename _emdiag catalog 'sashelp.emwip.em_diagram.source'; ");
		submitLines.getSourceLine().add("%inc _emdiag; ");
		submitLines.getSourceLine().add("filename _emdiag; ");
	}

	/**
	 * For getServerInfo this yields "%em_project(action=getServerInfo,",
	 * "outfile=projectServerInfo.xml" and ");"; for any other action only the first and last lines
	 * are written.
	 */
	private static void addEnterpriseMinerAction(SubmitLinesType submitLines, String action) {

		submitLines.getSourceLine().add("%em_project(action=" + action + ",");

		if (MiningProjectHelper.PROJECT_ACTION_SERVERINFO.equals(action))
			submitLines.getSourceLine().add("outfile=" + MiningProjectHelper.PROJECT_OUTPUT_SERVERINFO_FILENAME);

		submitLines.getSourceLine().add(");");
	}

	/**
	 * The projname line has no trailing comma, so each optional parameter below starts with one,
	 * for example ",outfile=diagramInfo.xml" for getDiagrams.
	 */
	private static void addProjectAction(SubmitLinesType submitLines, MiningProjectPath projectPath, String action) {

		submitLines.getSourceLine().add("%em_project(action=" + action + ",");

		submitLines.getSourceLine().add("projpath=" + MiningDiagramHelper.macroEncodedString(projectPath.getServerPath(), true) + ",");

		submitLines.getSourceLine().add("projname=" + MiningDiagramHelper.macroEncodedString(projectPath.getName(), true));

		// This branch writes "output=", while the other branches write "outfile=" or
		// "requestFile=".
		if (MiningProjectHelper.PROJECT_ACTION_SERVERINFO.equals(action))
			submitLines.getSourceLine().add(",output=" + MiningProjectHelper.PROJECT_OUTPUT_SERVERINFO_FILENAME);

		else if (MiningProjectHelper.PROJECT_ACTION_GET_ALL.equals(action))
			submitLines.getSourceLine().add(",outfile=" + MiningProjectHelper.PROJECT_OUTPUT_DIAGRAMINFO_FILENAME);

		else if (MiningProjectHelper.PROJECT_ACTION_IMPORTDIAGRAM.equalsIgnoreCase(action)) {
			// The import test uses equalsIgnoreCase, so "IMPORTDIAGRAM" also matches, while the
			// other branches need exact case.
			submitLines.getSourceLine().add(",requestfile=" + MiningProjectHelper.PROJECT_REQUEST_IMPORT_DIAGRAM_FILENAME);
			submitLines.getSourceLine().add(",dgmName=" + MiningDiagramHelper.macroEncodedString(projectPath.getId(), true));
			submitLines.getSourceLine().add(",outfile=" + MiningProjectHelper.PROJECT_OUTPUT_IMPORT_DIAGRAM_FILENAME);
		}

		else if (MiningProjectHelper.PROJECT_ACTION_SET_PROJECT_MACRO_VARS.equals(action)) {

			submitLines.getSourceLine().add(",requestFile=" + MiningProjectHelper.PROJECT_OUTPUT_PROJECT_MACRO_VARS_FILENAME);
		}

		else if (MiningProjectHelper.PROJECT_ACTION_GET_PROJECT_MACRO_VARS.equals(action)) {
			submitLines.getSourceLine().add(",outfile=" + MiningProjectHelper.PROJECT_REQUEST_PROJECT_MACRO_VARS_FILENAME);
		}

		submitLines.getSourceLine().add(");");
	}

	/**
	 * Here projname and userid end with a comma, so each branch's parameters start without one;
	 * for an unknown action only the log entry is added and the call closes straight after
	 * "userid=...,".
	 */
	private static void addProjectAction(SubmitLinesType submitLines, MiningDiagramPath diagramPath, String action) {

		submitLines.getSourceLine().add("%em_project(action=" + action + ",");

		submitLines.getSourceLine().add("projpath=" + MiningDiagramHelper.macroEncodedString(diagramPath.getProjectPath(), true) + ",");

		submitLines.getSourceLine().add("projname=" + MiningDiagramHelper.macroEncodedString(diagramPath.getProjectName(), true) + ",");

		// need to escape user id tobe macro conformance
		submitLines.getSourceLine().add("userid=%nrbquote(" + diagramPath.getUserId() + "),");

		if (MiningProjectHelper.PROJECT_ACTION_ADD_DIAGRAM.equals(action)) {
			submitLines.getSourceLine().add("dgmName=" + MiningDiagramHelper.macroEncodedString(diagramPath.getName()) + ",");

			submitLines.getSourceLine().add("outfile=" + MiningProjectHelper.PROJECT_OUTPUT_ADD_DIAGRAM_FILENAME);
		} else if (MiningProjectHelper.PROJECT_ACTION_DELETE_DIAGRAM.equals(action))
			submitLines.getSourceLine().add("dgmId=" + diagramPath.getId());
		else if (MiningProjectHelper.PROJECT_ACTION_GET_DIAGRAM_INFO.equals(action)) {
			submitLines.getSourceLine().add("dgmId=" + diagramPath.getId() + ",");

			submitLines.getSourceLine().add("outfile=" + MiningProjectHelper.PROJECT_OUTPUT_DIAGRAMINFO_FILENAME);
		} else if (MiningProjectHelper.PROJECT_ACTION_RENAME_DIAGRAM.equals(action)) {
			submitLines.getSourceLine().add("dgmId=" + diagramPath.getId() + ",");

			submitLines.getSourceLine().add("dgmName=" + MiningDiagramHelper.macroEncodedString(diagramPath.getName()));
		} else
			logger.error("---- ERROR: cannot have the action for Diagram action : " + action);

		submitLines.getSourceLine().add(");");
	}

	/**
	 * Serves only the rename action, using the caller's diagramName; unlike the three-argument
	 * overload it writes no userid line and spells the id parameter "dgmid".
	 */
	private static void addProjectAction(SubmitLinesType submitLines, MiningDiagramPath diagramPath, String diagramName, String action) {

		submitLines.getSourceLine().add("%em_project(action=" + action + ",");

		submitLines.getSourceLine().add("projpath=" + MiningDiagramHelper.macroEncodedString(diagramPath.getProjectPath(), true) + ",");

		submitLines.getSourceLine().add("projname=" + MiningDiagramHelper.macroEncodedString(diagramPath.getProjectName(), true) + ",");

		if (MiningProjectHelper.PROJECT_ACTION_RENAME_DIAGRAM.equals(action)) {
			submitLines.getSourceLine().add("dgmid=" + diagramPath.getId() + ",");

			submitLines.getSourceLine().add("dgmName=" + MiningDiagramHelper.macroEncodedString(diagramName));
		} else
			logger.error("---- ERROR: cannot have the action for Diagram action : " + action);

		submitLines.getSourceLine().add(");");
	}

	/**
	 * The open and close branches write identical dgmId and sessionid lines; only the action value
	 * differs.
	 */
	private static void addDiagramAction(SubmitLinesType submitLines, MiningDiagramPath diagramPath, String action) {

		submitLines.getSourceLine().add("%em_diagram(action=" + action + ",");

		submitLines.getSourceLine().add("projpath=" + MiningDiagramHelper.macroEncodedString(diagramPath.getProjectPath(), true) + ",");

		submitLines.getSourceLine().add("projname=" + MiningDiagramHelper.macroEncodedString(diagramPath.getProjectName(), true) + ",");

		if (MiningProjectHelper.DIAGRAM_ACTION_OPEN.equals(action)) {
			submitLines.getSourceLine().add("dgmId=" + diagramPath.getId() + ",");

			submitLines.getSourceLine().add("sessionid=" + MiningDiagramHelper.macroEncodedString(String.valueOf(diagramPath.getSessionId())));
		}

		else if (MiningProjectHelper.DIAGRAM_ACTION_CLOSE.equals(action)) {
			submitLines.getSourceLine().add("dgmId=" + diagramPath.getId() + ",");

			submitLines.getSourceLine().add("sessionid=" + MiningDiagramHelper.macroEncodedString(String.valueOf(diagramPath.getSessionId())));
		} else
			logger.error("---- ERROR: cannot have the action for Diagram action : " + action);

		submitLines.getSourceLine().add(");");
	}

}
