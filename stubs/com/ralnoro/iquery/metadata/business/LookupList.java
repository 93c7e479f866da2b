// Stand-in for the platform's LookupList: the values to offer are a fixed list of LookupValue.
package com.ralnoro.iquery.metadata.business;

import java.util.ArrayList;
import java.util.List;

public class LookupList extends Lookup {
	private final List<LookupValue> m_valuesList = new ArrayList<LookupValue>();

	public List<LookupValue> getValuesList() {
		return m_valuesList;
	}
}
