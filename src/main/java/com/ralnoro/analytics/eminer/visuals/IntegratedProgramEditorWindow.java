package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.editor.CodeEditor;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.event.ChangeListener;

/**
 * The desktop's program editor: the project's analytics program with the log, output and graphs of its
 * runs, one tab each, over one workspace session of the active project. The edit and file commands act
 * on the tab in front.
 */
public class IntegratedProgramEditorWindow extends DMSWindow
{
	private static final long serialVersionUID = 1L;

	/** Names of the tabs, also used as the names of their components. */
	public static final String EDITOR = RB.getString("titles.programEditor.editor.txt");
	public static final String LOG = RB.getString("titles.programEditor.log.txt");
	public static final String OUTPUT = RB.getString("titles.programEditor.output.txt");
	public static final String GRAPH = RB.getString("titles.programEditor.graphs.txt");

	private ProgramEditorPanel m_panel;

	public IntegratedProgramEditorWindow()
	{
		super(RB.getString("titles.programEditor.txt"), true, true, true, true);
		// Closing goes through the desktop's closing listener, which stores the program and
		// disposes the window.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setFrameIcon(new ImageIcon(ImageLoader.getIcon("ProgramEditor.gif", 16)));
		m_panel = new ProgramEditorPanel(Main.window);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(m_panel, BorderLayout.CENTER);
		setSize(700, 500);
	}

	public String getSelectedTabName()
	{
		return m_panel.getSelectedTabName();
	}

	public void addChangeListener(ChangeListener listener)
	{
		m_panel.addChangeListener(listener);
	}

	/** The program editor of the editor tab. */
	public CodeEditor getEditor()
	{
		return m_panel.getEditor();
	}

	public void loadEditor(MiningProject project)
	{
		m_panel.loadEditor(project);
	}

	public void storeEditor()
	{
		m_panel.storeEditor();
	}

	public void unloadEditor()
	{
		m_panel.unloadEditor();
	}

	public void openFileDialog()
	{
		m_panel.openFileDialog();
	}

	/** Submits the selected text of the program, or all of it; an error status is thrown. */
	public void submitCode() throws Exception
	{
		m_panel.submitCode();
	}

	public void submitCode(String sasCode) throws Exception
	{
		m_panel.submitCode(sasCode);
	}

	public void stopCodeRun()
	{
		m_panel.stopCodeRun();
	}

	/** Fetches the session's new log or output into the tab in front. */
	public void performUpdate()
	{
		m_panel.performUpdate();
	}

	public void dispose()
	{
		// dispose may run more than once. After the first run m_panel is null, and the commands
		// below do nothing.
		if (m_panel != null)
		{
			m_panel.dispose();
			m_panel = null;
		}
		super.dispose();
	}

	/**
	 * The text editor of the tab in front: the program, or the log or output viewer; null on the
	 * graphs tab.
	 */
	private CodeEditor currentEditor()
	{
		// Covers use after dispose.
		if (m_panel == null)
			return null;
		Component tab = m_panel.getSelectedTab();
		// On the log and output tabs, the text viewer is the LogListPanel's m_output.
		if (tab instanceof IntegratedProgramEditor)
			return m_panel.getEditor();
		if (tab instanceof LogListPanel)
			return ((LogListPanel) tab).m_output;
		return null;
	}

	private void run(String actionName)
	{
		CodeEditor editor = currentEditor();
		// An action the editor lacks makes the command a no-op.
		if (editor == null || editor.getAction(actionName) == null)
			return;
		// With a null event, Swing text actions act on the focused text component, so this pane
		// takes focus first.
		editor.getEditorPane().requestFocus();
		editor.getAction(actionName).actionPerformed(null);
	}

	public boolean canCopy()
	{
		CodeEditor editor = currentEditor();
		return editor != null && editor.canCopy();
	}

	/**
	 * Copy works on every text tab. Cut, paste, undo and redo work only on the program tab.
	 */
	public boolean canCut()
	{
		CodeEditor editor = currentEditor();
		// The program tab is recognised by its name, which comes from the bundle like the tab
		// titles.
		return EDITOR.equals(getSelectedTabName()) && editor != null && editor.canCut();
	}

	public boolean canPaste()
	{
		CodeEditor editor = currentEditor();
		return EDITOR.equals(getSelectedTabName()) && editor != null && editor.canPaste();
	}

	public boolean canUndo()
	{
		CodeEditor editor = currentEditor();
		return EDITOR.equals(getSelectedTabName()) && editor != null && editor.canUndo();
	}

	public boolean canRedo()
	{
		CodeEditor editor = currentEditor();
		return EDITOR.equals(getSelectedTabName()) && editor != null && editor.canRedo();
	}

	public void copy()
	{
		run("copy-to-clipboard");
	}

	public void cut()
	{
		if (EDITOR.equals(getSelectedTabName()))
			run("cut-to-clipboard");
	}

	public void paste()
	{
		if (EDITOR.equals(getSelectedTabName()))
			run("paste-from-clipboard");
	}

	public void undo()
	{
		if (EDITOR.equals(getSelectedTabName()))
			run("undo");
	}

	public void redo()
	{
		if (EDITOR.equals(getSelectedTabName()))
			run("redo");
	}

	public void selectAll()
	{
		CodeEditor editor = currentEditor();
		if (editor != null)
		{
			editor.getEditorPane().requestFocus();
			editor.getEditorPane().selectAll();
		}
	}

	public void clearAll()
	{
		// Clears whichever text tab is in front, including the log and output viewers.
		CodeEditor editor = currentEditor();
		if (editor != null)
		{
			editor.getEditorPane().requestFocus();
			editor.setText("");
		}
	}

	public void findReplace()
	{
		run("find-replace");
	}

	public void gotoLine()
	{
		run("goto-line");
	}

	public void print()
	{
		CodeEditor editor = currentEditor();
		// Printing does nothing on the graphs tab.
		if (editor != null)
			editor.printDlg();
	}

	protected String getSaveFileExtension()
	{
		// "sas" for the program and "log" for the log. Output and every other tab, graphs
		// included, get "lst".
		return EDITOR.equals(getSelectedTabName()) ? "sas" : LOG.equals(getSelectedTabName()) ? "log" : "lst";
	}

	protected String getSaveFileExtensionDescription()
	{
		String ext = getSaveFileExtension();
		if ("sas".equals(ext))
			return RB.getString("labels.filters.sas.txt");
		if ("log".equals(ext))
			return RB.getString("labels.filters.log.txt");
		return RB.getString("labels.filters.lst.txt");
	}

	protected String getText()
	{
		CodeEditor editor = currentEditor();
		// The graphs tab has no text and saves as an empty string.
		return editor == null ? "" : editor.getText();
	}
}
