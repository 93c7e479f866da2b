/*
 * Table model for a grouping node's results. Each row is one NodeResultDTO from the supplied
 * NodeResultsDTO, shown over ten columns: variable, label, import group, level, old and new role,
 * and the original and new Gini and information values. The constructor installs the row list and
 * fires a table refresh. getValueAt maps each row and column to the DTO's getters, localising both
 * role columns, and getColumnClass marks the four statistic columns as Double.
 * getOriginalInfoValue, getNewInfoValue and showSplits read the row at currentSelection, so that
 * index must point at an existing row before any of them is called.
 */
package com.ralnoro.analytics.eminer.visuals.binning.model;

import com.ralnoro.analytics.eminer.midtier.client.binning.NodeResultDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeResultsDTO;
import com.ralnoro.analytics.eminer.visuals.binning.RB;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class GroupingNodeResultsModel extends BinningResultsModel
{
    /**
     * Unique class identification number
     */
    private static final long serialVersionUID = 4632204478262921075L;

    /**
     * The row list is taken directly from newData, which must not be null. fireTableDataChanged
     * then tells any attached JTable to re-read all rows and values.
     */
    public GroupingNodeResultsModel(NodeResultsDTO newData)
    {
        nodeResultDTOs = newData.getNodeResults();
        fireTableDataChanged();
    }

    /**
     * Formats the selected row's original information value to exactly three decimals, so 0.12345
     * gives "0.123" and 1.5 gives "1.500". A new formatter is built on each call.
     */
    public String getOriginalInfoValue()
    {
        NumberFormat formatter = new DecimalFormat("0.000");
        NodeResultDTO dto = nodeResultDTOs.get(currentSelection);
        return formatter.format(dto.getOrigInfoval());
    }

    /**
     * Applies the same three-decimal formatting to the new information value, so 12.3456 gives
     * "12.346".
     */
    public String getNewInfoValue()
    {
        NumberFormat formatter = new DecimalFormat("0.000");
        NodeResultDTO dto = nodeResultDTOs.get(currentSelection);
        return formatter.format(dto.getInfoval());
    }

    @Override
    protected void setNodeColumnNames()
    {
        // The order here must match the column indexes used in getValueAt and getColumnClass; for
        // example, index 7 is read from getOrigInfoval and index 9 from getInfoval.
        columns = new String[10];
        columns[0] = RB.getString("Model.column.variable.txt");
        columns[1] = RB.getString("Common.text.label.txt");
        columns[2] = RB.getString("Model.column.importgroup.txt");
        columns[3] = RB.getString("Model.column.level.txt");
        columns[4] = RB.getString("Model.column.crole.txt");
        columns[5] = RB.getString("Model.column.newrole.txt");
        columns[6] = RB.getString("Model.column.originalgini.txt");
        columns[7] = RB.getString("Model.column.origininfo.txt");
        columns[8] = RB.getString("Model.column.gini.txt");
        columns[9] = RB.getString("Model.column.infoval.txt");
    }

    @Override
    public Class getColumnClass(int col)
    {
        // Columns 6 to 9 report Double so a JTable renders and sorts them as numbers. Every other
        // index, including out-of-range ones, reports String.
        switch (col)
        {
            case 2:
                return String.class;
            case 4:
                return String.class;
            case 3:
                return String.class;
            case 5:
                return String.class;
            case 6:
                return Double.class;
            case 7:
                return Double.class;
            case 8:
                return Double.class;
            case 9:
                return Double.class;
            case 0:
                return String.class;
            case 1:
                return String.class;
            default:
                return String.class;
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // A row outside 0 to getRowCount()-1 yields an empty string instead of an index error.
        if (rowIndex < 0 || rowIndex >= getRowCount())
        {
            return "";
        }

        NodeResultDTO nodeResultDTO = nodeResultDTOs.get(rowIndex);
        switch (columnIndex)
        {
            case 0:
                return nodeResultDTO.getDisplayVar();
            case 1:
                return nodeResultDTO.getLabel();
            case 2:
                return nodeResultDTO.getImportGroup();
            case 3:
                return nodeResultDTO.getLevel();
            case 4:
                // Both role columns show a localised label rather than the raw role string.
                return getLocalizedRole(nodeResultDTO.getRole());
            case 5:
                return getLocalizedRole(nodeResultDTO.getNewRole());
            case 6:
                return nodeResultDTO.getOrigGini();
            case 7:
                return nodeResultDTO.getOrigInfoval();
            case 8:
                return nodeResultDTO.getGini();
            case 9:
                return nodeResultDTO.getInfoval();
            default:
                return " ";
        }
    }

    /**
     * Maps exactly "Input" and "Rejected" (case-sensitive) to their localised texts and any other
     * value to the default text. The role must be non-null because equals is called on it.
     */
    private String getLocalizedRole(String role)
    {
        if (role.equals("Input"))
            return RB.getString("Common.text.input.txt");
        else if (role.equals("Rejected"))
            return RB.getString("Common.text.rejected.txt");
        else
            return RB.getString("Common.text.default.txt");
    }

    @Override
    public boolean showSplits()
    {
        // Returns true only when the selected row's proc level equals "INTERVAL" exactly; any
        // other level, such as "interval" in lower case, hides the splits.
        NodeResultDTO nodeResultDTO = nodeResultDTOs.get(currentSelection);
        if (nodeResultDTO.getProcLevel().equals("INTERVAL"))
            return true;
        return false;
    }

}
