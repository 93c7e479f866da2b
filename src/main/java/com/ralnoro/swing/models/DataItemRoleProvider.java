package com.ralnoro.swing.models;

import java.util.List;

public interface DataItemRoleProvider {

	List getSlicerDataItems();

	List getHiddenDataItems();
}
