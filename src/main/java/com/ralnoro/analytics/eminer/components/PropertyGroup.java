package com.ralnoro.analytics.eminer.components;

import com.ralnoro.analytics.eminer.midtier.client.component.PropertyDescriptorDTO;
import com.ralnoro.analytics.eminer.midtier.client.component.PropertyGroupDTO;
import com.ralnoro.analytics.eminer.midtier.client.component.PropertySubGroupDTO;
import com.ralnoro.analytics.eminer.util.XML;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The <code>PropertyGroup</code> class represents a group of property
 * definitions. The properties belonging in a group are theoritically
 * related.
 */
public class PropertyGroup extends PropertyInfo {
	private PropertyInfo[] _propertyInfo;
	private boolean _resourceApplied = false;

	static final long serialVersionUID = 8315736620753266857L;

	/**
	 * Construct an instance and populate its contents using XML data provided
	 * with the property group definition. 
	 * 
	 * @param propertyGroupElement XML Element describing the property
	 * group to be represented
	 * @param componentInfo represents the EMComponent 
	 */
	
	public PropertyGroup(Element propertyGroupElement, ComponentInfo componentInfo) {
        super(propertyGroupElement, componentInfo);

		NamedNodeMap attributes = propertyGroupElement.getAttributes();
		NodeList children = propertyGroupElement.getChildNodes();
		int len = children.getLength();
		// Children are kept in document order; only SubGroup elements and elements carrying a
		// nameref attribute are kept, and all other elements are skipped.
		ArrayList list = new ArrayList();
		for (int i = 0; i < len; i++) {
			Node n = children.item(i);
			if (n.getNodeType() == Element.ELEMENT_NODE)
				if (n.getNodeName().equals("SubGroup")) {
					PropertySubGroup pg = new PropertySubGroup((Element) n, componentInfo);
					String rname=pg.resourceName;
					// A subgroup with no resource attribute falls back to the component's resource
					// bundle name.
					if(rname==null)
						rname=componentInfo.getResourceName();
					pg.resourceName=rname;
					list.add(pg);
				} else {
					attributes = n.getAttributes();
					String viewElementName = XML.getAttribute(attributes, REF_ATTR);
					if (viewElementName != null) {
						PropertyDescriptor descriptor = componentInfo.loadPropertyDescriptor((Element) n, componentInfo);

						// A descriptor the component cannot load is dropped instead of leaving a
						// null slot.
						if (descriptor != null)
							list.add(descriptor);
					}
				}
		}

		_propertyInfo = (PropertyInfo[]) list.toArray(new PropertyInfo[list.size()]);
	}
	
	/**
	 * Construct an instance and populate its contents using DTO data provided
	 * using cinfo and dto. 
	 *
	 * @param cinfo represents the EMComponent 
	 * @param dto PropertyGroupDTO which is the data transfer object
	 * for this PropertyGroup
	 */
	
	public PropertyGroup(ComponentInfo cinfo, PropertyGroupDTO dto) {
		super(dto);
        List list = new ArrayList();
        // The TreeMap keys on each child's order number, so subgroups and descriptors share one
        // numbering; a duplicate number replaces the earlier entry.
        Map infoMap = new TreeMap();
        
        List<PropertySubGroupDTO> subgroupList = dto.getPropertySubGroup();
        for(PropertySubGroupDTO subgroup:subgroupList) {
              try{
		PropertySubGroup pg = new PropertySubGroup(cinfo, subgroup);
                infoMap.put(subgroup.getOrderNumber().intValue(), pg);
              } catch(Exception e) {System.out.println("PropertyGroup : subgroup");}
        }
        List<PropertyDescriptorDTO> descriptorList = dto.getPropertyDescriptor();
        for(PropertyDescriptorDTO descriptor:descriptorList) {
            try{
                PropertyDescriptor pd = cinfo.loadPropertyDescriptorWIP(descriptor, cinfo);
                infoMap.put(descriptor.getOrderNumber(), pd);
            } catch(Exception e) {System.out.println("PropertyGroup : descriptor");}
        }
        // Children are taken in ascending order-number order; gaps in the numbering are skipped.
        list.addAll(infoMap.values());
		_propertyInfo = (PropertyInfo[]) list.toArray(new PropertyInfo[list.size()]);
	}
	

