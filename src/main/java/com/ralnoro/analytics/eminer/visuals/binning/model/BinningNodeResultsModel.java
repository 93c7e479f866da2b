package com.ralnoro.analytics.eminer.visuals.binning.model;

import com.ralnoro.analytics.eminer.midtier.client.binning.NodeResultDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeResultsDTO;
import com.ralnoro.analytics.eminer.visuals.binning.RB;

/**
 * The table model for the node results in the binning graphs.
 * 
 */
public class BinningNodeResultsModel extends BinningResultsModel {

	/**
	 * Results table with one row per variable; showSplits depends on the currentSelection field of
	 * the superclass.
	 */
	private static final long serialVersionUID = 3193395390973187785L;

	/**
	 * Constructs, initializes and fills with the given data from the
	 * nodeResultsDTO.
	 * 
	 * @param nodeResultsDTO
	 */
	public BinningNodeResultsModel(NodeResultsDTO nodeResultsDTO) {
		super();
		nodeResultDTOs = nodeResultsDTO.getNodeResults();
		// Nothing can be listening yet while the constructor runs, so this event reaches no views.
		fireTableDataChanged();

	}

	/**
	 * @see com.ralnoro.analytics.eminer.visuals.binning.model.BinningResultsModel#setNodeColumnNames()
	 */
	protected void setNodeColumnNames() {
		// The order of these names must match getColumnClass, where 5 and 6 are the Gini columns,
		// and getValueAt.
		columns = new String[7];
		columns[0] = RB.getString("Model.column.variable.txt");
		columns[1] = RB.getString("Common.text.label.txt");
		columns[2] = RB.getString("Model.column.level.txt");
		columns[3] = RB.getString("Model.column.crole.txt");
		columns[4] = RB.getString("Model.column.newrole.txt");
		columns[5] = RB.getString("Model.column.originalgini.txt");
		columns[6] = RB.getString("Model.column.gini.txt");
	}

	/**
	 * Returns the column class based on the column number.
	 * 
	 * @param col
	 *            column number
	 * @return the column Class.
	 */
	public Class getColumnClass(int col) {
		switch (col) {
			case 5 :
				return Double.class;
			case 6 :
				return Double.class;
			default :
				return String.class;
		}
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		Object obj = " ";
		// Out-of-range rows return "" and unknown columns return " ", so no exception is thrown.
		if (rowIndex >= 0 && rowIndex < getRowCount()) {
			NodeResultDTO nodeResultDTO = nodeResultDTOs.get(rowIndex);

			switch (columnIndex) {
				case 0 :
					obj = nodeResultDTO.getDisplayVar();
					break;
				case 1 :
					obj = nodeResultDTO.getLabel();
					break;
				case 2 :
					obj = nodeResultDTO.getLevel();
					break;
				case 3 :
					obj = nodeResultDTO.getRole();
					break;
				case 4 :
					obj = nodeResultDTO.getNewRole();
					break;
				case 5 :
					obj = nodeResultDTO.getOrigGini();
					break;
				case 6 :
					obj = nodeResultDTO.getGini();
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
	 * @return <code>true</code> if and only if the currently selected
	 *         <code>NodeResultDTO</code> has the proc level <i>INTERVAL</i>
	 */
	public boolean showSplits() {
		// currentSelection must be a valid row index, otherwise IndexOutOfBoundsException is
		// thrown. A null proc level throws NullPointerException.
		NodeResultDTO nodeResultDTO = nodeResultDTOs.get(currentSelection);
		if (nodeResultDTO.getProcLevel().equals("INTERVAL")) {
			return true;
		}
		return false;
	}

}
