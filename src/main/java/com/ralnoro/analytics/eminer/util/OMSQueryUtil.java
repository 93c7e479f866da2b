/*
 * Builds a path-style query string for MiningResult objects from a map of filter values keyed by
 * the constants below.
 */
package com.ralnoro.analytics.eminer.util;

import java.util.Map;

/**
 * Builds query strings for mining results.
 */

public class OMSQueryUtil {
	public static String DEVELOPER_NAME = " ";
	public static String MINING_ALGORITHM = "MiningAlgorithm";
	public static String MINING_FUNCTION = "MiningFunction";
	public static String MINING_NAME = "Name";
	public static String MODEL_GROUP = "group";
	public static String WORKSPACE_NAME = "WorkspaceName";

	
	public static String generateTemplateQuery(Map pairs) {
		String value = (String)pairs.get(MINING_ALGORITHM);
		StringBuffer buf = new StringBuffer();
		if(value != null && !value.equals("") && !value.equalsIgnoreCase("All")) {
			buf.append("MiningResult[");
			buf.append("@");
			buf.append(MINING_ALGORITHM);
			buf.append("=\'"+value+"\' ");
		}
		
		value = (String)pairs.get(MINING_FUNCTION);
		if(value != null && !value.equals("") && !value.equalsIgnoreCase("All")) {
			if(buf.length() > 1)
				buf.append(" AND ");
			else
				buf.append("MiningResult[");
			
			buf.append("@");
			buf.append(MINING_FUNCTION);
			buf.append("=\'"+value+"\' ");
		}
		
		value = (String)pairs.get(WORKSPACE_NAME);
		if(value != null && !value.equals("") && !value.equalsIgnoreCase("All")) {
			if(buf.length() > 1)
				buf.append(" AND ");
			else
				buf.append("MiningResult[");
			
			buf.append("@");
			buf.append(WORKSPACE_NAME);
			buf.append("=\'"+value+"\' ");
		}
		
		value = (String)pairs.get(MINING_NAME);
		if(value != null && !value.equals("")) {
			if(buf.length() > 1)
				buf.append(" AND ");
			else
				buf.append("MiningResult[");
			buf.append("@");
			buf.append(MINING_NAME);
			buf.append(" contains \'"+value+"\' ");
		}
		
		// The bracket is closed only when at least one predicate was written.
		if(buf.length() > 1)
			buf.append("]");
		
		value = (String)pairs.get(MODEL_GROUP);
		if(value != null && !value.equals("") && !value.equalsIgnoreCase("All")) {
			if(buf.length()<1)
				buf.append("MiningResult");
			buf.append("[Trees/*[@Name=\'"+value+"\']] ");
		}
		
		return buf.toString();
	}
	
	public static String generateXpathQuery(Map pairs) {
		
		return "";
	}
	
}
