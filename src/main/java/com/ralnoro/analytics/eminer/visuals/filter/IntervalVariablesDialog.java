/*
 * Lets the user set an interval filter for the selected numeric variable, either by dragging a
 * range on a histogram of its summary values or by editing the INTERVALMIN, INTERVALMAX and
 * CALCMETHOD cells of the variables table. getSgDataModelForVariable queries the summary table and
 * caches a chart model plus the variable's min and max. plotSelectedVariable draws that model and
 * places a reference range from the table's bounds, clamped to the axis end points. applyFilter
 * copies the range into the table as a MANUAL setting, and clearFilter resets it to DEFAULT.
 * tableChanged syncs the table back to the range, and the isFilterApllied flag stops that sync
 * while the dialog edits the table itself.
 */
package com.ralnoro.analytics.eminer.visuals.filter;

import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.midtier.client.common.DataRows;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.graphics.silk.HistogramComponent;
import com.ralnoro.graphics.silk.histogram.HistogramChart;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.RangeModel;
import com.ralnoro.graphics.silk.util.ReferenceRange;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.util.RangeSlider;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TableModelEvent;

/**
 * This class shows a user interface to allow changing the filter for an
 * 'INTERVAL' variable.
 */
public class IntervalVariablesDialog extends InteractiveFilter {

    // Variables used in the Summary Table
    private final static String VALUE = "VALUE";

    /**
     * These column names serve both as SQL column labels in DATA_QUERY and as variable names in
     * the chart data model.
     */
    private final static String COUNT = "COUNT";

    private final static String PERCENT = "PERCENT";

    // Variables used in the Attribute Table
    private final static String INTERVALMIN = "INTERVALMIN";

    private final static String INTERVALMAX = "INTERVALMAX";

    private final static String CALCMETHOD = "CALCMETHOD";

    // Queries for Types of Filter Dialog
    private static final String DATA_QUERY = "select VALUE, COUNT, PERCENT from {0} where VARIABLE=\"{1}\"";

    protected static final String FILTER_INFO_ARGS = "<_ROOT_> <ARGS measurement=\"INTERVAL\"></ARGS> </_ROOT_> ";

    /**
     * MessageFormat pattern whose {0} slot takes the summary table name; it carries minAndmax="Y",
     * and getSgDataModelForVariable expects the first and last result rows to be the minimum and
     * maximum records.
     */
    protected final String MAKE_SUMMARY_TABLE_ARGS = "<_ROOT_> <ARGS measurement=\"INTERVAL\"  minAndmax=\"Y\"  summaryTable=\"{0}\"></ARGS> </_ROOT_> ";

    // The range model of the histogram chart
    private RangeModel _rangeModel = null;

    // The reference range of X axis
    protected ReferenceRange _referenceRangeX;

    /**
     * Width of each row array, one slot per selected column in query order: VALUE at 0, COUNT at
     * 1, PERCENT at 2.
     */
    private final static int CHAT_COLUMN_COUNT = 3;

    /**
     * Keyed by variable name; each value is a two-element ArrayList of Double, the low bound at 0
     * and the high bound at 1, as last resolved for that variable.
     */
    private HashMap _filterDataCache = new HashMap(); // Contains filter min and

    // max values per variable

    // Changing Programmatically
    protected boolean isFilterApllied = false;

    /**
     * Low and high bounds last placed on the reference range by plotSelectedVariable, read from
     * the filter cache entry.
     */
    private Double _originalMinValue = null;

    private Double _originalMaxValue = null;

    // End Points
    private double[] endPoints = null;

    /**
     * The title and help file name are set before the superclass lays out the rest of the dialog.
     */
    public void _layoutWidgets() throws ApplicationException,
            PlatformException {
        setTitle(RB.getString("titles.interval.filter.txt"));

        helpFileName = "IntervalFilter";

        super._layoutWidgets();
    }

    /**
     * Hooks the shared filter dialog calls to tailor itself to interval variables.
     */
    protected String getVariableType() {
        return "INTERVAL";
    }

