/*
 * Builds single lines of macro-call text, one per diagram action, and appends each to a
 * SubmitLinesType that is submitted elsewhere. The actions cover opening and closing, running,
 * adding or deleting nodes, connecting, copy and paste, properties and the variable editor. Every
 * action has two overloads: one starts a fresh batch through getSubmitLines, and the other appends
 * to a caller-supplied SubmitLinesType and returns that same object, so several actions can be
 * chained into one batch. Each line comes from String.format over a constant template, with
 * project path, name, diagram id and often session id read from the MiningDiagramPath. Project
 * path and name always pass through macroEncodedString with wrapping forced on. The class keeps no
 * state between calls.
 */
package com.ralnoro.analytics.eminer.midtier.services.helper;

import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDiagramPath;
import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;

public class MiningDiagramHelper {
	
	/**
	 * In these templates "%%" is a format escape, so String.format emits a single "%" and the line
	 * starts with "%em_diagram(". Each %s slot is filled by position, so the argument order in
	 * every caller must match the order of keys here exactly.
	 */
	private static final String DIAGRAM_ACTION_CLOSESESSION = "%%em_diagram(action=closesession, projpath=%s, projname=%s, dgmId=%s);"; //$NON-NLS-1$

	/**
	 * Twelve slots, filled by the eight-argument run overload, which substitutes empty text for a
	 * missing server start-up code or connect command before formatting.
	 */
	private static final String DIAGRAM_ACTION_RUN_SCALEUP = "%%em_diagram(action=run, projpath=%s, projname=%s, dgmId=%s, nodeid=%s, runkey=%s, mode=%s, url=%s, numtask=%s, serverStartUpCode=%s, sascmd=%s, javapackagename=%s, sessionid=%s);"; //$NON-NLS-1$
	/**
	 * The socket slot is %d, so it must receive an integer; for port 5000 the key reads
	 * "socket=localhost:5000".
	 */
	private static final String DIAGRAM_ACTION_RUN_SCALEDOWN = "%%em_diagram(action=run, projpath=%s, projname=%s, dgmId=%s, nodeid=%s, socket=localhost:%d, mode=%s, numtask=%s, javapackagename=%s, sessionid=%s);"; //$NON-NLS-1$
 
	/**
	 * The outfile slot is filled with the public constant below, so code reading the response can
	 * use the same name the line passes as outfile.
	 */
	private static final String DIAGRAM_ACTION_OPENSESSION = "%%em_diagram(action=opensession, projpath=%s, projname=%s, dgmId=%s, sessionid=%s, outfile=%s);"; //$NON-NLS-1$
	/**
	 * Public so code outside this class can refer to the same file name that openSession puts into
	 * its line.
	 */
	public static final String DIAGRAM_ACTION_OPENSESSION_OUTFILE = "DiagramOpenSessionResponse.xml"; //$NON-NLS-1$

	private static final String DIAGRAM_ACTION_CONNECTNODES = "%%em_diagram(action=connectnode, projpath=%s, projname=%s, dgmId=%s, from=%s, to=%s);"; //$NON-NLS-1$
	private static final String DIAGRAM_ACTION_DISCONNECTNODES = "%%em_diagram(action=disconnect, projpath=%s, projname=%s, dgmId=%s, from=%s, to=%s);"; //$NON-NLS-1$
	/**
	 * "%%nrbquote(%s)" becomes "%nrbquote(" around the user id, which is inserted as given and not
	 * run through macroEncodedString.
	 */
	private static final String DIAGRAM_ACTION_OPEN = "%%em_diagram(action=open, projpath=%s, projname=%s, dgmId=%s, userId=%%nrbquote(%s), sessionid=%s, outfile=%s);"; //$NON-NLS-1$
	public static final String DIAGRAM_ACTION_OPEN_OUTFILE = "DiagramOpenResponse.xml"; //$NON-NLS-1$
	private static final String DIAGRAM_ACTION_CLOSE = "%%em_diagram(action=close, projpath=%s, projname=%s, dgmId=%s, sessionid=%s, outfile=%s);"; //$NON-NLS-1$
	public static final String DIAGRAM_ACTION_CLOSE_OUTFILE = "DiagramCloseResponse.xml"; //$NON-NLS-1$
	
	//
	// AddNode request / response file names.
	//
	private static final String DIAGRAM_ACTION_ADDNODE = "%%em_diagram(action=addnode, projpath=%s, projname=%s, dgmId=%s, sessionid=%s, component=%s, x=%d, y=%d, toolprefix=%s, tooltype=%s, serverclass=%s, requestfile=%s, outfile=%s);"; //$NON-NLS-1$
	/**
	 * Also reused as the requestfile of the add-data-source line, so both add actions share one
	 * request file name.
	 */
	public static final String DIAGRAM_ACTION_ADDNODE_REQUESTFILE = "DiagramAddNodeRequest.xml"; //$NON-NLS-1$
	public static final String DIAGRAM_ACTION_ADDNODE_OUTFILE = "DiagramAddNodeResponse.xml"; //$NON-NLS-1$
	/**
	 * The unlabelled "%s " slot before requestfile receives the optional "key=value, " pairs built
	 * in addDataSourceNode; when none is given it is empty and the line reads "serverclass=X,
	 * requestfile=..." with two spaces.
	 */
	private static final String DIAGRAM_ACTION_ADDDATASOURCENODE = "%%em_diagram(action=adddatasource, projpath=%s, projname=%s, dgmId=%s, sessionid=%s, component=%s, x=%d, y=%d, " +
														"toolprefix=%s, tooltype=%s, datasource=%s, serverclass=%s, %s requestfile=%s, outfile=%s);"; //$NON-NLS-1$
	public static final String DIAGRAM_ACTION_ADDDATASOURCENODE_OUTFILE = "DiagramAddDataSourceNodeResponse.xml"; //$NON-NLS-1$

