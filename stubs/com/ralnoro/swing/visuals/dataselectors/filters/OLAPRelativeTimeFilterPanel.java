// Stand-in for the platform's relative-time filter panel: the editor panel of relative-time OLAP filters; filter factories name it (by class) as the condition editor of those filters.
package com.ralnoro.swing.visuals.dataselectors.filters;

import javax.swing.JPanel;

public class OLAPRelativeTimeFilterPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public OLAPRelativeTimeFilterPanel() {
	}
}
