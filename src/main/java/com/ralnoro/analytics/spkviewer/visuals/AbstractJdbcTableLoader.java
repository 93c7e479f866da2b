package com.ralnoro.analytics.spkviewer.visuals;

import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.text.SASFormat;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Reads the rows of a JDBC result set into a data model. The read can be stopped and resumed, and
 * its progress polled from another thread (a progress bar reads getCurrentRow while start runs on
 * a worker thread). Subclasses say how errors are shown, strings translated and warnings logged.
 */
public abstract class AbstractJdbcTableLoader implements DataReadController, DataReadMonitor
{
	/** the result set read */
	protected ResultSet _resultSet;

	/** the most rows read; zero or less reads every row */
	protected int _maxrows;

	/** whether the result set is closed once every row is read */
	protected boolean _closeWhenDone;

	private SgDataModel _model;
	private boolean[] _numeric;
	private int _columnCount = -1;
	/**
	 * Volatile because a progress bar polls these fields from another thread while start runs.
	 */
	private volatile int _currentRow;
	private volatile boolean _stopped;
	private volatile boolean _completed;

	protected AbstractJdbcTableLoader()
	{
	}

	/**
	 * Sets the model the rows are read into; its variables are created from the result set's
	 * columns when the read starts.
	 */
	public void setModel(DataModel model)
	{
		_model = (SgDataModel) model;
	}

	/**
	 * Reads rows until every row (or the maximum) is read or the read is stopped.
	 */
	public void start()
	{
		// Cleared so that start after stop reads on from the current row.
		_stopped = false;
		read();
	}

	/**
	 * Stops the read after the row in progress; resume continues it.
	 */
	public void stop()
	{
		_stopped = true;
	}

	public void resume()
	{
		if (!_completed)
			start();
	}

	public int getTotalRows()
	{
		// The maximum set by the caller until the read finishes; then the number of rows actually
		// read.
		return _maxrows;
	}

	public int getCurrentRow()
	{
		return _currentRow;
	}

	/** Whether no read is going on: every row is read, or the read was stopped. */
	public boolean isCompleted()
	{
		return _completed || _stopped;
	}

	/**
	 * Returns the format of the given name, or null when the name is empty or names no format.
	 */
	protected SASFormat getFormat(String formatName)
	{
		return SASFormat.getInstance(formatName);
	}

	protected abstract void handleException(Throwable t);

	protected abstract String translateString(String strToTranslate);

	protected abstract void logWarning(String stringToLog);

	private void read()
	{
		if (_resultSet == null || _model == null)
		{
			_completed = true;
			return;
		}
		try
		{
			// Locked on the result set so that two reads cannot advance its cursor at once.
			synchronized (_resultSet)
			{
				if (_columnCount < 0)
					createVariables();
				// The limit is tested before next(), so no row past the maximum is taken from the
				// cursor.
				while (!_stopped && (_maxrows <= 0 || _currentRow < _maxrows))
				{
					if (!_resultSet.next())
						break;
					readRow(_currentRow);
					_currentRow++;
				}
				if (!_stopped)
					finish();
			}
		}
		catch (Throwable t)
		{
			// After an error the read counts as completed and the result set is closed, so resume
			// does nothing.
			_completed = true;
			closeResultSet();
			handleException(t);
		}
	}

	private void createVariables() throws SQLException
	{
		ResultSetMetaData md = _resultSet.getMetaData();
		_columnCount = md.getColumnCount();
		_numeric = new boolean[_columnCount];
		for (int c = 0; c < _columnCount; c++)
		{
			// JDBC columns count from 1, model variables from 0.
			_numeric[c] = isNumeric(md.getColumnType(c + 1));
			_model.addVars(c, 1, _numeric[c] ? "Numeric Variable" : "Charater Variable");
			_model.setVarName(c, md.getColumnName(c + 1));
		}
	}

	private void readRow(int row) throws SQLException
	{
		_model.addObs(row, 1);
		for (int c = 0; c < _columnCount; c++)
		{
			if (_numeric[c])
			{
				double v = _resultSet.getDouble(c + 1);
				// getDouble gives 0 for SQL NULL, so wasNull is needed to store NaN instead.
				_model.setValue(c, row, _resultSet.wasNull() ? Double.NaN : v);
			}
			else
			{
				String s = _resultSet.getString(c + 1);
				_model.setValue(c, row, s == null ? "" : s);
			}
		}
	}

	private void finish()
	{
		// E.g. a maximum of 100 with 40 rows present gives 40; a maximum of 0 gives the rows read.
		if (_maxrows <= 0 || _currentRow < _maxrows)
			_maxrows = _currentRow;
		_completed = true;
		if (_closeWhenDone)
			closeResultSet();
	}

	private void closeResultSet()
	{
		try
		{
			if (_resultSet != null)
				_resultSet.close();
		}
		catch (SQLException e)
		{
			logWarning(e.getMessage());
		}
	}

	private static boolean isNumeric(int sqlType)
	{
		switch (sqlType)
		{
			case Types.BIGINT:
			case Types.DECIMAL:
			case Types.DOUBLE:
			case Types.FLOAT:
			case Types.INTEGER:
			case Types.NUMERIC:
			case Types.REAL:
			case Types.SMALLINT:
			case Types.TINYINT:
				return true;
			default:
				return false;
		}
	}
}
