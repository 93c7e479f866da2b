package com.ralnoro.analytics.spkviewer.visuals;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.HashMap;
import java.util.Map;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Gives each column of a table header its own tool tip: added as mouse motion listener of the
 * header, it sets the header's tool tip to the tip of the column under the pointer.
 */
public class ColumnHeaderToolTips extends MouseMotionAdapter
{
	private TableColumn _current;
	/**
	 * Keyed by the column object, so a tip stays with its column when columns are moved.
	 */
	private final Map<TableColumn, String> _tips = new HashMap<TableColumn, String>();

	public ColumnHeaderToolTips()
	{
	}

	/** Sets the tip of the column; null removes it. */
	public void setToolTip(TableColumn column, String tip)
	{
		if (tip == null)
			_tips.remove(column);
		else
			_tips.put(column, tip);
	}

	public void mouseMoved(MouseEvent evt)
	{
		if (!(evt.getSource() instanceof JTableHeader))
			return;
		JTableHeader header = (JTableHeader) evt.getSource();
		TableColumnModel model = header.getColumnModel();
		// Gives -1 to the right of the last column; the tip is then removed.
		int index = model.getColumnIndexAtX(evt.getX());
		TableColumn column = (index >= 0) ? model.getColumn(index) : null;
		// The tip is set only when the pointer enters another column, not on every move.
		if (column != _current) {
			header.setToolTipText(column == null ? null : _tips.get(column));
			_current = column;
		}
	}
}
