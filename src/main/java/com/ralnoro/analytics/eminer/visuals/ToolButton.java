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

/***
 * 
 * ToolButton represents the buttons that allows the user to add tools to a 
 * project. Generally, it supports two way of adding tools: 1) a single click 
 * of the mouse will set that button as the current "selected" tool that will 
 * be added to the project when we click on the canvas. 2) a drag and drop 
 * operation will drop the tool onto the canvas, and of course, add it to the 
 * project. 
 * 
 */
class ToolButton 
	extends 
		JButton 
	implements DragGestureListener, DragSourceListener,
		MouseListener,ActionListener {

private static final long serialVersionUID = 4467982277853081527L;

	/**
	 * reference to the handling ToolsBar 
	 */
	private ToolsBar m_toolsBar;
	
	/**
	 * information the tool is represents 
	 */
	private ComponentInfo toolInfo;

	/**
	 * HTML template with three arguments: display name, description and width.
	 */
	private static final String TOOLTIP_TEMPLATE = 
		RB.getString("toolsBarButton.tooltip.html.fmt.txt");

	private static final Logger logger = Logger.getLogger(ToolButton.class);
	
	public ToolButton(Icon i, ToolsBar tb) {
		super(i);
		m_toolsBar = tb;
		setup();
	}

	public ToolButton(String s, Icon i) {
		super(s, i);
		setup();
	}

	/**
	 * callback for when the button is pressed, which sets the
	 * tool as the selected one 
	 */
	public void actionPerformed(ActionEvent ae) {
		// Buttons built with the label and icon constructor have no tools bar, so a click selects
		// nothing.
		if (m_toolsBar != null)
			m_toolsBar.setSelectedTool(toolInfo);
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

	public void mouseClicked(MouseEvent e) {
		if (toolInfo == null)
			return;
		// A double click opens the tool's property help; single clicks reach actionPerformed.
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

	/**
	 * Each call registers another drag gesture recognizer, so this is meant to be called once per
	 * button.
	 */
	public void setToolInfo(ComponentInfo ti) {
		toolInfo = ti;
		// handles drag to the canvas
		DragSource ds = DragSource.getDefaultDragSource();
		ds.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY, this);
	}
	
	/**
	 * sets the tooltip based on a mode -
	 * 
	 * @param mode is either "NAME" or "NAME_DESCRIPTION". If it is NAME_DESCRIPTION,
	 *    then use HTML for the tooltip (it allows the name and description to be separated)
	 *    but also allows the description to automatically word wrap, as necessary. 
	 *    
	 */
	public void setToolTipMode(String mode) {
		String toolTip = null;
		// Any mode other than the two named ones clears the tooltip, since toolTip stays null.
		if (mode.equals("NAME_DESCRIPTION")) {
			String desc = toolInfo.getDescription();
			String width = null;
			// long descriptions get a fixed width so they wrap
			if (desc.length() > 50)
				width = "300";
			else 
				width = "100%";
			toolTip = MessageFormat.format(TOOLTIP_TEMPLATE, 
				toolInfo.getDisplayName(), 
				toolInfo.getDescription(),width);
		} else if (mode.equals("NAME")) {
			toolTip = toolInfo.getDisplayName();
		}
		setToolTipText(toolTip);
	}
	
	/**
	 * Drag and drop implementation. 
	 * 
	 * @param event
	 */
	public void dragGestureRecognized(DragGestureEvent event) {
		// Any pending datasource is cleared, so the drop adds this tool rather than a datasource.
		DataSourceAction.setDatasource(null);
		// initialize the transferable 
		Transferable t = new ToolNameTransferable(toolInfo.getName());

		try {
			// begin the drag
			event.startDrag(DragSource.DefaultCopyDrop, t, this);
		} catch (InvalidDnDOperationException e) {
			// A drag that cannot start is only logged; the button stays usable.
			logger.warn(e.getMessage());
		}
	}

	/**
	 * performs basic initialization
	 */
	private void setup() {
		setMargin(new Insets(0, 0, 0, 0));
		addActionListener(this);
		addMouseListener(this);
	}
}
