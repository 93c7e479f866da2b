// Stand-in for the platform's data source of the member properties selector: the member properties a cube offers and those chosen for display.
package com.ralnoro.dataselectors.memberproperties;

import java.util.List;
import java.util.Locale;

public interface MemberPropertiesSelectorDataSourceInterface
{
	List getAvailableProperties();
	List getProperties();
	void addItem(MemberPropertyItem itemInfo);
	void removeAllItems();
	void commit();
	void setLocale(Locale locale);
}
