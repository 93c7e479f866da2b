package com.ralnoro.analytics.eminer.visuals.binning.model;

import com.ralnoro.analytics.eminer.midtier.client.binning.NodeCoarseDetailDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeCoarseDetailsDTO;
import com.ralnoro.analytics.eminer.visuals.binning.InteractiveEditor;

import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Table model over a list of coarse bin rows; subclasses supply the columns, the cell values and
 * the reference lines drawn in graphs.
 */
public abstract class BinningCoarseDetailsModel extends AbstractTableModel {

	private static final long serialVersionUID = -6606632931211818893L;
	protected static Logger logger = Logger.getLogger(InteractiveEditor.class);
	protected List<NodeCoarseDetailDTO> nodeCoarseDetailDTOs;
	protected String[] columns;
	protected int dataType;

	public static final int DATA_TYPE_BINARY = 1;
	public static final int DATA_TYPE_INTERVAL = 2;
	public static final int DATA_TYPE_NOMINAL = 3;
	public static final int DATA_TYPE_ORDINAL = 4;
	public static final int DATA_TYPE_UNARY = 5;

	/**
	 * Constructor.
	 */
	public BinningCoarseDetailsModel() {
		// This is an overridable call from the constructor, so it runs before subclass field
		// initializers and constructor bodies; setNodeColumnNames must only fill columns and must
		// not read subclass state.
		setNodeColumnNames();
	}

	/**
	 * Delegation method to refresh the table model when a Java Bean property
	 * changes. Sets the Array List to the newly modified array list and calls
	 * the surrogate method.
	 * 
	 * @param nodeCoarseDetailsDTO
	 */
	public void refreshDataModel(NodeCoarseDetailsDTO nodeCoarseDetailsDTO) {
		// The list is used as returned, not copied, so later changes to it show up in the table
		// without a further event.
		nodeCoarseDetailDTOs = nodeCoarseDetailsDTO.getNodeCoarseDetails();
		fireTableDataChanged();
	}

	/**
	 * Delegation method to refresh data model when the table model is updated
	 * from the server.
	 * 
	 * @param nodeCoarseDetailsDTO
	 */
	public abstract void refreshDataModelWONotifiers(NodeCoarseDetailsDTO nodeCoarseDetailsDTO);

	/**
	 * Sets the column names for this data model.
	 */
	protected abstract void setNodeColumnNames();

	/**
	 * Returns the reference lines to be displayed in graphs.
	 * 
	 * @return List of reference lines.
	 */
	public abstract List<Double> getRefLines();

	/**
	 * Returns whether the given cell is editable.
	 * 
	 * @param row
	 * @param col
	 * @return true if the cell is editable
	 */
	@Override
	public abstract boolean isCellEditable(int row, int col);

	/*********************************************************************
	 * Implementation for TableModel Interface Methods
	 * ********************************************************************
	 */
	@Override
	public int getColumnCount() {
		// columns is set by setNodeColumnNames during construction, so it is non-null from then
		// on.
		return columns.length;
	}

	@Override
	public String getColumnName(int col) {
		return columns[col];
	}

	public NodeCoarseDetailDTO getRowValue(int rowIndex) {
		// Throws IndexOutOfBoundsException for a row outside 0 to getRowCount() - 1; unlike
		// getValueAt, no range check is done here.
		return nodeCoarseDetailDTOs.get(rowIndex);
	}

	@Override
	public int getRowCount() {
		// Throws NullPointerException until a list has been set, for example when the no-argument
		// constructor was used and no refresh has followed.
		return nodeCoarseDetailDTOs.size();
	}

	@Override
	public abstract Object getValueAt(int rowIndex, int columnIndex);

	/**
	 * Returns the classified 'data type' of the data.
	 * 
	 * @return the data type
	 */
	public int getDataType() {
		// One of the DATA_TYPE constants, or 0 if setDataType was never called.
		return dataType;
	}

	/**
	 * Classified 'data type' of the data
	 * 
	 * @param dataType
	 */
	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

}
