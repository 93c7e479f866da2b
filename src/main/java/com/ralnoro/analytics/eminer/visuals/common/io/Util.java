package com.ralnoro.analytics.eminer.visuals.common.io;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Locale;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * File helpers of the shared visuals.
 */
public class Util {

	/** The folder of the last file saved, where the next save dialog opens. */
	private static File s_lastFolder;

	private Util() {
	}

	/**
	 * Asks for a file of the given extension and writes the text in it (UTF-8). The extension is
	 * added to a name that has none of it; an existing file is replaced only when the user agrees.
	 * Returns the file written, or null when the user cancelled.
	 *
	 * @param parent the component the dialog is shown over
	 * @param text the text to save
	 * @param extension the extension without the dot, for example "sas"; may be null
	 * @param description the description of the files, for the chooser
	 */
	public static File saveDialog(Component parent, String text, String extension, String description)
			throws IOException {
		JFileChooser fd = new JFileChooser();
		fd.setMultiSelectionEnabled(false);
		fd.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// Opens where the last successful save went; this is shared by every caller.
		if (s_lastFolder != null)
			fd.setCurrentDirectory(s_lastFolder);
		if (extension != null && extension.length() > 0) {
			SimpleFileFilter filter = new SimpleFileFilter(extension, description);
			fd.addChoosableFileFilter(filter);
			fd.setFileFilter(filter);
		}
		// The dialog is shown again until a file is written or the user cancels.
		while (true) {
			if (fd.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION)
				return null;
			File file = fd.getSelectedFile();
			if (file == null)
				return null;
			// The extension is added when the name lacks it, so "report" becomes "report.sas".
			// "REPORT.SAS" is kept as it is, since case is ignored. The check for an existing file
			// below applies to the name with the extension.
			if (extension != null && extension.length() > 0
					&& !file.getName().toLowerCase(Locale.ENGLISH).endsWith("." + extension.toLowerCase(Locale.ENGLISH)))
				file = new File(file.getAbsolutePath() + "." + extension);
			if (file.exists()) {
				int answer = JOptionPane.showConfirmDialog(parent,
					"The file " + file.getName() + " exists. Replace it?", "Save",
					JOptionPane.YES_NO_OPTION);
				// When the user declines to replace the file, the dialog opens again with the name
				// selected.
				if (answer != JOptionPane.YES_OPTION) {
					fd.setSelectedFile(file);
					continue;
				}
			}
			Writer w = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			try {
				w.write(text == null ? "" : text);
			} finally {
				// The writer is closed even when writing fails. The folder is remembered only
				// after a successful write.
				w.close();
			}
			s_lastFolder = file.getParentFile();
			return file;
		}
	}
}
