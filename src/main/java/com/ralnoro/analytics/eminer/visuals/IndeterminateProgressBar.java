package com.ralnoro.analytics.eminer.visuals;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * The status line's busy indicator: a progress bar that runs without an end while work is in
 * progress and shows empty otherwise. start and stop may be called from any thread.
 */
public class IndeterminateProgressBar extends JProgressBar
{
	private static final long serialVersionUID = 1L;

	/**
	 * The number of starts not yet matched by a stop. It changes only on the event thread.
	 */
	private int m_running = 0;

	public IndeterminateProgressBar()
	{
		super(0, 100);
		setStringPainted(false);
		setIndeterminate(false);
	}

	/** Starts the animation; nested starts need as many stops. */
	public void start()
	{
		update(1);
	}

	/** Stops the animation once every start has been matched by a stop. */
	public void stop()
	{
		update(-1);
	}

	private void update(final int delta)
	{
		Runnable r = new Runnable() {
			public void run()
			{
				// Clamped at 0, so an extra stop cannot leave a negative count that would swallow
				// the next start.
				m_running = Math.max(0, m_running + delta);
				setIndeterminate(m_running > 0);
				if (m_running == 0)
					setValue(0);
			}
		};
		// On the event thread the change is made before returning. From other threads it is
		// queued.
		if (SwingUtilities.isEventDispatchThread())
			r.run();
		else
			SwingUtilities.invokeLater(r);
	}
}
