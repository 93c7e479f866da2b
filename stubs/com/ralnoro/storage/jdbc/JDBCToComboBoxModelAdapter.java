// Stand-in for the platform's JDBCToComboBoxModelAdapter: holds what its callers put in it.
package com.ralnoro.storage.jdbc;

public class JDBCToComboBoxModelAdapter {

}
