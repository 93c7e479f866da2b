/*
 * Runs a MultiJdbcTableLoader either on the calling thread or, with a GUI, on a SwingWorker while
 * a Swing Timer polls the loader's progress. The loader also serves as the DataReadMonitor, giving
 * the total and current row counts for the progress bar. The progress window is shown only if
 * loading is still running after about two seconds. clear stops the timer and disposes of the
 * window, and is called either by the timer or directly once the load is seen to be complete.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.visuals.common.SwingWorker;
import com.ralnoro.analytics.spkviewer.visuals.DataReadMonitor;
import com.ralnoro.analytics.spkviewer.visuals.ProgressBarWindow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.text.MessageFormat;

import javax.swing.JProgressBar;
import javax.swing.Timer;

public class SASMultiTableDownloadHelper {

	private MultiJdbcTableLoader _loader;
	private Timer _timer;

	private JProgressBar _pbar = null;
	private ProgressBarWindow _progressWindow = null;

	public SASMultiTableDownloadHelper(MultiJdbcTableLoader loader) {
		_loader = loader;
	}

	public void downloadData(boolean hasGUI) throws SQLException, PlatformException  {
		if (hasGUI) {
			downloadDataWithGUI();
		} else {
			downloadDataWithoutGUI();
		}
	}
	
	private void downloadDataWithGUI() throws SQLException, PlatformException  {

		// Set up a progress bar
		final DataReadMonitor monitor = _loader;
		// The bar ranges from 0 to the loader's total row count, so each timer tick can show the
		// current row number as it is.
		_pbar = new JProgressBar(0, monitor.getTotalRows());

		// Build short title
		String title = getTitle();
		_progressWindow = new ProgressBarWindow(_pbar, null, title, " ");

		ActionListener progressProvider = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (monitor.isCompleted()) {
					clear();
				} else {
					if (_pbar != null) {
						_pbar.setValue(monitor.getCurrentRow());
					}
				}
			}
		};

		// Fires every 200 ms on the event dispatch thread until clear stops it.
		_timer = new Timer(200, progressProvider);
		_timer.start();

		// Start the worker thread
		SwingWorker worker = new SwingWorker() {
			@SuppressWarnings("synthetic-access")
			public Object construct() {
				_loader.start();
				return _loader;
			}
		};
		worker.start(); 

		try {

			// Give the worker 2 seconds to finish, then show the progress bar
			// for any remaining time
			int i = 0;
			// 20 checks 100 ms apart; i reaches 20 only when the load never reported completion,
			// and only then is the window shown.
			for (i = 0; i < 20; i++) {
				if (monitor.isCompleted()) break;

				Thread.sleep(100);
			}

			if (_progressWindow != null && i == 20) {
				_progressWindow.setVisible(true);
			}

		} catch (Exception e) {
		}

		// Covers a load that finished during the wait; otherwise the method returns while the
		// worker is still running and the timer calls clear later.
		if (monitor.isCompleted()) {
			clear();
		}
	}
	
	private void downloadDataWithoutGUI() throws SQLException, PlatformException {
		_loader.start();
	}
	
	private String getTitle() {
		String s = MessageFormat.format(RB.getString("messages.data.loadingtable.fmt.txt"), RB.getString("properties.common.data.txt"));
		return s;
	}

	/**
	 * Fields are nulled after cleanup, so a second call from the timer or the caller does nothing.
	 */
	private void clear() {
		if (_timer != null) {
			_timer.stop();
			_timer = null;
		}
		if (_progressWindow != null) {
			_progressWindow.dispose();
			_progressWindow = null;
		}
	}

}
