// Stand-in for the platform's row-count contract: a table model that may count its rows exactly or read ahead a number of rows.
package com.ralnoro.table;

public interface TrueRowCountCalculatedInterface {

	void setTrueRowCountCalculated(boolean calculateTrueRowCount);

	boolean isTrueRowCountCalculated();

	void setReadAheadAmount(int readAheadAmount);

	int getReadAheadAmount();
}
