/*
 * A dialog control for a table editor, described by action and column descriptors, keys,
 * where-clause settings and display flags. Of these values, only the where-column descriptor has a
 * setter here.
 */
package com.ralnoro.analytics.eminer.controls;

import com.ralnoro.analytics.eminer.components.tableeditor.ActionDescriptor;
import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;

public interface TableEditorControl extends DialogControl {
	
	public ActionDescriptor[] getActionDescriptors();

	public ColumnDescriptor[] getColumnDescriptors();

	public boolean isDisplayAll();
	
	public String getKey();
	
	public String getChoiceKey();

	public boolean isWhereClause();
	
	public boolean isMultipleWhereClause();
	public ColumnDescriptor getWhereColumnDescriptor();
	public void setWhereColumnDescriptor(ColumnDescriptor whereColumnDescriptor);
	public String getInitialWhereColumnValue();
	
	/**
	 * Returns a String despite its is-prefix, so callers compare text rather than test a flag.
	 */
	public String isOrderingEditor();
	public String getChoicekeyVariable();
	public boolean isSizePrefereceSmall();
}
