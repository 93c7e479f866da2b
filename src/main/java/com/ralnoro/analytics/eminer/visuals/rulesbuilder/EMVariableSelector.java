/*
 * Shows the variable metadata of the current workspace node as two tables that share one data
 * model and one selection model: a row-header table holding the NAME column, and a main table
 * holding the other metadata columns. Both sit in a scroll pane returned by getUI. The constructor
 * builds everything in createVariablesTable, so the tables, data model and scroll pane exist
 * before any other method runs. Callers read the chosen row through getSelectedVariables or
 * getFrequencyAttribute, preselect a row with setSelectedVariables followed by updateUI(true), and
 * release everything with dispose, which nulls these fields. A header popup menu switches column
 * headers between variable labels and names.
 */
package com.ralnoro.analytics.eminer.visuals.rulesbuilder;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.visuals.EMSgDataModelJDBC;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.common.ComponentLifeCycle;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RulesBuilderException;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.Variable;
import com.ralnoro.analytics.eminer.visuals.rulesbuilder.ui.VariableSelector;
import com.ralnoro.analytics.eminer.visuals.variables.MetaDataCell;
import com.ralnoro.analytics.eminer.visuals.variables.VariablesComponent;
import com.ralnoro.graphics.silk.JTableComponent;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.silk.util.table.TableSorter;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.sql.SQLException;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This class is for displaying VariableList in the Rules Builder
 */

