// Stand-in for the platform's extended table model event: a table model event with its own types (for example a changed column label with old and new label, or a moved column with its new index).
package com.ralnoro.swing.event;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

public class SwingTableModelEvent extends TableModelEvent {

	private static final long serialVersionUID = 1L;
	private final String oldValue;
	private final String newValue;
	private final int newIndex;

	/** An event of the given type about a column, carrying an old and a new value (for example a column label). */
	public SwingTableModelEvent(TableModel source, int firstRow, int lastRow, int column, int type, String oldValue, String newValue) {
		super(source, firstRow, lastRow, column, type);
		this.oldValue = oldValue;
		this.newValue = newValue;
		this.newIndex = -1;
	}

	/** An event of the given type about a column, carrying a new index (for example where the column moved to). */
	public SwingTableModelEvent(TableModel source, int firstRow, int lastRow, int column, int type, int newIndex) {
		super(source, firstRow, lastRow, column, type);
		this.oldValue = null;
		this.newValue = null;
		this.newIndex = newIndex;
	}

	public String getOldValue() {
		return oldValue;
	}

	public String getNewValue() {
		return newValue;
	}


}