    protected String createSummaryActionName() {
        return "Em_makeSummaryTable";
    }

    /**
     * The pattern is returned unformatted, with its {0} placeholder still in place.
     */
    protected String getSummaryArgs() {
        return MAKE_SUMMARY_TABLE_ARGS;
    }

    /**
     * Returns the cached model when the variable was loaded before; otherwise runs DATA_QUERY,
     * splits off the first and last rows as min and max, and caches the model with them. Returns
     * null when the query yields no rows.
     */
    protected SgDataModel getSgDataModelForVariable(final String var)
            throws Throwable {
        // Cache entries are ArrayLists holding the model at index 0, the minimum VALUE at 1 and
        // the maximum VALUE at 2.
        if (_dataCache.containsKey(var)) {
            ArrayList modelMinMax = (ArrayList) _dataCache.get(var);
            return (SgDataModel) modelMinMax.get(0);
        }

        // data_query is 'select VALUE, COUNT, PERCENT
        // from {0} where VARIABLE="{1}"'
        String query = MessageFormat.format(DATA_QUERY, new Object[] {
                _summaryTable, var });

        // the result set to obtain the select query result
        ResultSet resultSet = null;
        List list = new ArrayList();

        resultSet = _workspace.submitSQLQuery(query);

        // Get the data into the Double[]
        SgDataModel model = new SgDataModel();

        // Columns are declared in the same order as the row array, so column j of the model
        // receives row[j] in the fill loop below.
        model.addVars(0, 1, "Numeric Variable");
        model.setVarName(0, VALUE);
        model.addVars(1, 1, "Numeric Variable");
        model.setVarName(1, COUNT);
        model.addVars(2, 1, "Numeric Variable");
        model.setVarName(2, PERCENT);

        try {
            while (resultSet.next()) {
                // A fresh array per row is needed, because each one is stored in the list.
                Double[] row = new Double[CHAT_COLUMN_COUNT];

                try {
                    // Only the VALUE read falls back to NaN when a NumberFormatException is
                    // thrown, so the row is kept; COUNT and PERCENT have no such fallback.
                    row[0] = (Double) resultSet.getObject(VALUE);
                } catch (NumberFormatException nfe) {
                    row[0] = new Double(Double.NaN);
                }
                row[1] = (Double) resultSet.getObject(COUNT);
                row[2] = (Double) resultSet.getObject(PERCENT);

                list.add(row);
            }
        } finally {
            // Runs even when reading a row throws; close errors are swallowed so they cannot hide
            // the exception that ended the loop.
            if (resultSet != null) {
                try {
                    resultSet.close();
                } catch (Throwable ignored) {
                }
            }
        }

        // An empty result is not cached, so the next call for this variable queries again;
        // plotSelectedVariable treats null as no data.
        if (list.size() == 0) {

            return null;
        }

        // Extract min and max value from list
        Double[] minValueRow = ((Double[]) list.remove(0));
        // The first and last rows are taken out so they are not plotted; with five rows returned,
        // rows 0 and 4 give min and max and rows 1 to 3 become the chart data.
        Double[] maxValueRow = ((Double[]) list.remove(list.size() - 1));

        // Prepare the sg data model
        Double[][] data = (Double[][]) list
                .toArray(new Double[list.size()][CHAT_COLUMN_COUNT]);

        // One observation is added per remaining row; null cells are skipped and keep whatever
        // value the model holds by default.
        for (int i = 0; i < list.size(); i++) {
            model.addObs(i, 1);

            // Sanity check
            int cols = data[i].length;
            for (int j = 0; j < cols; j++) {
                Double dataValue = data[i][j];
                if (dataValue != null) {
                    model.setValue(j, i, (dataValue).doubleValue());
                }
            }
        }

        // The order is fixed: plotSelectedVariable reads indexes 1 and 2 for the axis limits, and
        // term reads index 0 to detach the model.
        ArrayList modelMinMax = new ArrayList();
        modelMinMax.add(model);
        modelMinMax.add(minValueRow[0]);
        modelMinMax.add(maxValueRow[0]);

        _dataCache.put(var, modelMinMax);

        return model;
    }

