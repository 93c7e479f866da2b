/*
 * Concrete log window that registers itself with its SASLogModel and appends the model's new log
 * each time a change event arrives. It supplies the viewer, sets the title and icon, and names the
 * save file type; dispose unregisters it from the model before the base class tears the viewer
 * down.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.events.SASLogChangeEvent;
import com.ralnoro.analytics.eminer.impl.SASLogChangeListener;
import com.ralnoro.analytics.eminer.impl.SASLogModel;
import com.ralnoro.editor.LogListViewer;

import javax.swing.ImageIcon;

/**
 * Log window that listens to a SASLogModel and shows the new log lines
 * whenever the log changes.
 * 
 */
public class LogWindow extends LogListWindow implements SASLogChangeListener {

	
	private SASLogModel model;
	

		
	public LogWindow(SASLogModel _model) {
		super(_model);
		
		model = _model;
		model.addSASLogChangeListener(this);
		setTitle(RB.getString("title.main.SASLog.txt"));
		setFrameIcon(new ImageIcon(com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon("Log.gif", 16)));
	}

	protected LogListViewer getLogListViewer()
    {
		return new LogListViewer(Main.window, 5, null, m_Defaults);
	}

	protected String getSaveFileExtension() { return "log"; }
	
	protected String getSaveFileExtensionDescription() { return RB.getString("labels.filters.log.txt"); }
    
	public void logChangePerformed(SASLogChangeEvent evt) {		
		refresh(model.getNewLog());
	}
	
	@Override
	public void dispose() {
		// Unregistering first means no change event can call refresh after the viewer has been
		// released.
		if (model != null) {
			model.removeSASLogChangeListener(this);
			model = null;
		}
		
		setFrameIcon(null);
		super.dispose();
	}
	
}
