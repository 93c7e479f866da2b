/*
 * Keeps the rank settings that an OLAP ranking selector edits for each data item, and turns the
 * rank filters of a business query into localized text. Business model measures get
 * adapter-assigned ids in businessModelMeasuresMapping. A measure narrowed by where clauses
 * becomes a filtered based-on measure with its own id, stored per data item under
 * filteredBasedOnMeasures in the base class's dataItems map. initDataItems or rankableMeasureNames
 * must fill businessModelMeasuresMapping before the methods that read it are called. A rank
 * filter's qualifier list is read with the base measure DataItem at index 0 and StringExpression
 * where clauses after it; each clause's unique member name is resolved to a data item id and a
 * display value through the OLAP model.
 */
package com.ralnoro.dataselectors.ranking;

import com.ralnoro.iquery.metadata.InvalidIDException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.StructureOfDataItem;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemRankFilter;
import com.ralnoro.iquery.metadata.expr.StringExpression;
import com.ralnoro.storage.iquery.BusinessQueryToOLAPDataSetAdapter;
import com.ralnoro.storage.olap.Filter;
import com.ralnoro.storage.olap.MemberInterface;
import com.ralnoro.storage.olap.MetadataInterface;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.util.Strings;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Ranking selector adapter for OLAP business queries.
 */
public class OLAPRankingSelectorAdapter extends BaseRankingSelectorAdapter implements OLAPRankingSelectorInterface {

    /**
     * Set and read only through the plain accessors below; nothing else in this class reads it,
     * and the same holds for rankingLevelName.
     */
    private String rankingMeasureName;
    private String rankingLevelName;
    /**
     * Lazily built map from measure label to adapter-assigned id; once built it stays cached, even
     * when empty.
     */
    private Map rankableMeasureNames;
    /**
     * Maps each adapter-assigned id (a com.ralnoro.util.Util.getNumber value as a string) to a map
     * holding MEASURE_ID, the business model unique name, and MEASURE_LABEL. Lookups by MEASURE_ID
     * scan every entry. It is null until rankableMeasureNames or initDataItems fills it, and
     * several methods read it without a null check.
     */
    private Map businessModelMeasuresMapping;
    /**
     * Built on demand by rankableLevelNames; it stays null for non-OLAP input or when the lookup
     * throws, so a later call tries again.
     */
    private Map rankableLevelNames;

    public OLAPRankingSelectorAdapter() {
        super();
        // dataItemRankStatus reads rankStatuses() without a null check when its values do not come
        // from the data model, so an empty map is installed if the base class has none.
        Map rankStatuses = rankStatuses();
        if (rankStatuses == null) {
            rankStatuses = new HashMap();
            rankStatuses(rankStatuses);
        }
        
    }
    
    public String rankingMeasureName() {
        return this.rankingMeasureName;
    }
    public String rankingLevelName() {
        return this.rankingLevelName;
    }
    public Map rankableLevelNames() {
        // Only computed for OLAP input. A caught InvalidIDException leaves the field null, which
        // is returned and retried on the next call.
        if ( rankableLevelNames == null && dataModel.getInputStructure().isOLAP()) {            
            try {
                rankableLevelNames = Util.OLAPDataItemNames(dataModel, DataItemActionType.STEP_RANK);
            } catch(InvalidIDException iide) {
            }  
        }
        return rankableLevelNames;
    }
    
    /**
     * Builds the label-to-id map for ranking measures. Measures already present in
     * businessModelMeasuresMapping keep their adapter ids; only missing ones get new ids.
     */
    public Map rankableMeasureNames() {
        // The map is created before the lookup, so if the business model lookup throws, an empty
        // map is cached and later calls do not retry.
        if ( rankableMeasureNames == null && dataModel.getInputStructure().isOLAP()) {
        	rankableMeasureNames = new HashMap();
        	// getAdapterAssignedMeasureId iterates this mapping, so it must exist before the loop
        	// below.
        	if (businessModelMeasuresMapping == null) {
        		businessModelMeasuresMapping = new HashMap();
        	}
        	Map virginMeasures = null;
        	try {
        		// Keys are measure labels and values are business model unique names, which are
        		// stored as MEASURE_ID.
        		virginMeasures = Util.businessModeldataItemNames(dataModel.getBusinessModel(), StructureOfDataItem.STRUCTURE_MEASURE);
        	} catch(InvalidIDException iide) { }
        	
        	if(virginMeasures != null) {
        		Iterator iterator = virginMeasures.keySet().iterator();
        		while (iterator.hasNext()) {
        			String measureDesc = (String) iterator.next();
        			// Each measure not yet mapped gets a fresh adapter-assigned id from
        			// com.ralnoro.util.Util.getNumber. Callers address measures by this id and never
        			// by label.
        			String newId = getAdapterAssignedMeasureId((String) virginMeasures.get(measureDesc));
        			if (newId == null) {
        				newId = (new Long(com.ralnoro.util.Util.getNumber())).toString();
        				Map measureAttrs = new HashMap();
        				measureAttrs.put("MEASURE_ID", virginMeasures.get(measureDesc));
        				measureAttrs.put("MEASURE_LABEL", measureDesc);
        				businessModelMeasuresMapping.put(newId, measureAttrs);
        			}
        			// Ids already set by initDataItems are reused, so each label stays tied to the
        			// id that the per-item attributes use.
        			rankableMeasureNames.put(measureDesc, newId);
        		}
        	}
        }
        return rankableMeasureNames;
    }
    
    
    public void rankingMeasureName(String measureName) {
        this.rankingMeasureName = measureName;
    }
    public void rankingLevelName(String levelName) {
        this.rankingLevelName = levelName;
    }
    
