package com.ralnoro.analytics.eminer.visuals;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Shows a pop-up menu where the mouse is when the platform's pop-up gesture happens on the
 * component listened to (pressed on some platforms, released on others).
 */
public class PopupListener extends MouseAdapter
{
	private final JPopupMenu m_popup;

	public PopupListener(JPopupMenu popup)
	{
		m_popup = popup;
	}

	public void mousePressed(MouseEvent e)
	{
		maybeShowPopup(e);
	}

	public void mouseReleased(MouseEvent e)
	{
		maybeShowPopup(e);
	}

	private void maybeShowPopup(MouseEvent e)
	{
		if (m_popup != null && e.isPopupTrigger())
			m_popup.show(e.getComponent(), e.getX(), e.getY());
	}
}
