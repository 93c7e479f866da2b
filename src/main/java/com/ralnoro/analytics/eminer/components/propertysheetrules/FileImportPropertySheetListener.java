package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

/**
 * This class implements a PropertySheetListener for the FileImport node
 *
 */
public class FileImportPropertySheetListener extends
		DefaultPropertySheetListener {

	private final static String[] DEAFULT_PROPERTIES = new String[] {
			"IFileName", "FileType" };
	/**
	 * Set before each constructor replay so IFileName handling skips reading FileType; cleared at
	 * the end of every call.
	 */
	private boolean isDefault = false;

	public FileImportPropertySheetListener(PropertySheetModel propertySheetModel) {
		// The superclass has already replayed non-blank values once; this loop runs all of them
		// again, blank ones included.
		super(propertySheetModel, DEAFULT_PROPERTIES);
		// run propertyUpdated with the default values so the dependent
		// properties start in the right state
		for (int i = 0; i < DEAFULT_PROPERTIES.length; i++) {
			isDefault = true;
			// A blank value reaches here as "", which disables VariableSet.
			propertyUpdated(DEAFULT_PROPERTIES[i], values[i] == null ? "" : values[i]);
		}
	}

	@Override
	public void propertyUpdated(final String propertyName, Object propertyValue) {

		String value = propertyValue.toString();
		if (propertyName.equals("FileType")) {
			processFileType(value);

		}
		if (propertyName.equals("IFileName")) {
			// Whitespace-only names count as empty.
			if (value.trim().length() == 0) { // if IFileName is empty then keep VariableSet disabled
				psModel.setPropertyEnable("VariableSet",false);
			}
			else {
				psModel.setPropertyEnable("VariableSet",true); // enable when FileName has a value
			}

			/*
			 * if this is not a default process load,treat this as an interactive
			 * process. Proccess the datatype so we hide/show the correct properties
			 */
			if (!isDefault) {
				String fileTypeValue = psModel.getPropertyValue("FileType");
				// On an interactive file name change, the FileType-dependent properties are
				// refreshed as well.
				processFileType(fileTypeValue);
			}
		}
		isDefault = false;

	}
	// method called when file type change so we can hide the show the right properties
	private void processFileType(String value) {

		// Comparisons ignore case, so "csv" and "CSV" behave the same.
		if (value.equalsIgnoreCase("CSV")) {
			psModel.setSubgroupEnabled("CSVProperties", true);
		} else {
			psModel.setSubgroupEnabled("CSVProperties", false);
		}
		if (value.equalsIgnoreCase("TXT") || value.equalsIgnoreCase("CSV") || value.equalsIgnoreCase("DLM") ) {
			psModel.setPropertyEnable("SkipRows", true);
		} else {
			psModel.setPropertyEnable("SkipRows", false);
		}
		// Prefix match: any type beginning with WK or XLS, such as XLSX, enables NameRow.
		if (value.toUpperCase().startsWith("WK")
				|| value.toUpperCase().startsWith("XLS")
				|| value.equalsIgnoreCase("TXT") || value.equalsIgnoreCase("CSV") || value.equalsIgnoreCase("DLM") ) {
			psModel.setPropertyEnable("NameRow", true);
		} else {
			psModel.setPropertyEnable("NameRow", false);
		}
	}
}
