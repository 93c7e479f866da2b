// Stand-in for the platform's column information contract: named pieces of information about each column of a table model.
package com.ralnoro.table;

public interface StaticColumnInfoInterface {

	Object getColumnInfo(int col, String colInfoName) throws TableException;

	String[] getColumnInfoNames() throws TableException;

	String getColumnInfoUsed();

	void setColumnInfoUsed(String columnInfoUsed);
}
