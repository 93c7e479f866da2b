/*
 * Contract taking a property list and an expanded level, whose commit returns a map.
 */
package com.ralnoro.dataselectors.memberproperties;

import java.util.List;
import java.util.Map;

public interface MemberPropertiesSelectorInterface
{
	void setProperties(List properties);
	void setExpandedLevel(String expandedLevel);
	Map commit();
}
