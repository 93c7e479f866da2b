/*
 * Exposes a tool's ComponentInfo as a read-only property sheet. getProperties supplies the values
 * and getPropertyDescriptors supplies matching descriptors, paired by the keys "Name",
 * "Description" and "ServerClass". The fourth descriptor, "PropertyHelp", has no value in the map
 * and is shown through a custom help cell control instead.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.PropertiesBean;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.impl.CustomControlImpl;

import java.util.HashMap;
import java.util.Map;

class ToolMetadataTools implements PropertiesBean {

	ComponentInfo m_tool;

	/**
	 * Descriptor that also records the tool's display name when it is built and returns it from
	 * getPanelTitle; of the four descriptors, only the Description row uses this class.
	 */
	static class ToolPropertyDescriptor extends PropertyDescriptor {

		private static final long serialVersionUID = 452783441475956707L;
		private String m_panelTitle;

		public ToolPropertyDescriptor(Map args, ComponentInfo ti) {
			super(args, ti);
			m_panelTitle = ti.getDisplayName();
		}

		public String getPanelTitle() {
			return m_panelTitle;
		}
	}

	public ToolMetadataTools(ComponentInfo ti) {
		m_tool = ti;
	}

	public Map getProperties() {

		Map properties = new HashMap();

		properties.put("Name", m_tool.getName());
		// The "Description" value is the display name, while its descriptor's help text is the
		// tool's longer description.
		properties.put("Description", m_tool.getDisplayName());
		properties.put("ServerClass", m_tool.getServerClass());
		return properties;
	}

	public PropertyDescriptor[] getPropertyDescriptors() {

		Map args = new HashMap();

		args.put("displayName", RB.getString("names.common.name.txt"));
		args.put("description", RB.getString("properties.tool.name.desc.txt"));
		args.put("edit", "N");
		args.put("name", "Name");
		PropertyDescriptor name = new PropertyDescriptor(args, m_tool);

		// A fresh map for each descriptor keeps keys such as "edit" from carrying over into the
		// next one.
		args = new HashMap();

		args.put("displayName", RB.getString("properties.common.description.txt"));
		args.put("description", m_tool.getDescription());
		args.put("edit", "N");
		args.put("name", "Description");
		PropertyDescriptor description = new ToolPropertyDescriptor(args, m_tool);

		args = new HashMap();
		args.put("name", "ServerClass");
		args.put("edit", "N");
		args.put("displayName", RB.getString("properties.tool.serverclass.txt"));
		args.put("description", RB.getString("properties.tool.serverclass.desc.txt"));
		PropertyDescriptor serverClass = new PropertyDescriptor(args, m_tool);

		// Unlike the first three rows, this one sets no "edit" key; its cell is the help control
		// with typing turned off.
		args = new HashMap();
		args.put("name", "PropertyHelp");
		args.put("displayName", RB.getString("properties.tool.help.txt"));
		args.put("description", RB.getString("properties.tool.help.desc.txt"));
		Map controlOptions = new HashMap();
		controlOptions.put("allowTyping", "N");

		args.put("Control", new CustomControlImpl("com.ralnoro.analytics.eminer.visuals.ComponentPropertyHelpCell", controlOptions));

		PropertyDescriptor infoClass = new PropertyDescriptor(args, m_tool);

		return new PropertyDescriptor[] { name, description, serverClass, infoClass };
	}
}
