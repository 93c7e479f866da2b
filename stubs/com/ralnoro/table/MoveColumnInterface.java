// Stand-in for the platform's movable-column contract: a table model whose columns can be reordered.
package com.ralnoro.table;

public interface MoveColumnInterface {

	void moveColumn(int columnIndex, int newIndex);

	boolean isColumnMoveAllowed(int columnIndex, int newIndex);
}
