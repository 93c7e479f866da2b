/*
 * Delete strategy that reports the fixed status 16 for every action and context, in place of the
 * status DeleteStrategy would compute.
 */
package com.ralnoro.analytics.eminer.visuals.projectwizard;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.strategies.remotefile2.DeleteStrategy;
import com.ralnoro.actionprovider.util.remotefile2.RemoteFileActionUtil;

public class IfileDeleteStrategy extends DeleteStrategy {

    public IfileDeleteStrategy(boolean isAttached, RemoteFileActionUtil util) {
        super(isAttached, util);
    }

    @Override
    public int getActionStatus(BaseAction action, ActionSupportFilter context) {
       // Both arguments are ignored, so the inherited status logic is never consulted.
       return 16;
    }
}
