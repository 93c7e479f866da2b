package com.ralnoro.analytics.eminer.visuals.tableeditor;

import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.controls.TableEditorControl;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.visuals.CellTextField;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.SortButtonRenderer;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.common.TableColumnAdjuster;
import com.ralnoro.analytics.eminer.visuals.results.SgTableCopy;
import com.ralnoro.analytics.eminer.visuals.util.TableNavigationPanel;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.util.DataValue;
import com.ralnoro.graphics.silk.util.FilterFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.LinkedHashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * I am a generic component that displays variables.
 */
public class TableEditorComponent extends JPanel implements MouseListener, ChangeListener, TableModelListener, KeyListener, Printable, ListSelectionListener {

    // the actual variables component view
    protected TableEditor _attributesTable;

    protected static Logger logger = Logger.getLogger(TableEditorComponent.class);

    // the table header for the list of variables
    protected JTableHeader _attributesHeader;

    // the model of the editor component
    protected TableEditorModel _variablesModel;
    protected TableEditorDataModel _tableModel;

    // the scrollpane for the table
    protected JScrollPane _jsp;

    // if false, the component is closed
    protected boolean _open = false;

    // stores the previous rows that were selected
    protected int[] prevRows = null;

    protected boolean pageinfoCalculated = false;
    protected int totalNumPages = 1;
    protected int prevPageIndex = 0;
    protected int subPageIndex;
    protected int subTableSplitSize;
    protected int[] subTableSplit;
    protected int fontHeight;
    protected int fontDesent;
    protected double pageHeight;
    protected int fixedTableWidth;
    protected JTableHeader tableHeader;
    protected JTableHeader fixedTableHeader;
    protected int headerHeight;
    protected double pageWidth;
    protected int tableHeight;
    protected int rowHeight;
    protected int tableHeightOnFullPage;
    protected int selectedPortionHeight;
    protected int selectionPortionStart;
    protected int rowSplitSize;

    protected JButton btnPrint;
    protected JRadioButton btnSelection;
    protected JRadioButton btnWholeTable;

    protected JPopupMenu popup;
    protected JMenuItem menuItemPrint;

    protected TableEditorControl _control;
    
    protected int selectedIndex;
    protected TableNavigationPanel _tableNavigationPanel;
    protected boolean _isOrderingEditor;
    protected SASService sas; 
    // only set when the multiple where clause feature is used
    private TableEditorWherePanel m_wherePanel;
    private TextArea m_textArea;
    
    private TableColumnAdjuster tableColumnAdjuster;

    /**
     * Constructor
     *
     * @param variablesModel the model of the table editor
     */
    public TableEditorComponent(TableEditorModel variablesModel, TableEditorControl control, SASService sas) throws ApplicationException, PlatformException {
        this(variablesModel, control, false, sas);
        
    }

    /**
     * Constructor
     *
     * @param variablesModel the model of the table editor
     */
    public TableEditorComponent(TableEditorModel variablesModel, TableEditorControl control, boolean isOrderingEditor, SASService sas) throws ApplicationException, PlatformException {

        this.sas = sas;
        _variablesModel = variablesModel;
        _control = control;
        _isOrderingEditor = isOrderingEditor;
        if (!_isOrderingEditor) {
            _tableModel = new TableEditorDataModel(_variablesModel);
        } else {
            _tableModel = new TableEditorOrderDataModel(_variablesModel);
        }
        // The data model must be opened before the table is built from it.
        this.open();

        _attributesTable = new TableEditor(_tableModel, this.sas);
        _attributesTable.getSelectionModel().addListSelectionListener(this);
        // this is to handle the clearSelecion function when the column selection is available for the table editor
        _attributesTable.getColumnModel().getSelectionModel().addListSelectionListener(this);
        _attributesTable.getColumnModel().addColumnModelListener(new TableColumnModelListener() {

            public void columnAdded(TableColumnModelEvent e) {
            }

            public void columnRemoved(TableColumnModelEvent e) {
            }

            public void columnMoved(TableColumnModelEvent e) {
            }

            public void columnMarginChanged(ChangeEvent e) {
                // A margin change during a header resize marks widths as changed; the header drag
                // listener then recomputes row heights once and clears the flag.
                if (!_attributesTable.getColumnWidthChanged() && _attributesTable.getTableHeader().getResizingColumn() != null) {
                    _attributesTable.setColumnWidthChanged(true);
                }
            }

            public void columnSelectionChanged(ListSelectionEvent e) {
            }
        });
        int obsId = -1;

        TableColumnModel attributesColumnModel = _attributesTable.getColumnModel();

        for (int i = 0; i < attributesColumnModel.getColumnCount(); i++) {
            TableColumn tc = attributesColumnModel.getColumn(i);
            String attrname = _variablesModel.getColumnDescriptor(i).getName();
            String attrtype = _variablesModel.getColumnDescriptor(i).getType();
            boolean attrIsWrap = _variablesModel.getColumnDescriptor(i).isWrap();
            double ratio = _variablesModel.getColumnDescriptor(i).getRatio();
            // The identifier packs name, type, wrap and ratio as "name:type;wrap;ratio", and
            // mouseClicked reads the name back as the text before the first colon.
            tc.setIdentifier(attrname + ":" + attrtype + ";" + attrIsWrap + ";" +ratio);

            // Only the last column named _OBSID_ in any case is kept for removal.
            if (attrname.equalsIgnoreCase("_OBSID_")){
                obsId = i;
            }
        }
       // remove OBSID from the table column model
        if ( obsId != -1){
            TableColumn obsColumn = attributesColumnModel.getColumn(obsId);
            attributesColumnModel.removeColumn(obsColumn);
        }

        initEditorComponent();

        // The single-column where option takes priority; the multiple where option is only checked
        // when it is off.
        if (_control.isWhereClause()) { // where clause on a single column
            if (_control.getWhereColumnDescriptor() != null) {
                applyDefaultWhereClause();
            } else {
                // no where column descriptor yet, so show the generic where panel
                TableEditorWherePanel wherePanel = new TableEditorWherePanel();
                TableEditorDataFilter m_dataTableFilter = new TableEditorDataFilter(_attributesTable);
                wherePanel.setData(m_dataTableFilter);
                add(wherePanel, BorderLayout.NORTH);
            }
        } else if (_control.isMultipleWhereClause()) { // table editor with multiple where clause feature
            m_wherePanel = new TableEditorWherePanel(true);
            TableEditorDataFilter m_dataTableFilter = new TableEditorDataFilter(_attributesTable);
            m_wherePanel.setData(m_dataTableFilter);

            // read-only text area for displaying the current where clause
            m_textArea = new TextArea();
            m_textArea.setEditable(false);
            m_textArea.setPreferredSize(new Dimension(300, 40));
            add(m_textArea, BorderLayout.SOUTH);
        }

        // _jsp is created in initEditorComponent, so that call must come before this line.
        add(_jsp, BorderLayout.CENTER);
        if (_isOrderingEditor) {
            _tableNavigationPanel = new TableNavigationPanel(_attributesTable, 1);
            add(_tableNavigationPanel, BorderLayout.EAST);
        }
        tableColumnAdjuster = new TableColumnAdjuster(_attributesTable);
    }

