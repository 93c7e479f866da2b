/*
 * Turns mining result objects and a comma-separated fit-statistics text into lists of SQL
 * statements (CREATE TABLE, ALTER TABLE and INSERT INTO) that the caller runs elsewhere. Each
 * public create method first appends a CREATE TABLE string to the caller's list and then one
 * INSERT per derived row, so within one call the create statement comes before its inserts. Row
 * values are gathered into a column-name-to-value map and handed to executeInsertInto, which
 * escapes single quotes and writes each value quoted or bare. needNumber decides both the column
 * types of the fit table and whether insert values are quoted. Nothing is shared between calls
 * except the logger and the public string fields.
 */
package com.ralnoro.analytics.eminer.midtier.services.helper;

import com.ralnoro.analytics.eminer.midtier.client.common.NameValueKey;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningAnalyticColumn;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningAnalyticTable;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningAnalyticTables;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningColumn;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningColumns;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningFitStatistic;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningFitStatistics;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningPhysicalTable;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningRelationalTable;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningTarget;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningTargetInformation;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Every member is static and the class keeps no per-call state; statements are only appended to
 * lists the caller supplies and are never executed here, so the caller controls when and where the
 * SQL runs.
 */
public class MiningResultDatasetHelper {
	
    /**
     * Shared log4j logger; most paths log at debug level, and insertIntoPhysicalTable reads
     * isDebugEnabled once before it builds its per-row message.
     */
    static Logger logger = Logger.getLogger( MiningResultDatasetHelper.class );

    /**
     * Keys for the model result files; these are plain public static fields rather than final
     * constants, so their values can be reassigned at runtime.
     */
    public static String FILEKEY_MODELINPUT = "MODELINPUT";
    public static String FILEKEY_MODELOUTPUT = "MODELOUTPUT";
    public static String FILEKEY_MODELSTAT = "MODELSTAT";
    public static String FILEKEY_MODELTARGET = "MODELTARGET";
    public static String FILEKEY_MODELSCORE = "MODELSCORE";
    public static String FILEKEY_MODELTRAINING = "MODELTRAINING";
    public static String FILEKEY_MODELINFO = "MODELINFO";
    
    public static String FILETYPE_DATA = "DATA";
    public static String FILETYPE_FILE = "FILE";
    
	//===========================================================
	// actions
	//===========================================================	
    /** the action name for file name */
    public static String FILENAME_ACTION = "getFileName";

    //===========================================================
    // insert into table template
    //===========================================================    
    /** insert into table template :
     *    "INSERT INTO {0} ({1}) VALUES({2})"
     *     {0} - the table name
     *     {1} - the column name, "," concat
     *     {2} - the column value, "," concat
     */
    public static String INSERT_INTO_SQL = "INSERT INTO {0} ({1}) VALUES({2})";
    
    //===========================================================
    // RelationalTable column name
    //===========================================================  
    /** the column name of MiningRelationalTable - ColumnName */
    public static String CNAME_COLUMNNAME = "ColumnName";
    
    /** the column name of MiningRelationalTable - ColumnLength */
    public static String CNAME_COLUMNLENGTH = "ColumnLength";
    
    /** the column name of MiningRelationalTable - SASColumnName */
    public static String CNAME_SASCOLUMNNAME = "SASColumnName";
    
    /** the column name of MiningRelationalTable - SASColumnlength */
    public static String CNAME_SASCOLUMNLENGTH = "SASColumnlength";
    
    /** the column name of MiningRelationalTable - SASColumnType */
    public static String CNAME_SASCOLUMNTYPE = "SASColumnType";
    
    /** the column name of MiningRelationalTable - SASFormat */
    public static String CNAME_SASFORMAT = "SASFormat";

    /** the column name of MiningRelationalTable - SASInformat */
    public static String CNAME_SASINFORMAT = "SASInformat";
    
    /** the column name of MiningRelationalTable - Description */
    public static String CNAME_DESCRIPITON = "Description";
    
    /** the column name of MiningRelationalTable - Role */
    public static String CNAME_ROLE = "Role";
    
    /** the column name of MiningRelationalTable - Family */
    public static String CNAME_FAMILY = "Family";
    
    /** the column name of MiningRelationalTable - Order */
    public static String CNAME_ORDER = "Order";
    
    /** the column name of MiningRelationalTable - AnalyticColumnName */
    public static String CNAME_ANALYTICCOLUMNNAME = "AnalyticColumnName";
    
    /** the column name of MiningRelationalTable - LowerLimit */
    public static String CNAME_LOWERLIMIT = "LowerLimit";
    
    /** the column name of MiningRelationalTable - UpperLimit */
    public static String CNAME_UPPERLIMIT = "UpperLimit";
    
    /** the column name of MiningRelationalTable - IsReport */
    public static String CNAME_ISREPORT = "IsReport";
    
    /** the column name of MiningRelationalTable - Level */
    public static String CNAME_LEVEL = "Level";
    
