/*
 * Specializes the ranking selector for relational models, where count is the only rank type
 * offered. When a new data model is set, it builds a map from each column data item ID to its
 * description and current rank filter values. Rank-enabled column names are computed on first
 * request and cached. dataItemRankStatus either formats the item's existing relational rank filter
 * or returns a status stored in rankStatuses, chosen by valuesFromDataModel.
 */
package com.ralnoro.dataselectors.ranking;

import com.ralnoro.iquery.metadata.InvalidIDException;
import com.ralnoro.iquery.metadata.business.StructureOfDataItem;
import com.ralnoro.iquery.metadata.business.step.relational.DataItemRankFilter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RelationalRankingSelectorAdapter extends BaseRankingSelectorAdapter 
	implements RelationalRankingSelectorInterface  {

    private String rankingColumnName;
    private Map rankableColumnNames;
	
	public RelationalRankingSelectorAdapter() {
        // The base class leaves rankStatuses null, so a new instance always gets an empty map
        // here; dataItemRankStatus reads it without a null check.
        Map statuses = rankStatuses();
        if (statuses == null) {
            statuses = new HashMap();
            rankStatuses(statuses);
        }
	}

	public Map rankableColumnNames() {
        // Computed once and cached; it stays null for OLAP models or after an InvalidIDException,
        // so a later call tries again, and dataModel must already be set.
        if (rankableColumnNames == null) {
            if (!dataModel.getInputStructure().isOLAP()) {
                try {
                    rankableColumnNames = Util.getRankEnabledDataItemNames(
                            Util.dataItemNames(dataModel,
                                    StructureOfDataItem.STRUCTURE_COLUMN,
                                    new Integer(2))
                                    .values(), dataModel);
                } catch (InvalidIDException iide) {
                }
            }
        }
		return rankableColumnNames;
	}

	public void rankingColumnName(String name) {
		rankingColumnName = name;
	}

	public String rankingColumnName() {
		return rankingColumnName; 
	}
	
	public Map rankTypes() {
        Map rankTypes = new HashMap();
        // Holds a single entry mapping the count label to 0, the only value rankType(int) accepts
        // for relational models.
        rankTypes.put(bundle.getString(RB_KEY + "count.txt"), new Integer(0));
        return rankTypes;
    }

	public String dataItemRankStatus(String dataItemID) {
		String rankStatus = null;
		if (dataItemID != null) {
			// When reading from the model, the status starts as the no-ranking label and is
			// replaced only if a relational rank filter exists; order 0 is shown as top and any
			// other order as bottom.
			if (valuesFromDataModel()) {
	            rankStatus = bundle.getString(RB_KEY + "noRanking.txt");
	            Object filter = getRankFilter(dataItemID);
	            if (filter instanceof DataItemRankFilter) {
	                String rankOrder = (((DataItemRankFilter) filter).getRankOrder() 
		                == 0)? 
			                bundle.getString(RB_KEY + "topRadio.txt") : 
			                bundle.getString(RB_KEY + "bottomRadio.txt");
	                int rankValue = ((DataItemRankFilter) filter).getValue();
	                boolean isIncludeTies = ((DataItemRankFilter) filter).isIncludeTies();
	                rankStatus = com.ralnoro.swing.visuals.dataselectors.Util.localizeRankStatus(
	                        rankOrder, rankValue, 
	                        bundle.getString(RB_KEY + "count.txt"), 
	                        (isIncludeTies? "1" : "0"), 
	                                null, getLocale());
	            }
			} else {
	            // Otherwise the status comes from rankStatuses, and it is null if nothing was
	            // stored for this ID.
	            Map statuses = rankStatuses();
				rankStatus = (String)(statuses.get(dataItemID));
			}
		} 
		return rankStatus;
	}
	
    protected void initDataItems() {
        Map map = null;
        try{
            // In the returned map, keys are used as descriptions and values as data item IDs.
            map = Util.dataItemNames(
                    dataModel(), StructureOfDataItem.STRUCTURE_COLUMN);
        }catch(InvalidIDException iide){
        }
        Map dataItems = new HashMap();

        Map attribs = null;
        String dataItemID = null;
        Integer rankOrder = null;
        Integer rankValue = null;
        Integer rankType = null;
        Boolean ties = null;
        String desc = null;

        Iterator iterator = map.values().iterator();
        // The values and keys of the same map are walked side by side, so each ID is paired with
        // the description at the same position in iteration order.
        Iterator it2 = map.keySet().iterator();
        while (iterator.hasNext()) {
            if (it2.hasNext()) {
                desc = (String) it2.next();
            } else
                desc = null;

            dataItemID = (String) iterator.next();
            attribs = new HashMap();
            // items without a rank filter must not inherit the previous item's values
            rankOrder = null;
            rankValue = null;
            rankType = null;
            ties = null;
            Object lastStep = getRankFilter(dataItemID);
            if (lastStep instanceof DataItemRankFilter) {
                rankOrder = new Integer(((DataItemRankFilter) lastStep)
                        .getRankOrder());
                rankValue = new Integer(((DataItemRankFilter) lastStep)
                        .getValue());
                rankType = new Integer(((DataItemRankFilter) lastStep)
                        .getRankType());
                ties = new Boolean(((DataItemRankFilter) lastStep)
                        .isIncludeTies());
            }
            // Each entry holds desc plus the four filter fields, which are all null for an item
            // without a filter; for example, a top-5 count filter gives rankOrder 0, rankValue 5
            // and rankType 0.
            attribs.put("desc", desc);
            attribs.put("rankOrder", rankOrder);
            attribs.put("rankValue", rankValue);
            attribs.put("rankType", rankType);
            attribs.put("ties", ties);

            dataItems.put(dataItemID, attribs);
        }
        // The whole map is replaced, so items from an earlier model do not remain.
        dataItems(dataItems);

	}
    
    public int countRankTypeValue(){
        return super.countRankTypeValue();
    }
    
    public void setIncludeTies(String isIncludeTies){
        super.setIncludeTies(isIncludeTies);
    }
	

}
