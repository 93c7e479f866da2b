// Stand-in for the platform's range slider: a bar over an axis's value span showing its selected ranges; clicking adds a value, dragging moves a range end.
package com.ralnoro.graphics.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import com.ralnoro.graphics.silk.util.RangeModel;
import com.ralnoro.graphics.silk.util.ReferenceRange;

public class RangeSlider extends JComponent {

	private final RangeModel model;
	private double min = 0, max = 1;
	private boolean clickCreate = true;
	private JPopupMenu popupMenu;
	private ReferenceRange dragged;
	private boolean draggingLow;

	public RangeSlider(RangeModel model) {
		this.model = model;
		model.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				repaint();
			}
		});
		MouseAdapter m = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger() && popupMenu != null) {
					popupMenu.show(RangeSlider.this, e.getX(), e.getY());
					return;
				}
				dragged = null;
				for (int i = 0; i < RangeSlider.this.model.ranges(); i++) {
					ReferenceRange r = RangeSlider.this.model.getRangeAt(i);
					if (near(e.getX(), r.getLowValue())) {
						dragged = r;
						draggingLow = true;
						return;
					}
					if (near(e.getX(), r.getHighValue())) {
						dragged = r;
						draggingLow = false;
						return;
					}
				}
				if (clickCreate)
					RangeSlider.this.model.add(Double.valueOf(toValue(e.getX())));
			}

			public void mouseDragged(MouseEvent e) {
				if (dragged == null)
					return;
				Double v = Double.valueOf(toValue(e.getX()));
				if (draggingLow)
					dragged.setValueRange(v, dragged.isLowInclusive(), dragged.getHighValue(), dragged.isHighInclusive());
				else
					dragged.setValueRange(dragged.getLowValue(), dragged.isLowInclusive(), v, dragged.isHighInclusive());
			}

			public void mouseReleased(MouseEvent e) {
				dragged = null;
				if (e.isPopupTrigger() && popupMenu != null)
					popupMenu.show(RangeSlider.this, e.getX(), e.getY());
			}
		};
		addMouseListener(m);
		addMouseMotionListener(m);
	}

	public RangeModel getModel() {
		return model;
	}

	/** The value span the slider covers. */
	public void setBounds(Double min, Double max) {
		if (min != null)
			this.min = min.doubleValue();
		if (max != null)
			this.max = max.doubleValue();
		repaint();
	}

	public void setClickCreate(boolean b) {
		clickCreate = b;
	}

	public void setPopupMenu(JPopupMenu menu) {
		popupMenu = menu;
	}

	public JPopupMenu getPopupMenu() {
		return popupMenu;
	}

	private double toValue(int x) {
		int w = Math.max(1, getWidth() - 8);
		return min + (Math.max(0, Math.min(w, x - 4)) / (double) w) * (max - min);
	}

	private int toX(Object v) {
		double d = v instanceof Number ? ((Number) v).doubleValue() : min;
		int w = Math.max(1, getWidth() - 8);
		return 4 + (int) Math.round((d - min) / (max - min == 0 ? 1 : max - min) * w);
	}

	private boolean near(int x, Object v) {
		return v != null && Math.abs(x - toX(v)) <= 4;
	}

	public Dimension getPreferredSize() {
		return new Dimension(200, 14);
	}

	protected void paintComponent(Graphics g) {
		int y = getHeight() / 2;
		g.setColor(Color.lightGray);
		g.fillRect(4, y - 2, Math.max(0, getWidth() - 8), 4);
		g.setColor(new Color(50, 100, 220));
		for (int i = 0; i < model.ranges(); i++) {
			ReferenceRange r = model.getRangeAt(i);
			int a = toX(r.getLowValue()), b = toX(r.getHighValue());
			g.fillRect(Math.min(a, b), y - 4, Math.max(2, Math.abs(b - a)), 8);
		}
	}
}
