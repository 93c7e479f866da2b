/*
 * Marks a remote file table model as needing a refresh when the action runs. The model comes from
 * the tableModel attribute first; failing that, it comes from the model attribute if that object
 * implements the remote file model interface. With neither, only a message is printed.
 */
package com.ralnoro.analytics.eminer.visuals.metadata;

import com.ralnoro.actionprovider.SwingAction;
import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface;

import java.awt.event.ActionEvent;

import javax.swing.table.AbstractTableModel;

public class MetadataRefreshAction
    extends SwingAction {

    public MetadataRefreshAction() {
        setActionType("REFRESH_DATA");
    }

    public void actionPerformed(ActionEvent event) {
        BaseRemoteFileModelInterface tableModel = (BaseRemoteFileModelInterface) getAttribute("tableModel");
        if (tableModel != null && tableModel instanceof BaseRemoteFileModelInterface) {
            (tableModel).setRefreshNeeded(true);
        } else {
            AbstractTableModel tableModelFromToolBar = (AbstractTableModel) getAttribute("model");
            if (tableModelFromToolBar != null && tableModelFromToolBar instanceof BaseRemoteFileModelInterface) {
                ((BaseRemoteFileModelInterface) tableModelFromToolBar).setRefreshNeeded(true);
            } else {
                System.out.println("Not able to refresh model data.");
            }

        }
    }
}
