/*
 * Declares shared string constants naming metadata types, package entries and score-code labels.
 * As interface fields they are implicitly public static final, so implementing classes can use
 * them unqualified and none can be reassigned.
 */
package com.ralnoro.analytics.eminer.visuals.metadata;

public interface PackageDefinition {
	/**
	 * The values here and below differ in case and spacing, for example C Score Code against
	 * CCODE, so they must be used exactly as written.
	 */
	public static String MINING_RESULT_TYPE = "MiningResults";
	public static String MINING_PROJECT_TYPE = "MiningProject";
	public static String MINING_TABLE_TYPE = "Table";
	public static String PROPERTIES = "Properties";

	public static String BATCHCODE = "BATCHCODE";
	public static String BATCHMETADATA = "BATCHMETADATA";
	public static String C_SCORE_PKG = "C Score Code";
	public static String CSCORE_FILE = "CCODE";
	public static String CSCORE_META = "CXML";
	public static String DB2_SCORE_FILE = "DB2CCODE";
	public static String EM_RUN_STATUS = "EMRUNSTATUS";
	public static String EMCLASSIFICATION = "EMCLASSIFICATION";
	/**
	 * The name and the value differ: EMDECILE yields the string EMRANK.
	 */
	public static String EMDECILE = "EMRANK";
	public static String FORMAT = "FORMATCODE";
	public static String INPUTTABLE = "INPUTTABLE";
	public static String PACKAGE = "PACKAGE";
	public static String JAVA_SCORE_PKG = "Java Score Code";
	public static String JSCORE_CLASS = "CLASS";
	public static String JSCORE_FILE = "JCODE";
	public static String JSCORE_META = "JXML";
	public static String MACRO = "MACROCODE";
	public static String MININGRESULT = "MININGRESULT";
	public static String NAME = "NAME";
	public static String OUTPUTTABLE = "OUTPUTTABLE";
	public static String PATH_SCORE_PKG = "Path score code";
	public static String PMML = "EMPMML";
	public static String REG_PKG = "REG";
	public static String REPORT_METADATA = "ReportMetadata";
	public static String RESULTMETA_PKG = "Mining Result Metadata";
	public static String SAS_SCORE = "SASCODE";
	public static String SAS_SCORE_PKG = "SAS Score Code";
	public static String STATTABLE = "STATTABLE";
	public static String TABLEMETA = "TABLEMETA";
	public static String TARGETTABLE = "TARGETTABLE";
	public static String TREE_PLOTDS = "PLOTDS";
	public static String TYPE = "TYPE";
	public static String USER_DEFINED_FORMAT = "JUSERFORMAT";
	public static String WORKSPACE_PKG = "Workspace configuration";
	/**
	 * The only entry naming a character set; UTF-8 is a standard Java charset name.
	 */
	public static String XML_ENCODING = "UTF-8";
	public static String XML_META = "LAYOUT";
	/**
	 * Distinct from STATTABLE above, because this value has an underscore: STAT_TABLE.
	 */
	public static String CE_STATTABLE = "STAT_TABLE";
	public static String CE_MAPPING = "MAP_TABLE";
	public static String COMPONENTS = "COMPONENTS";
	public static String EMOUTFIT = "EMOUTFIT";
	public static String FILENAME = "FileName";
}
