/*
 * Turns one browser request, delivered as string properties through the setters, into a change on
 * the adapter's set of highlighting rules. A caller fills the remote fields and then calls
 * process, which reads the action and adds, deletes, updates or looks up a rule. For add and
 * update, setupRule copies every remote field onto the rule, converts typed numbers between
 * locales and composes a display label. getNewRule and setupRule both ask the adapter whether it
 * is OLAP, so new OLAP rules get the OLAP rule type and the OLAP-only fields. process returns a
 * map with the action and, for add, update and load, the affected rule.
 */
package com.ralnoro.dataselectors.exceptionhighlighting;

import com.ralnoro.datatypes.DoubleType;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Processes remote scripting events for exception highlighting rules sent
 * from the browser.
 * 
 */
public class ExceptionHighlightingRemoteScriptingHandler {
	/**
	 * Target of every rule change and source of the OLAP flag and the locale; set once by the
	 * constructor and dereferenced by process and setupRule without a null check.
	 */
	protected ExceptionHighlightingSelectorInterface adapter = null;
	/**
	 * Raw request values, all strings. For pairs such as remoteValue and remoteValueText, an empty
	 * text marks the value as typed by the user in the adapter's locale. A non-empty or null text
	 * marks it as chosen from a list, and that text is used as written in the label.
	 */
	protected String remoteAction;
	protected String remoteRuleId;
	protected String remoteMeasure;
	protected String remoteMeasureText;
	protected String remoteCondition;
	protected String remoteConditionText;
	protected String remoteAssignment;
	protected String remoteAssignmentText;
	protected String remoteValue;
	protected String remoteValueText;
	protected String remoteMinValue;
	protected String remoteMinValueText;
	protected String remoteMaxValue;
	protected String remoteMaxValueText;
	protected String remoteIsMeasure;
	protected String remoteIsMeasureText;
	/**
	 * Read only when the adapter is OLAP, and then passed straight to the rule.
	 */
	protected String[] remoteSelectedLevels;
	protected String remoteOutlineColor;
	protected String remoteFillColor;
	protected String remoteFontColor;
	protected String remoteFont;
	protected String remoteFontSize;
	protected String remoteBold;
	protected String remoteItalic;
	protected String remoteUnderline;
	/**
	 * Flag strings such as this one and remoteBold are parsed with new Boolean(String), so only
	 * "true" in any letter case counts as true; null or any other text counts as false.
	 */
	protected String remoteAddImageText;
	protected String remoteAddImageTextSelectedIndex;
	protected String remoteImageTextPosition;
	protected String remoteImage;
	protected String remoteText;
	protected String remoteTextFontColor;
	protected String remoteTextFont;
	protected String remoteTextFontSize;
	protected String remoteTextBold;
	protected String remoteTextItalic;
	protected String remoteTextUnderline;
	protected String remoteApplyToSelectedIndex;

	/**
	 * Constructor for the processor.
	 * 
	 * @param adapter
	 */
	public ExceptionHighlightingRemoteScriptingHandler(ExceptionHighlightingSelectorInterface adapter) {
		this.adapter = adapter;

	}

	/**
	 * Get an instance of the rule that this processor will be
	 * handling. If the adapter object is in the OLAP space then this method will
	 * return an instance of ExceptionHighlightingOLAPRule else it will return an
	 * instance of ExceptionHighlightingRule
	 * 
	 * @return ExceptionHighlightingRuleInterface an instance of ExceptionHighlightingOLAPRule or ExceptionHighlightingRule
	 */
	protected ExceptionHighlightingRuleInterface getNewRule() {
		ExceptionHighlightingRuleInterface rule = null;
		// Chosen from the adapter's current OLAP flag. setupRule repeats the same check and casts
		// to the OLAP interface, so the two checks must agree.
		if (adapter.isOLAP()) {
			rule = new ExceptionHighlightingOLAPRule();
		} else {
			rule = new ExceptionHighlightingRule();
		}

		return rule;
	}

