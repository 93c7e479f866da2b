/*
 * Runs a mining diagram in SCALEDOWN mode on a server workspace. The constructor opens a socket
 * listener whose number goes into the submitted code. runDiagram opens the workspace, submits the
 * helper-built code, polls the diagram status once a second while it reads RUN, then copies the
 * server log into this logger. dispose closes the listener and the workspace.
 */
package com.ralnoro.analytics.eminer.midtier.services.impl;

import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.RunOptions;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDiagramPath;
import com.ralnoro.analytics.eminer.midtier.services.events.EMSocketListener;
import com.ralnoro.analytics.eminer.midtier.services.helper.MiningDiagramHelper;
import com.ralnoro.svcs.saslog.client.types.LinesType;
import com.ralnoro.svcs.workspace.client.types.FlushLinesInputType;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;
import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;

import java.math.BigInteger;

import org.apache.log4j.Logger;

public class ScaledownDiagramRunnerThread extends AbstractDiagramRunner {

	public static final Logger logger = Logger.getLogger(ScaledownDiagramRunnerThread.class);

	private MiningSASWorkspace sas = null;

	private int socket = 0;

	private EMSocketListener listener = null;

	public ScaledownDiagramRunnerThread(MiningDiagram diagram, String nodeId, RunOptions runOptions, String runKey) {
		super(diagram, nodeId, runOptions, runKey);

		listener = new EMSocketListener(this.diagram);
		// The socket number is passed to MiningDiagramHelper.run along with the node, task count
		// and package name.
		socket = listener.getSocket();
	}

	@Override
	public void runDiagram() throws Exception {

		MiningDiagramPath diagramPath = diagram.getDiagramPath();

		sas = new MiningSASWorkspace(diagramPath.isServerSASLogging());
		sas.setLogLineSize(diagramPath.getLogLineSize());
		sas.init(diagram.getWorkspaceFactoryService(), diagramPath.getWorkspaceName(), diagram.getStreamFactoryService(), true);

		SubmitLinesType submitLines = new SubmitLinesType();
		submitLines.getSourceLine()
				.add("options mprint; filename _x catalog 'sashelp.emwip.em_diagram.source'; %inc _x; filename _x;");
		
		// The helper receives the list that already holds the include line, and its returned list
		// is what gets submitted.
		submitLines = MiningDiagramHelper.run(diagramPath, nodeId, socket, "SCALEDOWN", numTasks, javaPackageName, submitLines);

		sas.submitSASCode(submitLines);

		String status = diagram.getDiagramStatus().getStatus().toUpperCase();
		// Status is upper-cased, so any case of "run" keeps the loop going; setting cancel ends
		// the wait at the next check without the diagram finishing.
		while ((status.equals("RUN")) && (cancel == false)) {

			Thread.sleep(1000);
			status = diagram.getDiagramStatus().getStatus().toUpperCase();
		}

		// Place the diagram's SAS log in the log file
		if (logger.isInfoEnabled()) {
			FlushLinesInputType inputType = new FlushLinesInputType();
			inputType.setNumLinesRequested(BigInteger.valueOf(5000));
			LinesResponseType linesResponse = null;
			boolean fetch = true;
			logger.info("====================  Diagram Log ======================");
			while (fetch) {
				linesResponse = sas.getLanguageService().flushLogLines(inputType);
				LinesType lines = linesResponse.getLines();
				int size = lines.getLogLine().size();
				for (String line : lines.getLogLine()) {
					logger.info(line);
				}
				/*
				 * See if there are more lines available by looking at the size of the returned
				 * lines. If not, then stop fetching
				 */
				if (size < 5000) {
					fetch = false;
				}
			}
			logger.info("=========================================================");
		}
	}

	@Override
	public void dispose() {
		// Each field is nulled after closing, so a second dispose does nothing; a close failure is
		// printed, not thrown.
		if (this.listener != null) {
			this.listener.close();
			this.listener = null;
		}
		if (this.sas != null) {
			try {
				this.sas.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			this.sas = null;
		}
	}
}
