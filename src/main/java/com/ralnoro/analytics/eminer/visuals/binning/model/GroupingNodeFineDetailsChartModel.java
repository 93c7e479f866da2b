/*
 * Holds one characteristic's fine-detail rows for charting and shows them as a read-only table of
 * eleven columns of values, bounds and flags. Callers load rows through the constructor or
 * refreshDataModel. They may then narrow the rows with applyDataFilters or
 * applySpecialCodesDataFilter, each of which replaces the row list with the matching subset and
 * fires a table change. A cached special-codes flag is rescanned from the rows on construction, on
 * refreshDataModel and in each filter, but not by refreshDataModelWONotifiers. getXBinNames turns
 * the rows' graph bounds into sorted x-axis edges.
 */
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
 * Data model for the node fine details chart
 */
public class GroupingNodeFineDetailsChartModel extends BinningFineDetailsModel {

	private static final long serialVersionUID = -3334934533740913119L;
	/**
	 * True once any row has code flag 1; the filter predicate reads it through specialCodes().
	 */
	private boolean hasSpecialCodes = false;
	
	/**
	 * Create the data model for the given NodeFineDetailsDTO
	 * @param nodeFineDetailsDTO
	 */
	public GroupingNodeFineDetailsChartModel(NodeFineDetailsDTO nodeFineDetailsDTO) {
		this.nodeFineDetailDTOs = nodeFineDetailsDTO.getNodeFineDetails();
		// Runs after the assignment because it scans the new list.
		checkSpecialCodes();
	}

	/**
	 * Updates the model and notifies all the listeners
	 * @param nodeFineDetailsDTO
	 */
	public void refreshDataModel(NodeFineDetailsDTO nodeFineDetailsDTO) {
		this.nodeFineDetailDTOs = nodeFineDetailsDTO.getNodeFineDetails();
		checkSpecialCodes();
		this.fireTableDataChanged();
	}

	/**
	 * Updates the model without notifying the listeners
	 * @param nodeFineDetailsDTO
	 */
	public void refreshDataModelWONotifiers(NodeFineDetailsDTO nodeFineDetailsDTO) {
		// hasSpecialCodes keeps the value computed for the previous list, so specialCodes()
		// reflects the old rows until something rescans.
		this.nodeFineDetailDTOs = nodeFineDetailsDTO.getNodeFineDetails();
	}
	
	/**
	 * Remove unbinned interval rows, ordinal missing and unknown values, and special codes
	 * when the characteristic is not split, then notify the listeners
	 * @return void
	 */
	public void applyDataFilters() {
		Predicate chartData = new Predicate() {
	        public boolean evaluate(Object object) {
	        	NodeFineDetailDTO dto =  (NodeFineDetailDTO) object;
	            // A row is kept only if none of the three exclusions below match.
	            if(dto.getLevel().equals("INTERVAL") && dto.getBinFlag().intValue() == 0) {
	            	return false;
	            }
	            if(dto.getLevel().equals("ORDINAL") && (dto.getValue().equals("_MISSING_") || dto.getValue().equals("_UNKNOWN_"))) {
	            	return false;
	            }
	            // showSplits() still reads the unfiltered list here, because the field is
	            // reassigned only after select returns. Special-code rows are dropped only for an
	            // unsplit characteristic that has some.
	            if(! showSplits() && specialCodes()) {
	            	if(dto.getCodeFlag().intValue() == 1 ) {
	            		return false;
	            	}
	            }
	            return true;
	        }
	    };
	    // Rescanned before filtering, so the predicate sees the flag of the full row list.
	    checkSpecialCodes();
	    // select builds a new collection of the matching rows in their original order; the cast
	    // relies on that collection being a List.
	    nodeFineDetailDTOs = (List<NodeFineDetailDTO>) CollectionUtils.select(nodeFineDetailDTOs, chartData );
		TableModelEvent e = new TableModelEvent(this);
		// An event built from the model alone tells listeners any row may have changed, which is
		// needed because the row count can shrink.
		fireTableChanged(e);
	}
	
	public void applySpecialCodesDataFilter() {
		Predicate chartData = new Predicate() {
	        public boolean evaluate(Object object) {
	        	NodeFineDetailDTO dto =  (NodeFineDetailDTO) object;
	            // Keeps the opposite kind of subset, for example rows with split values
	            // "_MISSING_", "1", "5" and code flags 0, 0, 1 keep the first and third.
	            if(dto.getSplitValue().equals("_MISSING_") || dto.getCodeFlag().intValue() == 1) {
	            	return true;
	            }
	            return false;
	        }
	    };
	    // The flag is taken from the rows before this filter removes any.
	    checkSpecialCodes();
	    nodeFineDetailDTOs = (List<NodeFineDetailDTO>) CollectionUtils.select(nodeFineDetailDTOs, chartData );
		TableModelEvent e = new TableModelEvent(this);
		fireTableChanged(e);
	}
	
