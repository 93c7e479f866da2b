package com.ralnoro.analytics.eminer.visuals.libwizard;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.SASServiceStatus;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * A class that contains the contstants and common methods used in Libname setup wizard.
 * 
 */
public class LibraryUtility {
	/**
	 * Constant for user defined error messages.
	 */
	public static final String ERROR_CODE_USER_DEFINED = "_error_code";

	public static final String ERROR_MESSAGE_USER_DEFINED = "_error_message";

	/**
	 * Constants for SAS default macro variables.
	 */
	public static final String ERROR_CODE_LIBRRAY_STMT = "SYSLIBRC";

	public static final String ERROR_CODE = "syserr";

	public static final String ERROR_MESSAGE = "sysmsg";

	/**
	 * Constants for EMMETA libname and dataset names that will contain additional libname information.
	 */
	public static final String LIBNAME = "EMMETA";

	public static final String DATASET = "LIBNAMES";

	/**
	 * SAS library statements:
	 * Libname add/update statement.
	 * Delete libname statement.
	 * Libname statement for Excel files.
	 */
	public static final String SAS_ADD_UPDATE_LIBNAME_STATEMENT = "LIBNAME {0} {1} \"{2}\" {3};";

	public static final String SAS_DELETE_LIBNAME_STATEMENT = "LIBNAME {0} clear;";

	public static final String SAS_EXCEL_LIBNAME_STATEMENT = "LIBNAME {0} EXCEL \"{1}\";";

	/**
	 * Constant for the library name and dataset name where additional libname properties will be stored.
	 */
	public static final String EMMETA_LIBNAMES_DATASET = "EMMETA" + "." + "LIBNAMES";

	/**
	 * SQL and user defined macro statements:
	 * SQL procedure template.
	 * User defined macro: %add_records, %update_records, %delete_records and %create_table.
	 * 
	 */
	public static final String PROC_SQL = "proc sql; {0};run;quit;";

	/**
	 * Creates the table only when it is missing as a data set or view, or when refreshtab is 1.
	 * Each column spec is "name length", comma separated, and becomes a character variable of that
	 * length; _OBSID_ is always added as a numeric of length 6. For example "Name 8,Engine 8"
	 * gives "Name $ 8 Engine $ 8". When the library is not assigned, the macro sets the error
	 * variables and returns early.
	 */
	public static final String CREATE_TABLE_MACRO = "%macro create_table(libname=, table_nm=, col_nm_str=, refreshtab=0);\n" + "%global _error_code _error_message;\n"
			+ "%if (%sysfunc(libref(&libname))) %then %do;\n" + "%put LIBRARY is not available;%let _error_code=&syserr;\n"
			+ "%let _error_message=%sysfunc(sysmsg());\n" + "%return;\n" + "%end;\n"
			+ "%if NOT (%sysfunc(exist(&libname..&table_nm., DATA)) or %sysfunc(exist(&libname..&table_nm., VIEW)))  or &refreshtab = 1\n" + "%then %do;\n"
			+ "%let commastr=;\n" + "%let nvar=%eval(%sysfunc(countc(%str(&col_nm_str),\",\"))+1);\n" + "%do i=1 %to &nvar;\n"
			+ "%let varstr=%scan(%nrbquote(&col_nm_str),&i,\",\");\n"
			+ "%let commastr=&commastr %scan(&varstr,1,\" \") $ %scan(&varstr,2,\" \");\n" + "%end;\n" + "data &libname..&table_nm.;\n"
			+ "length _OBSID_ 6 &commastr;\n" + "stop;\n" + "run;\n" + "%end;\n" + "%let _error_code=&syserr;\n" + "%let _error_message=%sysfunc(sysmsg());\n" + "%mend;";

	/**
	 * User defined macro calls:
	 * Macro call for creating table.
	 */
	public static final String CREATE_TABLE_MACRO_CALL = "%create_table(libname={0}, table_nm={1}, col_nm_str=%str({2} {3},{4} {5},{6} {7},{8} {9}), refreshtab=0);";

