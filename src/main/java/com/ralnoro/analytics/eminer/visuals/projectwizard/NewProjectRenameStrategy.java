/*
 * Folder-only rename strategy that returns status 16 when the remote-file utility finds no node
 * for the context, and otherwise uses the status from RenameFoldersOnlyStrategy.
 */
package com.ralnoro.analytics.eminer.visuals.projectwizard;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.util.remotefile2.RemoteFileActionUtil;
import com.ralnoro.swing.visuals.remotefileselector2.rmi.RenameFoldersOnlyStrategy;

public class NewProjectRenameStrategy extends RenameFoldersOnlyStrategy {

    public NewProjectRenameStrategy(boolean isAttached, RemoteFileActionUtil util) {
        super(isAttached, util);
    }

    @Override
    public int getActionStatus(BaseAction action, ActionSupportFilter context) {
        // if there is no node selected disable the rename action
        if (((RemoteFileActionUtil)getUtilObject()).getNode(context) ==  null) {
            return 16;
        }
        // A node was found, so the folder-only rules of the parent decide whether renaming is
        // allowed.
        return super.getActionStatus(action, context);        
    }
}
