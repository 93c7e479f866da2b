package com.ralnoro.analytics.eminer.visuals.common;

import javax.swing.SwingUtilities;

/**
 * Runs work on its own thread: a subclass puts the work in construct, and may put in finished
 * what is then to be done on the event thread. start begins the work; get waits for it and gives
 * its value.
 */
public abstract class SwingWorker {

	private Object _value;
	private Thread _thread;
	private final Object _lock = new Object();

	public SwingWorker() {
		final Runnable doFinished = new Runnable() {
			public void run() {
				finished();
			}
		};
		Runnable doConstruct = new Runnable() {
			public void run() {
				try {
					setValue(construct());
				} finally {
					synchronized (_lock) {
						_thread = null;
					}
				}
				SwingUtilities.invokeLater(doFinished);
			}
		};
		synchronized (_lock) {
			_thread = new Thread(doConstruct, "SwingWorker");
			// A daemon thread, so unfinished work does not keep the JVM running.
			_thread.setDaemon(true);
		}
	}

	/** The work; runs on the worker's thread. Its result is the value of get. */
	public abstract Object construct();

	/** Runs on the event thread once construct has returned; nothing by default. */
	public void finished() {
	}

	/** Starts the work. */
	public void start() {
		Thread t;
		synchronized (_lock) {
			t = _thread;
		}
		// Once the work has ended, _thread is null and this does nothing.
		if (t != null)
			t.start();
	}

	/** Interrupts the worker's thread, if it still runs. */
	public void interrupt() {
		Thread t;
		synchronized (_lock) {
			t = _thread;
		}
		if (t != null)
			t.interrupt();
	}

	/**
	 * Waits for the work to end and returns its value, or null when the waiting thread was
	 * interrupted.
	 */
	public Object get() {
		while (true) {
			Thread t;
			synchronized (_lock) {
				t = _thread;
			}
			// The value is read only after _thread was cleared, that is, after construct has
			// returned.
			if (t == null)
				return getValue();
			try {
				t.join();
			} catch (InterruptedException e) {
				// The interrupt flag is set again so the caller can still see it.
				Thread.currentThread().interrupt();
				return null;
			}
		}
	}

	/**
	 * Synchronized so a value set on the worker thread is visible to the reading thread.
	 */
	protected synchronized Object getValue() {
		return _value;
	}

	private synchronized void setValue(Object value) {
		_value = value;
	}
}
