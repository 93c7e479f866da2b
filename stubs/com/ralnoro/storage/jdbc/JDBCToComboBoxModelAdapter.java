// Stand-in for the platform's JDBC combo box model: a JDBC list model that also keeps the selected item.
package com.ralnoro.storage.jdbc;

import java.sql.ResultSet;

import javax.swing.ComboBoxModel;

public class JDBCToComboBoxModelAdapter extends JDBCToListModelAdapter implements ComboBoxModel {
	private Object selectedItem;

	public JDBCToComboBoxModelAdapter(ResultSet resultSet) {
		super(resultSet);
	}

	public Object getSelectedItem() {
		return selectedItem;
	}

	public void setSelectedItem(Object item) {
		if (selectedItem == null ? item != null : !selectedItem.equals(item)) {
			selectedItem = item;
			fireContentsChanged(-1, -1);
		}
	}
}
