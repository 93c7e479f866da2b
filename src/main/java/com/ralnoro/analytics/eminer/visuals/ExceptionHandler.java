/*
 * Turns exceptions and error messages into dialogs for the UI. handle(Throwable, Component)
 * dispatches by type. Remoting failures go to server handlers that may close projects or exit.
 * RemoteException, Error, PlatformException and other runtime exceptions go to handleUnexpected.
 * Server and holder exceptions become message dialogs, and anything else is reduced by cause
 * analysis to handle(String, Throwable, Component), which appends an extracted reason and picks a
 * title by type. The shared criticalInProgress flag makes the handlers return without showing
 * anything while a critical failure is being dealt with.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.CriticalServerError;
import com.ralnoro.analytics.eminer.DeletedResourceException;
import com.ralnoro.analytics.eminer.LockedResourceException;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningServerException;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.SharedResourceException;
import com.ralnoro.analytics.eminer.UnavailableResourceException;
import com.ralnoro.analytics.eminer.exception.PersistenceException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.MiningProjectExceptionHolder;
import com.ralnoro.analytics.eminer.visuals.actions.ProjectAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.util.ExceptionMessageDialog;
import com.ralnoro.analytics.eminer.visuals.util.Util;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.ObjectDoesntExistException;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.springframework.remoting.RemoteAccessException;
import org.springframework.remoting.RemoteConnectFailureException;

/**
 * This class provides static methods to display exceptions to the UI. It
 * provides a central place to centralize the various ways the EM UI can receive
 * and process exceptions.
 */
public class ExceptionHandler {

	/**
	 * Set while a critical failure is handled, so errors raised meanwhile (such as those from
	 * closing projects) show no dialog; volatile so a value written on one thread is seen on the
	 * event thread and others.
	 */
	private static volatile boolean criticalInProgress = false;

	/**
	 * Matches a message that starts with a dotted class name and a colon, with group 2 holding the
	 * rest. So "java.io.IOException: disk full" yields " disk full", while "IOException: disk
	 * full" has no dot and is kept whole.
	 */
	private static Pattern EXCEPTION_PATTERN = Pattern
			.compile("^(\\w+\\.)+\\w+:(.*)");

	/**
	 * Takes the title from the first matching type; RemoteException and PlatformException share
	 * the RMI title, and a null or unlisted throwable gets the general title.
	 */
	private static String getTitleForException(Throwable t) {
		if (t instanceof RemoteException) {
			return RB.getString("titles.exceptions.rmi.txt");
		} else if (t instanceof PlatformException) {
			return RB.getString("titles.exceptions.rmi.txt");
		} else if (t instanceof PersistenceException) {
			return RB.getString("titles.exceptions.persistence.txt");
		} else if (t instanceof MiningServerException) {
			return RB.getString("titles.exceptions.server.txt");
		} else if (t instanceof LockedResourceException) {
			return RB.getString("titles.exceptions.lockedResource.txt");
		} else if (t instanceof DeletedResourceException) {
			return RB.getString("titles.exceptions.deletedResource.txt");
		} else if (t instanceof SharedResourceException) {
			return RB.getString("titles.exceptions.sharedResource.txt");
		} else if (t instanceof UnavailableResourceException) {
			return RB.getString("titles.exceptions.unavailableResource.txt");
		}
		return RB.getString("titles.exceptions.general.txt");
	}

	public static void handle(String msg) {
		if (criticalInProgress)
			return;
		handle(msg, RB.getString("titles.error.txt"), Main.window);
	}

	public static void handle(String msg, Component c) {
		if (criticalInProgress)
			return;
		handle(msg, RB.getString("titles.error.txt"), c);
	}

	public static void handle(String msg, String title) {
		handle(msg, title, Main.window);
	}