	/**
	 * ADD row user defined macro.
	 */
	public static final String ADD_ROW_MACRO = "%macro add_records(libname=, table_nm=, col_nm_str=, value_str=);\n"
			+ "%let nvar=%eval(%sysfunc(countc(%str(&col_nm_str),\"|\"))+1);\n" + "%let nval=%eval(%sysfunc(countc(%str(&value_str),\"|\"))+1);\n"
			+ "%let nvar=%sysfunc(min(&nvar,&nval));\n" + "data _temp0; run;\n" + "data work._temp;\n"
			+ "set &libname..&table_nm.(obs=0) work._temp0;\n" + "%do i=1 %to &nvar;\n"
			+ "%scan(%nrbquote(&col_nm_str),&i,|)=%scan(%nrbquote(&value_str),&i,|);\n" + "%end;\n" + "run;\n"
			+ "proc append base=&libname..&table_nm. data=work._temp;run;\n" + "data &libname..&table_nm.;\n" + "set &libname..&table_nm.;\n" + "_OBSID_=_n_;run;\n"
			+ "proc datasets lib = work nolist nowarn memtype = (data view);\n" + "delete _temp0 _temp;quit;\n" + "%mend;\n"
			+ "%add_records(libname={0}, table_nm={1}, col_nm_str={2}|{3}|{4}|{5}, value_str=\"{6}\"|\"{7}\"|\"{8}\"|\"{9}\");";

	/**
	 * UPDATE row user defined macro.
	 */
	public static final String UPDATE_ROW_MACRO = "%macro update_records(libname=, table_nm=, OBSID=, col_nm_str=, value_str=);"
			+ "%let nvar=%eval(%sysfunc(countc(%str(&col_nm_str),\"|\"))+1);"
			+ "%let nval=%eval(%sysfunc(countc(%str(&value_str),\"|\"))+1);"
			+ "%let nvar=%sysfunc(min(&nvar,&nval));"
			+ "data _temp0; run;"
			+ "data work._temp;"
			+ "set &libname..&table_nm.(obs=0) work._temp0;"
			+ "_OBSID_=&OBSID;" // Set table obsid to OBSID to make matching to the required column/row
			+ "%do i=1 %to &nvar;"
			+ "%scan(%nrbquote(&col_nm_str),&i,|)=%scan(%nrbquote(&value_str),&i,|);"
			+ "%end;"
			+ "run;"
			+ "data &libname..&table_nm.;"
			+ "modify &libname..&table_nm. work._temp updatemode=nomissingcheck;"
			+ " by _OBSID_;"
			+ "if _iorc_=0 then replace;else _iorc_=0;"
			+ "run;"
			+ "proc datasets lib = work nolist nowarn memtype = (data view);"
			+ "delete _temp0 _temp;quit;"
			+ "%mend;"
			+ "%update_records(libname={0}, table_nm={1}, OBSID={2}, col_nm_str={3}|{4}|{5}|{6}, value_str=\"{7}\"|\"{8}\"|\"{9}\"|\"{10}\");";

	/**
	 * Delete row user defined macro.
	 */
	public static final String DELETE_ROW_MACRO = "%macro delete_records(libname=, table_nm=, OBSID=);data &libname..&table_nm.;set &libname..&table_nm.;if _OBSID_ in (&OBSID) then delete;run;%mend;%delete_records(libname={0}, table_nm={1}, OBSID={2});";

