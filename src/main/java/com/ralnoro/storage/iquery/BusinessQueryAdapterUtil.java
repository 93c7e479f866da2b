package com.ralnoro.storage.iquery;

import com.ralnoro.iquery.intelligentquery.IntelligentQueryException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSourceCube;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.step.olap.BusinessQueryDataBasedFilter;
import com.ralnoro.iquery.metadata.business.step.olap.BusinessQueryRankFilter;
import com.ralnoro.iquery.metadata.expr.FractionOfTotalExpression;
import com.ralnoro.iquery.metadata.expr.olap.TimeExpressionMeasure;
import com.ralnoro.iquery.util.BusinessQueryOLAPUtil;
import com.ralnoro.storage.olap.DimensionInterface;
import com.ralnoro.storage.olap.Filter;
import com.ralnoro.storage.olap.MetadataInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>This class is used to interrogate the state of a <code>BusinessQuery</code>
 * model object and perform cleansing functions to make the query valid to be run. </p>
 * 
 * <p>Examples of tainted items could be Percent of Total which references
 * an item that no longer is used in the query.</p>
 * 
 * <p>Edge case items such as this are identified and handled by this utility.</p>
 * 
 */
public abstract class BusinessQueryAdapterUtil
{

	/**
	 * Clean/repair the query from possible tainting due to
	 * (non-cube) metadata changes.
	 * 
	 * @param query
	 * @throws IntelligentQueryException
	 */	
	public static void cleanRelationalQuery(BusinessQuery query)
		throws IntelligentQueryException
	{
		try
		{
			// Percent of total items are removed first so their missing numerator or denominator
			// is not seen later as a usable result item.
			cleanPercentOfTotals(query);
			cleanQueryFilters(query);
		}
		catch (MetadataException e)
		{
			throw new IntelligentQueryException(e, e.getMessage());
		}
	}
    
    
	/**
	 * Clean/repair the query from possible tainting due to
	 * (cube) metadata changes.
	 * 
	 * @param query
	 * @throws IntelligentQueryException
	 */	
	public static void cleanOLAPQuery(BusinessQuery query)
		throws IntelligentQueryException
	{
		try
		{
			cleanPercentOfTotals(query);
			cleanQuerySortsByRole(query, Role.COLUMN);
			cleanQuerySortsByRole(query, Role.ROW);
			cleanQueryFilterAndRank(query, Role.COLUMN);
			cleanQueryFilterAndRank(query, Role.ROW);
			cleanCalculatedMeasures(query);
		}
		catch (MetadataException e)
		{
			throw new IntelligentQueryException(e, e.getMessage());
		}
	}
	
	
	/**
	 * Clean the query of Percent of Totals that refer to invalid items.
	 * 
	 * @param query
	 * @throws MetadataException
	 */
	public static void cleanPercentOfTotals(BusinessQuery query)
		throws MetadataException
	{
		List items = query.getResultItems();
		
		for (Iterator itemIterator = items.iterator(); itemIterator.hasNext();)
		{
			Object item = itemIterator.next();
			
			// we're interested in DataItems only
			if (item instanceof DataItem)
			{
				DataItem di = (DataItem)item;
				
				// we're interested in Percent of Totals only
				if (di.getExpression() instanceof FractionOfTotalExpression)
				{
					FractionOfTotalExpression pot = (FractionOfTotalExpression)di.getExpression();
					
					// we need to check if the numerator and/or denominator no longer
					// in query
					try
					{
						// An item whose numerator or denominator no longer has a role in the query
						// is dropped; a null numerator or denominator alone does not remove it.
						if ( (pot.getNumerator() != null    && query.getResultItemRole(pot.getNumerator()) == null) ||
						     (pot.getDenominator() != null  && query.getResultItemRole(pot.getDenominator()) == null) )
						{
							// Removal happens while items is being iterated, which stays
							// consistent only if getResultItems returns a list separate from the
							// query's own.
							query.removeResultItem(di);
						}
					}
					// item is not in query
					catch (Exception e)
					{
						// wrong item
						query.removeResultItem(di);
					}
				}
			}
		}
	}
	
	
	/**
	 * Clean the query of filters that have been tainted with invalid parameters.
	 * 
	 * @param query
	 * @throws MetadataException
	 */	
	public static void cleanQueryFilters(BusinessQuery query)
		throws MetadataException
	{
		// The list is pruned in place and written back only when its size differs from the query's
		// current filters.
		List filters = query.getEffectiveFilters();
		Iterator filterIterator = filters.iterator();
		
		while (filterIterator.hasNext())
		{
			FilterItem filter = (FilterItem)filterIterator.next();
			if (!filter.isUsableInQuery())
				filterIterator.remove();
		}		
		
		// need to set filters now
		if (query.getEffectiveFilters().size() != filters.size())
			query.setFilters(filters);
	}
	
	
	/**
	 * Clean the query of sorts that have incorrect items.  These items are identified
	 * by whether they are "usable" in the query.
	 * 
	 * @param query
	 * @param role
	 * @throws MetadataException
	 */
	public static void cleanQuerySortsByRole(BusinessQuery query,
											 Role role)
		throws MetadataException
	{
		List sorts = query.getSortCriteria(role);
		Iterator sortIterator = sorts.iterator();

		while (sortIterator.hasNext())
		{
			Object sort = sortIterator.next();

			if (sort instanceof DataItem)
			{
				DataItem dataItem = (DataItem)sort;

				if (!dataItem.isUsableInQuery())
					sortIterator.remove();
				
				// need to reset sorts
				if (query.getSortCriteria(role).size() != sorts.size())
					query.setSortCriteria(sorts, role);
			}
		}
	}
	
	
	/**
	 * Validates that the first data item used in each Rank or Filter is found
	 * in the parent query.  If not found, that Rank/Filter is removed from the query.
	 * 
	 * @param query
	 * @param role Row or Column role
	 * @throws MetadataException
	 */
	public static void cleanQueryFilterAndRank(BusinessQuery query, 
										 	   Role role)
		throws MetadataException
	{
		List steps = query.getSteps(role);
		Iterator stepIterator = steps.iterator();

		while (stepIterator.hasNext())
		{
			Object step = stepIterator.next();
			
			// we must check the elements of Rank 
			if (step instanceof BusinessQueryRankFilter)
			{
				BusinessQueryRankFilter rankFilter = (BusinessQueryRankFilter)step;
				
				List qualifiers = rankFilter.getRankQualifiers();
				Iterator qualifierIterator = qualifiers.iterator();
				
				while (qualifierIterator.hasNext())
				{
					Object item = qualifierIterator.next();
					
					if (item instanceof DataItem)
					{					
						DataItem di = (DataItem)item;
						
						try
						{
							// Only the first data item qualifier decides; the loop stops after it
							// whether or not the step was removed, and a lookup exception also
							// removes the step.
							if (query.getResultItemRole(di) == null)
							{
								stepIterator.remove();
							}
							break;
						}
						catch (Exception e)
						{
							stepIterator.remove();
							break;
						}
					}
				}
			}
			
			// check filter
			else if (step instanceof BusinessQueryDataBasedFilter)
			{
				BusinessQueryDataBasedFilter filter = (BusinessQueryDataBasedFilter)step;
				
				List qualifiers = filter.getLeftExpression();
				Iterator qualifierIterator = qualifiers.iterator();
				
				while (qualifierIterator.hasNext())
				{
					Object item = qualifierIterator.next();
					
					if (item instanceof DataItem)
					{					
						DataItem di = (DataItem)item;
						try
						{
							if (query.getResultItemRole(di) == null)
							{
								stepIterator.remove();
							}
							break;
						}
						catch (Exception e)
						{
							stepIterator.remove();
							break;
						}
					}					
				}
			}
		}

		// we needed to trim filters or ranks
		if (query.getSteps(role).size() != steps.size())
		{
			query.setSteps(steps, role);
		}
	}
	
	
	/**
	 * Removes time-based calculated measures from the query when the Time
	 * Dimension is not present in the query.
	 * 
	 * @param query
	 * @throws MetadataException
	 */
	public static void cleanCalculatedMeasures(BusinessQuery query)
		throws MetadataException
	{
		List items = query.getResultItems();
		
		List calcItems = new ArrayList(3);
		
		// the Time dimension is the key to using certain calculated measures
		if (!isTimeDimensionInQuery(query))
		{		
			for (Iterator itemIterator = items.iterator(); itemIterator.hasNext();)
			{
				Object item = itemIterator.next();
				
				if (item instanceof DataItem)
				{
					if (((DataItem)item).getExpression() instanceof TimeExpressionMeasure)
						calcItems.add((DataItem)item);
				}
			}				
		}

		if (!calcItems.isEmpty())
		{
			query.removeResultItems(calcItems);
		}
	}
	

