// Stand-in for the platform's qualifiers editor contract: edits the qualifier values of the items of a qualified item, with its labels and size.
package com.ralnoro.swing.dataselectors.editors;

import java.util.Map;

public interface QualifiersEditorInterface {

	void showEditor(Object parent);

	boolean isEditOK();

	void itemLabel(String label);

	void itemName(String name);

	void itemsLabel(String label);

	void itemsNameColumnLabel(String label);

	void itemsValueColumnLabel(String label);

	void clearButtonText(String text);

	void skipItem(String itemID);

	/** Item id (value) to the value chosen for it. */
	Map selectedValues();

	void initialValues(Map values);

	void size(int width, int height);

	void itemsListHeight(int height);
}