    /**
     * Shows the interval filter error message with this dialog as the parent window.
     */
    protected void handleException() {
        ExceptionHandler
                .handle(RB.getString("messages.filter.intervalvariable.txt"),
                        RB.getString("titles.filter.intervalvariable.txt"),
                        IntervalVariablesDialog.this);
    }

    /**
     * Commits a cell still being edited, so a value the user is typing is stored before the filter
     * values are read or replaced.
     */
    private void stopTableEditing() {
		if (_variablesComponent.getTable().isEditing()) {
			_variablesComponent.getTable().getCellEditor().stopCellEditing();
		}
    }

    protected void clearFilter() {

        try {
            stopTableEditing();

            int selectedRow = _variablesComponent.getSelectedRowCount();

            // With no selected row there is nothing to clear.
            if (selectedRow < 1) {
                return;
            }

            // Set isFilterApllied to ture for Attributes EDit
            isFilterApllied = true;

            // The variable name comes from the NAME entry of the first selected row's metadata,
            // trimmed of padding.
            String originalVarName = ((String) _variablesComponent
                    .getSelectedMetadata()[0].get("NAME")).trim();

            // Reset Attributes Table Values
            resetAttributeValues(originalVarName);

            // set Range Model Values
            setRangeModelValues(originalVarName);

            // Cleared only after both steps; while it is true, tableChanged skips its sync, so the
            // reset values reach the range once, through the explicit setRangeModelValues call
            // above.
            isFilterApllied = false;
        } catch (Throwable t) {
            ExceptionHandler.handle(t);
        }
    }

    /**
     * Writes each attribute twice, into the variables model through setAttribute and into the
     * visible table through setValueAt, for the row in _selectedRowIndex.
     */
    protected void resetAttributeValues(final String originalVarName)

    throws ApplicationException, PlatformException {
        // Reset Attribute Values
        // Reset in the table model
        final DataRows dataRows = getRowValues(_selectedRowIndex);

        // Set attributes in the table model
        // get attribute name index

        // Set "CALCMETHOD - Default"
        _variablesModel.setAttribute(CALCMETHOD, "DEFAULT",
                originalVarName, dataRows);

        // Column positions are looked up by name each time rather than assumed.
        int calcMethodColIndex = _variablesComponent
                .indexOfColumnName(CALCMETHOD);

        _variablesComponent.setValueAt("DEFAULT",
                _selectedRowIndex, calcMethodColIndex);

        // Set "Intervalmin - NaN"
        _variablesModel.setAttribute(INTERVALMIN, Double.NaN, originalVarName,
                dataRows);

        int minIntervalColIndex = _variablesComponent
                .indexOfColumnName(INTERVALMIN);

        // A NaN cell shows as "NaN", which setRangeModelValues and getFilterValueFor read as no
        // bound; after a reset, the range therefore spans the whole axis from endPoints[0] to
        // endPoints[1].
        _variablesComponent.setValueAt(new Double(Double.NaN),
                _selectedRowIndex, minIntervalColIndex);

        // Set "Intervalmax - NaN"
        _variablesModel.setAttribute(INTERVALMAX, Double.NaN, originalVarName,
                dataRows);

        int maxIntervalColIndex = _variablesComponent
                .indexOfColumnName(INTERVALMAX);

        _variablesComponent.setValueAt(new Double(Double.NaN),
                _selectedRowIndex, maxIntervalColIndex);
    }

