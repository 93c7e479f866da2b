/*
 * Loads user-defined SAS formats from a format-definition table over JDBC into a map keyed by
 * upper-case format name, building value or picture format objects with their range segments. The
 * public constructor runs the load at once and logs, rather than throws, any failure, so the map
 * may be empty or hold only the formats built before the error. loadUserDefinedFormats reads rows
 * in table order and starts a new format object whenever the name or type differs from the
 * previous row. Once a result set was obtained, it then drops the source table and closes the
 * connection.
 */
package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.util.SQL;
import com.ralnoro.text.PictureFormatDescription;
import com.ralnoro.text.PictureOptions;
import com.ralnoro.text.PictureRangeSegment;
import com.ralnoro.text.SASPictureFormat;
import com.ralnoro.text.SASValueFormat;
import com.ralnoro.text.ValueFormatDescription;
import com.ralnoro.util.MissingValueRangeSegment;
import com.ralnoro.util.NumericRangeSegment;
import com.ralnoro.util.StringRangeSegment;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class SASWorkspaceImpl  {
	
	private static final Logger logger = Logger.getLogger(SASWorkspaceImpl.class);
	
	private Connection _jdbcConnection;
	
	private String _formatsDS;
	private Map _userDefinedFormats = new HashMap();
	
	private SASWorkspaceImpl() {
	}

	public SASWorkspaceImpl(String formatsDS) {
		_formatsDS = formatsDS;
		
		try {
			loadUserDefinedFormats();
		}
		catch(Throwable t) {
			logger.error("EMWorkspaceSessionImpl:"+t.getMessage());
		}		
	}

	public String symget(String macroVariable) throws ApplicationException,
			PlatformException {			
		return null;
	}

	public void symput(String macroVariable, String value)
			throws ApplicationException, PlatformException {			
	}

	public Connection getDBConnection() throws PlatformException {
		
		if (_jdbcConnection==null) {
		}
				
		return _jdbcConnection;
	}
	
	private void loadUserDefinedFormats() throws ApplicationException, PlatformException {	
		// A null or blank table name skips loading entirely, which leaves the map empty and drops
		// nothing.
		if (_formatsDS==null || _formatsDS.trim().length() < 1) { return; }
		ResultSet rs = null;
		
		try {
			rs = SQL.executeQuery(getDBConnection(), "select * from " + _formatsDS);
			
			String lastfmtname = null;
			char lasttype = '\0';
			Object o = null;
			
			_userDefinedFormats.clear();
			
			while (rs.next()) {
			
				// A blank type, sexcl, eexcl or fill value makes charAt(0) throw, which the final
				// catch wraps in ApplicationException, ending the load.
				char type = rs.getString("type").charAt(0);
				String fmtname = rs.getString("fmtname").toUpperCase().trim();
				String label = rs.getString("label").trim();
				boolean sexcl = rs.getString("sexcl").charAt(0) == 'Y';
				boolean eexcl = rs.getString("eexcl").charAt(0) == 'Y';
				String sStart = rs.getString("start").trim();
				String sEnd = rs.getString("end").trim();
				
				int defWidth = rs.getInt("default");
				int minWidth = rs.getInt("min");
				int maxWidth = rs.getInt("max");
				
				String hlo = rs.getString("hlo");
			
				// Non-character rows keep these infinite bounds for "." and for LOW or HIGH, and
				// also when a bound fails to parse, which is only logged. For example, start "LOW"
				// with end "10" gives the range negative infinity to 10.
				double dStart = Double.NEGATIVE_INFINITY;
				double dEnd = Double.POSITIVE_INFINITY;
				
				if (type != 'C') {
					if (! (sStart.equals(".") || sStart.equals("LOW")))
						try {
							dStart = Double.parseDouble(sStart);
						}
						catch(NumberFormatException e) {
							logger.warn(e.getMessage());
						}
					if (! (sEnd.equals(".") || sEnd.equals("HIGH"))) {
						try {
							dEnd = Double.parseDouble(sEnd);
						}
						catch(NumberFormatException e) {
							logger.warn(e.getMessage());
						}
					}
				}
				
				char fill = rs.getString("fill").charAt(0);
				String prefix = rs.getString("prefix").trim();
				double mult = rs.getDouble("mult");
				boolean noedit = rs.getDouble("noedit") != 0.0;
			
				// Rows of one format must be adjacent. For rows A/N, A/N, B/C the map gets two
				// formats, with A holding two segments. For A/N, B/C, A/N the second run builds a
				// fresh A that replaces the first one in the map.
				if (! (fmtname.equals(lastfmtname) && type==lasttype)) {
					
					if (type == 'P') {
						o = SASPictureFormat.createPictureFormat(fmtname);
					}
					else {
						o = SASValueFormat.createValueFormat(fmtname);
					}
				
					((ValueFormatDescription)o).setDefaultWidth(defWidth);
					((ValueFormatDescription)o).setMinWidth(minWidth);
					((ValueFormatDescription)o).setMaxWidth(maxWidth);
				
					_userDefinedFormats.put(fmtname, o);
				}
				
				// An hlo value containing 'O' makes this row's label the format's other-value
				// label, and the switch below still adds the row's segment.
				if (hlo.indexOf('O') > -1) {
					((ValueFormatDescription)o).setOtherValue(label);
				}
		
				// Row types other than C, N and P add no segment, although their first row still
				// creates a value format.
				switch (type) {
				
					case 'C':
						((ValueFormatDescription)o).addRangeSegment(new StringRangeSegment(sStart, sEnd, sexcl, eexcl, label));
						break;
						
					case 'N':
						if (sStart.equals(".") || sEnd.equals(".")) {
							((ValueFormatDescription)o).addRangeSegment(new MissingValueRangeSegment(sStart, sEnd, sexcl, eexcl, label));
						}
						else {
							((ValueFormatDescription)o).addRangeSegment(new NumericRangeSegment(dStart, dEnd, sexcl, eexcl, label));
						}
						break;
						
					case 'P':
						NumericRangeSegment s = new NumericRangeSegment(dStart, dEnd, sexcl, eexcl, label);
						PictureRangeSegment p = new PictureRangeSegment(s, new PictureOptions(fill, prefix, mult, noedit));
						((PictureFormatDescription)o).addRangeSegment(p);
						break;
					}								
						
						
					lastfmtname = fmtname;
					lasttype = type;
				}
			}
			catch(SQLException e) {
				throw new ApplicationException(e);
			}
			catch(PlatformException e) {
				throw e;
			}
			catch(Throwable t) {
				throw new ApplicationException(t);
			}
			finally {
				if (rs != null) {
					try {
						rs.close();
					}
					catch(Throwable t) {
						logger.error("EMWorkspaceSessionImpl:loadUserDefinedFormats-->"+t.getMessage());
					}
					// The table is dropped and the connection closed only when the query produced
					// a result set. A failed drop is logged, not thrown.
					try {
						Connection c = getDBConnection();
						Statement s = c.createStatement();
						s.execute("drop table "+_formatsDS);
						s.close();
						c.close();
					}
					catch(SQLException e) {
						logger.error("EMWorkspaceSessionImpl:loadUserDefinedFormats-->"+e.getMessage());
					}
				}
			}
		}
}
