package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.SASServiceStatus;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.util.SASTablePasswordHandler;
import com.ralnoro.analytics.eminer.visuals.common.SwingWorker;
import com.ralnoro.analytics.spkviewer.visuals.ProgressBarDisposedListener;
import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * A helper class that downloads a SAS table. The JProgressBar can be
 * automatically linked to a JDBC download to allow for a real-time visual
 * downloading task. This helper code can be called to automatically grab real
 * SAS tables, provided users are prompted for a password when necessary;
 * download a small subset of a large table and restrict analysis to a sample if
 * needed, etc.
 */

public class SASTableDownloadHelper implements SASTablePasswordHandler
{
	/** a switch to decide to download a fixed number of rows */
	public static int FETCH_DEFAULT = 1;

	/** a switch to decide to download as many rows as possible */
	public static int FETCH_MAX = 0;

	/** the fixed number of rows to download */
	public static int MAXROWS = 10000;

	private String _dsname; // the SAS table name
	private String _displayName; // the SAS table nice name (for display purpose only)
	private String _password; // the SAS table password
	/**
	 * Cache shared by both row-count methods. -1 means unknown, so a failed count is retried on
	 * the next call. Any other value is returned as is, whatever where clause is asked for later.
	 */
	private int _rows = -1;
	/**
	 * -1 means not computed yet. Once getOptimalRowCount or setOptimalRowCount sets it, it is
	 * returned without resubmitting the macro.
	 */
	private int _optimal = -1;
	private int _pref = FETCH_DEFAULT;
	private String[] _vars;
	private SASService _sas;
	private Component _parent;
	private Timer _timer;
	private JProgressBar _pbar = null;
	private com.ralnoro.analytics.spkviewer.visuals.ProgressBarWindow _progressWindow = null;
	private ResultSet _resultSet;
	private boolean useMaxRows = false;

	private ProgressBarDisposedListener listener;
	
	private static Logger logger = Logger.getLogger(SASTableDownloadHelper.class);

	/**
	 * initializes a downloading task of the requested table.
	 * 
	 * @param sas a reference to a SAS service
	 * @param dsname the requested table name
	 */

	public SASTableDownloadHelper(SASService sas, String dsname)
	{
		_dsname = dsname;
		_sas = sas;
	}

	public SASTableDownloadHelper(SASService sas, String dsname, String[] vars)
	{
		_dsname = dsname;
		// Copies the caller's array so later changes to it don't alter the columns fetched. A null
		// vars fails here.
		String[] tempVars = new String[vars.length];
		System.arraycopy(vars, 0, tempVars, 0, vars.length);
		_vars = tempVars;
		_sas = sas;
	}

	/**
	 * sets a nice name for the table, mainly for displaying in the
	 * JProgressBar.
	 * 
	 * @param tableName the nice table name.
	 */
	public void setDisplayName(String tableName)
	{
		_displayName = tableName;
	}

	/**
	 * sets the downloading preference
	 * 
	 * @param pref either FETCH_DEFAULT or FETCH_MAX.
	 */
	public void setDownloadPreference(int pref)
	{
		_pref = pref;
	}

	/**
	 * gets the downloading preference
	 * 
	 * @return
	 */
	public int getDownloadPreference()
	{
		return _pref;
	}

	/**
	 * specifies a frame for attaching the JProgressBar and the password prompt
	 * dialog if needed.
	 * 
	 * @param c the parent component
	 */
	public void setParentComponent(Component c)
	{
		_parent = c;
	}

	/**
	 * if previously called, this method returns the total number of rows of the
	 * table. This method is typically followed by a call to
	 * getOptimalRowCount();
	 * 
	 * @return
	 */
	public int getRowCount()
	{
		return getRowCount(null);
	}

	private int getRowCountDB()
	{
		if (_rows != -1)
		{
			return _rows;
		}

		ResultSet rs = null;
		try
		{
			rs = _sas.submitSQLQuery("SELECT count(*) FROM " + _dsname);
			rs.next();
			// The count arrives as a number and is truncated to int.
			_rows = (int) rs.getDouble(1);
		}
		catch (Throwable t)
		{
			logger.debug(t.getMessage(), t);
			// A failure resets the cache to -1 so that a later call retries the query.
			_rows = -1;
		}
		finally
		{
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (Throwable t)
				{
					logger.debug(t.getMessage(), t);
					// A failed close also discards the count, even after the query succeeded.
					_rows = -1;
				}
				rs = null;
			}
		}

