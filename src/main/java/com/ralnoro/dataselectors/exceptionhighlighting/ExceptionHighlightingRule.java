/*
 * Holds one highlighting rule: a test on a measure, made of a condition with either one value or a
 * min/max pair, plus font, colour and optional image or text settings. Apart from plain accessors,
 * setToDefaults gives a blank single-value rule. getExpression turns the test into an expression
 * string through ExpressionUtil, and getLabel returns that string when no label was set. The
 * user-defined flags decide whether each value is used as a literal or as a $-prefixed reference.
 */
package com.ralnoro.dataselectors.exceptionhighlighting;

import com.ralnoro.rpf.expr.SerializationException;
import com.ralnoro.util.log.LoggerRepository;

/**
 * Data object to hold the info associated with an exception highlighting
 * rule.
 * 
 *
 */
public class ExceptionHighlightingRule implements ExceptionHighlightingRuleInterface {
	/**
	 * Set by the caller; the remote handler uses the creation time in milliseconds.
	 */
	protected String id;
	/**
	 * Null means getLabel falls back to the generated expression.
	 */
	protected String label;
	protected String measure;
	protected boolean isMeasure;
	protected String value;
	/**
	 * When false, getExpression prefixes value with $; when true, it passes value as written. The
	 * min and max flags work the same way for their bounds.
	 */
	protected boolean valueUserDefined;
	protected String minValue;
	protected boolean minValueUserDefined;
	protected String maxValue;
	protected boolean maxValueUserDefined;
	protected String assignment;
	/**
	 * Compared with "between" and "==missing" in getExpression, so it must be non-null before that
	 * call; setToDefaults sets it to an empty string.
	 */
	protected String condition;
	protected String outlineColor;
	protected String fillColor;
	protected String fontColor;
	protected String font;
	protected String fontSize;
	/**
	 * Primitive booleans start false; setToDefaults switches bold on and leaves the rest off.
	 */
	protected boolean bold;
	protected boolean italic;
	protected boolean underline;
	protected boolean addImage;
	protected boolean addText;
	protected String imageTextPosition;
	protected String textFont;
	protected String textFontColor;
	protected String textFontSize;
	protected boolean textBold;
	protected boolean textItalic;
	protected boolean textUnderline;
	protected String text;
	protected String image;

