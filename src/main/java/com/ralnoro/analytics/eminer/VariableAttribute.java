package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.controls.Control;

public interface VariableAttribute 
{
	public static final String CAT_NAME = "Name";
	public static final String CAT_FIXED = "Fixed";
	public static final String CAT_BASIC = "Basic";
	public static final String CAT_MINING = "Mining";
	public static final String CAT_STATISTICS = "Statistics";
	public static final String CAT_LABEL = "Label";
	/**
	 * Type codes for numeric and character variables.
	 */
	public static final String NUMBER = "N";
	public static final String CHAR = "C";
	
	public Control getControl();

	public String getDisplayName();

	public int getLength();

	public String getName();

	public String getProperty(String propertyName);

	public String getType();

	public boolean isEditable();

	public void setControl(Control control);

	public void setEditable(boolean editable);
	
	/** 
	 * @return The category of the variable
	 */
	public String getCategory();

	/** 
	 * @param category The category of the variable
	 */
	public void setCategory(String category);
	
	/**
	 * Set the type of this variable
	 * @param type
	 */
	public void setType(String type);
	
	/**
	 * Set the length of this variable
	 * @param length
	 */
	public void setLength(int length);
}