	/**
	 * Process all events from the remote client.
	 * 
	 * @return Map map containing the remote event objects
	 */
	public Map process() {
		Map eventInfo = new HashMap();
		// The action must be set before calling, because a null value throws NullPointerException
		// at the first equalsIgnoreCase. Matching ignores case, so "addrule" also adds.
		String remoteAction = getRemoteAction();

		if (remoteAction.equalsIgnoreCase("ADDRULE")) {
			ExceptionHighlightingRuleInterface rule = getNewRule();
			// The id is the current time in milliseconds as a decimal string. It is set before
			// setupRule, which never touches the id.
			rule.setId("" + System.currentTimeMillis());
			setupRule(rule);
			// The rule is fully populated before it is handed to the adapter.
			adapter.addRule(rule);
			eventInfo.put("remoteRule", rule);
		}else if (remoteAction.equalsIgnoreCase("DELETERULE")){
			adapter.removeRule(getRemoteRuleId());
		}else if (remoteAction.equalsIgnoreCase("UPDATERULE")){
			// Looks the rule up by id in the adapter's rule map and edits the returned object; no
			// addRule or other adapter call follows. The id must match an existing key, or
			// setupRule receives null.
			ExceptionHighlightingRuleInterface rule = (ExceptionHighlightingRuleInterface) adapter.getRules().get(getRemoteRuleId());
			setupRule(rule);
			eventInfo.put("remoteRule", rule);
		}else if (remoteAction.equalsIgnoreCase("LOADRULE")){
			// Only reads; the rule found for the id, or null for an unknown id, goes back to the
			// client.
			ExceptionHighlightingRuleInterface rule = (ExceptionHighlightingRuleInterface) adapter.getRules().get(getRemoteRuleId());
			eventInfo.put("remoteRule", rule);
		}

		// Put for every action, including unrecognised ones, which change nothing and add no rule
		// entry.
		eventInfo.put("remoteAction", remoteAction);
		return eventInfo;

	}

