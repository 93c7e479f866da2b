/*
 * Exposes a tool's ComponentInfo as a read-only properties bean. getProperties maps Name,
 * Description and ServerClass to values taken from the tool, while getPropertyDescriptors
 * describes those three plus a PropertyHelp entry that is shown through a custom control. The
 * Description value is the tool's display name, whereas that entry's descriptor carries the tool's
 * own description text.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.PropertiesBean;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.impl.CustomControlImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Metadata object for tools
 * 
 *
 */
class ToolMetadata implements PropertiesBean {

	/**
	 * Set once in the constructor and read by both bean methods.
	 */
	ComponentInfo m_tool;
	
	/**
	 * ToolPropertyDescriptor is for use by ToolMetadata -- it shows the
	 * tool's display name as the "Panel Title".
	 */
    static class ToolPropertyDescriptor extends PropertyDescriptor {

		private static final long serialVersionUID = 6378697873614298511L;

		/**
		 * Taken from the tool's display name at construction and returned unchanged as the panel
		 * title.
		 */
		private String m_panelTitle;
    	
		public ToolPropertyDescriptor(Map args, ComponentInfo ti) {
			super(args, ti);
			m_panelTitle = ti.getDisplayName();
		}
		
		public String getPanelTitle() {
			return m_panelTitle;
		}
	}
	
	/**
	 * constructor, taking a componentInfo object
	 * @param ti
	 */
	public ToolMetadata(ComponentInfo ti) {
		m_tool = ti;		
	}
    
    /* PropertiesBean interface 
     * (non-Javadoc)
     * @see com.ralnoro.analytics.eminer.components.PropertiesBean#getProperties()
     */
    public java.util.Map getProperties() {
    	// Each call builds a fresh map from the tool's current values.
    	java.util.Map properties = new java.util.HashMap();
        properties.put("Name",m_tool.getName());
        properties.put("Description",m_tool.getDisplayName());
        properties.put("ServerClass",m_tool.getServerClass());
        return properties;
    }
    
    /**
     * @see com.ralnoro.analytics.eminer.components.PropertiesBean#getPropertyDescriptors()
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // build the properties descriptors
        Map args = new HashMap();
        args.put("displayName",RB.getString("names.common.name.txt"));
        args.put("description",RB.getString("properties.tool.name.desc.txt"));
        args.put("edit","N");
        args.put("name","Name");
        PropertyDescriptor name = 
            new PropertyDescriptor(args,m_tool);

        // A new args map is created for each descriptor rather than clearing and reusing the
        // previous one.
        args = new HashMap();
        args.put("displayName",RB.getString("properties.common.description.txt"));
        args.put("description", m_tool.getDescription());
        args.put("edit","N");
        args.put("name","Description");
		// Only the Description entry uses ToolPropertyDescriptor, so it alone reports the tool's
		// display name as its panel title.
		PropertyDescriptor description =
            new ToolPropertyDescriptor(args,m_tool);

        args = new HashMap();
        args.put("name","ServerClass");
        args.put("edit","N");
        args.put("displayName",RB.getString("properties.tool.serverclass.txt"));
        args.put("description",RB.getString("properties.tool.serverclass.desc.txt"));
        PropertyDescriptor serverClass =
            new PropertyDescriptor(args,m_tool);

        // component property help
        args = new HashMap();
        // PropertyHelp has no "edit" key and no value in getProperties; its display comes from the
        // control class named below, with allowTyping set to "N".
        args.put("name", "PropertyHelp");
        args.put("displayName", RB.getString("properties.tool.help.txt"));
        args.put("description", RB.getString("properties.tool.help.desc.txt"));
        Map controlOptions = new HashMap();
        controlOptions.put("allowTyping","N");
        args.put("Control", new CustomControlImpl("com.ralnoro.analytics.eminer.visuals.ComponentPropertyHelpCell", controlOptions));
        PropertyDescriptor infoClass = new PropertyDescriptor(args, m_tool);
        
        // The array order fixes the order of the entries: name, description, server class, then
        // help.
        return new PropertyDescriptor[]{name,description,serverClass,infoClass};   
    }
}