    /** the column name of MiningRelationalTable - Creator */
    public static String CNAME_CREATOR = "Creator";
    
    /** the column name of MiningRelationalTable for the analytic role - Role */
    public static String CNAME_ANALYTICROLE = "Role";
    
    /** the column name of MiningRelationalTable - TargetName */
    public static String CNAME_TARGETNAME = "TargetName";
    
    /** the column name of MiningRelationalTable - FitStatisticName */
    public static String CNAME_FITSTATISTICNAME = "FitStatisticName";
    
    /** the column name of MiningRelationalTable - FitStatisticRole */
    public static String CNAME_FITSTATISTICROLE = "FitStatisticRole";
    
    /** the column name of MiningRelationalTable - FitStatisticValue */
    public static String CNAME_FITSTATISTICVALUE = "FitStatisticValue";

    //===========================================================
    // MiningPhysicalTable column name
    //===========================================================    
    /** the column name of MiningPhysicalTable - Name */
    public static String PNAME_NAME = "Name";
    
    /** the column name of MiningPhysicalTable - NumberColumns */
    public static String PNAME_NUMBERCOLUMNS = "NumberColumns";
    
    /** the column name of MiningPhysicalTable - NumberRows */
    public static String PNAME_NUMBERROWS = "NumberRows";
    
    /** the column name of MiningPhysicalTable - MemberType */
    public static String PNAME_MEMBERTYPE = "MemberType";
    
    /** the column name of MiningPhysicalTable - SASTableName */
    public static String PNAME_SASTABLENAME = "SASTableName";

    /** the column name of MiningPhysicalTable - LibName */
    public static String PNAME_LIBNAME = "LibName";
    
    /** the column name of MiningPhysicalTable - Role */
    public static String PNAME_ROLE = "Role";
    
    /** the column name of MiningPhysicalTable - SamplingRate */
    public static String PNAME_SAMPLINGRATE = "SamplingRate";
    
    /** the column name of MiningPhysicalTable - Segment */
    public static String PNAME_SEGMENT = "Segment";
    
    /** the column name of MiningPhysicalTable - UseExternalData */
    public static String PNAME_USEEXTERNALDATA = "UseExternalData";
    
    //===========================================================
    // MiningInfomationTable column name
    //===========================================================        
    /** the column name of MiningInfoTable - WorkspaceName */
    public static String INAME_WORKSPACENAME = "WorkspaceName";
    
    /** the column name of MiningInfoTable - UUID */
    public static String INAME_UUID = "UUID";
    
    /** the column name of MiningInfoTable - ScoreCodeType */
    public static String INAME_SCORECODETYPE = "ScoreCodeType";
    
    /** the column name of MiningInfoTable - MiningFunction */
    public static String INAME_MININGFUNCTION = "MiningFunction";
    
    /** the column name of MiningInfoTable - MiningAlgorithm */
    public static String INAME_MININGALGORITHM = "MiningAlgorithm";

    /** the column name of MiningInfoTable - MiningAlgorithmNode */
    public static String INAME_MININGALGORITHMNODE = "MiningAlgorithmNode";
    
    /** the column name of MiningInfoTable - NodeAlgorithm */
    public static String INAME_NODEALGORITHM = "NodeAlgorithm";
    
    /** the column name of MiningInfoTable - NodeId */
    public static String INAME_NODEID = "NodeId";
    
    /** the column name of MiningInfoTable - NodeDescription */
    public static String INAME_NODEDESCRIPTION = "NodeDescription";
    
    /** the column name of MiningInfoTable - RawLastTimeRun */
    public static String INAME_RAWLASTTIMERUN = "RawLastTimeRun";
    
    /** the column name of MiningInfoTable - Userid */
    public static String INAME_USERID = "Userid";
    
    /** the column name of MiningInfoTable - DataSource */
    public static String INAME_DATASOURCE = "DataSource";
    
    /** the column name of MiningInfoTable - Library */
    public static String INAME_LIBRARY = "Library";
    
    /** the column name of MiningInfoTable - Table */
    public static String INAME_TABLE = "Table";
    
    /** the column name of MiningInfoTable - Segment */
    public static String INAME_SEGMENT = "Segment";
    
    /** the column name of MiningInfoTable - SamplingRate */
    public static String INAME_SAMPLINGRATE = "SamplingRate";
    
    /** the column name of MiningInfoTable - UseExternalData */
    public static String INAME_USEEXTERNALDATA = "UseExternalData";
    
    /** the column name of MiningInfoTable - NTarget */
    public static String INAME_NTARGET = "NTarget";
    
    /** the column name of MiningInfoTable - NSegment */
    public static String INAME_NSEGMENT = "NSegment";
    
    //===========================================================
    // MiningResultDatasetHelper class 
    //===========================================================
    
