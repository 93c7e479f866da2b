// Stand-in for the platform's date period: a relative date value; callers only test for and pass on the type.
package com.ralnoro.util;

import java.io.Serializable;

public class DatePeriod implements Serializable {

	private static final long serialVersionUID = 1L;
}
