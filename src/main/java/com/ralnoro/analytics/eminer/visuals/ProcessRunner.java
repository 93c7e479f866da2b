package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.visuals.common.WaitWindow;

import java.awt.Component;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Runs a Process while a WaitWindow shows a message, and passes on any error the process threw.
 */
public class ProcessRunner 
{
	private Process _process;
	private Throwable _error;
	private Runnable _runner;
	private Component _parent;
	private String _message;
	private Window _window;
	
	/**
	 * Run the process while a WaitWindow shows the message.  If an error occurs, it
	 * is shown and the method returns false.  
	 * @param process the process to run
	 * @param message the message to use in the WaitWindow.
	 * @param parent the component used to determine the window over which the WaitWindow will be
	 * displayed.  This can be null.
	 * @return true if succeeded, false otherwise.
	 */
	public static boolean run(Process process, String message, Component parent)
	{
		ProcessRunner runner = new ProcessRunner(process, message, parent);
		try
		{
			// Errors are shown by ExceptionHandler against the parent and turned into a false
			// result.
			runner.runProcess();
			return true;
		}
		catch (Throwable t)
		{
			ExceptionHandler.handle(t, parent);
			return false;
		}
	}
	
	public ProcessRunner(Process process, String message, Component parent)
	{
		_process = process;
		_message = message;
		_parent = parent;
		_runner = new Runnable() 
		{ 
			public void run() 
			{
				try
				{
					_process.run();
				} 
				catch (Throwable t)
				{
					// The error is kept and thrown again by runProcess after the wait window
					// returns.
					_error = t;
				}
			}
		};
	}
	
	public void runProcess() throws Throwable
	{
		Window window = null;
		// A null parent leaves the wait window without an owner; a non-window parent uses its
		// enclosing window.
		if (_parent != null)
		{
			if (_parent instanceof Window)
				window = (Window)_parent;
			else
				window = SwingUtilities.windowForComponent(_parent);
		}
		final Window theWindow = window;
		WaitWindow.show(theWindow, _message, _message, _runner);
		// The runner keeps _error, so after one failure a later call on the same instance throws
		// again even if the process succeeds.
		if (_error != null)
			throw _error;
	}
	public Throwable getError()
	{
		return _error;
	}
	
}
