package com.ralnoro.analytics.eminer.visuals.binning.model;

import com.ralnoro.analytics.eminer.midtier.client.binning.NodeFineDetailDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeFineDetailsDTO;
import com.ralnoro.analytics.eminer.visuals.binning.RB;

import javax.swing.table.TableColumn;

/**
 * Data model for the node fine details list view
 */
public class GroupingNodeFineDetailsModel extends BinningFineDetailsModel {

	private static final long serialVersionUID = 4674581490093859073L;

	/**
	 * Creates the data model for the given NodeFineDetailsDTO
	 * @param nodeFineDetailsDTO
	 */
	public GroupingNodeFineDetailsModel(NodeFineDetailsDTO nodeFineDetailsDTO) {
		this.nodeFineDetailDTOs = nodeFineDetailsDTO.getNodeFineDetails();
	}

	public GroupingNodeFineDetailsModel() {
		
	}
	
	/**
	 * Updates the model and notifies all the listeners
	 * @param nodeFineDetailsDTO
	 */
	public void refreshDataModel(NodeFineDetailsDTO nodeFineDetailsDTO) {
		this.nodeFineDetailDTOs = nodeFineDetailsDTO.getNodeFineDetails();
		this.fireTableDataChanged();
	}

	/**
	 * Updates the model without notifying the listeners
	 * @param nodeFineDetailsDTO
	 */
	public void refreshDataModelWONotifiers(NodeFineDetailsDTO nodeFineDetailsDTO) {
		this.nodeFineDetailDTOs = nodeFineDetailsDTO.getNodeFineDetails();
	}
	
	/**
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int row, int col) {
		//Note that the data/cell address is constant,
		//no matter where the cell appears onscreen.
		return false;
	}

	public void applyDataFilters() {
		// no op
	}
	
	public void applySpecialCodesDataFilter() {
		// no op for this model
	}
	
	protected void setNodeColumnNames() {
        // Writes the shared static columns array, so after this constructor every model reports
        // these 8 columns.
        this.columns = new String[8];
        this.columns[0] = RB.getString("Common.text.value.txt");
        this.columns[1] = RB.getString("Common.text.group.txt");
        this.columns[2] = RB.getString("Common.text.cutoff.txt");	
        this.columns[3] = RB.getString("Model.column.eventcount.txt");
        this.columns[4] = RB.getString("Model.column.noneventcount.txt");
        this.columns[5] = RB.getString("Common.text.total.txt");
        this.columns[6] = RB.getString("Common.text.eventrate.txt");
        this.columns[7] = RB.getString("Common.text.woe.txt");        
	}

	public void setVisibleColumns(BinningTableColumnModel columnModel, int dataType) {
		// Model column 2 holds the cutoff value, shown only for interval data; any data type
		// outside these cases leaves its visibility unchanged.
		TableColumn column = columnModel.getColumnByModelIndex(2);
		switch(dataType) {
			case BinningResultsModel.DATATYPE_INTERVAL:
				// interval we want intervals
				columnModel.setColumnVisible(column, true);
				break;
			case BinningResultsModel.DATATYPE_NOMINAL:
				// any of these others we want to hide
				columnModel.setColumnVisible(column, false);
				break;
			case BinningResultsModel.DATATYPE_BINARY:
				// any of these others we want to hide
				columnModel.setColumnVisible(column, false);
				break;
			case BinningResultsModel.DATATYPE_ORDINAL:
				// any of these others we want to hide
				columnModel.setColumnVisible(column, false);
				break;
			case BinningResultsModel.DATATYPE_UNARY:
				//any of these others we want to hide
				columnModel.setColumnVisible(column, false);
				break;
		}
	}
	
	public Class getColumnClass(int col) {
		switch(col) {
		// Default falls through to case 0, so unknown columns are typed as String.
		default :
			case 0:
				return String.class;	
			case 1:
				return Number.class;	
			case 2:
				return Number.class;	
			case 3:
				return Number.class;			
			case 4:
				return Number.class;
			case 5:
				return Number.class;				
			case 6:
				return Number.class;		
			case 7:
				return Number.class;		
		}
	}
	
	public int getRowCount() {
		return this.nodeFineDetailDTOs.size();
	}

	public boolean showSplits() {
		return false;
	}
	
	public boolean specialCodes() {
		return false;
	}
	
	public Object getValueAt(int rowIndex, int columnIndex) {
		if(rowIndex >= 0 && rowIndex < this.getRowCount()) {
			NodeFineDetailDTO nodeFineDetailDTO = this.nodeFineDetailDTOs.get(rowIndex);
			switch(columnIndex) {
				case 0:
					return nodeFineDetailDTO.getValue();
				case 1:
					return nodeFineDetailDTO.getGroup();
				case 2:
					// A missing upper bound is shown as a blank cell, so this column can hold
					// either a Double or a String.
					return nodeFineDetailDTO.getUpperBound() == null ? " " : nodeFineDetailDTO.getUpperBound();					
				case 3:
					return nodeFineDetailDTO.getEventCount();
				case 4:
					return nodeFineDetailDTO.getNonEventCount();		
				case 5:
					return nodeFineDetailDTO.getTotal();					
				case 6:
					return nodeFineDetailDTO.getEventRate();
				case 7:
					return nodeFineDetailDTO.getWoe();						
				default :
					return " ";
			}
		}
		return "";
	}

	public double[] getXBinNames() {
		return null;
	}

	/**
	 * Reading only the first row assumes every row holds the same max and min; an empty list
	 * throws.
	 */
	public double getMaxListValue() {
		// always return the first detail entry max value since there is one per row.
		return this.nodeFineDetailDTOs.get(0).getMax();
	}
	
	public double getMinListValue() {
		// always return the first detail entry min value since there is one per row.
		return this.nodeFineDetailDTOs.get(0).getMin();
	}

}
