// Stand-in for the platform's diagram node: a box with icon, title and status drawn in a process-flow diagram, with input and output ports.
package com.ralnoro.graphics.components.pfd;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

public abstract class PFDAbstractNode extends PFDPrimitive {

	/** spots given to getSpotLocation */
	public static final int SPOT_CENTER = 0;
	public static final int SPOT_UPPER_LEFT = 1;
	public static final int SPOT_LOWER_RIGHT = 2;

	/** status values: 0 normal, 2 error, 3 running, 5 completed */
	public static final int STATUS_NORMAL = 0;
	public static final int STATUS_ERROR = 2;
	public static final int STATUS_RUNNING = 3;
	public static final int STATUS_COMPLETED = 5;

	private static final int ICON_BOX = 40;
	private static final Font TITLE_FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 11);

	private final List<PFDPort> inputPorts = new ArrayList<PFDPort>();
	private final List<PFDPort> outputPorts = new ArrayList<PFDPort>();
	private Icon nodeIcon;
	private String titleText = "";
	private String contentText = "";
	private int status;
	private boolean resizable = true;

	public void setNodeIcon(Icon icon) {
		nodeIcon = icon;
		changed();
	}

	public Icon getNodeIcon() {
		return nodeIcon;
	}

	public void setTitleText(String text) {
		titleText = text == null ? "" : text;
		changed();
	}

	public String getTitleText() {
		return titleText;
	}

	public void setContentText(String text) {
		contentText = text == null ? "" : text;
		changed();
	}

	public String getContentText() {
		return contentText;
	}

	public void setStatus(int status) {
		this.status = status;
		changed();
	}

	public int getStatus() {
		return status;
	}

	public void setResizable(boolean resizable) {
		this.resizable = resizable;
	}

	public boolean isResizable() {
		return resizable;
	}

	/** The first input port, made when the node has none. */
	public PFDPort getInputPort() {
		if (inputPorts.isEmpty())
			inputPorts.add(new PFDPort(this, true));
		return inputPorts.get(0);
	}

	/** The first output port, made when the node has none. */
	public PFDPort getOutputPort() {
		if (outputPorts.isEmpty())
			outputPorts.add(new PFDPort(this, false));
		return outputPorts.get(0);
	}

	public void removeAllInputPorts() {
		inputPorts.clear();
	}

	public void removeAllOutputPorts() {
		outputPorts.clear();
	}

	/** Location of a spot of the node (SPOT_CENTER, SPOT_UPPER_LEFT, SPOT_LOWER_RIGHT); stored in p when given. */
	public Point getSpotLocation(int spot, Point p) {
		Rectangle b = getBounds();
		Point r = p != null ? p : new Point();
		switch (spot) {
		case SPOT_UPPER_LEFT:
			r.setLocation(b.x, b.y);
			break;
		case SPOT_LOWER_RIGHT:
			r.setLocation(b.x + b.width, b.y + b.height);
			break;
		default:
			r.setLocation(b.x + b.width / 2, b.y + b.height / 2);
		}
		return r;
	}

	private String plainTitle() {
		return titleText.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
	}

	public Rectangle getBounds() {
		int textWidth = Math.max(ICON_BOX, plainTitle().length() * 6 + 8);
		return new Rectangle(x, y, ICON_BOX + 6 + Math.min(textWidth, 160), ICON_BOX);
	}

	protected Color statusColor() {
		switch (status) {
		case STATUS_ERROR:
			return Color.red;
		case STATUS_RUNNING:
			return new Color(0, 160, 0);
		case STATUS_COMPLETED:
			return new Color(0, 90, 200);
		default:
			return getPen().getColor();
		}
	}

	public void paint(Graphics2D g, boolean selected) {
		Rectangle b = getBounds();
		g.setColor(new Color(245, 245, 250));
		g.fillRoundRect(b.x, b.y, b.width, b.height, 8, 8);
		g.setStroke(selected ? new BasicStroke(getPen().getLineWidth() + 1.5f) : getPen().getStroke());
		g.setColor(selected ? new Color(50, 100, 220) : statusColor());
		g.drawRoundRect(b.x, b.y, b.width, b.height, 8, 8);
		if (nodeIcon != null)
			nodeIcon.paintIcon(null, g, b.x + 4, b.y + (b.height - nodeIcon.getIconHeight()) / 2);
		g.setColor(Color.black);
		g.setFont(TITLE_FONT);
		FontMetrics fm = g.getFontMetrics();
		String t = plainTitle();
		int tx = b.x + ICON_BOX + 4;
		int avail = b.x + b.width - tx - 2;
		while (t.length() > 1 && fm.stringWidth(t) > avail)
			t = t.substring(0, t.length() - 1);
		g.drawString(t, tx, b.y + b.height / 2 - 2);
		if (contentText.length() > 0)
			g.drawString(contentText, tx, b.y + b.height / 2 + fm.getAscent());
	}
}
