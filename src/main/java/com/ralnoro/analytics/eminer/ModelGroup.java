package com.ralnoro.analytics.eminer;

import java.io.Serializable;
import java.util.Properties;

/**
 * Metadata for the ModelGroup already stored in the metadata repository
 *
 *
 */
public interface ModelGroup extends Serializable {

	/** Return the model group's description.
	 * @return description.
	 */
	public String getGroupDesc();

	/** Return the model group id. This is unique in the repositiory
	 * @return unique ID.
	 */
	public String getGroupID();

	/** Return the model group's name
	 * @return ModelGroup's name
	 */
	public String getGroupName();

	/**
	 * Return the property of this ModelGroup.
	 *
	 * @return Properties of the ModelGroup.
	 */
	public Properties getGroupProperties();
}
