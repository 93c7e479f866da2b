// Stand-in for the platform's constellation chart: draws the items of a node data set as circles (sized by their value) and the rules of a link data set as lines between them; nodes can be dragged.
package com.ralnoro.graphics.silk;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToolBar;
import javax.swing.table.TableModel;

import com.ralnoro.graphics.silk.data.ChartData;
import com.ralnoro.sg.datamodel.DataModel;

public class ConstComponent extends JComponent {

	private static final long serialVersionUID = 1L;
	private final Map<Integer, TableModel> dataSets = new HashMap<Integer, TableModel>();
	/** per data set: role to variable */
	private final Map<Integer, Map<String, String>> roles = new HashMap<Integer, Map<String, String>>();
	private final Map<String, Point> positions = new LinkedHashMap<String, Point>();
	private String datasetType;
	private JToolBar toolBar;
	private boolean toolbarMenuItemVisible = true;
	private String dragged;

	public ConstComponent() {
		setOpaque(true);
		setBackground(Color.white);
		setPreferredSize(new Dimension(500, 400));
		MouseAdapter drag = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				dragged = nodeAt(e.getPoint());
			}

			public void mouseDragged(MouseEvent e) {
				if (dragged != null) {
					positions.put(dragged, e.getPoint());
					repaint();
				}
			}

			public void mouseReleased(MouseEvent e) {
				dragged = null;
			}
		};
		addMouseListener(drag);
		addMouseMotionListener(drag);
	}

	public void setDatasetType(String type) {
		datasetType = type;
	}


	/** Data set 0 holds the nodes, data set 1 the links. */
	public void setDataSource(int index, DataModel model) {
		dataSets.put(Integer.valueOf(index), ChartData.toTableModel(model));
	}

	/** Puts the variable of data set index in the role ("ID", "Value", "Label", "From", "To", ...). */
	public void setRole(int index, String variable, String role) {
		Map<String, String> r = roles.get(Integer.valueOf(index));
		if (r == null) {
			r = new HashMap<String, String>();
			roles.put(Integer.valueOf(index), r);
		}
		r.put(role, variable);
	}

	public JToolBar getToolBar() {
		if (toolBar == null) {
			toolBar = new JToolBar();
			toolBar.setFloatable(false);
			JButton relayout = new JButton("Arrange");
			relayout.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					positions.clear();
					load();
				}
			});
			toolBar.add(relayout);
		}
		return toolBar;
	}

	public void setToolbarMenuItemVisible(boolean b) {
		toolbarMenuItemVisible = b;
	}


	/** Reads the nodes and places them on a circle. */
	public void load() {
		TableModel nodes = dataSets.get(Integer.valueOf(0));
		int idCol = column(0, "ID");
		if (nodes != null && idCol >= 0) {
			int n = nodes.getRowCount();
			int cx = Math.max(getWidth(), getPreferredSize().width) / 2;
			int cy = Math.max(getHeight(), getPreferredSize().height) / 2;
			int rad = Math.min(cx, cy) - 40;
			for (int i = 0; i < n; i++) {
				String id = String.valueOf(nodes.getValueAt(i, idCol));
				if (!positions.containsKey(id)) {
					double a = 2 * Math.PI * i / Math.max(1, n);
					positions.put(id, new Point(cx + (int) (rad * Math.cos(a)), cy + (int) (rad * Math.sin(a))));
				}
			}
		}
		repaint();
	}

	private int column(int index, String role) {
		Map<String, String> r = roles.get(Integer.valueOf(index));
		return r == null ? -1 : ChartData.findColumn(dataSets.get(Integer.valueOf(index)), r.get(role));
	}

	private String nodeAt(Point p) {
		for (Map.Entry<String, Point> e : positions.entrySet())
			if (e.getValue().distance(p) <= 12)
				return e.getKey();
		return null;
	}

	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setColor(getBackground());
			g2.fillRect(0, 0, getWidth(), getHeight());
			TableModel links = dataSets.get(Integer.valueOf(1));
			int from = column(1, "From"), to = column(1, "To"), val = column(1, "Value");
			if (links != null && from >= 0 && to >= 0) {
				for (int i = 0; i < links.getRowCount(); i++) {
					Point a = positions.get(String.valueOf(links.getValueAt(i, from)));
					Point b = positions.get(String.valueOf(links.getValueAt(i, to)));
					if (a == null || b == null)
						continue;
					double v = val >= 0 ? ChartData.toDouble(links.getValueAt(i, val)) : 1;
					g2.setStroke(new BasicStroke(Double.isNaN(v) ? 1f : (float) Math.max(1, Math.min(4, v / 25))));
					g2.setColor(Color.gray);
					g2.drawLine(a.x, a.y, b.x, b.y);
				}
			}
			TableModel nodes = dataSets.get(Integer.valueOf(0));
			int idCol = column(0, "ID"), label = column(0, "Label");
			g2.setStroke(new BasicStroke(1f));
			if (nodes != null && idCol >= 0) {
				for (int i = 0; i < nodes.getRowCount(); i++) {
					String id = String.valueOf(nodes.getValueAt(i, idCol));
					Point p = positions.get(id);
					if (p == null)
						continue;
					g2.setColor(new Color(0x6f, 0x8f, 0xcf));
					g2.fillOval(p.x - 8, p.y - 8, 16, 16);
					g2.setColor(Color.black);
					g2.drawOval(p.x - 8, p.y - 8, 16, 16);
					g2.drawString(label >= 0 ? String.valueOf(nodes.getValueAt(i, label)) : id, p.x + 10, p.y + 4);
				}
			}
		} finally {
			g2.dispose();
		}
	}

	public void dispose() {
		dataSets.clear();
		positions.clear();
	}
}