	//
	// Get and Set Node Properties file names
	//
	private static final String DIAGRAM_ACTION_GETNODEPROPERTIES = "%%em_diagram(action=getproperties, projpath=%s, projname=%s, dgmId=%s, sessionid=%s, nodeid=%s, outfile=%s);"; //$NON-NLS-1$
	public static final String DIAGRAM_ACTION_GETNODEPROPERTIES_OUTFILE = "DiagramGetNodePropertiesResponse.xml"; //$NON-NLS-1$

	private static final String DIAGRAM_ACTION_GETPROPERTIES = "%%em_diagram(action=getproperties, projpath=%s, projname=%s, dgmId=%s, sessionid=%s, outfile=%s);"; //$NON-NLS-1$	
	public static final String DIAGRAM_ACTION_GETPROPERTIES_OUTFILE = "DiagramGetPropertiesResponse.xml"; //$NON-NLS-1$

	/**
	 * Has no sessionid or outfile key; setProperties fills only path, name, id and the fixed
	 * request file name.
	 */
	public static final String DIAGRAM_ACTION_SETPROPERTIES = "%%em_diagram(action=setproperties, projpath=%s, projname=%s, dgmId=%s, requestFile=%s);"; //$NON-NLS-1$
	public static final String DIAGRAM_ACTION_SETPROPERTIES_REQUESTFILE = "DiagramSetPropertiesRequest.xml"; //$NON-NLS-1$

	// GetReportmetadata
	public static final String DIAGRAM_ACTION_GETREPORTMETADATA = "%%em_diagram(action=getreportsmeta, projpath=%s, projname=%s, dgmId=%s, nodeid=%s, outfile=%s);"; //$NON-NLS-1$
	public static final String DIAGRAM_ACTION_GETREPORTMETADATA_OUTFILE = "DiagramGetReportMetadata.xml"; //$NON-NLS-1$

	// Create Mining Result
	public static final String DIAGRAM_ACTION_CREATEMININGRESULT = "%%em_diagram(action=makeminingresult, projpath=%s, projname=%s, dgmId=%s, nodeid=%s, reportName=%s, cscore=%s, jscore=%s, javapackagename=%s, sessionid=%s, outfile=%s);"; //$NON-NLS-1$
	/**
	 * Public like the other outfile names, so other code can refer to the same file name that
	 * createMiningResult writes into its line.
	 */
	public static final String DIAGRAM_ACTION_CREATEMININGRESULT_OUTFILE = "DiagramCreateMiningResult.xml"; //$NON-NLS-1$

	// DoRequest generic request:
	public static final String DIAGRAM_ACTION_DOREQUEST = "%%em_dorequest(action=%s, projpath=%s, projname=%s, dgmId=%s, nodeid=%s, sessionid=%s, requestfile=%s, outfile=%s);"; //$NON-NLS-1$
	/**
	 * Same as the template above but without the requestfile key; doRequest picks between the two
	 * on whether args is null.
	 */
	public static final String DIAGRAM_ACTION_DOREQUEST_NOINFILE = "%%em_dorequest(action=%s, projpath=%s, projname=%s, dgmId=%s, nodeid=%s, sessionid=%s, outfile=%s);"; //$NON-NLS-1$
	/**
	 * Placed in the requestfile slot only when doRequest receives non-null args.
	 */
	public static final String DIAGRAM_ACTION_DOREQUEST_INFILE = "DiagramDoRequestArgs.xml"; //$NON-NLS-1$
	public static final String DIAGRAM_ACTION_DOREQUEST_OUTFILE = "DiagramDoRequestResponse.xml"; //$NON-NLS-1$

	public static final String DIAGRAM_ACTION_OPENVARIABLEEDITOR = "%%em_variableeditor(action=OPEN, projpath=%s, projname=%s, dgmId=%s, nodeid=%s, subset=%s, type=%s, port=%s, outfile=%s);"; //$NON-NLS-1$
	public static final String DIAGRAM_ACTION_OPENVARIABLEEDITOR_OUTFILE = "DiagramOpenVariableEditorResponse.xml"; //$NON-NLS-1$
	/**
	 * Unlike the open template there is no outfile key, so closing the variable editor names no
	 * response file.
	 */
	public static final String DIAGRAM_ACTION_CLOSEVARIABLEEDITOR = "%%em_variableeditor(action=CLOSE, projpath=%s, projname=%s, dgmId=%s, nodeid=%s, subset=%s, port=%s, transactionmeta=%s, columnmeta=%s);"; //$NON-NLS-1$
	public static final String DIAGRAM_ACTION_DELETENODE = "%%em_diagram(action=DELETENODE, projpath=%s, projname=%s, dgmId=%s, nodeid=%s);"; //$NON-NLS-1$
	public static final String DIAGRAM_ACTION_UPDATENODE = "%%em_diagram(action=UPDATE, projpath=%s, projname=%s, dgmId=%s, nodeid=%s, sessionid=%s);"; //$NON-NLS-1$

