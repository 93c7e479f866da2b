/*
 * Loads SAS user-defined format definitions and turns them into SASFormat objects. The rows come
 * either from a given ResultSet or from a query of work._formats_ after a macro is submitted on a
 * SAS service. Rows are grouped by trimmed format name into lists of JavaSASFormat in the map.
 * getJavaFormat looks up a list by name, without a leading $, and rebuilds a definition string in
 * character, picture or numeric style, chosen by the first row's type. That string is parsed by
 * SASUserDefinedFormat.createFormat, and the resulting base format name is passed to
 * SASFormat.getInstance.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningServerException;
import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.text.FormatDescription;
import com.ralnoro.text.SASFormat;
import com.ralnoro.text.SASUserDefinedFormat;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class JavaSASFormats {
	
	Logger _log = Logger.getLogger(JavaSASFormats.class);
	
	/**
	 * Keyed by trimmed format name. Each list keeps its rows in result-set order, which is the
	 * order the builders write ranges.
	 */
	private Map<String, List<JavaSASFormat>> formats = new HashMap<String, List<JavaSASFormat>>();
	
	/**
	 * @param sas
	 * @param dsname
	 * @throws ApplicationException
	 */
	public JavaSASFormats(SASService sas,
			              String dsname) throws ApplicationException, SQLException {
		init(sas, dsname);
	}
	
	/**
	 * @param rs
	 * @throws SQLException
	 */
	public JavaSASFormats(ResultSet rs) throws SQLException {
		init(rs);
	}
	
	/**
	 * The macro sets EM_GETFORMATS. A value of "0" means the data set has no formats, and the map
	 * stays empty. Query errors are logged rather than rethrown, so the map may be left empty or
	 * partly filled.
	 */
	private void init(SASService sas, String dsname) 
	throws ApplicationException 
	{		
		StringBuffer sb = new StringBuffer(50);
		sb.append("%EM_getFormats(data=" + dsname + ");");
		sas.submitSASCode(sb.toString());
		
		// see if any formats were found for the data set passed in, if not then return
		String formatsFound = sas.symget("EM_GETFORMATS");
		if ("0".compareTo(formatsFound) == 0) {
			return;
		}
		
	    ResultSet rs = null;
		try { 
			// Get the data internally from the SAS Workspace Server 
	    	rs = sas.submitSQLQuery("select * from work._formats_;");
	    	
	        init(rs);
	       
		}
		catch (com.ralnoro.analytics.eminer.MiningServerException e) {
			_log.error(e.getLocalizedMessage());
		}
		catch (SQLException e) {
			_log.error(e.getLocalizedMessage());
		}
		finally {
	        // The result set is closed on every path. A failure while closing is only logged at
	        // debug level.
	        if ( rs != null ) {
	           try { 
	           		rs.close(); 
	           } catch (Exception e) { 
	        	     _log.debug(e.getMessage(), e);
	           }
	           rs = null;
	        }
		}
	}
	
	private void init(ResultSet rs)
	throws SQLException
	{
		// A null result set yields no entries. Each row's columns are copied as strings, and only
		// the format name is trimmed.
		while(rs != null && rs.next()) {
			JavaSASFormat format = new JavaSASFormat();
			String name = rs.getString("fmtname").trim();
			format.setFmtname(name);
			format.setStart(rs.getString("start"));
			format.setEnd(rs.getString("end"));
			format.setLabel(rs.getString("label"));
			format.setMin(rs.getString("min"));
			format.setMax(rs.getString("max"));
			format.setDefaultValue(rs.getString("default"));
			format.setLength(rs.getString("length"));
			format.setFuzz(rs.getString("fuzz"));
			format.setPrefix(rs.getString("prefix"));
			format.setMult(rs.getString("mult"));
			format.setFill(rs.getString("fill"));
			format.setNoedit(rs.getString("noedit"));
			format.setType(rs.getString("type"));
			format.setSexcl(rs.getString("sexcl"));
			format.setEexcl(rs.getString("eexcl"));
			format.setHlo(rs.getString("hlo"));
			format.setDecsep(rs.getString("decsep"));
			format.setDig3sep(rs.getString("dig3sep"));
			format.setDatatype(rs.getString("datatype"));
			format.setLanguage(rs.getString("language"));
			
			getFormat(name.trim()).add(format);
		}
		
	}
	
	/**
	 * For an unknown name this adds an empty list to the map and returns it. getJavaFormat uses
	 * formats.get directly, so lookups do not add entries.
	 */
	public List<JavaSASFormat> getFormat(String fmtname) {
		List<JavaSASFormat> formatList = formats.get(fmtname);
		if (formatList == null) {
			formatList = new ArrayList<JavaSASFormat>();
			formats.put(fmtname, formatList);
		}
		return formatList;
	}
	
	/**
	 * Numeric style: each row becomes one range, with single quotes in the label doubled. For
	 * example, AGE with rows 0-17 Child and 18-99 O'Neil gives "Value AGE 0-17='Child'
	 * 18-99='O''Neil'".
	 */
	private String getValueJavaFormat(String fmtname, List<JavaSASFormat> formatList) {
		StringBuffer sb = new StringBuffer();
		sb.append("Value ");
		sb.append(fmtname.toUpperCase());
				
		for (JavaSASFormat format : formatList) {
			String label = format.getLabel().trim();
			
			if (label.indexOf('\'') > -1) {
				label = label.replaceAll("'", "''");
			}
			
			sb.append( String.format(" %s-%s=\'%s\'",
				                     format.getStart().trim(),
				                     format.getEnd().trim(),
				                     label) );
		}
		
		return(sb.toString());
	}
	
	/**
	 * Picture style: a row whose default text parses has " (default=N)" placed before its range. N
	 * is the integer part before the first dot, so "12.0" gives 12. Any parse failure is ignored,
	 * and that row gets no default.
	 */
	private String getPictureJavaFormat(String fmtname, List<JavaSASFormat> formatList) {
		StringBuffer sb = new StringBuffer();
		sb.append("picture ");
		sb.append(fmtname.toUpperCase());
			
		for (JavaSASFormat format : formatList) {
			int defaultValue = 0;
			try {
				String defaultText = format.getDefaultValue().trim();
				if (defaultText != null && defaultText.length() > 0) {
					int dotIndex = defaultText.indexOf('.');
					dotIndex = (dotIndex == -1 ? defaultText.length() : dotIndex);
					defaultValue = Integer.parseInt(defaultText.substring(0,dotIndex));
					sb.append( String.format(" (default=%s)",
	                                         defaultValue) );
				}
			}
			catch (Exception t) {
			}
			
			sb.append( String.format(" %s-%s=\'%s\' (mult=%s prefix=\'%s\')",
					                 format.getStart().trim(),
					                 format.getEnd().trim(),
					                 format.getLabel().trim(),
					                 format.getMult().trim(),
					                 format.getPrefix().trim()) );
		}
		
		return(sb.toString());
	}
	
	/**
	 * Character style: the start value and the label are both quoted, with quotes doubled. For
	 * example, start M and label Male give " 'M'='Male'".
	 */
	private String getCharacterJavaFormat(String fmtname, List<JavaSASFormat> formatList) {
		StringBuffer sb = new StringBuffer();
		sb.append("Value ");
		sb.append(fmtname.toUpperCase());
				
		for (JavaSASFormat format : formatList) {
			sb.append( String.format(" \'%s\'=\'%s\'",
				                     format.getStart().trim().replace("'", "''"),
				                     format.getLabel().trim().replace("'", "''")) );
		}
		
		return(sb.toString());
	}
	
	/**
	 * Return a Java Format based on a SAS format
	 * 
	 * @param fmtname     SAS Format name to retrieve and create the corresponding Java Format
	 * @return            Java Format class
	 */
	public SASFormat getJavaFormat(String fmtname)
	throws ParseException
	{
		// Based on it type, get the corresponding Java format
		String fmtnameLocal = (fmtname.startsWith("$") ? fmtname.substring(1) : fmtname);
		
		// "$GENDER" is looked up as "GENDER", but the builders receive the name with its $, for
		// example "Value $GENDER". A missing or empty list gives null.
		List<JavaSASFormat> formatList = formats.get(fmtnameLocal);
		
		if (formatList == null || formatList.size() == 0) {
			return(null);
		}
		
		// retrieve the type from the list
		String type = formatList.get(0).getType();
		FormatDescription fd = null;
		SASFormat fmt = null;
		
		String  javafmt = null;
		
		if ("C".equalsIgnoreCase(type)) {  // character
			javafmt = getCharacterJavaFormat(fmtname, formatList);
		} else if ("P".equalsIgnoreCase(type)) {  // picture
			javafmt = getPictureJavaFormat(fmtname, formatList);
		} else {  // numeric
			javafmt = getValueJavaFormat(fmtname, formatList);
		}
		
		if (javafmt == null) {
			return(fmt);
		}

		// createFormat parses the built definition and may throw ParseException; the returned
		// SASFormat is the instance registered under the parsed base format name.
		fd = SASUserDefinedFormat.createFormat( javafmt );
		fmt = SASFormat.getInstance( fd.getBaseFormatName() );
		
		return(fmt);
	}
}
