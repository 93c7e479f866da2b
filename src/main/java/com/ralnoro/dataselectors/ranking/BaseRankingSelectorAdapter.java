/*
 * Holds the settings of a ranking selector and reads back the rank filter already attached to a
 * data item of a business query. The settings are top or bottom, percentage, ranking count, tie
 * handling and rank type. Setting a data model records whether its input structure is OLAP and
 * then calls the subclass hook initDataItems. From then on, each per-item query walks the item's
 * steps and takes the first rank filter of the kind that flag selects, turning its fields into
 * plain values or into fallbacks when there is none. getLocalizedInfoText reads the bundle with no
 * null check, so setLocale with a non-null locale must come first.
 */
package com.ralnoro.dataselectors.ranking;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemRankFilter;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * This base class contains all the logic associated with the ranking 
 * selector.When extended with product-specific gui and data item 
 * information, a concrete implementation of the ranking selector logic can
 * be obtained. 
 */
public abstract class BaseRankingSelectorAdapter 
	implements RankingSelectorInterface {

    /**
     * The defaults are a top ranking by percentage over a count of 10.
     */
    private boolean isTop = true;
    private boolean isPercentage = true;
    private int rankingCount = 10;
    
    /**
     * Set only through dataModel(BusinessQuery), while subclasses read the field directly; every
     * per-item lookup needs it to be non-null.
     */
    protected BusinessQuery dataModel;
    /**
     * The boolean and String tie settings are stored separately and neither setter updates the
     * other.
     */
    private boolean isIncludeTies;
    private String includeTies;

    /**
     * Starts at 0, and rankType(int) only replaces it with a value the current model kind allows.
     */
    private int rankType;
    protected boolean valuesFromDataModel;
    protected Object model;
    /**
     * Chooses between the OLAP and relational DataItemRankFilter classes in every lookup; it stays
     * false until a model is set, so before that only relational filters and rank type 0 are
     * accepted.
     */
    private boolean isOLAP = false;
    protected Map rankStatuses;
    
    protected Locale locale;
    /**
     * Prefix for every bundle key, so the key "count.txt" is looked up as
     * "RankingSelector.count.txt".
     */
    protected String RB_KEY = "RankingSelector.";
    protected ResourceBundle bundle;

    protected Map dataItems;
    
    public BaseRankingSelectorAdapter() {
	}
	
	public boolean topRanking() {
		return isTop;
	}

	public int rankingCount() {
		return rankingCount;
	}

	public boolean percentageRanking() {
		return isPercentage;
	}

	public void topRanking(boolean b) {
		isTop = b;
	}

	public void percentageRanking(boolean b) {
		isPercentage = b;
	}

	/**
	 * Zero or negative counts are ignored and the previous value is kept; for example,
	 * rankingCount(0) leaves the default of 10.
	 */
	public void rankingCount(int count) {
		if (count > 0)
			rankingCount = count;
	}


    protected Map dataItems() {
        return dataItems;
    }

    protected void dataItems(Map map) {
        dataItems = map;
    }

    public void dataModel(BusinessQuery model) {
        // Setting the same model again or passing null does nothing, so initDataItems runs only
        // when a different non-null model arrives.
        if (dataModel != model && model != null) {
            dataModel = model;
            // The OLAP flag follows the type of the model that was set most recently.
            isOLAP = dataModel.getInputStructure().isOLAP();
            // Runs after isOLAP is updated, so any getRankFilter calls made by the subclass match
            // the new model's filter kind.
            initDataItems();
        }
    }

    public BusinessQuery dataModel() {
        return dataModel;
    }

    protected abstract void initDataItems();
    
    public void includeTies(boolean treatTiesEqually) {
        isIncludeTies = treatTiesEqually;
    }

    public boolean includeTies() {
        return isIncludeTies;
    }

    public void setIncludeTies(String isIncludeTies) {
        includeTies = isIncludeTies;
    }

    public String getIncludeTies() {
        return includeTies;
    }

    /**
     * The client is responsible to set value in constants (0, 1, 2) of
     * RankingSelectorInterface. Value maybe ignored with unexpected values
     **/ 
    public void rankType(int rnkType) {
        // OLAP models accept 0, 1 or 2, while relational models accept only 0; for example,
        // rankType(2) on a relational model keeps the old value.
        if (isOLAP) {
            if (rnkType == 0
                    || rnkType == 1
                    || rnkType == 2)
                rankType = rnkType;
        } else {
            if (rnkType == 0)
                rankType = rnkType;

        }
    }

    public int rankType() {
        return rankType;
    }

    /**
     * Returns the rank types available for this data model; the client should
     * call this method after the data model is set
     **/
    public abstract Map rankTypes();

    public boolean valuesFromDataModel() {
        return valuesFromDataModel;
    }

    public void valuesFromDataModel(boolean b) {
        valuesFromDataModel = b;
    }

    public abstract String dataItemRankStatus(String dataItemID);

    protected void rankStatuses(Map map) {
        rankStatuses = map;
    }

    protected Map rankStatuses() {
        return rankStatuses;
    }
    
    /**
     * Filter order 0 becomes "T" and 1 becomes "B"; any other order, or no matching filter, gives
     * null.
     */
    public String rankOrder(String dataItemID) {
        String rankOrder = null;
        Object filter = getRankFilter(dataItemID);

        if (filter != null) {
            if (isOLAP) {
                if (filter instanceof DataItemRankFilter) {
                    int order = ((DataItemRankFilter) filter).getRankOrder();
                    if (order == 0) {
                        rankOrder = "T";
                    } else if (order == 1) {
                        rankOrder = "B";
                    }
                }
            } else {
                if (filter instanceof com.ralnoro.iquery.metadata.business.step.relational.DataItemRankFilter) {
                    int order = ((com.ralnoro.iquery.metadata.business.step.relational.DataItemRankFilter) filter)
                            .getRankOrder();
                    if (order == 0) {
                        rankOrder = "T";
                    } else if (order == 1) {
                        rankOrder = "B";
                    }
                }
            }
        }
        return rankOrder;
    }

    public int rankValue(String dataItemID) {
        // -9999 is returned when the item has no rank filter of the current kind.
        int rankValue = -9999;
        Object filter = getRankFilter(dataItemID);
        if (filter != null) {
            if (isOLAP) {
                if (filter instanceof DataItemRankFilter) {
                    rankValue = ((DataItemRankFilter) filter).getValue();
                }
            } else {
                if (filter instanceof com.ralnoro.iquery.metadata.business.step.relational.DataItemRankFilter) {
                    rankValue = ((com.ralnoro.iquery.metadata.business.step.relational.DataItemRankFilter) filter)
                            .getValue();
                }
            }
        }
        return rankValue;
    }

    public int rankType(String dataItemID) {
        // Uses the same -9999 fallback as rankValue when no filter matches.
        int rankType = -9999;
        Object filter = getRankFilter(dataItemID);
        if (filter != null) {
            if (isOLAP) {
                if (filter instanceof DataItemRankFilter) {
                    rankType = ((DataItemRankFilter) filter).getRankType();
                }
            } else {
                if (filter instanceof com.ralnoro.iquery.metadata.business.step.relational.DataItemRankFilter) {
                    rankType = ((com.ralnoro.iquery.metadata.business.step.relational.DataItemRankFilter) filter)
                            .getRankType();
                }
            }
        }
        return rankType;
    }

    public boolean includeTies(String dataItemID) {
        boolean includeTies = false;
        Object filter = getRankFilter(dataItemID);

        if (filter != null) {
            if (isOLAP) {
                if (filter instanceof DataItemRankFilter) {
                    includeTies = ((DataItemRankFilter) filter).isIncludeTies();
                }
            } else {
                if (filter instanceof com.ralnoro.iquery.metadata.business.step.relational.DataItemRankFilter) {
                    includeTies = ((com.ralnoro.iquery.metadata.business.step.relational.DataItemRankFilter) filter)
                            .isIncludeTies();
                }
            }
        }
        return includeTies;
    }

    public String getIncludeTies(String dataItemID) {
        // The String form of the filter's tie setting, where "1" means ties are included; it is
        // "0" when there is no filter.
        String includeTies = "0";
        Object filter = getRankFilter(dataItemID);

        if (filter != null) {
            if (isOLAP) {
                if (filter instanceof DataItemRankFilter) {
                    if (((DataItemRankFilter) filter).isIncludeTies())
                        includeTies = "1";
                }
            } else {
                if (filter instanceof com.ralnoro.iquery.metadata.business.step.relational.DataItemRankFilter) {
                    if (((com.ralnoro.iquery.metadata.business.step.relational.DataItemRankFilter) filter)
                            .isIncludeTies())
                        includeTies = "1";
                }
            }
        }
        return includeTies;
    }

    public int countRankTypeValue() {
        // only OLAP data model has non-COUNT rank type
        if (isOLAP) {
            return 0;
        } else
            return 0;
    }
    
    /**
     * Retrieves the valid rank filter, or null if none exists.
     **/
    protected Object getRankFilter(String dataItemID) {
        Object filter = null;
        List steps = getDataItemSteps(dataItemID);
        if (steps != null) {
            Iterator iterator = steps.iterator();
            Object step = null;
            // The first step of the kind matching isOLAP wins, and a rank filter of the other kind
            // is passed over even if present.
            while (iterator.hasNext()) {
                step = iterator.next();
                if (isOLAP) {
                    if (step instanceof DataItemRankFilter) {
                        filter = step;
                        break;
                    }
                } else {
                    if (step instanceof com.ralnoro.iquery.metadata.business.step.relational.DataItemRankFilter) {
                        filter = step;
                        break;
                    }
                }
            }
        }
        return filter;
    }
    
    private List getDataItemSteps(String dataItemID) {
        List steps = null;
        BusinessQuery dataModel = dataModel();
        DataItem dataItem = null;
        try{
            // A MetadataException is swallowed, so an unknown ID gives null steps and callers see
            // no filter.
            dataItem = (DataItem)dataModel.getBusinessModel().getBusinessItemByID(dataItemID);
        }catch (MetadataException me) {}
        if(dataItem != null)
            steps = dataItem.getSteps();
        return steps;
    }
    
    public void setModel(Object _model) {
        model = _model;
    }

    public Object getModel() {
        return model;
    }

    public void setLocale(Locale loc) {
        locale = loc;
        // A null locale clears the locale but keeps the previously loaded bundle.
        if (loc != null)
            bundle = ResourceBundle.getBundle(
                "com.ralnoro.swing.visuals.dataselectors.ranking.Resources", loc);
    }

    public Locale getLocale() {
        return locale;
    }

	public String getLocalizedInfoText(String rankOrder, int rankValue, int rankType, String includeTies, String basedOnDesc){
        String infoText = null;
        // "T" in any case becomes the top label, and any other non-null value becomes the bottom
        // label; null passes through unchanged.
        if (rankOrder != null) {
            if (rankOrder.equalsIgnoreCase("T"))
                rankOrder = bundle.getString(RB_KEY + "topRadio.txt");
            else
                rankOrder = bundle.getString(RB_KEY + "bottomRadio.txt");
        }
        // The count label is the default, and only OLAP rank types 1 and 2 switch it to percent or
        // sum; relational models always show count.
        String remoteRankTypeInfo = bundle.getString(RB_KEY + "count.txt");
        if (isOLAP) {
            switch (rankType) {
                case 0:
                    break;
                case 1:
                    remoteRankTypeInfo = bundle.getString(RB_KEY + "percent.txt");
                    break;
                case 2:
                    remoteRankTypeInfo = bundle.getString(RB_KEY + "sum.txt");
                    break;
            }
        }
        // The labels, value and tie flag are put together into the final text by
        // Util.localizeRankStatus for the current locale.
        infoText = com.ralnoro.swing.visuals.dataselectors.Util.localizeRankStatus(rankOrder, rankValue,
                remoteRankTypeInfo, includeTies, basedOnDesc, getLocale());
        return infoText;
    }
    
       
    	/**
		  * This method will localize a text String. The key passed in needs to be a value 
		  * in the RankingSelectorInterface.  This method should not be used to get 
		  * NLS string for RantType and IncludeTies
		  * 
		  *@param  key String denoting the key of the desired object in the resource bundle
		  * 
		  *@return localized text String 
		  */   
    	public String getLocalizedText(String key){
    		String localizedText = null;
    		// Returns null when the key or bundle is null; a key missing from the bundle makes
    		// ResourceBundle.getString throw MissingResourceException.
    		if((key != null)&&(bundle != null))
    			localizedText = bundle.getString(RB_KEY + key);
    		return localizedText;
    }

}
