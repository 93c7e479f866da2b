/*
 * Shows a tool node's settings as a scrollable property sheet. After the base dialog is
 * initialised, the model receives the component's property descriptors, its "Advanced" view and
 * the node's current values, which are read from the workspace by node label.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.components.PropertySheetListener;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JScrollPane;

public class DefaultNodePropertiesDialog extends NodePropertiesDialog {
  
  private static final long serialVersionUID = 7856587591310334060L;
  
  PropertySheet propertySheet;
  PropertySheetModel propertySheetModel = new PropertySheetModel();
  
  public DefaultNodePropertiesDialog(ToolNode toolNode, MiningWorkspace workspace) {
    super(toolNode,workspace);
    // Called before the model is filled, because filling it reads m_cinfo and the node label.
    super.init();

    try {
        Map properties = getWorkspace().getNodeProperties(
                getNodeLabel());

        PropertyDescriptor[] propertyDescriptors;
        propertyDescriptors = m_cinfo.getPropertyDescriptors();
        propertySheetModel.setPropertyDescriptors(propertyDescriptors);
        propertySheetModel.setView(
        		m_cinfo.getView("Advanced"));
		propertySheetModel.setProperties(
				properties);
    } catch (Throwable e) {
        // Any failure while loading is printed, and the sheet is still built from whatever the
        // model had received up to that point.
        e.printStackTrace();
    }

    propertySheetModel.addPropertySheetListener(
            new PropertySheetListener() {

                public void propertyUpdated(String propertyName, Object value) {
                    Map<String,Object> updates = new HashMap<String,Object>();
                    updates.put(propertyName, value);
                }
            });
    propertySheet = new PropertySheet(propertySheetModel);
    JScrollPane jsp = new JScrollPane(propertySheet);
    this.getContentPane().add(jsp,BorderLayout.CENTER);
  }

  protected String getComponentName() {
    return m_cinfo.getName();
  }

  /**
   * The tool node's name is the key under which the workspace stores its properties.
   */
  protected String getNodeLabel() {
    return m_toolNode.getName();
  }

  protected MiningWorkspace getWorkspace() {
    return m_workspace;
  }

  public void term() {
    if (getStatus() == -1) {
    }
  }

}
