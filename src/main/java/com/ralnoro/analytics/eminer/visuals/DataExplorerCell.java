/*
 * Table cell editor that opens data exploration for the dataset named in its property. init caches
 * the property value as a string, or null if it is unset. showDialog checks that the table exists
 * in the workspace, then either shows a not-found message or runs a DataExploreAction.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.visuals.actions.DataExploreAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.util.Util;

import javax.swing.JOptionPane;

public class DataExplorerCell extends DialogCell {
    String dsname = null;

    public void init() {
        super.init();
        Object dsnameobj = properties.get(propertyName);
        if (dsnameobj != null) {
            dsname = dsnameobj.toString();
        } else {
            dsname = null;
        }
    }

    public void showDialog() {
        try {
            boolean exists = false;
            if (dsname != null) {
                try {
                    // Any exception from the existence check is swallowed and counts as the table
                    // not existing, so a lookup error gives the same not-found message.
                    exists = WorkspaceAction.getWorkspace().doesTableExist(dsname);
                } catch (Exception e) {
                }
            }

            if (!exists) {
                Util.showMessageDialog(Main.window, RB.getString("messages.imports.tablenotexist.txt"), RB
                        .getString("titles.notfound.txt"), JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            DataExploreAction action = new DataExploreAction(dsname);
            action.execute();
        } catch (Throwable t) {
            ExceptionHandler.handle(t);
            return;
        } finally {
            // Editing is cancelled on every path, including the early return and errors, so this
            // editor never stores a new value in the cell.
            cancelCellEditing();
        }
    }

}