    public static Map<String, String> getFileNameMap(List<NameValueKey> nvkList) {
    	// Builds a key-to-name lookup from the pairs by walking the list in order. When keys
    	// repeat, the later pair wins, so [(A,x),(A,y)] gives A→y. An empty list gives an empty
    	// map.
    	Map<String, String> fileNameMap = new HashMap<String, String>();
    	for (NameValueKey nvk : nvkList) {
    		fileNameMap.put(nvk.getKey(), nvk.getName());
    	}
    	return fileNameMap;
    } 
    
    /**
     * Builds the DDL for the per-column metadata table from the CNAME constants, so the same names
     * serve as insert keys in insertIntoRelationalTable. The column list is fixed. needTarget only
     * decides whether four target and fit-statistic columns follow Role. With false the statement
     * ends "Role varchar(32) ) ", and with true it ends "FitStatisticValue numeric ) ". Both
     * callers in this class pass true.
     */
    public static String getCreateRelationalTableString(String tableName, boolean needTarget) {
    	StringBuffer buf = new StringBuffer();
    	buf.append("CREATE TABLE "+tableName+" ");
    	buf.append("(");
    	buf.append(CNAME_COLUMNNAME    + " varchar(32), ");
    	buf.append(CNAME_COLUMNLENGTH  + " int, ");
    	buf.append(CNAME_SASCOLUMNNAME + " varchar(32), ");
    	buf.append(CNAME_SASCOLUMNLENGTH + " int, ");
    	buf.append(CNAME_SASCOLUMNTYPE + " varchar, ");
    	buf.append(CNAME_SASFORMAT     + " varchar, ");
    	buf.append(CNAME_SASINFORMAT   + " varchar, ");
    	buf.append(CNAME_DESCRIPITON   + " varchar(200), ");
    	buf.append(CNAME_FAMILY        + " varchar, ");
    	buf.append(CNAME_ORDER         + " varchar, ");
    	buf.append(CNAME_ANALYTICCOLUMNNAME + " varchar(32), ");
    	buf.append(CNAME_LOWERLIMIT + " numeric, ");
    	buf.append(CNAME_UPPERLIMIT + " numeric, ");
    	buf.append(CNAME_ISREPORT   + " int, ");
    	buf.append(CNAME_LEVEL   + " varchar, ");
    	buf.append(CNAME_CREATOR + " varchar, ");
    	// The comma after Role is valid SQL only when more columns follow, which is why the
    	// needTarget test appears twice.
    	if (needTarget) { 
    	    buf.append(CNAME_ROLE + " varchar(32), ");
    	} else {
    	    buf.append(CNAME_ROLE + " varchar(32) ");
    	}
    	if (needTarget) {
        	buf.append(CNAME_TARGETNAME + " varchar, ");
        	buf.append(CNAME_FITSTATISTICNAME + " varchar, "); 
        	buf.append(CNAME_FITSTATISTICROLE + " varchar, ");
        	buf.append(CNAME_FITSTATISTICVALUE + " numeric ");    		
    	}
    	buf.append(") ");
    	return buf.toString();
    }
    
    /**
     * Appends the create statement and then one insert per derived row of column metadata, with
     * fit statistics enabled. A null table still leaves the CREATE TABLE in the list, because
     * insertIntoRelationalTable returns before adding rows.
     */
    public static void createMiningRelationalTable(String tableName, MiningRelationalTable table, List<String> rtList) {
    	// create table
    	String tableString = getCreateRelationalTableString(tableName, true);
    	// add to list 
    	rtList.add(tableString);
    	insertIntoRelationalTable(tableName, table, rtList, true);
    }
    
    /**
     * Works the same way as createMiningRelationalTable, but takes the relational table from the
     * result object. dto must be non-null, since getTargetTable is called on it directly after the
     * CREATE has been queued.
     */
    public static void createMiningTargetTable(String tableName, MiningResultDTO dto, List<String> mtList) {
    	// create table
    	String tableString = getCreateRelationalTableString(tableName, true);
    	// add to list
    	mtList.add(tableString);
    	insertIntoRelationalTable(tableName, dto.getTargetTable(), mtList, true);
    }
    
    /**
     * Appends the physical-table DDL, then one row for each analytic table listed under the
     * physical table.
     */
    public static void createMiningPhysicalTable(String tableName, MiningPhysicalTable table, List<String> mpList) {
    	// create table
    	String tableString = getCreatePhysicalTableString(tableName);
    	// add to list 
    	mpList.add(tableString);
    	insertIntoPhysicalTable(tableName, table, mpList);
    }
    
    /**
     * Appends the info-table DDL and then a single row built from the result object's descriptive
     * fields.
     */
    public static void createMiningInfoTable(String tableName, MiningResultDTO dto, List<String> miList ) {
    	// create table
    	String tableString = getCreateInfoTableString(tableName);
    	// add to list 
    	miList.add(tableString);
    	insertIntoInfoTable(tableName, dto, miList);
    }
    
