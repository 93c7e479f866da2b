package com.ralnoro.analytics.eminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetListener;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;

import java.util.Arrays;
import java.util.Map;

/**
 * Base listener that looks up its default properties and replays them through propertyUpdated so
 * dependent properties start in the right enabled state.
 */
public abstract class DefaultPropertySheetListener implements
		PropertySheetListener {
	protected PropertySheetModel psModel;
	/**
	 * Same order and length as the defaultProperties array; an entry with no value found becomes
	 * "".
	 */
	protected Object[] values;    //values of the default properties, used by subclasses
	/**
	 * True only while the constructor replays a default value, so code reached from
	 * propertyUpdated can tell replay from a user edit.
	 */
	private boolean updatingFromPropertySheetListener = false;  //set while default values are being applied

	public DefaultPropertySheetListener(PropertySheetModel propertySheetModel,
			String[] defaultProperties) {
		psModel = propertySheetModel;
		Object oldValue = null;
		Map properties = psModel.getProperties();
		
		//create property values array
		int propLength = defaultProperties.length;
		values = new Object[propLength];

		//get properties from parent
		Map parentProperties = psModel.getParentProperties();
		// Runs from the superclass constructor, before subclass fields are initialized; subclass
		// propertyUpdated must not rely on its own field initializers.
		populateDefaultProperties(defaultProperties, properties, parentProperties);

	}

	private void populateDefaultProperties(String[] defaultProperties,
			Map properties, Map parentProperties) {
		// With no own property map nothing is replayed and every entry of values is "".
		if (properties == null) {
			Arrays.fill(values, "");
		}
		if (properties != null) {
			String propertyName = null;
			int propLength = values.length;
			for (int i = 0; i < propLength; i++) {

				propertyName = defaultProperties[i];

				//look value for property in my properties...if not found look in parents
				if (properties.containsKey(propertyName)) {
					// Own properties take precedence over parent properties.
					values[i] = properties.get(propertyName).toString();
				} else if ((parentProperties != null) && parentProperties.containsKey(propertyName)) {
					values[i] = parentProperties.get(propertyName).toString();
				}
				
				// if not set default to empty string 
				if (values[i] == null){
					// A blank default is stored but not replayed, so propertyUpdated never sees a
					// value for which nothing was found.
					values[i] = "";
				}
				else {
					try {
						updatingFromPropertySheetListener = true;
						propertyUpdated(propertyName, values[i]);
						/*
						 * call this so dependent properties are correctly
						 * enabled
						 */
					}finally{
						// Reset in finally so the flag cannot stay set if propertyUpdated throws.
						updatingFromPropertySheetListener = false;
					}
				}
			}
		}
	}

    public boolean isPropertyUpdatedFromPropertySheetListener() {
        return updatingFromPropertySheetListener;
    }

	public abstract void propertyUpdated(final String propertyName,
            Object propertyValue);


	protected void setAllPropertyEnable(boolean isEnabled) {
		psModel.setAllPropertyEnable(isEnabled);
	}

	
	protected void setPropertyEnable(String propertyName, boolean isEnabled) {
		psModel.setPropertyEnable(propertyName, isEnabled);
	}

	
	protected String getPropertyValue(String propertyName) {
		return psModel.getPropertyValue(propertyName);
	}

	
	protected void setSubgroupEnabled(String subGroupName, boolean isEnabled) {
		psModel.setSubgroupEnabled(subGroupName, isEnabled);
	}

	
	protected boolean isPropertyDisabled(String propertyName) {
		return psModel.isPropertyDisabled(propertyName);
	}

	
	protected void setPropertyValue(String propertyName, Object propertyValue) {
		psModel.setPropertyValue(propertyName, propertyValue);
	}

	PropertySheetModel getPsModel() {
		return psModel;
	}

	void setPsModel(PropertySheetModel psModel) {
		this.psModel = psModel;
	}

}
