/*
 * Hosts a SAS program editor in the bottom half of a vertical split pane and hands the host its
 * cut, copy, paste, run, select, clear, find, save, save-as and print actions through
 * provideActionFor. Running code happens on a worker thread. The first run starts the SAS service
 * through the parent frame and prepends macro-loading code. For a perspective named "SCORE", the
 * source is wrapped in one data step view per import port that has a table. Submitted output and
 * later polls from performUpdate go into a SASLogModel, whose listener pushes log and output into
 * the editor panel's tabs. init must run before any action, file load or refresh, since it creates
 * codeEditorPanel and logModel. loadSourceFile sets the baseline that needsSaving compares
 * against.
 */
package com.ralnoro.analytics.eminer.visuals.codenode;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;
import com.ralnoro.analytics.eminer.events.SASLogChangeEvent;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.impl.SASLogChangeListener;
import com.ralnoro.analytics.eminer.impl.SASLogModel;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.common.core.ActionHolder;
import com.ralnoro.analytics.eminer.visuals.common.core.ActionNode;
import com.ralnoro.analytics.spkviewer.common.pool.WorkerThreadPool;
import com.ralnoro.editor.CodeEditorPane;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

public class CodeNodeCodeEditorPerspective extends CodeNodePerspective
{
	private final static Logger logger = Logger.getLogger(CodeNodePerspective.class);

	private SASLogModel logModel;
	
	/**
	 * Stays true until the first run, which uses it to start the SAS service and to add the init
	 * code exactly once per perspective.
	 */
	private boolean isFirstTime = true;
	
	/**
	 * Set only by the first run from parent.startSasService(); later runs reuse it, while
	 * performUpdate asks the parent for its current service instead.
	 */
	private SASService sasService;

	protected JSplitPane splitPane;
	
	protected CodeNodeCodeEditorPanel codeEditorPanel;
	
	protected CodeNodeDataInputComponentPanel inputPanel;

	protected MiningProject miningProject;

	protected MiningWorkspace miningWorkspace;

	protected String node;

	protected PropertySheetModel macroModel;

	protected PropertySheetModel macroVariableModel;

	protected VariablesModel variablesModel;
	
	protected String sourceFile;

	protected String prependSource;

	protected String postpendSource;

	/**
	 * Baseline text from the last load or successful save; needsSaving compares the editor text
	 * against it, so it must be set by loadSourceFile before needsSaving is called.
	 */
	protected StringBuffer originalSource;

	/**
	 * Attribute name used in the status request sent after saving; for example keyName "X"
	 * produces <Status X="Y" />.
	 */
	protected String key;

	private AbstractAction CUT = new AbstractAction()
	{
		public void actionPerformed(ActionEvent ae)
		{
			codeEditorPanel.cut();
		}
	};

	private AbstractAction COPY = new AbstractAction()
	{
		public void actionPerformed(ActionEvent ae)
		{
			codeEditorPanel.copy();
		}
	};

	private AbstractAction PASTE = new AbstractAction()
	{
		public void actionPerformed(ActionEvent ae)
		{
			codeEditorPanel.paste();
		}
	};

