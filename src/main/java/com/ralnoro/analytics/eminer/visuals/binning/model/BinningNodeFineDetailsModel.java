package com.ralnoro.analytics.eminer.visuals.binning.model;

import com.ralnoro.analytics.eminer.midtier.client.binning.NodeFineDetailDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeFineDetailsDTO;
import com.ralnoro.analytics.eminer.visuals.binning.RB;

import javax.swing.table.TableColumn;

/**
 * The table model for the Fine Details window in the binning graph.
 * 
 */
public class BinningNodeFineDetailsModel extends BinningFineDetailsModel {

	private static final long serialVersionUID = 1744866469782023595L;

	/**
	 * Constructor that initializes the underlying data values.
	 * 
	 * @param nodeFineDetailsDTO
	 */
	public BinningNodeFineDetailsModel(NodeFineDetailsDTO nodeFineDetailsDTO) {
		// Keeps the DTO's list directly; the no-argument constructor leaves it null until a
		// refresh.
		super();
		nodeFineDetailDTOs = nodeFineDetailsDTO.getNodeFineDetails();
	}

	public BinningNodeFineDetailsModel() {
		super();
	}

	/**
	 * @see com.ralnoro.analytics.eminer.visuals.binning.model.BinningFineDetailsModel#refreshDataModel(com.ralnoro.analytics.eminer.midtier.client.binning.NodeFineDetailsDTO)
	 */
	public void refreshDataModel(NodeFineDetailsDTO nodeFineDetailsDTO) {
		nodeFineDetailDTOs = nodeFineDetailsDTO.getNodeFineDetails();
		this.fireTableDataChanged();
	}

	/**
	 * Sets the column names for this data model.
	 */
	protected void setNodeColumnNames() {
		columns = new String[7];
		columns[0] = RB.getString("Common.text.value.txt");
		columns[1] = RB.getString("Common.text.group.txt");
		columns[2] = RB.getString("Common.text.cutoff.txt");
		columns[3] = RB.getString("Model.column.eventcount.txt");
		columns[4] = RB.getString("Model.column.noneventcount.txt");
		columns[5] = RB.getString("Common.text.total.txt");
		columns[6] = RB.getString("Common.text.eventrate.txt");
	}

	/**
	 * @return The number of rows in the model.
	 * @see com.ralnoro.analytics.eminer.visuals.binning.model.BinningFineDetailsModel#getRowCount()
	 */
	public int getRowCount() {
		// Throws NullPointerException while the list is null, for example after the no-argument
		// constructor.
		return nodeFineDetailDTOs.size();
	}

	/**
	 * @return <code>false</code>
	 * @see com.ralnoro.analytics.eminer.visuals.binning.model.BinningFineDetailsModel#showSplits()
	 */
	public boolean showSplits() {
		return false;
	}

	/**
	 * @see com.ralnoro.analytics.eminer.visuals.binning.model.BinningFineDetailsModel#getValueAt(int, int)
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object obj = " ";
		if (rowIndex >= 0 && rowIndex < getRowCount()) {
			NodeFineDetailDTO nodeFineDetailDTO = nodeFineDetailDTOs.get(rowIndex);
			switch (columnIndex) {
				case 0 :
					obj = nodeFineDetailDTO.getValue();
					break;
				case 1 :
					obj = nodeFineDetailDTO.getGroup();
					break;
				case 2 :
					// A null upper bound is shown as a blank, so this Number column can hold a
					// String.
					if (nodeFineDetailDTO.getUpperBound() == null) {
						obj = " ";
					} else {
						obj = nodeFineDetailDTO.getUpperBound();
					}
					break;
				case 3 :
					obj = nodeFineDetailDTO.getEventCount();
					break;
				case 4 :
					obj = nodeFineDetailDTO.getNonEventCount();
					break;
				case 5 :
					obj = nodeFineDetailDTO.getTotal();
					break;
				case 6 :
					obj = nodeFineDetailDTO.getEventRate();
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

	/**
	 * Returns the column class based on the column number.
	 * 
	 * @param col
	 * @return the column Class.
	 */
	public Class getColumnClass(int col) {
		switch (col) {
			case 1 : // Group Column, Class is Number type
				return Number.class;
			case 2 : // Upper Bound column
				return Number.class;
			case 3 : // Event Counts, Number type
				return Number.class;
			case 4 : // Non event Counts, Number type
				return Number.class;
			case 5 : // Total column
				return Number.class;
			case 6 : // Event rate
				return Number.class;
			default :
				return String.class;
		}
	}

	/**
	 * @see com.ralnoro.analytics.eminer.visuals.binning.model.BinningFineDetailsModel#getXBinNames()
	 */
	public double[] getXBinNames() {
		return null;
	}

	/**
	 * "Special Codes" is not implemented for <code>BinningNodeFineDetails</code>
	 * 
	 * @return false
	 */
	public boolean specialCodes() {
		return false;
	}

	/**
	 * @return false
	 */
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	/**
	 * Shows the cutoff column only for data type 0 and hides it for data
	 * types 1 to 4.
	 */
	public void setVisibleColumns(BinningTableColumnModel colModel, int dataType) {
		// Model index 2 is the cutoff column; looking it up by model index still finds it after
		// the user reorders columns.
		TableColumn col = colModel.getColumnByModelIndex(2);
		// Only 0 shows the cutoff column and 1 to 4 hide it; any other value, including
		// DATA_TYPE_UNARY (5), leaves visibility unchanged.
		switch (dataType) {
			case 0 :
				colModel.setColumnVisible(col, true);
				break;
			case 1 :
				colModel.setColumnVisible(col, false);
				break;
			case 2 :
				colModel.setColumnVisible(col, false);
				break;
			case 3 :
				colModel.setColumnVisible(col, false);
				break;
			case 4 :
				colModel.setColumnVisible(col, false);
				break;
			default :
				break;
		}
	}

	/**
	 * Refreshes the data without notifying the listeners.
	 * 
	 * @param nodeFineDetailsDTO
	 */
	public void refreshDataModelWONotifiers(NodeFineDetailsDTO nodeFineDetailsDTO) {
		// Listeners are not told, so the view may show stale rows until a table event is fired.
		nodeFineDetailDTOs = nodeFineDetailsDTO.getNodeFineDetails();
	}

	/**
	 * @see com.ralnoro.analytics.eminer.visuals.binning.model.BinningFineDetailsModel#applyDataFilters()
	 */
	public void applyDataFilters() {
		// not implemented
	}

	/**
	 * @see com.ralnoro.analytics.eminer.visuals.binning.model.BinningFineDetailsModel#applySpecialCodesDataFilter()
	 */
	public void applySpecialCodesDataFilter() {
		// not implemented

	}

}
