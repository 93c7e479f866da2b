package com.ralnoro.analytics.spkviewer.visuals.results;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Copy and paste for a table: Ctrl+C copies the selected cells as text (tabs between cells, a
 * line a row, the column names first when whole rows are selected); Ctrl+V pastes such text into
 * the editable cells from the first selected one.
 */
public class SgTableCopy implements ActionListener
{
	private static final String COPY = "Copy";
	private static final String PASTE = "Paste";

	private final JTable _table;

	public SgTableCopy(JTable table)
	{
		_table = table;
		int mask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
		_table.registerKeyboardAction(this, COPY, KeyStroke.getKeyStroke(KeyEvent.VK_C, mask, false),
			JComponent.WHEN_FOCUSED);
		_table.registerKeyboardAction(this, PASTE, KeyStroke.getKeyStroke(KeyEvent.VK_V, mask, false),
			JComponent.WHEN_FOCUSED);
	}

	public JTable getTable()
	{
		return _table;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (COPY.equals(e.getActionCommand()))
			copy();
		else if (PASTE.equals(e.getActionCommand()))
			paste();
	}

	/** Copies the selected cells to the clipboard. */
	public void copy()
	{
		int[] rows = _table.getSelectedRows();
		int[] cols = _table.getSelectedColumns();
		if (rows.length == 0)
			return;
		if (cols.length == 0 || !_table.getColumnSelectionAllowed()) {
			cols = new int[_table.getColumnCount()];
			for (int i = 0; i < cols.length; i++)
				cols[i] = i;
		}
		StringBuilder sb = new StringBuilder();
		if (cols.length == _table.getColumnCount()) {
			for (int c = 0; c < cols.length; c++) {
				if (c > 0)
					sb.append('\t');
				sb.append(_table.getColumnName(cols[c]));
			}
			sb.append('\n');
		}
		for (int r = 0; r < rows.length; r++) {
			for (int c = 0; c < cols.length; c++) {
				if (c > 0)
					sb.append('\t');
				Object v = _table.getValueAt(rows[r], cols[c]);
				sb.append(v == null ? "" : v.toString().trim());
			}
			sb.append('\n');
		}
		StringSelection selection = new StringSelection(sb.toString());
		Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
		cb.setContents(selection, selection);
	}

	/** Pastes the clipboard's text into the table from the first selected cell. */
	public void paste()
	{
		int startRow = _table.getSelectedRow();
		int startCol = Math.max(0, _table.getSelectedColumn());
		if (startRow < 0)
			return;
		try {
			String text = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
			String[] lines = text.split("\n");
			for (int i = 0; i < lines.length; i++) {
				String[] cells = lines[i].split("\t", -1);
				for (int j = 0; j < cells.length; j++) {
					int r = startRow + i, c = startCol + j;
					if (r < _table.getRowCount() && c < _table.getColumnCount() && _table.isCellEditable(r, c))
						_table.setValueAt(cells[j], r, c);
				}
			}
		} catch (Exception ex) {
			// nothing to paste
		}
	}
}