	/**
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int row, int col) {
		//Note that the data/cell address is constant,
		//no matter where the cell appears onscreen.
		return false;
	}

	protected void setNodeColumnNames() {
        this.columns = new String[11];
        this.columns[0] = RB.getString("Common.text.value.txt");
        this.columns[1] = RB.getString("Common.text.group.txt");
        this.columns[2] = RB.getString("Common.text.eventcount.txt");
        this.columns[3] = RB.getString("Common.text.noneventcount.txt");
        this.columns[4] = RB.getString("Common.text.eventrate.txt");
        this.columns[5] = RB.getString("Graph.fine.woevar.txt");
        this.columns[6] = RB.getString("Common.text.cutoff.txt");					
        this.columns[7] = RB.getString("Graph.fine.midpoint.txt");
        this.columns[8] = RB.getString("Graph.fine.splitvalue.txt");				
        this.columns[9] = RB.getString("Graph.fine.codeflag.txt");				
        this.columns[10] = RB.getString("Graph.fine.binflag.txt");
	}
	
	/**
	 * The chart model hides no columns for any data type.
	 */
	public void setVisibleColumns(BinningTableColumnModel columnModel, int dataType) {
		// no op
	}
	
	public int getRowCount() {
		return this.nodeFineDetailDTOs.size();
	}
	
	public boolean showSplits() {
		// Reads the second row (the default query order puts a _MISSING_ row first), or the only
		// row of a one-row list; an empty list throws IndexOutOfBoundsException.
		NodeFineDetailDTO nodeFineDetailDTO = this.nodeFineDetailDTOs.get(this.nodeFineDetailDTOs.size() > 1 ? 1 : 0);
		// yes if 1
		if(nodeFineDetailDTO.getBinFlag().intValue() == 1) {
    		return true; 
    	}
		return false;
	}
	
	/**
	 * Stops at the first row with code flag 1; an empty list leaves the flag false.
	 */
	private void checkSpecialCodes() {
		for(NodeFineDetailDTO nodeFineDetailDTO : nodeFineDetailDTOs) {
            if(nodeFineDetailDTO.getCodeFlag().intValue() == 1) {
            	hasSpecialCodes = true;
            	return;
            }
		}
		hasSpecialCodes = false;
	}

	public boolean specialCodes() {
		return hasSpecialCodes;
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
					return nodeFineDetailDTO.getEventCount();					
				case 3:
					return nodeFineDetailDTO.getNonEventCount();		
				case 4:
					return nodeFineDetailDTO.getEventRate();					
				case 5:
					return nodeFineDetailDTO.getWoe();					
				case 6:
					return nodeFineDetailDTO.getGraphUpperBound();					
				case 7:
					return nodeFineDetailDTO.getMidpoint();					
				case 8:
					return nodeFineDetailDTO.getSplitValue();					
				case 9:
					return nodeFineDetailDTO.getCodeFlag();					
				case 10:
					return nodeFineDetailDTO.getBinFlag();						
				default : 
					return " ";
			}
		}
		return "";
	}

	/**
	 * Edges are the distinct graph lower bounds sorted ascending, closed by the largest upper
	 * bound. For example, bounds (0,10), (10,20), (10,20) give [0, 10, 20].
	 */
	public double[] getXBinNames() {
		// Starting at 0.0 means an empty list yields [0.0], and all-negative upper bounds end the
		// edges at 0.0.
		double maxGub = 0.0;
		SortedSet<Double> bins = new TreeSet<Double>();
		for(NodeFineDetailDTO fineDetailDTO: this.nodeFineDetailDTOs) {
			bins.add(fineDetailDTO.getGraphLowerBound());
			// also have to get the max gub.
			if(fineDetailDTO.getGraphUpperBound() > maxGub) {
				maxGub = fineDetailDTO.getGraphUpperBound();
			}
		}
		// One extra slot holds the closing upper edge.
		double[] xBinNames = new double[bins.size() + 1];
		int index = 0;
		for(double binValue : bins) {
			xBinNames[index] = binValue;
			index++;
		}
		xBinNames[bins.size()] = maxGub;
		return xBinNames;
	}
	
	
	
}
