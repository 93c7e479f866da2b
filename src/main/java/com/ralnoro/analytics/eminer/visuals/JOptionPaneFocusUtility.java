package com.ralnoro.analytics.eminer.visuals;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Keeps the message boxes of the client in front and focused. Once configured, every dialog that
 * shows a JOptionPane is, when it opens, brought to the front of its owner and given the focus on
 * its initial value, so the modal box cannot end up hidden behind the main window while it blocks
 * it.
 */
public final class JOptionPaneFocusUtility
{
	private static boolean s_configured = false;

	private JOptionPaneFocusUtility()
	{
	}

	/**
	 * Installs the listener that focuses option pane dialogs as they open. Calling it again does
	 * nothing; on a headless machine there are no dialogs and nothing is installed.
	 */
	public static synchronized void configureOptionPane()
	{
		if (s_configured || GraphicsEnvironment.isHeadless())
			return;
		s_configured = true;
		Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener()
		{
			public void eventDispatched(AWTEvent event)
			{
				if (event.getID() != WindowEvent.WINDOW_OPENED)
					return;
				Window w = ((WindowEvent) event).getWindow();
				if (!(w instanceof JDialog))
					return;
				JOptionPane pane = findOptionPane(((JDialog) w).getContentPane());
				if (pane == null)
					return;
				w.toFront();
				pane.selectInitialValue();
			}
		}, AWTEvent.WINDOW_EVENT_MASK);
	}

	private static JOptionPane findOptionPane(Container c)
	{
		if (c instanceof JOptionPane)
			return (JOptionPane) c;
		for (Component child : c.getComponents())
		{
			if (child instanceof Container)
			{
				JOptionPane pane = findOptionPane((Container) child);
				if (pane != null)
					return pane;
			}
		}
		return null;
	}
}
