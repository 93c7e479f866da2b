/*
 * Table editor model that can also append a row from an obsid, reload its data and report a column
 * name.
 */
package com.ralnoro.analytics.eminer.visuals.tableeditcreate;

import com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorModel;

public interface TableEditCreateModel extends TableEditorModel {
	
	public void addRow(String maxObsId);
	
	public void reload();
	
	public String getColumnName();
}
