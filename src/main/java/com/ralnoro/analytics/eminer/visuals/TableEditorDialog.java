/*
 * Shows a modal editor for one table in the mining workspace, either as an editable grid or as a
 * read-only table view. The init method reads its settings from the map returned by getValue,
 * compares the column descriptors from the control with the table's actual columns through a
 * SELECT query and metadata lookup, and builds the matching descriptor list. That list, together
 * with whether an _OBSID_ column exists and the control's flags, decides which component
 * createDataTable puts in the dialog. On OK, an ordering editor rewrites the whole table with SAS
 * SQL built from the grid rows, then asks the node to close the table and releases the components.
 * The term method clears the shared state at the end.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.SASWorkspace;
import com.ralnoro.analytics.eminer.components.tableeditor.ActionDescriptor;
import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.controls.TableEditorControl;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.exception.XMLParseException;
import com.ralnoro.analytics.eminer.util.ChainedResourceBundle;
import com.ralnoro.analytics.eminer.util.XML;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.common.TableColumnAdjuster;
import com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorComponent;
import com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorModel;
import com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorModelImpl;
import com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorWherePanel;
import com.ralnoro.storage.jdbc.JDBCToTableModelAdapter;
import com.ralnoro.swing.visuals.tableview.TableView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TableEditorDialog extends CustomEditor implements ActionListener
{
    /**
     * Type name used in column descriptors and in generated descriptor XML for numeric columns
     * that are not integers.
     */
    private static final String DOUBLE = "double";

    /**
     * Type name for integer columns; also the fallback type in addToMatchedColumnsArray and
     * getColumnType.
     */
    private static final String INT = "int";

    private static final long serialVersionUID = 293907226912753687L;

    protected TableEditorControl _control;

    protected String _datasetName;

    protected String _choiceDatasetName;

    /**
     * Descriptors kept in display order: configured columns that matched an actual column, then
     * any columns added by checkAndAddMatchedColumns.
     */
    protected ArrayList matchedColumnsArray = null;

    /**
     * True once createTableViewComponent has run; doDataExchange then skips the background save.
     */
    protected boolean isReadOnlyTableShown = false;

    protected String _tableName = null;

    protected TableEditorModel tableEditorModel = null;

    protected Component tableEditor = null;

    protected TableEditorComponent tableEditorComponent;

    protected MiningWorkspace m_workspace;

    protected String m_nodeid;

    protected SASWorkspace sasWs;

    protected String _resourceName;

    protected TableView tableComp;

    private static final String DEFAULT_STRING_TYPE = "java.lang.String";

    private static final String DEFAULT_DOUBLE_TYPE = "java.lang.Double";

    private static final String DEFAULT_INTEGER_TYPE = "java.lang.Integer";

    /**
     * Set when the table has a column named _OBSID_ in any letter case; without it, the dialog
     * shows the read-only view with a warning label.
     */
    protected boolean _isObsIdPresent = false;

    private JLabel _messageLabel;

    /**
     * HTML template for the warning label; MessageFormat fills {0} with the localized text.
     */
    private static final String OBSID_NOT_EXIST_STRING = "<HTML> <p align=\"center\"><FONT COLOR=\"RED\"> <blink> {0} </blink> </FONT></HTML>";

    private ResourceBundle resourceBundle = null;

    /**
     * Metadata of the SELECT * query made in readColumns; later used for column names and counts
     * when writing rows back.
     */
    protected ResultSetMetaData columnCheckRSM;

    /**
     * Maps upper-cased column names to their COLUMN_SIZE text from the WORK library metadata.
     */
    private HashMap columnLengthMap;

    /**
     * Raw OrderingTable setting; only the exact string "Y" makes this an ordering editor.
     */
    protected String _isOrderingEditor;

    protected String _choicekeyVar;

    protected String _propertyName = "";

    protected ResultSet resultSetForTableView;

    private boolean isMultipleWhereClause = false;

    private JButton btnWhereClause;

    private JButton btnReset;

    /**
     * Set by readColumns when any configured descriptor asks for wrapping, then passed to the
     * editor component.
     */
    private boolean isAnyColumnWrapped = false;

    /**
     * Captures the workspace and node id from static action state when the dialog is created, so
     * later calls use those values and not whatever is current then.
     */
    public TableEditorDialog(TableEditorControl control)
    {
        _control = control;
        m_workspace = WorkspaceAction.getWorkspace();
        m_nodeid = NodeAction.node;
    }

    /**
     * This method initialize the table editor and to create the dataTable that
     * is TableEditorComponent or tableview
     * 
     * @return true if the editor was initialized
     */
    public boolean init()
    {
        try
        {
            // The settings map must hold ResourceName, Table, OrderingTable and PropertyName,
            // because toString is called on each value without a null check.
            _resourceName = ((HashMap) getValue()).get("ResourceName")
                .toString();

            if ((_resourceName != null) && (_resourceName.length() > 0))
            {
                // The named bundle comes first in the chain and the shared PropertyBundle second;
                // with no resource name, only PropertyBundle is used.
                resourceBundle = new ChainedResourceBundle(new ResourceBundle[]
                { ResourceBundle.getBundle(_resourceName),
                    ResourceBundle
                        .getBundle("com.ralnoro.analytics.eminer.PropertyBundle") },
                    true);
            }
            else
            {
                resourceBundle = ResourceBundle
                    .getBundle("com.ralnoro.analytics.eminer.PropertyBundle");
            }

            // The flag and both buttons are set before updateButtonPanel runs; getButtons below
            // adds these buttons whenever the flag is set.
            if (_control.isMultipleWhereClause())
            {

                setMultipleWhereClause(true);

                btnReset = new JButton();
                btnReset.setAction(new ResetAction());
                btnReset.setText(resourceBundle
                    .getString("lable.button.reset.txt"));

                btnWhereClause = new JButton();

                btnWhereClause.setPreferredSize(new Dimension(120, 23));
                btnWhereClause.setAction(new WhereBuilderAction());
                btnWhereClause.setText(resourceBundle
                    .getString("lable.button.whereclause.txt"));

                updateButtonPanel();
            }

            // Check if there is at least one column defined in resource file
            ColumnDescriptor[] columnDescriptors = _control
                .getColumnDescriptors();
            int columnDSLength = columnDescriptors.length;

            // With no configured columns the dialog cannot build a grid, so the user is warned and
            // init returns false.
            if (columnDSLength == 0)
            {
                String message = resourceBundle
                    .getString("message.tableeditor.nocolumns.txt");
                String title = resourceBundle
                    .getString("title.tableeditor.nocolumns.txt");

                JOptionPane.showMessageDialog(this, message, title,
                    JOptionPane.WARNING_MESSAGE);

                return false;
            }

            _datasetName = ((HashMap) getValue()).get("Table").toString();

            // ChoiceTable is optional, and the choice key is read only when a choice table is
            // given; both stay null otherwise.
            if (((HashMap) getValue()).containsKey("ChoiceTable"))
            {
                _choiceDatasetName = ((HashMap) getValue()).get("ChoiceTable")
                    .toString();

                Object choiceKeyObj = ((HashMap) getValue())
                    .get(TableEditorCell.CHOICE_KEY_NAME);

                if (choiceKeyObj != null)
                    _choicekeyVar = choiceKeyObj.toString();
            }

            _isOrderingEditor = ((HashMap) getValue()).get("OrderingTable")
                .toString();

            _propertyName = ((HashMap) getValue()).get("PropertyName")
                .toString();

            // readColumns has to run first, because createTableEditorPanel chooses and builds the
            // component from the matched descriptor list and the _OBSID_ flag.
            readColumns();
            createTableEditorPanel();

            return true;
        }
        catch (Throwable e)
        {
            ExceptionHandler.handle(e);

            return false;
        }
    }

    /**
     * Reads Columns from columnDescriptor object and checks whether defined
     * column name and type matches the actual column name and type.
     * 
     * Put the matching column in an arraylist.
     * 
     */
    protected void readColumns() throws PlatformException,
        ApplicationException, SQLException
    {
        // Rebuilds both collections on each call, so matches from an earlier call do not carry
        // over.
        ColumnDescriptor[] columnDescriptors = _control.getColumnDescriptors();

        columnLengthMap = new HashMap();
        matchedColumnsArray = new ArrayList();

        String definedColName = null;
        String definedColType = null;

        // Getting the column lengths from metadata
        String datasetName = _datasetName.substring(
            _datasetName.indexOf('.') + 1);
        ResultSet rsColumns = m_workspace.getTableColumnMetadata("WORK",
            datasetName);

        // Every actual column is expected to have an entry here; the lookups below call toString
        // on the map value directly.
        while (rsColumns.next())
        {
            String columnName = rsColumns.getString("COLUMN_NAME").trim()
                .toUpperCase();
            String columnLength = rsColumns.getString("COLUMN_SIZE").trim();

            columnLengthMap.put(columnName, columnLength);
        }

        rsColumns.close();
        // End of getting the column lengths from metadata

        ResultSet columnCheckRS = m_workspace
            .submitSQLQuery("SELECT * FROM " + _datasetName);
        // The same query result is closed later in checkAndAddMatchedColumns, but its metadata
        // stays referenced in columnCheckRSM.
        columnCheckRSM = columnCheckRS.getMetaData();

        int actualCloumnCount = columnCheckRSM.getColumnCount();

        for (int i = 0; i < columnDescriptors.length; i++)
        {
            ColumnDescriptor cd = columnDescriptors[i];
            // Resources are applied before the name and type are read, so those values come after
            // the bundle has been applied.
            cd.applyResource(resourceBundle);

            definedColName = cd.getName().trim();
            definedColType = cd.getType().trim();

            // Set to isAnyColumnWrapped to TRUE if any Column is wrapped
            if (cd.isWrap())
            {
                isAnyColumnWrapped = true;
            }

            // Display size and length are set on each pass, so the values that stay come from the
            // matching column. If nothing matches, they come from the last actual column.
            for (int j = 0; j < actualCloumnCount; j++)
            {
                String columnName = columnCheckRSM.getColumnName(j + 1);
                String columnType = columnCheckRSM.getColumnClassName(j + 1);

                boolean isColumnMatching = isColumnMatching(definedColName,
                    definedColType, columnName, columnType);
                String columnLength = columnLengthMap.get(
                    columnName.toUpperCase()).toString();

                cd.setDisplaySize(Integer.parseInt(columnLength));
                cd.setLength(Integer.parseInt(columnLength));

                if (isColumnMatching)
                {
                    // A matched descriptor takes the database column label as its display name,
                    // and the inner loop stops at the first match.
                    cd.setDisplayName(columnCheckRSM.getColumnLabel(j + 1));
                    matchedColumnsArray.add(cd);
                    break;
                }
            }
        }

        checkAndAddMatchedColumns(columnCheckRS, actualCloumnCount);

    }

    /**
     * When the control asks to display all columns, this adds every actual column not already
     * matched, comparing names ignoring case. It then makes sure the _OBSID_ column is in the list
     * and records that it exists.
     */
    protected void checkAndAddMatchedColumns(ResultSet columnCheckRS,
        int actualColumnCount) throws SQLException
    {
        if (_control.isDisplayAll())
        {
            // next iterate over the actual columns
            for (int j = 0; j < actualColumnCount; j++)
            {
                boolean isPresent = false;

                for (int i = 0; i < matchedColumnsArray.size(); i++)
                {
                    String actualColumn = columnCheckRSM
                        .getColumnName(j + 1);

                    String columnAddedInArray = ((ColumnDescriptor) matchedColumnsArray
                        .get(i)).getName().trim();

                    if (actualColumn.equalsIgnoreCase(columnAddedInArray))
                    {
                        isPresent = true;
                        break;
                    }
                }

                // Columns added here are built as non-editable descriptors by
                // addToMatchedColumnsArray.
                if (!isPresent)
                    // not already added so add now
                    addToMatchedColumnsArray(j + 1);

                // reset the flag
                isPresent = false;
            }
        }

        // This pass runs whether or not display-all is set, so _OBSID_ is added even when it was
        // not configured.
        for (int i = 1; i < actualColumnCount + 1; i++)
        {
            String columnName = columnCheckRSM.getColumnName(i);

            if (columnName.equalsIgnoreCase("_OBSID_"))
            {
                // check if not already added and then add
                boolean isPresent = false;

                for (int index = 0; index < matchedColumnsArray.size(); index++)
                {
                    String columnAddedInArray = ((ColumnDescriptor) matchedColumnsArray
                        .get(index)).getName().trim();

                    // The list entries are compared case-sensitively with "_OBSID_", while the
                    // actual column name above was compared ignoring case.
                    if (columnAddedInArray.equals("_OBSID_"))
                    {
                        isPresent = true;
                        break;
                    }
                }

                if (!isPresent)
                    // not already added so add now
                    addToMatchedColumnsArray(i);

                _isObsIdPresent = true;
            }
        }

        // Closes the query result opened in readColumns once all metadata reads are done.
        columnCheckRS.close();
    }

    /**
     * Builds a read-only descriptor for the 1-based result column. java.lang.String maps to
     * "String", java.lang.Double to "double", and any other class, such as java.math.BigDecimal,
     * to "int". The descriptor is created from a small Column XML element, takes the column label
     * and length, and is registered with the control as a where-clause column.
     */
    public void addToMatchedColumnsArray(int columnIndex)
        throws SQLException
    {
        String name = columnCheckRSM.getColumnName(columnIndex);
        String lable = columnCheckRSM.getColumnLabel(columnIndex);

        String type = INT;
        String actualColType = columnCheckRSM.getColumnClassName(columnIndex)
            .trim();

        // These checks ignore case and are independent; a later match overwrites an earlier one,
        // though both cannot match the same string.
        if (actualColType.equalsIgnoreCase(DEFAULT_STRING_TYPE))
            type = "String";
        if (actualColType.equalsIgnoreCase(DEFAULT_DOUBLE_TYPE))
            type = DOUBLE;

        // For column AGE of class java.lang.Integer this gives <Column name="AGE" type="int"
        // editable="N"/>.
        String xml = "<Column " + "name=\"" + name + "\"" + " type=\"" + type
            + "\"" + " editable=\"N\"" + "/>";

        Document doc = null;
        try
        {
            doc = XML.parse(xml);
        }
        catch (XMLParseException ex)
        {
            ex.printStackTrace();
        }

        Node node = doc.getDocumentElement();
        ColumnDescriptor desc = new ColumnDescriptor((Element) node);
        desc.setDisplayName(lable);

        String columnName = columnCheckRSM.getColumnName(columnIndex);
        String columnLength = columnLengthMap.get(columnName.toUpperCase())
            .toString();

        desc.setDisplaySize(Integer.parseInt(columnLength));

        desc.applyResource(resourceBundle);
        _control.setWhereColumnDescriptor(desc);

        matchedColumnsArray.add(desc);
    }

    /**
     * Looks the name up in the editor model's descriptors ignoring case. Types "double" and "int"
     * both give "double", and any other type gives "String". An unknown name, or any exception,
     * leaves the default "int".
     */
    public String getColumnType(String columnName)
    {
        String type = INT;
        String actualColType = null;
        try
        {
            for (int i = 0; i < tableEditorModel.getColumnDescriptors().size(); i++)
            {
                if (tableEditorModel.getColumnDescriptor(i).getName().equalsIgnoreCase(
                    columnName))
                {
                    actualColType = tableEditorModel.getColumnDescriptor(i).getType();

                    if (actualColType.equalsIgnoreCase(DOUBLE)
                        || actualColType.equalsIgnoreCase(INT))
                        type = DOUBLE;
                    else
                        type = "String";
                    break;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return type;
    }

    /**
     * check whether the defined column name and type matches the actual column
     * name and type
     */
    protected boolean isColumnMatching(String definedColName,
        String definedColType, String actualColName, String actualColType)
    {
        boolean isColumnMatching = false;
        // A null actual name or class means no match, so the caller keeps looking at the other
        // columns.
        if (actualColName == null || actualColType == null)
        {
            // we cant compare here as one of the column types is null
            // which should not be expected
            return isColumnMatching;
        }

        String defaultType = DEFAULT_STRING_TYPE;

        actualColName = actualColName.trim();
        actualColType = actualColType.trim();

        if (definedColType.equalsIgnoreCase(INT)
            || definedColType.equalsIgnoreCase(DOUBLE))
        {
            // Any actual class other than Integer is expected to be Double here, so an actual
            // BigDecimal column never matches a numeric definition.
            if (actualColType.equals(DEFAULT_INTEGER_TYPE))
                defaultType = DEFAULT_INTEGER_TYPE;
            else
                // DOUBLE
                defaultType = DEFAULT_DOUBLE_TYPE;
        }
        else
            defaultType = DEFAULT_STRING_TYPE;

        isColumnMatching = (definedColName.equalsIgnoreCase(actualColName))
            && (defaultType.equalsIgnoreCase(actualColType));

        return isColumnMatching;
    }

    /**
     * Sets up the dialog and creates the data table in it.
     */
    protected void createTableEditorPanel() throws Throwable
    {
        // The title joins the property name, a localized separator and the table name.
        String title = _propertyName
            + RB.getString("titles.sastableeditor.hyphen.txt") + _datasetName;
        setTitle(title);

        setResizable(true);
        mainPanel.setLayout(new BorderLayout());

        createDataTable();

        // pack runs before setDimensions, so the grid has a size. A read-only view keeps its
        // packed size, because setDimensions needs the editor component.
        pack();

        if (tableEditorComponent != null)
            setDimensions();
        VisualUtilities.center(this);
    }

    // Picks a width and height that fit both the screen and the size of the
    // table data; the defaults are used when the table data is smaller.
    private void setDimensions()
    {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension dim = toolkit.getScreenSize();

        int screenHeight = dim.height;
        int screenHeightWithoutTaskBar = (int) (screenHeight * 0.93);

        int screenWidth = dim.width;

        int defaultWidthForSingleWhereClauseEditor = (int) (screenWidth * 0.53);
        int defaultHeightForSingleWhereClauseEditor = (int) (screenHeight * 0.59);

        int defaultWidthForMultipleWhereClauseEditor = (int) (screenWidth * 0.47);
        int defaultHeightForMultipleWhereClauseEditor = (int) (screenHeight * 0.49);

        int widthMarginForTotalWidth = (int) (screenWidth * 0.19);
        // The small size preference narrows the width margin to 10% here, and below it drops both
        // defaults to zero, so the size follows the data alone.
        if (_control.isSizePrefereceSmall())
            widthMarginForTotalWidth = (int) (screenWidth * 0.10);

        int heightMarginForTotalHeight = (int) (screenHeight * 0.11);

        int totalWidth = tableEditorComponent.getTotalWidth()
            + widthMarginForTotalWidth;
        int totalheight = tableEditorComponent.getTotalHeight()
            + heightMarginForTotalHeight;

        int defaultWidth = defaultWidthForMultipleWhereClauseEditor;
        int defaultHeight = defaultHeightForMultipleWhereClauseEditor;

        if (_control.isWhereClause())
        {
            defaultWidth = defaultWidthForSingleWhereClauseEditor;
            defaultHeight = defaultHeightForSingleWhereClauseEditor;
        }

        if (_control.isSizePrefereceSmall())
        {
            defaultWidth = 0;
            defaultHeight = 0;
        }

        int width = (totalWidth > defaultWidth ? totalWidth : defaultWidth);
        int height = (totalheight > defaultHeight ? totalheight
            : defaultHeight);

        // check with current height and widht with screen size if needed
        // set them to current screen

        if (height > screenHeightWithoutTaskBar)
            height = screenHeightWithoutTaskBar;

        // A width over 78% of the screen is widened to the full screen width rather than trimmed.
        if (width > screenWidth * .78)
            width = screenWidth;

        setSize(width, height);
    }

    /**
     * This method will return whether column is editable or not and if flag is
     * true then TableEditorComponent is created otherwise Data will be in
     * TableView.
     * 
     */
    protected boolean isAllColumnsNonEditable()
    {
        boolean isAllColumnsNonEditable = false;

        int validColumnSize = matchedColumnsArray.size();

        String[] definedColNames = new String[validColumnSize];

        if (validColumnSize > 0)
        {
            for (int k = 0; k < validColumnSize; k++)
            {
                ColumnDescriptor cd = (ColumnDescriptor) matchedColumnsArray
                    .get(k);
                definedColNames[k] = cd.getName();

                if (cd.isEditable())
                {
                    isAllColumnsNonEditable = true;
                    break;
                }
            }
        }
        return isAllColumnsNonEditable;
    }

    /**
     * This method checks the conditions under which table editor component or
     * table view component will be created.
     * 
     */

    protected void createDataTable() throws PlatformException,
        ApplicationException
    {

        int validColumnSize = matchedColumnsArray.size();
        boolean isAllColumnsNonEditable = isAllColumnsNonEditable();

        // The editable grid is used for an ordering editor, when display-all is off, or when some
        // matched column is editable and _OBSID_ exists. All other cases get the read-only view.
        if (((validColumnSize != 0) && (isAllColumnsNonEditable) && (_isObsIdPresent))
            || isOrdringEditor() || !(_control.isDisplayAll()))
        {
            createTableEditorComponent();
        }
        else
        {
            createTableViewComponent();

            // The read-only view has no changes to discard, so only OK stays visible.
            btnCancel.setVisible(false);

            if (!_isObsIdPresent)
            {
                createMessageLabel();

                mainPanel.add(_messageLabel, BorderLayout.NORTH);
            }
        }

        // tableEditor is set by whichever create method ran; it fills the center region.
        mainPanel.add(tableEditor, BorderLayout.CENTER);
    }

    protected void createTableViewComponent() throws PlatformException,
        ApplicationException
    {

        // If opening the table fails, or the user cancels the variable prompt, tableComp keeps its
        // earlier value, which is null on a first open.
        limitDownloadSizeTableView();
        JScrollPane scrollPane = new JScrollPane(tableComp);
        tableEditor = scrollPane;

        isReadOnlyTableShown = true;

        if (tableComp != null)
        {
            tableComp.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            // Auto-resize is turned off so the column adjuster can size each column to its content
            // instead of squeezing all columns into the viewport.
            new TableColumnAdjuster(tableComp);
        }
    }

    protected void limitDownloadSizeTableView() throws PlatformException,
        ApplicationException
    {
        TableOpener opener = new TableOpener(this, m_workspace);

        Map tableMeta = null;
        int ncols = -1;

        try
        {
            opener.setup(_datasetName);

            tableMeta = VisualUtilities.getTableInfo(_datasetName);
            ncols = ((Integer) tableMeta.get("NCOLS")).intValue();
        }
        catch (Throwable t)
        {
            ExceptionHandler.handle(RB
                .getString("messages.browsetable.couldnotopentable.txt"));

            return;
        }

        String[] vars = null;

        // Only tables with more than 1000 columns ask the user to pick variables; an empty
        // selection still falls back to SELECT *.
        if (ncols > 1000)
        {
            VariablesPrompt prompt = new VariablesPrompt(this, _datasetName);

            if (!EMDialog.showDialog(prompt)) return;

            if (prompt.getStatus() == -1) return;

            Map[] varmeta = prompt.getSelectedVariables();

            vars = new String[varmeta.length];

            for (int i = 0; i < varmeta.length; i++)
                vars[i] = (String) varmeta[i].get("NAME");
        }

        StringBuffer selectQuery = new StringBuffer();
        selectQuery.append("SELECT ");

        // For selected variables A and B on WORK.X this builds "SELECT A,B FROM WORK.X".
        if ((vars != null) && (vars.length > 0))
        {
            for (int i = 0; i < vars.length; i++)
            {
                if (0 != i) selectQuery.append(',');

                selectQuery.append(vars[i]);
            }
        }
        else
            selectQuery.append('*');

        selectQuery.append(" FROM ");
        selectQuery.append(_datasetName);

        try
        {
            // The result set is kept in a field so term can close it when the dialog is torn down.
            this.resultSetForTableView = m_workspace
                .submitSQLQuery(selectQuery.toString());
            tableComp = VisualUtilities.createTableView(m_workspace,
                this.resultSetForTableView, selectQuery.toString(),
                _datasetName, false);
        }
        catch (Exception e)
        {
            ExceptionHandler.handle(e.getMessage());
        }
    }

    protected void createTableEditorComponent() throws PlatformException,
        ApplicationException
    {

        ActionDescriptor[] actionDescriptors = _control.getActionDescriptors();

        // The model gets the matched descriptor list, so its column indexes follow that list's
        // order.
        tableEditorModel = new TableEditorModelImpl(_datasetName,
            _choiceDatasetName, actionDescriptors, matchedColumnsArray,
            m_workspace, _choicekeyVar, _propertyName);
        tableEditorComponent = getTableEditorComponent(tableEditorModel);
        // The component is always created writable; a read-only display goes through
        // createTableViewComponent instead.
        tableEditorComponent.setReadOnly(false);

        // Pass TRUE if any Column is wrapped
        tableEditorComponent.setAnyColumnWrapped(isAnyColumnWrapped);
        tableEditor = tableEditorComponent;
        isReadOnlyTableShown = false;
    }

    protected TableEditorComponent getTableEditorComponent(
        TableEditorModel tableEditorModel) throws ApplicationException,
        PlatformException
    {
        return new TableEditorComponent(tableEditorModel, _control,
            isOrdringEditor(), m_workspace);
    }

    public void actionPerformed(ActionEvent ae)
    {
        // non required at the moment
    }

    /**
     * Writes back the ordering table if needed, closes the table and the
     * TableEditorComponent in a background process
     * 
     * @return whether the data was saved
     */
    protected boolean doDataExchange(boolean saveToModel)
    {
        if (saveToModel && !isReadOnlyTableShown)
        {
            String[] messageArgs =
            { _propertyName };
            String message = MessageFormat.format(RB
                .getString("message.tableeditor.closingtableeditor.txt"),
                messageArgs);

            // The one-element array lets the anonymous Process pass its boolean out; the method
            // returns whatever it holds once ProcessRunner.run returns.
            final boolean[] result = new boolean[1];

            ProcessRunner.run(new Process()
            {
                public void run() throws Throwable
                {
                    result[0] = doDataExchangeInternal();
                }
            }, message, Main.window);

            return result[0];
        }

        return saveToModel;
    }

    /**
     * For an ordering editor, this replaces every table row with the grid rows in view order. It
     * then sends a close request for the first action whose type is Close, and closes the editor
     * component and any table view model. A failed SAS submit returns false before the close steps
     * run.
     */
    private boolean doDataExchangeInternal()
    {
        try
        {
            if (isOrdringEditor())
            {
                // The model's result set is closed before the DELETE and INSERT are submitted on
                // the same table.
                tableEditorModel.closeResultset();
    
                // For columns NAME and RANK the code reads "proc sql;DELETE * FROM T;INSERT INTO T
                // (NAME,RANK)", then one VALUES group per row, then ";" and run and quit lines.
                StringBuffer insertQuery = new StringBuffer(40);
                insertQuery.append("proc sql;");
                insertQuery.append("DELETE * FROM ");
                insertQuery.append(_datasetName);
                insertQuery.append(";");
                insertQuery.append("INSERT INTO ");
                insertQuery.append(_datasetName);
                insertQuery.append(" ");
                insertQuery.append('(');
                insertQuery.append(getColumnNames());
                insertQuery.append(')');
                insertQuery.append('\n');
                insertQuery.append(appendData());
                insertQuery.append(";\n run;\n quit;\n");
    
                try
                {
                    m_workspace.submitSASCode(insertQuery.toString());
                }
                catch (Throwable t)
                {
                    ExceptionHandler.handle(t);
    
                    return false;
                }
            }
    
            ActionDescriptor[] actionDescriptors = _control
                .getActionDescriptors();
    
            for (int i = 0; i < actionDescriptors.length; i++)
            {
                // The action type is compared ignoring case; only the first Close action is used,
                // with the control key as both key and WORK member name.
                if (actionDescriptors[i].getActionType().equalsIgnoreCase("Close"))
                {
                    closeTable("WORK." + _control.getKey(), _control.getKey(),
                        actionDescriptors[i].getActionName());
                    break;
                }
            }
    
            // dispose TableEditorComponent
            if (tableEditorComponent != null)
                tableEditorComponent.close(true);
    
            // closing table element from table
            if (tableComp != null)
            {
                ((JDBCToTableModelAdapter) tableComp.getModel()).close();
            }
    
            return true;
        }
        catch (Throwable ex)
        {
            ExceptionHandler.handle(ex.getLocalizedMessage(),
                RB.getString("title.tableeditorcell.probleminsaving.txt"));
        }

        return false;
    }

    /**
     * Buttons appear in this order: where-clause and reset first (only in multiple-where mode),
     * then OK and Cancel. Equal sizing is turned off because the where button has its own
     * preferred width.
     */
    protected List<JButton> getButtons()
    {

        isEqualSizeButton = false;

        List<JButton> list = new ArrayList<>();

        if (isMultipleWhereClause())
        {
            list.add(btnWhereClause);
            list.add(btnReset);
        }

        list.add(btnOk);
        list.add(btnCancel);

        return list;
    }

    /**
     * Closes the editor component with false before the parent cancel runs. Close failures are
     * only printed, so cancelling still goes ahead.
     */
    public void onCancel()
    {
        try
        {
            if (tableEditorComponent != null)
                tableEditorComponent.close(false);
        }
        catch (ApplicationException ex)
        {
            ex.printStackTrace();
        }
        catch (PlatformException ex)
        {
            ex.printStackTrace();
        }

        super.onCancel();
    }

    /**
     * Updates the UI of the table view
     */
    public void updateUI()
    {
        // Only valid once a table view exists; tableComp is null for the editable grid.
        tableComp.updateUI();
    }

    /**
     * Sends a closeTable request for the node id current at call time. For key K and action A it
     * sends <_ROOT_><ARGS Key="K" Table="WORK.K" EmAction="A"></ARGS></_ROOT_>; the values are
     * placed into the XML as they are.
     */
    public void closeTable(String tableName, String key, String actionName)
        throws PlatformException, ApplicationException
    {

        String nodeid = NodeAction.node;
        StringBuffer buf = new StringBuffer(80);

        buf.append("<_ROOT_><ARGS Key=\"");
        buf.append(key);
        buf.append("\" Table=\"");
        buf.append(tableName);
        buf.append("\" EmAction=\"");
        buf.append(actionName);
        buf.append("\"></ARGS></_ROOT_>");

        m_workspace.doRequest(nodeid, "closeTable", buf.toString());
    }

    /**
     * Only a modified editor grid asks before closing; the read-only view never does.
     */
    protected boolean promptOnClose()
    {
        if (tableEditorComponent != null && tableEditorComponent.isModified())
            return true;
        return false;
    }

    public void createMessageLabel()
    {
        _messageLabel = new JLabel();
        _messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        _messageLabel.setHorizontalTextPosition(SwingConstants.CENTER);

        String trainingTableMsg = MessageFormat.format(OBSID_NOT_EXIST_STRING,
            RB.getString("messages.tableeditordialog.obsidnotpresent.txt"));
        _messageLabel.setText(trainingTableMsg);

        _messageLabel.setFont(new Font(trainingTableMsg, Font.BOLD, 12));
        _messageLabel.setPreferredSize(new Dimension(200, 25));
    }

    /**
     * Finds the column by name ignoring case, then reads the cell at that index in the given view
     * row. A null cell becomes empty text, and an empty non-String cell becomes "." so SAS reads
     * it as a missing numeric value. Returns null if no column matches or on an error.
     */
    public String getValue(String columnName, int row)
    {
        try
        {
            String value = null;
            for (int i = 1; i <= columnCheckRSM.getColumnCount(); i++)
            {
                if ((tableEditorModel.getColumnDescriptor(i - 1)).getName().equalsIgnoreCase(
                    columnName))
                {
                    Object cell = tableEditorComponent.getValueAt(row, i - 1);
                    value = (cell == null) ? "" : cell.toString();
                    if (value.isEmpty()
                        && !"String".equalsIgnoreCase(getColumnType(columnName)))
                        value = ".";
                    return value;
                }
            }
        }
        catch (Throwable t)
        {
            ExceptionHandler.handle(t);
        }
        return null;
    }

    /**
     * Joins all query column names with commas, e.g. "NAME,RANK", in metadata order; the same
     * order is used by appendData for the values.
     */
    public String getColumnNames()
    {
        StringBuffer buf = new StringBuffer();
        try
        {
            for (int i = 1; i <= columnCheckRSM.getColumnCount(); i++)
            {
                if (i > 1) buf.append(',');

                buf.append(columnCheckRSM.getColumnName(i));

            }
        }
        catch (Throwable t)
        {
            ExceptionHandler.handle(t);
        }
        return buf.toString();
    }

    /**
     * Builds one VALUES group per model row, mapped to its view row, so the saved order matches
     * what the user sees. For a row with O'Neil and 3, the output is "VALUES", a new line,
     * "('O''Neil' 3 )" and a new line. Each value is followed by a space.
     */
    public String appendData()
    {
        StringBuffer insertQuery = new StringBuffer();

        try
        {
            for (int k = 0; k < tableEditorModel.getRowCount(); k++)
            {
                insertQuery.append("VALUES");
                insertQuery.append('\n');
                insertQuery.append('(');
                int row = tableEditorComponent.rowMappingModelToView(k);

                for (int i = 1; i <= columnCheckRSM.getColumnCount(); i++)
                {
                    String value = getValue(columnCheckRSM.getColumnName(i), row);
                    // A column that getValue cannot resolve stops the build. Any failure here is
                    // rethrown unchecked, so doDataExchangeInternal reports it and returns false.
                    if (value == null)
                        throw new IllegalStateException(columnCheckRSM.getColumnName(i));

                    if (getColumnType(columnCheckRSM.getColumnName(i)).equalsIgnoreCase(
                        "String"))
                    {
                        // quotes inside the value are doubled for the SQL literal
                        insertQuery.append("'"
                            + value.replace("'", "''")
                            + "'" + " ");
                    }
                    else
                    {
                        insertQuery.append(value);
                        insertQuery.append(' ');
                    }
                }
                insertQuery.append(')');
                insertQuery.append('\n');
            }
        }
        catch (Throwable t)
        {
            throw new RuntimeException(t);
        }

        return insertQuery.toString();
    }

    public boolean isOrdringEditor()
    {
        // Throws if OrderingTable was never read, because the comparison runs on the stored field.
        if (this._isOrderingEditor.equals("Y"))
            return true;
        else
            return false;

    }

    /**
     * Releases the model and component before dropping the control. The view's result set is
     * closed only when a table view was created, and the parent's term runs last.
     */
    public void term()
    {
        if (matchedColumnsArray != null) matchedColumnsArray.clear();
        matchedColumnsArray = null;

        if (tableEditorModel != null) tableEditorModel.dispose();
        tableEditorModel = null;

        if (tableEditorComponent != null) tableEditorComponent.dispose();
        tableEditorComponent = null;

        if (tableComp != null) tableComp.removeAll();

        if (columnLengthMap != null) columnLengthMap.clear();

        _control = null;

        if (tableComp != null)
        {
            try
            {
                if (this.resultSetForTableView != null)
                {
                    this.resultSetForTableView.close();
                }
            }
            catch (SQLException e)
            {
                ExceptionHandler.handle(e.getMessage());
            }
            tableComp = null;
        }

        super.term();
    }

    public boolean isMultipleWhereClause()
    {
        return isMultipleWhereClause;
    }

    public void setMultipleWhereClause(boolean isMultipleWhereClause)
    {
        this.isMultipleWhereClause = isMultipleWhereClause;
    }

    /**
     * Opens the where-clause panel from the editor grid in a separate OK and Cancel dialog. Only
     * an OK applies or clears the filter.
     */
    class WhereBuilderAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            TableEditorWherePanel m_wherePanel = tableEditorComponent
                .getWherePanel();
            m_wherePanel.handleRemoveButtonEnable();

            if (m_wherePanel != null)
            {
                EMDialog dialog = new EMDialog()
                {
                    protected List<JButton> getButtons()
                    {

                        List<JButton> list = new ArrayList<>();
                        list.add(btnOk);
                        list.add(btnCancel);

                        return list;
                    }

                    protected void onOK()
                    {
                        if (m_wherePanel != null)
                        {
                            String whereClause = m_wherePanel.getWhereClause();

                            // A null clause changes nothing. An empty clause resets the filter and
                            // clears the shown text. Otherwise the filter is applied, row heights
                            // are recomputed, and the clause text is shown.
                            if (whereClause != null)
                            {
                                if (whereClause.isEmpty())
                                {
                                    m_wherePanel.resetWhereClause();
                                    tableEditorComponent.setTextToTextArea("");
                                }
                                else
                                {
                                    m_wherePanel.apply();
                                    tableEditorComponent.applyRowHeight();
                                    tableEditorComponent
                                        .setTextToTextArea(m_wherePanel
                                            .getWhereClause());
                                }
                            }

                        }

                        // The parent OK runs in all three cases, so the dialog closes even when
                        // the clause was null.
                        super.onOK();
                    }
                };

                dialog.setTitle(resourceBundle
                    .getString("title.dialog.whereclause.txt"));
                // The panel gets a fixed preferred size so pack gives the dialog a usable size,
                // and the dialog stays resizable.
                m_wherePanel.setPreferredSize(new Dimension(600, 200));
                dialog.remove(TableEditorDialog.this.mainPanel);
                dialog.getContentPane().add(m_wherePanel,
                    BorderLayout.CENTER);
                dialog.setResizable(true);
                dialog.pack();

                VisualUtilities.center(dialog);

                // Show the Dialog
                dialog.setVisible(true);
            }
        }

    }

    /**
     * Clears the where clause and its text without opening a dialog; nothing happens when the grid
     * has no where panel.
     */
    class ResetAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            TableEditorWherePanel m_wherePanel = tableEditorComponent
                .getWherePanel();

            if (m_wherePanel != null)
            {
                m_wherePanel.resetWhereClause();
                tableEditorComponent.setTextToTextArea("");
            }
        }
    }
}
