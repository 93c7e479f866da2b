/*
 * Presents a list of coarse bin detail records as a read-only eight-column Swing table for charts.
 * The constructor and both refresh methods replace the shared row list, and only refreshDataModel
 * notifies listeners. getRefLines builds chart reference lines from the rows' positive upper
 * bounds. The superclass constructor calls setNodeColumnNames before any rows are assigned, so
 * column names exist even while the row list is still null.
 */
package com.ralnoro.analytics.eminer.visuals.binning.model;

import com.ralnoro.analytics.eminer.midtier.client.binning.NodeCoarseDetailDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeCoarseDetailsDTO;
import com.ralnoro.analytics.eminer.visuals.binning.RB;

import java.util.ArrayList;
import java.util.List;

/**
 * Coarse Details Table Model for the chart output.
 */
public class BinningNodeCoarseDetailsChartModel
	extends BinningNodeCoarseDetailsModel {

	private static final long serialVersionUID = 8533083251938258869L;

	public BinningNodeCoarseDetailsChartModel(NodeCoarseDetailsDTO nodeCoarseDetailsDTO) {
		super();
		nodeCoarseDetailDTOs = nodeCoarseDetailsDTO.getNodeCoarseDetails();
	}

	@Override
	public void refreshDataModel(NodeCoarseDetailsDTO nodeCoarseDetailsDTO) {
		nodeCoarseDetailDTOs = nodeCoarseDetailsDTO.getNodeCoarseDetails();
		this.fireTableDataChanged();
	}

	@Override
	public void refreshDataModelWONotifiers(NodeCoarseDetailsDTO nodeCoarseDetailsDTO) {
		// The list is swapped without firing an event, so attached tables keep showing stale rows
		// until something else fires a change.
		nodeCoarseDetailDTOs = nodeCoarseDetailsDTO.getNodeCoarseDetails();
	}

	@Override
	public List<Double> getRefLines() {
		List<Double> refLines = new ArrayList<Double>();
		for (NodeCoarseDetailDTO nodeCoarseDetailDTO : nodeCoarseDetailDTOs) {
			// Rows whose upper bound is null or not above zero are skipped. For example, bounds
			// null, -1.5, 0.0, 2.0 and 4.5 give [2.0, 4.5], kept in row order.
			if (nodeCoarseDetailDTO.getUpperBound() !=null &&
				nodeCoarseDetailDTO.getUpperBound().doubleValue() > 0.0) {
				refLines.add(nodeCoarseDetailDTO.getUpperBound());
			}
		}

		return refLines;
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	@Override
	protected void setNodeColumnNames() {
		// The indices here must stay in step with the cases in getColumnClass and getValueAt.
		columns = new String[8];
		columns[0] = RB.getString("Common.text.label.txt");
		columns[1] = RB.getString("Common.text.group.txt");
		columns[2] = RB.getString("Common.text.calculatedwoe.txt");
		columns[3] = RB.getString("Common.text.manualwoe.txt");
		columns[4] = RB.getString("Common.text.eventcount.txt");
		columns[5] = RB.getString("Common.text.noneventcount.txt");
		columns[6] = RB.getString("Graph.coarse.groupeventrate.txt");
		columns[7] = RB.getString("Graph.coarse.displaywoe.txt");
	}

	/**
	 * Returns the column class based on the column number.
	 * 
	 * @param col
	 * @return the column Class.
	 */
	@Override
	public Class getColumnClass(int col) {
		// Reporting Number or Double lets JTable pick numeric renderers for the group, count and
		// rate columns. Any unknown column falls back to String.
		switch (col) {
			case 0 :
				return String.class;
			case 1 :
				return Number.class;
			case 2 :
				return Double.class;
			case 3 :
				return Double.class;
			case 4 :
				return Number.class;
			case 5 :
				return Number.class;
			case 6 :
				return Double.class;
			case 7 :
				return Double.class;
			default :
				return String.class;
		}
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// A valid row with an unknown column yields a single space, while an out-of-range row
		// yields an empty string.
		Object obj = " ";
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
					obj = nodeCoarseDetailDTO.getCalculatedWOE();
					break;
				case 3 :
					obj = nodeCoarseDetailDTO.getManualWOE();
					break;
				case 4 :
					obj = nodeCoarseDetailDTO.getEventCount();
					break;
				case 5 :
					obj = nodeCoarseDetailDTO.getNonEventCount();
					break;
				case 6 :
					obj = nodeCoarseDetailDTO.getGroupRespRate();
					break;
				case 7 :
					obj = nodeCoarseDetailDTO.getDisplayWOE();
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
