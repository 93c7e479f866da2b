package com.ralnoro.analytics.spkviewer.visuals.results;

import com.ralnoro.analytics.spkviewer.visuals.EMDesktop;
import com.ralnoro.analytics.spkviewer.visuals.ExceptionHandler;
import com.ralnoro.analytics.spkviewer.visuals.VisualUtilities;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import org.apache.log4j.Logger;

/**
 * The results window of a node: each result view is shown in an internal frame of its desktop
 * (or, for an external view, in its own window). The View menu opens the views that did not open
 * at once; the actions of the results are in their own menu. Closing the window ends every view
 * and releases the content provider.
 */
public class DefaultResultsViewer extends JFrame implements InternalFrameListener, WindowListener
{
	private static final long serialVersionUID = 1L;

	protected static Logger logger = Logger.getLogger(DefaultResultsViewer.class);

	protected ResultsContentProvider m_contentProvider;
	protected String m_nodeid;
	protected ToolResultAction[] m_actions = new ToolResultAction[0];
	protected ToolResultView m_currentView;
	/** The windows of the external views that are open, with their views. */
	protected Map<Window, ToolResultView> m_externalWindows = new HashMap<Window, ToolResultView>();
	/** The file of the custom graph of the view that was active when the window closed. */
	protected String customGraphFile;

	protected EMDesktop m_desktop;
	protected String m_log4j;