	// Copy and paste:
	public static final String DIAGRAM_ACTION_COPY = "%%em_diagram(action=COPY, projpath=%s, projname=%s, dgmId=%s, sessionid=%s, requestfile=%s, outfile=%s);"; //$NON-NLS-1$
	public static final String DIAGRAM_ACTION_COPY_REQUESTFILE = "DiagramCopyRequest.xml"; //$NON-NLS-1$
	public static final String DIAGRAM_ACTION_COPY_RESPONSEFILE = "DiagramCopyResponse.xml"; //$NON-NLS-1$
	/**
	 * x and y are %d slots and take the int coordinates passed to paste.
	 */
	public static final String DIAGRAM_ACTION_PASTE = "%%em_diagram(action=PASTE, projpath=%s, projname=%s, dgmId=%s, x=%d, y=%d, sessionid=%s, requestfile=%s, outfile=%s);"; //$NON-NLS-1$
	public static final String DIAGRAM_ACTION_PASTE_REQUESTFILE = "DiagramPasteRequest.xml"; //$NON-NLS-1$
	public static final String DIAGRAM_ACTION_PASTE_RESPONSEFILE = "DiagramPasteResponse.xml"; //$NON-NLS-1$

	// SaveAsXML:
	public static final String DIAGRAM_ACTION_SAVE_AS_XML = "%%em_diagram(action=SAVEASXML, projpath=%s, projname=%s, dgmId=%s, sessionid=%s, outfile=%s);"; //$NON-NLS-1$
	public static final String DIAGRAM_ACTION_SAVE_AS_XML_RESPONSEFILE = "DiagramSaveAsXMLResponse.xml"; //$NON-NLS-1$

	/**
	 * Private like the reset template below; only setOrientation and reset format them.
	 */
	private static final String DIAGRAM_ACTION_SET_ORIENTATION = "%%em_diagram(action=SETORIENTATION, projpath=%s, projname=%s, dgmId=%s, sessionid=%s, orientation=%s);"; //$NON-NLS-1$
	private static final String DIAGRAM_ACTION_RESET = "%%em_diagram(action=reset, projpath=%s, projname=%s, dgmId=%s);"; //$NON-NLS-1$
	
	public static SubmitLinesType closeSession (MiningDiagramPath diagramPath) {
		return closeSession(diagramPath, getSubmitLines());
	}
	/**
	 * Appends to the given batch and returns the same object; unlike close, the closesession line
	 * carries no sessionid or outfile key. A null submitLines fails with a NullPointerException on
	 * getSourceLine.
	 */
	public static SubmitLinesType closeSession (MiningDiagramPath diagramPath, SubmitLinesType submitLines) {
		submitLines.getSourceLine().add (String.format (DIAGRAM_ACTION_CLOSESESSION, 				
				macroEncodedString(diagramPath.getProjectPath(), true),	
				macroEncodedString(diagramPath.getProjectName(), true),
				diagramPath.getId()));
		
		
		return submitLines;
	}
	
	/**
	 * Starts a new batch holding just the reset line.
	 */
	public static SubmitLinesType reset (MiningDiagramPath diagramPath) {
		return reset(diagramPath, getSubmitLines());
	}
	/**
	 * Only the encoded path and name plus the raw diagram id go into the line, with no session id.
	 */
	public static SubmitLinesType reset (MiningDiagramPath diagramPath, SubmitLinesType submitLines) {
		submitLines.getSourceLine().add (String.format (DIAGRAM_ACTION_RESET, 				
				macroEncodedString(diagramPath.getProjectPath(), true),	
				macroEncodedString(diagramPath.getProjectName(), true),
				diagramPath.getId()));
		
		
		return submitLines;
	}
	
	/**
	 * Convenience form of the run-key variant; it differs from the socket variant below in
	 * argument count and in the type of its third argument, String versus int, which is how Java
	 * picks the overload.
	 */
	public static SubmitLinesType run (MiningDiagramPath diagramPath, String nodeid, String runkey, String mode, String url, String numtasks, String javapackagename) {
		return run(diagramPath, nodeid, runkey, mode, url, numtasks, javapackagename, getSubmitLines());
	}
	public static SubmitLinesType run (MiningDiagramPath diagramPath, String nodeid, int socket, String mode, String numtasks, String javapackagename) {
		return run(diagramPath, nodeid, socket, mode, numtasks, javapackagename, getSubmitLines());
	}
	
