/*
 * Runs several JdbcTableLoaders one after another and reports their progress as one
 * DataReadMonitor. The total row count is summed from all loaders at construction. start runs each
 * loader in turn and adds its total to _rowsRead; getCurrentRow adds the active loader's own
 * progress to that sum.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.spkviewer.visuals.DataReadMonitor;
import com.ralnoro.analytics.spkviewer.visuals.JdbcTableLoader;

public class MultiJdbcTableLoader implements DataReadMonitor
{
	private int _maxrows;
	private JdbcTableLoader[] _loaders;
	private int _rowsRead = 0;
	private int _currentLoader;
	private boolean _done = false;
	
	public MultiJdbcTableLoader(JdbcTableLoader[] loaders)
	{
		_loaders = loaders;
		
		for(int i=0; i<_loaders.length; i++)
			_maxrows += _loaders[i].getTotalRows();
	}
	
	public int getTotalRows()
	{
		return _maxrows;
	}
	
	public int getCurrentRow()
	{
		// start sets the index to -1 once every loader has run, so only the accumulated total is
		// reported.
		if(_currentLoader < 0)
		{
			//we are done
			return _rowsRead;
		}
		
		JdbcTableLoader loader = _loaders[_currentLoader];
		return _rowsRead + loader.getCurrentRow();
		
	}

	public boolean isCompleted()
	{
		return _done;
	}
	
	public void start()
	{
		// _currentLoader starts at 0; after the loop it is set to -1, so a second call to start
		// runs no loaders.
		while(_currentLoader < _loaders.length)
		{
			JdbcTableLoader loader = _loaders[_currentLoader];
			loader.start();
			_rowsRead += loader.getTotalRows();
			_currentLoader++;
		}
		_currentLoader = -1;
		_done = true;
	}
}
