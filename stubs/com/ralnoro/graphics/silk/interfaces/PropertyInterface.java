// Stand-in for the platform's chart property contract: numbered properties set one by one and applied together.
package com.ralnoro.graphics.silk.interfaces;

public interface PropertyInterface {

	void setPropertyValue(int property, Object value);

	Object getPropertyValue(int property);

	/** Makes the properties set since the last call take effect. */
	void applyPropertyChanges();
}
