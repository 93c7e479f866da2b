/*
 * Defines a fixed set of view-menu actions, one shared instance per type code, each labelled from
 * the resource bundle in its constructor. Two of them toggle layout panes that other code must
 * first store in the public static fields: the property panel inside projectPane, and the
 * description panel inside propertySplitPane. The other types do nothing when fired, and any
 * failure while firing goes to ExceptionHandler.
 */
package com.ralnoro.analytics.eminer.visuals.actions;

import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.ImageLoader;
import com.ralnoro.analytics.eminer.visuals.PropertyDescriptionPanel;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JSplitPane;

public class ViewAction extends EMAction {
	private static final int ID_BROWSE_TABLE = 8;
	private static final int ID_EXPLORE_TABLE = 7;
	private static final int ID_PROPERTY_DESC_PANLEL = 2;
	private static final int ID_PROPERTY_PANEL = 1;
	private static final int ID_VIEW_GRAPHS = 9;

	public static final ViewAction BROWSE_TABLE = new ViewAction(ID_BROWSE_TABLE);

	public static final ViewAction EXPLORE_TABLE = new ViewAction(ID_EXPLORE_TABLE);

	public static JSplitPane projectPane;

	public static final ViewAction PROPERTY_DESC_PANLEL = new ViewAction(ID_PROPERTY_DESC_PANLEL);

	public static final ViewAction PROPERTY_PANEL = new ViewAction(ID_PROPERTY_PANEL);

	public static PropertyDescriptionPanel propertyDescPane;

	public static JSplitPane propertySplitPane;

	public static final ViewAction VIEW_GRAPHS = new ViewAction(ID_VIEW_GRAPHS);

	int m_type;

	/**
	 * Only types with a case get a bundle label; any other code, such as 8, takes the default and
	 * is named "Undefined -- 8". EXPLORE_TABLE and VIEW_GRAPHS begin disabled.
	 */
	private ViewAction(int type) {
		m_type = type;
		String name = null;
		Icon icon = null;

		switch (m_type) {
			case ID_EXPLORE_TABLE:
				name = RB.getString("menus.main.table.txt");
				setEnabled(false);
				break;
			case ID_PROPERTY_PANEL:
				name = RB.getString("menus.main.propertyPanel.txt");
				break;
			case ID_PROPERTY_DESC_PANLEL:
				name = RB.getString("menus.main.propertyDescPanel.txt");
				break;
			case ID_VIEW_GRAPHS:
				name = RB.getString("actions.view.graphics.txt");
				icon = new ImageIcon(ImageLoader.getIcon("GraphFolder.gif", 16));
				setEnabled(false);
				break;
			default:
				name = "Undefined -- " + type;
				break;
		}

		putValue(NAME, name);

		// Only VIEW_GRAPHS builds an icon, so the other actions get no SMALL_ICON entry.
		if (icon != null) {
			putValue(SMALL_ICON, icon);
		}
	}

	public void actionPerformed(ActionEvent ae) {
		try {
			int dmin, dmax, loc;

			// The panes are read from the static fields with no null check; if they are unset, the
			// NullPointerException goes to the catch below.
			switch (m_type) {
				case ID_BROWSE_TABLE:
					break;

				case ID_EXPLORE_TABLE:
					break;

				case ID_PROPERTY_PANEL:
					if (propertySplitPane.isVisible()) {
						// Hiding collapses the outer divider to 0 so no empty gutter remains;
						// showing restores it to 10 before reading its limits.
						projectPane.setDividerSize(0);
						propertySplitPane.setVisible(false);
					} else {
						propertySplitPane.setVisible(true);
						projectPane.setDividerSize(10);
						dmax = projectPane.getMaximumDividerLocation();
						dmin = projectPane.getMinimumDividerLocation();
						// Puts the divider at a third of the sum of the limits, e.g. min 0 and max
						// 600 give 200.
						projectPane.setDividerLocation((dmax + dmin) / 3);
					}
					break;

				case ID_PROPERTY_DESC_PANLEL:
					if (propertyDescPane.isVisible()) {
						propertyDescPane.setVisible(false);
						propertySplitPane.setDividerSize(0);
					} else {
						propertyDescPane.setVisible(true);
						dmax = propertySplitPane.getMaximumDividerLocation();
						dmin = propertySplitPane.getMinimumDividerLocation();
						// Midpoint of the allowed range, e.g. min 20 and max 420 give 220; the
						// divider is given size 10 only after it is placed.
						loc = (dmax + dmin) / 2;
						propertySplitPane.setDividerLocation(loc);
						propertySplitPane.setDividerSize(10);
					}
					break;

				case ID_VIEW_GRAPHS:
					break;
				default:
			}
		} catch (Throwable e) {
			ExceptionHandler.handle(e);
		}
	}
}