		return _rows;
	}

	/**
	 * this method executes the macro %emrowcount(table) to obtain the total
	 * number of rows of the requested table. This method is
	 * typically followed by a call to getOptimalRowCount();
	 * 
	 * @return
	 */
	public int getRowCount(String where)
	{
		if (_rows != -1)
		{
			return _rows;
		}

		StringBuffer macroCall = new StringBuffer();
		try
		{
			if (where == null)
			{
				// Sets _WHERE to empty explicitly, so a value left in the SAS session by an
				// earlier call doesn't filter this count.
				macroCall.append("%let _WHERE=;"); //clear out the where clause from the user
			}
			else
			{
				macroCall.append("%let _WHERE=").append(where).append(';');//alter the where clause from user
			}
			macroCall.append("%emrowcount(").append(_dsname).append(");");

			Map<String, String> macroVariblesToSet = new HashMap<String, String>();
			if (_password != null)
			{
				// The password is passed quoted, as a SAS string literal.
				macroVariblesToSet.put("_PW", "'" + _password + "'");
			}

			List<String> macroVariblesToGet = new ArrayList<String>();
			macroVariblesToGet.add("_NOBS");

			SASServiceStatus status = _sas.submitSASCode(macroCall.toString(), macroVariblesToGet, macroVariblesToSet);

			// A missing _NOBS is treated like the SAS missing value ".". A non-numeric value fails
			// in parseInt and leaves _rows unchanged.
			String rowCount_s = (status.getMacroVariableValue("_NOBS") != null) ? status.getMacroVariableValue("_NOBS").trim() : ".";
			if (!rowCount_s.equalsIgnoreCase("."))
			{
				_rows = Integer.parseInt(rowCount_s);
			}
			else
			{
				// A missing count is cached as 0, unlike a failure, which stays -1.
				_rows = 0;
			}

		}
		catch (Throwable t)
		{
			logger.debug(t.getMessage(), t);
		}
		return _rows;
	}

	/**
	 * specifies whether the reader should read the maximum rows available or
	 * not
	 */
	public void setMaxRows(boolean m_useMaxRows)
	{
		useMaxRows = m_useMaxRows;
	}

	public void setOptimalRowCount(int optimal)
	{
		_optimal = optimal;
	}

	/**
	 * submits a SAS macro to calculate the optimal rows to retrieve from a
	 * table. If the macro fails, MAXROWS is used.
	 * 
	 * @return the number of optimum rows to be retrieved
	 */
	public int getOptimalRowCount()
	{
		if (_optimal != -1)
		{
			return _optimal;
		}

		String table = _dsname;

		try
		{
			// check to see if the table needs password
			if (_password != null)
			{
				// The password goes in as a PW= data set option, e.g. LIB.T(PW=x).
				table = table + "(PW=" + _password + ")";
			}

			// create a SAS macro call
			StringBuffer macro = new StringBuffer(50);
			macro.append("%exploreobs(data=").append(table);
			if (_vars != null)
			{
				for (int i = 0; i < _vars.length; i++)
				{
					if (i == 0)
					{
						// Variables are space-separated with a trailing space. For {"a","b"} this
						// gives "%exploreobs(data=LIB.T,vars=a b );".
						macro.append(",vars=");
					}
					macro.append(_vars[i]).append(' ');
				}
			}
			macro.append(");");

			List<String> macroVariblesToGet = new ArrayList<String>();
			macroVariblesToGet.add("_EXPLOREOBS_DEF");
			macroVariblesToGet.add("_EXPLOREOBS_MAX");

			SASServiceStatus status = _sas.submitSASCode(macro.toString(), macroVariblesToGet);

			String defaultObs = status.getMacroVariableValue("_EXPLOREOBS_DEF");
			String maxObs = status.getMacroVariableValue("_EXPLOREOBS_MAX");
			String obs = (_pref == FETCH_DEFAULT) ? defaultObs : maxObs;
			// useMaxRows overrides the download preference and always takes _EXPLOREOBS_MAX.
			if (useMaxRows)
			{
				_optimal = Integer.parseInt(maxObs);
			}
			else
			{
				_optimal = Integer.parseInt(obs);
			}
		}
		catch (Throwable t)
		{
			// Any failure, including a missing macro variable reaching parseInt, caches MAXROWS.
			_optimal = MAXROWS; // a reasonable number
		}

		return _optimal;
	}

	/*
	 * returns the password of the table, prompting the user for it if it is
	 * not yet known.
	 */
	public String getPasswordForTable(String dsname)
	{
		// This handler only answers for its own table.
		if (!_dsname.equals(dsname))
		{
			throw new IllegalArgumentException("wrong table!");
		}

		if (_password == null)
		{
			// The prompt is shown only while no password is known. A cancelled dialog returns
			// null, so the next call prompts again.
			_password = JOptionPane.showInputDialog(_parent, RB.getString("labels.common.password.txt"));
		}

		return _password;
	}

	/**
	 * gets the nice table name that can be used in a GUI as a human-friendly name.
	 * 
	 * @return
	 */
	public String getDisplayName()
	{
		if ((_displayName == null) || (_displayName.length() == 0))
		{
			return _dsname;
		}
		else
		{
			return _displayName;
		}
	}

	/**
	 * returns the SAS table name.
	 * 
	 * @return
	 */
	public String getTableName()
	{
		return _dsname;
	}

	/**
	 * returns a JDBC result set of the table. This is to give a greater
	 * flexibility since a SAS table may not be fetched fully into system memory
	 * at once. Thus, the user may wish to re-read the data or as-needed.
	 * 
	 * @return a JDBC ResultSet
	 * @throws SQLException
	 * @throws ApplicationException
	 */
	public ResultSet getData() throws SQLException, ApplicationException
	{
		// The result set is created once and cached. Every later call, including the one inside
		// createTableLoader, gets the same cursor.
		if (_resultSet == null)
		{
			String password = null;

			// The password entered here is kept in _password and reused by the row-count and
			// optimal-count macros.
			if (_sas.isTableProtected(_dsname))
			{
				// prompt for password
				password = getPasswordForTable(_dsname);
			}

			StringBuffer columns = new StringBuffer();
			if ((_vars == null) || (_vars.length < 1))
			{
				columns.append('*');
			}
			else
			{
				for (int i = 0; i < _vars.length; i++)
				{
					if (i > 0)
					{
						columns.append(", ");
					}
					columns.append(_vars[i]);
				}
			}
			// For vars {"a","b"} this gives "select a, b from LIB.T", plus "(PW=x)" when a
			// password is known.
			String query = "select " + columns + " from " + _dsname;
			if (password != null)
			{
				query += ("(PW=" + password + ")");
			}
			_resultSet = _sas.submitSQLQuery(query);
		}

		return _resultSet;
	}

	/**
	 * returns a JdbcTableLoader object.
	 * 
	 * @return
	 * @throws SQLException
	 * @throws ApplicationException
	 */
	public JdbcTableLoader createTableLoader() throws SQLException, ApplicationException
	{
		// Counts with the SQL query, so no where clause applies to this limit.
		int rows = getRowCountDB();
		int maxrows = getOptimalRowCount();
		if (rows > 0)
		{
			// The loader limit is the smaller of the count and the optimal size. Rows 50000 with
			// optimal 10000 gives 10000; rows 300 gives 300.
			return new JdbcTableLoader(getData(), getUserDefinedFormat(), (rows > maxrows) ? maxrows : rows, true);
		}
		else
			//row count query failed
			return new JdbcTableLoader(getData(), getUserDefinedFormat(), maxrows, true);
	}

	/**
	 * directly commits a downloading task. This task injects the downloaded SAS
	 * table into SG DataModel while displaying a progress bar window.
	 */
	public DataModel downloadData() throws SQLException, ApplicationException, PlatformException
	{
		return downloadData(true);
	}

	/**
	 * directly commits a downloading task. This task injects the downloaded SAS
	 * table into SG DataModel. The parameter specifies whether to display a
	 * progress bar window or not.
	 */
	public DataModel downloadData(boolean hasGUI) throws SQLException, ApplicationException, PlatformException
	{
		if (hasGUI)
		{
			return downloadDataWithGUI();
		}
		else
		{
			return downloadDataWithoutGUI();
		}
	}

	private DataModel downloadDataWithGUI() throws SQLException, ApplicationException
	{
		DataModel model = new SgDataModel();
		// This is the same cached set that createTableLoader hands to the loader. Closing it below
		// therefore ends the loader's cursor.
		final ResultSet rs = getData();

		final JdbcTableLoader loader = createTableLoader();
		final com.ralnoro.analytics.spkviewer.visuals.DataReadController controller = loader;
		final com.ralnoro.analytics.spkviewer.visuals.DataReadMonitor monitor = loader;

		loader.setModel(model);

		int maxrows = getOptimalRowCount();
		// The bar spans the optimal size. When the table is smaller, the loader stops earlier and
		// the bar never reaches the end.
		_pbar = new JProgressBar(0, maxrows);

		String title = getTitle();
		String footer = getFooter(rs);

		JButton button = new JButton();
		button.setText(RB.getString("buttons.stop.txt"));
		button.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent e)
			{
				controller.stop();
			}
		});
		_progressWindow = new com.ralnoro.analytics.spkviewer.visuals.ProgressBarWindow(_pbar, button, title, footer);

		_progressWindow.addProgressbarDisposeListeners(listener);

		ActionListener progressProvider = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The timer ticks every 200 ms on the event thread. Completion stops the timer and
				// disposes the window through clear().
				if (monitor.isCompleted())
				{
					SASTableDownloadHelper.this.clear();
				}
				else
				{
					if (_pbar != null)
					{
						_pbar.setValue(monitor.getCurrentRow());
					}
				}
			}
		};

		_timer = new Timer(200, progressProvider);
		_timer.start();

		new SwingWorker()
		{
			@Override
			public Object construct()
			{
				// The load runs on the worker thread and the set is closed once start() returns.
				// Both closes synchronize on rs, and closing an already closed ResultSet has no
				// effect in JDBC.
				controller.start();
				if (rs != null)
				{
					try
					{
						synchronized (rs)
						{
							rs.close();
						}
					}
					catch (SQLException e)
					{
						logger.debug(e.getMessage(), e);
					}
				}
				return controller;
			}
		}.start();

		try
		{
			/* wait for submitting SAS code that may fail here at startup */
			try
			{
				// Counts 100 ms waits. Reaching 20 means the load was still running after two
				// seconds.
				int i = 0;

				try
				{
					// Throw glass pane in front of progress window
					Main.window.getRootPane().getGlassPane().setVisible(true);
					for (i = 0; (i < 20) && !monitor.isCompleted(); ++i)
					{
						// Wait up to two seconds
						Thread.sleep(100);
					}
				}
				finally
				{
					// Remove glass pane
					Main.window.getRootPane().getGlassPane().setVisible(false);
				}
				// Flip progress window to front if necessary
				if ((_progressWindow != null) && (i == 20))
				{
					// User has waited for two seconds
					_progressWindow.setVisible(true);
					Main.window.getRootPane().getGlassPane().setVisible(true);
				}
			}
			catch (Exception e)
			{
				logger.debug(e.getMessage(), e);
			}

			// A load that finished within two seconds is cleaned up here, since the timer may not
			// have fired yet.
			if (monitor.isCompleted())
			{
				clear();
			}

			if ((rs != null) && monitor.isCompleted())
			{
				synchronized (rs)
				{
					rs.close();
				}
			}
		}
		finally
		{
			Main.window.getRootPane().getGlassPane().setVisible(false);
		}
		
		// When the load is still running, the model keeps filling on the worker thread after it is
		// returned.
		return model;
	}

	private DataModel downloadDataWithoutGUI() throws SQLException, PlatformException, ApplicationException
	{
		DataModel model = new SgDataModel();
		final JdbcTableLoader loader = createTableLoader();
		final com.ralnoro.analytics.spkviewer.visuals.DataReadController controller = loader;
		loader.setModel(model);
		// Loads synchronously on the calling thread.
		controller.start();

		return model;
	}

	private String getTitle()
	{
		String s = MessageFormat.format(RB.getString("messages.data.loadingtable.fmt.txt"), getDisplayName());
		return s;
	}

	private String getFooter(ResultSet rs)
	{
		// createTableLoader has normally cached _rows already, so the macro only runs when that
		// SQL count failed.
		int rows = getRowCount();
		int maxrows = getOptimalRowCount();
		int cols = 0;

		try
		{
			// A metadata failure leaves 0 columns in the footer.
			cols = rs.getMetaData().getColumnCount();
		}
		catch (Exception e)
		{
			;
		}

		if (rows > maxrows)
		{
			rows = maxrows;
		}

		String s = MessageFormat.format(RB.getString("labels.data.loading.fmt.txt"), new Integer(rows), new Integer(cols));
		return s;
	}

	private void clear()
	{
		if (_timer != null)
		{
			_timer.stop();
			_timer = null;
		}
		if (_progressWindow != null)
		{
			_progressWindow.dispose();
			_progressWindow = null;
		}

		// Dropping the listener means a later download needs setProgressBarDisposeListener again.
		listener = null;
	}

	/**
	 * creates the user defined formats of the table, used to both display and
	 * compute data.
	 * 
	 * @return the formats, or null if they cannot be created
	 */
	public JavaSASFormats getUserDefinedFormat()
	{
		JavaSASFormats formats = null;

		try
		{
			// Failure yields null formats, which are handed to the loader as is.
			formats = new JavaSASFormats(_sas, _dsname);
		}
		catch (Exception e)
		{
			logger.debug("Unable to create JavaSASForamt for  [" + _dsname + "]", e);
		}

		return formats;
	}

	public void setProgressBarDisposeListener(ProgressBarDisposedListener l)
	{
		listener = l;
	}
}
