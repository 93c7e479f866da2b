package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.visuals.actions.DataSourceAction;

/**
 * A custom Table cell editor that runs the data source profiles action.
 */
public class DataSourceProfilesCell extends DialogCell
{
	/*
	 * (non-Javadoc)
	 * @see com.ralnoro.analytics.eminer.visuals.DialogCell#showDialog()
	 */
	public void showDialog()
	{
		// Runs the action and closes the editor straight away; the cell value is never changed.
		DataSourceAction.PROFILES.execute();
		cancelCellEditing();
	}
}
