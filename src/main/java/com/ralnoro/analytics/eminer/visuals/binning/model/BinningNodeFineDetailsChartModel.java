package com.ralnoro.analytics.eminer.visuals.binning.model;

import com.ralnoro.analytics.eminer.midtier.client.binning.NodeFineDetailDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeFineDetailsDTO;
import com.ralnoro.analytics.eminer.visuals.binning.RB;

import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.event.TableModelEvent;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;

/**
 * Table model for the fine-detail chart; applyDataFilters narrows the rows to those plotted.
 */
public class BinningNodeFineDetailsChartModel extends BinningFineDetailsModel {

	private static final long serialVersionUID = -2484719776058496697L;

	public BinningNodeFineDetailsChartModel(NodeFineDetailsDTO nodeFineDetailsDTO) {
		super();
		nodeFineDetailDTOs = nodeFineDetailsDTO.getNodeFineDetails();
	}

	/**
	 * Delegation method to refresh the table model when a Java Bean property
	 * changes. Sets the Array List to the newly modified array list and calls
	 * the surrogate method.
	 * 
	 * @param nodeFineDetailsDTO
	 */
	public void refreshDataModel(NodeFineDetailsDTO nodeFineDetailsDTO) {
		nodeFineDetailDTOs = nodeFineDetailsDTO.getNodeFineDetails();
		this.fireTableDataChanged();
	}

	public void refreshDataModelWONotifiers(NodeFineDetailsDTO nodeFineDetailsDTO) {
		nodeFineDetailDTOs = nodeFineDetailsDTO.getNodeFineDetails();
		// Unlike the other models, this version does notify listeners, despite its name.
		this.fireTableDataChanged();
	}

	/**
	 * Custom implementation to apply default filters for the underlying Table
	 * Model.
	 */
	public void applyDataFilters() {
		// A row is kept unless it is an INTERVAL row with bin flag 0, an ORDINAL row whose value
		// is MISSING or UNKNOWN, or a special-code row when splits are off.
		Predicate chartData = new Predicate() {
			public boolean evaluate(Object object) {
				NodeFineDetailDTO dto = (NodeFineDetailDTO) object;

				// Null level, bin flag, value or code flag on any row throws NullPointerException
				// during filtering.
				if (dto.getLevel().equals("INTERVAL") && dto.getBinFlag().intValue() == 0) {
					return false;
				}

				if (dto.getLevel().equals("ORDINAL") &&
					(dto.getValue().equals("MISSING") || dto.getValue().equals("UNKNOWN"))) {
					return false;
				}

				// if no splits - remove special codes else add
				if (!showSplits() && specialCodes() && dto.getCodeFlag().intValue() == 1) {
					return false;
				}

				return true;
			}
		};

		// CollectionUtils.select returns a new collection and leaves the old list untouched.
		// Applying the filter again only filters the already filtered rows.
		nodeFineDetailDTOs = (List<NodeFineDetailDTO>) CollectionUtils.select(nodeFineDetailDTOs, chartData);
		// A TableModelEvent built from just the source signals that all data, and possibly the
		// structure, changed.
		this.fireTableChanged(new TableModelEvent(this));

	}

	/**
	 * Custom implementation for the special table filter.
	 */
	public void applySpecialCodesDataFilter() {
		// not implemented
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

	@Override
	protected void setNodeColumnNames() {
		// The order of these eleven names must match the indexes in getValueAt; column 6, cutoff,
		// shows the graph upper bound.
		columns = new String[11];
		columns[0] = RB.getString("Common.text.value.txt");
		columns[1] = RB.getString("Common.text.group.txt");
		columns[2] = RB.getString("Common.text.eventcount.txt");
		columns[3] = RB.getString("Common.text.noneventcount.txt");
		columns[4] = RB.getString("Common.text.eventrate.txt");
		columns[5] = RB.getString("Graph.fine.woevar.txt");
		columns[6] = RB.getString("Common.text.cutoff.txt");
		columns[7] = RB.getString("Graph.fine.midpoint.txt");
		columns[8] = RB.getString("Graph.fine.splitvalue.txt");
		columns[9] = RB.getString("Graph.fine.codeflag.txt");
		columns[10] = RB.getString("Graph.fine.binflag.txt");

	}

	/**
	 * Not implemented.
	 */
	public void setVisibleColumns(BinningTableColumnModel colModel, int dataType) {
	}

	/**
	 * Returns the sorted graph lower bounds followed by the largest graph
	 * upper bound, used as the X axis bins.
	 * 
	 * @return array of X axis bin boundaries
	 */
	public double[] getXBinNames() {
		// maxGub starts at 0, so if every upper bound is 0 or less the final edge is 0.
		double maxGub = 0;
		SortedSet<Double> bins = new TreeSet<Double>();
		for (NodeFineDetailDTO fineDetailDTO : nodeFineDetailDTOs) {
			// A TreeSet sorts the lower bounds and removes duplicates. For example, lower bounds
			// 5, 0, 5 with upper bounds 5, 5, 10 give [0, 5, 10].
			bins.add(fineDetailDTO.getGraphLowerBound());
			// A null graph upper bound throws NullPointerException.
			if (fineDetailDTO.getGraphUpperBound().doubleValue() > maxGub) {
				maxGub = fineDetailDTO.getGraphUpperBound().doubleValue();
			}
		}
		// The array is one longer than the number of distinct lower bounds to hold the closing
		// upper edge; an empty list gives [0.0].
		double xBinNames[] = new double[bins.size() + 1];
		int index = 0;
		for (Double d : bins) {
			double binValue = d.doubleValue();
			xBinNames[index] = binValue;
			index++;
		}
		xBinNames[bins.size()] = maxGub;
		return xBinNames;
	}

	/**
	 * @return <code>true</code> if and only if the bin flag of the second
	 *         row is 1.
	 */
	@Override
	public boolean showSplits() {
		// Index 1 is the second row, so fewer than two rows throws IndexOutOfBoundsException.
		NodeFineDetailDTO nodeFineDetailDTO = nodeFineDetailDTOs.get(1);
		if (nodeFineDetailDTO.getBinFlag().intValue() == 1) {
			return true;
		}
		return false;
	}

	@Override
	public boolean specialCodes() {
		return false;
	}

	@Override
	public int getRowCount() {
		return nodeFineDetailDTOs.size();
	}

	@Override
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
					obj = nodeFineDetailDTO.getEventCount();
					break;
				case 3 :
					obj = nodeFineDetailDTO.getNonEventCount();
					break;
				case 4 :
					obj = nodeFineDetailDTO.getEventRate();
					break;
				case 5 :
					obj = nodeFineDetailDTO.getWoe();
					break;
				case 6 :
					obj = nodeFineDetailDTO.getGraphUpperBound();
					break;
				case 7 :
					obj = nodeFineDetailDTO.getMidpoint();
					break;
				case 8 :
					obj = nodeFineDetailDTO.getSplitValue();
					break;
				case 9 :
					obj = nodeFineDetailDTO.getCodeFlag();
					break;
				case 10 :
					obj = nodeFineDetailDTO.getBinFlag();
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