    /**
     * The codes match the switch on getRankType in dataItemRankStatus: 0 is count, 1 is percent, 2
     * is sum. A new map is built on every call and keyed by localized text, so two bundle entries
     * with equal text would collapse into one key.
     */
    public Map rankTypes() {
        Map rankTypes = new HashMap();
        rankTypes.put(bundle.getString(RB_KEY + "count.txt"), new Integer(0));
        rankTypes.put(bundle.getString(RB_KEY + "percent.txt"), new Integer(1));
        rankTypes.put(bundle.getString(RB_KEY + "sum.txt"), new Integer(2));
        return rankTypes;
    }
    
    /**
     * Builds the localized rank status line for one data item, or null for a null id. With values
     * from the data model it starts from the no-ranking text and replaces it only when the item's
     * rank filter is a DataItemRankFilter whose base measure has an id.
     */
    public String dataItemRankStatus(String dataItemID) { 
        String rankStatus = null;
        if(dataItemID != null) {
            if ( valuesFromDataModel() ) {
                rankStatus = bundle.getString(RB_KEY + "noRanking.txt");
                Object filter = getRankFilter(dataItemID);
                
                if(filter instanceof DataItemRankFilter) {
                    List byRankNames = ((DataItemRankFilter)filter).getRankQualifiers();
                    
                    if(byRankNames != null) {
                        // Assumes a non-empty qualifier list with the base measure DataItem first;
                        // the later entries are cast to StringExpression where clauses.
                        DataItem basedOnMeasureDataItem = (DataItem)byRankNames.get(0);//the base measure
                        
                        if(basedOnMeasureDataItem != null) {
                            String basedOnMeasureDataItemID = null;
                            
                            try {
                                basedOnMeasureDataItemID = basedOnMeasureDataItem.getID();
                            } catch (InvalidIDException e) {}
                            
                            if(basedOnMeasureDataItemID != null) {
                                // Resolves the label by business model id through
                                // businessModelMeasuresMapping; it is null when no mapped measure
                                // matches.
                                String localizedBasedOnMeasureDesc = getMeasureLabel(basedOnMeasureDataItemID);
                                // Where clauses follow the base measure, and at most five are
                                // shown: eight qualifiers give seven clauses, which are trimmed to
                                // five.
                                int nWhereClauses = byRankNames.size() -1;
                                
                                nWhereClauses = (nWhereClauses > 5)? 5 : nWhereClauses; 
                                if(nWhereClauses > 0) {
                                    String[] whereClauses = new String [nWhereClauses];
                                    
                                    for(int i = 0; i < nWhereClauses; i++) {
                                        try { 
                                            // A clause whose text throws stays null, and
                                            // getWhereValue then returns null for it.
                                            whereClauses[i] = ((StringExpression)byRankNames.get(i + 1)).getText();
                                        } catch (MetadataException e) {}
                                    }
                                    
                                    // Holds only index strings; the loop below uses just its
                                    // length, which equals nWhereClauses.
                                    String[] dataItemsLabels = new String[whereClauses.length];
                                    
                                    for(int k = 0; k < whereClauses.length; k++) {
                                    	dataItemsLabels[k] = (new Integer(k)).toString();    
                                    }
                                    
                                    String[] localizedWhereClauses = null;
                                    if(dataItemsLabels != null) {
                                        localizedWhereClauses = new String[nWhereClauses];
                                        for(int i = 0; i < dataItemsLabels.length; i++) {
                                            // Each clause becomes a display value: the member
                                            // label from the cube if it can be found, otherwise a
                                            // piece of the clause text.
                                            localizedWhereClauses[i] = getWhereValue(whereClauses[i]);
                                        }
                                    }
                                    
                                    // Skipped when there are no where clauses, so the bare measure
                                    // label is used.
                                    localizedBasedOnMeasureDesc = com.ralnoro.swing.visuals.dataselectors.Util.localizeBasedOnMeasureDesc(localizedBasedOnMeasureDesc, localizedWhereClauses, getLocale());
                                }
                                
                                // An order of 0 means top; any other value is shown as bottom.
                                String rankOrder = ((DataItemRankFilter)filter).getRankOrder() == 0 ? 
                                        bundle.getString(RB_KEY + "topRadio.txt"): bundle.getString(RB_KEY + "bottomRadio.txt");
                                        
                                     String rankType = null;
                                     boolean isIncludeTies = ((DataItemRankFilter)filter).isIncludeTies();
                                     // "2" remains for percent, sum and unknown types. Only count
                                     // rankings report ties, as "1" when ties are included and "0"
                                     // when they are not. An unknown type also leaves rankType
                                     // null.
                                     String useTies = "2"; 
                                     switch(((DataItemRankFilter)filter).getRankType()) {  
                                         case 0: 
                                             rankType = bundle.getString(RB_KEY + "count.txt");
                                             useTies = (isIncludeTies==true)?"1":"0"; 
                                             break;
                                         case 1:
                                             rankType = bundle.getString(RB_KEY + "percent.txt");
                                             break; 
                                         case 2:
                                             rankType = bundle.getString(RB_KEY + "sum.txt");
                                             break;
                                     }
                                     
                                     int rankValue = ((DataItemRankFilter)filter).getValue();
                                     rankStatus = com.ralnoro.swing.visuals.dataselectors.Util.localizeRankStatus(rankOrder, rankValue, rankType, useTies, localizedBasedOnMeasureDesc, this.getLocale());
                                }
                            }
                }
                }
            } else {
                // Falls back to statuses stored in the base class, keyed by data item id; an
                // unknown id gives null.
                Map rankStatuses = rankStatuses();
                rankStatus = (String) rankStatuses.get(dataItemID);
            }
        }        
        
        return rankStatus;
    }

    
    /**
     * Reverse lookup from business model unique name to label. It scans every mapping entry and
     * takes the first match, so businessModelMeasuresMapping must already exist.
     */
    private String getMeasureLabel(String measureBMID) {//BM means business model
        String label = null;
        
        if(measureBMID != null) {
            Iterator keys = businessModelMeasuresMapping.keySet().iterator();
            Map attrs = null;
            
            while (keys.hasNext()) {
                attrs = (Map) businessModelMeasuresMapping.get(keys.next());
                if (((String)attrs.get("MEASURE_ID")).equals(measureBMID)) {
                    label = (String)attrs.get("MEASURE_LABEL");
                    break;
                    }
            }
        }
        
        return label;
    }