	/**
	 * Resets the single-value test and all styling, with bold on and the image/text position set
	 * to RIGHT. The id, label, minimum, maximum and the three user-defined flags keep their
	 * current values.
	 */
	public void setToDefaults() {
		setMeasure("");
		setCondition("");
		setValue("");
		setAssignment("");
		setFont("DEFAULT");
		setFontSize("DEFAULT");
		setFontColor("");
		setFillColor("");
		setOutlineColor("");
		setBold(true);
		setUnderline(false);
		setItalic(false);
		setIsMeasure(true);
		setImageTextPosition("RIGHT");
		setAddImage(false);
		setImage("");
		setAddText(false);
		setText("");
		setTextFont("DEFAULT");
		setTextFontSize("DEFAULT");
		setTextFontColor("");
		setTextBold(false);
		setTextUnderline(false);
		setTextItalic(false);
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the label
	 */
	public String getLabel() {
		// The fallback can still be null when the expression fails to serialise.
		if (label == null) {
			return getExpression();
		}
		return label;
	}

	/**
	 * @param label
	 *            the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Builds the expression again on every call. A SerializationException is logged and null is
	 * returned.
	 */
	public String getExpression() {
		String expression = null;
		String expMeasure;
		boolean isMeasure = isMeasure();
		if (getCondition().equals("between")) {
			// Example: measure "Sales", a typed min "10" and a listed max "Target" give operands
			// $Sales, 10 and $Target.
			expMeasure = "$" + getMeasure();
			String expMin = getMinValue();
			String expMax = getMaxValue();
			if (!isMinValueUserDefined())
				expMin = "$" + expMin;
			if (!isMaxValueUserDefined())
				expMax = "$" + expMax;

			try {
				expression = ExpressionUtil.betweenExpression(expMeasure, expMin, expMax).getExpressionString();
			} catch (SerializationException e) {
				LoggerRepository.getLogger(this.getClass().getName(), null).error(e.getMessage(), e);
			}
		} else {
			expMeasure = "$" + getMeasure();
			String expValue = getValue();
			if (!isValueUserDefined())
				expValue = "$" + expValue;
			// A missing-value test takes no comparison value, so the operand is emptied after any
			// $ prefix.
			if (getCondition().equals("==missing"))
				expValue = "";
			try {
				// The isMeasure flag is passed here; the between branch does not pass it.
				expression = ExpressionUtil.simpleExpression(expMeasure, getCondition(), expValue, null, isMeasure)
						.getExpressionString();
			} catch (SerializationException e) {
				LoggerRepository.getLogger(this.getClass().getName(), null).error(e.getMessage(), e);
			}
		}
		return expression;
	}

	public String getOutlineColor() {
		return outlineColor;
	}

	public void setOutlineColor(String outlineColor) {
		this.outlineColor = outlineColor;
	}

	public String getFillColor() {
		return fillColor;
	}

	public void setFillColor(String fillColor) {
		this.fillColor = fillColor;
	}

	public String getFontColor() {
		return fontColor;
	}

	public void setFontColor(String fontColor) {
		this.fontColor = fontColor;
	}

	public String getFont() {
		return font;
	}

	public void setFont(String font) {
		this.font = font;
	}

	public String getFontSize() {
		return fontSize;
	}

	public void setFontSize(String fontSize) {
		this.fontSize = fontSize;
	}

	public boolean isBold() {
		return bold;
	}

	public void setBold(boolean bold) {
		this.bold = bold;
	}

	public boolean isItalic() {
		return italic;
	}

	public void setItalic(boolean italic) {
		this.italic = italic;
	}

	public boolean isUnderline() {
		return underline;
	}

	public void setUnderline(boolean underline) {
		this.underline = underline;
	}

	public boolean isAddImage() {
		return addImage;
	}

	public void setAddImage(boolean addImage) {
		this.addImage = addImage;
	}

	public boolean isAddText() {
		return addText;
	}

	public void setAddText(boolean addText) {
		this.addText = addText;
	}

	public String getImageTextPosition() {
		return imageTextPosition;
	}

	public void setImageTextPosition(String imageTextPosition) {
		this.imageTextPosition = imageTextPosition;
	}

	public boolean isTextBold() {
		return textBold;
	}

	public void setTextBold(boolean textBold) {
		this.textBold = textBold;
	}

	public String getTextFont() {
		return textFont;
	}

	public void setTextFont(String textFont) {
		this.textFont = textFont;
	}

	public String getTextFontColor() {
		return textFontColor;
	}

	public void setTextFontColor(String textFontColor) {
		this.textFontColor = textFontColor;
	}

	public String getTextFontSize() {
		return textFontSize;
	}

	public void setTextFontSize(String textFontSize) {
		this.textFontSize = textFontSize;
	}

	public boolean isTextItalic() {
		return textItalic;
	}

	public void setTextItalic(boolean textItalic) {
		this.textItalic = textItalic;
	}

	public boolean isTextUnderline() {
		return textUnderline;
	}

	public void setTextUnderline(boolean textUnderline) {
		this.textUnderline = textUnderline;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(String maxValue) {
		this.maxValue = maxValue;
	}

	public boolean isMaxValueUserDefined() {
		return maxValueUserDefined;
	}

	public void setMaxValueUserDefined(boolean maxValueUserDefined) {
		this.maxValueUserDefined = maxValueUserDefined;
	}

	public String getMeasure() {
		return measure;
	}

	public void setMeasure(String measure) {
		this.measure = measure;
	}

	public String getMinValue() {
		return minValue;
	}

	public void setMinValue(String minValue) {
		this.minValue = minValue;
	}

	public boolean isMinValueUserDefined() {
		return minValueUserDefined;
	}

	public void setMinValueUserDefined(boolean minValueUserDefined) {
		this.minValueUserDefined = minValueUserDefined;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isValueUserDefined() {
		return valueUserDefined;
	}

	public void setValueUserDefined(boolean valueUserDefined) {
		this.valueUserDefined = valueUserDefined;
	}

	public String getAssignment() {
		return assignment;
	}

	public void setAssignment(String assignment) {
		this.assignment = assignment;
	}

	/**
	 * The field is named isMeasure, so its setter is setIsMeasure; setMeasure sets the measure
	 * name instead.
	 */
	public boolean isMeasure() {
		return isMeasure;
	}

	public void setIsMeasure(boolean isMeasure) {
		this.isMeasure = isMeasure;
	}

}
