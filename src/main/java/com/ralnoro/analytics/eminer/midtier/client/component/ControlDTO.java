/*
 * Describes one control: its name, NameValuePair lists for attributes, options and choices, action
 * descriptors, time selections and an optional ColumnsDTO. Every list getter creates an empty list
 * on first use, while getColumns returns null until it is set. ColumnsDTO leads to
 * ColumnDescriptorDTO, which can hold another ControlDTO, so controls may nest.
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
 * Transfer bean ControlDTO: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ControlDTO")
public class ControlDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String name;
	/**
	 * attributes, options and choices share the NameValuePair type, so only the field a pair sits
	 * in tells them apart. The order of pairs in each list is kept when marshalled.
	 */
	protected List<NameValuePair> attributes;
	protected List<NameValuePair> options;
	protected List<ActionDescriptorDTO> actions;
	protected List<TimeSelectionDTO> timeSelections;
	protected ColumnsDTO columns;
	protected List<NameValuePair> choices;

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	/**
	 * Changes to the returned list change this control directly. Nothing is copied on get or set,
	 * so a list passed to setAttributes stays shared with the caller.
	 */
	public List<NameValuePair> getAttributes() {
		if (attributes == null) {
			attributes = new ArrayList<NameValuePair>();
		}
		return this.attributes;
	}

	public void setAttributes(List<NameValuePair> value) {
		this.attributes = value;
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

	public List<ActionDescriptorDTO> getActions() {
		if (actions == null) {
			actions = new ArrayList<ActionDescriptorDTO>();
		}
		return this.actions;
	}

	public void setActions(List<ActionDescriptorDTO> value) {
		this.actions = value;
	}

	public List<TimeSelectionDTO> getTimeSelections() {
		if (timeSelections == null) {
			timeSelections = new ArrayList<TimeSelectionDTO>();
		}
		return this.timeSelections;
	}

	public void setTimeSelections(List<TimeSelectionDTO> value) {
		this.timeSelections = value;
	}

	public ColumnsDTO getColumns() {
		return columns;
	}

	public void setColumns(ColumnsDTO value) {
		this.columns = value;
	}

	public List<NameValuePair> getChoices() {
		if (choices == null) {
			choices = new ArrayList<NameValuePair>();
		}
		return this.choices;
	}

	public void setChoices(List<NameValuePair> value) {
		this.choices = value;
	}
}
