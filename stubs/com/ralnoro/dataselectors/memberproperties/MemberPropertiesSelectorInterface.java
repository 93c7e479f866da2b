// Stand-in for the platform's member properties selector interface: chooses the member properties shown for the levels of an OLAP query.
package com.ralnoro.dataselectors.memberproperties;

import java.util.List;
import java.util.Map;

public interface MemberPropertiesSelectorInterface
{
	void setProperties(List properties);
	void setExpandedLevel(String expandedLevel);
	Map commit();
}