	/**
	 * Take the remote values supplied to this class and update the rule info.
	 * @param rule
	 */
	private void setupRule(ExceptionHighlightingRuleInterface rule) {
		rule.setMeasure(getRemoteMeasure());
		rule.setCondition(getRemoteCondition());

		// Between rules use the min/max pair and blank the single value, and every other condition
		// does the reverse, so switching kinds leaves no stale bounds or value. The condition must
		// be non-null here.
		if (getRemoteCondition().equals("between")) {
			rule.setValue("");
			// Set first from the raw value, then overwritten below when the bound was typed by the
			// user.
			rule.setMinValue(getRemoteMinValue());
			String minLabel;
			// An empty text means a typed number. It is stored re-rendered in the English locale
			// and flagged user-defined, so the rule's expression uses it as a literal, and the
			// label shows it re-rendered in the adapter's own locale.
			if ("".equals(getRemoteMinValueText())) {
				String englishLocaleValue = convertLocaleValue(getRemoteMinValue(), adapter.getLocale(), Locale.ENGLISH);
				rule.setMinValue(englishLocaleValue);
				rule.setMinValueUserDefined(true);
				minLabel = convertLocaleValue(getRemoteMinValue(), adapter.getLocale(), adapter.getLocale());
			}
		    else{
		    	// A listed bound is stored unchanged and marked not user-defined, so the rule's
		    	// expression prefixes it with $ as a reference.
		    	rule.setMinValueUserDefined(false);
		    	minLabel = getRemoteMinValueText();
		    }
			    
			rule.setMaxValue(getRemoteMaxValue());
			
			String maxLabel;
			if ("".equals(getRemoteMaxValueText())) {
				String englishLocaleValue = convertLocaleValue(getRemoteMaxValue(), adapter.getLocale(), Locale.ENGLISH);
				rule.setMaxValue(englishLocaleValue);
				rule.setMaxValueUserDefined(true);
				maxLabel = convertLocaleValue(getRemoteMaxValue(), adapter.getLocale(), adapter.getLocale());
			}
		    else{
		    	rule.setMaxValueUserDefined(false);
		    	maxLabel = getRemoteMaxValueText();
		    }
			// Example: measure text "Sales", condition text "between" and bounds labelled "10" and
			// "20" give "Sales between 10 - 20".
			rule.setLabel(getRemoteMeasureText() + " " + getRemoteConditionText() + " " + minLabel + " - " + maxLabel);

		} else {
			rule.setMinValue("");
			rule.setMaxValue("");
			rule.setValue(getRemoteValue());
			// Same typed-versus-listed rule as for the bounds. Example: measure text "Profit",
			// condition text "greater than" and a typed value 5 give a label of "Profit greater
			// than" followed by 5 in the adapter's number format.
			if ("".equals(getRemoteValueText())) {
				String englishLocaleValue = convertLocaleValue(getRemoteValue(), adapter.getLocale(), Locale.ENGLISH);
				rule.setValue(englishLocaleValue);
				rule.setValueUserDefined(true);
				String labelValue = convertLocaleValue(getRemoteValue(), adapter.getLocale(), adapter.getLocale());
				rule.setLabel(getRemoteMeasureText() + " " + getRemoteConditionText() + " " + labelValue);
			} else {
				rule.setValueUserDefined(false);
				rule.setLabel(getRemoteMeasureText() + " " + getRemoteConditionText() + " " + getRemoteValueText());
			}
		}
		// The cast assumes that every rule held by an OLAP adapter implements the OLAP interface;
		// getNewRule guarantees this for new rules.
		if (adapter.isOLAP()) {
			((ExceptionHighlightingOLAPRuleInterface) rule).setApplyToSelectedIndex(getRemoteApplyToSelectedIndex());
			((ExceptionHighlightingOLAPRuleInterface) rule).setSelectedLevels(getRemoteSelectedLevels());
		}
		rule.setIsMeasure(new Boolean(getRemoteIsMeasure()));
		rule.setAssignment(getRemoteAssignment());
		rule.setOutlineColor(getRemoteOutlineColor());
		rule.setFillColor(getRemoteFillColor());
		rule.setFontColor(getRemoteFontColor());
		rule.setFont(getRemoteFont());
		rule.setFontSize(getRemoteFontSize());
		rule.setBold(new Boolean(getRemoteBold()));
		rule.setItalic(new Boolean(getRemoteItalic()));
		rule.setUnderline(new Boolean(getRemoteUnderline()));
		// Both flags are cleared first, so an update that unticks the option leaves neither set.
		// When ticked, index "0" selects text and any other index selects an image, never both;
		// the index must then be non-null.
		rule.setAddImage(false);
		rule.setAddText(false);
		if (new Boolean(getRemoteAddImageText())) {
			if (getRemoteAddImageTextSelectedIndex().equals("0")) {
				rule.setAddText(true);
			} else {
				rule.setAddImage(true);
			}
		}

		// Image and text settings are copied whatever the add flags say.
		rule.setImageTextPosition(getRemoteImageTextPosition());
		rule.setImage(getRemoteImage());
		rule.setText(getRemoteText());
		rule.setTextFontColor(getRemoteTextFontColor());
		rule.setTextFont(getRemoteTextFont());
		rule.setTextFontSize(getRemoteTextFontSize());
		rule.setTextBold(new Boolean(getRemoteTextBold()));
		rule.setTextItalic(new Boolean(getRemoteTextItalic()));
		rule.setTextUnderline(new Boolean(getRemoteTextUnderline()));
	}
	   /**
	    * Parses value as a number in dataLocale and renders it again in endLocale. The input is
	    * returned unchanged when either locale is null, when coercion yields anything but a
	    * Double, or when it throws IllegalArgumentException. setupRule calls it twice per typed
	    * number: once into English for storage and once into the adapter's locale for the label.
	    */
	   public static String convertLocaleValue(String value, Locale dataLocale, Locale endLocale)
	    {
	        if (dataLocale != null && endLocale != null) {
	            try {
	                Object doubleValue = DoubleType.DEFAULT_INSTANCE_TRUNCATE_NO_ERROR.coerceValue(value, dataLocale);
	                if (!(doubleValue instanceof Double)) {
	                    return value;
	                }
	                return DoubleType.DEFAULT_INSTANCE_TRUNCATE_NO_ERROR.getDisplayString(doubleValue, endLocale, 0);
	            } catch (IllegalArgumentException e) {
	                return value;
	            }
	        }
	        return value;
	    }

