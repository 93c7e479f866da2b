/*
 * Reads a table named through setup through a SASService, either as SQL result sets or as row
 * counts and row limits found by submitting macro code. setup must be called before any fetch,
 * since every query and macro call is built from m_table. Protection status is cached in
 * m_protected and m_statusChecked until clearState resets them, and getData and getRowCount use
 * that cache to turn SQL failures into a protected-table PlatformException. The preliminary row
 * count is cached per WHERE clause, or pinned by setPreliminaryRowCount, so repeated counts do not
 * rerun the macro.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.SASServiceStatus;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;

import java.awt.Window;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class TableOpener 
{
   private static Logger logger;
   public static int FETCH_MAX = 0;
   public static int FETCH_DEFAULT = 1;
   public static int MAXROWS = 10000;
   private String m_password;
   private boolean m_protected;
   private boolean m_statusChecked;
   private String m_table;
   private Window m_window;
   private SASService m_workspace; 
   private int _fetchPref = FETCH_MAX;
   private int _preliminaryRowCount = -1;
   private String _rowCountWhere;
   private boolean _rowCountPreset;

   /**
    * MAXROWS takes em.jdbc.maxrows only when it parses to a value above 1; "500" gives 500, while
    * "1" or "abc" keeps 10000, the latter also logging a warning.
    */
   static
   {
      logger = Logger.getLogger(TableOpener.class);
      String s_maxrows = System.getProperty("em.jdbc.maxrows");
      int maxrows = MAXROWS;

      if (s_maxrows != null)
      {
         try
         {
            maxrows = Integer.parseInt(s_maxrows);
         }
         catch(Exception e)
         {
            logger.warn("incorrect number format for em.jdbc.maxrows");
         }

         if(maxrows > 1)
         {
            logger.debug("em.jdbc.maxrows set to " + maxrows);
            MAXROWS = maxrows;
         }
      }
   }

   public TableOpener(SASService workspace) 
   {
      m_workspace = workspace; 
   }

   public TableOpener(Window window, SASService workspace) 
   {
      m_window = window;
      m_workspace = workspace; 

   }

   /**
    * The service is asked at most once until clearState; if it throws, the error is logged,
    * m_protected keeps its earlier value and the status still counts as checked.
    */
   public boolean checkProtection()
   {
      if (!m_statusChecked)
      {
         try
         {
            m_protected = m_workspace.isTableProtected(m_table);
         }
         catch (Exception e)
         {
            logger.error("checkProtection threw an exception.", e);
         }
      }

      m_statusChecked = true;
      return m_protected;
   }

   /**
    * The cached row count is not reset here.
    */
   public void clearState()
   {
      m_protected = false;
      m_statusChecked = false;
   }

   /**
    * Builds the SELECT from the arguments; vars {"A","B"} with where "X>1" on table T gives
    * "SELECT A,B FROM T WHERE X>1", and null vars gives "SELECT *".
    */
   private ResultSet fetchData(String where, String vars[], int pageSize, int cacheSize, int maxrows) throws PlatformException, SQLException
   {
      StringBuffer query = new StringBuffer("SELECT ");

      if (vars != null)
      {    
         for(int i = 0; i < vars.length; i++)
            query.append(vars[i]).append(",");
         // Removes the comma after the last column.
         query.deleteCharAt(query.length() - 1);
      }
      else
         query.append("*");

      query.append(" FROM ").append(m_table);

      if (where != null)
      {
         query.append(" WHERE ").append(where);
      }

      ResultSet rs = null;
      try
      {
         rs = m_workspace.submitSQLQuery (query.toString());
      }
      catch (ApplicationException ex)
      {
         // An ApplicationException is passed to ExceptionHandler and null is returned instead of a
         // result set.
         ExceptionHandler.handle (ex);
      }
      return rs;
   }

   // allows the row count to be set directly, so getPreliminaryRowCount need not run the macro.
   public void setPreliminaryRowCount(int rowCount)
   {
      _preliminaryRowCount = rowCount;
      _rowCountPreset = true;
   }

   public int getPreliminaryRowCount(String where)
   {   
      // A cached count is reused when it is not -1 and either was preset or was computed for an
      // equal WHERE clause, nulls matching only nulls; a preset count is reused for any clause.
      if (_preliminaryRowCount != -1 && (_rowCountPreset || (where == null ? _rowCountWhere == null : where.equals(_rowCountWhere))))
         return _preliminaryRowCount;

      // Cleared before recomputing, so any failure below leaves -1 and the next call tries again.
      _preliminaryRowCount = -1;
      _rowCountPreset = false;
      _rowCountWhere = where;
      StringBuffer macroCall = new StringBuffer();

      try 
      {
         // For where "AGE>30" on table LIB.T the submitted code is "%let
         // _WHERE=AGE>30;%emrowcount(LIB.T);", and the count comes back in _NOBS.
         if ( where == null )
          macroCall.append( "%let _WHERE=;" );
         else 
            macroCall.append ("%let _WHERE=").append (where).append (";");

         macroCall.append ("%emrowcount(").append (m_table).append (");");

         Map<String, String> macroVariblesToSet = new HashMap<String, String>();
         List<String> macroVariblesToGet = new ArrayList<String>();
         macroVariblesToGet.add ("_NOBS");

         SASServiceStatus status = m_workspace.submitSASCode(macroCall.toString(), macroVariblesToGet, macroVariblesToSet);
         // A missing _NOBS is read as 0 rows, not as a failure.
         String rowCount_s = status.getMacroVariableValue( "_NOBS" ) != null ? status.getMacroVariableValue ("_NOBS").trim() : "0";
         _preliminaryRowCount = Integer.parseInt (rowCount_s);
      }
      catch (Throwable t) 
      {
        // Any failure, including a _NOBS that is not a number, only prints the trace, so the
        // method returns -1.
        t.printStackTrace();
      }

      return _preliminaryRowCount;
   }


   private int fetchRowCount(String where) throws SQLException, PlatformException
   {
      // Only a negative macro result falls through to the SQL count below.
      int rows = getPreliminaryRowCount(where);
      
      if ( rows >= 0 )
         return rows;
    
      // This fallback query has no WHERE clause, so it counts every row of the table.
      StringBuffer query = new StringBuffer("SELECT COUNT(*) FROM ").append(m_table);

      ResultSet rs = null; 
      try
      {
         rs = m_workspace.submitSQLQuery (query.toString());
      }
      catch (ApplicationException ex)
      {
         ExceptionHandler.handle (ex);
      }

      // When the query failed and was handled, rs is null and the negative macro result is
      // returned.
      if (rs != null)
      {
         rs.next();
         rows = (int)rs.getDouble(1);

         rs.close();
      }

      return rows;
   }

   public ResultSet getData() throws SQLException, PlatformException
   {
      return getData(null, null);
   }

   public ResultSet getData(String where, String vars[]) throws SQLException, PlatformException
   {
      // Defaults: page size 10, cache size 100 and maxrows -1.
      return getData (where, vars, 10, 100, -1);
   }

   public ResultSet getData(String where, String vars[], int pageSize, int cacheSize, int maxrows) throws SQLException, PlatformException
   {
      try
      {
         return fetchData(where, vars, pageSize, cacheSize, maxrows);
      }
      catch(SQLException e)
      {
         // check if the table is protected by checking the status.
         if (!m_statusChecked)
         {
            // This means that we have not performed a checkStatus.
            throw new PlatformException(RB.getString("messages.datasource.protectedTable.txt"), e);
         }
         // The table either is protected and needs a password to access it or it isn't protected
         // but something else has gone wrong. Let the caller decide whether he needs to prompt
         // for a password or not.
         throw e;
      }
   }

   /**
    * This method will determine the maximum number of rows which can be retrieved and managed.
    * @param vars Columns that will be returned.
    * @return The maximum number of allowable rows
    */
   public int getMaxRows (String vars[])
   {
       // With vars {"A","B"} on table T the submitted code is "%exploreobs(data=T,vars=A B );",
       // which sets _EXPLOREOBS_DEF and _EXPLOREOBS_MAX.
       String table = m_table;

       try
       {
           StringBuffer macro = new StringBuffer();

           macro.append ("%exploreobs(data=").append (table);

           if ( vars != null )
           {
               for ( int i = 0; i < vars.length; i++ )
               {
                   if ( i == 0 )
                       macro.append (",vars=");
                   macro.append (vars[i]).append (" ");
               }
           }
           macro.append (");");

           List<String> macroVariblesToGet = new ArrayList<String>();
           macroVariblesToGet.add ("_EXPLOREOBS_DEF");
           macroVariblesToGet.add ("_EXPLOREOBS_MAX");

           SASServiceStatus status = m_workspace.submitSASCode (macro.toString() , macroVariblesToGet);

           String defaultObs = status.getMacroVariableValue ("_EXPLOREOBS_DEF");
           String maxObs = status.getMacroVariableValue ("_EXPLOREOBS_MAX");

           // Any preference other than FETCH_DEFAULT selects the maximum.
           String obs = _fetchPref == FETCH_DEFAULT ? defaultObs : maxObs;

           return Integer.parseInt (obs);
       }
       catch (Throwable t)
       {
           //  don't let this cause a halt in viewing the data.
       }

       // return reasonable default
       return MAXROWS;
   }

   public Window getOwningWindow()
   {
      return m_window;
   }

   public String getPassword()
   {
      return m_password;
   }

   public int getRowCount() throws SQLException, PlatformException
   {
      return getRowCount(null);
   }

   public int getRowCount(String where) throws SQLException, PlatformException
   {
      try
      {
         return fetchRowCount(where);
      }
      catch(SQLException e)
      {
         // if the check status has not been called, we need to call it.
         if (!m_statusChecked)
         {
            // Checks protection once, so only a protected table turns the SQL failure into a
            // PlatformException.
            m_protected = m_workspace.isTableProtected(m_table);
            m_statusChecked = true;
         }

         if (m_protected)
         {
            throw new PlatformException(RB.getString("messages.datasource.protectedTable.txt"), e);
         }
         // it failed but it is not because the table protected, so who knows why it failed.
         throw e;
      }
   }

   public String getTable()
   {
      return m_table;
   }

   public boolean isProtected()
   {
      return m_protected;
   }

   public void setup(String table)
   {
      m_table = table;
   }

   public void setFetchPreference (int pref)
   {
      _fetchPref = pref;
   }

   public int getFetchPreference()
   {
      return _fetchPref;
   }
}