	/**
	 * Fills the scale-up template; the package name is encoded with wrapping off, so it gains
	 * %nrstr(...) only when it contains a character that macroEncodedString replaces.
	 */
	public static SubmitLinesType run (MiningDiagramPath diagramPath, String nodeid, String runkey, String mode, String url, String numtasks, String javapackagename,
			SubmitLinesType submitLines) {
		// String.format prints a null as the text "null", so a missing start-up code is replaced
		// by empty text and the line then reads "serverStartUpCode=, ".
		String serverStartUpCode = diagramPath.getServerInitCode();
		if (serverStartUpCode == null) {
			serverStartUpCode = "";
		}
		// Same null handling for the connect command read from getMPConnect.
		String sascmd = diagramPath.getMPConnect();
		if (sascmd == null) {
			sascmd = "";
		}
		// Argument order here must follow the key order of the scale-up template one for one.
		submitLines.getSourceLine().add (String.format (DIAGRAM_ACTION_RUN_SCALEUP, 				
				macroEncodedString(diagramPath.getProjectPath(), true),	
				macroEncodedString(diagramPath.getProjectName(), true),
				diagramPath.getId(), nodeid, runkey, mode, url, numtasks, serverStartUpCode, sascmd, macroEncodedString(javapackagename), diagramPath.getSessionId()));
			
		return submitLines;
	}
	
	/**
	 * Fills the scale-down template; here the package name is encoded with wrapping forced on, so
	 * it always appears inside %nrstr(...).
	 */
	public static SubmitLinesType run (MiningDiagramPath diagramPath, String nodeid, int socket, String mode, String numtasks, String javapackagename,
			SubmitLinesType submitLines) {
		// The int socket fills the %d slot directly, with no encoding; node id, mode and task
		// count are inserted as given.
		submitLines.getSourceLine().add (String.format (DIAGRAM_ACTION_RUN_SCALEDOWN, 				
				macroEncodedString(diagramPath.getProjectPath(), true),	
				macroEncodedString(diagramPath.getProjectName(), true),
				diagramPath.getId(), nodeid, socket, mode, numtasks, macroEncodedString(javapackagename, true), diagramPath.getSessionId()));
			
		return submitLines;
	}
	
	/**
	 * Starts a fresh batch for the update line.
	 */
	public static SubmitLinesType updateNode (MiningDiagramPath diagramPath, String nodeid) {
		return updateNode(diagramPath, nodeid, getSubmitLines());
	}
	
	/**
	 * Appends an UPDATE line naming the node and the current session id; nodeid is inserted
	 * without encoding.
	 */
	public static SubmitLinesType updateNode (MiningDiagramPath diagramPath, String nodeid, SubmitLinesType submitLines) {
		submitLines.getSourceLine().add (String.format (DIAGRAM_ACTION_UPDATENODE, 				
				macroEncodedString(diagramPath.getProjectPath(), true),	
				macroEncodedString(diagramPath.getProjectName(), true),
				diagramPath.getId(), nodeid, diagramPath.getSessionId()));
			
		return submitLines;
	}
	
	public static SubmitLinesType openSession (MiningDiagramPath diagramPath) {
		return openSession(diagramPath, getSubmitLines());
	}
	
	/**
	 * The session id from diagramPath and the fixed open-session outfile name complete the line.
	 */
	public static SubmitLinesType openSession (MiningDiagramPath diagramPath, SubmitLinesType submitLines) {
		submitLines.getSourceLine().add (String.format (DIAGRAM_ACTION_OPENSESSION, 				
				macroEncodedString(diagramPath.getProjectPath(), true),	
				macroEncodedString(diagramPath.getProjectName(), true),
				diagramPath.getId(),
				diagramPath.getSessionId(),
				DIAGRAM_ACTION_OPENSESSION_OUTFILE));
			
		return submitLines;

	}
	
	/**
	 * Convenience form; the caller gets back a new batch holding only the open line.
	 */
	public static SubmitLinesType open (MiningDiagramPath diagramPath) {
		return open(diagramPath, getSubmitLines());
	}
	
	/**
	 * Both open and openSession carry the session id and an outfile, but only this line also
	 * passes the user id.
	 */
	public static SubmitLinesType open (MiningDiagramPath diagramPath, SubmitLinesType submitLines) {
		submitLines.getSourceLine().add (String.format (DIAGRAM_ACTION_OPEN, 				
				macroEncodedString(diagramPath.getProjectPath(), true),	
				macroEncodedString(diagramPath.getProjectName(), true),
				diagramPath.getId(),
				diagramPath.getUserId(),
				diagramPath.getSessionId(),
				DIAGRAM_ACTION_OPEN_OUTFILE));

		return submitLines;
	}
	
	public static SubmitLinesType close (MiningDiagramPath diagramPath) {
		return close(diagramPath, getSubmitLines());
	}
	/**
	 * close passes the session id and the close outfile name, whereas closeSession passes neither.
	 */
	public static SubmitLinesType close (MiningDiagramPath diagramPath, SubmitLinesType submitLines) {
		submitLines.getSourceLine().add (String.format (DIAGRAM_ACTION_CLOSE, 				
				macroEncodedString(diagramPath.getProjectPath(), true),	
				macroEncodedString(diagramPath.getProjectName(), true),
				diagramPath.getId(),
				diagramPath.getSessionId(),
				DIAGRAM_ACTION_CLOSE_OUTFILE));
		
		return submitLines;
	}

