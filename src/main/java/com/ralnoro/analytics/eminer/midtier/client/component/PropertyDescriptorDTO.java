/*
 * Extends PropertyInfoDTO with the data type, flags, initial value, rule class name, an optional
 * ControlDTO and an optional order number of one property.
 */
package com.ralnoro.analytics.eminer.midtier.client.component;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean PropertyDescriptorDTO: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PropertyDescriptorDTO")
public class PropertyDescriptorDTO extends PropertyInfoDTO {

	private static final long serialVersionUID = 1L;

	protected String type;
	/**
	 * enable is a Boolean rather than a boolean, so it has three states. It is null when the XML
	 * leaves it out, and callers must handle that before unboxing to avoid a NullPointerException.
	 */
	protected Boolean enable;
	protected boolean editAllowed;
	protected boolean updateAllowed;
	protected boolean required;
	protected boolean writeImmediate;
	protected String initialValue;
	protected String ruleClass;
	protected ControlDTO control;
	/**
	 * Integer, so an absent order number stays null instead of 0; sorting by it needs a rule for
	 * nulls.
	 */
	protected Integer orderNumber;

	public String getType() {
		return type;
	}

	public void setType(String value) {
		this.type = value;
	}

	/**
	 * Returns the boxed value, which may be null. Using it in an if or with ! unboxes it and
	 * throws on null.
	 */
	public Boolean isEnable() {
		return enable;
	}

	public void setEnable(Boolean value) {
		this.enable = value;
	}

	public boolean isEditAllowed() {
		return editAllowed;
	}

	public void setEditAllowed(boolean value) {
		this.editAllowed = value;
	}

	public boolean isUpdateAllowed() {
		return updateAllowed;
	}

	public void setUpdateAllowed(boolean value) {
		this.updateAllowed = value;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean value) {
		this.required = value;
	}

	public boolean isWriteImmediate() {
		return writeImmediate;
	}

	public void setWriteImmediate(boolean value) {
		this.writeImmediate = value;
	}

	public String getInitialValue() {
		return initialValue;
	}

	public void setInitialValue(String value) {
		this.initialValue = value;
	}

	public String getRuleClass() {
		return ruleClass;
	}

	public void setRuleClass(String value) {
		this.ruleClass = value;
	}

	public ControlDTO getControl() {
		return control;
	}

	public void setControl(ControlDTO value) {
		this.control = value;
	}

	public Integer getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(Integer value) {
		this.orderNumber = value;
	}
}
