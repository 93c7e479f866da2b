/*
 * Works out, for the fine-detail rows currently selected, which popup group actions apply and
 * which neighbouring group numbers the move items offer. It then hands both to the shared group
 * popup menu.
 */
package com.ralnoro.analytics.eminer.visuals.binning.components;

import com.ralnoro.analytics.eminer.midtier.client.binning.NodeFineDetailDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeFineDetailsDTO;

public class GroupingNodeFineDetailsViewer extends FineDetailsViewer {

    private static final long serialVersionUID = 5577471568446996179L;

    public GroupingNodeFineDetailsViewer() {
        super();
    }
    
    @Override
    protected void setPopupVisibleOptions() {
        // With no row selected, the method stops after choosing the no-selection menu and leaves
        // the move labels as they were.
        int[] rowIndices = this.fineDetailsTable.getSelectedRows();
        if(rowIndices.length == 0){
            this.menuOptionsNoRowsSelected();
            return;
        }
        
        int minGroup = Integer.MAX_VALUE;
        int maxGroup = 0;
        NodeFineDetailsDTO nodeFineDetailsDTO = new NodeFineDetailsDTO();
        boolean unknownSelected = false;
        boolean othersSelected = false;
        
        // Each selected row is scanned once to track the lowest and highest group. A row counts as
        // missing or unknown if its value is _MISSING_ or _UNKNOWN_ or its code flag is 1, and as
        // an ordinary value otherwise; a mixed selection sets both flags.
        for(int row : rowIndices) {
            NodeFineDetailDTO nodeFineDetailDTO = this.fineDetailsModel.getRowValue(row);
            nodeFineDetailsDTO.getNodeFineDetails().add(nodeFineDetailDTO);
            
            if (nodeFineDetailDTO.getGroup() < minGroup) {
                minGroup = nodeFineDetailDTO.getGroup();
            }
            
            if (maxGroup < nodeFineDetailDTO.getGroup()) {
                maxGroup = nodeFineDetailDTO.getGroup();
            }
            
            if (!nodeFineDetailDTO.getValue().equals("_MISSING_") && !nodeFineDetailDTO.getValue().equals("_UNKNOWN_") && (nodeFineDetailDTO.getCodeFlag() == null || nodeFineDetailDTO.getCodeFlag() != 1)) {
                othersSelected = true;
            } else {
                unknownSelected = true;
            }
        }

        // Offer the neighbouring lower and higher groups as move targets; group 1 has no lower group
        groupPopupMenu.setMinGroup((minGroup != 1) ? minGroup - 1 : minGroup);
        // For example, rows in groups 2 and 4 give targets 1 and 5, while a selection only in
        // group 1 gives 1 and 2.
        groupPopupMenu.setMaxGroup(maxGroup + 1);

        // Data types 0 and 3 use the interval menu options
        if(this.resultsModel.getDataType() == 0 || this.resultsModel.getDataType() == 3){
            this.menuOptionsInterval(rowIndices.length, unknownSelected, othersSelected);
        } else {
            this.menuOptionsNonInterval();
        }
    }
}