	public static SubmitLinesType getNodeProperties (MiningDiagramPath diagramPath, String nodeId) {
		return getNodeProperties(diagramPath, nodeId, getSubmitLines());
	}
	
	/**
	 * Uses the same getproperties action as getProperties; the two lines differ only in the extra
	 * nodeid key here and in the outfile name.
	 */
	public static SubmitLinesType getNodeProperties (MiningDiagramPath diagramPath, String nodeId, SubmitLinesType submitLines) {
		submitLines.getSourceLine().add (String.format(DIAGRAM_ACTION_GETNODEPROPERTIES,
				macroEncodedString(diagramPath.getProjectPath(), true),
				macroEncodedString(diagramPath.getProjectName(), true),
				diagramPath.getId(),
				diagramPath.getSessionId(),
				nodeId,
				DIAGRAM_ACTION_GETNODEPROPERTIES_OUTFILE));

		return submitLines;
	}
	
	public static SubmitLinesType getProperties (MiningDiagramPath diagramPath) {
		return getProperties(diagramPath, getSubmitLines());
	}
	
	/**
	 * Diagram-level form with no nodeid key.
	 */
	public static SubmitLinesType getProperties (MiningDiagramPath diagramPath, SubmitLinesType submitLines) {
		submitLines.getSourceLine().add (String.format(DIAGRAM_ACTION_GETPROPERTIES,
				macroEncodedString(diagramPath.getProjectPath(), true),
				macroEncodedString(diagramPath.getProjectName(), true),
				diagramPath.getId(),
				diagramPath.getSessionId(),
				DIAGRAM_ACTION_GETPROPERTIES_OUTFILE));

		return submitLines;
	}
		
	public static SubmitLinesType addNode (MiningDiagramPath diagramPath, String componentName, int x, int y, String toolprefix, String tooltype, String serverclass) {
		return addNode(diagramPath, componentName, x, y, toolprefix, tooltype, serverclass, getSubmitLines());
	}
	
	/**
	 * Component name, tool prefix, tool type and server class are inserted raw, the int
	 * coordinates fill the %d slots, and the request and response file names are the fixed
	 * add-node constants.
	 */
	public static SubmitLinesType addNode (MiningDiagramPath diagramPath, String componentName, int x, int y, String toolprefix, String tooltype, String serverclass, SubmitLinesType submitLines) {
		submitLines.getSourceLine().add (String.format (DIAGRAM_ACTION_ADDNODE, 				
				macroEncodedString(diagramPath.getProjectPath(), true),	
				macroEncodedString(diagramPath.getProjectName(), true),
				diagramPath.getId(),
				diagramPath.getSessionId(),
				componentName, 
				x, 
				y, 
				toolprefix, 
				tooltype,
				serverclass, 
				DIAGRAM_ACTION_ADDNODE_REQUESTFILE,
				DIAGRAM_ACTION_ADDNODE_OUTFILE));

		return submitLines;
	}

	/**
	 * Any of columnmeta, tablemeta, statistic and data may be null to leave that key out of the
	 * line.
	 */
	public static SubmitLinesType addDataSourceNode (MiningDiagramPath diagramPath, String componentName, int x, int y, String toolprefix, String tooltype, 
			String datasource, String serverclass, String columnmeta, String tablemeta, String statistic, String data) {
		return addDataSourceNode(diagramPath, componentName, x, y, toolprefix, tooltype, datasource, serverclass, columnmeta, tablemeta, statistic, data, getSubmitLines());
	}
	
	/**
	 * Builds the optional key list first, then formats the full line with it in the unlabelled
	 * slot.
	 */
	public static SubmitLinesType addDataSourceNode (MiningDiagramPath diagramPath, String componentName, int x, int y, String toolprefix, String tooltype, 
			String datasource, String serverclass, String columnmeta, String tablemeta, String statistic, String data, SubmitLinesType submitLines) {
		
		// Pairs are appended in a fixed order, columnmeta, tablemeta, statistic, data, regardless
		// of which are supplied.
		StringBuffer optionalParms = new StringBuffer (""); //$NON-NLS-1$
		// Each pair ends in ", " so the list can sit directly before "requestfile=" in the
		// template; for example columnmeta "C" and data "D" with the other two null give
		// "columnmeta=C, data=D, ".
		String optionalFormat = "%s=%s, "; //$NON-NLS-1$
		// Only null leaves a key out; an empty string still adds "columnmeta=, ". None of these
		// values are encoded.
		if (columnmeta != null) {
			optionalParms.append(String.format(optionalFormat, "columnmeta", columnmeta)); //$NON-NLS-1$
		}

		if (tablemeta != null) {
			optionalParms.append(String.format(optionalFormat, "tablemeta", tablemeta)); //$NON-NLS-1$
		}
		
		if (statistic != null) {
			optionalParms.append(String.format(optionalFormat, "statistic", statistic)); //$NON-NLS-1$
		}
		if (data != null) {
			optionalParms.append(String.format(optionalFormat, "data", data)); //$NON-NLS-1$
		}
		
		
		// The data source name is encoded with wrapping off; the request file reuses the add-node
		// constant while the outfile is the data-source one.
		submitLines.getSourceLine().add (String.format (DIAGRAM_ACTION_ADDDATASOURCENODE, 				
				macroEncodedString(diagramPath.getProjectPath(), true),	
				macroEncodedString(diagramPath.getProjectName(), true),
				diagramPath.getId(),
				diagramPath.getSessionId(),
				componentName, 
				x, 
				y, 
				toolprefix, 
				tooltype,
				macroEncodedString(datasource),
				serverclass,				
				optionalParms.toString(),
				DIAGRAM_ACTION_ADDNODE_REQUESTFILE,
				DIAGRAM_ACTION_ADDDATASOURCENODE_OUTFILE));

		return submitLines;
	}

