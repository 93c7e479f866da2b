/*
 * Delete strategy for the open-project file view that lets the base strategy judge folders only.
 */
package com.ralnoro.analytics.eminer.visuals.actions;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.strategies.remotefile2.DeleteStrategy;
import com.ralnoro.actionprovider.util.remotefile2.RemoteFileActionUtil;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;

public class OpenProjectDeleteStrategy extends DeleteStrategy {

  public OpenProjectDeleteStrategy(boolean swing, RemoteFileActionUtil util) {
    super(swing, util);
  }

  /**
   * OpenProject does not allow deletion of 'files'
   */
  @Override
  public int getActionStatus(BaseAction action, ActionSupportFilter filter) {
    // The utility object is cast to RemoteFileActionUtil, the type passed to the constructor.
    RemoteFileActionUtil util = (RemoteFileActionUtil) getUtilObject();
    RemoteFileMetadataInterface node = util.getNode(filter);
    if (node != null && node.isFolder()) {
      return super.getActionStatus(action, filter);
    }
    // Files, and the case where no node is found, both get the fixed status 16 without consulting
    // the base class.
    return 16;
  }
}
