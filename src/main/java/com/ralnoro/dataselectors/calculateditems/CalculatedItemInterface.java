/*
 * Describes a calculated item: id, label, description, expression text with an int expression
 * type, and display format. It also covers committing edits and converting between expression
 * types and calculated-item types, each conversion taking an OLAP flag.
 */
package com.ralnoro.dataselectors.calculateditems;

public interface CalculatedItemInterface
{
	String getId();
	void setId(String calcItemId);
	String getLabel();
	void setLabel(String label);
	String getDescription();
	void setDescription(String description);
	String getExpression();
	void setExpression(String expr);
	int getExpressionType();
	void setExpressionType(int expressionType);
	String getFormat();
	void setFormat(String newFormat);
	boolean commitChanges();
	int convertToCalcItemType(int expressionType, boolean isOLAP);
	int convertToExpressionType(int calculatedItemType, boolean isOLAP);
}