    /**
     * Copies the first range of the histogram's range model into the selected row's INTERVALMIN
     * and INTERVALMAX and marks the row MANUAL.
     */
    protected void applyFilter() {

        try {
            stopTableEditing();

            ReferenceRange rr = _rangeModel.getRangeAt(0);

            // No range on the axis yet means there is no filter to apply.
            if (rr == null) {
                return;
            }

            // Set isFilterApllied to ture for Attributes EDit
            isFilterApllied = true;

            Double lowValue = (Double) rr.getLowValue();

            Double highValue = (Double) rr.getHighValue();

            // Update the Cache values
            ArrayList modelMinMax = null;

            String[] vars = _variablesComponent.getSelectedVariables();

            if (vars.length < 1) {
                return;
            }

            String var = vars[0];

            // Only an existing cache entry is updated; entries are created by getFilterValueFor
            // when the variable is plotted.
            if (_filterDataCache.containsKey(var)) {

                modelMinMax = (ArrayList) _filterDataCache.get(var);
                modelMinMax.set(0, lowValue);
                modelMinMax.set(1, highValue);
            }

            String originalVarName = ((String) _variablesComponent
                    .getSelectedMetadata()[0].get("NAME")).trim();

            // Set Values
            setAttributeValues(originalVarName, lowValue, highValue);

            isFilterApllied = false;
        } catch (Throwable t) {
            ExceptionHandler.handle(t);
        }
    }

    /**
     * Moves _selectedRowIndex to the first selected row, then writes min, max and CALCMETHOD. The
     * model gets the bounds as strings, so a low of 2.5 is stored as "2.5", while the table cells
     * receive the Double objects.
     */
    protected void setAttributeValues(final String originalVarName,
            final Double lowValue, final Double highValue)

    throws ApplicationException, PlatformException {
        // Set Values
        final int[] rows = _variablesComponent.getSelectedRows();
        _selectedRowIndex = rows[0];
        // Set in the table model
        final DataRows dataRows = getRowValues(_selectedRowIndex);

        // Set attributes in the table model
        // get attribute name index

        // Set "INTERVALMIN"
        _variablesModel.setAttribute(INTERVALMIN, lowValue.toString(),
                originalVarName, dataRows);
        int minColIndex = _variablesComponent
                .indexOfColumnName(INTERVALMIN);
        _variablesComponent.setValueAt(lowValue, _selectedRowIndex, minColIndex);

        // Set "INTERVALMAX"
        _variablesModel.setAttribute(INTERVALMAX, highValue.toString(),
                originalVarName, dataRows);

        int maxColIndex = _variablesComponent
                .indexOfColumnName(INTERVALMAX);
        _variablesComponent.setValueAt(highValue, _selectedRowIndex, maxColIndex);

        // Set "CALCMETHOD - MANUAL"
        _variablesModel.setAttribute(CALCMETHOD, "MANUAL",
                originalVarName, dataRows);

        int calcMethodColIndex = _variablesComponent
                .indexOfColumnName(CALCMETHOD);
        _variablesComponent.setValueAt("MANUAL",
                _selectedRowIndex, calcMethodColIndex);

    }

    /**
     * Range slider of the histogram's X axis, kept so term can strip its popup menu and key
     * listeners.
     */
    private RangeSlider rs = null;

