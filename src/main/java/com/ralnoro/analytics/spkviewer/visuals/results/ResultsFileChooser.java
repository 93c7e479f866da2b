package com.ralnoro.analytics.spkviewer.visuals.results;

import javax.swing.JFileChooser;

/**
 * The file chooser of the results viewer: it picks one file, not folders, titled "Save As".
 */
public class ResultsFileChooser extends JFileChooser
{
	private static final long serialVersionUID = 1L;

	public ResultsFileChooser()
	{
		super();
		setDialogTitle("Save As");
		setMultiSelectionEnabled(false);
		setFileSelectionMode(JFileChooser.FILES_ONLY);
	}

	/** The choice is taken only when a file is named. */
	public void approveSelection()
	{
		if (getSelectedFile() == null || getSelectedFile().getName().trim().length() == 0)
			return;
		super.approveSelection();
	}
}
