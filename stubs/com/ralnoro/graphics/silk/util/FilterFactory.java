// Stand-in for the platform's filter factory: the data filter that reads a given data source (chart, table or table model).
package com.ralnoro.graphics.silk.util;

import java.util.Locale;

import com.ralnoro.graphics.silk.data.JTableDataFilter;
import com.ralnoro.graphics.silk.interfaces.BaseComponentInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;

public final class FilterFactory {

	private FilterFactory() {
	}

	public static DataFilterReadInterface getDataSourceFilter(Object source) {
		if (source instanceof DataFilterReadInterface)
			return (DataFilterReadInterface) source;
		if (source instanceof BaseComponentInterface)
			return ((BaseComponentInterface) source).getFilter();
		return source == null ? null : new JTableDataFilter(source, Locale.getDefault());
	}
}
