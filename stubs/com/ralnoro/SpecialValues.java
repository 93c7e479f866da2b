// Stand-in for the platform's special values: the type of special prompt values (callers only test for it and pass it on).
package com.ralnoro;

import java.io.Serializable;

public class SpecialValues implements Serializable {

	private static final long serialVersionUID = 1L;
}
