// Stand-in for the platform's column identity contract: a table model that gives each column an id that survives column moves.
package com.ralnoro.swing.visuals.tableview;

public interface TableColumnUniqueIDInterface {

	Object getColumnUniqueID(int columnIndex);
}
