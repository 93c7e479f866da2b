package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.visuals.actions.DataSourceAction;

/**
 * This class provides support for the Variables property of a Data Source.
 */
public class DataSourceVariablesCell extends DialogCell {
    
    /** Shows the dialog */
    public void showDialog() {
        // Uses the shared action, which opens the dialog for the data source held by
        // DataSourceAction.
        DataSourceAction.VARIABLES_DIALOG.execute();
    }
    
}
