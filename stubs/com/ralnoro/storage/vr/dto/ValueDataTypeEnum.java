// Stand-in for the platform's ValueDataTypeEnum: holds what its callers put in it.
package com.ralnoro.storage.vr.dto;

public enum ValueDataTypeEnum {
	DATE, NUMBER, STRING;

}