	/**
	 * Called to submit a SAS code.
	 *
	 * @param sasWs the SAS Web Service object.
	 * @param query the SAS code.
	 * @throws Throwable any exception that might be thrown
	 */
	public static void submitQuery(SASService sasWs, String query) throws Throwable {
		// Any SYSERR value other than 0 to 4 is treated as failure; a null SYSERR becomes "" and
		// therefore also throws, carrying the SYSMSG text as the message.
		SASServiceStatus status = null;
		status = sasWs.submitSASCode(query);
		String syserr = null;
		String syserrMessage = null;
		syserr = status.getSYSERR() == null ? "" : status.getSYSERR().toString();
		syserrMessage = status.getSYSMSG();

		if (syserr != null && !syserr.trim().equals("0") && !syserr.trim().equals("1") && !syserr.trim().equals("2") && !syserr.trim().equals("3") && !syserr.trim().equals("4")) {
			throw new Exception(syserrMessage);
		}
	}

	/**
	 * Called to submit a SAS code and get SAS output as a macro variable.
	 *
	 * @param sasWs the SAS Web Service object.
	 * @param query the sas code
	 * @param macroVariableName1 the name of macro variable1
	 * @param macroVariableName2 the name of macro variable2
	 * @throws Throwable any exception that might be thrown
	 */
	public static void submitQuery(SASService sasWs, String query, String macroVariableName1, String macroVariableName2) throws Throwable {
		SASServiceStatus status = null;

		// The first name is read as the error code and the second as the message, such as
		// _error_code and _error_message set by the macros above.
		List<String> macroVariblesToGet = new ArrayList<String>();

		macroVariblesToGet.add(macroVariableName1);
		macroVariblesToGet.add(macroVariableName2);

		status = sasWs.submitSASCode(query, macroVariblesToGet);
		String syserr = null;
		String syserrMessage = null;

		// A missing code variable becomes "" and so counts as an error.
		syserr = status.getMacroVariableValue(macroVariableName1) != null ? status.getMacroVariableValue(macroVariableName1).trim() : "";
		syserrMessage = status.getMacroVariableValue(macroVariableName2) != null ? status.getMacroVariableValue(macroVariableName2).trim() : "";

		if (syserr != null && !syserr.trim().equals("0") && !syserr.trim().equals("1") && !syserr.trim().equals("2") && !syserr.trim().equals("3") && !syserr.trim().equals("4")) {
			throw new Exception(syserrMessage);
		}
	}

	/**
	 * Called to retrieve a list of libnames that contains information of libnames referenced in
	 * the mining project.
	 *
	 * @param project the mining project
	 * @return libnameList list libname information
	 */
	public static ArrayList readMetalibs(MiningProject project) throws Throwable {
		ArrayList libnameList = null;
		// The selected columns must include _OBSID_, Name, Engine, Path and Options.
		ResultSet rs = project.beginSASSession().submitSQLQuery("SELECT * FROM " + EMMETA_LIBNAMES_DATASET);
		libnameList = new ArrayList();
		try {
			LibraryTableCell libraryCell = null;
			String s;
			while (rs.next()) {
				libraryCell = new LibraryTableCell();
				int id = rs.getInt("_OBSID_");
				libraryCell.setId(id);
				s = rs.getString("Name");
				libraryCell.setName(getCellValue(s));
				// The old name keeps the loaded name, so a later rename can still refer to the
				// original library.
				libraryCell.setOldName(getCellValue(s));
				s = rs.getString("Engine");
				libraryCell.setEngine(getCellValue(s));
				s = rs.getString("Path");
				libraryCell.setPath(getCellValue(s));
				s = rs.getString("Options");
				libraryCell.setOptions(getCellValue(s));
				libnameList.add(libraryCell);
			}

		} finally {
			// The session is ended only when a result set was returned; if the query throws, this
			// block is never reached.
			if (rs != null) {
				rs.close();
				project.endSASSession();
			}
		}
		return libnameList;
	}

	/**
	 * Returns the trimmed cell value, or an empty string if it is null.
	 *
	 * @param s  the raw cell value
	 * @return s String that contains cell value
	 */
	public static String getCellValue(String s) {
		if (s != null) {
			s = s.trim();
		} else {
			s = "";
		}
		return s;
	}
}
