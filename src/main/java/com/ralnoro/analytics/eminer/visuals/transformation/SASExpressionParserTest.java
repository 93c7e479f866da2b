/*
 * Command-line check of SAS expressions through SASExpressionParser.parse. Given "-f name", it
 * loads the resource bundle of that name, parses every key and ignores the values. It records
 * Passed or Failed for each key and writes the results to name.properties in the working
 * directory. Given one other argument, it parses that single expression and prints the verdict or
 * the stack trace.
 */
package com.ralnoro.analytics.eminer.visuals.transformation;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;

class SASExpressionParserTest {
	static String _filename = null;
	static String _sasExpression = null;


	static final String PASSED = "Passed"; 
	static final String FAILED = "Failed";
	
	
	public SASExpressionParserTest(){}

	/**
	 * Any exception while loading the bundle or writing the file is swallowed, so nothing is
	 * written and no error is shown.
	 */
	public static void setup() {
		String PROP_FILE_NAME = _filename;
		Properties props = new Properties();
		ResourceBundle rb;
		String strExp = null;
		
		try{
			rb = ResourceBundle.getBundle(PROP_FILE_NAME);
			Enumeration e = rb.getKeys();
			while(e.hasMoreElements()) {
				strExp = (String) e.nextElement();
				try{
					String _strExp = strExp;
					SASExpressionParser.parse(_strExp);
					props.setProperty(strExp, PASSED);
				}catch(ParseException pe){
					props.setProperty(strExp, FAILED);
				}
			}
		
			FileOutputStream fileStream = new FileOutputStream( _filename+".properties");
			BufferedOutputStream bfr = new BufferedOutputStream(fileStream);
			props.store(bfr, "EXPRESSION VALIDITY CHECK");
			bfr.close();
		} catch (Exception ioe) {}	
	}	

	public static void testExpressions(String[] aArguments) {
		if(aArguments.length == 0){
			throw new IllegalArgumentException("Argument must be provided...");
		}
		if(aArguments[0].equals("-f")){
			_filename = aArguments[1];
			System.out.println("Properties File is input...");
			setup();
		}else{
			// Without "-f" exactly one argument is allowed, so an expression with spaces must be
			// passed as one quoted shell argument.
			if (aArguments.length > 1) {
				throw new IllegalArgumentException("If file is not provided then only one Argument should be provided...");
			}
			_sasExpression = aArguments[0];
			try{
				SASExpressionParser.parse(_sasExpression);
				System.out.println(_sasExpression+" ----- is a valid SAS Expression...");
			}catch(ParseException pe){
				pe.printStackTrace();
			}
		}
	}


	public static void main(String[] aArguments) throws Exception {
		testExpressions(aArguments);
	}
}
