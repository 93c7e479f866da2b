package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.spkviewer.visuals.AbstractJdbcTableLoader;
import com.ralnoro.text.SASFormat;

import java.sql.ResultSet;
import java.text.MessageFormat;

import org.apache.log4j.Logger;

/**
 * Loader that falls back to caller-supplied user formats when the base class cannot resolve a
 * format name.
 */
public class JdbcTableLoader extends AbstractJdbcTableLoader 
{

	/** The standard log wrapper */
	protected static final Logger logger = Logger.getLogger(JdbcTableLoader.class);
	private JavaSASFormats _userFormats = null;

	/**
	 * Creates a loader for the given resultset that closes the resultset
	 * when done.
	 */
	public JdbcTableLoader(ResultSet rs, int maxrows) 
	{
		this(rs, maxrows, true);
	}

	/**
	 * Creates a loader for the given resultset.
	 * 
	 * @param rs
	 *            the resultset to use.
	 * @param maxrows
	 *            limit on the max number of rows to retrieve.
	 * @param closeResultSetWhenDone
	 *            whether the resultset is closed when done.
	 */
	public JdbcTableLoader(ResultSet rs, int maxrows,
			boolean closeResultSetWhenDone) 
	{
		// A null format set means getFormat never consults user formats, only the base lookup.
		this(rs, null, maxrows, closeResultSetWhenDone);

	}

	/**
	 * Creates a loader for the given resultset.
	 * 
	 * @param rs
	 *            the resultset to use.
	 * @param userDefinedFormat
	 * 			  UDF format
	 * @param maxrows
	 *            limit on the max number of rows to retrieve.
	 * @param closeResultSetWhenDone
	 *            whether the resultset is closed when done.
	 */
	public JdbcTableLoader(ResultSet rs, JavaSASFormats userDefinedFormat,
			int maxrows, boolean closeResultSetWhenDone) 
	{
		_resultSet = rs;
		_maxrows = maxrows;
		_closeWhenDone = closeResultSetWhenDone;
		_userFormats = userDefinedFormat;
	}

	protected void handleException(Throwable t) {
		ExceptionHandler.handle(t);

	}
	
	protected String translateString(String strToTranslate) 
	{
		return RB.getString(strToTranslate);
	}

	protected void logWarning(String stringToLog) {
		logger.warn(stringToLog);
	}
	
	@Override
	protected SASFormat getFormat(String format)
	{
		SASFormat fmt = super.getFormat(format);
		// User formats are tried only after the base lookup fails and only for a non-empty name,
		// so built-in formats always take precedence.
		if ((fmt==null) && (_userFormats!= null) && !com.ralnoro.analytics.spkviewer.visuals.VisualUtilities.isNullOrEmptyString(format))
		{
			String localFmtname = null;
			try
			{
				// User format names are looked up without dots, so "MYFMT." is looked up as
				// "MYFMT"; every dot is removed, not just the trailing one.
				localFmtname = format.replace(".", "");
				fmt = _userFormats.getJavaFormat(localFmtname);
			}
			catch (Exception e)
			{
				// we failed to load a format. That's ok...don't stop everything. 
				logWarning(MessageFormat.format(
						translateString("messages.format.failedload.txt"),
						localFmtname));			
			}
		}
		// Null when neither the base nor the user formats know the name, or when the user lookup
		// threw.
		return(fmt);
	}

}
