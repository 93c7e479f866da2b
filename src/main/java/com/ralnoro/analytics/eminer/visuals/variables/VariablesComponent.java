package com.ralnoro.analytics.eminer.visuals.variables;

import com.ralnoro.analytics.eminer.VariableAttribute;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.SortButtonRenderer;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The screen that shows and edits the variables of a data set: a table with one row per variable
 * and one column per attribute (role, level, report, ...). Above the table check boxes show or
 * hide the attribute columns by category (Label, Basic, Mining, Statistics); below it a where
 * clause chooses the variables shown. Clicking a column header sorts the variables by it.
 * Edits go to the variables model; close(true) keeps them, close(false) drops them.
 */
public class VariablesComponent extends JPanel implements ActionListener
{
	private static final long serialVersionUID = 1L;

	private VariablesTableModel _tableModel;
	private VariablesFilterTableColumnModel _columnModel;
	private VariablesTable _table;
	private JScrollPane _jsp;
	private VariablesColumnSelectorPanel _columnSelector;
	private VariablesWherePanel _wherePanel;
	private JPopupMenu _popup;
	private JMenuItem _menuItemPrint;
	private MouseListener _tableMouseListener;
	private MouseListener _headerMouseListener;
	private boolean _open = false;

	/**
	 * A component over the variables of the model, with the column filter shown.
	 */
	public VariablesComponent(VariablesModel model) throws ApplicationException, PlatformException
	{
		this(model, true);
	}

	/**
	 * A component over the variables of the model; the model is opened.
	 *
	 * @param columnFilterDisplayed whether the check boxes that show or hide the columns of a
	 *        category are shown (when not, every column is shown)
	 */
	public VariablesComponent(VariablesModel model, boolean columnFilterDisplayed) throws ApplicationException, PlatformException
	{
		// The table model is created here, so this component opens it.
		this(new VariablesTableModel(model), columnFilterDisplayed, false);
	}

	/**
	 * A component over a table model the caller has opened.
	 */
	public VariablesComponent(VariablesTableModel tableModel, boolean columnFilterDisplayed) throws ApplicationException, PlatformException
	{
		// The model is taken as open and is not opened again, but close still closes it.
		this(tableModel, columnFilterDisplayed, true);
	}

