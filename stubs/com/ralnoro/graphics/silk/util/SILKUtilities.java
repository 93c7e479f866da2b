// Stand-in for the platform's chart utilities: detaches a data model from the charts and tables listening to it.
package com.ralnoro.graphics.silk.util;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

public final class SILKUtilities {

	private SILKUtilities() {
	}

	/** Removes every table-model listener of the model, so no chart keeps it alive. */
	public static void detachFromDataModel(Object model) {
		if (model instanceof AbstractTableModel) {
			AbstractTableModel m = (AbstractTableModel) model;
			for (TableModelListener l : m.getTableModelListeners())
				m.removeTableModelListener(l);
		}
	}
}
