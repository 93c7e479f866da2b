package com.ralnoro.analytics.eminer.visuals.binning.model;

import com.ralnoro.analytics.eminer.midtier.client.binning.NodeResultDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeResultsDTO;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Data model for the node results list view of resulting characteristics
 */
public abstract class BinningResultsModel extends AbstractTableModel {

	private static final long serialVersionUID = 5111048005858410625L;
	/**
	 * Column names for this model instance, set by the subclass's setNodeColumnNames.
	 */
	protected String[] columns;
	
	/**
	 * Current selection holds the index into the vars in the node results
	 */
	protected int currentSelection;
	
	/**
	 * List of node results
	 */
	protected List<NodeResultDTO> nodeResultDTOs;
	
	/**
	 * Datatype of current selection
	 */
	private int dataType; 
	
	/**
	 * What order are we sorting by
	 */
	private int sortOrder = 3;
	
	// proc level values
	public static final String INTERVAL_VALUE = "INTERVAL";
	public static final String NOMINAL_VALUE = "NOMINAL"; 
	public static final String BINARY_VALUE = "BINARY";
	public static final String ORDINAL_VALUE = "ORDINAL";
	public static final String UNARY_VALUE = "UNARY";
	
	// internal values
	public static final int DATATYPE_INTERVAL = 0;
	public static final int DATATYPE_NOMINAL = 1;
	public static final int DATATYPE_BINARY = 2;
	public static final int DATATYPE_ORDINAL = 3;
	public static final int DATATYPE_UNARY = 4;
	
	public static final String ROLE_INPUT = "Input";
	public static final String ROLE_REJECTED = "Rejected";
	public static final String ROLE_DEFAULT = "Default";
	
	/**
	 * Constructor
	 */
	public BinningResultsModel() {
		// Runs before any subclass field initialiser or constructor body, so setNodeColumnNames
		// must not rely on subclass state.
		setNodeColumnNames();

	}

	/**
	 * Get the index of the currently selected node result
	 * @return int index, also used to set row selection 
	 */
	public int getCurrentSelection() {
		return this.currentSelection;
	}

	/**
	 * Get the data type of the currently selected node result
	 * @return int representing data type 
	 */
	public int getDataType() {
		return this.dataType;
	}
	
	/**
	 * Get the column names for this class' implementation
	 */
	protected abstract void setNodeColumnNames();
	
	/**
	 * Used to show if characteristic is binned, or if the binning node needs to be executed
	 */
	public abstract boolean showSplits();
	
	/**
	 * What column are we currently sorted by
	 */
	public int getSortOrder() {
		return sortOrder;
	}

	/**
	 * Set the current sort order for this table
	 */
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	/**
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int row, int col) {
		//Note that the data/cell address is constant,
		//no matter where the cell appears onscreen.
		return false;
	}

	/**
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return columns.length;
	}

    /**
     * Return the column name for the passed column id
     */
    public String getColumnName(int col) {
        return columns[col];
    }
    
    /**
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		// Throws NullPointerException until nodeResultDTOs has been assigned; a table must not ask
		// for rows before data is set.
		return this.nodeResultDTOs.size();
	}
	
	/**
	 * Get the node result for the given row
	 * @param rowIndex
	 * @return NodeResultDTO
	 */
	public NodeResultDTO getRowValue(int rowIndex) {
		return this.nodeResultDTOs.get(rowIndex);
	}

	/**
	 * Get the name of the currently selected var
	 */
	public String getCurrentSelectedVarName() {
		// Assumes currentSelection is a valid index; with an empty list this throws
		// IndexOutOfBoundsException.
		NodeResultDTO resultDTO = this.nodeResultDTOs.get(this.currentSelection);
		return resultDTO.getDisplayVar();
	}
	
	/**
	 * Set the current selected var to the indicated name
	 * @param currentSelection
	 * @return void
	 */
	public void setCurrentSelection(String currentSelection) {
		// Linear search by display name; with duplicate names the first match wins, and with no
		// match both currentSelection and dataType keep their previous values.
		for(NodeResultDTO resultDTO : this.nodeResultDTOs) {
			if(resultDTO.getDisplayVar().equals(currentSelection)) {
				this.currentSelection = this.nodeResultDTOs.indexOf(resultDTO);
				// get the datatype too
				if(resultDTO.getProcLevel().toUpperCase().equals(INTERVAL_VALUE)) {
					dataType = DATATYPE_INTERVAL;
				} else if(resultDTO.getProcLevel().toUpperCase().equals(NOMINAL_VALUE)) {
					dataType = DATATYPE_NOMINAL;
				} else if(resultDTO.getProcLevel().toUpperCase().equals(BINARY_VALUE)) {
					dataType = DATATYPE_BINARY;
				} else if(resultDTO.getProcLevel().toUpperCase().equals(ORDINAL_VALUE)) {
					dataType = DATATYPE_ORDINAL;
				} else if(resultDTO.getProcLevel().toUpperCase().equals(UNARY_VALUE)) {
					dataType = DATATYPE_UNARY;
				}				
				return;
			}
		}
	}
	
	/**
	 * Return the orignal gini for the current selection
	 * @return String
	 */
	public String getOriginalGini() {
		// Always three decimals, for example 0.41237 becomes "0.412" and 0.5 becomes "0.500".
		NumberFormat formatter = new DecimalFormat("0.000"); 
		NodeResultDTO resultDTO = this.nodeResultDTOs.get(this.currentSelection);
		return formatter.format(resultDTO.getOrigGini()).toString();
	}

	/**
	 * Return the manual binned gini for the current selection
	 * @return String
	 */
	public String getNewGini() {
		NumberFormat formatter = new DecimalFormat("0.000"); 
		NodeResultDTO resultDTO = this.nodeResultDTOs.get(this.currentSelection);
		return formatter.format(resultDTO.getGini()).toString();
	}
	
	/**
	 * Returns a list of variable names for the current resultset
	 * @return List<String>
	 */
	public List<String> getVariableNames() {
		List<String> variableNames = new ArrayList<String>();
		for(NodeResultDTO dto : this.nodeResultDTOs) {
			// Names are trimmed here but setCurrentSelection compares untrimmed names, so a name
			// with padding taken from this list may not match.
			variableNames.add(dto.getDisplayVar().trim());
		}
		return variableNames;
	}
	
	/**
	 * Value for the given cell, supplied by each implementation
	 */
	public abstract Object getValueAt(int rowIndex, int columnIndex);

	/**
	 * Updates the model and notifies all the listeners
	 * @param resultsDTO
	 */
	public void refreshDataModel(NodeResultsDTO resultsDTO) {
		// The selected name is captured before the list is swapped, so the same variable stays
		// selected even if its row index moves; an index outside the new list falls back to the first row.
		String previousSelection = currentSelection < nodeResultDTOs.size()
				? nodeResultDTOs.get(currentSelection).getDisplayVar() : null;
		this.nodeResultDTOs = resultsDTO.getNodeResults();
		this.setCurrentSelection(previousSelection);
		if (this.currentSelection >= this.nodeResultDTOs.size()) {
			this.currentSelection = 0;
		}
		this.fireTableDataChanged();
	}
	
}