	/**
	 * Each setter below only stores its argument, so all values the chosen action needs must be
	 * set before process is called.
	 */
	public void setRemoteAction(String value) {
		this.remoteAction = value;
	}

	public String getRemoteAction() {
		return this.remoteAction;
	}

	public String getRemoteMeasure() {
		return remoteMeasure;
	}

	public void setRemoteMeasure(String value) {
		this.remoteMeasure = value;
	}

	public String getRemoteCondition() {
		return remoteCondition;
	}

	public void setRemoteCondition(String value) {
		this.remoteCondition = value;
	}

	public String getRemoteValue() {
		return remoteValue;
	}

	public void setRemoteValue(String value) {
		this.remoteValue = value;
	}

	public String getRemoteRuleId() {
		return remoteRuleId;
	}

	public void setRemoteRuleId(String remoteRuleId) {
		this.remoteRuleId = remoteRuleId;
	}

	
	public String getRemoteApplyToSelectedIndex() {
		return remoteApplyToSelectedIndex;
	}

	public void setRemoteApplyToSelectedIndex(String remoteApplyToSelectedIndex) {
		this.remoteApplyToSelectedIndex = remoteApplyToSelectedIndex;
	}

	public String getRemoteOutlineColor() {
		return remoteOutlineColor;
	}

	public void setRemoteOutlineColor(String remoteOutlineColor) {
		this.remoteOutlineColor = remoteOutlineColor;
	}

	public String getRemoteFillColor() {
		return remoteFillColor;
	}

	public void setRemoteFillColor(String remoteFillColor) {
		this.remoteFillColor = remoteFillColor;
	}

	public String getRemoteFontColor() {
		return remoteFontColor;
	}

	public void setRemoteFontColor(String remoteFontColor) {
		this.remoteFontColor = remoteFontColor;
	}

	public String getRemoteFont() {
		return remoteFont;
	}

	public void setRemoteFont(String remoteFont) {
		this.remoteFont = remoteFont;
	}

	public String getRemoteFontSize() {
		return remoteFontSize;
	}

	public void setRemoteFontSize(String remoteFontSize) {
		this.remoteFontSize = remoteFontSize;
	}

	public String getRemoteBold() {
		return remoteBold;
	}

	public void setRemoteBold(String remoteBold) {
		this.remoteBold = remoteBold;
	}

	public String getRemoteItalic() {
		return remoteItalic;
	}

	public void setRemoteItalic(String remoteItalic) {
		this.remoteItalic = remoteItalic;
	}

	public String getRemoteUnderline() {
		return remoteUnderline;
	}

	public void setRemoteUnderline(String remoteUnderline) {
		this.remoteUnderline = remoteUnderline;
	}

	public String getRemoteConditionText() {
		return remoteConditionText;
	}

	public void setRemoteConditionText(String remoteConditionText) {
		this.remoteConditionText = remoteConditionText;
	}

	public String getRemoteMeasureText() {
		return remoteMeasureText;
	}

	public void setRemoteMeasureText(String remoteMeasureText) {
		this.remoteMeasureText = remoteMeasureText;
	}

	public String getRemoteValueText() {
		return remoteValueText;
	}

	public void setRemoteValueText(String remoteValueText) {
		this.remoteValueText = remoteValueText;
	}

	public String getRemoteAddImageText() {
		return remoteAddImageText;
	}

	public void setRemoteAddImageText(String remoteAddImageText) {
		this.remoteAddImageText = remoteAddImageText;
	}

