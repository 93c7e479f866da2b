/*
 * Configures the metadata refresh action with a localized name and tooltip, an R mnemonic, a
 * refresh icon and an initial return status of 2. It also supplies the action's table and
 * tableModel attributes from the current action support filter. The tableModel value is taken from
 * the filter's model attribute, the attribute the refresh action reads first.
 */
package com.ralnoro.analytics.eminer.visuals.metadata;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.strategies.BaseActionStrategy;
import com.ralnoro.analytics.spkviewer.visuals.ImageLoader;
import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface;
import com.ralnoro.swing.visuals.util.Util;

import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

public class MetadataRefreshStrategy
    extends BaseActionStrategy {
    static final String RB_KEY = "RemoteFileStrategy.";

    public MetadataRefreshStrategy() {
    }

    protected void initializeActionAttributes(BaseAction action,
            String s,
            Locale locale) {
        super.initializeActionAttributes(action, s, locale);
        action.putValue(AbstractAction.NAME, RB.getString("labels.metadata.refresh"));
        action.getAttributeDescriptor(AbstractAction.NAME).setSupplementalProperty("DYNAMIC", Boolean.FALSE);
        action.putValue(AbstractAction.SHORT_DESCRIPTION, RB.getString("labels.metadata.refresh"));
        // The mnemonic's key code is looked up by its key name through Util.
        Integer keyEvent = Util.getKeyMapping("VK_R");
        action.putValue(AbstractAction.MNEMONIC_KEY, keyEvent);
        ImageIcon smallIcon = new ImageIcon(ImageLoader.getIcon("Refresh1.gif", 16));
        action.putValue(AbstractAction.SMALL_ICON, smallIcon);
        // table and tableModel start empty and are filled per selection through getDynamicValue.
        action.putValue("table", null);
        action.putValue("tableModel", null);
        action.setReturnStatus(2);

    }

    public void setLocaleDependentDefaultAttributes(BaseAction action, String actionArea, Locale locale) {
        super.setLocaleDependentDefaultAttributes(action, actionArea, locale);
        // On locale changes the name is set to a fixed English label rather than the localized key
        // used at initialization.
        action.putValue(AbstractAction.NAME, "Refresh Data");
    }

    protected Object getDynamicValue(String valueName,
            ActionSupportFilter actionSupportFilter, Object object) {
        // Names match ignoring case. tableModel is taken from the filter's model attribute, and
        // any other name goes to the base strategy.
        if (valueName.equalsIgnoreCase("table")) {
            return actionSupportFilter.getAttribute("table");
        } else if (valueName.equalsIgnoreCase("tableModel")) {
            BaseRemoteFileModelInterface rfsModel = (BaseRemoteFileModelInterface) actionSupportFilter.getAttribute("model");
            return rfsModel;
        } else {
            return super.getDynamicValue(valueName, actionSupportFilter, object);
        }
    }

}
