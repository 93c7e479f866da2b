/*
 * Static helpers for the front end: checking whether a dataset exists, quoting variable names,
 * testing for blank strings and validating SAS variable names.
 */
package com.ralnoro.analytics.eminer.util;

import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.midtier.api.SASWorkspaceWIP;
import com.ralnoro.analytics.eminer.midtier.api.exception.EMWIPException;
import com.ralnoro.analytics.eminer.midtier.apicommon.status.EnterpriseMinerStatusInterface;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class contains utility routines which are useful to EM front end
 *
 */

public class EMUtilities {

	public static boolean existsTable(String table, SASService sas)
	{
		System.out.println("Error, will need change");
		return false;
	}
	
	/**
	 * Returns true only when the workspace's existDataset status equals EM_DATASET_EXIST, ignoring
	 * case. An EMWIPException from the call propagates.
	 */
	public static boolean existsTableWIP(String libref, String table, SASWorkspaceWIP sas) throws EMWIPException
	{
		EnterpriseMinerStatus status = sas.existDataset(libref, table);
		if(EnterpriseMinerStatusInterface.EM_DATASET_EXIST.equalsIgnoreCase(status.getStatus()))
			return true;
		return false;
	}
	
	// Single quotes are escaped and trailing spaces are removed
	public static String prepareVVNVariable(String variable)
	{
		// escape single quotes by doubling them
		String modifiedVariable = variable.replaceAll("'", "''");
		// remove trailing spaces
		modifiedVariable = modifiedVariable.replaceAll("\\s+$", "");
		// For example "a'b  " becomes "a''b".
		return modifiedVariable;
	}

	/**
	 * Returns true for null, for "" and for text made only of whitespace such as a tab and a
	 * space; the first non-whitespace character ends the scan with false.
	 */
	public static boolean isNullOrEmptyString(String str) {
		boolean checkWhiteSpace = true;
		if (str != null) 
		{
			char[] charsString = str.toCharArray();
			for(int i = 0; i < charsString.length; i++) {
				if (!Character.isWhitespace(charsString[i])) 
				{
					checkWhiteSpace = false;
					break;
				}  
		     }  
		}
		
		  return checkWhiteSpace;
	}
	
	/**
	 * A letter or underscore followed by at most 31 letters, digits or underscores, so 1 to 32
	 * characters. matches() needs the whole string to fit, so "_x1" passes and "1x" fails.
	 */
	private final static Pattern SAS_VARNAME_PATTERN = Pattern.compile("([A-Za-z]|_)([A-Za-z]|[0-9]|_){0,31}");

	public static boolean isValidSASVarName(String varname) {
		if (varname == null) {
			return false;
		}
		
		if (varname.length() < 1) {
			return false;
		}
		
		Matcher m = SAS_VARNAME_PATTERN.matcher(varname);
		return m.matches();
	}
}
