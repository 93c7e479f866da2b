// Stand-in for the platform's raw numeric value contract: gives the unformatted numeric value of a table cell.
package com.ralnoro.storage.jdbc;

public interface RawSASNumericValueProvider {
	/** The numeric value of the cell as a Double; NaN when the cell holds no number. */
	Double getRawSASNumericValue(int rowIndex, int columnIndex);
}
