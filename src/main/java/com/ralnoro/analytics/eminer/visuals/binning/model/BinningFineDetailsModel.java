package com.ralnoro.analytics.eminer.visuals.binning.model;

import com.ralnoro.analytics.eminer.midtier.client.binning.NodeFineDetailDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeFineDetailsDTO;
import com.ralnoro.analytics.eminer.visuals.binning.InteractiveEditor;

import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Abstract class extending Table Model. <br>
 * Implements Interface Methods and provides abstract methods to add custom
 * implementation for:
 * <ol>
 * <li>Model Table Updates</li>
 * <li>Column updates</li>
 * <li>Filter implementation</li>
 * </ol>
 * This class is extended by the following classes :
 * <ol>
 * <li>BinningNodeFineDetailsModel</li>
 * <li>BinningNodeFineDetailsChartModel</li>
 * </ol>
 * 
 */
public abstract class BinningFineDetailsModel extends AbstractTableModel {

	/**
	 * Same value as in BinningCoarseDetailsModel; the two classes are unrelated, so the match has
	 * no effect on serialization.
	 */
	private static final long serialVersionUID = -6606632931211818893L;
	protected static Logger logger = Logger.getLogger(InteractiveEditor.class);
	protected List<NodeFineDetailDTO> nodeFineDetailDTOs;
	protected String[] columns;

	/**
	 * Constructor
	 */
	public BinningFineDetailsModel() {
		// Runs before subclass constructor bodies, so column names must not depend on subclass
		// fields.
		setNodeColumnNames();
	}

	/**
	 * Delegation method to refresh the table model when a Java Bean property
	 * changes. Sets the Array List to the newly modified array list and calls
	 * the surrogate method.
	 * 
	 * @param nodeFineDetailsDTO
	 */
	public void refreshDataModel(NodeFineDetailsDTO nodeFineDetailsDTO) {
		// Keeps the returned list itself; any later filtering replaces this reference and does not
		// change the source DTO.
		nodeFineDetailDTOs = nodeFineDetailsDTO.getNodeFineDetails();
		fireTableDataChanged();
	}

	/**
	 * Delegation method to refresh data model when the table model is updated
	 * from the server.
	 * 
	 * @param nodeFineDetailsDTO
	 */
	public abstract void refreshDataModelWONotifiers(NodeFineDetailsDTO nodeFineDetailsDTO);

	/**
	 * Sets the column names for this data model.
	 */
	protected abstract void setNodeColumnNames();

	/**
	 * Updates column updates for the table and its headers.
	 * 
	 * @param colModel
	 * @param dataType
	 */
	public abstract void setVisibleColumns(BinningTableColumnModel colModel, int dataType);

	/**
	 * Returns the bin boundaries for the X axis. The values are used for
	 * displaying the variable bins in the graphs
	 * 
	 * @return array of X axis bin boundaries
	 */
	public abstract double[] getXBinNames();

	/**
	 * Custom implementation to validate if the underlying data supports the
	 * showing the split editors for editing the the bin values
	 * 
	 * @return true if the bin values can be edited
	 */
	public abstract boolean showSplits();

	/**
	 * Custom implementation to validate if the underlying data supports the
	 * special codes available for editing the the bin values
	 * 
	 * @return true if special codes are available
	 */
	public abstract boolean specialCodes();

	/**
	 * Custom implementation to apply default filters for the underlying Table
	 * Model.
	 */
	public abstract void applyDataFilters();

	/**
	 * Custom implementation for the special table filter. Special filter is
	 * used when the user wants to display the special codes in the binning
	 * editor.
	 */
	public abstract void applySpecialCodesDataFilter();

	/*********************************************************************
	 * Implementation for TableModel Interface Methods
	 */
	@Override
	public int getColumnCount() {
		return columns.length;
	}

	@Override
	public String getColumnName(int col) {
		return columns[col];
	}

	@Override
	public abstract int getRowCount();

	public NodeFineDetailDTO getRowValue(int rowIndex) {
		// No range check; an index outside the list throws IndexOutOfBoundsException.
		return nodeFineDetailDTOs.get(rowIndex);
	}

	/**
	 * Traverses the underline data and returns the maximum group column value.
	 * 
	 * @return the maximum group value, or 0 if there is none larger
	 */
	public int getMaximumGroupValue() {
		// Starting at 0 means that if every group is 0 or negative, or the list is empty, the
		// result is 0.
		int maxGroupValue = 0;
		Iterator<NodeFineDetailDTO> itr = nodeFineDetailDTOs.iterator();
		NodeFineDetailDTO nodeFineDetailDTO = null;
		while (itr.hasNext()) {
			nodeFineDetailDTO = itr.next();
			// A row with a null group throws NullPointerException here.
			if (maxGroupValue < nodeFineDetailDTO.getGroup().intValue()) {
				maxGroupValue = nodeFineDetailDTO.getGroup().intValue();
			}
		}
		return maxGroupValue;
	}

	/**
	 * Returns the values in the GroupNumber column as an array.
	 * 
	 * @return An <code>Integer</code> arrays of group numbers
	 */
	public Integer[] getGroupNumbers() {
		// A TreeSet removes duplicate groups and returns them in ascending order. For example,
		// groups 2, 1, 2 become {1, 2}, and then 3 is added.
		TreeSet<Integer> uniqueBins = new TreeSet<Integer>();
		NodeFineDetailDTO nodeFineDetailDTO;
		Iterator<NodeFineDetailDTO> itr = nodeFineDetailDTOs.iterator();
		while (itr.hasNext()) {
			nodeFineDetailDTO = itr.next();
			uniqueBins.add(nodeFineDetailDTO.getGroup());
		}
		// this marks the x-bin for group Number graph
		uniqueBins.add(Integer.valueOf(getMaximumGroupValue() + 1));
		// The extra group is one above the maximum, or 1 when no group is above 0, so the array
		// always has at least one element.
		return uniqueBins.toArray(new Integer[] {});
	}

	@Override
	public abstract Object getValueAt(int rowIndex, int columnIndex);

}
