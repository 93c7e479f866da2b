// Plain stand-in for the platform's system validation service (the licence server's face): this machine holds no site licence, so the site is always reported as expired.
package com.ralnoro.svcs.validation.impl;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.ralnoro.svcs.validation.client.SASSite;
import com.ralnoro.svcs.validation.client.SystemValidationServiceInterface;

public class LocalSystemValidationService implements SystemValidationServiceInterface {

	/**
	 * No licence is installed here: the site's licence is expired, at the latest on the day it is asked for.
	 * Nothing (start, setting or date) makes the answer a licensed site.
	 */
	@Override
	public SASSite getSiteInformation() {
		return new SASSite(true, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
	}
}