    /**
     * Rebuilds every data item's attributes. It first replaces businessModelMeasuresMapping with
     * fresh ids, so adapter ids handed out before this call no longer resolve through the mapping.
     */
    protected void initDataItems() {
        initBusinessModelMeasuresMapping();
        
        Map map = null;
        try {
            // Keys are data item labels and values are their ids. A caught InvalidIDException
            // leaves map null.
            map = Util.OLAPDataItemNames(dataModel());
        } catch(InvalidIDException iide) {}
        
        Map dataItems = new HashMap();
        // Values and keys of the same map are walked in step, so each id is paired with its own
        // label; the else branch below only covers the key iterator running out first.
        Iterator iterator = map.values().iterator();
        Iterator it2 = map.keySet().iterator();
        Integer rankOrder = null;
        Integer rankValue = null;
        Integer rankType = null;  
        Boolean ties = null;
        List  qualifiers = null;
        String desc = null;
        String adapterAssignedBasedOnMeasureId = null;
        String[] byRankNames = null;
        String[] whereValues = null;
        Map filteredBasedOnMeasures = null;
        Map attribs = null;
        String dataItemID = null;
        Object lastStep = null;
        
        while (iterator.hasNext()) {
            // Reset for each item so that one item's rank settings never carry over to a later
            // item that has no rank filter.
            adapterAssignedBasedOnMeasureId = null;	
            filteredBasedOnMeasures = null;
            rankOrder = null;
            rankValue = null;
            rankType = null;
            ties = null;
            
            if (it2.hasNext()) {
                desc = (String) it2.next();
            } else {
                desc = null;
            }
            
            dataItemID = (String) iterator.next();
            attribs = new HashMap();
            
            // Only DataItemRankFilter steps fill in the rank attributes. Other steps leave the
            // attribute variables null.
            lastStep = getRankFilter(dataItemID);
            if(lastStep instanceof DataItemRankFilter) {
                rankOrder = new Integer(((DataItemRankFilter)lastStep).getRankOrder());
                rankValue = new Integer(((DataItemRankFilter)lastStep).getValue()); 
                rankType = new Integer(((DataItemRankFilter)lastStep).getRankType());  
                ties = new Boolean(((DataItemRankFilter)lastStep).isIncludeTies());
                
                // Created for every rank filter, so a filter on a plain measure still stores an
                // empty filteredBasedOnMeasures map. updateWhereClause then treats the selected id
                // as a plain measure.
                filteredBasedOnMeasures = new HashMap();
                qualifiers = ((DataItemRankFilter) lastStep).getRankQualifiers();
                // With where clauses the item gets a new filtered measure. For example, a base
                // measure plus two clauses gives byRankNames of length 3 and two where values,
                // stored under a fresh id that becomes the selection.
                if(qualifiers.size() > 1) {                    	
                    byRankNames = transformQaulifiersListToArray(qualifiers);
                    
                    whereValues = new String[byRankNames.length -1];
                    for(int a = 0; a < whereValues.length; a++) {
                        whereValues[a] = getWhereValue(byRankNames[a + 1]);
                    }
                    
                    adapterAssignedBasedOnMeasureId = (new Long(com.ralnoro.util.Util.getNumber())).toString();
                    addFilteredBasedOnMeasure(filteredBasedOnMeasures, byRankNames, whereValues, adapterAssignedBasedOnMeasureId);
                } else {
                    // With only the base measure, the selection is that measure's adapter id from
                    // the mapping just rebuilt, or null if the measure is not mapped.
                    DataItem basedOnMeasureDataItem = (DataItem)qualifiers.get(0);//the base measure
                    
                    if(basedOnMeasureDataItem != null) {
                        String basedOnMeasureDataItemID = null;
                        
                        try {
                            basedOnMeasureDataItemID = basedOnMeasureDataItem.getID();
                        } catch (InvalidIDException e) {}
                        
                        if(basedOnMeasureDataItemID != null) {
                            adapterAssignedBasedOnMeasureId = getAdapterAssignedMeasureId(basedOnMeasureDataItemID);
                        }
                    }
                }
            }
            
            // The rank fields are null for items without a rank filter, and
            // filteredBasedOnMeasures is only present when a rank filter exists.
            attribs.put("desc", desc);
            attribs.put("rankOrder", rankOrder);
            attribs.put("rankValue", rankValue);
            attribs.put("rankType", rankType);
            attribs.put("ties", ties);
            if(filteredBasedOnMeasures != null) {
                attribs.put("filteredBasedOnMeasures", filteredBasedOnMeasures);
            }
            attribs.put("selectedBasedOnMeasureId", adapterAssignedBasedOnMeasureId);
            
            dataItems.put(dataItemID, attribs);
        }
        
        // Hands the finished map to the base class; the getters below read it back through
        // dataItems().
        dataItems(dataItems);
    }
    
