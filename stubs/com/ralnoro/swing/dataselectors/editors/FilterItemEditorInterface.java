// Stand-in for the platform's filter item editor contract: edits the data and type of a filter item.
package com.ralnoro.swing.dataselectors.editors;

public interface FilterItemEditorInterface {

	void setFilterItemData(Object expressionObject);

	Object getFilterItemData();

	void setFilterItemType(int type);

	void setUserCanChangeType(boolean enable);
}