	public static SubmitLinesType deleteNode (MiningDiagramPath diagramPath, String nodeid) {
		return deleteNode(diagramPath, nodeid, getSubmitLines());
	}
	/**
	 * The delete line has no session id, only the encoded path and name, diagram id and raw node
	 * id.
	 */
	public static SubmitLinesType deleteNode (MiningDiagramPath diagramPath, String nodeid, SubmitLinesType submitLines) {
		submitLines.getSourceLine().add (String.format (DIAGRAM_ACTION_DELETENODE, 				
				macroEncodedString(diagramPath.getProjectPath(), true),	
				macroEncodedString(diagramPath.getProjectName(), true),
				diagramPath.getId(),
				nodeid));
		
		return submitLines;
	}

	public static SubmitLinesType setProperties (MiningDiagramPath diagramPath) {
		return setProperties(diagramPath, getSubmitLines());
	}
	
	/**
	 * Writes only the fixed request file name into the line, with no session id.
	 */
	public static SubmitLinesType setProperties (MiningDiagramPath diagramPath, SubmitLinesType submitLines) {
		submitLines.getSourceLine().add (String.format(DIAGRAM_ACTION_SETPROPERTIES,
				macroEncodedString(diagramPath.getProjectPath(), true),
				macroEncodedString(diagramPath.getProjectName(), true),
				diagramPath.getId(),
				DIAGRAM_ACTION_SETPROPERTIES_REQUESTFILE));

		return submitLines;
	}
	
	public static SubmitLinesType getReportMetadata (MiningDiagramPath diagramPath, String nodeid) {
		return getReportMetadata(diagramPath, nodeid, getSubmitLines());
	}
	/**
	 * No session id here; the node id and the fixed report-metadata outfile finish the line.
	 */
	public static SubmitLinesType getReportMetadata (MiningDiagramPath diagramPath, String nodeid, SubmitLinesType submitLines) {
		submitLines.getSourceLine().add (String.format(DIAGRAM_ACTION_GETREPORTMETADATA,
				macroEncodedString(diagramPath.getProjectPath(), true),
				macroEncodedString(diagramPath.getProjectName(), true),
				diagramPath.getId(),
				nodeid,
				DIAGRAM_ACTION_GETREPORTMETADATA_OUTFILE));

		return submitLines;
	}
	
	public static SubmitLinesType connectNodes (MiningDiagramPath diagramPath, String fromNodeId, String toNodeId) {
		return connectNodes(diagramPath, fromNodeId, toNodeId, getSubmitLines());
	}
	/**
	 * The from and to node ids are inserted raw, and their order in the call sets which goes into
	 * from= and which into to=.
	 */
	public static SubmitLinesType connectNodes (MiningDiagramPath diagramPath, String fromNodeId, String toNodeId, SubmitLinesType submitLines) {
		
		submitLines.getSourceLine().add (String.format(DIAGRAM_ACTION_CONNECTNODES,
				macroEncodedString(diagramPath.getProjectPath(), true),	
				macroEncodedString(diagramPath.getProjectName(), true),
				diagramPath.getId(),
				fromNodeId,
				toNodeId));
		
		return submitLines;
	}
	
	public static SubmitLinesType disconnectNodes (MiningDiagramPath diagramPath, String fromNodeId, String toNodeId) {
		return disconnectNodes(diagramPath, fromNodeId, toNodeId, getSubmitLines());
	}
	/**
	 * Same slots as connectNodes, only with action=disconnect.
	 */
	public static SubmitLinesType disconnectNodes (MiningDiagramPath diagramPath, String fromNodeId, String toNodeId, SubmitLinesType submitLines) {
		
		submitLines.getSourceLine().add (String.format(DIAGRAM_ACTION_DISCONNECTNODES,
				macroEncodedString(diagramPath.getProjectPath(), true),
				macroEncodedString(diagramPath.getProjectName(), true),
				diagramPath.getId(),
				fromNodeId,
				toNodeId));
		
		return submitLines;
	}

	public static SubmitLinesType createMiningResult (MiningDiagramPath diagramPath, String nodeId, String reportName, String cscore, String jscore, String javaPackageName) {
		return createMiningResult(diagramPath, nodeId, reportName, cscore, jscore, javaPackageName, getSubmitLines());
	}
 