	private AbstractAction RUNCODE = new AbstractAction()
	{
		public void actionPerformed(ActionEvent ae)
		{
			// The submit blocks until SAS returns, so the work runs on the shared worker pool
			// rather than on the event thread. The stop button is enabled, and run and the
			// variables tab are disabled, until the finish steps at the end.
			Runnable task = new Runnable()
			{
				public void run()
				{
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					setCursorToEditors(Cursor.WAIT_CURSOR);
					parent.enableStopCode(true);
			        parent.enableCodeRun(false);
			        
			        parent.enableVariablesTab(false);
			        
					String source = codeEditorPanel.getSelectedSource();
					StringBuffer codeBuff = new StringBuffer();
					// The service start and the init code happen before the user's source is
					// added, so the macros loaded by getInitCode are defined before any code that
					// uses them.
					if(isFirstTime){
						sasService = parent.startSasService();
						codeBuff.append(getInitCode());
						isFirstTime = false;
					}
					// name is the perspective name given to the superclass. In SCORE mode each
					// port whose import table exists gets its own view that reads the import data
					// and applies the selected source, so the source can appear up to three times
					// in one submit.
					if(name.equals("SCORE"))
					{
						if(isTableExistsForPort("DATA"))
						{
							codeBuff.append("data &em_export_train/VIEW=&em_export_train; set &em_import_data;\n");
							codeBuff.append(source + "\n");
							codeBuff.append("run;\n");
						}
						if(isTableExistsForPort("VALIDATE"))
						{
							codeBuff.append("DATA &EM_EXPORT_VALIDATE/VIEW=&EM_EXPORT_VALIDATE; SET &em_import_validate;\n");
							codeBuff.append(source + "\n");
							codeBuff.append("run;\n");
						}
						if(isTableExistsForPort("TEST"))
						{
							codeBuff.append("DATA &EM_EXPORT_TEST/VIEW=&EM_EXPORT_TEST; SET &em_import_test;\n");
							codeBuff.append(source + "\n");
							codeBuff.append("run;\n");
						}
						parent.updateForceRunNodeProperties();
					}else
					{
						codeBuff.append(source + "\n");
					}
					// Ends the submit with a line that closes any open comment, quoted string or
					// statement left by a partial selection, so the session is not left waiting
					// for more input.
					codeBuff.append("/*; *\"; *'; */; \n");
					try
					{
						// The returned log is discarded; the read drains pending log text so the
						// log shown after this submit holds only this run.
						sasService.getSASLog();
					}
					catch (ApplicationException e1)
					{
						logger.debug("Failed to clear the sas log.", e1);
					}
					try
					{
						try
						{
							VisualUtilities.submitSASCode(sasService, codeBuff.toString(), logModel);
						}
						catch (Exception e)
						{
							// A submit failure is shown in a dialog and the log tab is selected so
							// the user can see the SAS messages.
							ExceptionHandler.handle(e.getLocalizedMessage(), VisualUtilities.RB
									.getString("titles.submiterror.txt"), CodeNodeCodeEditorPerspective.this);
							JTabbedPane tabbedPane = codeEditorPanel.tabPane;
							int logTabIndex = tabbedPane.indexOfTab(RB.getString("code.editor.log.txt"));
							tabbedPane.setSelectedIndex(logTabIndex);
						}
					}
					catch (Throwable e)
					{
						e.printStackTrace();
						ExceptionHandler.handle(e);
					}

					// These finish steps run after either outcome of the submit, restoring the
					// buttons, cursors, editor and variables tab that were changed at the start of
					// the task.
					parent.enableStopCode(false);
					parent.enableCodeRun(true);
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					setCursorToEditors(Cursor.DEFAULT_CURSOR);
					codeEditorPanel.programEditor.getDelegate().getEditorPane().setEnabled(true);
					
					parent.enableVariablesTab(true);
				}
			};
			WorkerThreadPool.getInstance().execute(task);
		}
	};

	private AbstractAction SELECTALL = new AbstractAction()
	{
		public void actionPerformed(ActionEvent ae)
		{
			codeEditorPanel.selectAll();
		}
	};

	private AbstractAction CLEARALL = new AbstractAction()
	{
		public void actionPerformed(ActionEvent ae)
		{
			codeEditorPanel.clearAll();
		}
	};

	private AbstractAction FINDREPLACE = new AbstractAction()
	{
		public void actionPerformed(ActionEvent ae)
		{
			codeEditorPanel.findReplace();
		}
	};

	private AbstractAction SAVE = new AbstractAction()
	{
		public void actionPerformed(ActionEvent ae)
		{
			// Writes only when the text differs from the baseline. The status request is sent
			// after saveSourceFile returns, whatever the result of the write.
			if (needsSaving())
			{
				saveSourceFile();
				try
				{
					miningWorkspace.doRequest(node, "Em_SetStatus", "<Status " + key + "=\"Y\" />");
				}
				catch (ApplicationException e)
				{
					e.printStackTrace();
				}
			}
		}
	};

	private AbstractAction SAVEAS = new AbstractAction()
	{
		public void actionPerformed(ActionEvent ae)
		{
			codeEditorPanel.saveAs();
		}
	};

	private AbstractAction PRINT = new AbstractAction()
	{
		public void actionPerformed(ActionEvent ae)
		{
			codeEditorPanel.print();
		}
	};

	public CodeNodeCodeEditorPerspective(CodeNodeFrame parent, String name, String title, String keyName, 
			MiningProject project, MiningWorkspace workspace, String nodeName, PropertySheetModel model,
			PropertySheetModel variableModel, VariablesModel variables)
	{
		// Only stores its arguments; no Swing components exist until init is called.
		super(parent, name, title);
		key = keyName;
		miningProject = project;
		node = nodeName;
		miningWorkspace = workspace;
		macroModel = model;
		macroVariableModel = variableModel;
		variablesModel = variables;
	}

