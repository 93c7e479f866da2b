// Stand-in for the platform's MissingValuesDTO: the transferable form of a MissingValues value, carried as its text.
package com.ralnoro.svcs.form.dto;

import java.io.Serializable;

import com.ralnoro.MissingValues;

public class MissingValuesDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String value;

	public MissingValuesDTO() {
	}

	public MissingValuesDTO(String value) {
		this.value = value;
	}

	public static MissingValuesDTO getMissingValuesDTO(MissingValues source) {
		return source == null ? null : new MissingValuesDTO(source.toString());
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
