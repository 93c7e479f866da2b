/*
 * Describes an exception highlighting rule through setters. These cover an id and label, a measure
 * and condition with a value or a minimum and maximum (each flagged as user defined), and
 * formatting. The formatting includes outline, fill and font colors, font, size and styles, plus
 * an optional image or text with its own font settings and position. Only the id can be read back.
 */
package com.ralnoro.dataselectors.exceptionhighlighting;

public interface ExceptionHighlightingRuleInterface
{
	String getId();
	void setId(String id);
	void setLabel(String label);
	void setMeasure(String measure);
	void setCondition(String condition);
	void setValue(String value);
	void setValueUserDefined(boolean valueUserDefined);
	void setMinValue(String minValue);
	void setMinValueUserDefined(boolean minValueUserDefined);
	void setMaxValue(String maxValue);
	void setMaxValueUserDefined(boolean maxValueUserDefined);
	void setIsMeasure(boolean isMeasure);
	void setAssignment(String assignment);
	void setOutlineColor(String outlineColor);
	void setFillColor(String fillColor);
	void setFontColor(String fontColor);
	void setFont(String font);
	void setFontSize(String fontSize);
	void setBold(boolean bold);
	void setItalic(boolean italic);
	void setUnderline(boolean underline);
	void setAddImage(boolean addImage);
	void setAddText(boolean addText);
	void setImageTextPosition(String imageTextPosition);
	void setImage(String image);
	void setText(String text);
	void setTextFontColor(String textFontColor);
	void setTextFont(String textFont);
	void setTextFontSize(String textFontSize);
	void setTextBold(boolean textBold);
	void setTextItalic(boolean textItalic);
	void setTextUnderline(boolean textUnderline);
}
