package com.ralnoro.analytics.eminer.visuals;

import java.util.EventListener;

/** 
 * SortableJDBCToModelAdapter requires a way to tell
 * listeners to resort their table model once sort occured on SAS.
 */
	
public interface SortableJDBCToModelAdapterListener extends EventListener {
	/**
	 * Called when the sort columns have changed and the table model should be sorted again.
	 */
	public void sortSelectedColumns();
}
