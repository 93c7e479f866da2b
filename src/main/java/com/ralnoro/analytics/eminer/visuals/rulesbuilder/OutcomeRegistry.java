/*
 * Holds a list of outcome entries read from a table through SASService and writes them back. The
 * constructor sets the fixed outcome length, loads every row of the table as an OutcomeImpl
 * (ValueID, Value, Used), and looks up the Java encoding; it reports a load failure through
 * ExceptionHandler rather than throwing. saveOutcomes replaces the table contents with a given
 * list, building each INSERT from a MessageFormat template with quotes escaped. The one ResultSet
 * is held in a field, and close releases it after both loading and saving.
 */
package com.ralnoro.analytics.eminer.visuals.rulesbuilder;

import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.SASServiceStatus;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.common.rule.OutcomeImpl;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RulesBuilderException;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class OutcomeRegistry
{

	/**
	 * Raw list of OutcomeImpl; getOutcomes returns this same list, so the caller's changes show up
	 * here.
	 */
	private ArrayList registry = new ArrayList();

	/**
	 * MessageFormat puts the table in {0} and the other arguments in verbatim, so the caller adds
	 * the surrounding quotes and escaping.
	 */
	private final static String OUTCOME_INSERT_STRING = "INSERT INTO {0} (ValueID, Value, Used) VALUES ({1},{2},{3})";

	private final static String OUTCOME_UPDATE_STRING = "UPDATE {0} SET ValueID={1}, Value={2}, Used={3} WHERE Value={4}";

	private final static String OUTCOME_DELETE_SINGLEROW_STRING = "DELETE FROM {0} WHERE Value = {1}";

	private SASService m_sasService;

	/**
	 * Last query result, kept in a field so close can release it.
	 */
	private ResultSet rs = null;
	
	private String _outcometable = null;
	
	/**
	 * Maximum outcome value length, set to 32 by outcomeLength.
	 */
	private int outcomColumnLength;
	
	/**
	 * Cached encoding, filled by the first getSASJavaEncoging call.
	 */
	private String sasJavaEncoding = null;
	
	
	public OutcomeRegistry(SASService sasService, String outcometable)
	{
		m_sasService = sasService;
		
		_outcometable = outcometable;
		
		try
		{
			outcomeLength();
			getOutcomesFromTable();
			getSASJavaEncoging();
	
		}
		catch(RulesBuilderException e)
		{
			ExceptionHandler.handle(e);
		}
		
	}

	// Fixed maximum length of an outcome value
	private void outcomeLength()
	{
		outcomColumnLength = 32;
	}
	

	
	/**
	 * Selects every row and adds one OutcomeImpl per row, using Value as both name and value and
	 * trimming every column. Any exception, including a null column, is rethrown as
	 * RulesBuilderException with its message, and the result set is closed either way.
	 */
	private void getOutcomesFromTable() throws RulesBuilderException
	{
		try
		{
		 String strQuery1 = "select * from  " + _outcometable;
		 
		  rs = m_sasService.submitSQLQuery(strQuery1);
	
		  ResultSetMetaData metadta = rs.getMetaData();
		  		  
		  while (rs.next())
			{
				String valueID = rs.getString("ValueID").trim();
				String name = rs.getString("Value").trim();
				String status = rs.getString("Used").trim();
				
				OutcomeImpl outcome = new OutcomeImpl(name);
				outcome.setValue(name);
				outcome.setID(valueID);
				outcome.setStatus(status);
			
				
				registry.add(outcome);
				
			}

		  for (int i = 1; i < metadta.getColumnCount(); i++)
		  {
			  metadta.getColumnName(i);
		  }
	
		  
	
		}
		catch (Exception t)
		{
			throw new RulesBuilderException(t.getMessage());
		}
		finally
		{
			close();
		}
	}

	public ArrayList getOutcomes()
	{
		return registry;
	}

	/**
	 * Deletes all rows, then inserts each list element one statement at a time. An exception
	 * partway leaves only the rows inserted before it and is rethrown as RulesBuilderException.
	 * E.g. the value O'Brien is written as 'O''Brien'.
	 */
	public void saveOutcomes(ArrayList modelList) throws RulesBuilderException
	{
		try
		{
			String query1 = "Delete * from " + _outcometable;

			m_sasService.submitSQLUpdate(query1);
			
			String outcomeID = "";
		
			for (int i = 0; i < modelList.size(); i++)
			{
				OutcomeImpl outcome = (OutcomeImpl)modelList.get(i);
				
				String value = outcome.getValue();
			
				String query = MessageFormat.format(OUTCOME_INSERT_STRING,
						_outcometable, "'" +quoteLiteral(outcome.getID())+"'", "'"+handleSpecialChars(value)+"'", "'"+quoteLiteral(outcome.getStatus())+"'");
				
				m_sasService.submitSQLUpdate(query);
			}
		}
		catch (Exception t)
		{
			throw new RulesBuilderException(t.getMessage());
		}
		finally
		{
			close();
		}
	}

	

	public void close()
	{
		if (rs != null)
		{
			try
			{
				rs.close();
			}
			catch (SQLException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	// Escapes quotes so the value can be placed inside a single-quoted SQL literal
	private String handleSpecialChars(String _value)
	{
		String value = _value; 
		
		// Double quotes are doubled only when the value ends with one, and single quotes are
		// always doubled: 12" becomes 12"", a"b stays a"b, and it's becomes it''s.
		if(_value.endsWith("\""))
		{
			value =	_value.replaceAll("\"","\"\"");
		}
		
		value = value.replace("'", "''");

		return value;
	}

	// Doubles single quotes so the value can be placed inside a single-quoted SQL literal
	private String quoteLiteral(Object _value)
	{
		// String.valueOf turns null into the text null, so a null ID or status is stored as that
		// word.
		return String.valueOf(_value).replace("'", "''");
	}

	
	public int getOutcomColumnLength()
	{
		return outcomColumnLength;
	}
	
	/**
	 * Returns the cached encoding, or else submits SAS code that sets the SASJAVAENC macro
	 * variable and reads it back. On any failure, including a missing value whose trim throws, it
	 * falls back to the file.encoding system property.
	 */
	public String getSASJavaEncoging()
	{ 
		System.out.println( "Removed method : OutcomeRegistry getSASJavaEncoding" );
		
		if(sasJavaEncoding==null)
		{
		
			try
			{
				
					List<String> macroVariablesToGet = new ArrayList<String>();
					macroVariablesToGet.add("SASJAVAENC");
					
					String saspgm = "%let sasJavaEnc=%sysfunc(getlocenc(JAVA_ENCODING));";

					SASServiceStatus  status = m_sasService.submitSASCode(saspgm, macroVariablesToGet);
					sasJavaEncoding = status.getMacroVariableValue("SASJAVAENC").trim();
			}
			catch ( Exception t )
			{
				sasJavaEncoding = System.getProperty( "file.encoding" );
				return sasJavaEncoding;
			}
			
			if(sasJavaEncoding==null)
				sasJavaEncoding = System.getProperty( "file.encoding" );
			
			return sasJavaEncoding;
		}
		else
			return sasJavaEncoding;
		 
	}
	
}