    /**
     * Loads or reuses the chart model for the first selected variable, draws it, then places the
     * reference range from the table bounds; ends early with no selection or no data.
     */
    protected void plotSelectedVariable() throws Throwable {

        String[] vars = _variablesComponent.getSelectedVariables();

        if (vars.length < 1) {
            return;
        }

        String var = vars[0];

        // The wait cursor is shown only around the summary query, which may hit the workspace.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        _model = getSgDataModelForVariable(var);
        setCursor(Cursor.getDefaultCursor());

        // no data in the table
        if (_model == null) {
            return;
        }

        // Set format from the table

        int colIdx = _variablesComponent
                .indexOfColumnName("FORMAT");
        int rowIdx = _variablesComponent.getSelectedRow();

        // A null FORMAT cell becomes an empty string before the format is looked up.
        final String formats = (_variablesModel.getValueAt(rowIdx, colIdx) == null) ? ""
                : _variablesModel.getValueAt(rowIdx, colIdx).toString().trim();

        final SASFormat format = SASFormat.getInstance(formats);

        // The histogram and its range model are created once and reused; later calls only swap the
        // data source.
        if (_histogram == null) { // create new HistogramComponent
            _histogram = new HistogramComponent();

            _histogram.setDataSource(_model);
            _histogram.setDiscrete(RoleInterface.ROLE_X, true);
            _histogram.setPropertyValue(34, Boolean.FALSE);
            _histogram.applyPropertyChanges();
            // VALUE is placed on the X role, made discrete above, and the count column on the
            // response role.
            _histogram.setRole(VALUE, RoleInterface.ROLE_X); // Assign
            // variables
            // with the Roles

            _histogram.setRole("Count", RoleInterface.ROLE_RESPONSE);
            VisualUtilities.disablePlotPopupMenuItems(_histogram);

            // The range model and slider are fetched once, when the histogram is created, and kept
            // for later calls.
            _rangeModel = (RangeModel) ((Axes) ((HistogramComponent) _histogram)
                    .getAxis("X")).getRangeModel(true);
            rs = ((Axes) ((HistogramComponent) _histogram)
                    .getAxis(RoleInterface.ROLE_X)).getRangeSlider();
            // The slider gets click-create turned off and its popup menu removed.
            if (rs != null) {
                rs.setClickCreate(false);
                rs.setPopupMenu(null);
            }
            _histogramPanel.add(_histogram, BorderLayout.CENTER);
        } else {
            _histogram.setDataSource(_model);
        }

        _histogram.setTitle(1, var);

        // The axis is pinned to the min and max removed from the plotted rows, so the X axis
        // covers the full data range even though those two rows are not drawn.
        ArrayList modelMinMax = (ArrayList) _dataCache.get(var);
        Double minValue = (Double) modelMinMax.get(1);
        Double maxValue = (Double) modelMinMax.get(2);
        // Set MinMax Values explicitly
        ((HistogramChart) ((HistogramComponent) _histogram).getChart())
                .setXAxisMinMax(minValue, maxValue);
        ((Axes) ((HistogramComponent) _histogram)
                .getAxis(RoleInterface.ROLE_X)).setFormat(format, true);

        // The axis end points used below are read only after this build.
        _histogram.build(null);

        // Get the reference range object from the histogram
        _selectedRowIndex = _variablesComponent.getSelectedRow();

        // With no selected table row the chart is drawn but no reference range is placed.
        if (_selectedRowIndex < 0) {
            return;
        }

        // Get the end points
        endPoints = ((HistogramComponent) _histogram).getAxis(
                RoleInterface.ROLE_X).getEndPoint(false, false);

        // endPoints[0] serves as the low and endPoints[1] as the high limit of the axis in every
        // bound calculation.
        if (endPoints != null) {
            ArrayList filterDataMinMax = getFilterValueFor(var);

            // Set RangeModelValues
            _referenceRangeX = _rangeModel.getRangeAt(0);

            // Get Min and Max values

            _originalMinValue = (Double) filterDataMinMax.get(0);

            _originalMaxValue = (Double) filterDataMinMax.get(1);

            // The first plot adds a new closed range; later plots move the existing range.
            if (_referenceRangeX == null) { // no reference (range) annotations
                // for this variable

                _referenceRangeX = _rangeModel.add(_originalMinValue, true,
                        _originalMaxValue, true);
            } else {
                _referenceRangeX.setValueRange(_originalMinValue, true,
                        _originalMaxValue, true);
            }
        }

        // Both the scroll pane and the main panel are revalidated and repainted so the new chart
        // shows at once.
        _jsp.revalidate();

        _jsp.repaint();

        mainPanel.revalidate();

        mainPanel.repaint();
    }

    /**
     * Cached filter bounds are dropped whenever the summary table is rebuilt.
     */
    protected boolean createSummaryTable() {
        _filterDataCache.clear();
        return super.createSummaryTable();
    }

