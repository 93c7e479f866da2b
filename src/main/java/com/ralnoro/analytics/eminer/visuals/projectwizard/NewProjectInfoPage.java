/*
 * Read-only summary page that shows the project's values in a disabled property sheet.
 * createPropertyInfoTable builds an XML component description with one String property per row and
 * turns it into descriptors for a PropertySheetModel. It then fills the values from the
 * ProjectWizard through updatePropertyValues. showPage refreshes those values only when flag bit 1
 * or bit 4 is set. Because the label message is empty, the sheet sits at the top of the page.
 */
package com.ralnoro.analytics.eminer.visuals.projectwizard;

import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.PropertySheet;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.awt.Color;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

public class NewProjectInfoPage extends AbstarctProjectPage {
    
    private static final long serialVersionUID = 1L;
    /**
     * {0} is the internal property name, which must match a map key in updatePropertyValues; {1}
     * is the row label.
     */
    static final String XML_PROPERTY = "<Property  name=\"{0}\" displayName=\"{1}\" type=\"String\" />";
    /**
     * {0} to {3} receive the formatted Property elements in display order; resource names the
     * bundle that applyResource uses.
     */
    static final String XML_COMP_INFO = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                                         "<Component type=\"JAVA\" serverclass=\"\" name=\"ProjectInfoPage\" " +
                                         "resource=\"com.ralnoro.analytics.eminer.visuals.projectwizard.PropertyBundle\" " +
                                         "group=\"dummy\" icon=\"dummy\" displayName=\"dummy\" description=\"dummy\">" +
                                            "<PropertyDescriptors>" + 
                                                "{0}{1}{2}{3}" + 
                                            "</PropertyDescriptors>" + 
                                         "</Component>";
    /**
     * These fields have no initializers because createPageComponents fills them during the
     * superclass constructor; an initializer would run afterwards and overwrite them.
     */
    PropertySheetModel _propertyModel;
    PropertySheet _propertySheet;

    public NewProjectInfoPage(Wizard wizard, 
                              String name) {
        super(wizard, name);
    }

    public String getLabelMessage() {
        return "";
    }
    
    public JComponent createPageComponents() {
        createPropertyInfoTable();
        return _propertySheet;
    }
    
    public String createPageComponentsTitle() {
        return RB.getString("label.prjinfopage.title.txt");
    }

    protected Object getWizardValueForPage() {
        // A fixed non-blank value, so the inherited forward check always passes on this page.
        return "Final";
    }

    private void createPropertyInfoTable() {
        String nameProperty = MessageFormat.format(XML_PROPERTY, new Object[] {"Name", RB.getString("label.prjinfopage.name.txt")});         
        String locationProperty = MessageFormat.format(XML_PROPERTY, new Object[] {"Location", RB.getString("label.prjinfopage.location.txt")});
        String serverProperty = MessageFormat.format(XML_PROPERTY, new Object[] {"Server", "label.prjinfopage.server.txt"});
        String serverDirProperty = MessageFormat.format(XML_PROPERTY, new Object[] {"ServerDir", RB.getString("label.prjinfopage.serverdir.txt")});
        Object[] properties = null;
        // In scaled-down mode only the Name and ServerDir rows are passed; otherwise all four rows
        // are passed in order.
        if (Main.WIP_SCALEDOWN)
            properties = new Object[] {nameProperty, serverDirProperty};
        else
            properties = new Object[] {nameProperty, locationProperty, serverProperty, serverDirProperty};
            
        String xml_compInfo = MessageFormat.format(XML_COMP_INFO, properties);
        try {
            ComponentInfo cinfo = ComponentInfo.makeComponent(xml_compInfo); //the xml string
            cinfo.applyResource();
            PropertyDescriptor pds[] = cinfo.getPropertyDescriptors(); //get all prop of the model
            _propertyModel = new PropertySheetModel(); //new model
            _propertyModel.setPropertyDescriptors(pds); //set the prop to the model
            _propertySheet = new PropertySheet(_propertyModel); //new propsheet
            _propertySheet.setBorder(BorderFactory.createLineBorder(Color.BLACK));
            // A zero maximum width collapses the first column, so only the remaining columns are
            // visible.
            _propertySheet.getColumnModel().getColumn(0).setMaxWidth(0);
            // Disabling the sheet keeps the summary values from being edited.
            _propertySheet.setEnabled(false);
            // Runs during construction, so the sheet has values the first time it is shown.
            updatePropertyValues();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
    
    public void showPage(int n) {
        // update the property values if you are moving from previous or next
        // pages using the buttons on the wizard.
        if (((n & 1) < 1) && ((n & 4) < 1)) {
            return;
        }
        updatePropertyValues();
    }
    
    private void updatePropertyValues() {
        Map<String, String> properties = new HashMap<String, String>();
        ProjectWizard projectwiz = (ProjectWizard)wizard;
        properties.put("Name", projectwiz.getProjectName());
        if (!Main.WIP_SCALEDOWN) {
            String fullMetatdatPath = projectwiz.getMetadataServerPath();
            properties.put("Location", fullMetatdatPath.replace("SBIP://METASERVER", "").replace("(Folder)", ""));        
            properties.put("Server", projectwiz.getServerWIP().getName());
        }
        properties.put("ServerDir", projectwiz.getProjectPath());
        // The map keys must match the property names built in createPropertyInfoTable, or the rows
        // stay empty.
        _propertyModel.setProperties(properties);        
    }

}
