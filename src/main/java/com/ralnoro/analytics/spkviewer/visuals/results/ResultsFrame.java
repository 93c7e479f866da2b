package com.ralnoro.analytics.spkviewer.visuals.results;

import java.awt.BorderLayout;

import javax.swing.JInternalFrame;

/**
 * The internal frame of the results viewer that holds one result view.
 */
public class ResultsFrame extends JInternalFrame
{
	private static final long serialVersionUID = 1L;

	private ToolResultView _view;

	public ResultsFrame(ToolResultView view)
	{
		super(view.getTitle(), true, true, true, true);
		_view = view;
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(view, BorderLayout.CENTER);
		setSize(400, 300);
	}

	/** The view of the frame. */
	public ToolResultView getResultView()
	{
		return _view;
	}

	/** Ends the view and closes the frame. */
	public void dispose()
	{
		if (_view != null) {
			_view.term();
			_view = null;
		}
		super.dispose();
	}
}
