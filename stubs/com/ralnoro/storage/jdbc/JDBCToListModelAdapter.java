// Stand-in for the platform's JDBC list model: shows the rows of a java.sql.ResultSet as the elements of a Swing ListModel.
package com.ralnoro.storage.jdbc;

import java.sql.ResultSet;
import java.text.MessageFormat;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class JDBCToListModelAdapter extends JDBCAdapter implements ListModel {
	private String templateText;

	public JDBCToListModelAdapter(ResultSet resultSet) {
		super(resultSet);
	}

	public int getSize() {
		return readAll();
	}

	/**
	 * The element of a row: the row's values put into the template text as MessageFormat arguments
	 * ({0} the first column), or the value of the first column when there is no template.
	 */
	public Object getElementAt(int index) {
		Object[] values = row(index);
		if (templateText != null) {
			return MessageFormat.format(templateText, values);
		}
		return values.length > 0 ? values[0] : null;
	}

	public void setTemplateText(String templateText) {
		this.templateText = templateText;
		fireContentsChanged(0, getSize() - 1);
	}

	public void addListDataListener(ListDataListener l) {
		listenerList.add(ListDataListener.class, l);
	}

	public void removeListDataListener(ListDataListener l) {
		listenerList.remove(ListDataListener.class, l);
	}

	protected void fireContentsChanged(int index0, int index1) {
		ListDataEvent event = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, index0, index1);
		Object[] listeners = listenerList.getListeners(ListDataListener.class);
		for (int i = 0; i < listeners.length; i++) {
			((ListDataListener) listeners[i]).contentsChanged(event);
		}
	}
}
