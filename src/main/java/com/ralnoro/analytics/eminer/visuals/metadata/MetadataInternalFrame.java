/*
 * Internal window that shows a metadata panel under a localized title and a 16-pixel folder icon.
 * init must be called after construction. It builds the panel, adds it only when the panel's own
 * init succeeds, and reports failure, including any exception, as false.
 */
package com.ralnoro.analytics.eminer.visuals.metadata;

import com.ralnoro.analytics.eminer.visuals.DMSWindow;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.spkviewer.visuals.ImageLoader;

import javax.swing.ImageIcon;

public class MetadataInternalFrame extends DMSWindow {

	private MetaDataPanel metaPanel = null;

	public MetadataInternalFrame() {
		super(RB.getString("titles.dialog.viewmetadata.txt"), true, true, true, true);
		this.setFrameIcon(new ImageIcon(ImageLoader.getIcon("RepositoryFolder.gif", 16)));
	}

	public boolean init() {
		metaPanel = new MetaDataPanel(this);
		try {
			boolean initialized = false;
			initialized = metaPanel.init();
			if (initialized) {
				this.add(metaPanel);
			}
			return initialized;
		} catch (Exception e) {
			ExceptionHandler.handle(e.getMessage());
			return false;
		}
	}

	protected String getSaveFileExtension() {
		return null;
	}

	protected String getSaveFileExtensionDescription() {
		return null;
	}

	protected String getText() {
		return null;
	}

	/**
	 * Does nothing until init has created the panel.
	 */
	public void refreshViewer() {
		if (metaPanel != null) {
			metaPanel.refreshViewer();
		}
	}

}
