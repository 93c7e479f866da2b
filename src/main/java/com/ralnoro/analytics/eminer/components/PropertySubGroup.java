/*
 * Builds a nested set of property definitions from an XML element or a DTO. It keeps an ordered
 * array of child PropertyGroups and PropertyDescriptors plus a map of name/value options. Groups
 * can hold subgroups in turn, so the tree nests alternately. getPropertyDescriptors flattens the
 * tree in order, and applyResource walks it children first. A non-empty fileName attribute means
 * the super constructor gets no ComponentInfo and nested groups keep their own resource names.
 */
package com.ralnoro.analytics.eminer.components;

import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.component.PropertyDescriptorDTO;
import com.ralnoro.analytics.eminer.midtier.client.component.PropertyGroupDTO;
import com.ralnoro.analytics.eminer.midtier.client.component.PropertySubGroupDTO;
import com.ralnoro.analytics.eminer.util.XML;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The <code>PropertySubGroup</code> class represents a group of property
 * definitions. The properties belonging in a sub group are theoritically
 * related.
 */
public class PropertySubGroup extends PropertyInfo {
	/**
	 * Children in element order for XML, or in ascending order number for a DTO; both constructors
	 * always assign it.
	 */
	private PropertyInfo[] _propertyInfo;
	/**
	 * Separate from the inherited resourceApplied flag. It is set even when this entry's own
	 * lookup fails, so later calls return at once.
	 */
	private boolean _resourceApplied = false;
    private boolean _enabled = true;

	static final long serialVersionUID = 8315736620753266857L;
	
	public  String _fileName = null;
	private boolean isFileAttribute = false;
	private static final String FILE_NAME_ATTR = "fileName";
	/**
	 * Later options with the same name overwrite earlier ones.
	 */
	private Map<String, String> _options = new HashMap<String, String>();
	private static final String OPTION_ELEM = "Option";
	private static final String NAME_ATTR = "name";
	private static final String VALUE_ATTR = "value";

	/**
	 * Construct an instance and populate its contents using XML data provided
	 * with the property group definition. 
	 * 
	 * @param propertyGroupElement XML Element describing the property
	 * group to be represented
	 */
	
	public PropertySubGroup(Element propertyGroupElement, ComponentInfo componentInfo) {
		// Nothing may run before super, so the fileName attribute is read inline. When it is
		// non-empty, null is passed, which leaves m_cinfo and propertyResourcePrefix unset.
		super(propertyGroupElement, XML.getAttribute(propertyGroupElement.getAttributes(), FILE_NAME_ATTR) != null && !XML.getAttribute(propertyGroupElement.getAttributes(), FILE_NAME_ATTR).equals("") ? null : componentInfo);
		NamedNodeMap attributes = propertyGroupElement.getAttributes();
		String fileName = XML.getAttribute(attributes, FILE_NAME_ATTR);
		if(fileName != null && !fileName.equals("")) {
			_fileName = fileName;
			isFileAttribute = true;
		}
		ArrayList infoItems = new ArrayList();
		NodeList children = propertyGroupElement.getChildNodes();
		int len = children.getLength();
		// The two branches differ only in whether a nested Group without a resource name inherits
		// the component's.
		if(!isFileAttribute) {
			for(int i = 0; i < len; i++) {
				Node anode = children.item(i);
				if(anode.getNodeType() != Element.ELEMENT_NODE)
					continue;
				if(anode.getNodeName().equals("Group")) {
					// Recursive: a PropertyGroup builds its own SubGroup children.
					PropertyGroup pg = new PropertyGroup((Element) anode, componentInfo);
					String rname=pg.resourceName;
					if(rname==null)
						rname=componentInfo.getResourceName();
					pg.resourceName=rname;
					infoItems.add(pg);
				} else if(anode.getNodeName().equals(OPTION_ELEM)) {
					attributes = anode.getAttributes();
					String optionName = XML.getAttribute(attributes, NAME_ATTR);
					String optionValue = XML.getAttribute(attributes, VALUE_ATTR);
					_options.put(optionName, optionValue);
				} else {
					attributes = anode.getAttributes();
					// Only elements carrying a nameref attribute become descriptors; others are
					// ignored, and a null result is dropped.
					String viewElementName = XML.getAttribute(attributes, REF_ATTR);
					if(viewElementName != null) {
						PropertyDescriptor descriptor = componentInfo.loadPropertyDescriptor((Element) anode, componentInfo);
						if(descriptor != null)
							infoItems.add(descriptor);
					}
				}
			}
		}
		else {
			for(int i = 0; i < len; i++) {
				Node anode = children.item(i);
				if(anode.getNodeType() != Element.ELEMENT_NODE)
					continue;
				if(anode.getNodeName().equals("Group")) {
					PropertyGroup pg = new PropertyGroup((Element) anode, componentInfo);
					infoItems.add(pg);
				} else if(anode.getNodeName().equals(OPTION_ELEM)) {
					attributes = anode.getAttributes();
					String optionName = XML.getAttribute(attributes, NAME_ATTR);
					String optionValue = XML.getAttribute(attributes, VALUE_ATTR);
					_options.put(optionName, optionValue);
				} else {
					attributes = anode.getAttributes();
					String viewElementName = XML.getAttribute(attributes, REF_ATTR);
					if(viewElementName != null) {
						PropertyDescriptor descriptor = componentInfo.loadPropertyDescriptor((Element) anode, componentInfo);
						if(descriptor != null)
							infoItems.add(descriptor);
					}
				}
			}
		}
		_propertyInfo = (PropertyInfo[]) infoItems.toArray(new PropertyInfo[infoItems.size()]);
	}
	
