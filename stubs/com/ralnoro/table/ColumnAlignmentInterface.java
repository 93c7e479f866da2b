// Stand-in for the platform's column alignment contract: a table model that says how each column aligns (SwingConstants values).
package com.ralnoro.table;

public interface ColumnAlignmentInterface {

	int getColumnAlignment(int columnIndex);
}
