/*
 * Builds SAS code and SQL text for a transformation expression builder and runs it against the
 * workspace returned by WorkspaceAction.getWorkspace(). It joins and deletes variable metadata
 * tables, checks variable names, reads variable names and the TARGET variable, and validates
 * expressions both locally and on the server. createViewOfVariables returns a WORK table name that
 * the caller later passes to deleteViewOfVariables. getGroupVarName and getVariableNames read the
 * static table name stored by setVariableTableName, so that setter must run first and its value is
 * shared by every caller.
 */
package com.ralnoro.analytics.eminer.visuals.transformation;

import com.ralnoro.analytics.eminer.MiningServerException;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.util.XML;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FBUtility {

	/**
	 * {0} is the table and {1} the variable name. The name sits inside double quotes, so callers
	 * first pass it through quoteStringLiteral.
	 */
	private static final String ORIGINAL_VARIABLE_NAMES_STRING = "SELECT NAME FROM {0} WHERE NAME=\"{1}\"";
	
	private static final String ORIGINAL_VARIABLE_NAMES_VECTOR_STRING = "SELECT NAME FROM {0}";
	
    private static String _variablesTable;

    /**
     * Matches a letter or underscore followed by up to 31 letters, digits or underscores, which
     * allows 32 characters at most; matches() needs the whole string, so "_x1" passes while "1x"
     * and a 33-character name fail.
     */
    static final Pattern SAS_VARNAME_PATTERN = Pattern.compile("([A-Za-z]|_)([A-Za-z]|[0-9]|_){0,31}");

    private FBUtility() {
    }
 	private static final String ORIGINAL_VARIABLE_GROUP_VARS_STRING = "SELECT NAME FROM {0} WHERE ROLE=\"{1}\"";
    /**
     * OUTER UNION CORRESPONDING stacks the rows of both tables and lines up columns by name; the
     * formula table supplies only the eight listed columns. {0} is the new WORK table, {1} the
     * existing variable set and {2} the formula table.
     */
    public static final String SQL_JOIN_ORIGINAL_NEW_VARIABLE_TABLES_STRING = "proc sql ; create table WORK.{0} AS SELECT * FROM {1} OUTER UNION CORRESPONDING SELECT NAME, TYPE, LENGTH, FORMAT, LEVEL, LABEL, ROLE, REPORT FROM {2} ;quit;\n";
	public static final String SQL_DELETE_ORIGINAL_NEW_VARIABLE_TABLE_STRING = "proc datasets lib=WORK nolist; delete {0};run;quit;\n";
	
	/**
	 * The /mt=VIEW option limits the delete to a view member; the table template uses the default
	 * member type.
	 */
	public static final String SQL_DELETE_ORIGINAL_NEW_VARIABLE_VIEW_STRING = "proc datasets lib=WORK nolist; delete {0} /mt=VIEW;run;quit;\n";
		
    public static String createViewOfVariables(final String variableSet, final String formulaTableName) throws ValidationException, ApplicationException {

        // A null or empty argument on either side is rejected before any SAS code is submitted.
        if (variableSet == null || formulaTableName == null || variableSet.equals("") || formulaTableName.equals("")) {
            throw new ValidationException(RB.getString("messages.expressionbuilder.jointables.txt"));
        } else {
            MiningWorkspace workspace = WorkspaceAction.getWorkspace();
            String nodeid     = NodeAction.node;
            // The result name depends only on the node id, so node "Trans" always gives
            // "Trans_METADATA_JOIN" and repeat calls for one node target the same table.
            String joinedViewName = nodeid + "_METADATA_JOIN";
            String query = MessageFormat.format(SQL_JOIN_ORIGINAL_NEW_VARIABLE_TABLES_STRING, new Object[]{joinedViewName, variableSet, formulaTableName});
            workspace.submitSASCode(query);
            return joinedViewName;

        }
    }

    public static void deleteViewOfVariables(final String viewName , boolean isView) throws ValidationException, ApplicationException {

        if (viewName == null || viewName.equals("")) {
            throw new ValidationException(RB.getString("messages.expressionbuilder.jointables.delete.txt"));
        } else {
            String query = null;
            // isView selects the template, so it must match how the member was created.
            if(isView){
                query = MessageFormat.format(SQL_DELETE_ORIGINAL_NEW_VARIABLE_VIEW_STRING, new Object[]{viewName});
            }else{
                query = MessageFormat.format(SQL_DELETE_ORIGINAL_NEW_VARIABLE_TABLE_STRING, new Object[]{viewName});
            }
            WorkspaceAction.getWorkspace().submitSASCode(query);
        }
    }
    
    /**
	 * Determines whether given varname is a valid SAS variable name.
	 * 
	 */
	public static boolean validateSASVarname(String varName) {
		if (varName == null) {
			return false;
		}
	
		Matcher m = SAS_VARNAME_PATTERN.matcher(varName);
		return m.matches();
	}

    public static void checkVariableNameIsPresent(String newVariableName ,final String varTableName) throws SQLException,
			ApplicationException, ValidationException {
		ResultSet rs = null;
		try {
			String query = MessageFormat.format(ORIGINAL_VARIABLE_NAMES_STRING,  new Object[]{ varTableName, quoteStringLiteral(newVariableName) });
			rs = WorkspaceAction.getWorkspace().submitSQLQuery(query);
			// Any returned row means the name already exists; the method returns normally only
			// when no row matches.
			if (rs.next()) {
				throw new ValidationException(
						RB.getString("message.addEdittransformationDialog.error3.txt"));
			}
		} finally {
			if (rs != null) {
				rs.close();
			}
		}
    }

    /**
     * Doubles each double quote so the value stays a single literal inside the double-quoted SQL
     * string, so a"b becomes a""b; null is returned unchanged.
     */
    private static String quoteStringLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\"", "\"\"");
    }

    public static void setVariableTableName(String variablesTable) {
        _variablesTable = variablesTable;
    }
    
    public static String getGroupVarName() throws SQLException,
    ApplicationException{
    ResultSet rs  = null;
    String group_varName = null;
    try
    {
      // Queries rows whose ROLE is TARGET; only the first row's NAME is kept, and null is returned
      // when there is none.
      String query = MessageFormat.format(ORIGINAL_VARIABLE_GROUP_VARS_STRING,
              new Object[]{_variablesTable, "TARGET"});
      rs = WorkspaceAction.getWorkspace().submitSQLQuery(query);
      if(rs.next()) {
              group_varName = rs.getString("NAME");
            }
    }finally
    {
      if(rs != null) {
              rs.close();
            }
    }//end... finally
    return group_varName;
  }//end... getGroupVarName()

    public static String getVariableTableName() {
        return _variablesTable;
    }
    
    public static void expressionServerValidation(final String formula , final String variableName , final String type ,
                                                    final String length , final String format ) throws MiningServerException, ApplicationException,
                                                                                                            SQLException, PlatformException, ValidationException {
        MiningWorkspace workspace = WorkspaceAction.getWorkspace();
		String nodeid = NodeAction.node;

        // Builds one ARGS element under _ROOT_. The formula goes through XML.normalize and gets a
        // trailing semicolon inside its attribute, while format, length, name and type are
        // appended directly.
        StringBuffer buf = new StringBuffer();
        buf.append("<_ROOT_>");
        buf.append("<ARGS expression=\"");
        buf.append(XML.normalize(formula));
        buf.append(";\" format=\"");
        buf.append(format);
        buf.append("\"");
        buf.append(" length=\"");
        buf.append(length);
        buf.append("\"");
        buf.append(" name=\"");
        buf.append(variableName);
        buf.append("\"");
        buf.append(" type=\"");
        buf.append(type);
        buf.append("\">");
        buf.append("</ARGS>");
        buf.append("</_ROOT_>");

        //validate the Expression on the Server
        workspace.doRequest(nodeid, "validate", buf.toString());

    }

    public static void expressionClientValidation(final String expressionText) throws ValidationException , ParseException {
        // The parser runs first, so syntax errors are reported before the length check.
        SASExpressionParser.parse(expressionText);
        int expLen = expressionText.length();
        int limit = 200;

        // For example, a 250-character expression fails here and the message is formatted with 200
        // and 250.
        if (  expLen > limit ) {
			String msg = MessageFormat.format(RB.getString("messages.expressionbuilderdialog.lenghtvalidation.txt"), Integer.valueOf(limit), Integer.valueOf(expLen));
            throw new ValidationException(msg);
		}
    }

    public static Vector getVariableNames() throws SQLException ,
                                                    ApplicationException {
        ResultSet rs = null;
        Vector variablesNamesVec = new Vector();
        try
		{
			String query = MessageFormat.format(ORIGINAL_VARIABLE_NAMES_VECTOR_STRING, new Object[]{_variablesTable});
			rs = WorkspaceAction.getWorkspace().submitSQLQuery(query);
			String variableName = null;
			// Adds one entry per row in the order returned, keeping duplicates; the Vector holds
			// Strings.
			while (rs.next()) {
				variableName = rs.getString("NAME");
                // Trims the padding around stored names before they are added.
                variableName = variableName.trim();
                variableName = variableName.toString();
				variablesNamesVec.add(variableName);
			}
		}
		finally {
			if (rs != null) {
				rs.close();
			}
		}
        return  variablesNamesVec ;
    }
}