	/**
	 * Construct an instance using the XML element definition. 
	 * The objects contained in this group will not be initialized.
	 *
	 * @param propertyGroupElement XML element describing the property group
	 */
	
	public PropertyGroup(Element propertyGroupElement) {
		super(propertyGroupElement);
	}

	/**
	 * Returns a copy, so callers cannot reorder or replace the group's children; returns null when
	 * no children were built.
	 */
	public PropertyInfo[] getPropertyInfos() {
		if (_propertyInfo != null) {
			PropertyInfo[] info = new PropertyInfo[_propertyInfo.length];
			System.arraycopy(_propertyInfo, 0, info, 0, _propertyInfo.length);
			return info;
		}
		return null;
	}

	/**
	 * Flattens direct descriptors and those one subgroup level down, in child order. Also fills in
	 * resourceName from the component when it is still null.
	 */
	public PropertyDescriptor[] loadPropertyDescriptors(ComponentInfo componentInfo) {
		ArrayList infoItems = new ArrayList();
		if (_propertyInfo != null)
			for (int i = 0; i < _propertyInfo.length; i++) {
				PropertyInfo propInfo = _propertyInfo[i];
				if (propInfo instanceof PropertyDescriptor) {
					PropertyDescriptor descriptor = (PropertyDescriptor) propInfo;
					infoItems.add(descriptor);
				}else if(propInfo instanceof PropertySubGroup) {
					PropertySubGroup psg=(PropertySubGroup)propInfo;
					PropertyDescriptor pds[]=psg.getPropertyDescriptors();
					for(int j=0;j<pds.length;j++){
					    infoItems.add(pds[j]);
					}
				}
			}
		String rname=resourceName;
		if(rname==null)
			rname=componentInfo.getResourceName();
		resourceName=rname;
		PropertyDescriptor propertyDescriptors[] = (PropertyDescriptor[]) infoItems.toArray(new PropertyDescriptor[infoItems.size()]);

		return propertyDescriptors;
	}

	/**
	 * Same flattening as loadPropertyDescriptors, but leaves resourceName unchanged.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		ArrayList infoItems = new ArrayList();
		if (_propertyInfo != null)
			for (int i = 0; i < _propertyInfo.length; i++) {
				PropertyInfo propInfo = _propertyInfo[i];
				if (propInfo instanceof PropertyDescriptor) {
					PropertyDescriptor descriptor = (PropertyDescriptor) propInfo;
					infoItems.add(descriptor);
				}else if(propInfo instanceof PropertySubGroup) {
					PropertySubGroup psg=(PropertySubGroup)propInfo;
					PropertyDescriptor pds[]=psg.getPropertyDescriptors();
					for(int j=0;j<pds.length;j++){
            					infoItems.add(pds[j]);
					}
				}
			}
		PropertyDescriptor propertyDescriptors[] = (PropertyDescriptor[]) infoItems.toArray(new PropertyDescriptor[infoItems.size()]);

		return propertyDescriptors;
	}

	
	/**
	 * Runs once per instance; children get the bundle before this group's own names are
	 * translated.
	 */
	public void applyResource(ResourceBundle rb) {
		if(_resourceApplied)
			return;
		if (_propertyInfo != null) {
			for (int i = 0; i < _propertyInfo.length; i++) {
				// Null slots are skipped.
				if(_propertyInfo[i]!=null)
					_propertyInfo[i].applyResource(rb);
			}
		}
		// The parent keeps its own once-only flag, which is set only when translation succeeds.
		super.applyResource(rb);
		_resourceApplied=true;
	}
}