    /**
     * Flattens the qualifiers into strings, with the base measure id at index 0 and clause texts
     * after it. It returns null when the list is null or its first entry is null; entries whose
     * getID or getText throws stay null.
     */
    private String[] transformQaulifiersListToArray(List qualifiers) {
        String[] byRankNames = null;
        
        if(qualifiers != null) {
            DataItem basedOnMeasureDataItem = (DataItem)qualifiers.get(0);//the base measure
            if(basedOnMeasureDataItem != null) {
                byRankNames = new String[qualifiers.size()];
                String basedOnMeasureDataItemID = null;
                try {
                    basedOnMeasureDataItemID = basedOnMeasureDataItem.getID();
                } catch (InvalidIDException e) {}
                byRankNames[0] = basedOnMeasureDataItemID;
                int nQualifiers = qualifiers.size();
                if(nQualifiers > 1) {
                    for(int i = 1; i < nQualifiers; i++) {
                        try {
                            byRankNames[i] = ((StringExpression)qualifiers.get(i)).getText();
                        } catch (MetadataException e) {}
                    }
                }
            }
        }
        
        return byRankNames;
    }
    
    /**
     * Every measure gets a new id because the map is replaced rather than merged. If the lookup
     * throws, the mapping stays empty.
     */
    private void initBusinessModelMeasuresMapping() {
    	businessModelMeasuresMapping = new HashMap();
    	Map virginMeasures = null;
    	try {
    		virginMeasures = Util.businessModeldataItemNames(dataModel.getBusinessModel(), StructureOfDataItem.STRUCTURE_MEASURE);
    	} catch(InvalidIDException iide) { /* virginMeasures remains null */}
    	
    	if(virginMeasures != null) {
        	Iterator iterator = virginMeasures.keySet().iterator();
        	String measureDesc = null;
        	Map measureAttrs = null;
        	
        	while (iterator.hasNext()) {
        		measureDesc = (String) iterator.next();
        		measureAttrs = new HashMap();
        		measureAttrs.put("MEASURE_ID", virginMeasures.get(measureDesc));
        		measureAttrs.put("MEASURE_LABEL", measureDesc);
        		businessModelMeasuresMapping.put((new Long(com.ralnoro.util.Util.getNumber())).toString(), measureAttrs);
        	}
    	}
    }
    
    /**
     * Reverses the mapping, from business model unique name to adapter id. It returns null for
     * null input or when nothing matches. Every MEASURE_ID is cast and compared, so each entry
     * must carry one.
     */
    private String getAdapterAssignedMeasureId(String businessModelMeasureUniqueName) {
        String adapterAssignedBasedOnMeasureId = null;
        
        if(businessModelMeasureUniqueName != null) {
            Iterator iterator = businessModelMeasuresMapping.keySet().iterator();
            String currAdapterAssignedMeasureId = null;
            String measureID = null;
            
            while(iterator.hasNext()) {
                currAdapterAssignedMeasureId = (String) iterator.next();
                measureID = (String) ((Map)businessModelMeasuresMapping.get(currAdapterAssignedMeasureId)).get("MEASURE_ID");
                if(measureID.equals(businessModelMeasureUniqueName)) {
                    adapterAssignedBasedOnMeasureId = currAdapterAssignedMeasureId;
                    break;
                }
            }
        }
        
        return adapterAssignedBasedOnMeasureId;
    }
    
    /**
     * Records one filtered measure under adapterAssignedBasedOnMeasureId, with its base measure
     * name and a WHERE_CLAUSES map. It does nothing unless every argument is non-null and at least
     * one clause follows the base measure. whereValues is read by the same index as the clauses,
     * so it needs at least qualifiers.length - 1 entries.
     */
    private void addFilteredBasedOnMeasure(Map filteredBasedOnMeasures, String[] qualifiers, String[] whereValues, String adapterAssignedBasedOnMeasureId) {
        if(filteredBasedOnMeasures != null && qualifiers != null && whereValues != null && adapterAssignedBasedOnMeasureId != null && qualifiers.length > 1) {
            Map filteredBasedOnMeasure = new HashMap();
            
            // The entry is inserted first and then filled in place.
            filteredBasedOnMeasures.put(adapterAssignedBasedOnMeasureId, filteredBasedOnMeasure);
            
            filteredBasedOnMeasure.put("BUSINESS_MODEL_MEASURE_UNIQUE_NAME", qualifiers[0]);
            Map whereClauses = new HashMap();
            filteredBasedOnMeasure.put("WHERE_CLAUSES", whereClauses);
            String[] wheres = new String[qualifiers.length - 1];
            for(int i = 1; i < qualifiers.length; i++) {
                wheres[i - 1] = qualifiers[i];
            }
            
            String[] dataItemsLabels = new String[wheres.length];
            for(int k = 0; k < wheres.length; k++) {
                // Clauses are keyed by the data item each one resolves to. A clause that resolves
                // to nothing gets a null key, and when two clauses share a key only the later one
                // is kept, so WHERE_CLAUSES can hold fewer entries than there are clauses.
                dataItemsLabels[k] = getDataItemID(wheres[k]);
            }
            
            if(dataItemsLabels != null) {
                int nDataItemsLabels = dataItemsLabels.length;
                Map newMap =  null;
                
                for(int d = 0; d < nDataItemsLabels; d++) {
                    newMap = new HashMap();
                    whereClauses.put(dataItemsLabels[d], newMap);
                    newMap.put("WHERE_CLAUSE", wheres[d]);
                    newMap.put("WHERE_VALUE", whereValues[d]);
                }
            }
        }
    }

    /**
     * Returns the rank filter's base measure id. It is null when the item has no
     * DataItemRankFilter, when there are no qualifiers, or when getID throws.
     */
    public String measureDataItemID(String dataItemID) {
        String measureDataItemID = null;
        Object filter = getRankFilter(dataItemID);
        
        if(filter instanceof DataItemRankFilter) {
            List qualifiers = ((DataItemRankFilter)filter).getRankQualifiers();
            if(qualifiers != null) {
                DataItem basedOnMeasureDataItem = (DataItem)qualifiers.get(0);
                if(basedOnMeasureDataItem != null) {
                    try {
                        measureDataItemID = basedOnMeasureDataItem.getID();
                    } catch (InvalidIDException e) {}
                }
            }
        }
        
        return measureDataItemID;
    }
    
