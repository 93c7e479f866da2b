package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.editor.CodeEditorPane;

import java.io.BufferedReader;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFileChooser;

/**
 * The editor tab of the program editor: the project's own analytics program (its USER file), read from
 * and written back to the project's folder on the server through the editor's workspace session.
 */
public class IntegratedProgramEditor extends com.ralnoro.analytics.eminer.visuals.common.dms.ProgramEditor
{
	private static final long serialVersionUID = 1L;

	private final SASService m_sas;

	private MiningProject m_project;

	private String m_filename;

	public IntegratedProgramEditor(SASService sas, ProgramEditorPanel owner)
	{
		super(owner);
		m_sas = sas;
		setLineNumbers(true, true);
	}

	/**
	 * Shows the program of a project; loading the project already shown keeps the edits.
	 */
	public void load(MiningProject project)
	{
		// Compared by identity. Loading the same project again keeps unsaved edits.
		if (project == null || m_project == project)
			return;
		m_project = project;
		BufferedReader in = null;
		try
		{
			// If reading fails before the reader opens, project and file stay bound, and store
			// creates the file.
			m_filename = project.getProjectFileName("USER");
			in = new BufferedReader(m_sas.getReader(m_filename, "", -1, project.getProjectPath()
					.getSASEncoding()));
			StringBuffer txt = new StringBuffer();
			String line;
			// readLine drops line ends, so every line is rejoined with "\n" and CR LF becomes LF.
			while ((line = in.readLine()) != null)
				txt.append(line).append("\n");
			in.close();
			setText(txt.toString());
		}
		catch (Throwable e)
		{
			// A project without a program yet starts with an empty one.
			setText("");
			// in is null only when opening failed, taken here as "no program yet".
			if (in != null)
			{
				// The program exists but could not be read: do not keep it bound, so it is not overwritten.
				m_project = null;
				m_filename = null;
				ExceptionHandler.handle(e);
			}
		}
	}

	/**
	 * Writes the program back to the project's USER file.
	 */
	public void store()
	{
		// Nothing is bound after unload or a failed read, so there is nowhere to write.
		if (m_filename == null || m_filename.length() < 1)
			return;
		String s = getText();
		if (s == null)
			return;
		// split drops trailing empty strings, so trailing blank lines are not written: "a\nb\n\n"
		// gives [a, b].
		List<String> lines = Arrays.asList(s.split("\n"));
		try
		{
			m_sas.writeTextFile(m_filename, lines, null, m_project.getProjectPath().getSASEncoding());
		}
		catch (ApplicationException ex)
		{
			ExceptionHandler.handle(ex);
		}
	}

	/**
	 * Empties the editor and forgets the project, so the next load reads the file again.
	 */
	public void unload()
	{
		setText("");
		m_project = null;
		m_filename = null;
	}

	/**
	 * Asks for a local analytics program and appends it to the editor.
	 */
	public void open()
	{
		JFileChooser fd = new JFileChooser();
		fd.setMultiSelectionEnabled(false);
		fd.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fd.addChoosableFileFilter(new SimpleFileFilter(new String[] { "sas" }, RB.getString("labels.filters.sas.txt")));
		if (Main.lastFileIOPath != null)
			fd.setCurrentDirectory(new File(Main.lastFileIOPath));
		if (fd.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		File file = fd.getSelectedFile();
		if (file == null)
			return;
		// Remembered for the next chooser that opens.
		Main.lastFileIOPath = file.getAbsolutePath();
		try
		{
			getDelegate().appendFile(file.getAbsolutePath());
		}
		catch (Throwable t)
		{
			ExceptionHandler.handle(t);
		}
	}

	public String getSelectedText()
	{
		return getDelegate().getEditorPane().getSelectedText();
	}

	/**
	 * Closes the find and replace dialog if it is open.
	 */
	public void closeFindDialog()
	{
		if (getDelegate() != null && getDelegate().getEditorPane() != null)
			getDelegate().getEditorPane().focusGained(null);
		if (CodeEditorPane.getFindDialog() != null)
			CodeEditorPane.getFindDialog().OnClose();
	}
}
