package com.ralnoro.analytics.spkviewer.visuals.results;

import com.ralnoro.analytics.spkviewer.visuals.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The result view of a folder of code (score code, generated programs...): a list of the files of
 * the folder result, and the text of the chosen file. Files whose type is a table are handed to
 * handleTableFileType. A result that is a single file shows that file. The chosen file can be
 * saved.
 */
public class CodeFolderViewer extends ToolResultView
{
	/**
	 * A result is a folder when the content provider gives a folder path for its key. A folder
	 * result lists its files in a combo box; any other result is read as one text file.
	 */
	private static final long serialVersionUID = 1L;

	/** The key of the folder result. */
	protected String m_key;
	/** The files shown. */
	protected String[] m_files = new String[0];
	/** The index of the file shown. */
	protected int m_current = -1;
	/** The text of the file shown. */
	protected JTextArea m_viewer;

	private JComboBox m_fileList;
	private boolean m_folder;

	public CodeFolderViewer()
	{
	}

	public void init() throws ResultViewException, Exception
	{
		// An empty key list throws an INVALID_VIEW_DEFINITION error, and the view is not built.
		super.init();
		String[] keys = getRequiredResultKeys();
		if (keys.length == 0)
			throw new ResultViewException(ResultViewException.INVALID_VIEW_DEFINITION, getTitle());
		m_key = keys[0];
		m_viewer = new JTextArea();
		m_viewer.setEditable(false);
		m_viewer.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));

		m_folder = getReportFolderPath(m_key) != null;
		String[] contents = m_folder ? getFolderContentsForKey() : null;
		// A missing folder listing gives an empty list, so the combo box is empty and no file is
		// shown.
		m_files = filter(contents);

		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		if (m_folder) {
			top.add(new JLabel("File:"));
			m_fileList = new JComboBox(m_files);
			m_fileList.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// With no selection the index is -1, which show ignores.
					show(m_fileList.getSelectedIndex());
				}
			});
			top.add(m_fileList);
		}
		JButton save = new JButton("Save As...");
		save.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveAs();
			}
		});
		top.add(save);
		add(top, BorderLayout.NORTH);
		add(new JScrollPane(m_viewer), BorderLayout.CENTER);

		if (m_folder) {
			if (m_files.length > 0)
				show(0);
		} else {
			// The helper's maximum line size limits how many lines are read, so the text shown may
			// be the start of the file only.
			Reader reader = m_contentProvider.getReader(getNodeid(), m_key, getHelper().getMaxLineSize());
			if (reader == null)
				throw new ResultViewException(ResultViewException.RESULT_NOT_FOUND, m_key);
			StringBuffer txt = new StringBuffer();
			getHelper().loadText(reader, m_key, txt);
			m_viewer.setText(txt.toString());
			m_viewer.setCaretPosition(0);
		}
	}

	/** The files of the folder that have one of the default file types. */
	private String[] filter(String[] contents)
	{
		if (contents == null)
			return new String[0];
		String[] types = getDefaultFileTypes();
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < contents.length; i++) {
			// Matching ignores case, so "MODEL.SAS" matches ".sas". Locale.ENGLISH keeps the
			// lowering the same under every default locale.
			String name = contents[i].toLowerCase(Locale.ENGLISH);
			for (int t = 0; t < types.length; t++) {
				if (name.endsWith(types[t].toLowerCase(Locale.ENGLISH))) {
					list.add(contents[i]);
					// A name that ends with two of the types is still listed once.
					break;
				}
			}
		}
		return list.toArray(new String[list.size()]);
	}

	/** Shows the file of the index. */
	protected void show(int index)
	{
		if (index < 0 || index >= m_files.length)
			return;
		// The index is set before the table check, so saving a table file uses that file's name.
		m_current = index;
		String file = m_files[index];
		try {
			if (isTableDisplay(file)) {
				handleTableFileType(file);
				return;
			}
			Reader reader = getFileReader(m_key, file);
			if (reader == null) {
				// The text is cleared so the previous file's text does not stay under the new
				// selection.
				m_viewer.setText("");
				return;
			}
			StringBuffer txt = new StringBuffer();
			getHelper().loadText(reader, file, txt);
			m_viewer.setText(txt.toString());
			m_viewer.setCaretPosition(0);
		} catch (Throwable t) {
			// Errors are reported here rather than thrown into the combo box listener on the event
			// thread.
			ExceptionHandler.handle(t, this);
		}
	}

	/** The file types shown (file name endings). */
	protected String[] getDefaultFileTypes()
	{
		return new String[] { ".sas", ".txt", ".log", ".lst", ".out", ".xml", ".htm", ".html", ".c", ".h", ".java",
			".class", ".csv", ".pmml" };
	}

	/** The files of the folder result. */
	protected String[] getFolderContentsForKey()
	{
		return getFolderContents(m_key);
	}

	protected String[] getFolderContents(String key)
	{
		return m_contentProvider.getFolderContents(getNodeid(), key);
	}

	protected Reader getFileReader(String key, String filename) throws Exception
	{
		return getReader(key, filename);
	}

	protected Reader getReader(String key, String filename)
	{
		return m_contentProvider.getReader(getNodeid(), key, filename);
	}

	protected InputStream getInputStream(String key, String filename)
	{
		return m_contentProvider.getInputStream(getNodeid(), key, filename);
	}

	protected String getReportFolderPath(String key)
	{
		return m_contentProvider.getReportFolderPath(getNodeid(), key);
	}

	/** Whether the file is a table; no file is by default. */
	protected boolean isTableDisplay(String file)
	{
		return false;
	}

	/** Shows a table file; tables are not shown by default. */
	protected void handleTableFileType(String file) throws Exception
	{
		m_viewer.setText("");
	}

	/** The extension of the file shown, without the dot, or null. */
	protected String getSaveFileExtension()
	{
		// With no valid file index the key is used. For example, "score.SAS" gives "sas", and a
		// name without a dot gives null.
		String file = (m_current >= 0 && m_current < m_files.length) ? m_files[m_current] : m_key;
		if (file == null)
			return null;
		int dot = file.lastIndexOf('.');
		return (dot < 0) ? null : file.substring(dot + 1).toLowerCase(Locale.ENGLISH);
	}

	/** Whether the file shown is saved as it is (binary) rather than as the text shown. */
	protected boolean isValidFileTypes()
	{
		return "class".equals(getSaveFileExtension());
	}

	/** The stream of the file shown. */
	protected InputStream getInputStreamForFile() throws Exception
	{
		// Only valid once show has set m_current to an index within m_files.
		return getInputStream(m_key, m_files[m_current]);
	}

	/** Asks for a file and saves the file shown in it. */
	protected void saveAs()
	{
		JFileChooser fd = new ResultsFileChooser();
		String name = (m_current >= 0 && m_current < m_files.length) ? m_files[m_current] : m_key;
		if (name != null)
			fd.setSelectedFile(new File(name));
		if (fd.showSaveDialog(this) != JFileChooser.APPROVE_OPTION || fd.getSelectedFile() == null)
			return;
		File target = fd.getSelectedFile();
		try {
			if (m_folder && m_current >= 0 && isValidFileTypes()) {
				InputStream in = getInputStreamForFile();
				// With no stream, nothing is written and the target file is not created.
				if (in == null)
					return;
				OutputStream out = new FileOutputStream(target);
				try {
					byte[] buf = new byte[8192];
					int n;
					// read returns -1 at the end. With a non-empty buffer it never returns 0, so
					// the loop stops only at the end.
					while ((n = in.read(buf)) > 0)
						out.write(buf, 0, n);
				} finally {
					out.close();
					in.close();
				}
			} else {
				// The text is always written as UTF-8, whatever the platform's default encoding.
				Writer w = new OutputStreamWriter(new FileOutputStream(target), "UTF-8");
				try {
					w.write(m_viewer.getText());
				} finally {
					w.close();
				}
			}
		} catch (Throwable t) {
			ExceptionHandler.handle(t, this);
		}
	}

	/** Closes the views the file list opened (such as table viewers); none by default. */
	protected void disposeAdditionalViews()
	{
	}

	public void term()
	{
		disposeAdditionalViews();
		// Reset so a later save or show does not refer to a file of the ended view.
		m_files = new String[0];
		m_current = -1;
		super.term();
	}
}
