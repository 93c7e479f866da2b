/*
 * Groups VariableDTO entries for one exchange into three lists plus a single
 * initialTargetVariable. Nothing here requires initialTargetVariable to appear among the
 * targetVariables entries. It is also the only property whose getter can return null.
 */
package com.ralnoro.analytics.eminer.midtier.client.decisiontree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Transfer bean VariablesDTO: the properties the client and the mid-tier services exchange.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VariablesDTO")
public class VariablesDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	protected List<VariableDTO> targetVariables;
	/**
	 * Plain reference with no lazy default. If it is never set, it stays null and JAXB writes no
	 * element for it.
	 */
	protected VariableDTO initialTargetVariable;
	protected List<VariableDTO> frequencyVariables;
	protected List<VariableDTO> inputVariables;

	public List<VariableDTO> getTargetVariables() {
		// A null field becomes a new empty ArrayList, so callers can add without a null check. The
		// returned list is the stored one.
		if (targetVariables == null) {
			targetVariables = new ArrayList<VariableDTO>();
		}
		return this.targetVariables;
	}

	/**
	 * Stores the reference without copying, and null is accepted. The next getTargetVariables call
	 * then replaces null with an empty list.
	 */
	public void setTargetVariables(List<VariableDTO> value) {
		this.targetVariables = value;
	}

	public VariableDTO getInitialTargetVariable() {
		return initialTargetVariable;
	}

	public void setInitialTargetVariable(VariableDTO value) {
		this.initialTargetVariable = value;
	}

	public List<VariableDTO> getFrequencyVariables() {
		if (frequencyVariables == null) {
			frequencyVariables = new ArrayList<VariableDTO>();
		}
		return this.frequencyVariables;
	}

	public void setFrequencyVariables(List<VariableDTO> value) {
		this.frequencyVariables = value;
	}

	public List<VariableDTO> getInputVariables() {
		if (inputVariables == null) {
			inputVariables = new ArrayList<VariableDTO>();
		}
		return this.inputVariables;
	}

	public void setInputVariables(List<VariableDTO> value) {
		this.inputVariables = value;
	}
}
