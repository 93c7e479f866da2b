package com.ralnoro.analytics.spkviewer.visuals;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Keeps the "Window" menu of a frame: it arranges the frames of the frame's desktop (tile and
 * cascade), lists them, and lists the other top-level windows added to it, so that each can be
 * brought to the front.
 */
public class WindowManager implements MenuListener
{
	private Window _owner;
	private JDesktopPane _desktop;
	private JMenu _menu;
	private final List<Window> _windows = new ArrayList<Window>();
	private boolean _enabled = true;

	public WindowManager(Window owner)
	{
		_owner = owner;
		_menu = new JMenu();
		// The menu shows "Window" with W as its mnemonic.
		VisualUtilities.setup(_menu, "&Window");
		_menu.addMenuListener(this);
	}

	/** The desktop whose frames this manager arranges and lists. */
	public void setDesktop(JDesktopPane desktop)
	{
		_desktop = desktop;
	}

	public JDesktopPane getDesktop()
	{
		return _desktop;
	}

	/** The "Window" menu to add to the owner's menu bar. */
	public JMenu getMenu()
	{
		return _menu;
	}

	/** Enables or disables the menu, for example while a modal task runs. */
	public void setEnabled(boolean enabled)
	{
		_enabled = enabled;
		if (_menu != null)
			_menu.setEnabled(enabled);
	}

	public boolean isEnabled()
	{
		return _enabled;
	}

	/** Adds a top-level window to the list of the menu. */
	public void add(Window w)
	{
		// The owner is never listed, and a window already in the list is not added again.
		if (w != null && w != _owner && !_windows.contains(w))
			_windows.add(w);
	}

	public void remove(Window w)
	{
		_windows.remove(w);
	}

	/** Shows the frame, restores it when iconified, and selects it. */
	public void toFront(JInternalFrame f)
	{
		if (f == null)
			return;
		try {
			// The frame is deiconified before it is shown and selected. A veto at any step skips
			// the steps after it.
			if (f.isIcon())
				f.setIcon(false);
			f.setVisible(true);
			f.toFront();
			f.setSelected(true);
		} catch (PropertyVetoException e) {
			// the frame refused; it stays as it is
		}
	}

	/** Shows the window, restoring it when iconified, and brings it to the front. */
	public void toFront(Window w)
	{
		if (w == null)
			return;
		// Only a Frame has an iconified state; other windows are just shown and raised.
		if (w instanceof Frame && ((Frame) w).getState() == Frame.ICONIFIED)
			((Frame) w).setState(Frame.NORMAL);
		w.setVisible(true);
		w.toFront();
	}

	public void tile()
	{
		// A plain JDesktopPane has no tiling, so nothing happens. The menu disables these items in
		// that case.
		if (_desktop instanceof EMDesktop)
			((EMDesktop) _desktop).tile();
	}

	public void cascade()
	{
		if (_desktop instanceof EMDesktop)
			((EMDesktop) _desktop).cascade();
	}

	/** Releases the menu, the desktop and the windows. */
	public void dispose()
	{
		if (_menu != null) {
			// With the listener gone, the menu is no longer refilled when opened.
			_menu.removeMenuListener(this);
			_menu.removeAll();
		}
		_windows.clear();
		_desktop = null;
		_owner = null;
	}

	/** The menu is filled each time it is opened, so it always shows the present windows. */
	public void menuSelected(MenuEvent e)
	{
		// The menu is rebuilt on every opening because frames and windows come and go between
		// openings.
		_menu.removeAll();
		if (_desktop != null) {
			JMenuItem tile = new JMenuItem();
			VisualUtilities.setup(tile, "&Tile");
			tile.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					tile();
				}
			});
			_menu.add(tile);
			JMenuItem cascade = new JMenuItem();
			VisualUtilities.setup(cascade, "&Cascade");
			cascade.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ev) {
					cascade();
				}
			});
			_menu.add(cascade);
			tile.setEnabled(_desktop instanceof EMDesktop);
			cascade.setEnabled(_desktop instanceof EMDesktop);

			JInternalFrame[] frames = _desktop.getAllFrames();
			if (frames.length > 0)
				_menu.addSeparator();
			JInternalFrame selected = _desktop.getSelectedFrame();
			for (int i = 0; i < frames.length; i++) {
				final JInternalFrame f = frames[i];
				// Frames are numbered from 1 in the desktop's order, for example "1 Results". The
				// selected frame is checked.
				JRadioButtonMenuItem item = new JRadioButtonMenuItem(String.valueOf(i + 1) + " " + titleOf(f.getTitle()));
				item.setSelected(f == selected);
				item.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent ev) {
						toFront(f);
					}
				});
				_menu.add(item);
			}
		}
		if (!_windows.isEmpty()) {
			// A separator is added only when there are items above it.
			if (_menu.getItemCount() > 0)
				_menu.addSeparator();
			for (int i = 0; i < _windows.size(); i++) {
				final Window w = _windows.get(i);
				// The title comes from a Frame or a Dialog. Any other window is listed by its
				// component name.
				String title = (w instanceof Frame) ? ((Frame) w).getTitle()
					: (w instanceof java.awt.Dialog) ? ((java.awt.Dialog) w).getTitle() : w.getName();
				JMenuItem item = new JMenuItem(titleOf(title));
				item.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent ev) {
						toFront(w);
					}
				});
				_menu.add(item);
			}
		}
	}

	public void menuDeselected(MenuEvent e)
	{
	}

	public void menuCanceled(MenuEvent e)
	{
	}

	private static String titleOf(String title)
	{
		return (title == null || title.length() == 0) ? "(untitled)" : title;
	}
}
