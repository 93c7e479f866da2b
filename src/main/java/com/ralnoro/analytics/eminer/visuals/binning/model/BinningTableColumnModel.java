package com.ralnoro.analytics.eminer.visuals.binning.model;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * The column model of the binning fine details table. Besides the shown columns it remembers
 * every column added to it, so the fine details models can hide a column (the cutoff column for
 * non-interval data) and show it again at its place, looking it up by its model index.
 */
public class BinningTableColumnModel extends DefaultTableColumnModel
{
	private static final long serialVersionUID = 1L;

	/** Every column added to the model, shown or hidden, in the order they were added. */
	private final List<TableColumn> allColumns = new ArrayList<TableColumn>();

	public void addColumn(TableColumn column)
	{
		// The contains check keeps each column once in allColumns, even when it is added again.
		if (!allColumns.contains(column))
			allColumns.add(column);
		super.addColumn(column);
	}

	public void removeColumn(TableColumn column)
	{
		// Removing forgets the column for good, so setColumnVisible can no longer show it. Hiding
		// goes through setColumnVisible instead.
		allColumns.remove(column);
		super.removeColumn(column);
	}

	/**
	 * Returns the column, shown or hidden, whose model index is the one given, or null if the
	 * model has no such column.
	 */
	public TableColumn getColumnByModelIndex(int modelIndex)
	{
		for (TableColumn column : allColumns)
		{
			if (column.getModelIndex() == modelIndex)
				return column;
		}
		return null;
	}

	/**
	 * Shows or hides a column of this model. A column shown again goes back in front of the
	 * first shown column that was added after it. A null column is ignored.
	 */
	public void setColumnVisible(TableColumn column, boolean visible)
	{
		// Columns never added here are ignored.
		if (column == null || !allColumns.contains(column))
			return;
		boolean shown = tableColumns.contains(column);
		if (visible && !shown)
		{
			// super.addColumn leaves allColumns as it is. The column lands last and is moved into
			// place below.
			super.addColumn(column);
			// Counts the shown columns added before this one. With A,B,C,D added and B hidden,
			// showing B gives target 1, so the view reads A,B,C,D again.
			int target = 0;
			for (TableColumn c : allColumns)
			{
				if (c == column)
					break;
				if (tableColumns.contains(c))
					target++;
			}
			moveColumn(tableColumns.size() - 1, target);
		}
		else if (!visible && shown)
		{
			super.removeColumn(column);
		}
	}
}