	public boolean init()
	{
		setLayout(new BorderLayout());
		
		splitPane = new JSplitPane();
		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		splitPane.setOneTouchExpandable(true);
		splitPane.setDividerSize(10);
		// The top gets 20% of any extra height. The top component is an empty placeholder panel.
		splitPane.setResizeWeight(0.2);

		JPanel topPanel = new JPanel();
		splitPane.setTopComponent(topPanel);

		codeEditorPanel = new CodeNodeCodeEditorPanel(parent, miningProject, title);
		splitPane.setBottomComponent(codeEditorPanel);

		add(splitPane, BorderLayout.CENTER);
		
		logModel = new SASLogModel();
		// Every change to the log model, whether from a submit or from performUpdate, redraws both
		// the log and output tabs.
		logModel.addSASLogChangeListener(new SASLogChangeListener() {
			public void logChangePerformed(SASLogChangeEvent evt)
			{
				refresh(logModel.getCurrentLog(), logModel.getCurrentOutput());
			}
		});
		return true;
	}

	public JSplitPane getSplitPane()
	{
		return splitPane;
	}

	protected void setPrependSource(String source)
	{
		prependSource = source;
	}

	protected void setPostpendSource(String source)
	{
		postpendSource = source;
	}

	protected CodeNodeCodeEditorPanel getCodeEditorPanel()
	{
		return codeEditorPanel;
	}

	protected CodeNodeDataInputComponentPanel getDataInputComponentPanel()
	{
		return inputPanel;
	}

	protected void loadSourceFile(String fileName)
	{
		sourceFile = fileName;
		StringBuffer s = new StringBuffer();

		// A missing file, or a failed read (reported by readSASFile and returned as null), loads
		// as empty text. The baseline is then a copy of whatever was loaded, so needsSaving starts
		// false.
		if (miningWorkspace.doesFileExist(fileName))
		{
			// If the read fails, readSASFile returns null, and the text loads as empty.
			StringBuffer read = readSASFile(fileName);
			if (read != null)
			{
				s = read;
			}
		}

		codeEditorPanel.programEditor.setText(s.toString());
		codeEditorPanel.programEditor.getDelegate().getEditorPane().setCaretPosition(0);
		originalSource = new StringBuffer(s.toString());
	}

	protected String getSourceFileName()
	{
		return sourceFile;
	}

	protected void saveSourceFile()
	{
		// The baseline is moved only if the write reports success, so a failed save keeps
		// needsSaving true.
		String source = codeEditorPanel.programEditor.getText();
		if (saveSASFile(sourceFile, codeEditorPanel.programEditor.getText()))
		{
			originalSource = new StringBuffer(source);
		}
	}

	protected boolean saveSASFile(String sourceFile, String source)
	{
		// String.split drops trailing empty strings, so "a\nb\n\n" is written as the two lines "a"
		// and "b". The encoding comes from the active project's SAS encoding.
		List <String> lines = Arrays.asList(source.split("\n"));
		boolean b = false;
		try
		{
			String encoding = Main.getActiveProject().getProjectPath().getSASEncoding();
			b = miningWorkspace.writeTextFile(sourceFile, lines, null, encoding);
		}
		catch (ApplicationException ex)
		{
			ExceptionHandler.handle(ex);
			b = false;
		}
		return b;
	}

	protected StringBuffer readSASFile(String sourceFile)
	{
		// Returns null after the handler reports an ApplicationException; callers must treat null
		// as "no content".
		StringBuffer buffer = null;
		try
		{
			buffer = miningWorkspace.readTextFile(sourceFile);
		}
		catch (ApplicationException ex)
		{
			ExceptionHandler.handle(ex);
		}
		return buffer;
	}

	public Component getComponent()
	{
		return this;
	}

	public ActionNode[] getActionsFor(String context)
	{
		return new ActionNode[0];
	}

	public boolean provideActionFor(ActionHolder action)
	{
		// Names are matched case-insensitively against localized labels from the resource bundle.
		// An unmatched name gets no action, is disabled and returns false. Every match is enabled
		// and returns true.
		if (RB.getString("action.cut.txt").equalsIgnoreCase(action.getName()))
		{
			action.setAction(CUT);
		}
		else if (RB.getString("action.copy.txt").equalsIgnoreCase(action.getName()))
		{
			action.setAction(COPY);
		}
		else if (RB.getString("action.paste.txt").equalsIgnoreCase(action.getName()))
		{
			action.setAction(PASTE);
		}
		else if (RB.getString("action.runcode.txt").equalsIgnoreCase(action.getName()))
		{
			action.setAction(RUNCODE);
		}
		else if (RB.getString("action.selectall.txt").equalsIgnoreCase(action.getName()))
		{
			action.setAction(SELECTALL);
		}
		else if (RB.getString("action.clearall.txt").equalsIgnoreCase(action.getName()))
		{
			action.setAction(CLEARALL);
		}
		else if (RB.getString("action.findreplace.txt").equalsIgnoreCase(action.getName()))
		{
			action.setAction(FINDREPLACE);
		}
		else if (RB.getString("action.save.txt").equalsIgnoreCase(action.getName()))
		{
			action.setAction(SAVE);
		}
		else if (RB.getString("action.saveas.txt").equalsIgnoreCase(action.getName()))
		{
			action.setAction(SAVEAS);
		}
		else if (RB.getString("action.print.txt").equalsIgnoreCase(action.getName()))
		{
			action.setAction(PRINT);
		}
		else
		{
			action.setAction(null);
			action.setEnabled(false);
			return false;
		}
		action.setEnabled(true);
		return true;
	}

