package com.ralnoro.analytics.eminer.visuals.codenode;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The glass pane of a code node frame. While it is shown it takes the mouse events of the frame;
 * if it has been told to redispatch, it passes each event on to the component of the menu bar or
 * of the content pane that lies under the mouse, otherwise it swallows them so the frame cannot
 * be used while a run is being set up.
 */
public class CodeNodeFixedGlassPane extends JPanel implements MouseListener, MouseMotionListener, MouseWheelListener
{
	private static final long serialVersionUID = 1L;

	private final JMenuBar menuBar;

	private final Container contentPane;

	private boolean needToRedispatch = false;

	/** The component a drag started on, which keeps getting the events until the button is released. */
	private Component dragTarget;

	public CodeNodeFixedGlassPane(JMenuBar menuBar, Container contentPane)
	{
		this.menuBar = menuBar;
		this.contentPane = contentPane;
		addMouseListener(this);
		addMouseMotionListener(this);
		addMouseWheelListener(this);
	}

	public void setNeedToRedispatch(boolean needToRedispatch)
	{
		this.needToRedispatch = needToRedispatch;
	}

	public void mouseClicked(MouseEvent e)
	{
		redispatch(e);
	}

	public void mouseEntered(MouseEvent e)
	{
		redispatch(e);
	}

	public void mouseExited(MouseEvent e)
	{
		redispatch(e);
	}

	public void mousePressed(MouseEvent e)
	{
		redispatch(e);
	}

	public void mouseReleased(MouseEvent e)
	{
		redispatch(e);
		// Cleared only after dispatching, so the release still reaches the component the drag
		// started on.
		dragTarget = null;
	}

	public void mouseDragged(MouseEvent e)
	{
		redispatch(e);
	}

	public void mouseMoved(MouseEvent e)
	{
		redispatch(e);
	}

	public void mouseWheelMoved(MouseWheelEvent e)
	{
		redispatch(e);
	}

	private void redispatch(MouseEvent e)
	{
		// When not redispatching, every event is dropped here, which is what keeps the frame
		// unusable behind the pane.
		if (!needToRedispatch)
			return;
		// After a press, the component it landed on gets every event until the release, even when
		// the mouse has left it, so drags behave as without the pane.
		Component target = dragTarget;
		if (target == null)
		{
			target = componentAt(e.getPoint());
			// Points outside both the menu bar and the content pane are dropped.
			if (target == null)
				return;
			if (e.getID() == MouseEvent.MOUSE_PRESSED)
				dragTarget = target;
		}
		// The event is rebuilt with the target as its source and its point in the target's space;
		// wheel events keep their scroll fields so scroll panes still scroll.
		Point p = SwingUtilities.convertPoint(this, e.getPoint(), target);
		MouseEvent converted;
		if (e instanceof MouseWheelEvent)
		{
			MouseWheelEvent w = (MouseWheelEvent) e;
			converted = new MouseWheelEvent(target, w.getID(), w.getWhen(), w.getModifiers(), p.x, p.y, w.getClickCount(),
					w.isPopupTrigger(), w.getScrollType(), w.getScrollAmount(), w.getWheelRotation());
		}
		else
		{
			converted = new MouseEvent(target, e.getID(), e.getWhen(), e.getModifiers(), p.x, p.y, e.getClickCount(),
					e.isPopupTrigger(), e.getButton());
		}
		target.dispatchEvent(converted);
	}

	/**
	 * The deepest component of the menu bar or of the content pane under a point of this pane.
	 */
	private Component componentAt(Point glassPoint)
	{
		// The menu bar is checked first, so a point that lies inside both goes to the menu bar.
		if (menuBar != null && menuBar.isShowing())
		{
			Point p = SwingUtilities.convertPoint(this, glassPoint, menuBar);
			if (menuBar.contains(p))
				return SwingUtilities.getDeepestComponentAt(menuBar, p.x, p.y);
		}
		if (contentPane != null && contentPane.isShowing())
		{
			Point p = SwingUtilities.convertPoint(this, glassPoint, contentPane);
			if (contentPane.contains(p))
				return SwingUtilities.getDeepestComponentAt(contentPane, p.x, p.y);
		}
		return null;
	}
}
