// Stand-in for the platform's date types: the kinds of date values a date prompt works in.
package com.ralnoro.util;

public enum DateTypes {
	DAY, WEEK, MONTH, QUARTER, YEAR
}
