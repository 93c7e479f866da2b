/*
 * Toolbar button for one component tool. A click passes its ComponentInfo to the owning ToolsTab,
 * a double click opens the component's help frame, and a drag exports the tool name as a copy
 * transfer. setToolInfo must be called before a drag or a tooltip update, since it both sets the
 * tool and registers the drag recognizer.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.visuals.actions.DataSourceAction;

import java.awt.Insets;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.MessageFormat;

import javax.swing.Icon;
import javax.swing.JButton;

import org.apache.log4j.Logger;

class ToolsButton extends JButton implements DragGestureListener, DragSourceListener, MouseListener, ActionListener {

	private static final long serialVersionUID = -5314633091998549104L;

	private ToolsTab m_toolsTab;
	private ComponentInfo toolInfo;

	private static final String TOOLTIP_TEMPLATE = RB.getString("toolsBarButton.tooltip.html.fmt.txt");

	private static final Logger logger = Logger.getLogger(ToolsButton.class);

	public ToolsButton(Icon i, ToolsTab tb) {
		super(i);
		m_toolsTab = tb;
		setup();
	}

	/**
	 * Built without a ToolsTab, so clicks select nothing.
	 */
	public ToolsButton(String s, Icon i) {
		super(s, i);
		setup();
	}

	public void actionPerformed(ActionEvent ae) {
		if (m_toolsTab != null) {
			m_toolsTab.setSelectedTool(toolInfo);
		}
	}

	public void dragDropEnd(DragSourceDropEvent event) {
	}

	public void dragEnter(DragSourceDragEvent event) {
	}

	public void dragExit(DragSourceEvent event) {
	}

	public void dragOver(DragSourceDragEvent event) {
	}

	public void dropActionChanged(DragSourceDragEvent event) {
	}

	/**
	 * Only a click count of exactly 2 opens help, and a button without tool info ignores clicks.
	 */
	public void mouseClicked(MouseEvent e) {
		if (toolInfo == null)
			return;

		if (e.getClickCount() == 2) {
			String componentName = toolInfo.getName();
			new ComponentPropertyHelpFrame(componentName).setVisible(true);
		}

	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public ComponentInfo getToolInfo() {
		return toolInfo;
	}

	public void setToolInfo(ComponentInfo ti) {
		toolInfo = ti;
		DragSource ds = DragSource.getDefaultDragSource();
		ds.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY, this);
	}

	/**
	 * The mode must be non-null. With NAME_AND_DESC the template gets the display name, the
	 * description and a width: a 51-character description gets "300", a 50-character one "100%".
	 * With TOOLTIPS_NONE the tooltip is set to null, which removes it.
	 */
	public void setToolTipMode(String mode) {
		String toolTip = null;
		if (mode.equals(ToolsBar.TOOLTIPS_NAME_AND_DESC)) {
			String desc = toolInfo.getDescription();
			// Long descriptions get a fixed width.
			String width = null;
			if (desc.length() > 50) {
				width = "300";

			} else {
				width = "100%";
			}
			toolTip = MessageFormat.format(TOOLTIP_TEMPLATE, toolInfo.getDisplayName(), toolInfo.getDescription(), width);
		} else if (mode.equals(ToolsBar.TOOLTIPS_NAME)) {
			toolTip = toolInfo.getDisplayName();
		}

		this.setToolTipText(toolTip);
	}

	public void dragGestureRecognized(DragGestureEvent event) {
		// reset datasource selection
		DataSourceAction.setDatasource(null);

		Transferable t = new ToolNameTransferable(toolInfo.getName());

		try {
			boolean enabled = Main.window.getToolsTab().isEnabled();
			if (!enabled)
				return;
			event.startDrag(DragSource.DefaultCopyDrop, t, this);
		} catch (InvalidDnDOperationException e) {
			logger.warn(e.getMessage());
		}
	}

	/**
	 * Both constructors share this: zero margins, and the button registers itself as its own
	 * action and mouse listener.
	 */
	private void setup() {
		setMargin(new Insets(0, 0, 0, 0));
		addActionListener(this);
		addMouseListener(this);
	}
}