	/**
	 * Construct an instance and populate its contents using DTO data provided
	 * using cinfo and dto. 
	 *
	 * @param cinfo represents the EMComponent 
	 * @param dto PropertySubGroupDTO which is the data transfer object
	 * for this PropertySubGroup
	 */
	
	public PropertySubGroup(ComponentInfo cinfo, PropertySubGroupDTO dto) {
		super(dto);
		_fileName = dto.getFileName();
		isFileAttribute = dto.isIsFileAttribute();
		ArrayList infoItems=new ArrayList();
		// Groups and descriptors share one key space. A descriptor with the same order number as a
		// group replaces it, since descriptors are added later.
		Map infoMap = new TreeMap();
		List<PropertyGroupDTO> groupList = dto.getPropertyGroup();
		for(PropertyGroupDTO group : groupList) {
			try{
				PropertyGroup pg=new PropertyGroup(cinfo, group);
				infoMap.put(group.getOrderNumber(), pg);
			} catch(Exception e) {System.out.println("PropertySubGroup :  propertyGroup");}
		}
		List<NameValuePair> options = dto.getOptions();
		if(options != null) {
			try {
				for(NameValuePair nv : options)
			    	_options.put(nv.getName(), nv.getValue());
			} catch(Exception e) {System.out.println("PropertySubGroup :  options");}
		}
		List<PropertyDescriptorDTO> descriptorList = dto.getPropertyDescriptor();
		for(PropertyDescriptorDTO descriptor:descriptorList) {
			try {
				PropertyDescriptor pd = cinfo.loadPropertyDescriptorWIP(descriptor, cinfo);
				infoMap.put(descriptor.getOrderNumber(), pd);
			} catch(Exception e) {System.out.println("PropertySubGroup : "+descriptor);}
		}
		// Entries are taken in ascending order-number order.
		infoItems.addAll(infoMap.values());
		_propertyInfo=(PropertyInfo[]) infoItems.toArray(new PropertyInfo[infoItems.size()]);
	}
	


	/**
	 * Returns a copy of the array, so callers cannot reorder children; the elements themselves are
	 * shared.
	 */
	public PropertyInfo[] getPropertyInfos() {
		PropertyInfo[] info = new PropertyInfo[_propertyInfo.length];
		System.arraycopy(_propertyInfo, 0, info, 0, _propertyInfo.length);
		return info;
	}

	/**
	 * Nested groups are expanded recursively and other types are skipped. For example, [d1,
	 * group(d2, d3), d4] gives [d1, d2, d3, d4].
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		ArrayList infoItems = new ArrayList();
		for(int i = 0; i < _propertyInfo.length; i++) {
			PropertyInfo propInfo = _propertyInfo[i];
			if(propInfo instanceof PropertyDescriptor) {
				PropertyDescriptor descriptor = (PropertyDescriptor) propInfo;
				infoItems.add(descriptor);
			} else if(propInfo instanceof PropertyGroup) {
				PropertyGroup pg = (PropertyGroup) propInfo;
				PropertyDescriptor pds[] = pg.getPropertyDescriptors();
				for(int j = 0; j < pds.length; j++)
			    	infoItems.add(pds[j]);
			}
		}
		PropertyDescriptor propertyDescriptors[] = (PropertyDescriptor[]) infoItems.toArray(new PropertyDescriptor[infoItems.size()]);
		return propertyDescriptors;
	}
	
	public String getFileName() {
		return this._fileName;
	}
	public boolean isFileAttribute() {
		return isFileAttribute;
	}
    
	public boolean isEnabled() {
        return this._enabled;
    }
	
	/**
	 * Always false for subgroups.
	 */
	public boolean isUpdateAllowed() {
		return false;
	}
    
	public void setEnabled(boolean enabled) {
        this._enabled = enabled;
    }
	
	
	/**
	 * Children are resourced before the subgroup's own display name and description.
	 */
	public void applyResource(ResourceBundle rb) {
		if(_resourceApplied)
			return;
		for(int i = 0; i < _propertyInfo.length; i++)
			_propertyInfo[i].applyResource(rb);
		super.applyResource(rb);
		_resourceApplied = true;
	}

	/**
	 * Returns the live map, so changes by callers affect this subgroup.
	 */
	public Map getOptions() {
		return _options;
	}
}
