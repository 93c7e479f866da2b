/*
 * Holds the name, display name, description and resource name shared by property entries, filled
 * from an attribute map, a DTO or an XML element. Each constructor falls back from display name to
 * name, and from description to display name. applyResource then treats the display name and
 * description as keys and replaces them with text looked up in a bundle. When a resource name is
 * set, that named bundle is chained ahead of the caller's.
 */
package com.ralnoro.analytics.eminer.components;

import com.ralnoro.analytics.eminer.ApplicationInfo;
import com.ralnoro.analytics.eminer.midtier.client.component.PropertyInfoDTO;
import com.ralnoro.analytics.eminer.util.ChainedResourceBundle;

import java.io.Serializable;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;

/**
 * The <code>PropertyInfo</code> class represents the general property
 * information that describes the metadata about a property without
 * indicating the data type or default value.
 */

public class PropertyInfo implements Serializable {
	private static Logger logger = Logger.getLogger(PropertyInfo.class);

	static final long serialVersionUID = -3046805578449851956L;

    	protected String name;
	protected String displayName;
	protected String description;
	protected String resourceName = null;
	/**
	 * Not serialized; null until applyResource sets it, and null again after deserialization.
	 */
	protected transient ResourceBundle resourceBundle;
	/**
	 * Set only after both lookups succeed, so a failed applyResource is tried again on the next
	 * call.
	 */
	protected boolean resourceApplied = false;
	protected String propertyResourcePrefix;
	protected ComponentInfo m_cinfo;
	/**
	 * Only the XML constructors keep this; it is transient, so it is null after deserialization.
	 */
	private transient Element _pinfoElement;

	protected static final String NAME_ATTR = "name";
	protected static final String REF_ATTR = "nameref";
	protected static final String DISPNAME_ATTR = "displayName";
	protected static final String DESC_ATTR = "description";
	protected static final String RESOURCE_ATTR = "resource";
	
	public PropertyInfo(ComponentInfo cinfo) {
	    m_cinfo = cinfo;
	}

	/**
	 * cinfo must be non-null. For example, {nameref=" x "} gives "x" as the name, the display name
	 * and the description.
	 */
	public PropertyInfo(Map attrs, ComponentInfo cinfo) {
	    m_cinfo = cinfo;
	    propertyResourcePrefix = cinfo.getName();
	    
	    if (attrs.containsKey("name")) {
			name = (String)attrs.get("name");
	    }
	    
	    if (name == null && attrs.containsKey("nameref")) {
			name = (String)attrs.get("nameref");
	    }
	    
	    if (name != null) {
			name = name.trim();
	    }
	    
	    if (attrs.containsKey("displayName")) {
			displayName = (String)attrs.get("displayName");
	    }
	    
	    if (displayName == null) {
			displayName = name;
	    }
	    
	    if (attrs.containsKey("description")) {
			description = (String)attrs.get("description");
	    }
		
	    if (description == null) {
			description = displayName;
	    }
		
		if (attrs.containsKey("resource")) {
			resourceName = (String)attrs.get("resource");
	    }
	}
	
	public PropertyInfo(PropertyInfoDTO dto) {
		name = dto.getName();
	    displayName = dto.getDisplayName();
		description = dto.getDescription();
		resourceName = dto.getResourceName();
		propertyResourcePrefix = dto.getPropertyResourcePrefix();
	}
	
	/**
	 * Under DOM, a missing attribute reads as an empty string. Blank display names and
	 * descriptions therefore fall back, and a missing resource leaves an empty resourceName that
	 * applyResource ignores.
	 */
	public PropertyInfo(Element pinfoElement) {
		_pinfoElement = pinfoElement;
	    name = pinfoElement.getAttribute(NAME_ATTR);
	    if (name != null) {
			name = name.trim();
	    }
	    
	    displayName = pinfoElement.getAttribute(DISPNAME_ATTR);
	    if (displayName == null || displayName.trim().equals("")) {
			displayName = name;
	    }
		
	    description = pinfoElement.getAttribute(DESC_ATTR);
	    if (description == null || description.trim().equals("")) {
			description = displayName;
	    }
		
	    resourceName = pinfoElement.getAttribute(RESOURCE_ATTR);
	}
	
	public PropertyInfo(Element pinfoElement, ComponentInfo cinfo) {
		this(pinfoElement);
		if (cinfo != null) {
	    	m_cinfo = cinfo;
	    	propertyResourcePrefix = cinfo.getName();
		resourceName = pinfoElement.getAttribute(RESOURCE_ATTR);
		}
	}

	public void applyResource(ResourceBundle rb) {
		if(resourceApplied)
			return;
		
		// A non-blank resource name chains the named bundle, loaded for the client locale, ahead
		// of rb.
		if(resourceName != null && resourceName.trim().length() > 0) {
			try {
				resourceBundle =  new ChainedResourceBundle(new ResourceBundle[] { ResourceBundle.getBundle(resourceName, ApplicationInfo.clientLocale), rb });
			} catch(Throwable t) {
				// If loading fails, resourceBundle keeps its earlier value and the lookups below
				// use that.
				logger.error("PropertyInfo : " + t.getMessage());
			}
		} else {
			resourceBundle = rb;
		}
		try {
		    if (displayName != null && displayName.length() > 0) {
				// If the description lookup then fails, the display name stays replaced but
				// resourceApplied stays false.
				displayName = resourceBundle.getString(displayName);
		    }
		    description = resourceBundle.getString(description);
		    resourceApplied = true;
	 	} catch (Exception e) {
		    logger.error("PropertyInfo:applyResource for propertyName " + this.name+ ", "+e.getMessage() );
		}
	}

	public String getDescription() {
		return description;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getName() {
		return name;
	}
	
	public String getPanelTitle() {
		return getDisplayName();
	}

	public String getResourceName(){
	    return resourceName;
	}
	
	public void setResourceName(String name) {
	    resourceName = name;
	}
	public Element getPinfoElement() {
		return _pinfoElement;
	}
}