    /**
     * Reads a three-line comma-separated text: column names, then column labels, then one row of
     * values. It queues a CREATE TABLE with types guessed from the values, an ALTER TABLE that
     * sets labels when the counts agree, and one INSERT. Null or blank text adds nothing to the
     * list.
     */
    public static void createMiningOutfitTable(String tableName, String outfit, List<String> list )
            throws GeneralServiceExceptionHolder {
        if ( outfit == null || outfit.trim().length() == 0 ) {
            logger.debug("MiningOutfitTable is null");
            return;
        }
        // The lines may be separated by the XML character reference for a line feed instead of
        // real line breaks. The text is split on that reference when it occurs after the first
        // character, and read as ordinary lines otherwise.
        String endLine = "&#10;";
        int index = outfit.indexOf( endLine );
        String line0 = "";
        String line1 = "";
        String line2 = "";
        if ( index > 0 ) {
            String[] lines = outfit.split( endLine );
            logger.debug("lines[0] : "+lines[0]);
            logger.debug("lines[2] : "+lines[2]);
            line0 = lines[0];
            line1 = lines[1];
            line2 = lines[2];
        } else {
            // getBytes and InputStreamReader both use the platform default charset, so the round
            // trip keeps the characters that charset can encode. readLine accepts \n, \r or \r\n
            // as a line end.
            InputStream input = new ByteArrayInputStream( outfit.getBytes() );
            BufferedReader reader = new BufferedReader( new InputStreamReader( input ) );
            try {
                line0 = reader.readLine();
                line1 = reader.readLine();
                line2 = reader.readLine();
                logger.debug("line 0: "+line0);
                logger.debug("line 1: "+line1);
                logger.debug("line 2: "+line2);
            } catch( IOException e ) {
                logger.error( e );
                return;
            }
        }
        
        // Names and labels use the default split, which drops trailing empty fields. Values use a
        // limit of -1 so trailing empties are kept: "1.5,abc," gives three values with an empty
        // last one, matching a three-name header.
        String comma = ",";
        String[] colNames = line0.split( comma );
        String[] colLabels = line1.split( comma );
        String[] colValues = line2.split( comma, -1 );
        
        // Column types come from the single value row. A value that parses as a double, or is a
        // lone ".", makes the column numeric, and anything else makes it varchar(32). For names
        // "a,b,c" and values "0.25,x,." the DDL lists "a numeric, b varchar(32), c numeric".
        String tableString = getCreateOutfitTableString( tableName, colNames, colValues );
        list.add( tableString );
        
        // An empty string signals that the name and label counts differ. In that case no ALTER is
        // queued, but the table and its row are still produced.
        String alterTableString = getAlterOutfitTableString( tableName, colNames, colLabels );
        if ( alterTableString.length() > 0 ) {
            list.add( alterTableString );
        }
        
        // The row map is keyed by column name, so a repeated name keeps only its last value and
        // appears once in the INSERT.
        Map<String, String> v = new HashMap<String, String>();
        for ( int i = 0; i < colNames.length; i++ ) {
            String value = "";
            if ( colValues[i] != null ) {
                value = colValues[i].trim();
            }
            v.put( colNames[i], value );
        }
        // executeInsertInto decides per value whether to quote it, separately from the column
        // types chosen for the CREATE above.
        executeInsertInto( v, list, tableName );
    }
    
    /**
     * Every column but the last is written with a trailing comma inside the loop, and the last is
     * written after it so the list closes without one. Each value is looked up by the same index
     * as its name, so the value row needs at least as many fields as the header.
     */
    private static String getCreateOutfitTableString( String tableName, String[] colNames, String[] colValues ) {
        
        StringBuffer buf = new StringBuffer();
        buf.append("CREATE TABLE "+tableName+" ");
        buf.append("(");
        for ( int i = 0; i < colNames.length - 1; i++ ) {
            if ( needNumber( colValues[i] ) ) {
                buf.append(colNames[i] + " numeric, ");
            } else {
                buf.append(colNames[i] + " varchar(32), ");
            }
        }
        if ( needNumber( colValues[colNames.length-1] ) ) {
            buf.append(colNames[colNames.length-1] + " numeric ");
        } else {
            buf.append(colNames[colNames.length-1] + " varchar(32) ");
        }
        buf.append(") ");
        return buf.toString();
    } 
    
    /**
     * Builds a single ALTER TABLE that holds MODIFY name LABEL='text' clauses, with the label text
     * cleaned by extractLabel. When the name and label counts differ, it logs an error message
     * formatted with both counts and the table name and returns an empty string, which the caller
     * reads as "no ALTER".
     */
    private static String getAlterOutfitTableString( String tableName, String[] colNames, String[] colLabels ) {
        StringBuilder buf = new StringBuilder();
        if ( colNames.length != colLabels.length ) {
            String msg = RB.getStringResource("outfit.table.columns.labels.mismatch.fmt",Locale.getDefault());
            msg = String.format(msg, colNames.length, colLabels.length, tableName );
            logger.error(msg);
        } else {
            buf.append("ALTER TABLE ").append(tableName).append(" ");
            for ( int i = 0; i < colLabels.length - 1; i++ ) {
                buf.append("MODIFY ");
                buf.append( colNames[i] );
                buf.append(" LABEL='");
                buf.append(extractLabel(colLabels[i]));
                buf.append("' ");
            }
        }
        return buf.toString();
    }

