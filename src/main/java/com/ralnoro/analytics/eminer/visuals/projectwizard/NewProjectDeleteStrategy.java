/*
 * Folder-only delete strategy that returns status 16 when the remote-file utility finds no node
 * for the context, and otherwise defers to DeleteFoldersOnlyStrategy.
 */
package com.ralnoro.analytics.eminer.visuals.projectwizard;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.util.remotefile2.RemoteFileActionUtil;
import com.ralnoro.swing.visuals.remotefileselector2.rmi.DeleteFoldersOnlyStrategy;

public class NewProjectDeleteStrategy extends DeleteFoldersOnlyStrategy {

    public NewProjectDeleteStrategy(boolean isAttached, RemoteFileActionUtil util) {
        super(isAttached, util);
    }

    @Override
    public int getActionStatus(BaseAction action, ActionSupportFilter context) {
        // The utility object is cast back to RemoteFileActionUtil, the type passed to the
        // constructor, so that getNode can be called.
        if (((RemoteFileActionUtil)getUtilObject()).getNode(context) ==  null)  
            return 16;
        return super.getActionStatus(action, context);        
    }
}