	public boolean needsSaving()
	{
		// Any difference, including whitespace or line endings, counts as unsaved.
		StringBuffer source = new StringBuffer(codeEditorPanel.programEditor.getText());

		boolean eq = source.toString().equals(originalSource.toString());
		return (eq) ? false : true;
	}

	private void scrollToEnd(CodeEditorPane editorPane)
	{
		try
		{
			// Maps the end offset of the text to a rectangle and scrolls it into view. Any
			// exception is swallowed, so scrolling is best-effort.
			if (editorPane != null)
			{
				int pt = editorPane.getText().length();
				Rectangle rec = editorPane.modelToView(pt);
				editorPane.scrollRectToVisible(rec);
			}
		}
		catch (Exception e)
		{
		}
	}
	
	private void setCursorToEditors(int cursorType)
	{
		// The program, log and output panes each set their own cursor, so each one is set
		// explicitly alongside the perspective's own cursor.
		codeEditorPanel.programEditor.getDelegate().getEditorPane().setCursor(Cursor.getPredefinedCursor(cursorType));
		codeEditorPanel.logViewer.getEditorPane().setCursor(Cursor.getPredefinedCursor(cursorType));
		codeEditorPanel.outputViewer.getEditorPane().setCursor(Cursor.getPredefinedCursor(cursorType));
	}
	
	public void dispose()
	{
		// Both references are nulled after disposal, so a second call does nothing.
		if(codeEditorPanel != null)
		{
			codeEditorPanel.dispose();
		}
		codeEditorPanel = null;
		if(logModel != null)
		{
			logModel.dispose();
			logModel = null;
		}
	}
	
	private boolean isTableExistsForPort(String port)
	{
		boolean hasData = false;
		try
        {
        	// Queries the node's import-set table, for example workspace id W and node N give
        	// "W.N_importset" filtered on port. Only the first row is examined. It counts only
        	// when its dataset column is non-blank. No row, a blank name or any exception yields
        	// false.
        	String qry = "Select  dataset, nobs from " + miningWorkspace.getId() + "." + node + "_importset where port ='"+port+"'";
			ResultSet rs = miningWorkspace.submitSQLQuery(qry);
			if(rs.next())
			{
				String dataset = rs.getString("dataset");
				if(dataset != null && dataset.trim().length() > 0)
				{
					hasData = true;
				}
			}
        }
        catch(Exception ex)
        {
        	hasData = false;
        }
		return hasData;
	}
	
	public void refresh(LinesResponseType log, LinesResponseType output)
	{
		codeEditorPanel.refreshLog(log);
		codeEditorPanel.refreshOutput(output);
	}
	
	public void updateResultsLog(String filename)
	{
		codeEditorPanel.updateResultsLog(node, filename);
	}

	public void performUpdate()
	{
		// Uses the parent's current service rather than the field set on the first run. No service
		// means there is no session to poll. Appending to the log model fires the listener, which
		// refreshes the tabs.
		SASService sasService = parent.getSasService();
		if(sasService == null)
		{
			return;
		}
		try
		{
			logModel.append(sasService.getSASLog(), sasService.getSASOutput());
		}
		catch (ApplicationException e)
		{
			e.printStackTrace();
		}
	}
	
	private String getInitCode()
	{
		// Includes two macro source entries from the sashelp.emutil catalog through the _temp
		// fileref, clearing the fileref after each. It then calls %em_loadmacros with the id of
		// the workspace from WorkspaceAction and this node's name.
		String initCode = "filename _temp catalog \"sashelp.emutil.em_loadmacros.source\";\n" +
		"%inc _temp;\n"+
		"filename _temp;\n"+
		"filename _temp catalog 'sashelp.emutil.em_refreshexport.source';\n"+
		"%inc _temp;\n"+
		"filename _temp;\n"+
		"%em_loadmacros(emlib=" + WorkspaceAction.getWorkspace().getId() + ", nodeid=" + node +");";
		return initCode;
	}
}
