// Stand-in for the platform's join plot: a line plot joining the points of each Y variable in X order.
package com.ralnoro.graphics.silk;

public class JoinComponent extends LinePlotComponent {

	private static final long serialVersionUID = 1L;

	public JoinComponent() {
	}
}