    /**
     * Strips a trailing "(N)" or "(C)" marker and doubles single quotes so the label fits inside
     * the quoted LABEL literal. For example, "Owner's Rate(N)" becomes "Owner''s Rate". A marker
     * that is not at the very end is kept.
     */
    private static String extractLabel(String label) {
        return label.replaceAll("\\(N\\)$", "").replaceAll("\\(C\\)$","").replaceAll("'", "''");
    }

	/**
	 * Fixed DDL for the physical table. Its column names come from the PNAME constants, which
	 * insertIntoPhysicalTable also uses as map keys, so renaming a constant changes the DDL and
	 * the inserts together.
	 */
	private static String getCreatePhysicalTableString(String tableName) {
    	StringBuffer buf = new StringBuffer();
    	buf.append("CREATE TABLE "+tableName+" ");
    	buf.append("(");
    	buf.append(PNAME_NAME    + " varchar(32), ");
    	buf.append(PNAME_NUMBERCOLUMNS  + " numeric, ");
    	buf.append(PNAME_NUMBERROWS + " numeric, ");
    	buf.append(PNAME_MEMBERTYPE + " varchar(32), ");
    	buf.append(PNAME_SASTABLENAME  + " varchar(32), ");
    	buf.append(PNAME_LIBNAME      + " varchar(32), ");
    	buf.append(PNAME_ROLE        + " varchar(32), ");
    	buf.append(PNAME_SAMPLINGRATE + " numeric, ");
    	buf.append(PNAME_SEGMENT + " varchar(32), ");
    	buf.append(PNAME_USEEXTERNALDATA + " numeric ");
    	buf.append(") ");
    	return buf.toString();
    } 
    
    /**
     * Fixed DDL for the info table, with nineteen columns named by the INAME constants, which
     * insertIntoInfoTable also uses as its map keys.
     */
    private static String getCreateInfoTableString(String tableName) {
    	StringBuffer buf = new StringBuffer();
    	buf.append("CREATE TABLE "+tableName+" ");
    	buf.append("(");
    	buf.append(INAME_WORKSPACENAME    + " varchar(32), ");
    	buf.append(INAME_UUID  + " varchar(32), ");
    	buf.append(INAME_SCORECODETYPE + " varchar(16), ");
    	buf.append(INAME_MININGFUNCTION  + " varchar(32), ");
    	buf.append(INAME_MININGALGORITHM  + " varchar(32), ");
    	buf.append(INAME_MININGALGORITHMNODE + " varchar(32), ");
    	buf.append(INAME_NODEALGORITHM + " varchar(32), ");
    	buf.append(INAME_NODEID + " varchar(32), ");
    	buf.append(INAME_NODEDESCRIPTION + " varchar(200), ");
    	buf.append(INAME_RAWLASTTIMERUN + " varchar(32), ");
    	buf.append(INAME_USERID + " varchar(32), ");
    	buf.append(INAME_DATASOURCE + " varchar(32), ");
    	buf.append(INAME_LIBRARY + " varchar(32), ");
    	buf.append(INAME_TABLE + " varchar(32), ");
    	buf.append(INAME_SEGMENT + " varchar(32), ");
    	buf.append(INAME_SAMPLINGRATE + " numeric, ");
    	buf.append(INAME_USEEXTERNALDATA + " numeric, ");
    	buf.append(INAME_NTARGET + " numeric, ");
    	buf.append(INAME_NSEGMENT + " numeric ");
    	buf.append(") ");
    	return buf.toString();
    } 
    