    /**
     * Each entry is the data item id, the clause and its display value, joined by tabs. An entry
     * is "" when the clause resolves to no data item, and null when its text throws. The method
     * never returns null: no filter or no clauses give an empty array. No five-clause cap applies
     * here.
     */
    public String[] whereClauses(String dataItemID) {
        String[] whereClauses = null;
        Object filter = getRankFilter(dataItemID);
        List rankNames = null;
        
        if (filter instanceof DataItemRankFilter) {
            rankNames = ((DataItemRankFilter)filter).getRankQualifiers();
        }
        
        if (rankNames != null) {
            int nRankNames = rankNames.size();
            
            if (nRankNames > 1) {
                int nw = nRankNames - 1;
                whereClauses = new String[nw];
                String whereClause = null;
                String id = null;
                String token = null;
                for (int a = 1; a < nRankNames; a++) {
                    whereClause = null;
                    id = null;
                    try {
                        whereClause = ((StringExpression)rankNames.get(a)).getText();
                    } catch (MetadataException e) {}
                    if (whereClause != null) {
                        id = getDataItemID(whereClause);
                        token = "";
                        if (id != null) {
                            token = (id + "\t" + whereClause + "\t" + getWhereValue(whereClause));
                        }
                        whereClauses[a - 1] = token;
                    }
                }
            }
        }
            
        if (whereClauses == null) {
            whereClauses = new String[0];
        }
        
        return whereClauses;
    }
    
    /**
     * Resolves a clause to the id of a data item of the business query. The current model is
     * reused only if it already is a BusinessQueryToOLAPDataSetAdapter; otherwise a new adapter
     * wraps dataModel(), so model is never null at the lookup. An OLAPException or
     * InvalidIDException yields null.
     */
    private String getDataItemID(String whereClause) {
        String id = null;
        DataItem dataItem = null;
        BusinessQuery bq = dataModel();
        Object model =  getModel();
        if (model != null) {
            if (!(model instanceof BusinessQueryToOLAPDataSetAdapter)) {
                model = new BusinessQueryToOLAPDataSetAdapter(bq);
            }
        } else {
            model =  new BusinessQueryToOLAPDataSetAdapter(bq);
        }
        
        if (model != null) {
            try {
                dataItem = BusinessQueryToOLAPDataSetAdapter.findDataItem(bq, (BusinessQueryToOLAPDataSetAdapter)model, whereClause, 2);
            } catch (OLAPException e1) {}
        }
        
        if (dataItem != null) {
            try {
                id = dataItem.getID();
            } catch (InvalidIDException e2) {}
        }
        
        return id;
    }
    
    /**
     * Turns a unique member name into display text, and returns null for null input. It first asks
     * the cube metadata for members matching the name and uses the first member's label. That
     * needs the model to be an OLAPDataSetInterface that yields metadata and a cube name.
     */
    private String getWhereValue(String whereClause) {
        String value = null;
        
        if (whereClause != null) {
            
            Object model =  getModel();
            if (model instanceof OLAPDataSetInterface) {
                MetadataInterface mi = null;
                try {
                    mi = ((OLAPDataSetInterface)model).getDatabaseMetadata();
                } catch (OLAPException e) {}
                if (mi != null) {
                    String cubeName = null;
                    try {
                        cubeName = ((OLAPDataSetInterface)model).getCubeName();
                    } catch (OLAPException e3) {}
                    if (cubeName != null) {
                        Filter filter = new Filter();
                        filter.setCubeName(cubeName);
                        filter.setUniqueMemberName(whereClause);
                        MemberInterface[]  mia = null;
                        try {
                            mia = mi.getMembers(filter, 0, 1);
                        } catch (OLAPException e1) {}
                        if (mia != null && mia.length > 0) {
                            MemberInterface member = mia[0];
                            if (member != null) {
                                try {
                                    value = member.getLabel();
                                } catch (OLAPException e2) {}
                            }
                        }
                    }
                }
            }
            
            // Used whenever any step above fails or finds nothing: the clause is split with prefix
            // "[", separator "].[" and suffix "]", and the last piece is kept.
            if (value == null) {//we could not get the label from the member
                String[] splitted = null;
                String separator = "].[";
                String prefix = "[";
                String suffix = "]";
                
                splitted = Strings.split(whereClause, prefix, separator, suffix);
                value = splitted[splitted.length -1];
            }
        }
        
        return value;
    }
    
    /**
     * Delegates unchanged to the base class, as does setIncludeTies below.
     */
    public int countRankTypeValue() {
        return super.countRankTypeValue();
    }
    
    public void setIncludeTies(String isIncludeTies) {
        super.setIncludeTies(isIncludeTies);
    }
    
    /**
     * Maps an adapter id back to a business model unique name. Plain measure ids resolve through
     * businessModelMeasuresMapping. Any other id is searched for among the filtered measures of
     * every data item and yields the underlying base measure name, without its where clauses. The
     * result is null when nothing matches.
     */
    public String getMeasureUniqueName(String adapterAssignedId) {
        String measureUniqueName = null;
        
        if(adapterAssignedId != null) {
            if(!businessModelMeasuresMapping.containsKey(adapterAssignedId)) {
                Map dataItems = dataItems();
                Iterator keys = dataItems.keySet().iterator();
                Map filteredBasedOnMeasures = null;
                Map filteredBasedOnMeasure = null;
                Map attribs;
                
                while(keys.hasNext()) {
                    attribs = (Map) dataItems.get(keys.next());
                    
                    if(attribs.containsKey("filteredBasedOnMeasures")) {
                        filteredBasedOnMeasures = (Map)attribs.get("filteredBasedOnMeasures");
                        
                        if(filteredBasedOnMeasures.containsKey(adapterAssignedId)) {
                            filteredBasedOnMeasure = (Map)filteredBasedOnMeasures.get(adapterAssignedId);
                            measureUniqueName = (String)filteredBasedOnMeasure.get("BUSINESS_MODEL_MEASURE_UNIQUE_NAME");

                            break;
                        }
                    }
                }
            } else {
                measureUniqueName = (String)((Map)businessModelMeasuresMapping.get(adapterAssignedId)).get("MEASURE_ID");
            }
        }
        
        return measureUniqueName;
    }