	/**
	 * The report name is always wrapped in %nrstr(...) through forced encoding, while cscore,
	 * jscore and the package name go in raw; the session id precedes the outfile.
	 */
	public static SubmitLinesType createMiningResult (MiningDiagramPath diagramPath, String nodeId, String reportName, String cscore, String jscore, String javaPackageName, SubmitLinesType submitLines) {

		submitLines.getSourceLine().add (String.format(DIAGRAM_ACTION_CREATEMININGRESULT, 				
				macroEncodedString(diagramPath.getProjectPath(), true),	
				macroEncodedString(diagramPath.getProjectName(), true),
				diagramPath.getId(),
				nodeId,
				macroEncodedString(reportName, true),
				cscore, jscore, 
				javaPackageName,
				diagramPath.getSessionId(),
				DIAGRAM_ACTION_CREATEMININGRESULT_OUTFILE));
		
		return submitLines;
	}

	public static SubmitLinesType saveAsXML (MiningDiagramPath diagramPath) {
		return saveAsXML(diagramPath, getSubmitLines());
	}
	/**
	 * Save-as-XML line with the session id and the fixed response file name.
	 */
	public static SubmitLinesType saveAsXML (MiningDiagramPath diagramPath, SubmitLinesType submitLines) {
		
		submitLines.getSourceLine().add (String.format(DIAGRAM_ACTION_SAVE_AS_XML, 				
				macroEncodedString(diagramPath.getProjectPath(), true),	
				macroEncodedString(diagramPath.getProjectName(), true),
				diagramPath.getId(),
				diagramPath.getSessionId(),
				DIAGRAM_ACTION_SAVE_AS_XML_RESPONSEFILE));
		
		return submitLines;
	}
	
	public static SubmitLinesType doRequest (String action, MiningDiagramPath diagramPath, String nodeId, String args) {
		return doRequest(action, diagramPath, nodeId, args, getSubmitLines());
	}
	
	/**
	 * In both branches the action name is inserted raw as the first slot and the same outfile name
	 * is used.
	 */
	public static SubmitLinesType doRequest (String action, MiningDiagramPath diagramPath, String nodeId, String args, SubmitLinesType submitLines) {
		String formatString = null;
		
		// Only the null test on args matters here; the text of args itself is never put into the
		// line. With args non-null the line names the do-request args file as requestfile.
		if (args != null) {
			formatString = String.format (DIAGRAM_ACTION_DOREQUEST,
					action,
					macroEncodedString(diagramPath.getProjectPath(), true),
					macroEncodedString(diagramPath.getProjectName(), true),
					diagramPath.getId(),
					nodeId,
					diagramPath.getSessionId(),
					DIAGRAM_ACTION_DOREQUEST_INFILE,
					DIAGRAM_ACTION_DOREQUEST_OUTFILE
			);
		}
		else {
			// With args null the requestfile key is left out altogether rather than given an empty
			// value.
			formatString = String.format (DIAGRAM_ACTION_DOREQUEST_NOINFILE,
					action,
					macroEncodedString(diagramPath.getProjectPath(), true),
					macroEncodedString(diagramPath.getProjectName(), true),
					diagramPath.getId(),
					nodeId,
					diagramPath.getSessionId(),
					DIAGRAM_ACTION_DOREQUEST_OUTFILE
			);
		}
		
		// Appended once, after the branch has picked a template, so each call adds exactly one
		// line.
		submitLines.getSourceLine().add(formatString);
		
		return submitLines;
	}

	public static SubmitLinesType openVariableEditor (MiningDiagramPath diagramPath, String nodeId, String variableSetSubset, String variableSetType, String port) {
		return openVariableEditor(diagramPath, nodeId, variableSetSubset, variableSetType, port, getSubmitLines());
	}

	/**
	 * The subset, type and port strings go in unencoded; port is text here, not a %d slot.
	 */
	public static SubmitLinesType openVariableEditor (MiningDiagramPath diagramPath, String nodeId, String variableSetSubset, String variableSetType, String port, SubmitLinesType submitLines) {

		submitLines.getSourceLine().add (String.format(DIAGRAM_ACTION_OPENVARIABLEEDITOR,
				macroEncodedString(diagramPath.getProjectPath(), true),
				macroEncodedString(diagramPath.getProjectName(), true),
				diagramPath.getId(),
				nodeId,
				variableSetSubset,
				variableSetType,
				port,
				DIAGRAM_ACTION_OPENVARIABLEEDITOR_OUTFILE));

		return submitLines;
	}
	
	public static SubmitLinesType closeVariableEditor (MiningDiagramPath diagramPath, String nodeId, String variableSetSubset, String port,
														String variableSetTransactionMetadataTable, String variableSetColumnMetadataTable) {
		return closeVariableEditor (diagramPath, nodeId, variableSetSubset, port, variableSetTransactionMetadataTable, variableSetColumnMetadataTable, getSubmitLines());
	}