    /**
     * Flattens the column metadata into rows. A column gives one row if it has no analytic column,
     * and one row if its analytic column has no targets. Otherwise each target gives one row per
     * fit statistic, or one row if fit statistics are off or absent. Two targets, the first with
     * three fit statistics and the second with none, give four rows. A null table, column holder
     * or column list returns having added nothing.
     */
    private static void insertIntoRelationalTable(String tableName, MiningRelationalTable table, List<String> rList, boolean needFitStatistic) {
    	logger.debug("insert Into Relational Table name : "+tableName);
    	if (table == null) {
    		logger.debug("MiningRelationalTable is null");
    		return;
    	} 
    	MiningColumns mCols = table.getMiningColumns();
    	if (mCols == null) {
    		logger.debug("MiningColumns is null");
    		return;
    	} 
    	List<MiningColumn> cols = mCols.getMiningColumn();
    	if (cols == null) {
    		logger.debug("List of column is null");
    		return;
    	} 
    	// the map of column value pair
    	Map<String, String> nv = null;
    	// A fresh map per column keeps one column's values from leaking into the next. Within a
    	// column the map is reused, and the per-target and per-fit keys are removed after each
    	// insert.
    	for (int i = 0; i < cols.size(); i++) {
    		nv = new HashMap<String, String>();
    		// for each Mining column
    		MiningColumn col = cols.get(i);
    		// first get the column attributes
    		String columnName = col.getName();
    		String sasColumnType = col.getSASColumnType();
    		int sasColumnLength = col.getSASColumnLength();
    		int columnLength = col.getColumnLength();
    		String sasColumnName = col.getSASColumnName();
    		String sasFormat = col.getSASFormat();
    		String sasInformat = col.getSASInformat();
    		String desc = col.getDesc();
    		nv.put(CNAME_COLUMNNAME, columnName);
    		// The int lengths are turned into text here; executeInsertInto later finds that they
    		// parse as numbers and writes them unquoted.
    		nv.put(CNAME_COLUMNLENGTH, ""+columnLength);
    		nv.put(CNAME_SASCOLUMNNAME, sasColumnName);
    		nv.put(CNAME_SASCOLUMNLENGTH, ""+sasColumnLength);
    		nv.put(CNAME_SASCOLUMNTYPE, sasColumnType);
    		nv.put(CNAME_SASFORMAT, sasFormat);
    		nv.put(CNAME_SASINFORMAT, sasInformat);
    		nv.put(CNAME_DESCRIPITON, desc);
    		// second get the mining analytic columns
    		MiningAnalyticColumn aCol = col.getMiningAnalyticColumns().getMiningAnalyticColumn();
    		if (aCol == null) {
    			// no analytic column, then insert this row into database
    			executeInsertInto(nv, rList, tableName);
    		} else {
    			// get analytic column attributes
        		String family = aCol.getFamily();
        		String order  = aCol.getOrder();
        		double lowerLimit = aCol.getLowerLimit();
        		String aName = aCol.getName();
        		double upperLimit = aCol.getUpperLimit();
        		int isReport = aCol.getIsReport();
        		String level = aCol.getLevel();
        		String creator = aCol.getCreator();
        		String role = aCol.getRole();
        		// CNAME_ANALYTICROLE holds the same string as CNAME_ROLE, so the analytic role
        		// fills the Role column declared in the DDL.
        		nv.put(CNAME_ANALYTICCOLUMNNAME, aName);
        		nv.put(CNAME_FAMILY, family);
        		nv.put(CNAME_ORDER, order);
        		nv.put(CNAME_LOWERLIMIT, ""+lowerLimit);
        		nv.put(CNAME_UPPERLIMIT, ""+upperLimit);
        		nv.put(CNAME_ISREPORT, ""+isReport);
        		nv.put(CNAME_LEVEL, level);
        		nv.put(CNAME_CREATOR, creator);
        		nv.put(CNAME_ANALYTICROLE, role);
        		List<MiningTargetInformation> targets = aCol.getMiningTargetInformation();
        		// check target information
        		if (targets == null || targets.size() == 0) {
        			// there is no target info, same as above
        			executeInsertInto(nv, rList, tableName);
        		} else {
        			// The target-name key is overwritten for each target, so a name left from the
        			// previous target is replaced before the next insert.
        			for (int targetIndex = 0; targetIndex < targets.size(); targetIndex++) {
        				MiningTargetInformation targetInfo = targets.get(targetIndex);
        				MiningTarget target = targetInfo.getMiningTarget();
        				String targetName = target.getName();
        				nv.put(CNAME_TARGETNAME, targetName);
        				if (needFitStatistic) {
            				MiningFitStatistics fitStats = target.getMiningFitStatistics();
            				// if there is no fit statistics column
            				if (fitStats == null) {
            					// then just insert 
            					executeInsertInto(nv, rList, tableName);
            					// Removing the target name right after the insert keeps it out of
            					// any later row built from this map.
            					nv.remove(CNAME_TARGETNAME);
            				} else {
            					List<MiningFitStatistic> fits = fitStats.getMiningFitStatistic();
            					if (fits == null || fits.size() == 0) {
            						// no fit statistics, same as above 
            						executeInsertInto(nv, rList, tableName);
            						nv.remove(CNAME_TARGETNAME);
            					} else {
            						// yes, it has FIT statistics
            						for (int fitIndex = 0; fitIndex < fits.size(); fitIndex++) {
            							MiningFitStatistic fit = fits.get(fitIndex);
            							double fitStatisticValue = fit.getFitStatisticValue();
            							String fitStatisticRole = fit.getRole();
            							String fitStatisticName = fit.getName();
            							// Each fit statistic becomes its own row that also carries
            							// the column, analytic and target values collected so far.
            							// The three fit keys are cleared after the insert, so the
            							// next row holds only what it sets itself.
            							nv.put(CNAME_FITSTATISTICNAME, fitStatisticName);
            							nv.put(CNAME_FITSTATISTICROLE, fitStatisticRole);
            							nv.put(CNAME_FITSTATISTICVALUE, ""+fitStatisticValue);
            							// insert each fit statistic one record
            							executeInsertInto(nv, rList, tableName);
            							nv.remove(CNAME_FITSTATISTICNAME);
            							nv.remove(CNAME_FITSTATISTICROLE);
            							nv.remove(CNAME_FITSTATISTICVALUE);
            						}
            					}
            				}        					
        				} else {
        					   // With fit statistics turned off, each target gives exactly one row
        					   // that adds just its name to the column and analytic values.
        					   executeInsertInto(nv, rList, tableName);
        					   nv.remove(CNAME_TARGETNAME);
        				}
        				
        			}
        		}
    		}
    	}
    }
    