    /**
     * Builds rows of adapter id, display text and label. A data item's filtered measures come
     * first, then a separator row, then every plain measure: 2 filtered and 4 plain measures give
     * 2 + 4 + 1 = 7 rows, while no filtered measures give 4. It returns null for a null id or when
     * there are no rows.
     */
    public String[][] getLocalizedBasedOnMeasures(String dataItemId) {
        String[][] localizedBasedOnMeasures = (String[][]) null;
        
        if(dataItemId != null) {
            Map filteredBasedOnMeasures = null;
            Map dataItems = dataItems();
            
            if(dataItems.containsKey(dataItemId)) {
                Map attribs = (Map) dataItems.get(dataItemId);
                if(attribs.containsKey("filteredBasedOnMeasures")) {
                    filteredBasedOnMeasures = (Map)attribs.get("filteredBasedOnMeasures");
                }
            }
            
            int nFilteredBasedOnMeasures = 0;
            if(filteredBasedOnMeasures != null) {
                nFilteredBasedOnMeasures = filteredBasedOnMeasures.size();
            }

            int nBusinessModelMeasures = businessModelMeasuresMapping.size();
            int nBasedOnMeasures = nBusinessModelMeasures;
            
            if(nFilteredBasedOnMeasures > 0) {
                nBasedOnMeasures = nBasedOnMeasures + nFilteredBasedOnMeasures + 1;//1 is for separation line
            }
            
            if(nBasedOnMeasures > 0) {
                localizedBasedOnMeasures = new String[nBasedOnMeasures][3];
                int row = 0;
                String measureOriginalUniqueName = null;
                String measureLabel = null;
                
                //first handle the filtered based on measures
                Iterator adapterIds = null;
                if(nFilteredBasedOnMeasures > 0) {
                    adapterIds = filteredBasedOnMeasures.keySet().iterator();
                    // keySet and values of the same map are iterated together, so each id lines up
                    // with its own entry.
                    Iterator basedOnMeasures = filteredBasedOnMeasures.values().iterator();
                    Map basedOnMeasure = null;
                    Map whereClausesMap = null;
                    Iterator whereClauses = null;
                    int nWhereClauses = 0;
                    String[] localizedWhereClauses = null;
                    
                    for(int i = 0; i < nFilteredBasedOnMeasures; i++) {
                        localizedBasedOnMeasures[row][0] = (String)adapterIds.next();
                        
                        basedOnMeasure = (Map) basedOnMeasures.next();
                        whereClausesMap = (Map)basedOnMeasure.get("WHERE_CLAUSES");
                        nWhereClauses = whereClausesMap.size();
                        // Uses the same five-clause cap as dataItemRankStatus. Values come in
                        // WHERE_CLAUSES iteration order, which a HashMap does not tie to the order
                        // the clauses were given.
                        nWhereClauses = (nWhereClauses > 5)? 5 : nWhereClauses; 
                        localizedWhereClauses = new String[nWhereClauses];
                        whereClauses = whereClausesMap.values().iterator();
                        
                        for(int a = 0; a < nWhereClauses; a++) {
                            localizedWhereClauses[a] = (String)((Map)whereClauses.next()).get("WHERE_VALUE");
                        }
                        
                        measureOriginalUniqueName = (String)basedOnMeasure.get("BUSINESS_MODEL_MEASURE_UNIQUE_NAME");
                        // The stored base name is a business model unique name, the same kind of
                        // key as MEASURE_ID, so the label of the plain measure is found.
                        measureLabel = getMeasureLabel(measureOriginalUniqueName);
                        localizedBasedOnMeasures[row][1] = com.ralnoro.swing.visuals.dataselectors.Util.localizeBasedOnMeasureDesc(measureLabel, localizedWhereClauses, getLocale());
                        localizedBasedOnMeasures[row][2] = measureLabel;
                        row++;
                    }
                    
                    localizedBasedOnMeasures[row][0] = "SEPARATOR";//a separation line
                    localizedBasedOnMeasures[row][1] = bundle.getString(RB_KEY + "separationLine.txt");
                    localizedBasedOnMeasures[row][2] = "SEPARATOR";//a separation line
                    row++;
                }
                
                //second handle the virgin business model measures, businessModelMeasuresMapping
                adapterIds = businessModelMeasuresMapping.keySet().iterator();
                String adapterAssignedMeasureID = null;
                for(int i = 0; i < nBusinessModelMeasures; i++) {
                    adapterAssignedMeasureID = (String)adapterIds.next();
                    localizedBasedOnMeasures[row][0] = adapterAssignedMeasureID;
                    
                    // Plain measures show their label in both display columns.
                    measureLabel = (String)((Map)businessModelMeasuresMapping.get(adapterAssignedMeasureID)).get("MEASURE_LABEL");
                    localizedBasedOnMeasures[row][1] = measureLabel;
                    localizedBasedOnMeasures[row][2] = measureLabel;
                    row++;
                }
            }
        }
        
        return localizedBasedOnMeasures;
    }
    
    /**
     * The result may be a plain measure id or a filtered measure id; it is null for an unknown
     * item or one without a selection.
     */
    public String getSelectedBasedOnMeasureId(String dataItemId) {
        String selectedBasedOnMeasureId = null;
        
        if(dataItemId != null) {
            Map dataItems = dataItems();
            
            if(dataItems.containsKey(dataItemId)) {
                selectedBasedOnMeasureId = (String)((Map)dataItems.get(dataItemId)).get("selectedBasedOnMeasureId");
            }
        }
        
        return selectedBasedOnMeasureId;
    }
    