    /**
     * Resolves the bounds from the table row, or returns null when no end points were read. A
     * null, ".", "NaN" or unparseable cell gives the axis end point, and numbers outside the axis
     * are clamped. With end points 0 and 100, INTERVALMAX "150" gives 100, "40" gives 40, and
     * INTERVALMIN "." gives 0.
     */
    private ArrayList getFilterValueFor(final String var)
            throws ApplicationException, PlatformException {
        ArrayList modelMinMax = null;

        if (endPoints != null) {

            int minColIndex = _variablesComponent
                    .indexOfColumnName(INTERVALMIN);
            int maxColIndex = _variablesComponent
                    .indexOfColumnName(INTERVALMAX);

            // Get Values from the table
            Object intervalMinValue = _variablesComponent.getValueAt(
                    _selectedRowIndex, minColIndex);
            Object intervalMaxValue = _variablesComponent.getValueAt(
                    _selectedRowIndex, maxColIndex);

            // Default for Nan=NaN and MISSING="."

            Double rangeHighValue = new Double(Double.NaN);
            Double rangeLowValue = new Double(Double.NaN);

            try {
                // Double.NaN prints as "NaN", so comparing with the string of the NaN default
                // catches NaN cells as well as missing ones.
                if ((intervalMaxValue == null)
                        || intervalMaxValue.toString().trim().equals(".")
                        || intervalMaxValue.toString().equals(
                                rangeHighValue.toString())) {
                    rangeHighValue = new Double(endPoints[1]);
                } else {
                    rangeHighValue = new Double(intervalMaxValue.toString());

                    // Set Default values from chart i.e. Max and min of chart,
                    // if user inserts higher values
                    if (rangeHighValue >= endPoints[1]) {
                        // The comparison includes equality, so a value at the end point is also
                        // replaced by the end point itself.
                        rangeHighValue = new Double(endPoints[1]);
                    }
                }
            } catch (NumberFormatException nfe) {
                rangeHighValue = new Double(endPoints[1]);
            }

            try {
                if ((intervalMinValue == null)
                        || intervalMinValue.toString().trim().equals(".")
                        || intervalMinValue.toString().equals(
                                rangeLowValue.toString())) {
                    rangeLowValue = new Double(endPoints[0]);
                } else {
                    rangeLowValue = new Double(intervalMinValue.toString());

                    // Set Default values from chart i.e. Max and min of chart,
                    // if user inserts lower values

                    if (rangeLowValue <= endPoints[0]) {
                        rangeLowValue = new Double(endPoints[0]);
                    }

                }
            } catch (NumberFormatException nfe) {
                rangeLowValue = new Double(endPoints[0]);
            }

            // Update Cache values

            if (_filterDataCache.containsKey(var)) {
                // Updates the cached pair in place or creates one, so the pair returned is always
                // the one stored in the cache.
                modelMinMax = (ArrayList) _filterDataCache.get(var);
                modelMinMax.set(0, rangeLowValue);
                modelMinMax.set(1, rangeHighValue);
            } else {
                modelMinMax = new ArrayList();
                modelMinMax.add(rangeLowValue);
                modelMinMax.add(rangeHighValue);
                _filterDataCache.put(var, modelMinMax);
            }
        }

        return modelMinMax;
    }