    /**
     * Writes one row per analytic table. The name, counts, member type and SAS table name go into
     * the map once and repeat on every row. Library, role, sampling rate, segment and the
     * external-data flag are set per analytic table and removed after its insert. An empty
     * analytic list adds no rows.
     */
    private static void insertIntoPhysicalTable(String tableName, MiningPhysicalTable table, List<String> pList) {
    	logger.debug("insert Into Physical Table name : "+tableName);
    	if (table == null) {
    		logger.debug("MiningPhysicalTable is null");
    		return;
    	} 
    	MiningAnalyticTables atables = table.getMiningAnalyticTables();
    	if (atables == null) {
    		logger.debug("MiningAnalyticTables is null");
    		return;
    	} 
    	List<MiningAnalyticTable> atList = atables.getMiningAnalyticTable();
    	if (atList == null) {
    		logger.debug("MiningAnalyticTable is null");
    		return;
    	}   
    	Map<String, String> nv = new HashMap<String, String>();
    	String name = table.getName();
    	Double numCols = table.getNumColumns();
    	Double numRows = table.getNumRows();
    	String memberType = table.getMemberType();
    	String sasTableName = table.getSASTableName();
    	nv.put(PNAME_NAME, name);
    	// Counts are cut to whole numbers by intValue, so 1500.0 rows becomes "1500". A missing
    	// count becomes an empty string, which executeInsertInto writes as a quoted ''.
    	if (numCols != null ) {
    		nv.put(PNAME_NUMBERCOLUMNS, ""+numCols.intValue());
    	} else {
    		nv.put(PNAME_NUMBERCOLUMNS, "");
    	}
    	if (numRows != null ) {
    		nv.put(PNAME_NUMBERROWS, ""+numRows.intValue());
    	} else {
    		nv.put(PNAME_NUMBERROWS, "");
    	}
    	nv.put(PNAME_MEMBERTYPE, memberType);
    	nv.put(PNAME_SASTABLENAME, sasTableName);
    	// The debug flag is read once, so the map's toString is built for each row only when debug
    	// logging is on.
    	boolean debugEnabled = logger.isDebugEnabled();
    	for (int i = 0; i < atList.size(); i++) {
    		MiningAnalyticTable aTable = atList.get(i);
    		String libName = aTable.getLibname();
    		String role = aTable.getAnalyticTableRole();
    		Double  samplingRate = aTable.getSamplingRate();
    		String segment = aTable.getSegment();
    		String userExternalData = "";
    		// A missing external-data value becomes an empty string rather than null; otherwise
    		// its toString text is stored.
    		if (aTable.getUseExternalData() != null) {
    			userExternalData = aTable.getUseExternalData().toString();
    		}
    		nv.put(PNAME_LIBNAME, libName);
    		nv.put(PNAME_ROLE, role);
    		if (samplingRate != null) {
        		nv.put(PNAME_SAMPLINGRATE, ""+samplingRate.intValue());    			
    		} else {
    			nv.put(PNAME_SAMPLINGRATE, "");
    		}
    		nv.put(PNAME_SEGMENT, segment);
    		nv.put(PNAME_USEEXTERNALDATA, userExternalData);
    		if (debugEnabled) {
    			logger.debug("insert into physical table :" + nv.toString());
    		}
    		executeInsertInto(nv, pList, tableName);
			nv.remove(PNAME_LIBNAME);
			nv.remove(PNAME_ROLE);
			nv.remove(PNAME_SAMPLINGRATE);
			nv.remove(PNAME_SEGMENT);
			nv.remove(PNAME_USEEXTERNALDATA);
    	}
    }
    
