package com.ralnoro.workspace;

import java.awt.BasicStroke;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

public abstract class WsAbstractIconFactory {

	private static WsAbstractIconFactory instance;

	public static synchronized void setInstance(WsAbstractIconFactory factory) {
		instance = factory;
	}

	public static synchronized WsAbstractIconFactory getInstance() {
		if (instance == null) {
			instance = new WsAbstractIconFactory() {
			};
		}
		return instance;
	}

	/** The small cross drawn on a closable tab. */
	public Icon getCloseIcon() {
		return new Icon() {
			public void paintIcon(Component c, Graphics g, int x, int y) {
				Graphics2D g2 = (Graphics2D) g.create();
				g2.setColor(c == null ? java.awt.Color.DARK_GRAY : c.getForeground());
				g2.setStroke(new BasicStroke(1.5f));
				g2.drawLine(x + 2, y + 2, x + 8, y + 8);
				g2.drawLine(x + 8, y + 2, x + 2, y + 8);
				g2.dispose();
			}

			public int getIconWidth() {
				return 10;
			}

			public int getIconHeight() {
				return 10;
			}
		};
	}
}
