/*
 * Builds a read-only, two-column, ten-row property sheet for a Swing table from a single row of
 * the metadata table named by tmeta. The constructor runs one SQL query, copies the first row into
 * the data array and swaps the member type and role codes for the RB strings under matching keys
 * when those lookups succeed. getValueAt then pairs each fixed row label in headers with the value
 * at the same index in data.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

class TableMetaModel extends AbstractTableModel
{
   /**
    * Row labels, shared by every instance; index i labels data[i], so both arrays must keep the
    * same order.
    */
   private static final String headers[] = new String[10];
   private static final String phdr;
   private static final String vhdr;

   /**
    * Row values; entries 5 and 6 stay null when the matching timestamp is null.
    */
   private String data[] = new String[10];
   private MiningWorkspace m_workspace;

   static
   {
      headers[0] = RB.getString("names.common.table.txt");
      headers[1] = RB.getString("labels.datasource.memtype.txt");
      headers[2] = RB.getString("labels.datasource.description.txt");
      headers[3] = RB.getString("labels.datasource.datatype.txt");
      headers[4] = RB.getString("labels.datasource.engine.txt");
      headers[5] = RB.getString("properties.datasource.createDate.txt");
      headers[6] = RB.getString("properties.datasource.modifyDate.txt");
      headers[7] = RB.getString("properties.common.table.nobs.txt");
      headers[8] = RB.getString("properties.common.table.ncols.txt");
      headers[9] = RB.getString("properties.common.role.txt");

      phdr = RB.getString("labels.propertysheet.property.txt");
      vhdr = RB.getString("labels.propertysheet.value.txt");
   }

   public TableMetaModel(String table, String tmeta, MiningWorkspace workspace) throws SQLException, PlatformException, ApplicationException
   {
      ResultSet rs = null;
       m_workspace = workspace; 

       // The getString and getDouble indices below are 1-based positions in this select list, so
       // reordering these columns shifts every read.
       rs = m_workspace.submitSQLQuery ("SELECT LIBNAME, MEMNAME, MEMTYPE, MEMLABEL, TYPEMEM, ENGINE, CRDATE, MODATE, NOBS, NCOLS, ROLE FROM " + tmeta);

      // Only the first row of the result is read.
      rs.next();

      data[0] = table;

      data[1] = rs.getString(3).trim();
      try
      {
         // Any exception from this lookup leaves the trimmed raw member type in place.
         data[1] = RB.getString("properties.datasource.type." + data[1].toLowerCase() + ".txt");
      }
      catch(Exception e)
      { /* Failures are OK here */ }

      String descTemp = rs.getString(4);
      data[2] = (descTemp == null) ? "" : descTemp.trim();
      // A blank label, a lone double quote or two single quotes are all shown as empty.
      if (descTemp == null || descTemp.trim().equals("") || descTemp.trim().equals("\"") || descTemp.trim().equals("''"))
         data[2] = "";
      data[3] = rs.getString(5).trim();
      data[4] = rs.getString(6).trim();

      DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG,
                                                     Main.clientLocale);
      if (rs.getTimestamp(7) != null)
         data[5] = df.format(new Date(rs.getTimestamp(7).getTime()));

      if (rs.getTimestamp(8) != null)
         data[6] = df.format(new Date(rs.getTimestamp(8).getTime()));

      // NOBS arrives as a double and is truncated, so 1234.0 becomes "1234"; -1 is shown with the
      // unknown-count label instead.
      int nobs = (int)rs.getDouble(9);
      if (nobs == -1)
      {
         data[7] = RB.getString("labels.data.nobs.unknown.txt");
      }
      else
         data[7] = Integer.toString(nobs);
      data[8] = Integer.toString((int)rs.getDouble(10));
      data[9] = rs.getString(11).trim();
      // The result set is closed before the role lookup, since every needed column has been read
      // by now.
      rs.close();

      try
      {
         data[9] = RB.getString("properties.port." + data[9].toLowerCase() + ".txt");
      }
      catch(Exception e)
      { /* Failures are OK */}
   }

   public int getColumnCount()
   {
      return 2;
   }

   public String getColumnName(int c)
   {
      // Column 0 holds the property labels and any other index the values.
      return ((c == 0) ? phdr : vhdr);
   }

   public int getRowCount()
   {
      return 10;
   }

   /**
    * Row must be 0 to 9, matching getRowCount.
    */
   public Object getValueAt(int row, int col)
   {
      if (col == 0)
         return headers[row];

      return data[row];
   }
}