    /**
     * Writes a single row from the result object's identifying and run fields. The node-algorithm,
     * data-source, library, table and segment columns get empty strings. A null dto adds nothing.
     */
    private static void insertIntoInfoTable(String tableName, MiningResultDTO dto, List<String> iList) {
    	logger.debug("insert Into Physical Table name : "+tableName);
    	if (dto == null) {
    		logger.debug("MiningInfoTable is null");
    		return;
    	} 
    	Map<String, String> nv = new HashMap<String, String>();
    	String workspaceName = dto.getWorkspaceName();
    	String uuid = dto.getUUID();
    	String scoreCodeType = dto.getScoreCodeType();
    	String miningFunction = dto.getMiningFunction();
    	String miningAlgorithm = dto.getMiningAlgorithm();
    	String miningAlgorithmNode = dto.getMiningAlgorithmNode();
    	String nodeAlgorithm = "";
    	String nodeId = dto.getNodeID();
    	String nodeDescription = dto.getNodeDescription();
    	String lastTimeRun = dto.getLastTimeRun();
    	String userId = dto.getDeveloper();
    	// place holder
    	String dataSource = "";
    	String library = "";
    	String table = "";
    	String segment = "";
    	String samplingRate = "";
    	String useExternalData = "";
    	String nTarget = "";
    	String nSegment = "";
    	nv.put(INAME_WORKSPACENAME, workspaceName);
    	nv.put(INAME_UUID, uuid);
    	nv.put(INAME_SCORECODETYPE, scoreCodeType);
    	nv.put(INAME_MININGFUNCTION, miningFunction);
    	nv.put(INAME_MININGALGORITHM, miningAlgorithm);
    	nv.put(INAME_MININGALGORITHMNODE, miningAlgorithmNode);
    	nv.put(INAME_NODEALGORITHM, nodeAlgorithm);
    	nv.put(INAME_NODEID, nodeId);
    	nv.put(INAME_NODEDESCRIPTION, nodeDescription);
    	nv.put(INAME_RAWLASTTIMERUN, lastTimeRun);
    	nv.put(INAME_USERID, userId);
    	nv.put(INAME_DATASOURCE, dataSource);
    	nv.put(INAME_LIBRARY, library);
    	nv.put(INAME_TABLE, table);
    	nv.put(INAME_SEGMENT, segment);
    	logger.debug("insert into info table :" + nv.toString());
		executeInsertInto(nv, iList, tableName);
    }
    
    /**
     * Turns a column-to-value map into one INSERT statement. Names and values are appended in the
     * same pass over the entry set, so their positions always line up. The column order, though,
     * follows HashMap iteration and is not fixed. Each non-null value has its quotes doubled and
     * is then written bare or quoted.
     */
    private static void executeInsertInto(Map<String, String> nv, List<String> iList, String tableName) {
		StringBuffer cn = new StringBuffer();
		StringBuffer cv = new StringBuffer();
		Set<Map.Entry<String, String>> nvEntrySet = nv.entrySet();
		Iterator<Map.Entry<String, String>> iterator = nvEntrySet.iterator(); 
		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator.next();
			String cName = entry.getKey();
			String cValue = entry.getValue();
			if (cValue != null) {
				cValue = encodeSingleQuote(entry.getValue());
			}
			
			cn.append(cName);
			cn.append(",");
			// Format and informat values are always quoted, because a format such as "8." parses
			// as a double and would otherwise be written unquoted. The keys are compared ignoring
			// case, which matches the SASFormat and SASInformat constants.
			if ("SASFORMAT".equalsIgnoreCase(cName) || "SASINFORMAT".equalsIgnoreCase(cName)) {
				cv.append("'"+cValue+"'");
			} else if (needNumber(cValue)) {
				cv.append(cValue);
			} else {
				cv.append("'"+cValue+"'");
			}
			cv.append(",");
		}
		// Removes the comma after the last name and the last value before both are placed into the
		// template.
		cn.deleteCharAt(cn.lastIndexOf(","));
		cv.deleteCharAt(cv.lastIndexOf(","));
		// MessageFormat fills the three placeholders with the table name, the joined names and the
		// joined values, inserting these strings as plain text.
		String insertString = MessageFormat.format(INSERT_INTO_SQL, tableName,cn.toString(), cv.toString());
		logger.debug("insert string : "+insertString);
		iList.add(insertString);
    }
    
    /**
     * Doubles each single quote, which is the escape rule for SQL string literals: O'Brien becomes
     * O''Brien. The caller here passes only non-null text.
     */
    public static String encodeSingleQuote(String input) {
    	Pattern r = Pattern.compile("'");
    	Matcher m = r.matcher(input);
    	String returnString = m.replaceAll("''");;
    	return returnString;
    }
    
    /**
     * Reports whether text should be treated as a number. A lone "." counts as numeric without
     * being parsed, and any other text counts when Double.parseDouble accepts it. Empty text and
     * null make parseDouble throw, so they return false. "1e3" and " 7 " are accepted because
     * parseDouble allows exponents and trims surrounding spaces.
     */
    private static boolean needNumber(String value) {
    	boolean needNumber = false;
    	try {
    		if (".".equals(value)) {
    			
    		} else {
    			Double.parseDouble(value);    			
    		}
    		needNumber = true;
    	} catch (Exception e) {
    	}
    	return needNumber;
    }
}
