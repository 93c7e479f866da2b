package com.ralnoro.analytics.eminer.visuals;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.help.HelpSet;
import javax.help.JHelpContentViewer;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Shows one topic of the client's help (emdoc, with tmdoc merged in) in a dialog of its own, for
 * wizard pages and dialogs that have a Help button. When the help is not installed, or does not
 * hold the topic, the dialog says so.
 */
public class HelpDialog extends EMDialog
{
	private static final long serialVersionUID = 1L;

	private static HelpSet helpSet;

	private static boolean helpSetLoaded = false;

	private final String m_topic;

	public HelpDialog(String topic, Dialog parent)
	{
		super(parent);
		m_topic = topic;
	}

	public HelpDialog(Frame parent, String topic)
	{
		super(parent);
		m_topic = topic;
	}

	/**
	 * A help dialog for a topic, owned by the window that holds the component (the main window
	 * when it is in none).
	 */
	public static HelpDialog newDialog(Component owner, String topic)
	{
		// A null owner, or one in no window, leaves w null, and the dialog then belongs to the
		// main window.
		Window w = owner instanceof Window ? (Window) owner : owner == null ? null : SwingUtilities
				.getWindowAncestor(owner);
		if (w instanceof Dialog)
			return new HelpDialog(topic, (Dialog) w);
		if (w instanceof Frame)
			return new HelpDialog((Frame) w, topic);
		return new HelpDialog(Main.window, topic);
	}

	private static synchronized HelpSet getHelpSet()
	{
		// Loading is tried only once per run. A missing or failed help set stays null, and later
		// dialogs show the "not available" label without trying again.
		if (!helpSetLoaded)
		{
			// Set before the try, so a load that throws also counts as tried.
			helpSetLoaded = true;
			try
			{
				ClassLoader loader = HelpDialog.class.getClassLoader();
				URL url = HelpSet.findHelpSet(loader, "doc/en/emdoc/config/emdoc.hs");
				if (url != null)
				{
					helpSet = new HelpSet(loader, url);
					// tmdoc is merged only when emdoc was found. Without emdoc there is no help at
					// all.
					URL tmUrl = HelpSet.findHelpSet(loader, "doc/en/tmdoc/config/tmdoc.hs");
					if (tmUrl != null)
						helpSet.add(new HelpSet(loader, tmUrl));
				}
			}
			catch (Throwable t)
			{
				// Any failure while loading, including missing JavaHelp classes, means no help.
				helpSet = null;
			}
		}
		return helpSet;
	}

	protected void layoutWidgets()
	{
		super.layoutWidgets();
		setTitle(RB.getString("titles.help.txt"));
		setModal(false);
		setResizable(true);
		mainPanel.setLayout(new BorderLayout());
		Component content = null;
		HelpSet hs = getHelpSet();
		if (hs != null && m_topic != null)
		{
			try
			{
				JHelpContentViewer viewer = new JHelpContentViewer(hs);
				viewer.setCurrentID(m_topic);
				content = viewer;
			}
			catch (Throwable t)
			{
				// An ID the help set does not hold makes setCurrentID throw, so the dialog falls
				// back to the label.
				content = null;
			}
		}
		if (content == null)
			content = new JLabel(RB.getString("messages.help.notavailable.txt"), SwingConstants.CENTER);
		mainPanel.add(content, BorderLayout.CENTER);
		mainPanel.setPreferredSize(new Dimension(640, 480));
	}

	/** Only a button to close the dialog. */
	protected List<JButton> getButtons()
	{
		List<JButton> list = new ArrayList<JButton>();
		VisualUtilities.setup(btnOk, RB.getString("buttons.common.close.txt"));
		list.add(btnOk);
		return list;
	}

	protected String getHelpFileBookmark()
	{
		return m_topic;
	}
}
