package com.ralnoro.analytics.eminer.visuals.binning.model;

import com.ralnoro.analytics.eminer.midtier.client.binning.NodeCoarseDetailDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeCoarseDetailsDTO;
import com.ralnoro.analytics.eminer.visuals.binning.RB;

import java.util.ArrayList;
import java.util.List;

/**
 * Data model for the node coarse details chart
 */
public class GroupingNodeCoarseDetailsChartModel extends BinningCoarseDetailsModel {

	private static final long serialVersionUID = 3985027102767058420L;

	/**
	 * Creates the data model for the node coarse details
	 * @param nodeCoarseDetailsDTO
	 */
	public GroupingNodeCoarseDetailsChartModel(NodeCoarseDetailsDTO nodeCoarseDetailsDTO) {
		this.nodeCoarseDetailDTOs = nodeCoarseDetailsDTO.getNodeCoarseDetails();
	}

	/**
	 * Updates the model and notifies all the listeners
	 * @param nodeCoarseDetailsDTO
	 */
	public void refreshDataModel(NodeCoarseDetailsDTO nodeCoarseDetailsDTO) {
		this.nodeCoarseDetailDTOs = nodeCoarseDetailsDTO.getNodeCoarseDetails();
		this.fireTableDataChanged();
	}

	/**
	 * Updates the model without notifying the listeners
	 * @param nodeCoarseDetailsDTO
	 */
	public void refreshDataModelWONotifiers(NodeCoarseDetailsDTO nodeCoarseDetailsDTO) {
		this.nodeCoarseDetailDTOs = nodeCoarseDetailsDTO.getNodeCoarseDetails();
	}

	/**
	 * Get the reference line values that indicate lines on the chart
	 * @return List<Double> representing bounds in a coarse detail that require lines on the chart
	 */
	public List<Double> getRefLines() {
		List<Double> refLines = new ArrayList<Double>();
		for(NodeCoarseDetailDTO nodeCoarseDetailDTO : this.nodeCoarseDetailDTOs) {
			// only add if there is a valid upper bound > 0
			if(nodeCoarseDetailDTO.getUpperBound() != null && nodeCoarseDetailDTO.getUpperBound() > 0 ) {
				refLines.add(nodeCoarseDetailDTO.getUpperBound());
			}
		}
		return refLines;
	}
	
	public boolean isCellEditable(int row, int col) {
		//Note that the data/cell address is constant,
		//no matter where the cell appears onscreen.
		return false;
	}

	protected void setNodeColumnNames() {
        // Writes the shared static columns array, so after this constructor every model reports
        // these 8 columns.
        this.columns = new String[8];
        this.columns[0] = RB.getString("Common.text.label.txt");
        this.columns[1] = RB.getString("Common.text.group.txt");
        this.columns[2] = RB.getString("Common.text.calculatedwoe.txt");	
        this.columns[3] = RB.getString("Common.text.manualwoe.txt");
        this.columns[4] = RB.getString("Common.text.eventcount.txt");
        this.columns[5] = RB.getString("Common.text.noneventcount.txt");
        this.columns[6] = RB.getString("Graph.coarse.groupeventrate.txt");
        this.columns[7] = RB.getString("Graph.coarse.displaywoe.txt");        
	}
	
	public Class getColumnClass(int col) {
		switch(col) {
			case 0:
				return String.class;		
			case 1:
				return Number.class;	
			case 2:
				return Double.class;	
			case 3:
				return Double.class;			
			case 4:
				return Number.class;
			case 5:
				return Number.class;				
			case 6:
				return Double.class;		
			case 7:
				return Double.class;	
			default:
				return String.class;		
		}
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		// Out-of-range rows return an empty string instead of throwing, and unknown columns return
		// a single space.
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
				case 7:
					return nodeCoarseDetailDTO.getDisplayWOE();						
				default :
					return " ";
			}
		}
			
    	return "";
	}
	
}