	/**
	 * Fills the close template; both metadata table names are inserted raw into the
	 * transactionmeta and columnmeta keys.
	 */
	public static SubmitLinesType closeVariableEditor (MiningDiagramPath diagramPath, String nodeId, String variableSetSubset, String port, 
														String variableSetTransactionMetadataTable, String variableSetColumnMetadataTable, SubmitLinesType submitLines) {

		submitLines.getSourceLine().add (String.format(DIAGRAM_ACTION_CLOSEVARIABLEEDITOR,				
				macroEncodedString(diagramPath.getProjectPath(), true),	
				macroEncodedString(diagramPath.getProjectName(), true),
				diagramPath.getId(),
				nodeId, 
				variableSetSubset, 
				port, 
				variableSetTransactionMetadataTable, variableSetColumnMetadataTable));

		return submitLines;

	}

	public static SubmitLinesType copy (MiningDiagramPath diagramPath) {
		return copy(diagramPath, getSubmitLines());
	}
	/**
	 * Copy line naming both the copy request and copy response files.
	 */
	public static SubmitLinesType copy (MiningDiagramPath diagramPath, SubmitLinesType submitLines) {
		submitLines.getSourceLine().add (String.format (DIAGRAM_ACTION_COPY, 				
				macroEncodedString(diagramPath.getProjectPath(), true),	
				macroEncodedString(diagramPath.getProjectName(), true),
				diagramPath.getId(),
				diagramPath.getSessionId(),
				DIAGRAM_ACTION_COPY_REQUESTFILE,
				DIAGRAM_ACTION_COPY_RESPONSEFILE));
		
		return submitLines;
	}
	
	public static SubmitLinesType paste (MiningDiagramPath diagramPath, int x, int y) {
		return paste(diagramPath, x, y, getSubmitLines());
	}
	/**
	 * x and y are the paste location and fill the %d slots.
	 */
	public static SubmitLinesType paste (MiningDiagramPath diagramPath, int x, int y, SubmitLinesType submitLines) {
		submitLines.getSourceLine().add (String.format (DIAGRAM_ACTION_PASTE, 				
				macroEncodedString(diagramPath.getProjectPath(), true),	
				macroEncodedString(diagramPath.getProjectName(), true),
				diagramPath.getId(),
				x, y,
				diagramPath.getSessionId(),
				DIAGRAM_ACTION_PASTE_REQUESTFILE,
				DIAGRAM_ACTION_PASTE_RESPONSEFILE));
			
		return submitLines;
	}

	public static SubmitLinesType setOrientation (MiningDiagramPath diagramPath, String orientation) {
		return setOrientation(diagramPath, orientation, getSubmitLines());
	}
	/**
	 * The orientation string is inserted raw and no outfile is named.
	 */
	public static SubmitLinesType setOrientation (MiningDiagramPath diagramPath, String orientation, SubmitLinesType submitLines) {
		submitLines.getSourceLine().add (String.format (DIAGRAM_ACTION_SET_ORIENTATION, 				
				macroEncodedString(diagramPath.getProjectPath(), true),	
				macroEncodedString(diagramPath.getProjectName(), true),
				diagramPath.getId(),
				diagramPath.getSessionId(),
				orientation));
			
		return submitLines;
	}
	
	/**
	 * Replaces &, %, single and double quotes and both parentheses with entity text, then may wrap
	 * the result in %nrstr(...). A null origString throws a NullPointerException at the first
	 * replaceAll.
	 */
	public static String macroEncodedString(String origString, boolean addNRSTR) {
		

		// origString is kept unchanged so the comparison below can tell whether any replacement
		// happened.
		String encodedString = origString;
		
		
		// & must be replaced first: if this ran later, the & at the start of each inserted entity
		// would become &amp; too, so "%" would end as "&amp;pct;".
		encodedString = encodedString.replaceAll("&","&amp;");
		// replaceAll takes a regular expression, which is why the parentheses below are escaped;
		// escaping "%" is allowed in a regex and matches the plain character.
		encodedString = encodedString.replaceAll("\\%", "&pct;");
		encodedString = encodedString.replaceAll("'", "&apos;"); //$NON-NLS-1$
		encodedString = encodedString.replaceAll("\"", "&quot;"); //$NON-NLS-1$
		encodedString = encodedString.replaceAll("\\(", "&lparen;"); //$NON-NLS-1$
		encodedString = encodedString.replaceAll("\\)", "&rparen;"); //$NON-NLS-1$
  
	
  
		// Add 'NRSTR' when it has macro encoded characters or when it is requested.
		if (!encodedString.equals(origString) || addNRSTR) {
			// Example: "a(b)" with addNRSTR false becomes "a&lparen;b&rparen;", differs from the
			// input, and is returned as "%nrstr(a&lparen;b&rparen;)"; "abc" with false is returned
			// unchanged. Because inner parentheses are encoded, only the wrapper's own parentheses
			// remain raw.
			encodedString = "%nrstr(" + encodedString + ")";
		}
		
		return encodedString;
		
    }

	/**
	 * Wrapping off: the result gains %nrstr(...) only if some character was replaced.
	 */
	public static String macroEncodedString(String origString) {

		return macroEncodedString(origString, false);
		
    }
	
	
	/**
	 * Returns a new empty SubmitLinesType on each call, so the one-shot overloads never share a
	 * batch.
	 */
	private static SubmitLinesType getSubmitLines() {
		SubmitLinesType submitLines = new SubmitLinesType();
		return submitLines;
	}
}
