/*
 * Holds an expression and its numeric type, which starts at 2, and lets the user change both in a
 * modal ExpressionEditDialog. edit fills a new dialog from the current values and shows it. It
 * copies the results back only when the dialog was closed with OK.
 */
package com.ralnoro.swing.visuals.dataselectors.calculateditems;

import java.awt.Frame;

import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.swing.util.SASJavaHelp;

public class BaseEditorAdapter {

	protected final BusinessModel businessModel;
	protected final SASJavaHelp javaHelp;
	protected ExpressionEditDialog _editDialog;
	private Object expression;
	private int expressionType = 2;

	public BaseEditorAdapter(BusinessModel businessModel, SASJavaHelp javaHelp) {
		this.businessModel = businessModel;
		this.javaHelp = javaHelp;
	}

	public void setExpression(Object expression) {
		this.expression = expression;
	}

	public Object getExpression() {
		return expression;
	}

	public void setExpressionType(int expressionType) {
		this.expressionType = expressionType;
	}

	/** Edits the expression (as text) and its type; returns true when OK was chosen. */
	public boolean edit(Frame parent) {
		_editDialog = new ExpressionEditDialog(parent);
		_editDialog.setExpressionText(expression == null ? "" : expression.toString());
		_editDialog.setExpressionType(expressionType);
		layoutDialog(parent);
		// The dialog is modal, so this call blocks until OK or Cancel hides it.
		_editDialog.setVisible(true);
		if (!_editDialog.isOK())
			return false;
		// After an edit the expression is always a String, whatever kind of object was set before.
		expression = _editDialog.getExpressionText();
		expressionType = _editDialog.getExpressionType();
		return true;
	}

	/** Sizes and places the dialog over the parent. */
	protected void layoutDialog(Frame parent) {
		_editDialog.pack();
		_editDialog.setLocationRelativeTo(parent);
	}
}
