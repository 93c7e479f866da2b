// Stand-in for the platform's DatePeriodDTO: the transferable form of a DatePeriod value, carried as its text.
package com.ralnoro.svcs.form.dto;

import java.io.Serializable;

import com.ralnoro.util.DatePeriod;

public class DatePeriodDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String value;

	public DatePeriodDTO() {
	}

	public DatePeriodDTO(String value) {
		this.value = value;
	}

	public static DatePeriodDTO getDatePeriodDTO(DatePeriod source) {
		return source == null ? null : new DatePeriodDTO(source.toString());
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
