// Stand-in for the platform's data item role provider: the data items of a query in the slicer and hidden roles.
package com.ralnoro.swing.models;

import java.util.List;

public interface DataItemRoleProvider {

	List getSlicerDataItems();

	List getHiddenDataItems();
}