public class EMVariableSelector extends Component implements VariableSelector,
		ComponentLifeCycle, MouseListener, KeyListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Workspace taken from WorkspaceAction at construction; its id prefixes the metadata dataset
	 * name.
	 */
	MiningWorkspace m_workspace;

	String m_nodeid;

	VariablesModel m_columnMetadataModel;

	VariablesComponent m_editor;

	/**
	 * One-element result holder; getSelectedVariables replaces it on each call, and updateUI reads
	 * element 0 as the variable to select.
	 */
	Variable arrVariable[];

	/**
	 * Metadata dataset name, built as workspace id + "." + node + "_VariableSet"; e.g. id W1 and
	 * node N2 give W1.N2_VariableSet.
	 */
	private String cmetaDS;

	/**
	 * Data model behind both tables; NAME is moved to the first variable right after it is opened.
	 */
	private SgDataModel variablesMetadataModel = null;

	/**
	 * Main grid: the metadata columns other than NAME.
	 */
	private JTableComponent variableTable;

	/**
	 * Row-header table showing NAME; its selection model is shared with variableTable.
	 */
	private JTableComponent _namesTable;

	/**
	 * Scroll pane holding variableTable, with _namesTable as row header; assigned last in
	 * createVariablesTable.
	 */
	private JScrollPane _jsp;

	/**
	 * Rows selected at the last mouse release; mousePressed compares against them.
	 */
	private int[] prevRows = null;

	/**
	 * Header popup holding mitLabel and mitName in one ButtonGroup.
	 */
	private JPopupMenu menu;

	private JCheckBoxMenuItem mitLabel;

	private JCheckBoxMenuItem mitName;

	/**
	 * Filter passed to the data model when not-used variables are excluded: it keeps rows whose
	 * USE value is not 'N'.
	 */
	private String whereClauseToExcludeNonUsedVariables = "USE ne 'N'";

	/**
	 * Reads the current workspace and node from the static WorkspaceAction and NodeAction fields,
	 * so both must be set before construction. Throws RulesBuilderException when the dataset has
	 * no rows.
	 */
	public EMVariableSelector(boolean includeNonUsedVariables) throws RulesBuilderException {
		m_workspace = WorkspaceAction.getWorkspace();
		m_nodeid = NodeAction.node;
		arrVariable = new Variable[1];

		cmetaDS = m_workspace.getId() + "." + NodeAction.node
				+ "_VariableSet";
		createVariablesTable(includeNonUsedVariables);
	}
	
	/**
	 * Opens the data model with or without the USE filter and moves NAME to the first variable. It
	 * then builds both tables over that model, links their selection, wires the header listeners
	 * and popup, and wraps everything in _jsp. SQL and platform errors go to ExceptionHandler
	 * instead of being thrown.
	 */
	private void createVariablesTable(boolean includeNonUsedVariables) throws RulesBuilderException {
		
		try
		{ 
			if (includeNonUsedVariables) {
				variablesMetadataModel = new EMSgDataModelJDBC(cmetaDS, SwingUtilities.windowForComponent(this), m_workspace);
			} else {
				variablesMetadataModel = new EMSgDataModelJDBC(whereClauseToExcludeNonUsedVariables, cmetaDS, SwingUtilities.windowForComponent(this), null, m_workspace, null, null);
			}
			
			int nameIndex = variablesMetadataModel.findVarIndex("NAME");
			
			variablesMetadataModel.moveVars(nameIndex, 0, 1);  // make the Name Variable as First column
			
			variableTable = new JTableComponent();
			variableTable.setDataSource(variablesMetadataModel);
			
			// Remove the Name column from the variable table since it is shown at the left side as the names table.
			TableColumnModel variableTableColumnModel = variableTable.getTable().getColumnModel();
			int indexNameColumn = indexOfColumn("Name");
			TableColumn namesColumn = variableTableColumnModel.getColumn(indexNameColumn);
			namesColumn.setResizable(true);
			variableTableColumnModel.removeColumn(namesColumn);
						
			((TableSorter)variableTable.getTable().getModel()).setHiddenColumn(indexNameColumn);//hiding the NAME column from the variable table

			_namesTable = new JTableComponent();
			_namesTable.setDataSource(variablesMetadataModel);

			// Auto-resize is off so the single visible column keeps its own width rather than
			// stretching to fill the viewport.
			_namesTable.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			// The row header's viewport is made as wide as the NAME column's preferred width,
			// keeping its default height.
			_namesTable.getTable().setPreferredScrollableViewportSize(new Dimension(namesColumn.getPreferredWidth(),_namesTable.getTable().getPreferredScrollableViewportSize().height));
			
			TableColumnModel nameTableColumnModel = _namesTable.getTable().getColumnModel();
						
			for(int i=0;i < _namesTable.getTable().getColumnCount(); i++) {
				if(i==indexNameColumn+1) {  // Skipping the name column
					continue;
				} 
				TableColumn namesTableColumn = nameTableColumnModel.getColumn(i);
				nameTableColumnModel.removeColumn(namesTableColumn);
			}
			
			// The names table's sorter is told to display only the column whose header matches the
			// NAME column removed from the main table.
			String[] displayColumns = new String[] { namesColumn.getHeaderValue().toString()};
			
			((TableSorter)_namesTable.getTable().getModel()).setDisplayColumns(displayColumns);

			// Single selection is set on the model the main table then shares, so both tables hold
			// at most one selected row.
			_namesTable.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// With a shared selection model, picking a row in either table selects the same row in
			// the other, which keeps each name beside its metadata.
			variableTable.getTable().setSelectionModel(
					_namesTable.getTable().getSelectionModel());

			// An empty dataset is rejected with RulesBuilderException; in the wizard variant, this
			// includes a dataset whose every row has USE 'N'.
			if (variableTable.getTable().getRowCount() <= 0) {
				throw new RulesBuilderException(RB.getString("message.emvariableselecotr.intervalvariablenotpresent.txt"));
			}

			// With nothing selected, row 0 is preselected so getSelectedVariables has a row to
			// read.
			if (_namesTable.getTable().getSelectedRowCount() == 0) {
				_namesTable.getTable().addRowSelectionInterval(0, 0);
				variableTable.getTable().addRowSelectionInterval(0, 0);
			}

			variableTable.initColumnFormats();
			_namesTable.initColumnFormats();
			// Sorting stays off on both tables so view row indices equal data-model rows;
			// getSelectedVariables and getFrequencyAttribute rely on this when reading the model
			// by row.
			variableTable.setSortingEnabled(false);
			_namesTable.setSortingEnabled(false);

			// reset the column width
			_namesTable.getTable().getTableHeader().addMouseMotionListener(new MouseMotionListener() {
				public void mouseDragged(MouseEvent e) 
				{
				JTable table = _namesTable.getTable();
				TableColumn column = table.getColumnModel().getColumn(0);
					
				// Keep the name column width within bounds.
				column.setMinWidth(75);
				column.setMaxWidth(300);
	
				// The row header's viewport width follows the clamped column width. E.g. dragging
				// the column to 180 px sets the preferred viewport size to 180 wide, height
				// unchanged, while a drag to 400 stops at 300.
				int prefferdWidth = column.getWidth();
				int prefferedHeight = table.getPreferredScrollableViewportSize().height;
				Dimension fixedTableDimensioin = new Dimension(prefferdWidth, prefferedHeight);
				table.setPreferredScrollableViewportSize(fixedTableDimensioin);
				}

				public void mouseMoved(MouseEvent e) 
				{
				}
			});
			

			// Double-clicking a header of the main table narrows that column through
			// handleDoubleClickOnVariableTableHeader.
			variableTable.getTable().getTableHeader().addMouseListener(new MouseAdapter() {
					
					public void mouseClicked(MouseEvent e) {
						
						if (e.getClickCount() == 2) {
							handleDoubleClickOnVariableTableHeader(e);
						}
					}

					public void mouseDragged(MouseEvent e) {

					JTableHeader header = variableTable.getTable().getTableHeader();
					// _jsp is read at drag time, after createVariablesTable has assigned it.
					JViewport port = _jsp.getViewport();
					Rectangle r = header.getVisibleRect();
					Point p = port.getViewPosition();

					int x = e.getPoint().x;
					int min = r.x;
					int max = min + r.width;

					// Only a drag point outside the visible part of the header, but still within
					// the header, moves the view. E.g. with the visible part spanning x 100 to
					// 500, dragging to x = 520 sets the view position x to 520, while x = 300
					// leaves it unchanged.
					if ((x >= max || x <= min) && (x > 0) && (x < header.getWidth())) {
						p.x = x;
					}
					port.setViewPosition(p);
					port.repaint(port.getViewRect());
					}

					public void mouseMoved(MouseEvent e) {
					}
				});
				
				variableTable.setHeaderWrap(true);
				_namesTable.setHeaderWrap(true);

				// popup menu to switch column headers between label and name
				setMenu(); 
				

				// Both tables' headers get a listener that opens the label/name popup.
				addMouseListener(_namesTable);
				addMouseListener(variableTable);
				
				// The main table scrolls in the viewport while the names table is the row header
				// and its header fills the upper-left corner, so names stay in place during
				// horizontal scrolling.
				_jsp = new JScrollPane(variableTable.getTable());
				_jsp.setRowHeaderView(_namesTable.getTable());
				_jsp.setCorner(JScrollPane.UPPER_LEFT_CORNER,
						_namesTable.getTable().getTableHeader());
			
		}
		catch (SQLException e)
		{
			ExceptionHandler.handle(e);
		}
		catch (PlatformException e)
		{
			ExceptionHandler.handle(e);
		}
		
	}

	/**
	 * Double clicking a column header downsizes the column width
	 */
	public void handleDoubleClickOnVariableTableHeader(MouseEvent e) {

		// Ignores anything but a double click, so it may be called from any click handler.
		if (e.getClickCount() != 2) {
			return;
		}
		Object source = e.getSource();
		// The event source is cast to JTableHeader, so only header events may be passed in.
		JTableHeader header = (JTableHeader) source;
		int col = header.columnAtPoint(e.getPoint());
		TableColumn column = variableTable.getTable().getColumnModel().getColumn(col);
		if(column==null) return;
		column.setPreferredWidth(75);
		header.repaint();
		// Scrolling first to cell (0,0) resets the view to the top-left; the second call then
		// scrolls only as far as needed to show the narrowed column in row 0.
		variableTable.getTable().scrollRectToVisible(variableTable.getTable().getCellRect(0, 0, true));
		variableTable.getTable().scrollRectToVisible(variableTable.getTable().getCellRect(0, col, true));
	}

	/**
	 * Returns a new one-element array on each call. Element 0 holds the selected row's NAME (read
	 * from the row header), FORMAT, USE and, as its label, the LEVEL value, all trimmed. With no
	 * selected row, element 0 is null.
	 */
	public Variable[] getSelectedVariables() {

		arrVariable = new Variable[1];
		int selectedRowindex = 0;

		if (variableTable.getTable().getSelectedRowCount() > 0) {
			// The selected row comes from the main table, which shares its selection with the
			// names table, so both index the same row.
			selectedRowindex = variableTable.getTable().getSelectedRow();
			Variable variable = new Variable();
			
			String name = _namesTable.getTable().getValueAt(selectedRowindex, 0).toString().trim();
			variable.setName(name);
			
			variable.setFormat(((SgDataModel) variableTable.getDataSource())
					.getValue(indexOfColumn("FORMAT"), selectedRowindex)
					.toString().trim());
			variable.setLabel(((SgDataModel) variableTable.getDataSource())
					.getValue(indexOfColumn("LEVEL"), selectedRowindex)
					.toString().trim());
			variable.setUse(((SgDataModel) variableTable.getDataSource())
					.getValue(indexOfColumn("USE"), selectedRowindex)
					.toString().trim());
			arrVariable[0] = variable;

		}
		return arrVariable;
	}

	/**
	 * Releases the editor, column model, both tables and the scroll pane contents, then detaches
	 * the data model. These fields are left null, so the selector must not be used again.
	 */
	public void dispose() {
		if (m_editor != null)
			m_editor.dispose();

		m_editor = null;

		if (m_columnMetadataModel != null) {
			m_columnMetadataModel.dispose();
		}

		m_columnMetadataModel = null;

		arrVariable = null;

		if (variableTable != null) {
			MouseListener[] mouseListeners = variableTable.getMouseListeners();
			for (MouseListener listener : mouseListeners) {
				variableTable.removeMouseListener(listener);
			}
			mouseListeners = variableTable.getTable().getTableHeader().getMouseListeners();
			for (MouseListener listener : mouseListeners) {
				variableTable.removeMouseListener(listener);
			}
			variableTable.dispose();
		}

		variableTable = null;
		
		if (_namesTable != null) {
			MouseListener[] mouseListeners = _namesTable.getMouseListeners();
			for (MouseListener listener : mouseListeners) {
				_namesTable.removeMouseListener(listener);
			}
			mouseListeners = _namesTable.getTable().getTableHeader().getMouseListeners();
			for (MouseListener listener : mouseListeners) {
				_namesTable.removeMouseListener(listener);
			}
			_namesTable.dispose();
		}

		_namesTable = null;

		if (_jsp != null)
			_jsp.removeAll();

		_jsp = null;

		prevRows = null;
		
		if (variablesMetadataModel != null) 
			SILKUtilities.detachFromDataModel(variablesMetadataModel);
	
		variablesMetadataModel = null;
			

	}

	/**
	 * Stores the array as is; updateUI(true) then selects the row whose name matches element 0.
	 */
	public void setSelectedVariables(Variable[] arrVariable) {
		this.arrVariable = arrVariable;
	}

	/**
	 * Returns the scroll pane built at construction; this pane, not the selector itself, is the
	 * component to place in a container.
	 */
	public Component getUI() {

		return _jsp;

	}

	/**
	 * Matches names case-insensitively over every row of the names table model and returns the
	 * last matching row, or -1 if none; e.g. rows AGE and Age give 1 for "age".
	 */
	public int indexOfVariable(String varName) {
		int index = -1;

		for (int i = 0; i < _namesTable.getTable().getModel().getRowCount(); i++) {

			String _varName = _namesTable.getTable().getModel().getValueAt(i, 0).toString();
			
			if (_varName.equalsIgnoreCase(varName)) {
				index = i;
			}

		}

		return index;
	}

	/**
	 * In edit mode, selects the row named by arrVariable[0] and leaves the selection as it is when
	 * no row matches; otherwise selects row 0. Under single selection, adding an interval replaces
	 * the current selection.
	 */
	public void updateUI(boolean isEdit) {
		if (isEdit && arrVariable != null && arrVariable.length > 0) {
			int index = indexOfVariable(arrVariable[0].getName());
			if (index >= 0) {
				_namesTable.getTable().addRowSelectionInterval(index, index);
			}
		} else {
			_namesTable.getTable().addRowSelectionInterval(0, 0);
		}
	}

	/**
	 * Column indices here are variable positions in the data model, where NAME comes first.
	 */
	private int indexOfColumn(String _columnName) {
		return variablesMetadataModel.findVarIndex(_columnName);
	}

	public void mouseClicked(MouseEvent e) {

		Object source = e.getSource();
		if ((source != variableTable) && (source != _namesTable))
			return;
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	// Restores the previous row selection when pressing on a row that was
	// already part of it.
	public void mousePressed(MouseEvent e) {

		Object source = e.getSource();

		if ((source != variableTable) && (source != _namesTable))
			return;

		int current_row, nSel = 0;
		int sel_col, k, l;
		// A press with no selected column (index -1) is ignored.
		sel_col = variableTable.getTable().getSelectedColumn();

		if (sel_col < 0)
			return;
		// Handle only column metadata not the row metadata that is displayed at
		// the top
		source = variableTable.getTable().getColumnModel().getColumn(sel_col)
				.getCellRenderer();
		// Acts only when the selected column is drawn by MetaDataCell. E.g. with prevRows {2, 5},
		// pressing row 5 clears the selection and reselects rows 2 and 5, while pressing row 3
		// leaves the new selection alone.
		if (source instanceof MetaDataCell) {

			current_row = variableTable.getTable().getSelectedRow();
			boolean hasPrevSel = false;
			if (prevRows != null) {
				nSel = prevRows.length;
				for (k = 0; k < nSel; k++) {
					if (prevRows[k] == current_row) {
						hasPrevSel = true;
					}
				}
			}

			if (hasPrevSel != true)
				return;

			if (nSel > 0) {
				variableTable.getTable().getSelectionModel().clearSelection();
				for (l = 0; l < (nSel); l++) {
					variableTable.getTable().getSelectionModel()
							.addSelectionInterval(prevRows[l], prevRows[l]);
				}
			}
		}
	}

	/**
	 * Records the selection at release for the next mousePressed to restore.
	 */
	public void mouseReleased(MouseEvent e) {

		Object source = e.getSource();
		if ((source != variableTable) && (source != _namesTable))
			return;
		prevRows = variableTable.getTable().getSelectedRows();
	}

	public void keyPressed(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}
	
	/**
	 * Scans rows top-down and returns the trimmed name of the first row whose ROLE equals FREQ,
	 * ignoring case; returns null when no row has it.
	 */
	public String getFrequencyAttribute() {
		String attr = null;
		int rowCnt = variableTable.getTable().getRowCount();
		for (int cnt = 0 ; ((cnt < rowCnt) && (attr == null)); cnt++) {
			if (((SgDataModel) variableTable.getDataSource()).getValue(indexOfColumn("ROLE"), cnt).toString().equalsIgnoreCase("FREQ")) {
				attr = _namesTable.getTable().getValueAt(cnt, 0).toString().trim();
			}
		}
		return attr;
	}
	
	/**
	 * The ButtonGroup keeps one item checked. Only the item becoming selected triggers a header
	 * switch, so the other item's deselection does nothing.
	 */
	public void setMenu() {
		menu = new JPopupMenu();
		ButtonGroup bgSwitchGroup = new ButtonGroup();

		mitLabel = new JCheckBoxMenuItem(RB.getString("lable.tableheadermenu.label.txt"));
		mitName = new JCheckBoxMenuItem(RB.getString("lable.tableheadermenu.name.txt"));
		
		mitLabel.setSelected(true);          // label is default to on
		
		mitLabel.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					switchColumnHeaderToName(false);					
				}
			}
		});
		
		mitName.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					switchColumnHeaderToName(true);
				}
			}
		});
		
		bgSwitchGroup.add(mitLabel);
		bgSwitchGroup.add(mitName);
		menu.add(mitLabel);
		menu.add(mitName);
		
	}
	
	/**
	 * Runs on the event dispatch thread via invokeLater. It walks the data-model variables: NAME
	 * updates the names table header, and each other variable takes the next main-table column j.
	 * E.g. variables NAME, ROLE, LEVEL update the names header, then columns 0 and 1.
	 */
	private void switchColumnHeaderToName(final boolean toName) {
		SwingUtilities.invokeLater(new Runnable()
   		   {
				public void run() 
   		   		{	
				   	TableColumn column = null;
				   	int j=0;
					for (int i = 0; i < variablesMetadataModel.getNumVars(); i++) {
												
						String varNameWithIndex = variablesMetadataModel.getVarName(i);
						if(varNameWithIndex.equals("NAME")) {
							
							switchColumnHeadertoNameForNamesTable(toName, i);
							
							continue;
						}
						column = (variableTable.getTable().getColumnModel()).getColumn(j);
						
						// Text is read from the data model at the column's model index + 1, one
						// past the column's own model index, with NAME at the front of the model.
						String varName = variablesMetadataModel.getVarName(column.getModelIndex() + 1);
						String varLabel = variablesMetadataModel.getVarLabel(column.getModelIndex() + 1);
				
						String headerValue = varName; // default to varname
						if (!toName) { 	//  toName = FALSE, switching to label
							headerValue = varLabel;
						}
						// j advances only while the main table still has a column at that
						// position.
						if(variableTable.getTable().getColumnCount() > j) {
							column.setHeaderValue(headerValue);
							j++;
						}
				
					}
					variableTable.getTable().getTableHeader().repaint();
					_namesTable.getTable().getTableHeader().repaint();
					
				
   		   		} 
   		  });
	}
	
	/**
	 * Sets the names table's single header from the data model's name or label at the given
	 * variable index.
	 */
	private void switchColumnHeadertoNameForNamesTable(boolean toName, int index) {
	
		String varName = variablesMetadataModel.getVarName(index);
		String varLabel = variablesMetadataModel.getVarLabel(index);

		String headerValue = varName; // default to varname
		if (!toName) { 	//  toName = FALSE, switching to label
			headerValue = varLabel;
		}
		
		_namesTable.getTable().getColumnModel().getColumn(0).setHeaderValue(headerValue);			
	
	}
	
	
	/**
	 * Opens the popup on both press and release, because which of the two events counts as the
	 * popup trigger depends on the platform.
	 */
	public void addMouseListener(JTableComponent tableComponent) {

		
		tableComponent.getTable().getTableHeader().addMouseListener(new MouseAdapter() {

			public void mousePressed(MouseEvent evt) {
				if (evt.isPopupTrigger()) {
					menu.show(evt.getComponent(), evt.getX(), evt.getY());
				}
			}

			public void mouseReleased(MouseEvent evt) {
				if (evt.isPopupTrigger()) {
					menu.show(evt.getComponent(), evt.getX(), evt.getY());
				}
			}
		});
	}

}