    /**
     * Applies the same null, ".", "NaN" and clamping rules as getFilterValueFor, then moves the
     * reference range and updates an existing cache entry. Unlike that method, an unparseable cell
     * ends the call, leaving range and cache unchanged.
     */
    protected synchronized void setRangeModelValues(final String varName)
            throws ApplicationException, PlatformException {

        if (endPoints != null) {

            int minColIndex = _variablesComponent
                    .indexOfColumnName(INTERVALMIN);
            int maxColIndex = _variablesComponent
                    .indexOfColumnName(INTERVALMAX);

            // Get Values from the table
            Object intervalMinValue = _variablesComponent.getValueAt(
                    _selectedRowIndex, minColIndex);
            Object intervalMaxValue = _variablesComponent.getValueAt(
                    _selectedRowIndex, maxColIndex);

            // Default for Nan=NaN and MISSING="."

            Double rangeHighValue = new Double(Double.NaN);
            Double rangeLowValue = new Double(Double.NaN);

            try {
                if ((intervalMaxValue == null)
                        || ".".equals(intervalMaxValue.toString().trim())
                        || intervalMaxValue.toString().equals(
                                rangeHighValue.toString())) {
                    rangeHighValue = new Double(endPoints[1]);
                } else {
                    rangeHighValue = new Double(intervalMaxValue.toString());

                    // Set Default values from chart i.e. Max and min of chart,
                    // if user inserts higher values
                    if (rangeHighValue >= endPoints[1]) {
                        rangeHighValue = new Double(endPoints[1]);
                    }
                }
            } catch (NumberFormatException nfe) {
                rangeHighValue = new Double(endPoints[1]);
                // Returning here keeps the previous range when a typed maximum is not a number.
                return;
            }

            try {
                if ((intervalMinValue == null)
                        || ".".equals(intervalMinValue.toString().trim())
                        || intervalMinValue.toString().equals(
                                rangeLowValue.toString())) {
                    rangeLowValue = new Double(endPoints[0]);
                } else {
                    rangeLowValue = new Double(intervalMinValue.toString());

                    // Set Default values from chart i.e. Max and min of chart,
                    // if user inserts lower values

                    if (rangeLowValue <= endPoints[0]) {
                        rangeLowValue = new Double(endPoints[0]);
                    }

                }
            } catch (NumberFormatException nfe) {
                rangeLowValue = new Double(endPoints[0]);
                // Likewise, an unparseable minimum leaves range and cache as they were.
                return;
            }

            // With no range placed yet, one is created from the resolved bounds.
            if (_referenceRangeX == null) {

                _referenceRangeX = _rangeModel.add(rangeLowValue, true,
                        rangeHighValue, true);
            } else {
                _referenceRangeX.setValueRange(rangeLowValue, true,
                        rangeHighValue, true);
            }

            // update the cache values
            ArrayList modelMinMax = (ArrayList) _filterDataCache.get(varName);

            // A variable with no cache entry keeps its range but gets no cache update.
            if (modelMinMax == null) {
                return;
            }

            modelMinMax.set(0, rangeLowValue);
            modelMinMax.set(1, rangeHighValue);

        }
    }

    /**
     * Keeps the reference range in step with edits to the variables table. Nothing happens before
     * the first plot creates the range model, or while the dialog is writing the table itself.
     */
    public void tableChanged(final TableModelEvent evt) {

        if (_rangeModel != null) {

            // Get Selected Variable
            String[] vars = _variablesComponent.getSelectedVariables();

            if (vars.length < 1) {
                return;
            }

            String var = vars[0];

            try {

                if (!isFilterApllied) {
                    setRangeModelValues(var);
                }
            } catch (Throwable e) {
                // Errors are reported to the user rather than thrown back into the table's event
                // dispatch.
                ExceptionHandler.handle(e);
                return;
            }
        }
    }

    // Not Used
    public void propertyChange(PropertyChangeEvent pevt) {

    }

    /**
     * Releases the caches, chart references and slider listeners before the superclass shuts down.
     */
    public void term() {

        // clear the local cache
        if (_filterDataCache != null) {
            _filterDataCache.clear();
        }

        _filterDataCache = null;
        _rangeModel = null;
        _referenceRangeX = null;
        endPoints = null;

        if (rs != null) {
            VisualUtilities.nullActions(rs.getPopupMenu());
            VisualUtilities.destroyPopupMenu(rs.getPopupMenu());
            KeyListener[] keyListeners = rs.getKeyListeners();
			// getKeyListeners returns an array, so removing listeners while looping over it is
			// allowed.
			for (KeyListener listener : keyListeners) {
				rs.removeKeyListener(listener);
			}
			// The slider is removed from the histogram after its menu and listeners are cleared.
			_histogram.remove(rs);
        }

        // Each cached entry holds its chart model at index 0; each one is detached from the
        // charting library before the superclass term runs.
        Collection col = _dataCache.values();
        Iterator iter = col.iterator();
        while (iter.hasNext()) {
            ArrayList element = (ArrayList) iter.next();
            SgDataModel dataModel = (SgDataModel) element.get(0);
            SILKUtilities.detachFromDataModel(dataModel);
        }
        super.term();
    }

}
