/*
 * Extends PropertyInfoDTO with an order number, a file name and file flag, NameValuePair options,
 * nested property groups and direct descriptors. Because PropertyGroupDTO holds subgroups too, the
 * two types form a tree of alternating levels.
 */
package com.ralnoro.analytics.eminer.midtier.client.component;

import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean PropertySubGroupDTO: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PropertySubGroupDTO")
public class PropertySubGroupDTO extends PropertyInfoDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * orderNumber is an Integer and stays null when absent, unlike the boolean flag below, which
	 * falls back to false.
	 */
	protected Integer orderNumber;
	protected String fileName;
	/**
	 * Primitive boolean, so it is false when absent. The getter keeps the field name and reads
	 * isIsFileAttribute.
	 */
	protected boolean isFileAttribute;
	protected List<PropertyGroupDTO> propertyGroup;
	protected List<NameValuePair> options;
	protected List<PropertyDescriptorDTO> propertyDescriptor;

	public Integer getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(Integer value) {
		this.orderNumber = value;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String value) {
		this.fileName = value;
	}

	public boolean isIsFileAttribute() {
		return isFileAttribute;
	}

	public void setIsFileAttribute(boolean value) {
		this.isFileAttribute = value;
	}

	/**
	 * All three list getters store a new empty ArrayList on first access to a null field, so they
	 * never return null. An empty list marshals as no elements, so after a round trip an empty
	 * list and an untouched one look the same.
	 */
	public List<PropertyGroupDTO> getPropertyGroup() {
		if (propertyGroup == null) {
			propertyGroup = new ArrayList<PropertyGroupDTO>();
		}
		return this.propertyGroup;
	}

	public void setPropertyGroup(List<PropertyGroupDTO> value) {
		this.propertyGroup = value;
	}

	public List<NameValuePair> getOptions() {
		if (options == null) {
			options = new ArrayList<NameValuePair>();
		}
		return this.options;
	}

	public void setOptions(List<NameValuePair> value) {
		this.options = value;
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
