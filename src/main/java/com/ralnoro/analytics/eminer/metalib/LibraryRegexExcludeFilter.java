/*
 * Rejects libraries whose whole name matches the pattern and keeps the rest; non-Library objects
 * are rejected.
 */
package com.ralnoro.analytics.eminer.metalib;

import com.ralnoro.analytics.eminer.util.Filter;

import java.util.regex.Pattern;

public class LibraryRegexExcludeFilter implements Filter {
	private Pattern _pattern;
	
	
	public LibraryRegexExcludeFilter(Pattern pattern) {
		_pattern = pattern;
	}
	
	public boolean accept(Object metaObj) {
		if (!(metaObj instanceof Library)) {
			return false;
		}

		Library lib = (Library)metaObj;
		if (_pattern == null) {
			// no pattern specified
			return true;
		} else {
			// matches() needs the whole name: SAS.* drops SASHELP, but a pattern of SAS alone
			// keeps it.
			return (!_pattern.matcher(lib.getName()).matches());
		}
	}
 }