	/**
	 * An external window can send both closing and closed. The second event finds no entry in the
	 * map, so the view is ended only once.
	 */
	private final WindowListener m_externalListener = new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
			cleanup(e);
		}

		public void windowClosed(WindowEvent e) {
			cleanup(e);
		}
	};

	/**
	 * @param log4j the logging configuration of the viewer when it runs on its own; may be null
	 */
	public DefaultResultsViewer(String log4j)
	{
		this("", log4j);
	}

	public DefaultResultsViewer(String title, String log4j)
	{
		super(title);
		m_log4j = log4j;
		// The frame does nothing on its own when closed. Every close goes through windowClosing,
		// which ends the views and releases the provider before disposing.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(this);
		m_desktop = new EMDesktop();
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(m_desktop, BorderLayout.CENTER);
	}

	/** The node whose results are shown. */
	public String getNode()
	{
		return m_nodeid;
	}

	/** Shows the results of the node: builds the menus, opens the views that open at once. */
	public void display(ResultsContentProvider contentProvider, String nodeid)
	{
		m_contentProvider = contentProvider;
		m_nodeid = nodeid;
		ToolResultAction[] actions = contentProvider.getActions(nodeid);
		m_actions = (actions == null) ? new ToolResultAction[0] : actions;

		setUserPrefrences();
		ToolResultView[] views = contentProvider.getViews(nodeid);
		if (views == null)
			views = new ToolResultView[0];

		JMenuBar mb = new JMenuBar();
		JMenu file = new JMenu();
		VisualUtilities.setup(file, "&File");
		JMenuItem close = new JMenuItem();
		VisualUtilities.setup(close, "&Close");
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The Close item takes the same path as the window's close button.
				windowClosing(new WindowEvent(DefaultResultsViewer.this, WindowEvent.WINDOW_CLOSING));
			}
		});
		file.add(close);
		mb.add(file);

		JMenu viewMenu = new JMenu();
		VisualUtilities.setup(viewMenu, "&View");
		for (int i = 0; i < views.length; i++) {
			final ToolResultView view = views[i];
			JMenuItem item = new JMenuItem(view.getTitle());
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					showView(view);
				}
			});
			viewMenu.add(item);
		}
		mb.add(viewMenu);

		JMenu actionsMenu = null;
		// An Actions menu is built only when there are actions. The null menu tells
		// setupToolResultMenuActions to add nothing.
		if (m_actions.length > 0) {
			actionsMenu = new JMenu();
			VisualUtilities.setup(actionsMenu, "&Actions");
		}
		setupToolResultMenuActions(mb, actionsMenu);
		setJMenuBar(mb);

		// The window is shown before any view opens. Tiling runs after the last frame is added, so
		// it lays out every frame that opened.
		setVisible(true);
		for (int i = 0; i < views.length; i++) {
			if (views[i].isAutoDisplay())
				showView(views[i]);
		}
		m_desktop.tile();
	}

	/** Adds the menu of the results' actions to the menu bar. */
	protected void setupToolResultMenuActions(JMenuBar mb, JMenu actionsMenu)
	{
		if (actionsMenu == null)
			return;
		for (int i = 0; i < m_actions.length; i++) {
			final ToolResultAction action = m_actions[i];
			JMenuItem item = new JMenuItem(action.getDescription());
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					action.execute(m_contentProvider, m_nodeid);
				}
			});
			actionsMenu.add(item);
		}
		mb.add(actionsMenu);
	}

	/** Sizes and places the window; three quarters of the screen, centered, by default. */
	protected void setUserPrefrences()
	{
		VisualUtilities.setGeometry(this, "0.75x0.75-1-1");
	}

	/** Opens the view, or brings it to the front when it is open. */
	public void showView(ToolResultView view)
	{
		// An external view that is already open is brought to the front, not initialised again.
		if (view instanceof ExternalResultView && m_externalWindows.containsValue(view)) {
			Window w = ((ExternalResultView) view).getWindow();
			if (w != null)
				w.toFront();
			return;
		}
		JInternalFrame[] frames = m_desktop.getAllFrames();
		for (int i = 0; i < frames.length; i++) {
			// Views are matched by identity, so each view object has at most one frame.
			if (frames[i] instanceof ResultsFrame && ((ResultsFrame) frames[i]).getResultView() == view) {
				try {
					frames[i].setIcon(false);
					frames[i].setSelected(true);
				} catch (PropertyVetoException e) {
					// the frame stays as it is
				}
				// A vetoed de-iconify or selection still lets the frame come to the front.
				frames[i].toFront();
				return;
			}
		}
		try {
			// The provider is set before init because init reads results through it.
			view.setContentProvider(m_contentProvider);
			view.init();
		} catch (Throwable t) {
			// A view whose init fails is reported and not added. Its View menu item can try again.
			ExceptionHandler.handle(t, this);
			return;
		}
		if (view instanceof ExternalResultView) {
			Window w = ((ExternalResultView) view).getWindow();
			// An external view without a window is not tracked, so showing it again calls init
			// again.
			if (w != null) {
				m_externalWindows.put(w, view);
				w.addWindowListener(m_externalListener);
			}
			return;
		}
		ResultsFrame frame = new ResultsFrame(view);
		frame.addInternalFrameListener(this);
		m_desktop.add(frame);
		frame.setVisible(true);
		try {
			frame.setSelected(true);
		} catch (PropertyVetoException e) {
			// not selected
		}
		// Only internal frames become the current view. An external view never does.
		m_currentView = view;
	}

	/** Ends the view of the external window that closed. */
	protected void cleanup(WindowEvent we)
	{
		Window w = we.getWindow();
		ToolResultView view = m_externalWindows.remove(w);
		if (view != null) {
			w.removeWindowListener(m_externalListener);
			view.term();
		}
	}

	/** Ends every view, closes the external windows and releases the content provider. */
	protected void cleanup()
	{
		JInternalFrame[] frames = m_desktop.getAllFrames();
		for (int i = 0; i < frames.length; i++) {
			// The listener is removed before dispose, so the closing events of frames being torn
			// down do not reach this viewer.
			frames[i].removeInternalFrameListener(this);
			frames[i].dispose();
		}
		// The loop iterates over a copy, so the map can change while the views end.
		for (Map.Entry<Window, ToolResultView> e : new ArrayList<Map.Entry<Window, ToolResultView>>(m_externalWindows.entrySet())) {
			e.getKey().removeWindowListener(m_externalListener);
			e.getValue().term();
		}
		m_externalWindows.clear();
		m_currentView = null;
		// The provider is still null if display was never called.
		if (m_contentProvider != null)
			m_contentProvider.releaseResources();
	}

	public void windowClosing(WindowEvent we)
	{
		// The custom graph name is read before cleanup clears the current view.
		if (m_currentView != null)
			customGraphFile = m_currentView.getCustomGraphFileName();
		cleanup();
		setVisible(false);
		dispose();
	}

	public void windowOpened(WindowEvent e)
	{
	}

	public void windowClosed(WindowEvent e)
	{
	}

	public void windowIconified(WindowEvent e)
	{
	}

	public void windowDeiconified(WindowEvent e)
	{
	}

	public void windowActivated(WindowEvent e)
	{
	}

	public void windowDeactivated(WindowEvent e)
	{
	}

	public void internalFrameActivated(InternalFrameEvent e)
	{
		if (e.getInternalFrame() instanceof ResultsFrame)
			m_currentView = ((ResultsFrame) e.getInternalFrame()).getResultView();
	}

	public void internalFrameClosed(InternalFrameEvent e)
	{
	}

	public void internalFrameClosing(InternalFrameEvent e)
	{
		if (e.getInternalFrame() instanceof ResultsFrame) {
			ToolResultView view = ((ResultsFrame) e.getInternalFrame()).getResultView();
			// Closing the active frame leaves no current view until another frame is activated.
			if (view == m_currentView)
				m_currentView = null;
		}
	}

	public void internalFrameDeactivated(InternalFrameEvent e)
	{
	}

	public void internalFrameDeiconified(InternalFrameEvent e)
	{
	}

	public void internalFrameIconified(InternalFrameEvent e)
	{
	}

	public void internalFrameOpened(InternalFrameEvent e)
	{
	}
}