    /**
     * Overwrites the selection without checking that the id exists; unknown data items are
     * ignored.
     */
    public void setBasedOnMeasureId(String basedOnMeasureId, String dataItemId) {
        if(basedOnMeasureId != null && dataItemId != null) {
            Map dataItems = dataItems();
            
            if(dataItems.containsKey(dataItemId)) {
                ((Map)dataItems.get(dataItemId)).put("selectedBasedOnMeasureId", basedOnMeasureId);
            }
        }
    }
    
    /**
     * Applies edited where clauses to one data item. If basedOnMeasureId is already one of the
     * item's filtered measures, an empty first clause reverts the item to the matching plain
     * measure and deletes the filtered one; otherwise that measure's clauses are replaced. If it
     * is not, it is taken as a plain measure id, and a new filtered measure with a fresh id is
     * created and selected. whereValue must be at least as long as whereClause.
     */
    public void updateWhereClause(String dataItemId, String basedOnMeasureId, String[] whereClause, String[] whereValue) {
        if(dataItemId != null && basedOnMeasureId != null && whereClause != null && whereValue != null) {
            Map dataItems = dataItems();
            
            if(dataItems.containsKey(dataItemId)) {
                Map attribs = (Map) dataItems.get(dataItemId);
                Map filteredBasedOnMeasures = (Map)attribs.get("filteredBasedOnMeasures");
                
                if(filteredBasedOnMeasures != null) {
                    if(filteredBasedOnMeasures.containsKey(basedOnMeasureId)) {
                        if(whereClause.length > 0) {
                        	// Only the first clause is checked: an empty first entry means revert,
                        	// whatever the other entries hold.
                        	if(whereClause[0].equalsIgnoreCase("")) {//switching back to virgin measure
                                Map filteredBasedOnMeasure = (Map)filteredBasedOnMeasures.get(basedOnMeasureId);
                                String verginMeasureName = (String)filteredBasedOnMeasure.get("BUSINESS_MODEL_MEASURE_UNIQUE_NAME");
                                Iterator keys = businessModelMeasuresMapping.keySet().iterator();
                                String key = null;
                                
                                while(keys.hasNext()) {
                                    key = (String)keys.next();
                                    // Finds the plain measure whose MEASURE_ID equals the filtered
                                    // measure's base name. If none matches, the selection is left
                                    // as it was.
                                    if(((String)((Map)businessModelMeasuresMapping.get(key)).get("MEASURE_ID")).equals(verginMeasureName)) {
                                        attribs.put("selectedBasedOnMeasureId", key);
                                        break;
                                    }
                                }
                                
                                filteredBasedOnMeasures.remove(basedOnMeasureId);
                                // An emptied map is removed, so later readers find no
                                // filteredBasedOnMeasures attribute at all.
                                if(filteredBasedOnMeasures.size() == 0) {
                                    attribs.remove("filteredBasedOnMeasures");
                                }
                                
                                return;
                        	}
                        	
                            // The base measure name is kept and only WHERE_CLAUSES is replaced
                            // with a new map, keyed as in addFilteredBasedOnMeasure.
                            Map filteredBasedOnMeasure = (Map)filteredBasedOnMeasures.get(basedOnMeasureId);
                            Map whereClauses = new HashMap();
                            filteredBasedOnMeasure.put("WHERE_CLAUSES", whereClauses);
                            
                            String[] dataItemsLabels = new String[whereClause.length];
                            for(int k = 0; k < whereClause.length; k++) {
                                // The same keying rule applies: clauses that resolve to the same
                                // data item, or to none, collapse into one entry.
                                dataItemsLabels[k] = getDataItemID(whereClause[k]);
                            }
                            
                            if(dataItemsLabels != null) {
                                Map newMap =  null;
                                
                                for(int i = 0; i < dataItemsLabels.length; i++) {
                                    newMap = new HashMap();
                                    whereClauses.put(dataItemsLabels[i], newMap);
                                    newMap.put("WHERE_CLAUSE", whereClause[i]);
                                    newMap.put("WHERE_VALUE", whereValue[i]);
                                }
                            }
                        }
                    } else {
                        if(whereClause.length > 0) {
                            // An empty first clause on a plain measure leaves nothing to add.
                            if(whereClause[0].equalsIgnoreCase("")) {
                            	return;
                            }
                            
                            // For example, plain id "17" with one clause gives qualifiers made of
                            // the MEASURE_ID stored for "17" and that clause, filed under the new
                            // id, which becomes the selection. basedOnMeasureId must be a key of
                            // businessModelMeasuresMapping here.
                            String newId = (new Long(com.ralnoro.util.Util.getNumber())).toString();
                            String[] qualifiers = new String[whereClause.length + 1];
                            qualifiers[0] = (String)((Map)businessModelMeasuresMapping.get(basedOnMeasureId)).get("MEASURE_ID");
                            
                            for(int i = 0; i < whereClause.length; i++) {
                                qualifiers[i + 1] = whereClause[i];
                            }
                            
                            addFilteredBasedOnMeasure(filteredBasedOnMeasures, qualifiers, whereValue, newId);
                            attribs.put("selectedBasedOnMeasureId", newId);
                        }
                    }
                } else {
                    if(whereClause.length > 0) {
                        if(whereClause[0].equalsIgnoreCase("")) {
                        	return;
                        }
                        
                        // This is the item's first filtered measure, so the container map is
                        // created and attached before the entry is added.
                        filteredBasedOnMeasures = new HashMap();
                        attribs.put("filteredBasedOnMeasures", filteredBasedOnMeasures);
                        String newId = (new Long(com.ralnoro.util.Util.getNumber())).toString();
                        String[] qualifiers = new String[whereClause.length + 1];
                        qualifiers[0] = (String)((Map)businessModelMeasuresMapping.get(basedOnMeasureId)).get("MEASURE_ID");
                        
                        for(int i = 0; i < whereClause.length; i++) {
                            qualifiers[i + 1] = whereClause[i];
                        }
                        addFilteredBasedOnMeasure(filteredBasedOnMeasures, qualifiers, whereValue, newId);
                        attribs.put("selectedBasedOnMeasureId", newId);
                    }
                }
            }
        }
    }
    
