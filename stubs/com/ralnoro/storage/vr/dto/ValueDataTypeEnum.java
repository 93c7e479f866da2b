// Stand-in for the platform's value retriever data types: the kinds of values a query item holds.
package com.ralnoro.storage.vr.dto;

public enum ValueDataTypeEnum {
	DATE, NUMBER, STRING;

}
