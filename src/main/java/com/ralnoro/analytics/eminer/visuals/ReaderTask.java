package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

import org.apache.log4j.Logger;

/**
 * Copies the rows of a result set into a data model on a thread of its own, so a progress dialog
 * can show how far it has got: one variable per column (numeric or character, named as the
 * column), then one observation per row, up to the row limit.
 */
public class ReaderTask
{
	private static Logger logger = Logger.getLogger(ReaderTask.class);

	private final int m_maxrows;

	private final ResultSet m_resultSet;

	private final SgDataModel m_model;

	private int m_columnCount = 0;

	private volatile int m_current = 0;

	private volatile boolean m_done = false;

	private volatile boolean m_stopped = false;

	/**
	 * @param numrows the number of rows expected, -1 when unknown
	 * @param maxrows the most rows read
	 */
	public ReaderTask(int numrows, int maxrows, ResultSet rs, DataModel model)
	{
		m_maxrows = numrows >= 0 && (maxrows <= 0 || numrows < maxrows) ? numrows : maxrows;
		m_resultSet = rs;
		m_model = (SgDataModel) model;
		try
		{
			m_columnCount = rs.getMetaData().getColumnCount();
		}
		catch (SQLException e)
		{
			m_columnCount = 0;
		}
	}

	/** Starts reading on a new thread. */
	public void go()
	{
		Thread t = new Thread(new Runnable() {
			public void run()
			{
				read();
			}
		}, "ReaderTask");
		t.setDaemon(true);
		t.start();
	}

	public int getColumnCount()
	{
		return m_columnCount;
	}

	/** The number of rows read so far. */
	public int getCurrent()
	{
		return m_current;
	}

	/** True once every row is read, the reading failed, or it was stopped. */
	public boolean done()
	{
		return m_done;
	}

	/** Stops the reading after the row in progress. */
	public void stop()
	{
		m_stopped = true;
	}

	private void read()
	{
		try
		{
			ResultSetMetaData md = m_resultSet.getMetaData();
			boolean[] numeric = new boolean[m_columnCount];
			for (int c = 0; c < m_columnCount; c++)
			{
				numeric[c] = isNumeric(md.getColumnType(c + 1));
				m_model.addVars(c, 1, numeric[c] ? "Numeric Variable" : "Charater Variable");
				m_model.setVarName(c, md.getColumnName(c + 1));
			}
			int row = 0;
			while (!m_stopped && (m_maxrows <= 0 || row < m_maxrows) && m_resultSet.next())
			{
				m_model.addObs(row, 1);
				for (int c = 0; c < m_columnCount; c++)
				{
					if (numeric[c])
					{
						double v = m_resultSet.getDouble(c + 1);
						m_model.setValue(c, row, m_resultSet.wasNull() ? Double.NaN : v);
					}
					else
					{
						String s = m_resultSet.getString(c + 1);
						m_model.setValue(c, row, s == null ? "" : s);
					}
				}
				row++;
				m_current = row;
			}
		}
		catch (Throwable t)
		{
			logger.error("ReaderTask: " + t.getMessage(), t);
		}
		finally
		{
			m_done = true;
		}
	}

	private static boolean isNumeric(int sqlType)
	{
		switch (sqlType)
		{
			case Types.CHAR:
			case Types.VARCHAR:
			case Types.LONGVARCHAR:
			case Types.NCHAR:
			case Types.NVARCHAR:
			case Types.LONGNVARCHAR:
			case Types.CLOB:
				return false;
			default:
				return true;
		}
	}
}
