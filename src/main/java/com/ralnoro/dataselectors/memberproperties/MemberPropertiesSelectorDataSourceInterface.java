/*
 * Contract listing available and chosen properties, accepting MemberPropertyItem additions or a
 * full clear, then commit, under a settable locale.
 */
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
