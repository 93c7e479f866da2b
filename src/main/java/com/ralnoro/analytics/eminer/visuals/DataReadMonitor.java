package com.ralnoro.analytics.eminer.visuals;

/**
 * Reports progress of a data read so it can be shown or polled.
 */
public interface DataReadMonitor {
	public int getTotalRows();
	
	public int getCurrentRow(); // Number of last row processed
	
	public boolean isCompleted();
}
