/*
 * Reads a JDBC result set into a data model while a modal dialog shows progress. readData creates
 * a progress bar, a ReaderTask and the dialog, starts the task and a 50 ms Swing timer, then shows
 * the dialog, which blocks until cleanup disposes it. On each timer tick, actionPerformed either
 * moves the bar to the task's current count or, once the task reports done, runs cleanup. Cleanup
 * stops the task, disposes the dialog and stops the timer, nulling each so a second call leaves
 * them alone. The listener methods and readData(Object) are empty.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.DataReaderModel;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;
import javax.swing.border.Border;

public class EMSgDataProvider implements DataReaderModel, ActionListener {
	private DataModel m_model;
	private ResultSet m_resultSet;
	/**
	 * A value of -1 means the row count is unknown, and the bar's maximum and the dialog label
	 * then use _maxrows instead; for example, nrows -1 and maxrows 5000 give a 0 to 5000 bar
	 * labelled 5000.
	 */
	private int m_numrows;
	private JDialog m_progressWindow;
	private String m_dsname = null;
	private int _maxrows = 0; 

	private Timer timer;
	private JProgressBar pbar;
	private ReaderTask task;

	public EMSgDataProvider (DataModel model, ResultSet rs, int nrows, int maxrows, Window window, String dsname) {
		setDataModel(model);
		m_resultSet = rs;
		m_numrows = nrows;
		_maxrows = maxrows;
		m_dsname = dsname;
	}
	
	class ReadProgressWindow extends JDialog {
		public ReadProgressWindow (JProgressBar pbar, ReaderTask task, String dsname) {
			setModal(true);
			String s = MessageFormat.format(
					RB.getString("messages.data.loadingtable.fmt.txt"), new Object[] {dsname});
			setTitle(s);
			setSize(350, 70);
			setUndecorated(true);
			Border etched = BorderFactory.createEtchedBorder();
			Border titled = BorderFactory.createTitledBorder(etched, s);
			JPanel panel = new JPanel();
			panel.setLayout(new BorderLayout());
			panel.setBorder(titled);
			
			getRootPane().setBorder(BorderFactory.createRaisedBevelBorder());
			
			getContentPane().add(panel, BorderLayout.CENTER);
			// The dialog is modal, undecorated and ignores close requests, so only cleanup
			// dismisses it and lets readData continue.
			setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
			panel.add(pbar, BorderLayout.CENTER);
			
			JLabel lbl = new JLabel();
			
			Object numrows = null;
			if (m_numrows == -1)
				numrows = _maxrows;
			else
				numrows = m_numrows;
			
			lbl.setText(
					MessageFormat.format(
							RB.getString("labels.data.loading.fmt.txt"), 
							new Object[] {numrows, task.getColumnCount()}));
			panel.add(lbl, BorderLayout.SOUTH);
			
			VisualUtilities.center(this);
		}
		
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.sg.datamodel.DataReaderModel#addDataReaderListener()
	 */
	public void addDataReaderListener() {
	}

	@Override
	public void actionPerformed (ActionEvent evt) {
		if (task != null && task.done()) {
            cleanup();
        } else {
            pbar.setValue(task.getCurrent());
        }
	}
	
	private void cleanup () {
		if (task != null) {
			task.stop();
			task = null;
		}

		if (m_progressWindow != null) {
			m_progressWindow.dispose();
			m_progressWindow = null;
		}

		if (timer != null) {
			timer.stop();
			timer = null;
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.sg.datamodel.DataReaderModel#readData()
	 */
	public void readData() {
		pbar = new JProgressBar(0, m_numrows != -1 ? m_numrows : _maxrows);
		timer = new Timer(50, this);
		task = new ReaderTask(m_numrows, _maxrows, m_resultSet, m_model);
		m_progressWindow = new ReadProgressWindow(pbar, task, m_dsname);
		// The task and timer are started before the dialog is shown, because setVisible on a modal
		// dialog blocks this thread until cleanup disposes it.
		task.go();
		timer.start();
		m_progressWindow.setVisible(true);
		// Runs cleanup only if the timer path hasn't already done so; after a timer-driven
		// cleanup, task is null and this is skipped.
		if (task != null && task.done()) {
			cleanup();
		}
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.sg.datamodel.DataReaderModel#readData(java.lang.Object)
	 */
	public void readData(Object whereclause) {
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.sg.datamodel.DataReaderModel#removeDataReaderListener()
	 */
	public void removeDataReaderListener() {
	}

	public void setDataModel(DataModel model) {
		m_model = model;
	}
}
