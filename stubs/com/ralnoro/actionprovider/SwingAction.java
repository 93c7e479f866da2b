// Stand-in for the platform's Swing action: an action shown in Swing menus and toolbars.
package com.ralnoro.actionprovider;

public class SwingAction extends BaseAction {

	private static final long serialVersionUID = 1L;

	public SwingAction() {
	}
}