    /**
     * @return the list of available measures along with their where clauses
     * its representation is a matrix:
     *        measureId1   wc1\twc2\twc3\twc4    wv1\twv2\twv3\twv4    wid1\twid2\twid3\twid4    
     *        measureId2   wc1\twc2             wv1\twv2             wid1\twid2    
     *        measureId3   wc1                 wv1                 wid1        
     * the filtered measures come first, followed by the virgin business model measures
     * </br>
     * The first column is an adapter assigned measure id
     * The second column is formed by <code>whereClause</code>+"\t"
     * The third column is formed by <code>whereValue</code>+"\t"
     * The fourth column is formed by <code>whereClauseID</code>+"\t"
     * 
     */
    public String[][] getMeasuresWhereClauses(String dataItemId) {
        // There is no separator row here, so 2 filtered and 4 plain measures give 6 rows, and no
        // five-clause cap applies. The result is null for a null id or when there are no rows.
        String[][] measuresWhereClauses = (String[][]) null;
        
        if(dataItemId != null) {
            Map filteredBasedOnMeasures = null;
            Map dataItems = dataItems();
            
            if(dataItems.containsKey(dataItemId)) {
                Map attribs = (Map) dataItems.get(dataItemId);
                if(attribs.containsKey("filteredBasedOnMeasures")) {
                    filteredBasedOnMeasures = (Map)attribs.get("filteredBasedOnMeasures");
                }
            }
            
            int nFilteredBasedOnMeasures = 0;
            if(filteredBasedOnMeasures != null) {
                nFilteredBasedOnMeasures = filteredBasedOnMeasures.size();
            }

            int nBusinessModelMeasures = businessModelMeasuresMapping.size();
            int nBasedOnMeasures = nBusinessModelMeasures;
            
            if(nFilteredBasedOnMeasures > 0) {
                nBasedOnMeasures = nBasedOnMeasures + nFilteredBasedOnMeasures;
            }
            
            if(nBasedOnMeasures > 0) {
                measuresWhereClauses = new String[nBasedOnMeasures][4];
                int row = 0;
                Iterator adapterIds = null;
                String adapterAssignedMeasureID = null;
                
                //first handle the filtered based on measures
                if(nFilteredBasedOnMeasures > 0) {
                    adapterIds = filteredBasedOnMeasures.keySet().iterator();
                    Iterator basedOnMeasures = filteredBasedOnMeasures.values().iterator();
                    Map basedOnMeasure = null;
                    Map whereClausesMap = null;
                    Iterator whereClauseIds = null;
                    int nWhereClauses = 0;
                    String whereClause = null;
                    String whereValue = null;
                    String whereID = null;
                    String token = null;
                    Map whereClauseMap = null;
                    
                    for(int i = 0; i < nFilteredBasedOnMeasures; i++) {
                        adapterAssignedMeasureID = (String)adapterIds.next();
                        measuresWhereClauses[row][0] = adapterAssignedMeasureID;
                        
                        basedOnMeasure = (Map) basedOnMeasures.next();
                        whereClausesMap = (Map)basedOnMeasure.get("WHERE_CLAUSES");
                        nWhereClauses = whereClausesMap.size();
                        
                        // A single pass over the WHERE_CLAUSES keys fills all three columns, so
                        // the n-th tab-separated piece of each column belongs to the same clause.
                        // A filtered measure with an empty WHERE_CLAUSES map leaves these columns
                        // null.
                        whereClauseIds = whereClausesMap.keySet().iterator();
                        whereClause = null;
                        whereValue = null;
                        whereID = null;
                        token = null;
                        whereClauseMap = null;
                        
                        for(int a = 0; a < nWhereClauses; a++) {
                            token = (String)whereClauseIds.next();
                            // token holds the key, then the clause, then the value in turn. Each
                            // column starts with its first piece and adds "\t" before every later
                            // piece.
                            if(whereID == null) {
                                whereID = token;
                            } else {
                                whereID = whereID + "\t" + token;
                            }
                            
                            whereClauseMap = (Map)whereClausesMap.get(token);
                            token = (String)whereClauseMap.get("WHERE_CLAUSE");
                            
                            if(whereClause == null) {
                                whereClause = token;
                            } else {
                                whereClause = whereClause + "\t" + token;
                            }
                            
                            token = (String)whereClauseMap.get("WHERE_VALUE");
                            if(whereValue == null) {
                                whereValue = token;
                            } else {
                                whereValue = whereValue + "\t" + token;
                            }
                        }
                        
                        measuresWhereClauses[row][1] = whereClause;
                        measuresWhereClauses[row][2] = whereValue;
                        measuresWhereClauses[row][3] = whereID;
                        row++;
                    }
                }
                
                //second handle the virgin business model measures, businessModelMeasuresMapping
                adapterIds = businessModelMeasuresMapping.keySet().iterator();
                for(int i = 0; i < nBusinessModelMeasures; i++) {
                    adapterAssignedMeasureID = (String)adapterIds.next();
                    measuresWhereClauses[row][0] = adapterAssignedMeasureID;
                    
                    // Plain measures have no clauses, so their columns are empty strings rather
                    // than null.
                    measuresWhereClauses[row][1] = "";
                    measuresWhereClauses[row][2] = "";
                    measuresWhereClauses[row][3] = "";
                    row++;
                }
            }
        }
        
        return measuresWhereClauses;
    }

}
