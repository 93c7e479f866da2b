/*
 * A named group of properties that extends PropertyInfoDTO with an optional order number, nested
 * subgroups and direct property descriptors.
 */
package com.ralnoro.analytics.eminer.midtier.client.component;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean PropertyGroupDTO: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PropertyGroupDTO")
public class PropertyGroupDTO extends PropertyInfoDTO {

	private static final long serialVersionUID = 1L;

	protected Integer orderNumber;
	/**
	 * PropertySubGroupDTO can in turn hold lists of PropertyGroupDTO, so groups and subgroups may
	 * alternate to any depth. Code that walks the tree has to recurse through both lists.
	 */
	protected List<PropertySubGroupDTO> propertySubGroup;
	protected List<PropertyDescriptorDTO> propertyDescriptor;

	public Integer getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(Integer value) {
		this.orderNumber = value;
	}

	/**
	 * Like the descriptor getter below, this creates and stores an empty list when the field is
	 * null. The result is never null, and edits go straight into this group.
	 */
	public List<PropertySubGroupDTO> getPropertySubGroup() {
		if (propertySubGroup == null) {
			propertySubGroup = new ArrayList<PropertySubGroupDTO>();
		}
		return this.propertySubGroup;
	}

	public void setPropertySubGroup(List<PropertySubGroupDTO> value) {
		this.propertySubGroup = value;
	}

	public List<PropertyDescriptorDTO> getPropertyDescriptor() {
		if (propertyDescriptor == null) {
			propertyDescriptor = new ArrayList<PropertyDescriptorDTO>();
		}
		return this.propertyDescriptor;
	}

	public void setPropertyDescriptor(List<PropertyDescriptorDTO> value) {
		this.propertyDescriptor = value;
	}
}
