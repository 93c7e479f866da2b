/*
 * Stacks a PropertySheet in a scroll pane above a PropertyDescriptionPanel built on the same
 * sheet, in a vertical split. The panel creates and owns an empty PropertySheetModel. Callers fill
 * that model and reach the sheet, model and panels through the getters.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class PropertySplitPanel extends JSplitPane {
	private static final long serialVersionUID = 3489546809304792348L;
	private PropertyDescriptionPanel propDescPanel;
	private PropertySheet propertySheet;
	private PropertySheetModel propertySheetModel = new PropertySheetModel();
    private JPanel propertySheetPanel;

	public PropertySplitPanel() {
		propertySheet = new PropertySheet(propertySheetModel);
		JScrollPane jsp = new JScrollPane(propertySheet);
		propDescPanel = new PropertyDescriptionPanel(propertySheet);

		propertySheetPanel = new JPanel();
		propertySheetPanel.setLayout(new BorderLayout());
		propertySheetPanel.add(jsp, BorderLayout.CENTER);
		setOrientation(VERTICAL_SPLIT);
		setContinuousLayout(true);
		setTopComponent(propertySheetPanel);
		setBottomComponent(propDescPanel);
		setOneTouchExpandable(true);
		setDividerSize(10);
		propDescPanel.setItemInDescriptionPanel(0);

		// limit the sheet panel to 35% of its preferred height
		Dimension d = propertySheetPanel.getPreferredSize();
		// Example: a preferred height of 400 pixels becomes 140, while the width is kept.
		propertySheetPanel.setPreferredSize(new Dimension(d.width, (int) (d.height * 0.35)));
		// The narrow first column is collapsed and locked at zero width, leaving only the other
		// two columns visible.
		propertySheet.hideEmptyColumn();
	}

	public PropertyDescriptionPanel getPropertyDescriptionPanel() {
		return propDescPanel;
	}

	public PropertySheet getPropertySheet() {
		return propertySheet;
	}

	public PropertySheetModel getPropertySheetModel() {
		return propertySheetModel;
	}
	
	public JPanel getPropertySheetPanel() {
	    return propertySheetPanel;
	}


}
