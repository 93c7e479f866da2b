package com.ralnoro.analytics.eminer;

/**
 * Interface with string constants for defining XML datasets
 * for export and import of a set of packages.
 */
public interface PackageDefinition {
    /** Name of dataset containing package (table) */
    public static final String BATCHMETADATA = "BATCHMETADATA";
    /** Name of column or variable */
    public static final String NAME = "NAME";
    /** Name of column or variable */
    public static final String TYPE = "TYPE";
    /** Name of dataset containing package code */
    public static final String BATCHCODE = "BATCHCODE";
    /** Code variable */
    public static final String MACRO = "MACROCODE";

    /** Name of "Registration" scoring package */
    public static final String REG_PKG = "REG";

    /** Name of "Java Scoring" scoring package */
    public static final String JAVA_SCORE_PKG = "Java Score Code";
    /** Class variable */
    public static final String JSCORE_CLASS = "CLASS";
    /** Jar file variable */
    public static final String JSCORE_FILE = "JCODE";
    /** XML metadata variable */
    public static final String JSCORE_META = "JXML";

    /**
     * Name of the dataset holding component information.
     */
    public static final String COMPONENTS = "COMPONENTS";

    /**
     * Name of the dataset holding the run status.
     */
    public static final String EM_RUN_STATUS = "EMRUNSTATUS";

    /**
     * Name of the layout metadata variable.
     */
    public static final String XML_META = "LAYOUT";

    /**
     * Encoding used for the XML datasets.
     */
    public static final String XML_ENCODING = "UTF-8";

    /**
     * Name of the workspace configuration package.
     */
    public static final String WORKSPACE_PKG = "Workspace configuration";

    /**
     * Name of the fit statistics dataset.
     */
    public static final String EMOUTFIT = "EMOUTFIT";

    /**
     * Name of the rank dataset; the constant name and its value differ.
     */
    public static final String EMDECILE = "EMRANK";

    /**
     * Name of the classification dataset.
     */
    public static final String EMCLASSIFICATION = "EMCLASSIFICATION";


    /** Name of "C Scoring" scoring package */
    public static final String C_SCORE_PKG = "C Score Code";
   /** Header file variable */
    public static final String CSCORE_FILE = "CCODE";
      /** XML metadata variable */
    public static final String CSCORE_META = "CXML";

    /** Name of "SAS Scoring" scoring package */
    public static final String SAS_SCORE_PKG = "SAS Score Code";
  /** Code variable */
    public static final String SAS_SCORE = "SASCODE";

    /** Name of "Path Scoring" scoring package */
    public static final String PATH_SCORE_PKG = "Path score code";

   /** C Code file variable */
    public static final String DB2_SCORE_FILE = "DB2CCODE";


    /**
     * Name of the mining result metadata package.
     */
    public static final String RESULTMETA_PKG = "Mining Result Metadata";

    /**
     * Name of the report metadata variable.
     */
    public static final String REPORT_METADATA= "ReportMetadata";
    
    /**
     * Name of the tree plot dataset.
     */
    public static final String TREE_PLOTDS= "PLOTDS";

    /**
     * Name of the mining result variable.
     */
    public static final String MININGRESULT = "MININGRESULT";

    /**
     * Name of the PMML variable.
     */
    public static final String PMML = "EMPMML";

    /**
     * Name of the input table variable.
     */
    public static final String INPUTTABLE = "INPUTTABLE";

    /**
     * Name of the output table variable.
     */
    public static final String OUTPUTTABLE = "OUTPUTTABLE";

    /**
     * Name of the target table variable.
     */
    public static final String TARGETTABLE = "TARGETTABLE";

    /**
     * Name of the statistics table variable.
     */
    public static final String STATTABLE = "STATTABLE";

    /**
     * Name of the table metadata variable.
     */
    public static final String TABLEMETA = "TABLEMETA";

    /**
     * Name of the format code variable.
     */
    public static final String FORMAT = "FORMATCODE";

    /** user defined format for PMML **/
    public static final String USER_DEFINED_FORMAT ="JUSERFORMAT";

    /** Central Execution staging tables */

    public static final String CE_STATTABLE = "STAT_TABLE";
    
    /**
     * Central Execution staging table for mappings.
     */
    public static final String CE_MAPPING = "MAP_TABLE";
}
