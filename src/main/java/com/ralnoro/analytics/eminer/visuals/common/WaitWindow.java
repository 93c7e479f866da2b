package com.ralnoro.analytics.eminer.visuals.common;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

/**
 * A small window that tells the user to wait.
 * <p>
 * show runs a task on a worker thread while a modal wait window is shown over the owner, and
 * returns once the task has ended; the user cannot work in the owner meanwhile, but the window
 * keeps painting. setBusy shows (or hides) a wait window and the wait cursor for work that the
 * caller does itself.
 */
public class WaitWindow extends JDialog {

	private static final long serialVersionUID = 1L;
	private static final Logger logger = Logger.getLogger(WaitWindow.class);

	/** The window of setBusy, while it is shown. */
	private static WaitWindow s_busyWindow;
	/**
	 * The number of setBusy(true) calls not yet matched by setBusy(false). Like s_busyWindow, it
	 * is only changed on the event thread.
	 */
	private static int s_busyCount = 0;

	private final JLabel _label;

	private WaitWindow(Window owner, String title, String message) {
		super(owner, title, Dialog.ModalityType.APPLICATION_MODAL);
		// The user cannot close the wait window; only the code that opened it closes it.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		JPanel panel = new JPanel(new BorderLayout(10, 10));
		panel.setBorder(BorderFactory.createEmptyBorder(15, 20, 15, 20));
		_label = new JLabel(message == null ? "" : message);
		panel.add(_label, BorderLayout.NORTH);
		JProgressBar bar = new JProgressBar();
		bar.setIndeterminate(true);
		panel.add(bar, BorderLayout.CENTER);
		setContentPane(panel);
		pack();
		// The window is at least 320 pixels wide, however short the message is.
		setSize(Math.max(getWidth(), 320), getHeight());
		setLocationRelativeTo(owner);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	/**
	 * Runs the task on a worker thread while a modal wait window shows the message over the
	 * owner, and returns when the task has ended. Errors of the task are the task's own to keep;
	 * an unexpected one is logged.
	 *
	 * @param owner the window the wait window is shown over; may be null
	 * @param title the title of the wait window
	 * @param message the message of the wait window
	 * @param task the work to run
	 */
	public static void show(Window owner, String title, String message, final Runnable task) {
		if (task == null)
			return;
		// In a headless environment no window can be shown, so the task runs on the caller's
		// thread.
		if (java.awt.GraphicsEnvironment.isHeadless()) {
			task.run();
			return;
		}
		if (!SwingUtilities.isEventDispatchThread()) {
			// off the event thread the caller may simply wait
			final WaitWindow[] holder = new WaitWindow[1];
			final Window theOwner = owner;
			final String theTitle = title, theMessage = message;
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						holder[0] = new WaitWindow(theOwner, theTitle, theMessage);
						// The window is not modal here. A modal setVisible would not return from
						// invokeAndWait until the window was disposed, and that only happens after
						// the task has run.
						holder[0].setModal(false);
						holder[0].setVisible(true);
					}
				});
			} catch (Exception e) {
				// If the window cannot be shown, this is logged and the task still runs.
				logger.debug(e.getMessage(), e);
			}
			try {
				// Exceptions of the task reach the caller; the finally still removes the window.
				task.run();
			} finally {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						if (holder[0] != null)
							holder[0].dispose();
					}
				});
			}
			return;
		}
		final WaitWindow window = new WaitWindow(owner, title, message);
		// Shared by the worker's ending runnable and this method, and guarded by its own lock.
		final boolean[] done = new boolean[1];
		Thread worker = new Thread(new Runnable() {
			public void run() {
				try {
					task.run();
				} catch (Throwable t) {
					logger.error(t.getMessage(), t);
				} finally {
					// Posted to the event thread, which this method holds until setVisible. The
					// modal loop of setVisible dispatches it, and that ends the setVisible call.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							synchronized (done) {
								done[0] = true;
							}
							window.setVisible(false);
							window.dispose();
						}
					});
				}
			}
		}, "WaitWindow");
		// Daemon, so a task that is still running does not keep the program alive.
		worker.setDaemon(true);
		worker.start();
		// the modal window blocks here (while events are still dispatched) until the task ends
		synchronized (done) {
			if (done[0])
				return;
		}
		window.setVisible(true);
	}

	/** Hides the wait window of setBusy(true, ...) once every setBusy(true) has its setBusy(false). */
	public static void setBusy(boolean busy) {
		setBusy(busy, null);
	}

	/**
	 * Shows a (non-modal) wait window with the message and the wait cursor, or hides it again.
	 * Calls nest: the window goes when the last caller sets busy to false.
	 */
	public static void setBusy(final boolean busy, final String message) {
		setBusy(busy, message, null);
	}

	/**
	 * Like setBusy(busy, message), with the wait window shown over the window of the given
	 * component (the active window when it is null).
	 */
	public static void setBusy(final boolean busy, final String message, final java.awt.Component ownerComponent) {
		if (java.awt.GraphicsEnvironment.isHeadless())
			return;
		Runnable r = new Runnable() {
			public void run() {
				if (busy) {
					// This runnable always runs on the event thread, which is why the count and
					// the window need no lock.
					s_busyCount++;
					if (s_busyWindow == null) {
						Window owner = ownerComponent == null ? activeWindow()
								: ownerComponent instanceof Window ? (Window) ownerComponent
								: SwingUtilities.getWindowAncestor(ownerComponent);
						s_busyWindow = new WaitWindow(owner, "", message);
						s_busyWindow.setModal(false);
						s_busyWindow.setVisible(true);
						if (owner != null)
							owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					} else if (message != null) {
						s_busyWindow._label.setText(message);
					}
				} else {
					// A setBusy(false) without a matching true does not take the count below zero.
					if (s_busyCount > 0)
						s_busyCount--;
					if (s_busyCount == 0 && s_busyWindow != null) {
						// The cursor is reset on the owner the window was made with, even if a
						// later caller passed another component.
						Window owner = s_busyWindow.getOwner();
						if (owner != null)
							owner.setCursor(Cursor.getDefaultCursor());
						s_busyWindow.dispose();
						s_busyWindow = null;
					}
				}
			}
		};
		if (SwingUtilities.isEventDispatchThread())
			r.run();
		else
			SwingUtilities.invokeLater(r);
	}

	/**
	 * Falls back to the first showing frame; with none, the wait window has no owner.
	 */
	private static Window activeWindow() {
		Window w = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		if (w != null)
			return w;
		Frame[] frames = Frame.getFrames();
		for (int i = 0; i < frames.length; i++) {
			if (frames[i].isShowing())
				return frames[i];
		}
		return null;
	}
}
