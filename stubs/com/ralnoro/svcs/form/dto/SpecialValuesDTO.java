// Stand-in for the platform's SpecialValuesDTO: the transferable form of a SpecialValues value, carried as its text.
package com.ralnoro.svcs.form.dto;

import java.io.Serializable;

import com.ralnoro.SpecialValues;

public class SpecialValuesDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String value;

	public SpecialValuesDTO() {
	}

	public SpecialValuesDTO(String value) {
		this.value = value;
	}

	public static SpecialValuesDTO getSpecialValueDTO(SpecialValues source) {
		return source == null ? null : new SpecialValuesDTO(source.toString());
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String toString() {
		return value;
	}
}
