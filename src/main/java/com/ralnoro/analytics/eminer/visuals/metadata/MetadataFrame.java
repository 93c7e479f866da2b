/*
 * Wraps a metadata view in a resizable, closable, maximizable and iconifiable internal frame,
 * titled with the view's description and showing its icon when one is given. Closing the frame
 * only hides it. dispose terminates the view, drops the held references and strips listeners and
 * child components before the base release runs.
 */
package com.ralnoro.analytics.eminer.visuals.metadata;

import com.ralnoro.analytics.eminer.MiningWorkspace;

import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.util.EventListener;

import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameListener;

/**
 * MetadataFrame is the internal frame used to decorate the metadata editors. 
 */
public class MetadataFrame extends JInternalFrame {
	private MetadataViewer m_metadataViewer;
	private MetadataView m_view;
	private MiningWorkspace m_workspace;

	/**
	 * Constructor.
	 */
	public MetadataFrame(MetadataView view) {
		super(view.getDescription(), true, true, true, true);
		m_view = view;
		Icon icon = view.getIcon();
		if (icon != null) {
			setFrameIcon(icon);
		}

		m_metadataViewer = view.getMetadataViewer();
		setSize(400, 400);
		// HIDE_ON_CLOSE keeps the frame and its view alive after the user closes it, so resources
		// are released only through dispose.
		setDefaultCloseOperation(HIDE_ON_CLOSE);
	}

	/**
	 * Releases the resources used by the frame.
	 */
	public void dispose() {
		// The view is terminated before its reference is cleared; after dispose, getMetadataView
		// returns null.
		m_view.term();
		m_view = null;
		m_metadataViewer = null;
		m_workspace = null;

		EventListener[] listeners = null;

		// Keyboard bindings are reset before listener removal, and the action map is cleared near
		// the end as well.
		resetKeyboardActions();

		// Explicitly remove all listeners from the frame.
		listeners = this.getListeners(FocusListener.class);
		for (int i = 0; i < listeners.length; i++)
			this.removeFocusListener((FocusListener) listeners[i]);

		listeners = this.getListeners(KeyListener.class);
		for (int i = 0; i < listeners.length; i++)
			this.removeKeyListener((KeyListener) listeners[i]);

		listeners = this.getListeners(MouseListener.class);
		for (int i = 0; i < listeners.length; i++)
			this.removeMouseListener((MouseListener) listeners[i]);

		listeners = this.getInternalFrameListeners();
		for (int i = 0; i < listeners.length; i++)
			this.removeInternalFrameListener((InternalFrameListener) listeners[i]);

		EventListener[] list = this.getListeners(PropertyChangeListener.class);
		for (int i = 0; i < list.length; i++)
			removePropertyChangeListener((PropertyChangeListener) list[i]);

		// Components are cleared from the frame, its content pane and its root pane in turn,
		// before the superclass dispose runs.
		this.removeAll();
		this.getContentPane().removeAll();
		this.getRootPane().removeAll();
		this.getActionMap().clear();
		super.dispose();
	}

	/**
	 * Returns the metadata view object.
	 */
	public MetadataView getMetadataView() {
		// Null once dispose has run.
		return m_view;
	}
}