	/**
	 * Answers the question has the Time Dimension been used in the query to retrieve results.
	 * 
	 * @param bq
	 * @return true if the time dimension is selected in bq
	 */
	private static boolean isTimeDimensionInQuery(BusinessQuery bq)
	{
		MetadataInterface metadata = null;
		try
		{
			metadata = BusinessQueryOLAPUtil.getMetadataInterface(bq);
			List items = bq.getResultItems();
			
			// check if time dimension is selected
			for (Iterator itemIterator = items.iterator(); itemIterator.hasNext();)
			{
				Object item = itemIterator.next();
				// we only care about data item type
				if (item instanceof DataItem)
				{
					// Starts with a type that is not a time dimension, so an item whose dimension
					// cannot be found counts as non-time.
					int type = 4;
					BusinessModel model = bq.getBusinessModel();
					DataItem dataItem = (DataItem)item;
					// make sure we get the cube name
					List sources = model.getObjects(1, DataSourceCube.class);
					if (!sources.isEmpty())
					{
						DataSourceCube dataSource = (DataSourceCube) sources.get(0);
						String cubeName = dataSource.getCube().getCubeName();
						// check to see if the dimension is time
						if (metadata != null)
						{
							String dimensionName = BusinessQueryOLAPUtil.getDimensionName(model, dataItem);
							Filter filter = new Filter();
							filter.setCubeName(cubeName);
							filter.setDimensionName(dimensionName);
							DimensionInterface dim = metadata.getDimension(filter);
							if (dim != null)
								type = dim.getType();
						}
					}
					// dimension type 1 denotes a time dimension
					if (type == 1)
						return true;
				}
			} 
			// if we got here, no time dimension found
			return false;
		}
		catch (Exception e)
		{
			// treat as no time dimension used in bq
			return false;
		}
		finally
		{
			// The metadata interface obtained at the start is released on every path, including a
			// true return and an exception.
			if (metadata != null)
				BusinessQueryOLAPUtil.releaseMetadataInterface(metadata);
		}
	}
}