	public static void handle(final String msg, final String title,
			final Component c) {
		if (criticalInProgress)
			return;
		// Queued on the event thread, so this returns at once and may be called from any thread.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				Util.showMessageDialog(c, msg, title, JOptionPane.ERROR_MESSAGE);
			}
		});
	}

	public static void handle(String msg, Throwable t) {
		if (criticalInProgress)
			return;
		handle(msg, t, Main.window);
	}

	public static void handle(String msg, Throwable t, Component c) {
		if (criticalInProgress)
			return;
		// A non-null reason from t is merged with msg through the reason format; with t null the
		// message is unchanged and the title is the general one.
		if (t != null) {
			String reason = extractMessage(t);
			if (reason != null) {
				msg = MessageFormat.format(RB
						.getString("exceptions.reason.fmt.txt"), msg, reason);
			}
		}
		String title = getTitleForException(t);
		handle(msg, title, c);
	}

	public static void handle(Throwable t) {
		if (criticalInProgress)
			return;
		handle(t, Main.window);
	}

	/**
	 * Basic method for handling all exceptions thrown that should go to the UI.
	 * Treatment is throwable specific and any throwable that is not a known
	 * type, will have cause analysis done before being presented to the UI.
	 * 
	 * @param t
	 *            the throwable to present to the UI.
	 */
	public static void handle(Throwable t, Component c) {
		if (criticalInProgress)
			return;
		// The order of checks matters: Spring's RemoteConnectFailureException is a
		// RemoteAccessException, which is itself a RuntimeException. Reordering would send connect
		// failures to the retry prompt, or all remoting failures to handleUnexpected.
		if (t instanceof ObjectDoesntExistException) {
			handleServerException((ObjectDoesntExistException) t, c);
		} else if (t instanceof RemoteConnectFailureException) {
			handleServerException((RemoteConnectFailureException) t, c);
		} else if (t instanceof RemoteAccessException) {
			handleServerException((RemoteAccessException) t, c);
		} else if (t instanceof RemoteException || t instanceof Error
				|| t instanceof PlatformException
				|| t instanceof RuntimeException) {
			handleUnexpected(t, c);
		} else if (t instanceof MiningServerException) {
			handleServerException((MiningServerException) t, c);
		} else if (t instanceof MiningProjectExceptionHolder) {
			handleMiningProjectExceptionHolder(
					(MiningProjectExceptionHolder) t, c);
		} else if (t instanceof MiningDataSourceExceptionHolder) {
			handleMiningDataSourceExceptionHolder(
					(MiningDataSourceExceptionHolder) t, c);
		} else {
			String msg1 = extractMessage(t);
			String msg2 = null;
			Throwable t2 = t;
			Throwable cause = null;
			// Walks the cause chain for the first cause whose message isn't empty and doesn't
			// merely end with the outer message. For example, an outer "Load failed" over a cause
			// "Load failed" over a cause "table missing" selects the last one.
			while ((t2 = t2.getCause()) != null) {
				msg2 = extractMessage(t2);
				if (msg2 == null || (msg1 != null && msg2.endsWith(msg1)))
					continue;
				cause = t2;
				break;
			}
			// With no distinct cause, or one of the same class as t, the outer message is shown
			// with t's title; otherwise the call recurses, so the cause's reason is appended and
			// its type chooses the title.
			if (cause == null || cause.getClass().equals(t.getClass())) {
				handle(msg1, getTitleForException(t), c);
			} else {
				handle(msg1, cause, c);
			}
		}
	}

	/**
	 * Exits the JVM with status 0 unless a critical failure is already being handled.
	 */
	protected static final void handleCriticalServerError() {
		if (criticalInProgress)
			return;
		System.exit(0);
	}
	
	private static void handleServerException(ObjectDoesntExistException e,
			Component c) {
		if (criticalInProgress)
			return;
		// Shows a blocking error dialog, then closes any open workspace and the active project and
		// reopens the last opened project. The flag stays set throughout, so errors from the
		// closing steps are suppressed; failures are only printed, and the finally block clears
		// the flag.
		criticalInProgress = true;
		String title = RB.getString("titles.exceptions.server.txt");
		String message = RB.getString("exceptions.server.noconnection.txt");

		JOptionPane.showMessageDialog(c, message, title,
				JOptionPane.ERROR_MESSAGE);

		try {
			// Close any projects or workspaces.
			MiningWorkspace ws = WorkspaceAction.getWorkspace();
			if (ws != null) {
				WorkspaceAction.CLOSE.actionPerformed(null);
			}

			if (ProjectAction.project.isOpen()) {
				ProjectAction.CLOSE.closeProject(Main.getActiveProject(), false);
				ProjectAction.openLastOpenedProject(Main.window, true);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			criticalInProgress = false;
		}
	}

	private static void handleServerException(RemoteConnectFailureException e,
			Component c) {
		if (criticalInProgress)
			return;
		// A failed connection ends the program: after the blocking error dialog the JVM exits with
		// status 0, and the flag is never set.
		String title = RB.getString("titles.exceptions.server.txt");
		String message = RB.getString("exceptions.criticalservererror.txt");

		JOptionPane.showMessageDialog(c, message, title,
				JOptionPane.ERROR_MESSAGE);
		System.exit(0);
	}

	private static void handleServerException(RemoteAccessException e,
			Component c) {
		if (criticalInProgress)
			return;
		criticalInProgress = true;
		String title = RB.getString("titles.exceptions.server.txt");
		String message = RB.getString("exceptions.criticalservererror.retry.txt");
		Object[] options = {
				RB.getString("buttons.prompt.yes.txt"),
				RB.getString("buttons.prompt.no.txt") };

		// Yes is the first button and returns 0. Any other result, including No or closing the
		// dialog (which returns -1), exits the JVM, and No is the default button. Only Yes clears
		// the flag and returns.
		if (JOptionPane.showOptionDialog(c, message, title,
				JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
				null, // don't use a custom Icon
				options, // the titles of buttons
				options[1]) // default button title
		!= 0) {
			System.exit(0);
		}

		criticalInProgress = false;
	}
	
	private static void handleMiningProjectExceptionHolder(
			MiningProjectExceptionHolder e, final Component c) {
		if (criticalInProgress)
			return;
		// A holder with no wrapped exception shows nothing; otherwise the wrapped message is
		// queued under the server title.
		if (e.getMiningProjectException() != null) {
			final String message = e.getMiningProjectException()
					.getExceptionMessage();
			final String title = RB.getString("titles.exceptions.server.txt");
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					JOptionPane.showMessageDialog(c, message, title,
							JOptionPane.ERROR_MESSAGE);
				}
			});
		}
	}

	private static void handleMiningDataSourceExceptionHolder(
			MiningDataSourceExceptionHolder e, final Component c) {
		if (criticalInProgress)
			return;
		// Same as the project holder, but the dialog uses the table-load title.
		if (e.getMiningDataSourceException() != null) {
			final String message = e.getMiningDataSourceException()
					.getExceptionMessage();
			final String title = RB
					.getString("titles.exceptions.table.load.txt");
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					JOptionPane.showMessageDialog(c, message, title,
							JOptionPane.ERROR_MESSAGE);
				}
			});
		}
	}


	private static void handleServerException(final MiningServerException e,
			final Component c) {
		if (criticalInProgress)
			return;
		String msg = e.getLocalizedMessage();
		// A message ending in ".txt" is treated as a resource key and looked up; if the lookup
		// throws, the key text itself is shown.
		if (msg.endsWith(".txt")) {
			try {
				msg = RB.getString(msg);
			} catch (Throwable t) {
				// Fall through, and use the message.
			}
		}
		final String message = msg;
		// When the exception asks for its log and the log isn't blank, a ServerExceptionDialog is
		// queued, owned by the component's window cast to Frame or else to Dialog; otherwise a
		// plain error dialog is queued.
		if (e.showLog() && e.getLog() != null && !e.getLog().trim().equals("")) {
			final Window window = VisualUtilities.getWindowForComponent(c);
			if (window instanceof Frame) {
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						EMDialog.showDialog(new ServerExceptionDialog(e,
								(Frame) window));
					}
				});
			} else {
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						EMDialog.showDialog(new ServerExceptionDialog(e,
								(Dialog) window));
					}
				});
			}
		} else {
			final String title = RB.getString("titles.exceptions.server.txt");
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					JOptionPane.showMessageDialog(c, message, title,
							JOptionPane.ERROR_MESSAGE);
				}
			});
		}
	}

	public static void handleUnexpected(Throwable t) {
		if (criticalInProgress)
			return;
		handleUnexpected(t, Main.window);
	}

	public static void handleUnexpected(final Throwable t, final Component c) {
		if (criticalInProgress)
			return;
		t.printStackTrace(System.err);
		String msg = t.getLocalizedMessage();
		if (msg == null) {
			msg = RB.getString("exceptions.em.txt");
		}
		// A CriticalServerError sets the flag and queues a notice. When a session context exists,
		// the current project is closed while the flag is still set, and the flag is then cleared.
		// Without a session, or if closing throws, the flag stays set and later handlers stay
		// silent.
		if (t instanceof CriticalServerError) {
			criticalInProgress = true;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					Util.showMessageDialog(c, RB
							.getString("exceptions.criticalservererror.txt"),
							RB.getString("titles.exceptions.server.txt"),
							JOptionPane.ERROR_MESSAGE);
				}
			});
			if (Main.sessionContextId != null) {
				try {
					// Close any projects or workspaces.
					MiningProject p = ProjectAction.project;
					if (p != null) {
						ProjectAction.CLOSE.closeProject(p, true);
						ProjectAction.project = null;
					}
					criticalInProgress = false;
				} catch (Throwable t1) {
					t1.printStackTrace();
					return;
				}
			}
			return;
		} else if (t instanceof RemoteException
				|| t instanceof PlatformException) {
			// The flag is never cleared here. The message depends on whether the text mentions an
			// invalid method hash, and Runtime.halt then ends the JVM without running shutdown
			// hooks.
			criticalInProgress = true;
			if (msg != null && msg.indexOf("invalid method hash") > -1) {
				Util.showMessageDialog(c, RB
						.getString("exceptions.rmi.invalid.method.txt"), RB
						.getString("titles.exceptions.rmi.txt"),
						JOptionPane.ERROR_MESSAGE);
			} else {
				Util.showMessageDialog(c, RB
						.getString("exceptions.rmi.needtoexit.txt"), RB
						.getString("titles.exceptions.rmi.txt"),
						JOptionPane.ERROR_MESSAGE);
			}
			Runtime.getRuntime().halt(0);
		} else if (t instanceof MiningServerException) {
			handleServerException((MiningServerException) t, c);
			return;
		}

		String dialogMsg = RB.getString("ExceptionHandler.exceptionMessage.txt");
		// Write the stack trace to the console.
		t.printStackTrace();
		// Anything not handled above ends in a modal ExceptionMessageDialog that is given the
		// throwable and owned by a fresh JFrame; setVisible blocks until it closes.
		ExceptionMessageDialog ed = new ExceptionMessageDialog(new JFrame(),
				dialogMsg, t);
		ed.setModal(true);
		ed.setVisible(true);
	}

	/**
	 * Returns the localized message with any leading dotted class name and colon removed and the
	 * whitespace trimmed. Returns null when the throwable has no message, and throws
	 * IllegalArgumentException for a null throwable.
	 */
	private static String extractMessage(Throwable t) {
		String retStr = null;
		if (t != null) {
			String msg = t.getLocalizedMessage();
			if (msg == null) {
				return null;
			}
			Matcher m = EXCEPTION_PATTERN.matcher(msg);
			if (m.matches()) {
				msg = m.group(2);
				retStr = msg.trim();
			} else {
				retStr = msg.trim();
			}
		} else {
			throw new IllegalArgumentException("null argument");
		}
		return retStr;
	}
}
