/*
 * Provides a dialog base that loads a text file through a session service, shows it in a subclass
 * editor, and writes it back on save. init takes a session from the active project and passes it
 * to init(SASService), which reads the file name from the property value and the device and
 * encoding from the control's options before loading. doDataExchange with saveToModel true passes
 * the subclass's getText to saveText, and term ends the project session. Subclasses supply getText
 * and setText.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.controls.CustomControl;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractTextEditorDialog extends CustomEditor {

	private static final long serialVersionUID = -3479118922206395735L;

	private String m_device;
	private String m_encoding;
	private String m_filename;

	private MiningProject m_project = null;
	private SASService m_sas;

	/**
	 * Reset to false before each load; loadText sets it on any failure.
	 */
	private boolean m_loadFailed = false;

	public void term() {

		// Only a session begun by init(), which stores the project, is ended here; calling
		// init(SASService) directly leaves m_project null, so this method does not end that
		// session.
		if (m_project != null) {
			m_project.endSASSession();
			m_project = null;
		}

		super.term();
	}

	protected boolean doDataExchange(boolean saveToModel) {

		if (saveToModel) {
			saveText(getText());
		}

		return (true);
	}

	protected Reader getReader(String filename, String device) throws Exception {

		return (getReader(filename, device, -1, null));
	}

	protected Reader getReader(String filename, String device, int linesize, String charset) throws Exception {

		// The encoding is chosen by extension. A .sas file uses the project's SAS encoding, or the
		// workspace diagram path's encoding when no project is set, and charset is ignored. A .txt
		// file with a null or empty charset uses utf-8. Any other file passes charset through as
		// it is, even when it is null.
		if (filename.endsWith(".sas")) { //$NON-NLS-1$

			String encoding = null;

			if (m_project != null) {
				encoding = m_project.getProjectPath().getSASEncoding();
			}
			else {
				encoding = WorkspaceAction.getWorkspace().getMiningDiagramPath().getSASEncoding();
			}

			return (m_sas.getReader(filename, device, linesize, encoding));
		}
		else if (filename.endsWith(".txt")) { //$NON-NLS-1$

			// Default to UTF-8 when no charset is given
			if ((charset == null) || charset.equalsIgnoreCase("")) { //$NON-NLS-1$
				return (m_sas.getReader(filename, device, linesize, "utf-8")); //$NON-NLS-1$
			}
		}

		return (m_sas.getReader(filename, device, linesize, charset));
	}

	protected abstract String getText();

	public boolean init() {

		super.init();

		setResizable(true);

		m_project = Main.getActiveProject();

		// An active project is required here; a null from Main.getActiveProject() fails on this
		// line.
		return (init(m_project.beginSASSession()));
	}

	public boolean init(SASService sas) {

		m_sas = sas;

		// The property value is cast to String as the file path, so a value of any other type
		// throws.
		m_filename = (String) getPropertyValue();

		CustomControl control = (CustomControl) getPropertyDescriptor().getControl();
		Map<String, String> options = control.getOptions();

		setTitle(getPropertyDescriptor().getDisplayName());

		m_device = options.get("device"); //$NON-NLS-1$
		m_encoding = options.get("encoding"); //$NON-NLS-1$

		m_loadFailed = false;

		setText(loadText());

		// A file that could not be read is not shown, so OK cannot write over it.
		return (!m_loadFailed);
	}

	protected void layoutWidgets() {

		super.layoutWidgets();
		mainPanel.setLayout(new BorderLayout());
	}

	protected String loadText() {

		try {
			Map<String, String> options = null;

			if (m_device != null) {
				options = new HashMap<String, String>();
				options.put("device", m_device); //$NON-NLS-1$
			}

			if (m_encoding != null) {

				if (options == null) {
					options = new HashMap<String, String>();
				}

				options.put("charset", m_encoding); //$NON-NLS-1$
			}

			StringBuffer txt = new StringBuffer();

			// A missing file yields an empty string, not an error, so the editor opens blank.
			if (m_sas.doesFileExist(m_filename)) {
				String line;
				// Reads with an 8192 line size and buffer. Each line is rejoined with \n, so the
				// original line endings become \n and a non-empty file's text ends with one.
				BufferedReader in = new BufferedReader(getReader(m_filename, m_device, 8192, m_encoding), 8192);

				while ((line = in.readLine()) != null) {
					txt.append(line).append("\n");
				}

				in.close();
			}

			return (txt.toString());
		}
		catch (Exception e) {
			// On failure the flag is set and null is returned, and init passes that null to
			// setText.
			m_loadFailed = true;
			ExceptionHandler.handle(e);
			return (null);
		}
		catch (Throwable t) {
			m_loadFailed = true;
			ExceptionHandler.handleUnexpected(t);
			return (null);
		}
	}

	protected void saveText(String text) {

		try {
			Map<String, String> options = null;

			if (m_device != null) {
				options = new HashMap<String, String>();
				options.put("device", m_device); //$NON-NLS-1$
			}

			if (m_encoding != null) {

				if (options == null) {
					options = new HashMap<String, String>();
				}

				options.put("charset", m_encoding); //$NON-NLS-1$
			}

			// String.split drops trailing empty strings, so blank lines at the end of the editor
			// text are not written.
			List<String> lines = Arrays.asList(text.split("\n"));

			// A .sas file is written in the project's SAS encoding, the same encoding getReader
			// uses when a project is set; other files use the control's encoding option.
			if (m_filename.endsWith(".sas")) //$NON-NLS-1$
			{
				m_sas.writeTextFile(m_filename, lines, m_device, m_project.getProjectPath().getSASEncoding());
			}
			else {
				m_sas.writeTextFile(m_filename, lines, m_device, m_encoding);
			}
		}
		catch (Exception e) {
			ExceptionHandler.handle(e);
		}
		catch (Throwable t) {
			ExceptionHandler.handleUnexpected(t);
		}
	}

	protected abstract void setText(String text);

}
