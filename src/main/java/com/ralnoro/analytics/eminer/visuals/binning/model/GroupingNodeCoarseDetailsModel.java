package com.ralnoro.analytics.eminer.visuals.binning.model;

import com.ralnoro.analytics.eminer.midtier.client.binning.NodeCoarseDetailDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeCoarseDetailsDTO;
import com.ralnoro.analytics.eminer.visuals.binning.RB;

import java.util.List;

/**
 * Data model for the node coarse details list view
 */
public class GroupingNodeCoarseDetailsModel extends BinningCoarseDetailsModel {

	private static final long serialVersionUID = -3225824390777465196L;

	/**
	 * Creates the data model for the node coarse details
	 * @param nodeCoarseDetailsDTO
	 */
	public GroupingNodeCoarseDetailsModel(NodeCoarseDetailsDTO nodeCoarseDetailsDTO) {
		this.nodeCoarseDetailDTOs = nodeCoarseDetailsDTO.getNodeCoarseDetails();
	}
	/**
	 * Leaves nodeCoarseDetailDTOs unset, so row access fails until data is assigned elsewhere.
	 */
	public GroupingNodeCoarseDetailsModel() {
	}

	public void refreshDataModelWONotifiers(NodeCoarseDetailsDTO nodeCoarseDetailsDTO) {
		// not used
	}

	public boolean isCellEditable(int row, int col) {
		//Note that the data/cell address is constant,
		//no matter where the cell appears onscreen.
		switch(col) {
			// Only the manual WOE column can be edited; setValueAt handles just this column.
			case 3: return true;
			default :
				return false;
		}
	}

	protected void setNodeColumnNames() {
        // Writes the shared static columns array, so after this constructor every model reports
        // these 7 columns.
        this.columns = new String[7];
        this.columns[0] = RB.getString("Common.text.label.txt");
        this.columns[1] = RB.getString("Common.text.group.txt");
        this.columns[2] = RB.getString("Common.text.calculatedwoe.txt");	
        this.columns[3] = RB.getString("Common.text.manualwoe.txt");
        this.columns[4] = RB.getString("Model.column.eventcount.txt");
        this.columns[5] = RB.getString("Model.column.noneventcount.txt");
        this.columns[6] = RB.getString("Model.column.groupeventrate.txt");        
	}

	public List<Double> getRefLines() {
		return null;
	}
	
	public Class getColumnClass(int col) {
		switch(col) {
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
			default:
				return String.class;		
		}
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		if(rowIndex >= 0 && rowIndex < this.getRowCount()) {
			NodeCoarseDetailDTO nodeCoarseDetailDTO = this.nodeCoarseDetailDTOs.get(rowIndex);
			switch(columnIndex) {
				case 0:
					return nodeCoarseDetailDTO.getLabel();
				case 1:
					return nodeCoarseDetailDTO.getGroup();
				case 2:
					return nodeCoarseDetailDTO.getCalculatedWOE();			
				case 3:
					return nodeCoarseDetailDTO.getManualWOE();		
				case 4:
					return nodeCoarseDetailDTO.getEventCount();		
				case 5:
					return nodeCoarseDetailDTO.getNonEventCount();					
				case 6:
					return nodeCoarseDetailDTO.getGroupRespRate();						
				default :
					return " ";
			}
		}
			
    	return "";
	}

	/**
	 * Sets the value in the underlying model as well as the cell display
	 */
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		NodeCoarseDetailDTO nodeCoarseDetailDTO = this.nodeCoarseDetailDTOs.get(rowIndex);
		// A null value is treated as empty text, so it passes the blank check and clears the WOE.
		String manualWOE = (value == null) ? "" : String.valueOf(value);
		switch(columnIndex) {
			case 3:
				// only update the cell and propagate the change if there is a change
				String prevValue;
				if(nodeCoarseDetailDTO.getManualWOE() == null) {
					// An unset WOE compares as "", so clearing an already empty cell is treated as
					// no change and fires no event.
					prevValue = "";
				} else {
					prevValue = String.valueOf(nodeCoarseDetailDTO.getManualWOE());
				}
				// Text comparison, so "1" against a stored 1.0 ("1.0") still counts as a change
				// and is written as 1.0.
				if( prevValue.equals(manualWOE)) {
					return;	// no change
				}
				// if they did not enter anything then set to null
				if(manualWOE.trim().equals("")) {
					nodeCoarseDetailDTO.setManualWOE(null);
				} else {
					// Non-numeric text throws NumberFormatException before the DTO changes or
					// listeners are notified.
					Double manWOE = Double.valueOf(manualWOE);
					nodeCoarseDetailDTO.setManualWOE(manWOE);
				}
				break;
			default :
				break;
		}
		// Edits to other columns still reach here and fire an update even though nothing was
		// stored.
		fireTableCellUpdated(rowIndex, columnIndex);
	}

}
