/*
 * Configures the metadata open action and computes its status for the current selection. The
 * action gets a localized name and tooltip, an open icon and an initial return status of 2. The
 * status is 16 when nothing is selected, when the selection is a folder or when it is a Table
 * node. It is 2 for a project node while the scale-down flag is set, or when the node's location
 * matches the active project's metadata path. Every other case gives 0.
 */
package com.ralnoro.analytics.eminer.visuals.metadata;

import com.ralnoro.actionprovider.ActionSupportFilter;
import com.ralnoro.actionprovider.BaseAction;
import com.ralnoro.actionprovider.strategies.BaseActionStrategy;
import com.ralnoro.actionprovider.util.remotefile2.SwingRemoteFileActionUtil;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.spkviewer.visuals.ImageLoader;
import com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice.NavigationServiceFileMetadata;

import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

public class MetadataOpenStrategy
    extends BaseActionStrategy {

    protected void initializeActionAttributes(BaseAction action,
            String s,
            Locale locale) {
        super.initializeActionAttributes(action, s, locale);
        action.putValue(AbstractAction.NAME, RB.getString("labels.metadata.open"));
        action.getAttributeDescriptor(AbstractAction.NAME).setSupplementalProperty("DYNAMIC", Boolean.FALSE);
        action.putValue(AbstractAction.SHORT_DESCRIPTION, RB.getString("labels.metadata.open"));
        ImageIcon smallIcon = new ImageIcon(ImageLoader.getIcon("Open.gif", 16));
        action.putValue(AbstractAction.SMALL_ICON, smallIcon);
        // The model and table attributes start empty. model is resolved per selection in
        // getDynamicValue from the filter's model attribute.
        action.putValue("model", null);
        action.setReturnStatus(2);
        action.putValue("table", null);
    }

    protected void initialize() {
        super.initialize();
        addDynamicValueInfo("table", null, "viewer", null);
    }

    public void setLocaleDependentDefaultAttributes(BaseAction action, String actionArea, Locale locale) {
        super.setLocaleDependentDefaultAttributes(action, actionArea, locale);
        // Reapplies the localized name after the base locale defaults are set, using the same key
        // as at initialization.
        action.putValue(AbstractAction.NAME, RB.getString("labels.metadata.open"));
    }

    protected Object getDynamicValue(String valueName,
            ActionSupportFilter actionSupportFilter, Object object) {
        // The match ignores case, so "Model" also resolves to the filter's model attribute; any
        // other name goes to the base strategy.
        if (valueName.equalsIgnoreCase("model")) {
            return actionSupportFilter.getAttribute("model");
        } else {
            return super.getDynamicValue(valueName, actionSupportFilter, object);
        }
    }

    public int getActionStatus(BaseAction action,
            ActionSupportFilter actionsupportfilter) {
    	
        if (((SwingRemoteFileActionUtil) getUtilObject()).getNode(actionsupportfilter) == null) {
            return 16;
        }
        // Folders get 16 before any type test, so a folder node never reaches the project checks.
        if (((SwingRemoteFileActionUtil) getUtilObject()).isFolder(actionsupportfilter) == Boolean.TRUE) {
            return 16;
        }
        if (((SwingRemoteFileActionUtil) getUtilObject()).getNode(actionsupportfilter) instanceof NavigationServiceFileMetadata) {
            NavigationServiceFileMetadata metadataObj = (NavigationServiceFileMetadata) ((SwingRemoteFileActionUtil) getUtilObject()).getNode(actionsupportfilter);
            String metadataType = metadataObj.getType();
            if(metadataType.equals("Table")) {
                return 16;
            }
            else if (metadataType.equals("MiningProject") && Main.WIP_SCALEDOWN) {
                return 2;
            }
            else if (metadataType.equals("MiningProject") && Main.getActiveProject() != null) {
                String location = metadataObj.getLocation();
                // The location gets the suffix "(MiningProject)" before it is compared with the
                // active project's metadata path. For example "/Shared/P1" becomes
                // "/Shared/P1(MiningProject)", and only an exact match gives 2.
                location = location + "(" + "MiningProject" + ")";
                MiningProject prj = Main.getActiveProject();
                String path = prj.getProjectPath().getMetadataPath();
                if (location.equals(path)) {
                    return 2;
                }
            }
        } 
        // A project that is not the active one, and any node that is not navigation-service
        // metadata, falls through to 0.
        return 0;
    }

    public void setUtilObject(Object obj) {
        super.setUtilObject(obj);
    }
}
