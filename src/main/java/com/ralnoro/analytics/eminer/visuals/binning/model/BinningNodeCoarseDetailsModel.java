package com.ralnoro.analytics.eminer.visuals.binning.model;

import com.ralnoro.analytics.eminer.midtier.client.binning.NodeCoarseDetailDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeCoarseDetailsDTO;
import com.ralnoro.analytics.eminer.visuals.binning.RB;

import java.util.List;

/**
 * Coarse Details Table Model.
 */
public class BinningNodeCoarseDetailsModel extends BinningCoarseDetailsModel {

	/**
	 * Plain coarse table with five columns; the no-argument constructor leaves the list null until
	 * a refresh sets it.
	 */
	private static final long serialVersionUID = -2702776839313008116L;

	/**
	 * Constructor that initializes the underlying <code>Collection</code>
	 * values.
	 */
	public BinningNodeCoarseDetailsModel(NodeCoarseDetailsDTO nodeCoarseDetailsDTO) {
		super();
		nodeCoarseDetailDTOs = nodeCoarseDetailsDTO.getNodeCoarseDetails();
	}

	/**
	 * The implicit super() still sets the column names, but nodeCoarseDetailDTOs stays null, so
	 * getRowCount throws until refreshDataModel is called.
	 */
	public BinningNodeCoarseDetailsModel() {
	}

	/**
	 * Not implemented.
	 * 
	 * @param nodeCoarseDetailsDTO
	 */
	public void refreshDataModelWONotifiers(NodeCoarseDetailsDTO nodeCoarseDetailsDTO) {
	}

	/**
	 * Sets the column names for this data model.
	 */
	protected void setNodeColumnNames() {
		// The order of these five names must match the indexes in getColumnClass and getValueAt.
		columns = new String[5];
		columns[0] = RB.getString("Common.text.label.txt");
		columns[1] = RB.getString("Common.text.group.txt");
		columns[2] = RB.getString("Model.column.eventcount.txt");
		columns[3] = RB.getString("Model.column.noneventcount.txt");
		columns[4] = RB.getString("Model.column.groupeventrate.txt");
	}

	/**
	 * Not implemented.
	 */
	@Override
	public List<Double> getRefLines() {
		// Callers must handle null; this model supplies no reference lines.
		return null;
	}

	/**
	 * Returns whether a cell is editable or not. False unless overridden.
	 * 
	 * @return true if the cell is editable
	 */
	@Override
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	/*********************************************************************
	 * Implementation for TableModel Interface Methods
	 */

	/**
	 * Returns the column class based on the column number.
	 * 
	 * @param col
	 * @return the column Class.
	 */
	@Override
	public Class getColumnClass(int col) {
		// Column 0 (label) falls through to the default and is treated as String.
		switch (col) {
			case 1 :
				return Number.class;
			case 2 :
				return Number.class;
			case 3 :
				return Number.class;
			case 4 :
				return Number.class;
			default :
				return String.class;
		}
	}

	/**
	 * Returns the object for the specified cell.
	 * 
	 * @param rowIndex
	 *            row
	 * @param columnIndex
	 *            column
	 * @return the object occupying this cell.
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object obj = " ";
		// A row out of range gives "" and an unknown column gives " ", rather than throwing.
		if (rowIndex >= 0 && rowIndex < getRowCount()) {
			NodeCoarseDetailDTO nodeCoarseDetailDTO = nodeCoarseDetailDTOs.get(rowIndex);
			switch (columnIndex) {
				case 0 :
					obj = nodeCoarseDetailDTO.getLabel();
					break;
				case 1 :
					obj = nodeCoarseDetailDTO.getGroup();
					break;
				case 2 :
					obj = nodeCoarseDetailDTO.getEventCount();
					break;
				case 3 :
					obj = nodeCoarseDetailDTO.getNonEventCount();
					break;
				case 4 :
					obj = nodeCoarseDetailDTO.getGroupRespRate();
					break;
				default :
					obj = " ";
					break;
			}
		} else {
			obj = "";
		}
		return obj;
	}

}
