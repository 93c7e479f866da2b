/*
 * Lays out a tabbed, splittable panel with four tabs, editor, log, output and graphs, that all
 * share one SAS session begun from the project active at construction. The constructor runs init
 * and, if that fails, releases whatever was built and throws. Code submitted from the editor goes
 * to the session together with a shared SASLogModel; the model's change listener then refreshes
 * the log and output lists from its current log and output. dispose ends the session on the same
 * project, closes find dialogs and disposes each child that exists.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.SASServiceStatus;
import com.ralnoro.analytics.eminer.events.SASLogChangeEvent;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.impl.SASLogChangeListener;
import com.ralnoro.analytics.eminer.impl.SASLogModel;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

public class ProgramEditorPanel extends JPanel {

    private IntegratedProgramEditor editor;

    private LogListPanel log;

    private LogListPanel output;

    private ProgramGraphViewer graph;

    private JPanel mainPanel;

    private SplittableTabbedPane m_mainSplitTabbedPane;

    /**
     * Passed to the log and output list panels when they are built.
     */
    private Window m_parent;

    private SASService sasService;

    private SASLogModel logModel;

    /**
     * Kept so that dispose ends the session on the project that began it, even if the active
     * project changes later.
     */
    private MiningProject sasProject;

    public ProgramEditorPanel(final Window parent) {
        super();
        m_parent = parent;
        // A panel that could not be set up is not handed out: what init built, and the session it
        // began, is released and the caller gets the failure.
        if (!init()) {
            dispose();
            // The exception carries no message; the cause was already printed inside init.
            throw new RuntimeException();
        }

    } // ProgramEditorPanel

    /**
     * builds the editor, log, output and graph tabs
     * 
     * @return true if the panel was set up, false otherwise
     */
    public boolean init() {
        try {

            // The SAS session comes from the project that is active at construction time. dispose
            // ends the session of that same project.
            sasProject = Main.getActiveProject();
            sasService = sasProject.beginSASSession();
            logModel = new SASLogModel();

            mainPanel = new JPanel();
            m_mainSplitTabbedPane = new SplittableTabbedPane();

            mainPanel.setLayout(new BorderLayout());
            mainPanel.add(m_mainSplitTabbedPane, BorderLayout.CENTER);

            this.setLayout(new BorderLayout());
            this.add(mainPanel, BorderLayout.CENTER);

            // The editor tab submits through the same session as the rest of the panel and gets
            // this panel as well.
            editor = new IntegratedProgramEditor(sasService, this);
            editor.setName(IntegratedProgramEditorWindow.EDITOR);

            ImageIcon iconEditor = new ImageIcon(com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon(
                    "ProgramEditor.gif", 16));
            // The tab label is padded with spaces, and the same key from the codenode bundle gives
            // the tooltip.
            m_mainSplitTabbedPane.addTab(
                    VisualUtilities.RB
                            .getString("lables.programeditor.tabbedPane.editor")
                            + "          ", iconEditor, editor,
                    com.ralnoro.analytics.eminer.visuals.codenode.RB
                            .getString("lables.programeditor.tabbedPane.editor"));

            // LOG
            log = new LogListPanel(logModel, m_parent, 5, false);
            log.setName(IntegratedProgramEditorWindow.LOG);
            ImageIcon iconLog = new ImageIcon(com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon("Log.gif",
                    16));
            m_mainSplitTabbedPane.addTab(
                    VisualUtilities.RB
                            .getString("lables.programeditor.tabbedPane.log")
                            + "          ", iconLog, log,
                    com.ralnoro.analytics.eminer.visuals.codenode.RB
                            .getString("lables.programeditor.tabbedPane.log"));

            // OUTPUT LOG
            ImageIcon iconOutput = new ImageIcon(com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon(
                    "OutputGray.gif", 16));
            output = new LogListPanel(logModel, m_parent, 6, false);
            output.setName(IntegratedProgramEditorWindow.OUTPUT);
            m_mainSplitTabbedPane.addTab(
                    VisualUtilities.RB
                            .getString("lables.programeditor.tabbedPane.output")
                            + "          ", iconOutput, output,
                    com.ralnoro.analytics.eminer.visuals.codenode.RB
                            .getString("lables.programeditor.tabbedPane.output"));

            // GRAPHS
            ImageIcon icon = new ImageIcon(com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon(
                    "GraphFolder.gif", 16));
            // The graph viewer also works from the shared session.
            graph = new ProgramGraphViewer(sasService);
            graph.setName(IntegratedProgramEditorWindow.GRAPH);
            m_mainSplitTabbedPane
                    .addTab(VisualUtilities.RB
                            .getString("lables.programeditor.tabbedPane.graphs")
                            + "        ", icon,
                            graph,
                            com.ralnoro.analytics.eminer.visuals.codenode.RB
                                    .getString("lables.programeditor.tabbedPane.graphs"));

            // The indices follow the order of the addTab calls above: editor 0, log 1, output 2,
            // graphs 3; moving a tab means changing these numbers too.
            m_mainSplitTabbedPane.setTabMnemonics(0, KeyEvent.VK_E);
            m_mainSplitTabbedPane.setTabMnemonics(1, KeyEvent.VK_L);
            m_mainSplitTabbedPane.setTabMnemonics(2, KeyEvent.VK_O);
            m_mainSplitTabbedPane.setTabMnemonics(3, KeyEvent.VK_G);

            // Any change in the model redraws both the log and the output list, whichever tab is
            // showing.
            logModel.addSASLogChangeListener(new SASLogChangeListener() {
                public void logChangePerformed(SASLogChangeEvent evt) {
                    refresh(logModel.getCurrentLog(), logModel
                            .getCurrentOutput());
                }
            });

        } catch (Exception e) {

            // On failure, init returns false and fields after the failing step stay null; the
            // constructor then releases what was built and throws.
            e.printStackTrace();
            // A failure leaves the fields from the failing step onward unset; dispose checks each
            // one for null.
            return false;
        }

        return true;
    } // init

    public String getSelectedTabName() {
        return m_mainSplitTabbedPane.getSelectedTabName();
    }

    public Component getSelectedTab() {
        return m_mainSplitTabbedPane.getSelectedTab();
    }

    public void dispose() {

        // The session is ended only if init got as far as beginning it.
        if (sasService != null) {
            sasProject.endSASSession();
            sasService = null;
        } // if
        // Find dialogs are closed while the child panels still exist, before they are disposed and
        // cleared.
        close();

        if (logModel != null) {
            logModel.dispose();
            logModel = null;
        } // if
        if (editor != null) {
            editor.dispose();
            editor = null;
        }
        if (log != null) {
            log.dispose();
            log = null;
        }
        if (output != null) {
            output.dispose();
            output = null;
        }
        if (graph != null) {
            graph.dispose();
            graph = null;
        }
    } // dispose

    public void addChangeListener(ChangeListener listener) {
        m_mainSplitTabbedPane.addChangeListener(listener);
    } // addChangeListener

    public CodeEditor getEditor() {
        // Returns the editor wrapped inside the integrated editor, not the tab component itself.
        return editor.getDelegate();
    } // getEditor

    public void loadEditor(MiningProject project) {
        editor.load(project);
    } // loadEditor

    public void storeEditor() {
        editor.store();
    } // storeEditor

    public void unloadEditor() {
        editor.unload();
    } // unloadEditor

    public void performUpdate() {
        // Only the selected log or output tab pulls fresh text from the session; on other tabs
        // nothing is fetched, and an ApplicationException leaves the model as it was.
        if (this.getSelectedTabName().equals(IntegratedProgramEditorWindow.LOG)) {
            try {
                log.requestFocus();
                logModel.append(sasService.getSASLog());
            } catch (ApplicationException e) {
            }
        } else if (this.getSelectedTabName().equals(
                IntegratedProgramEditorWindow.OUTPUT)) {
            try {
                output.requestFocus();
                logModel.appendOutput(sasService.getSASOutput());
            } catch (ApplicationException e) {
            }

        }// else if
    } // performUpdate

    private void refresh(LinesResponseType logLines, LinesResponseType outputLines) {
        // Called from the model's change listener with the model's current log and output lines.
        log.refresh(logLines);
        output.refresh(outputLines);
    } // refresh

    /**
     * opens the "File->Open" dialog
     */
    public void openFileDialog() {
        editor.open();
    } // openFileDialog

    /**
     * submit code to the SAS server
     */
    public void submitCode() throws Exception {

        // A blank selection counts as none: selecting only spaces submits the whole editor text.
        String s = editor.getSelectedText();
        if ((s == null) || (s.trim().equals(""))) {
            s = editor.getText();
        } // if

        sasService.getSASLog();
        // The log model passed here receives the run's log and output, which fires the change
        // listener set up in init.
        SASServiceStatus status = sasService.submitSASCode(s, logModel);
        Map<String, String> retVars = status.getMacroVariables();
        String syserr = retVars.get("SYSCC");
        
        try {
            // SYSCC is parsed as a number: "4" passes and "8" throws the submit error; a missing
            // value makes parseInt throw NumberFormatException, which is rethrown too.
            int errCode = Integer.parseInt(syserr);
            if (errCode > 4)
                throw new Exception(com.ralnoro.analytics.eminer.visuals.codenode.RB
                        .getString("messages.submit.error.txt"));
        } catch (Exception t) {
            throw t;
        }

    } // submitCode

    /**
     * submit code to the SAS server
     */
    public void submitCode(String sasCode) throws Exception {
        // Submits the given code as it is, with no selection lookup and no SYSCC check.
        sasService.submitSASCode(sasCode, logModel);

    } // submitCode

	public void stopCodeRun() {
		// The cleanup code is submitted after the stop request whether or not that request failed,
		// and any failure of the cleanup submission is dropped.
		String cleanupSASCode = "/*; *\"; *'; */; quit; %let syscc=0;";
		try {
			try {
				sasService.stopRun();
			} catch (Exception e) {
				ExceptionHandler.handle(e);
			}
		} finally {
			try {
				VisualUtilities.submitSASCode(sasService, cleanupSASCode);
			}
			catch (Throwable e) {}
		} 
		
	} // stopCodeRun


    /**
     * close all open dialogs associated with this panel
     */
    public void close() {
        // The null checks let dispose call this even when init stopped partway.
        if (editor != null) {
            editor.closeFindDialog();
        }
        if (log != null) {
            log.closeFindDialog();
        }
        if (output != null) {
            output.closeFindDialog();
        }	
    } // close

	public Component getPrintPreviewComponent() {
		String componentName;

        Component comp = this.getSelectedTab();
        componentName = this.getSelectedTab().getName();
        // Tab names are compared without case; the editor tab yields its editor pane, the log and
        // output tabs yield their m_output pane, and any other tab, such as the graphs, yields
        // null.
        if (componentName
                .equalsIgnoreCase(IntegratedProgramEditorWindow.EDITOR)) {
            comp = ((IntegratedProgramEditor) comp).getDelegate()
            .getEditorPane();
        } else if (componentName
                        .equalsIgnoreCase(IntegratedProgramEditorWindow.LOG)
                || componentName
                        .equalsIgnoreCase(IntegratedProgramEditorWindow.OUTPUT)) {
            comp = ((LogListPanel) comp).m_output.getEditorPane(); 
        } else {
			return null;
		}
		
		return comp;
	}

} // ProgramEditorPanel
