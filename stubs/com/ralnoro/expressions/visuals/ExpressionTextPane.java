// Stand-in for the platform's ExpressionTextPane: holds what its callers put in it.
package com.ralnoro.expressions.visuals;

public class ExpressionTextPane {
	public static javax.swing.text.Keymap removeKeymap(java.lang.String a0) {
		return null;
	}

	public void setSelection(int a0, int a1) {
	}
}