	public String getRemoteAddImageTextSelectedIndex() {
		return remoteAddImageTextSelectedIndex;
	}

	public void setRemoteAddImageTextSelectedIndex(String remoteAddImageTextSelectedIndex) {
		this.remoteAddImageTextSelectedIndex = remoteAddImageTextSelectedIndex;
	}

	public String getRemoteImage() {
		return remoteImage;
	}

	public void setRemoteImage(String remoteImage) {
		this.remoteImage = remoteImage;
	}

	public String getRemoteImageTextPosition() {
		return remoteImageTextPosition;
	}

	public void setRemoteImageTextPosition(String remoteImageTextPosition) {
		this.remoteImageTextPosition = remoteImageTextPosition;
	}

	public String getRemoteText() {
		return remoteText;
	}

	public void setRemoteText(String remoteText) {
		this.remoteText = remoteText;
	}

	public String getRemoteTextBold() {
		return remoteTextBold;
	}

	public void setRemoteTextBold(String remoteTextBold) {
		this.remoteTextBold = remoteTextBold;
	}

	public String getRemoteTextFont() {
		return remoteTextFont;
	}

	public void setRemoteTextFont(String remoteTextFont) {
		this.remoteTextFont = remoteTextFont;
	}

	public String getRemoteTextFontColor() {
		return remoteTextFontColor;
	}

	public void setRemoteTextFontColor(String remoteTextFontColor) {
		this.remoteTextFontColor = remoteTextFontColor;
	}

	public String getRemoteTextFontSize() {
		return remoteTextFontSize;
	}

	public void setRemoteTextFontSize(String remoteTextFontSize) {
		this.remoteTextFontSize = remoteTextFontSize;
	}

	public String getRemoteTextItalic() {
		return remoteTextItalic;
	}

	public void setRemoteTextItalic(String remoteTextItalic) {
		this.remoteTextItalic = remoteTextItalic;
	}

	public String getRemoteTextUnderline() {
		return remoteTextUnderline;
	}

	public void setRemoteTextUnderline(String remoteTextUnderline) {
		this.remoteTextUnderline = remoteTextUnderline;
	}

	/**
	 * The array reference is stored as given, without copying.
	 */
	public void setRemoteSelectedLevels(String[] selectedLevels) {
		this.remoteSelectedLevels = selectedLevels;
	}

	public String[] getRemoteSelectedLevels() {
		return this.remoteSelectedLevels;
	}

	public String getRemoteMaxValue() {
		return remoteMaxValue;
	}

	public void setRemoteMaxValue(String remoteMaxValue) {
		this.remoteMaxValue = remoteMaxValue;
	}

	public String getRemoteMaxValueText() {
		return remoteMaxValueText;
	}

	public void setRemoteMaxValueText(String remoteMaxValueText) {
		this.remoteMaxValueText = remoteMaxValueText;
	}

	public String getRemoteMinValue() {
		return remoteMinValue;
	}

	public void setRemoteMinValue(String remoteMinValue) {
		this.remoteMinValue = remoteMinValue;
	}

	public String getRemoteMinValueText() {
		return remoteMinValueText;
	}

	public void setRemoteMinValueText(String remoteMinValueText) {
		this.remoteMinValueText = remoteMinValueText;
	}

	public String getRemoteAssignmentText() {
		return remoteAssignmentText;
	}

	public void setRemoteAssignmentText(String remoteAssignmentText) {
		this.remoteAssignmentText = remoteAssignmentText;
	}

	public String getRemoteAssignment() {
		return remoteAssignment;
	}

	public void setRemoteAssignment(String remoteAssignment) {
		this.remoteAssignment = remoteAssignment;
	}

	/**
	 * Parsed by setupRule with new Boolean, so only "true" in some letter case sets the rule's
	 * isMeasure flag.
	 */
	public String getRemoteIsMeasure() {
		return remoteIsMeasure;
	}

	public void setRemoteIsMeasure(String remoteIsMeasure) {
		this.remoteIsMeasure = remoteIsMeasure;
	}
}
