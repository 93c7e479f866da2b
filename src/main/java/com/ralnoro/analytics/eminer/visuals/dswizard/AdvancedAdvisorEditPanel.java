/*
 * Property-sheet panel that holds the advisor option map. Construction styles the sheet and calls
 * reset. reset loads property descriptors from an XML resource using a bundle for the client
 * locale, fills the map with defaults and binds it to the sheet model. setProperties later swaps
 * in a caller's map, so the map getProperties returns is the one bound to the sheet. reset must
 * have run before setProperties, since reset is what assigns the sheet model.
 */
package com.ralnoro.analytics.eminer.visuals.dswizard;

import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.PropertyDescriptionPanel;
import com.ralnoro.analytics.eminer.visuals.PropertySplitPanel;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JPanel;

public class AdvancedAdvisorEditPanel extends JPanel {
    private PropertyDescriptionPanel propDescPanel;
    /**
     * Starts empty; reset clears and refills this same instance, while setProperties replaces the
     * reference.
     */
    private Map properties = new java.util.HashMap();
    private PropertySplitPanel propertiesPanel = new PropertySplitPanel();
    private PropertySheetModel propertySheetModel;

    /**
     * Constructors
     */
    public AdvancedAdvisorEditPanel() {
        VisualUtilities.setup(propertiesPanel.getPropertySheet());
        reset();
        setLayout(new BorderLayout());
        add(propertiesPanel, BorderLayout.CENTER);
    }

    public Map getProperties() {
        return properties;
    }

    public void reset() {
        try {
            // Clearing first drops keys left from an earlier map, so only the defaults below
            // remain.
            properties.clear();

            // set property descriptors into the panel
            PropertyDescriptor[] pds = Utility.loadPropertyDescriptors(VisualUtilities.class, "DataSourceAdvisorOptions.xml", ResourceBundle.getBundle("com.ralnoro.analytics.eminer.components.DataSource", Main.clientLocale));
            propertySheetModel = propertiesPanel.getPropertySheetModel();
            propertySheetModel.setPropertyDescriptors(pds);
            propertySheetModel.setUserObject(new java.util.HashMap());

            // set property values to default
            properties.put("MaxPercentMissing", Utility.FIFTY); //_$NON-NLS-1$
            properties.put("ApplyMaxPercentMissing", Boolean.TRUE); //_$NON-NLS-1$
            properties.put("IntervalLevelLowerLimit", Utility.TWENTY); //_$NON-NLS-1$
            properties.put("ApplyIntervalLevelLowerLimit", Boolean.TRUE); //_$NON-NLS-1$
            properties.put("MaxLevelDetection", Utility.TWO_HUNDRED); //_$NON-NLS-1$
            properties.put("MaxClassLevels", Utility.TWENTY); //_$NON-NLS-1$
            properties.put("ApplyMaxClassLevels", Boolean.TRUE); //_$NON-NLS-1$
            properties.put("IdentifyEmptyColumns", Boolean.TRUE); //_$NON-NLS-1$
            properties.put("DBPassThrough", Boolean.TRUE); //_$NON-NLS-1$

            // The model receives the map only after every default key has been put in.
            propertySheetModel.setProperties(properties);
            propDescPanel = propertiesPanel.getPropertyDescriptionPanel();
            // Selects the first item for the description area.
            propDescPanel.setItemInDescriptionPanel(0);
        } catch (Exception e) {
            // Any failure, such as a missing resource bundle, is only printed, and the panel keeps
            // whatever state had been reached.
            e.printStackTrace();
        }
    }

    public void setProperties(Map m) {
        // Stores the caller's map itself, so getProperties returns that same object afterwards.
        properties = m;
        propertySheetModel.setProperties(properties);
    }
}