	private VariablesComponent(VariablesTableModel tableModel, boolean columnFilterDisplayed, boolean opened) throws ApplicationException, PlatformException
	{
		_tableModel = tableModel;
		if (opened)
			_open = true;
		else
			open();

		_columnModel = new VariablesFilterTableColumnModel();
		_columnModel.setColumnFilterDisplayed(columnFilterDisplayed);
		_table = new VariablesTable(_tableModel, _columnModel);
		// The columns get their attributes before the selector and where panel exist. setupColumns
		// uses neither of them.
		setupColumns();
		// the table rebuilds its columns when the model's structure changes
		_table.addActionListener(this);

		setLayout(new BorderLayout());

		_columnSelector = new VariablesColumnSelectorPanel();
		_columnSelector.addActionListener(this);
		// The selector is built even when hidden, because applySelectedFilters reads the selected
		// categories from it.
		_columnSelector.setVisible(columnFilterDisplayed);
		add(_columnSelector, BorderLayout.NORTH);

		_jsp = new JScrollPane(_table);
		add(_jsp, BorderLayout.CENTER);

		_wherePanel = new VariablesWherePanel();
		_wherePanel.setData(new VariablesTableDataFilter(_table));
		add(_wherePanel, BorderLayout.SOUTH);

		_popup = new JPopupMenu();
		_menuItemPrint = new JMenuItem();
		VisualUtilities.setup(_menuItemPrint, RB.getString("message.variablescomponent.print.txt"));
		_menuItemPrint.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				print();
			}
		});
		_popup.add(_menuItemPrint);

		_tableMouseListener = new MouseAdapter() {
			public void mousePressed(MouseEvent e)
			{
				// Both press and release are checked, because the popup trigger comes on press on
				// some platforms and on release on others.
				showPopup(e);
			}

			public void mouseReleased(MouseEvent e)
			{
				showPopup(e);
			}
		};
		_table.addMouseListener(_tableMouseListener);
		// The scroll pane gets the listener too, so the popup also opens in the empty area below
		// the rows.
		_jsp.addMouseListener(_tableMouseListener);

		_headerMouseListener = new MouseAdapter() {
			public void mouseClicked(MouseEvent e)
			{
				sortByHeader(e);
			}
		};
		_table.getTableHeader().addMouseListener(_headerMouseListener);
	}

	/**
	 * Names the columns by their attributes (the column model shows and orders them by the
	 * attributes' categories) and shows the columns of the selected categories.
	 */
	private void setupColumns()
	{
		// Each column is named by the attribute of its model column; a column with no attribute
		// keeps its identifier.
		for (int i = 0; i < _columnModel.getColumnCount(); i++) {
			TableColumn tc = _columnModel.getColumn(i);
			VariableAttribute attr = _tableModel.getVariableAttribute(tc.getModelIndex());
			if (attr != null)
				tc.setIdentifier(attr);
		}
		// The categories are read from the identifiers just set, and the default filter needs the
		// categories, so this order must hold.
		_columnModel.setCategoryType();
		_columnModel.setDefaultColumnFilterAction();
	}

	private void showPopup(MouseEvent e)
	{
		if (e.isPopupTrigger() && _popup.getComponentCount() > 0)
			_popup.show(e.getComponent(), e.getX(), e.getY());
	}

	private void sortByHeader(MouseEvent e)
	{
		JTableHeader header = _table.getTableHeader();
		int col = header.columnAtPoint(e.getPoint());
		// Clicks outside any column, or clicks that end a drag or a resize, do not sort.
		if (col < 0 || header.getDraggedColumn() != null || header.getResizingColumn() != null)
			return;
		// A pending edit is committed while its row is still where it was typed.
		if (_table.isEditing())
			_table.getCellEditor().stopCellEditing();
		TableColumn tc = _columnModel.getColumn(col);
		String columnName = _tableModel.getRawColumnName(tc.getModelIndex());
		// a second click on the sorted column sorts it the other way
		boolean ascending = !(columnName.equals(_tableModel.getSortedColumnId()) && _tableModel.getSortOrder() == 1);
		try {
			_tableModel.sort(columnName, ascending);
			// The sort state is recorded only when the sort succeeded.
			_tableModel.setSortedColumnId(columnName);
			_tableModel.setSortOrder(ascending ? 1 : -1);
		} catch (Throwable t) {
			ExceptionHandler.handle(t);
		}
		// The header is marked pressed even when the sort failed.
		TableCellRenderer renderer = tc.getHeaderRenderer();
		if (renderer instanceof SortButtonRenderer)
			((SortButtonRenderer) renderer).setPressedColumn(col);
		header.repaint();
	}

	/**
	 * Column filter check boxes (the command names the category, the id is 1 to show it) and
	 * rebuilt columns of the table ("TABLE").
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == _table) {
			// Rebuilt columns lose their identifiers and filter state, so both are set again.
			setupColumns();
			applySelectedFilters();
		} else {
			_columnModel.setColumnFilterAction(e);
		}
	}

	private void applySelectedFilters()
	{
		for (String filter : _columnSelector.getSelectedColumnFilters())
			_columnModel.setColumnFilterAction(new ActionEvent("", 1, filter));
	}

	/** Opens the variables model, once. */
	public void open() throws ApplicationException, PlatformException
	{
		if (_open)
			return;
		_tableModel.open();
		_open = true;
	}

	/**
	 * Closes the variables model: saveChanges keeps the edits, otherwise they are dropped.
	 */
	public void close(boolean saveChanges) throws ApplicationException, PlatformException
	{
		// A pending edit is committed first, so saving keeps it.
		if (_table != null && _table.isEditing())
			_table.getCellEditor().stopCellEditing();
		if (!_open)
			return;
		// The flag is cleared before closing, so a close that throws is not tried again.
		_open = false;
		_tableModel.close(saveChanges);
	}

	/** Releases the table and its panels; the component is of no use afterwards. */
	public void dispose()
	{
		// A second call does nothing. After this _table is null, and methods that use it without a
		// check throw NullPointerException.
		if (_table == null)
			return;
		_table.removeActionListener(this);
		_table.removeMouseListener(_tableMouseListener);
		_table.getTableHeader().removeMouseListener(_headerMouseListener);
		_jsp.removeMouseListener(_tableMouseListener);
		_columnSelector.removeActionListener(this);
		_columnSelector.dispose();
		_wherePanel.dispose();
		_table.dispose();
		_popup.removeAll();
		removeAll();
		_table = null;
	}

	public boolean isModified()
	{
		return _tableModel.isModified();
	}

	public void setReadOnly(boolean readOnly)
	{
		_tableModel.setReadOnly(readOnly);
	}

	public boolean isReadOnly()
	{
		return _tableModel.isReadOnly();
	}

	/** Whether every row holds valid values (the variables rules are kept). */
	public boolean validateAllRows()
	{
		return _tableModel.validateAllRows();
	}

	/** The table of the variables. */
	public JTable getTable()
	{
		return _table;
	}

	public int getRowCount()
	{
		// This is the row count of the table view.
		return _table.getRowCount();
	}

	public Object getValueAt(int row, int column)
	{
		return _tableModel.getValueAt(row, column);
	}

	/** Sets the value of a cell (row, model column) of the table of variables. */
	public void setValueAt(Object value, int row, int column)
	{
		_tableModel.setValueAt(value, row, column);
	}

	/** The (model) index of the column of the named attribute (the first column when none is named so). */
	public int indexOfColumnName(String name)
	{
		return _tableModel.getColumnIndex(name);
	}

	public int getSelectedRow()
	{
		return _table.getSelectedRow();
	}

	public int getSelectedRowCount()
	{
		return _table.getSelectedRowCount();
	}

	public int[] getSelectedRows()
	{
		return _table.getSelectedRows();
	}

	/** The attributes (name to value) of each selected variable. */
	public Map[] getSelectedMetadata()
	{
		return _table.getSelectedMetadata();
	}

	/** The attributes (name to value) of the variables of the given rows. */
	public Map[] getSelectedMetadata(int[] rows)
	{
		return _table.getSelectedMetadata(rows);
	}

	/** The names of the selected variables. */
	public String[] getSelectedVariables()
	{
		return _table.getSelectedVariables();
	}

	public void setSelectionMode(int mode)
	{
		_table.setSelectionMode(mode);
	}

	public void setRowSelectionInterval(int index0, int index1)
	{
		_table.setRowSelectionInterval(index0, index1);
	}

	public void addListSelectionListener(ListSelectionListener l)
	{
		_table.getSelectionModel().addListSelectionListener(l);
	}

	public void removeListSelectionListener(ListSelectionListener l)
	{
		_table.getSelectionModel().removeListSelectionListener(l);
	}

	public void addTableModelListener(TableModelListener l)
	{
		_tableModel.addTableModelListener(l);
	}

	public void removeTableModelListener(TableModelListener l)
	{
		_tableModel.removeTableModelListener(l);
	}

	/** Listens to clicks on the rows of variables (a double click picks a variable's name). */
	public void addVariableNameHeaderMouseListener(MouseListener l)
	{
		_table.addMouseListener(l);
	}

	public void removeVariableNameHeaderMouseListener(MouseListener l)
	{
		if (_table != null)
			_table.removeMouseListener(l);
	}

	/** Hides the column of the named attribute for good, whatever the column filter says. */
	public void hideColumn(String columnName)
	{
		for (int i = 0; i < _columnModel.getColumnCount(); i++) {
			TableColumn tc = _columnModel.getColumn(i);
			Object id = tc.getIdentifier();
			// Columns are matched by attribute name, ignoring case, and only the first match is
			// hidden.
			String name = id instanceof VariableAttribute ? ((VariableAttribute) id).getName() : String.valueOf(id);
			if (name.equalsIgnoreCase(columnName)) {
				_columnModel.hideColumn(tc, id.toString());
				return;
			}
		}
	}

	/** Hides the check boxes of the column filter. */
	public void hideColumnFilter()
	{
		_columnSelector.setVisible(false);
		revalidate();
	}

	/**
	 * Whether the column filter decides which columns are shown; when it does not, every column
	 * (but the hidden ones) is shown.
	 */
	public void setColumnFilterDisplayed(boolean displayed)
	{
		_columnModel.setColumnFilterDisplayed(displayed);
		// the columns are put in their default order while all are shown, then filtered
		_columnModel.showAllColumns();
		_columnModel.setDefaultColumnFilterAction();
	}

	/** For each category, whether any column of it is present. */
	public HashMap<String, Boolean> hasDataForCategory(String[] categories)
	{
		return _columnModel.hasFilterData(categories);
	}

	/** The categories whose check boxes are selected. */
	public ArrayList<String> getSelectedColumnFilters()
	{
		return _columnSelector.getSelectedColumnFilters();
	}

	/** Checks or unchecks the box of a category (the box's change shows or hides its columns). */
	public void selectFilter(String filter, boolean isSelected)
	{
		_columnSelector.selectFilter(filter, isSelected);
	}

	public void enableFilter(String filter, boolean isEnabled)
	{
		_columnSelector.enableFilter(filter, isEnabled);
	}

	/** Clears the where clause and shows every variable again. */
	public void resetWherePanel()
	{
		_wherePanel.reset();
	}

	/** Shows the variables the where clause chooses. */
	public void applyWhereClause()
	{
		_wherePanel.apply();
	}

	public void addWherePanelFocusListnerer(FocusListener fl)
	{
		addFocusListener(_wherePanel, fl);
	}

	public void removeWherePanelFocusListnerer(FocusListener fl)
	{
		removeFocusListener(_wherePanel, fl);
	}

	public void addWherePanelKeyListnerer(KeyListener kl)
	{
		addKeyListener(_wherePanel, kl);
	}

	public void removeWherePanelKeyListnerer(KeyListener kl)
	{
		removeKeyListener(_wherePanel, kl);
	}

	/**
	 * The listener goes on every component now inside c. Components added later do not get it, and
	 * removal walks the same tree.
	 */
	private static void addFocusListener(Component c, FocusListener l)
	{
		c.addFocusListener(l);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				addFocusListener(child, l);
	}

	private static void removeFocusListener(Component c, FocusListener l)
	{
		c.removeFocusListener(l);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				removeFocusListener(child, l);
	}

	private static void addKeyListener(Component c, KeyListener l)
	{
		c.addKeyListener(l);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				addKeyListener(child, l);
	}

	private static void removeKeyListener(Component c, KeyListener l)
	{
		c.removeKeyListener(l);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				removeKeyListener(child, l);
	}

	/**
	 * Lets the names of the selected variables be dragged out of the table (as text, one name a
	 * line), or stops it.
	 */
	public void enableNameColumnDrag(boolean isEnable)
	{
		_table.setDragEnabled(isEnable);
		// Turning drag off also drops the transfer handler.
		_table.setTransferHandler(!isEnable ? null : new TransferHandler() {
			private static final long serialVersionUID = 1L;

			public int getSourceActions(JComponent c)
			{
				return COPY;
			}

			protected Transferable createTransferable(JComponent c)
			{
				StringBuilder names = new StringBuilder();
				for (String name : _table.getSelectedVariables()) {
					// For example, selected AGE and INCOME give "AGE\nINCOME".
					if (names.length() > 0)
						names.append('\n');
					names.append(name);
				}
				return new StringSelection(names.toString());
			}
		});
	}

	/** Enables or disables the table, the column filter and the where clause. */
	public void enableComponent(boolean isEnabled)
	{
		setEnabled(_table, isEnabled);
		setEnabled(_columnSelector, isEnabled);
		setEnabled(_wherePanel, isEnabled);
	}

	private static void setEnabled(Component c, boolean enabled)
	{
		c.setEnabled(enabled);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				setEnabled(child, enabled);
	}

	/** Prints the table of variables. */
	public void print()
	{
		try {
			// FIT_WIDTH scales the table down to the page width when it is wider.
			_table.print(JTable.PrintMode.FIT_WIDTH);
		} catch (PrinterException e) {
			ExceptionHandler.handle(e);
		}
	}

	/** Takes the print item out of the table's popup menu. */
	public void removePrintMenuItem()
	{
		// With no items left, showPopup no longer opens the menu.
		_popup.remove(_menuItemPrint);
	}
}
