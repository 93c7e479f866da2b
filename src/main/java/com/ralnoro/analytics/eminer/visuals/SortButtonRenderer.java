/*
 * Renders table headers as flat buttons. The column whose identifier matches the sorted column
 * reported by the SortableTable model gets a down-arrow button when the sort order is -1 and an
 * up-arrow button otherwise. Header text longer than ten characters is wrapped into HTML lines,
 * and the column given to setPressedColumn is drawn pressed. The same three buttons are reused for
 * every header cell.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.SortableTable;

import java.awt.Component;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class SortButtonRenderer extends JButton implements TableCellRenderer {
	public static final int NONE = 0;
	public static final int DOWN = 1;
	public static final int UP = 2;

	JButton downButton, upButton;

	/**
	 * -1 means no column is drawn pressed; column indexes start at 0, so -1 never matches one.
	 */
	int pushedColumn = -1;
	Hashtable state = new Hashtable();

	private Object value;

	public SortButtonRenderer() {
		setMargin(new Insets(0,0,0,0));
		setHorizontalTextPosition(LEFT);
		// A blank icon gives unsorted headers the same icon slot as the arrow buttons.
		setIcon(new BlankIcon());

		// arrow direction: 1 points down, 0 points up
		downButton = new JButton();
		downButton.setMargin(new Insets(0,0,0,0));
		downButton.setHorizontalTextPosition(LEFT);
		downButton.setIcon(new BevelArrowIcon(1, false, false));
		downButton.setPressedIcon(new BevelArrowIcon(1, false, true));

		upButton = new JButton();
		upButton.setMargin(new Insets(0,0,0,0));
		upButton.setHorizontalTextPosition(LEFT);
		upButton.setIcon(new BevelArrowIcon(0, false, false));
		upButton.setPressedIcon(new BevelArrowIcon(0, false, true));
	}

	/**
	 * Clears the state table and drops the arrow buttons.
	 */
	public void dispose() {
		if (state != null) {
			state.clear();
		}
		state = null;
		downButton = null;
		upButton = null;
	}

	public Component getTableCellRendererComponent(
			JTable table,
		    Object value,
		    boolean isSelected,
			boolean hasFocus,
			int row,
			int column)
	{
		// Unsorted columns render with this button itself; only the sorted column switches to an
		// arrow button.
		JButton button = this;
		SortableTable st = null;
		String sortColumn = null;
		TableColumn tc = null;
		if (table != null) {
			// The table's model must be a SortableTable, or this cast fails.
			st = (SortableTable)table.getModel();
			int order = st.getSortOrder();
			sortColumn = st.getSortedColumnId();
			tc = table.getColumnModel().getColumn(column);
			Object columnIdentifier = tc.getIdentifier();
			boolean identifier = false;
			if (columnIdentifier != null) {
				String id = columnIdentifier.toString();
				// Only the part before the first colon is compared with the sorted column id, so
				// an identifier "AGE:2" matches sort column "AGE".
				int indexOfColon = id.indexOf(":");
				if (indexOfColon != -1) {
					id = id.substring(0, indexOfColon);
				}
				identifier = id.equals(sortColumn);
			}
			// A blank or null sorted-column id never selects an arrow button.
			if ((sortColumn != null) && (!sortColumn.trim().equals("")) && identifier) {
				// -1 marks a descending sort order
				if (order == -1) {
					button = downButton;
				} else {
					button = upButton;
				}
			}
		}

		// wrap column header
		if (getValue() != null) {
			value = getValue();
		}
		button.setText((value == null) ? "" : getWrappedString(value.toString(), 10));

		// In addition to normal rendering behavior (such as the JButton changing colors
		// when selected), configure the model to be in the pressed state if the given
		// column is the column of the button that is pressed.
		boolean isPressed = (column == pushedColumn);
		button.getModel().setPressed(isPressed);
		button.getModel().setArmed(isPressed);

		// Drawing only the border and opaque background keeps the buttons flat, like plain header
		// cells.
		button.setContentAreaFilled(false); 
		button.setOpaque(true);
		button.setBorder(UIManager.getBorder("TableHeader.cellBorder"));

		return button;
	}

	/**
	 * Pass -1 to draw no column as pressed.
	 */
	public void setPressedColumn(int col) {
		pushedColumn = col;
	}

	    /**
	     * Breaks at the first space at or after start plus width, so a line can run longer than
	     * the width. For example, "Customer Lifetime Value" with width 10 finds the space at index
	     * 17, appends "Customer Lifetime<p>", then finds no space after index 28 and appends
	     * "Value", giving "<html>Customer Lifetime<p>Value</html>". Input of width or fewer
	     * characters is returned trimmed, without HTML.
	     */
	    public String getWrappedString(String _strInput, int _intApproximateWidth) {
        String NEW_LINE = "<p>";

        if (_strInput == null) {
            return "";
        }
        _strInput = _strInput.trim();
        if (_strInput.length() <= _intApproximateWidth) {
            return _strInput;
        }
        StringBuffer _objBuf = new StringBuffer(_strInput.length());
        int _intStart = 0;
        int _intEnd = 0;
        _objBuf.append("<html>");
        while (_intStart >= 0) {
            _intEnd = _strInput.indexOf(' ' , _intStart + _intApproximateWidth);
            if (_intEnd > 0) {
                _objBuf.append(_strInput.substring(_intStart, _intEnd));
                _objBuf.append(NEW_LINE);
                _intStart = _intEnd + 1;
            } else {
                _objBuf.append(_strInput.substring(_intStart));
                _intStart = _intEnd;
            }
        }
        _objBuf.append("</html>");
        return _objBuf.toString();
    }


	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
