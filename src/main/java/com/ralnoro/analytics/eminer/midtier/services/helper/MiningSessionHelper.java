/*
 * Builds the session start-up submission: it includes the em_loadmacros catalog entry and clears
 * its fileref, sets two macro variables to the encoded project path and name, then runs the
 * em_init SCL entry with proc display.
 */
package com.ralnoro.analytics.eminer.midtier.services.helper;

import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;

public class MiningSessionHelper {

	public static void prepareSubmitInitEM(SubmitLinesType submitLines, String projectPath, String projectName) {

		addInitEMLoadMacro(submitLines);

		addInitEMAction(submitLines, projectPath, projectName);
	}

	private static void addInitEMLoadMacro(SubmitLinesType submitLines) {

		// em_loadmacros
		submitLines.getSourceLine().add("filename _emenv catalog 'sashelp.emwip.em_loadmacros.source'; ");
		submitLines.getSourceLine().add("%inc _emenv; ");
		submitLines.getSourceLine().add("filename _emenv; ");

	}

	private static void addInitEMAction(SubmitLinesType submitLines, String projectPath, String projectName) {

		// The %let lines come before the proc display step, so both variables are defined when
		// em_init runs.
		submitLines.getSourceLine().add("%let WIP_PROJPATH=" + MiningDiagramHelper.macroEncodedString(projectPath, true) + ";");
		submitLines.getSourceLine().add("%let WIP_PROJNAME=" + MiningDiagramHelper.macroEncodedString(projectName, true) + ";");
		submitLines.getSourceLine().add("proc display c=sashelp.emwip.em_init.scl; run;");
	}

}
