/*
 * Keeps the TSDR sheet's NormMethod and NormBin enable states in step with ApplyNorm and
 * NormMethod. NormBin needs ApplyNorm on and NormMethod "PN". So each branch gets the other value
 * from the model before calling one of two enableNormBins overloads.
 */
package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

/**
 * Rules for highlighting the TSDR node property sheet fields as the property
 * values change.
 */
public class TSDRPropertySheetListener extends DefaultPropertySheetListener {
	
	private final static String PROPERTY_APPLY_NORM = "ApplyNorm";
	private final static String PROPERTY_NORM_METHOD = "NormMethod";
	private final static String[] DEFAULT_PROPERTIES = {
			PROPERTY_NORM_METHOD, PROPERTY_APPLY_NORM};

	public TSDRPropertySheetListener(
			PropertySheetModel propertySheetModel) {
		super(propertySheetModel, DEFAULT_PROPERTIES);
	}

	/**
	 * Add some property linker behaviors.
	 */
	public void propertyUpdated(String propertyName, Object propertyValue) {
		String value = propertyValue.toString();
		if (propertyName.equals(PROPERTY_APPLY_NORM)) {
			boolean isNormMethodEnabled = false;
			// ApplyNorm counts as on for Y or true in any case. For example, "y" enables
			// NormMethod, and "N" disables it.
			if (value.equalsIgnoreCase("Y") || value.equalsIgnoreCase("true"))
				isNormMethodEnabled = true;
			psModel.setPropertyEnable(PROPERTY_NORM_METHOD, isNormMethodEnabled);
			// NormMethod's current value is read back, so that turning ApplyNorm on with
			// NormMethod "pn" also enables NormBin.
			enableNormBins(isNormMethodEnabled, 
					psModel.getPropertyValue(PROPERTY_NORM_METHOD));
				
		} else if (propertyName.equals(PROPERTY_NORM_METHOD)) {
			// Here the ApplyNorm value from the model is passed as text and gets the same Y/true
			// test inside the overload.
			enableNormBins(psModel.getPropertyValue(PROPERTY_APPLY_NORM), value);
		} 
	}
	
	/**
	 * This overload is used when the ApplyNorm test has already been reduced to a boolean.
	 * normMethodValue must be non-null.
	 */
	private void enableNormBins(boolean isNormMethodEnabled, String normMethodValue) {
		boolean isEnabled = false;
		if (isNormMethodEnabled && normMethodValue.equalsIgnoreCase("PN"))
			isEnabled= true;
		psModel.setPropertyEnable("NormBin", isEnabled);
	}

	/**
	 * This overload is used when ApplyNorm is still text. For example, ("true", "PN") enables
	 * NormBin and ("N", "PN") disables it.
	 */
	private void enableNormBins(String applyNormValue, String normMethodValue) {
		boolean isEnabled = false;
		if ((applyNormValue.equalsIgnoreCase("Y") || applyNormValue.equalsIgnoreCase("true"))
				&& normMethodValue.equalsIgnoreCase("PN"))
			isEnabled= true;
		psModel.setPropertyEnable("NormBin", isEnabled);
	}
}
