// Stand-in for the platform's supported special values: which special values a prompt offers (held and passed on as is).
package com.ralnoro.util;

import java.io.Serializable;

public class SupportedSpecialValues implements Serializable {

	private static final long serialVersionUID = 1L;
}
