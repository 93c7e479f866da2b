package com.ralnoro.analytics.eminer.visuals.common;

/**
 * A window that shows the data of a table, registered with UIFactory under the table's name
 * while it is open.
 */
public interface DataViewerInterface {

	/** Shows or hides the viewer. */
	public void setVisible(boolean visible);

	/** Brings the viewer in front of the other windows. */
	public void toFront();

	/** Closes the viewer and releases what it holds. */
	public void dispose();
}