    protected void initEditorComponent() {
        _attributesHeader = _attributesTable.getTableHeader();
        _attributesHeader.addMouseListener(this);
        _attributesTable.addMouseListener(this);
        _attributesTable.addMouseMotionListener(
                new MouseMotionListener() {
                    public void mouseMoved(MouseEvent e) {
                    }

                    // Dragging over the table records the selection just like a release, so
                    // prevRows tracks drag selections.
                    public void mouseDragged(MouseEvent e) {
                        mouseReleased(e);
                    }
                });

        _attributesTable.addKeyListener(this);

        _attributesTable.getTableHeader().addMouseMotionListener(
                new MouseMotionListener() {
                    public void mouseDragged(MouseEvent e) {
                        JTableHeader header = _attributesHeader;
                        JViewport port = _jsp.getViewport();
                        Rectangle r = _attributesHeader.getVisibleRect();
                        Point p = port.getViewPosition();
                        int x = e.getPoint().x;
                        int min = r.x;
                        int max = min + r.width;
                        // The view scrolls only when the pointer leaves the visible header area
                        // and is still within the header's width.
                        if (x >= max || x <= min) {
                            if (x > 0 && x < header.getWidth()) {
                                p.x = x;
                            }
                        }
                        port.setViewPosition(p);
                        port.repaint(port.getViewRect());

                        if (_attributesTable.getColumnWidthChanged()) {
                            applyRowHeight();
                            _attributesTable.setColumnWidthChanged(false);
                        }
                    }

                    public void mouseMoved(MouseEvent e) {
                    }
                });

        // Columns keep their own widths and the scroll pane scrolls horizontally instead of
        // squeezing them.
        _attributesTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        _jsp = new JScrollPane(_attributesTable);
        setLayout(new BorderLayout());

        _tableModel.addTableModelListener(this);

        popup = new JPopupMenu();
        menuItemPrint = new JMenuItem();
        VisualUtilities.setup(menuItemPrint, RB.getString("message.variablescomponent.print.txt"));

        menuItemPrint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                print();
            }
        });
        popup.add(menuItemPrint);

    }

    public int getTotalWidth() {
        return _attributesTable.getCellAreaWidth();
    }

    public int getTotalHeight() {
        return _attributesTable.getCellAreaHeight();
    }

    /**
     * if table or graph control has flag which requires to have where clause
     *
     */
    protected void applyDefaultWhereClause() throws ApplicationException, PlatformException {
        ColumnDescriptor cd = _control.getWhereColumnDescriptor();
        String initialValue = _control.getInitialWhereColumnValue();
        JPanel tableEditorDefaultWherePanel = new JPanel();
        tableEditorDefaultWherePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        JLabel columnNamelbl = new JLabel(cd.getDisplayName() + ":");
        TableEditorDataFilter dataTableFilter = new TableEditorDataFilter(_attributesTable);
        // Distinct values are gathered before the "all" item is appended, so index 0 is the first
        // data value and "all" is always last.
        Object[] values = getUniqueValuesFor(dataTableFilter, cd.getName());
        final JComboBox columnValues = new JComboBox(values);
        columnValues.addItem(RB.getString("tableeditor.combobox.all.item"));
        // Without a non-blank initial value, the first data value is selected and filters the
        // table at once; with no data values, the "all" item is selected.
        columnValues.setSelectedIndex(0);

        if (initialValue != null && !initialValue.trim().equals("")) {
            DataFilterReadInterface myFilter = FilterFactory.getDataSourceFilter(dataTableFilter);
            Object formattedValue = myFilter != null ? myFilter.getFormattedValue(cd.getName(), initialValue, null) : initialValue;
            DataValue dv = new DataValue(initialValue, formattedValue.toString());
            // setSelectedItem only matches if DataValue equality treats this new object as equal
            // to a list entry; otherwise the selection stays as it was.
            columnValues.setSelectedItem(dv);
        }

        Object selectedValue = columnValues.getSelectedItem();

        // The filter is applied once here so the table opens already filtered, then again on each
        // combo change.
        applyDefaultWhereClause(cd, selectedValue.toString());

        columnValues.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                String selectedValue = columnValues.getSelectedItem().toString();
                try {
                    applyDefaultWhereClause(cd, selectedValue);
                } catch (ApplicationException ex) {
                    ex.printStackTrace();
                } catch (PlatformException ex) {
                    ex.printStackTrace();
                }
            }
        });

        tableEditorDefaultWherePanel.add(columnNamelbl);
        tableEditorDefaultWherePanel.add(columnValues);
        add(tableEditorDefaultWherePanel, BorderLayout.NORTH);

    }
    private Object[] getUniqueValuesFor(TableEditorDataFilter dataTableFilter, Object variable) {
        // if table editor is the source then there is no way to call getUniqueValues for this Table Editor
        // as it does implements DataFilterReadInterface , DataFilterInfoInterface too. 
        DataFilterReadInterface myFilter = FilterFactory.getDataSourceFilter(dataTableFilter);
        // With no source filter, unique values come from the table filter itself.
        if (myFilter == null) {
            return ((DataFilterInfoInterface) dataTableFilter).getUniqueValues(variable,
                    false);
        }
        int index = myFilter.getVariableIndex(variable);// get the variable index
        // -1 is passed to ask for the number of observations across all rows.
        int nobs = myFilter.getNumberObservations(-1);// get the number of rows
        // A LinkedHashMap keeps first-seen order and drops repeated formatted values; null
        // formatted values are skipped.
        LinkedHashMap items = new LinkedHashMap();
        for (int i = 0; i < nobs; i++) {
            Object value = myFilter.getValue(index, i); // get row value at index i
            Object formattedValue = myFilter.getFormattedValue(variable, value,
                    null);   // get formatted value at index i
            if (formattedValue != null && !items.containsKey(formattedValue)) {
                // create new data value
                items.put(formattedValue, new DataValue(value, formattedValue.toString()));
            }
        }
        return items.values().toArray();
    }

    /**
     * Method to apply given where clause to the table editor
     *
     */
    private void applyDefaultWhereClause(ColumnDescriptor cd, String selectedValue) throws ApplicationException, PlatformException {
        String whereClause = null;
        // Choosing the "all" item clears the filter with a null where clause.
        if (selectedValue.equals(RB.getString("tableeditor.combobox.all.item"))) {
            whereClause = null;
        } else if (cd.getType().equals("int")) {
            // Integer columns take the value unquoted, so it goes into the clause exactly as
            // displayed.
            whereClause = cd.getName() + "=" + selectedValue;
        } else {
            // quotes inside the value are doubled to keep the string literal intact
            whereClause = cd.getName() + "=" + "'" + selectedValue.replace("'", "''") + "'";
        }
        _tableModel.filter(whereClause);
    }

    /**
     * Opens the component
     *
     * @throws ApplicationException if an application error occurs
     * @throws PlatformException    if a platform error occurs
     */
    public void open() throws ApplicationException, PlatformException {
        // Opening twice is a no-op so the data model is opened at most once.
        if (_open) {
            return;
        }

        _tableModel.open();

        _open = true;
    }

    /**
     * Closes the component
     *
     * @param save save the changes or not
     * @throws PlatformException    if a platform error occurs
     * @throws ApplicationException if an application error occurs
     */
    public void close(boolean save) throws PlatformException, ApplicationException {
        if (save) {
            // Committing the open cell editor first keeps its pending value from being lost on
            // save.
            Component c = _attributesTable.getEditorComponent();
            if (c != null && c instanceof CellTextField) {
                ((CellTextField) c).finishEditing();
            }
        }
        _tableModel.close(save);
        _open = false;
    }

    /**
     * Commit changes into SAS
     *
     * @throws ApplicationException if an application error occurs
     * @throws PlatformException    if a platform error occurs
     */
    public void commitChanges() throws PlatformException, ApplicationException {
        Component c = _attributesTable.getEditorComponent();
        if (c != null && c instanceof CellTextField) {
            ((CellTextField) c).finishEditing();
        }
        _tableModel.commitChanges();
    }

    /**
     * Sets tab function to jump to the neighboring editable cells
     */
    public void setDefaultTabFunc() {
        InputMap im = _attributesTable.getInputMap(
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        KeyStroke tab = KeyStroke.getKeyStroke(
                KeyEvent.VK_TAB, 0);
        KeyStroke enter = KeyStroke.getKeyStroke(
                KeyEvent.VK_ENTER, 0);
        // enter uses the same action as tab
        im.put(enter, im.get(tab));
        KeyStroke right = KeyStroke.getKeyStroke(
                KeyEvent.VK_RIGHT, 0);
        // remove action only attached to right key
        im.put(right, null);
        // The existing Tab action is captured before it is replaced, so the new action can call it
        // first.
        final Action oldTabAction = _attributesTable.getActionMap().get(im.get(tab));
        // define the tab action, here we jump to next editable cell
        Action tabAction = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // get old tab function
                oldTabAction.actionPerformed(e);
                // Cast the source event to JTable component
                JTable table = (JTable) e.getSource();
                int rowCount = table.getRowCount();
                int columnCount = table.getColumnCount();
                int row = table.getSelectedRow();
                // start the search at the selected column
                int column = table.getSelectedColumn();
                // The loop ends on an editable cell or after wrapping back to the start cell; rows
                // and columns wrap in row-major order.
                while (!table.isCellEditable(row, column)) {
                    column++;
                    // jump detected in all columns of the same row
                    if (column == columnCount) {
                        column = 0;
                        row++;
                    }
                    // jump dectected in all rows of our table
                    if (row == rowCount) {
                        row = 0;
                    }
                    // been here before so jump out of the loop
                    if (row == table.getSelectedRow() &&
                            column == table.getSelectedColumn()) {
                        break;
                    }
                }
                // finally the next editable cell found
                table.changeSelection(row, column, false, false);
            }
        };
        // put the new tab action in the action map
        _attributesTable.getActionMap().put(im.get(tab), tabAction);
    }

    /**
     * Disposes the component
     */
    public void dispose() {
        if (_variablesModel != null) {
            if (_open) {
                try {
                    // A close failure is logged so that the model is still disposed.
                    _tableModel.close(false);
                } catch (Throwable t) {
                    logger.error(t.getMessage());
                }
            }
            _variablesModel.dispose();
        }
        // Clearing the model reference makes a second dispose call do nothing.
        _variablesModel = null;
    }

    /**
     * Sets whether the component is in read mode only
     *
     * @param readOnly read mode only
     */
    public void setReadOnly(boolean readOnly) {
        _tableModel.setReadOnly(readOnly);
    }

    /**
     * Gets whether the component is in read mode only
     *
     * @return read mode only
     */
    public boolean isReadOnly() {
        return _tableModel.isReadOnly();
    }

    // implements MouseListener 
    public void mouseClicked(MouseEvent e) {
        Object source = e.getSource();
        if (source == _attributesTable || source instanceof TableEditor) {
            return;
        }
        // Clicks on anything but the table are treated as header clicks that sort.
        JTableHeader header = (JTableHeader) source;
        int col = header.columnAtPoint(e.getPoint());

        TableColumn tc = header.getResizingColumn();
        // If column width is been changed, don't sorting
        if (tc != null) {
            return;
        }

        // If some column's position is moved, don't sorting
        tc = header.getDraggedColumn();
        if (tc != null) {
            return;
        }

        tc = header.getColumnModel().getColumn(col);
        SortButtonRenderer renderer = null;
        // update sorting icon board
        if (tc.getHeaderRenderer() instanceof SortButtonRenderer) {
            renderer =
                    (SortButtonRenderer) tc.getHeaderRenderer();
            if (renderer == null) {
                return;
            }
            renderer.setPressedColumn(col);
        }
        header.repaint();

        // The open edit is committed before sorting so it is not lost.
        if (header.getTable().isEditing()) {
            header.getTable().getCellEditor().stopCellEditing();
        }

        boolean desc = false;

        String columnNameType = (String) tc.getIdentifier();
        int index = columnNameType.indexOf(':');
        String columnName = null;

        if (index != -1) {
            columnName = columnNameType.substring(0, index);
        } else {
            columnName = columnNameType;
        }
        String currentlySortedColumn = _tableModel.getSortedColumnId();

        // Clicking the column that is already sorted with order 1 sorts it descending; any other
        // click sorts ascending.
        if (columnName.equals(currentlySortedColumn)) {
            int currentSortOrder = _tableModel.getSortOrder();
            if (currentSortOrder == 1) {
                desc = true;
            }
        }
        try {
            // The ordering editor sorts in its view, while the plain editor sorts through the data
            // model.
            if (!_isOrderingEditor) {
                _tableModel.sort(columnName,desc);
            } else {
                _attributesTable.sort(columnName,desc);
            }
        } catch (Throwable ex) {
            ExceptionHandler.handle(ex);
        }


        // after sort, restore the icon
        if (renderer != null) {
            renderer.setPressedColumn(-1);
        }
        _attributesHeader.repaint();
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    protected void maybeShowPopup(MouseEvent e) {
        if (e.isPopupTrigger()) {
            popup.show(e.getComponent(),
                    e.getX(), e.getY());
        }
    }

    public void mousePressed(MouseEvent e) {
        Object source = e.getSource();
        if ((source instanceof JTableHeader) && _attributesTable.getCellEditor() != null) {
            _attributesTable.getCellEditor().stopCellEditing();
        }
        if (source != _attributesTable) {
            return;
        }
        // end editing if user clicked on other component
        if (!(source instanceof TableEditor)) {
            if (_attributesTable.isEditing()) {
                _attributesTable.getCellEditor().stopCellEditing();
            }
            return;
        }
        if (e.isControlDown()) { // checking if ctrl key pressed
            // end editing if user clicked and *pressed* ctrl key
            if (_attributesTable.isEditing()) {
                _attributesTable.getCellEditor().stopCellEditing();
            }
            return;
        }
        // mouse press occurred on the table editor; restore the previous selection
        if (_attributesTable.getCellEditor() != null) {
            int sel_length = 0;
            int current_row = _attributesTable.getSelectedRow();
            boolean hasPrevSel = false;
            if (prevRows != null) {
                sel_length = prevRows.length;
                for (int k = 0; k < sel_length; k++) {
                    if (prevRows[k] == current_row) {
                        hasPrevSel = true;
                    }
                }

            }
            if (!hasPrevSel) {
                return;
            } else if (sel_length > 0) {
                _attributesTable.getSelectionModel().clearSelection();
                for (int j = 0; j < sel_length; j++) {
                    _attributesTable.addRowSelectionInterval(prevRows[j], prevRows[j]);
                    _attributesTable.setPreviousRows(prevRows);
                }
            }
        }
    } //end mousePressed

    public void mouseReleased(MouseEvent e) {
        Object source = e.getSource();
        if (source != _attributesTable) {
            return;
        }
        // end editing if user clicked on other component
        if (!(source instanceof TableEditor)) {
            if (_attributesTable.isEditing()) {
                _attributesTable.getCellEditor().stopCellEditing();
            }
        }

        // remember the selection so it persists with multiple-selections
        prevRows = _attributesTable.getSelectedRows();
        _attributesTable.setPreviousRows(prevRows);
    }  // end mouseReleased

    // implements ChangeListener, notifies if the scrollbar is moving
    public void stateChanged(ChangeEvent e) {
        JViewport jvViewport = (JViewport) (e.getSource());
        int iExtent = jvViewport.getExtentSize().height;
        int iMax = jvViewport.getViewSize().height;
        // The scroll value is kept between 0 and the view height minus the visible height.
        int iValue = Math.max(0, Math.min(jvViewport.getViewPosition().y, iMax - iExtent));
        if (jvViewport == _jsp.getRowHeader()) {
            _jsp.getVerticalScrollBar().setValues(iValue, iExtent, 0, iMax);
        }
        _jsp.getVerticalScrollBar().setValues(iValue, iExtent, 0, iMax);
    }

    /**
     * Tells if an editor is currently editing
     *
     * @return true if an editor is currently editing, false otherwise
     */
    public boolean isEditorEditing() {
        return _attributesTable.isEditing();
    }

    /**
     * Returns the number of selected rows
     *
     * @return the number of selected rows
     */
    public int getSelectedRowCount() {
        return _attributesTable.getSelectedRowCount();
    }

    /**
     * Returns the number of rows in the table
     *
     * @return the number of rows in the table
     */
    public int getRowCount() {
        return _attributesTable.getRowCount();
    }

    /**
     * Returns the selected rows
     *
     * @return the selected rows
     */
    public int[] getSelectedRows() {
        return _attributesTable.getSelectedRows();
    }

    /**
     * Adds a table model listener
     *
     * @param listener the listener to add
     */
    public void addTableModelListener(TableModelListener listener) {
        _tableModel.addTableModelListener(listener);
    }

    /**
     * Adds a list selection listener
     *
     * @param listener the listener to add
     */
    public void addListSelectionListener(ListSelectionListener listener) {
        _attributesTable.getSelectionModel().addListSelectionListener(listener);
    }

    /**
     * Removes a list selection listener
     *
     * @param listener the listener to remove
     */
    public void removeListSelectionListener(ListSelectionListener listener) {
        _attributesTable.getSelectionModel().removeListSelectionListener(listener);
    }

    /**
     * Sets a selection mode
     *
     * @param mode the mode to set
     */
    public void setSelectionMode(int mode) {
        _attributesTable.getSelectionModel().setSelectionMode(mode);
    }

    /**
     * Gets the selection mode
     *
     * @return the current selection mode
     */
    public int getSelectionMode() {
        return _attributesTable.getSelectionModel().getSelectionMode();
    }

    /**
     * Add an interval of rows to be selected
     *
     * @param index0 The first row of the selection interval
     * @param index1 The last row of the selection interval
     */
    public void addRowSelectionInterval(int index0, int index1) {
        _attributesTable.addRowSelectionInterval(index0, index1);
    }

    /**
     * Selects the rows on the specified interval
     *
     * @param index0 The first row of the selection interval
     * @param index1 The last row of the selection interval
     */
    public void setRowSelectionInterval(int index0, int index1) {
        _attributesTable.setRowSelectionInterval(index0, index1);
    }

    /**
     * Adds a selection interval directly inside the model instead of view
     *
     * @param index0 The first row of the selection interval
     * @param index1 The last row of the selection interval
     */
    public void addRowSelectionIntervalOnModel(int index0, int index1) {
        _attributesTable.getSelectionModel().addSelectionInterval(index0, index1);
    }

    /**
     * Selects the specified interval directly inside the model instead of view
     *
     * @param index0 The first row of the selection interval
     * @param index1 The last row of the selection interval
     */
    public void setRowSelectionIntervalOnModel(int index0, int index1) {
        _attributesTable.getSelectionModel().setSelectionInterval(index0, index1);
    }

    /**
     * Clears the selection in the view
     *
     */
    public void clearSelection() {
        _attributesTable.getSelectionModel().clearSelection();
    }

    /**
     * Retrieves the index of a column specified by it's name
     *
     * @param strColName the column name
     * @return the index of the column
     */
    public int indexOfColumnName(String strColName) throws PlatformException, ApplicationException {
        TableColumnModel attributesColumnModel = _attributesTable.getColumnModel();
        int colIndex = -1;

        if (strColName == null) {
            return colIndex;
        }

        // Indexes are data model positions, matching the descriptors, so a hidden _OBSID_ column
        // does not shift them.
        for (int i = 0; i < _attributesTable.getModel().getColumnCount(); i++) {
            String attrname = _variablesModel.getColumnDescriptor(i).getName();
            if (strColName.equalsIgnoreCase(attrname)) {
                colIndex = i;
                break;
            }
        }
        return colIndex;
    }

    /**
     * Updates the tables scroll pane to show the selected row in the view
     *
     */
    public void scrollTableToVisibleRow() {

        int selectedRowIndex = _attributesTable.getSelectedRow();
        if (_attributesTable.getParent() instanceof JViewport) {

            JViewport viewport = (JViewport) _attributesTable.getParent();

            // The rectangle is taken one row above the selection so that row also shows; with no
            // selection this is row -2.
            Rectangle rect = _attributesTable.getCellRect(selectedRowIndex - 1, 0, true);
            Point pos = viewport.getViewPosition();
            rect.translate(-pos.x, -pos.y);

            viewport.scrollRectToVisible(rect);
            viewport.revalidate();
        }
    }

    /**
     * Sets the value in the table model at the specified cell
     *
     * @param value the value
     * @param r     the cell row
     * @param c     the cell column
     * @throws ApplicationException if an application error occurs
     * @throws PlatformException    if a platform error occurs
     */
    public void setValueAt(Object value, int r, int c) throws ApplicationException, PlatformException {
        _tableModel.setValueAt(value, r, c);
        _tableModel.fireTableCellUpdated(r, c);
        _tableModel.fireTableRowsUpdated(r, c);
    }

    /**
     * Retrieves the value in the table model at the specified cell
     *
     * @param r the cell row
     * @param c the cell column
     * @return the value
     */
    public Object getValueAt(int r, int c) throws ApplicationException, PlatformException {
        return _tableModel.getValueAt(r, c);
    }

    // implements TableModelListener, notifies of the changes in the model
    public void tableChanged(TableModelEvent evt) {
    }

    /**
     * Adds a mouse listener to the table
     *
     * @param mouseListener the mouse listener
     */
    public void addVariableNameHeaderMouseListener(MouseListener mouseListener) {
        _attributesTable.addMouseListener(mouseListener);
    }

    /**
     * Not implemented
     *
     * @param e
     */
    public void keyPressed(KeyEvent e) {
    }

    /**
     * Remembers the selected rows after shift+up/down or ctrl+A
     */
    public void keyReleased(KeyEvent e) {
        boolean shiftDownPlusUpOrDownKey = e.isShiftDown() && (e.getKeyCode() == e.VK_DOWN || e.getKeyCode() == e.VK_UP);
        boolean cntrlPlusAkey = e.isControlDown() && e.getKeyCode() == e.VK_A;
        // Keyboard range selections update prevRows the same way mouse releases do.
        if (shiftDownPlusUpOrDownKey || cntrlPlusAkey) {
            prevRows = _attributesTable.getSelectedRows();
            _attributesTable.setPreviousRows(prevRows);
        }

    }

    /**
     * Not implemented
     *
     * @param e
     */
    public void keyTyped(KeyEvent e) {
    }

    /**
     * Retrieves the modification status of the component's model
     * A component's model is modified if its values have differentiated with
     * its data source
     *
     * @return true if the model has been modified, false otherwise
     */
    public boolean isModified() {
        return _tableModel.isModified();
    }

    public JPanel getRadioPanel() {
        ButtonGroup buttonGroup = new ButtonGroup();
        btnSelection = new JRadioButton(RB.getString("message.variablescomponent.selectrowsforprinting.txt"));
        btnWholeTable = new JRadioButton(RB.getString("message.variablescomponent.printtable.txt"));
        buttonGroup.add(btnSelection);
        buttonGroup.add(btnWholeTable);

        buttonGroup.setSelected(btnWholeTable.getModel(), true);

        JPanel pnlRadio = new JPanel();

        pnlRadio.setLayout(new BoxLayout(pnlRadio, BoxLayout.Y_AXIS));
        pnlRadio.add(btnSelection);
        pnlRadio.add(btnWholeTable);
        return pnlRadio;
    }

    public void print() {
        // With nothing selected, the user picks between selecting rows first and printing the
        // whole table.
        if (_attributesTable.getSelectedRowCount() == 0) {
            JOptionPane.showConfirmDialog(SwingUtilities.windowForComponent(this), getRadioPanel(), RB.getString("title.variablescomponent.selectrows.txt"), JOptionPane.DEFAULT_OPTION);
            if (btnSelection.isSelected()) {
                return;
            }
        }
        PrinterJob printerJob = PrinterJob.getPrinterJob();
        printerJob.setPrintable(this);
        try {
            if (printerJob.printDialog()) {
                printerJob.print();
                // Layout is recomputed only after a completed print; a cancelled dialog keeps the
                // flag as it is.
                pageinfoCalculated = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // implements printable
    public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
        Graphics2D g2 = (Graphics2D) g;
        // Page layout is computed once per job; print() resets the flag after a successful job so
        // the next job recomputes it.
        if (!pageinfoCalculated) {
            getPageInfo(g, pageFormat);
        }
        // Returning NO_SUCH_PAGE is what ends the printer job's page loop.
        if (pageIndex >= totalNumPages) {
            return NO_SUCH_PAGE;
        }

        // subPageIndex counts row pages and advances only when the printer moves to a new page; a
        // repeated call for the same page index reprints it.
        if (prevPageIndex != pageIndex) {
            subPageIndex += 1;
            // The row page counter wraps after rowSplitSize - 1 pages so each column strip starts
            // again at the top row page.
            if (subPageIndex == (rowSplitSize - 1)) {
                subPageIndex = 0;
            }
        }

        g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

        // Pages are ordered as all row pages of one column strip, then the next strip.
        int colIndex = pageIndex / (rowSplitSize - 1);

        printTablePart(g2, pageFormat, subPageIndex, colIndex);

        prevPageIndex = pageIndex;

        return PAGE_EXISTS;
    } // end of print

    public void getPageInfo(Graphics g, PageFormat pageFormat) {
        subTableSplit = null;
        subTableSplitSize = 0;

        subPageIndex = 0;
        prevPageIndex = 0;

        fontHeight = g.getFontMetrics().getHeight();
        fontDesent = g.getFontMetrics().getDescent();
        tableHeader = _attributesTable.getTableHeader();

        headerHeight = tableHeader.getHeight() + _attributesTable.getRowMargin();
        pageHeight = pageFormat.getImageableHeight();
        pageWidth = pageFormat.getImageableWidth();
        // only the first contiguous block of selected rows is printed
        if (_attributesTable.getSelectedRowCount() > 0) {
            // Only the first contiguous run of selected rows is counted; rows after a gap in the
            // selection are not printed.
            int rowCount = getFirstSelectionCount(_attributesTable.getSelectedRows());
            selectedPortionHeight = (rowCount) * _attributesTable.getRowHeight();
            // Row offsets assume a uniform row height; the selection starts at its first selected
            // row times that height.
            selectionPortionStart = (_attributesTable.getSelectedRows())[0] * _attributesTable.getRowHeight();
        } else {
            selectedPortionHeight = _attributesTable.getHeight();
            selectionPortionStart = 0;
        }

        fixedTableWidth = _attributesTable.getColumnModel().getTotalColumnWidth();

        tableHeight = _attributesTable.getHeight();
        rowHeight = _attributesTable.getRowHeight();
        // Two font heights are reserved at the bottom for the page number line.
        tableHeightOnFullPage = (int) (pageHeight - headerHeight - fontHeight * 2);
        // The printable height is rounded down to whole rows, e.g. 500 px with 18 px rows gives 27
        // rows of 486 px, so no row is cut across pages.
        tableHeightOnFullPage = (tableHeightOnFullPage / rowHeight) * rowHeight;

        TableColumnModel tableColumnModel = tableHeader.getColumnModel();
        int columns = tableColumnModel.getColumnCount();
        int[] temp = new int[columns + 2];
        temp[0] = 0;
        int length = 0;

        subTableSplitSize = 0;
        for (int columnIndex = 0; columnIndex < columns; columnIndex++) {
            int columnWidth = tableColumnModel.getColumn(columnIndex).getWidth();
            // fixedTableWidth is the full column width and is added to each strip's length, so any
            // non-empty table makes every column start a new strip once that sum exceeds the page
            // width.
            if ((length + columnWidth + fixedTableWidth) > pageWidth) {
                // temp holds cumulative x offsets of strip starts; it is sized by column count plus
                // two, so a split on every column still fits.
                temp[subTableSplitSize + 1] = temp[subTableSplitSize] + length;
                length = columnWidth;
                subTableSplitSize++;
            } else {
                length += columnWidth;
            }
        }

        if (length > 0) {
            temp[subTableSplitSize + 1] = temp[subTableSplitSize] + length;
            subTableSplitSize++;
        }

        // The extra slot makes the final closing boundary part of subTableSplit.
        subTableSplitSize += 1;

        subTableSplit = new int[subTableSplitSize];
        for (int i = 0; i < subTableSplitSize; i++) {
            subTableSplit[i] = temp[i];
        }

        // Rows are counted in whole pages of tableHeightOnFullPage; for example 950 px of selected
        // rows on 400 px pages gives 2 full pages and a 150 px remainder, which adds a third page
        // when it is at least one row high.
        totalNumPages = selectedPortionHeight / tableHeightOnFullPage;
        if ((selectedPortionHeight % tableHeightOnFullPage) >= rowHeight) {
            // rowSplitSize is assigned in both branches, so an exact fit also gets the row page
            // count plus one.
            rowSplitSize = ++totalNumPages;
            // rowSplitSize is one more than the number of row pages because print() divides and
            // wraps by rowSplitSize - 1.
            rowSplitSize++; //for the row portion that isn't ready for a page
        } else {
            rowSplitSize = totalNumPages + 1;
        }

        // Each row page is printed once per column strip; subTableSplitSize holds strip
        // boundaries, so the strip count is one less, e.g. 3 strips and 3 row pages give 9 pages.
        totalNumPages = (subTableSplitSize - 1) * totalNumPages;
        pageinfoCalculated = true;
    }

    public void printTablePart(Graphics2D g2, PageFormat pageFormat, int rowIndex, int columnIndex) {
        String pageNumber = RB.getString("message.variablescomponent.page.txt") + (rowIndex + 1);
        if (subTableSplitSize > 1) {
            pageNumber += "-" + (columnIndex + 1);
        }

        int pageLeft = subTableSplit[columnIndex];
        int pageRight = subTableSplit[columnIndex + 1];
        int pageWidth = pageRight - pageLeft;

        g2.drawString(pageNumber, pageWidth / 2 - 5, (int) (pageHeight - fontHeight));

        // The last row page is clipped to the remaining selected height instead of a full page.
        double clipHeight = Math.min(tableHeightOnFullPage, selectedPortionHeight - rowIndex * tableHeightOnFullPage);

        // print the fixed table header
        g2.setClip(0, 0, fixedTableWidth, headerHeight);
        _attributesTable.getTableHeader().paint(g2);

        // translate for starting point of print for fixed table
        g2.translate(0, headerHeight);

        // translate for rowIndex consideringselected rows to print
        g2.translate(0, -(tableHeightOnFullPage * rowIndex + selectionPortionStart));
        g2.setClip(0, tableHeightOnFullPage * rowIndex + selectionPortionStart, fixedTableWidth, (int) (clipHeight));

        _attributesTable.paint(g2);

        // This undoes the row offsets and shifts left by the strip start so the strip lines up
        // after the fixed part.
        g2.translate(-subTableSplit[columnIndex] + (fixedTableWidth), -(headerHeight) + (tableHeightOnFullPage * rowIndex + selectionPortionStart));
        // print the normal table header
        g2.setClip(pageLeft, 0, pageWidth, headerHeight);
        tableHeader.paint(g2);

        g2.translate(0, headerHeight);
        // translate for rowIndex consideringselected rows to print
        g2.translate(0, -(tableHeightOnFullPage * rowIndex + selectionPortionStart));
        g2.setClip(pageLeft, tableHeightOnFullPage * rowIndex + selectionPortionStart, pageWidth, (int) (clipHeight));
        _attributesTable.paint(g2);

    } // end of printTablePart

    public int getFirstSelectionCount(int rows[]) {
        // Counts how many leading entries of rows ascend by exactly one, e.g. {3,4,5,9} gives 3; a
        // single selected row gives 1.
        int index = 1;
        for (index = 1; index < (_attributesTable.getSelectedRowCount()); index++) {
            if (!(rows[index] == (rows[(index - 1)] + 1))) {
                break;
            }
        }
        return index;
    }

    /**
     * Copies selected cells from the table into clipboard.
     */
    public void copy() {
        new SgTableCopy(_attributesTable);
    }

    public void valueChanged(ListSelectionEvent evt) {
        if (evt.getValueIsAdjusting()) {
            return;
        }
    }

    public int rowMappingModelToView(int row) {
        int newIndex = _attributesTable.getRowModel().convertRowIndexToModel(row);

        return newIndex;
    }

    public void setTextToTextArea(String text) {
        if (m_textArea != null) {
            m_textArea.setText(text);
        }
    }

    public TableEditorWherePanel getWherePanel() {
        return m_wherePanel;
    }

    public void setAnyColumnWrapped(boolean isAnyColumnWrapped) {
        _attributesTable.setAnyColumnWrapped(isAnyColumnWrapped);        
    }
    
    public void applyRowHeight(){
       // Row heights are recomputed later on the event thread, after the current resize event has
       // finished.
       SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                tableColumnAdjuster.applyRowHeight();
            }
        });
    }
}
