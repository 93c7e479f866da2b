/*
 * Builds and edits percent-of-total calculations on the business query held by a provider.
 * getNumerators offers the query's summarizable, non-percent result items as numerators,
 * getDenominators offers a single column-total choice, and getFractionalItems lists every
 * fraction-of-total item in the business model. The add, update, remove and remove-all methods
 * change the DataSelection at once and set the dirty flag, so the next getFractionalItems call
 * rebuilds its cached list. commit then hands the same query back to the provider's
 * refreshBusinessQuery. Reading or editing the query requires a non-null model, and edits that add
 * or remove items also require the query to be a DataSelection; otherwise IllegalStateException is
 * thrown.
 */
package com.ralnoro.dataselectors.calculations.percent;

import com.ralnoro.iquery.dataservices.DataRetrievalUtil;
import com.ralnoro.iquery.intelligentquery.BusinessQueryProviderInterface;
import com.ralnoro.iquery.intelligentquery.IntelligentQueryException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.expr.FractionOfTotalExpression;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PercentCalculationsSelectorDataSource implements PercentCalculationsSelectorDataSourceInterface
{
   /**
    * Leaves the model null, so every method that reads the query throws IllegalStateException
    * until a model is set.
    */
   public PercentCalculationsSelectorDataSource() {this(null);}
   
   public PercentCalculationsSelectorDataSource(BusinessQueryProviderInterface model) 
   {
      super(); 
      setModel(model);
   }
   
   protected void setModel(BusinessQueryProviderInterface model) {this.model = model;}
   protected BusinessQueryProviderInterface getModel() {return model;}
   
   /**
    * Returning false means addFractionOfTotalItem skips updateTotalTypes here; only a subclass
    * returning true gets total types adjusted on the selection.
    */
   public boolean isOLAP() {return false;}
   
   /**
    * Keys are intra-model IDs and values are labels, kept in result-item order by the
    * LinkedHashMap; a query that is not a DataSelection yields an empty map rather than an error.
    */
   public Map getNumerators()
   {
      Map result = new LinkedHashMap();
      BusinessQueryProviderInterface model = getModel();
      if (model == null) throw new IllegalStateException(RB.getStringResource(RB_KEY, "nullModel.txt", getLocale()));
      if (model.getBusinessQuery() instanceof DataSelection){
	      DataSelection ds = (DataSelection) model.getBusinessQuery();
	      Iterator dataItemIterator = ds.getResultItems().iterator();
	      while (dataItemIterator.hasNext()){
	         DataItem dataItem = (DataItem) dataItemIterator.next();
	         if (isValidNumerator(dataItem, ds)) result.put(dataItem.getIntraModelID(), dataItem.getLabel());
	      }
      }

      return result;
   }
   
   /**
    * Excluding FractionOfTotalExpression items keeps a percent from being offered as the numerator
    * of another percent.
    */
   public static boolean isValidNumerator(DataItem dataItem, DataSelection dataSelection)
   {
      boolean summarizableItem = DataRetrievalUtil.isItemToSummarize(dataItem);
      if (summarizableItem && !(dataItem.getExpression() instanceof FractionOfTotalExpression)) return true;
      else return false;
   }
   
   /**
    * The single entry is keyed by Integer 1, the same value updateTotalTypes treats as needing
    * totals on both the column and row roles.
    */
   public Map getDenominators()
   {
      Map result = new LinkedHashMap();
      result.put(new Integer(1), RB.getStringResource(RB_KEY, "columnTotal.txt", getLocale()));
      
      return result;
   }

   public List getFractionalItems()
   {
      // While clean, the same list object is returned, so callers share it; dirty starts true, so
      // the first call always builds it.
      if (!dirty) return currentState;
      
      BusinessQueryProviderInterface model = getModel();
      if (model == null) throw new IllegalStateException(RB.getStringResource(RB_KEY, "nullModel.txt", getLocale()));
      currentState = new ArrayList();
      
      // Scans the whole business model rather than only result items, so a fraction item that is a
      // business item but not a result item is still listed.
      Iterator dataItemIterator = model.getBusinessQuery().getBusinessModel().getObjects(true, DataItem.class).iterator();
      while (dataItemIterator.hasNext()){
         DataItem dataItem = (DataItem) dataItemIterator.next();
         if (dataItem.getExpression() instanceof FractionOfTotalExpression){
             currentState.add(createFractionalItemInfo(dataItem));
         }
      }
      
      dirty = false; // whole list is new state
      return currentState;
   }
   
   /**
    * An explicit denominator item is reported as type 0 with its own ID and label; otherwise the
    * expression's type is kept and the label comes from the resource key for that type. Items made
    * by addFractionOfTotalItem never set a denominator item, so they take the second branch.
    */
   protected FractionalItemInfo createFractionalItemInfo(DataItem dataItem)
   {
      if (dataItem == null) return null;
      
      FractionalItemInfo itemInfo = new FractionalItemInfo();
      itemInfo.setId(dataItem.getIntraModelID());
      itemInfo.setLabel(dataItem.getLabel());
      FractionOfTotalExpression expression = (FractionOfTotalExpression) dataItem.getExpression();
      itemInfo.setNumeratorId(expression.getNumerator().getIntraModelID());
      itemInfo.setNumeratorLabel(expression.getNumerator().getLabel());
      DataItem denominator = expression.getDenominator();
      if (denominator != null) {
         itemInfo.setDenominatorId(denominator.getIntraModelID());
         itemInfo.setDenominatorLabel(denominator.getLabel());
         itemInfo.setDenominatorType(0);
      } else {
         int denominatorType = expression.getDenominatorType();
         itemInfo.setDenominatorType(denominatorType);
         itemInfo.setDenominatorLabel(RB.getStringResource(RB_KEY, getResourceKeyForDenominatorType(denominatorType), getLocale()));
      }
      
      return itemInfo;
   }
   
   /**
    * Returns the column-total key for every type; a subclass can override it to label other
    * denominator types.
    */
   protected String getResourceKeyForDenominatorType(int denominatorType)
   {
      return "columnTotal.txt";
   }
   
   /**
    * dirty is set before any check, so even a call that throws forces the next getFractionalItems
    * to rebuild.
    */
   public void removeItem(FractionalItemInfo itemInfo)
   {
      dirty = true;
      BusinessQueryProviderInterface model = getModel();
      if (model == null) throw new IllegalStateException(RB.getStringResource(RB_KEY, "nullModel.txt", getLocale()));
      BusinessQuery businessQuery = model.getBusinessQuery();
      if (!(businessQuery instanceof DataSelection)) throw new IllegalStateException(RB.getStringResource(RB_KEY, "invalidModel.txt", getLocale()));
      DataSelection ds = (DataSelection) businessQuery;
      try
      {
         List businessItems = model.getBusinessQuery().getBusinessModel().getObjects(true, DataItem.class);
         // If no business item has this ID, getDataItem returns null and that null is what the two
         // remove calls receive.
         DataItem dataItem = getDataItem(businessItems, itemInfo.getId());
         ds.removeResultItem(dataItem);
         // The item is dropped from the result items first and then from the business items,
         // undoing both additions made in addFractionOfTotalItem.
         ds.removeBusinessItem(dataItem);
      }
      catch (MetadataException me){throw new RuntimeException(me);}
   }
   

   /**
    * Only the numerator ID, denominator type and label are read from itemInfo; the denominator
    * item is passed as null, so the new item relies on its denominator type alone.
    */
   public void addItem(FractionalItemInfo itemInfo)
   {
      dirty = true;
      BusinessQueryProviderInterface model = getModel();
      if (model == null) throw new IllegalStateException(RB.getStringResource(RB_KEY, "nullModel.txt", getLocale()));
      try
      {
         List businessItems = model.getBusinessQuery().getBusinessModel().getObjects(true, DataItem.class);
         DataItem numerator = getDataItem(businessItems, itemInfo.getNumeratorId());
         addFractionOfTotalItem(numerator, null, itemInfo.getDenominatorType(), itemInfo.getLabel());
      }
      catch (MetadataException me){throw new RuntimeException(me);}
   }
   

   /**
    * Only the label is copied from newItemInfo; changing the numerator or denominator means
    * removing the item and adding a new one.
    */
   public void updateItem(FractionalItemInfo existingItemInfo, FractionalItemInfo newItemInfo)
   {
      dirty = true;
      BusinessQueryProviderInterface model = getModel();
      if (model == null) throw new IllegalStateException(RB.getStringResource(RB_KEY, "nullModel.txt", getLocale()));
      try
      {
         List businessItems = model.getBusinessQuery().getBusinessModel().getObjects(true, DataItem.class);
         DataItem dataItem = getDataItem(businessItems, existingItemInfo.getId());
         dataItem.setLabel(newItemInfo.getLabel());
      }
      catch (MetadataException me){throw new RuntimeException(me);}
   }
   

   /**
    * Removes every fraction-of-total business item, whatever its numerator, from both the result
    * items and the business items.
    */
   public void removeAllItems()
   {
      dirty = true;
      BusinessQueryProviderInterface model = getModel();
      if (model == null) throw new IllegalStateException(RB.getStringResource(RB_KEY, "nullModel.txt", getLocale()));
      BusinessQuery businessQuery = model.getBusinessQuery();
      if (!(businessQuery instanceof DataSelection)) throw new IllegalStateException(RB.getStringResource(RB_KEY, "invalidModel.txt", getLocale()));
      DataSelection ds = (DataSelection) businessQuery;
      Iterator dataItemIterator = model.getBusinessQuery().getBusinessModel().getObjects(true, DataItem.class).iterator();
      while (dataItemIterator.hasNext()){
         DataItem dataItem = (DataItem) dataItemIterator.next();
         if (dataItem.getExpression() instanceof FractionOfTotalExpression){
            try
            {
               ds.removeResultItem(dataItem);
               ds.removeBusinessItem(dataItem);
            }
            catch (MetadataException me){throw new RuntimeException(me);}
         }
      }
   }
   

   /**
    * Edits are already applied to the query; this step only passes that query to
    * refreshBusinessQuery, wrapping its checked exception in a RuntimeException.
    */
   public void commit()
   {
      BusinessQueryProviderInterface model = getModel();
      if (model == null) throw new IllegalStateException(RB.getStringResource(RB_KEY, "nullModel.txt", getLocale()));
      BusinessQuery businessQuery = model.getBusinessQuery();
      try {model.refreshBusinessQuery(businessQuery);}
      catch (IntelligentQueryException iqe){throw new RuntimeException(iqe);}
   }
   

   /**
    * Total types are updated before the new item exists, then the item is registered as a business
    * item, then as a result item, and only after that given its expression, format, usage and
    * label.
    */
   private DataItem addFractionOfTotalItem(DataItem numeratorMeasure, DataItem denominatorCategory, int denominatorType, String label) throws MetadataException
   {
      BusinessQueryProviderInterface model = getModel();
      if (model == null) throw new IllegalStateException(RB.getStringResource(RB_KEY, "nullModel.txt", getLocale()));
      BusinessQuery businessQuery = model.getBusinessQuery();
      if (!(businessQuery instanceof DataSelection)) throw new IllegalStateException(RB.getStringResource(RB_KEY, "invalidModel.txt", getLocale()));
      DataSelection ds = (DataSelection) businessQuery;
      
      if (isOLAP()) updateTotalTypes(ds, denominatorType);
      
      DataItem comparisonItem = ds.newDataItem();
      ds.addBusinessItem(comparisonItem);
      // Reusing the numerator's result-item role places the percent item on the same role as the
      // value it divides.
      ds.addResultItem(comparisonItem, businessQuery.getResultItemRole(numeratorMeasure));

      FractionOfTotalExpression fractionExpression = new FractionOfTotalExpression();
      fractionExpression.setNumerator(numeratorMeasure);
      fractionExpression.setDenominatorType(denominatorType);
      comparisonItem.setExpression(fractionExpression);

      // PERCENT10.2 and aggregate usage mark the new item as an aggregated percentage.
      comparisonItem.setFormat("PERCENT10.2");
      comparisonItem.setUsage(DataItemActionType.USAGE_AGGREGATE);
      comparisonItem.setLabel(label);
      
      return comparisonItem;
   }
   
   /**
    * Types 2 and 3 need axis totals on the column or row role, types 4 and 5 need subtotals, and
    * type 1 needs axis totals on both roles. An existing total is combined rather than replaced:
    * for type 3 a row SUBTOTAL becomes ALLTOTAL, TOTAL_NONE becomes AXISTOTAL, and AXISTOTAL or
    * ALLTOTAL is left as is.
    */
   private void updateTotalTypes(DataSelection ds, int denominatorType)
   {
      try
      {
         if (denominatorType == 3 || denominatorType == 2) {
            Role role = (denominatorType == 3)? Role.ROW:Role.COLUMN;
            String totalType = ds.getTotalType(role);
            if (totalType == BusinessQuery.TOTAL_NONE) ds.setTotalType(BusinessQuery.AXISTOTAL, role);
            else if (totalType == BusinessQuery.SUBTOTAL) ds.setTotalType(BusinessQuery.ALLTOTAL, role);
         }else if (denominatorType == 5 || denominatorType == 4){
            Role role = (denominatorType == 5)? Role.ROW:Role.COLUMN;
            String totalType = ds.getTotalType(role);
            if (totalType == BusinessQuery.TOTAL_NONE) ds.setTotalType(BusinessQuery.SUBTOTAL, role);
            else if (totalType == BusinessQuery.AXISTOTAL) ds.setTotalType(BusinessQuery.ALLTOTAL, role);
         } else if (denominatorType == 1){
            String totalType = ds.getTotalType(Role.COLUMN);
            if (totalType == BusinessQuery.TOTAL_NONE) ds.setTotalType(BusinessQuery.AXISTOTAL, Role.COLUMN);
            else if (totalType == BusinessQuery.SUBTOTAL) ds.setTotalType(BusinessQuery.ALLTOTAL, Role.COLUMN);
            totalType = ds.getTotalType(Role.ROW);
            if (totalType == BusinessQuery.TOTAL_NONE) ds.setTotalType(BusinessQuery.AXISTOTAL, Role.ROW);
            else if (totalType == BusinessQuery.SUBTOTAL) ds.setTotalType(BusinessQuery.ALLTOTAL, Role.ROW);
         }
      }
      catch (MetadataException mde) {throw new RuntimeException(mde);}
   }

   
   /**
    * Linear search on intra-model ID; a null list or null ID returns null, and with duplicate IDs
    * the first match wins.
    */
   private static DataItem getDataItem(List resultItems, String id)
   {
      if (resultItems == null || id == null) return null;
      Iterator dataItemIterator = resultItems.iterator();
      while (dataItemIterator.hasNext()){
         DataItem dataItem = (DataItem) dataItemIterator.next();
         if (id.equals(dataItem.getIntraModelID())) return dataItem;
      }
      return null;
   }
   
   /**
    * The locale is passed along with each message key to RB, including the exception messages.
    */
   public void setLocale(Locale locale)
   {
      this.locale = locale;
   }
   
   public Locale getLocale()
   {
      return locale;
   }
   
   protected BusinessQueryProviderInterface model;
   /**
    * Any add, update or remove sets this back to true.
    */
   private boolean dirty = true;
   /**
    * Null until the first getFractionalItems call builds it.
    */
   private List currentState;
   private Locale locale;
   /**
    * Prefix passed to RB ahead of each message key such as nullModel.txt or columnTotal.txt.
    */
   private String RB_KEY = "PercentCalculationsSelectorDataSource.";
}
