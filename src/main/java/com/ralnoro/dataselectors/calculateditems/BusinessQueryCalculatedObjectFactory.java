/*
 * Ties the base factory's calculated items to one business query: each new calculated data item
 * also becomes a result item of that query, and removing it undoes that.
 * newBusinessModelCalculatedItemObject lets the base class build the object. It then adds a
 * DataItem directly when the item belongs to the query's own business model, or else goes through
 * addBusinessItemRef, which first creates a reference to the item in that model. addResultItem is
 * the shared last step: it makes the result set ID unique, picks the role and, for OLAP input,
 * tidies null roles. canRemoveAllCalculatedItems checks that the query would keep column and,
 * where needed, row items.
 */
package com.ralnoro.dataselectors.calculateditems;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemReference;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.metadata.business.StructureOfDataItem;
import com.ralnoro.iquery.metadata.expr.ResourceScope;
import com.ralnoro.iquery.util.BusinessQueryOLAPUtil;
import com.ralnoro.util.log.CommonLoggerInterface;
import com.ralnoro.util.log.LoggerRepository;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class BusinessQueryCalculatedObjectFactory extends BaseCalculatedObjectFactory
	{


	// ------------------------------------------------------------------------------
	// Data Members
	// ------------------------------------------------------------------------------

	BusinessQuery _businessQuery = null;
	

	// ------------------------------------------------------------------------------
	// Constructors
	// ------------------------------------------------------------------------------

	public BusinessQueryCalculatedObjectFactory (BusinessQuery businessQuery)
		{
		super((BusinessModel)businessQuery, ResourceScope.BUSINESS_SCOPE);
		
		_businessQuery = businessQuery;
		
	    // The logger is assigned in the body because the log field's own null initializer runs
	    // after super() returns but before this line, so this assignment is the one that sticks.
	    log = LoggerRepository.getLogger(BusinessQueryCalculatedObjectFactory.class.getName(), null);
		}
	
	
	public BusinessQueryCalculatedObjectFactory (BusinessQuery businessQuery,
												 Locale locale)
		{
		super((BusinessModel)businessQuery, ResourceScope.BUSINESS_SCOPE, locale);
		
		_businessQuery = businessQuery;
		
		super.setLocale(locale);
		
	    log = LoggerRepository.getLogger(BusinessQueryCalculatedObjectFactory.class.getName(), null);
		}
	
	
	public BusinessQueryCalculatedObjectFactory (BusinessQuery businessQuery,
												 CalculatedObjectFactoryInterface.ImageIconFactoryInterface imageIconFactory)
		{
		// Chains to the one-argument constructor, so the query and logger are set before the icon
		// factory is attached.
		this(businessQuery);
		
		setImageIconFactory(imageIconFactory);
		}


	//
	// The following methods delegate to the base calculated object factory
	// and then add or remove the item in the query being edited.
	//


	@Override
	public CalculatedItemInterface newCalculatedItemFromBusinessObject (Object bmObject)
		{
		return new BusinessQueryToCalculatedItemAdapter(this, bmObject);
		}
	
	
	@Override
	public Object newBusinessModelCalculatedItemObject (CalculatedItemInterface item)
		{
		// The base factory builds the object first; only a DataItem result is linked into the
		// query, and any other object is returned untouched.
		Object bmObject  = super.newBusinessModelCalculatedItemObject(item);
		
		if (bmObject instanceof DataItem)
			{
			DataItem dataItem = (DataItem)bmObject;
			
			try {
				// The path is chosen by reference equality of the two models: an item created in
				// the query's own model is added as-is, otherwise a reference inside the query's
				// model is added in its place.
				BusinessModel queryBusinessModel = _businessQuery.getBusinessModel();
				BusinessModel itemBusinessModel = dataItem.getBusinessModel();
				
				// item added to the business model being used by the query
				if (itemBusinessModel == queryBusinessModel)
					{
					addResultItem(dataItem);
					}
				
				// item must be added to the business model being used by the query and a reference
				// in the business model is then added as the query result item.
				else 	// alternative to item being a reference in a different package
					{
					addBusinessItemRef(dataItem);
					}
				} 
			catch (MetadataException e)
				{
				// addBusinessItemRef and the OLAP clean-up in addResultItem remove what they added
				// before rethrowing. Here only the base-class removal runs, not this class's
				// override, and the caller gets null instead of the object.
				log.error("", e);
				
				super.removeBusinessModelCalculatedItemObject(dataItem);
				
				return null;
				}
			}
		
		return bmObject;
		}


	protected void addBusinessItemRef (DataItem dataItem)
		throws MetadataException
		{
		BusinessModel queryBusinessModel = _businessQuery.getBusinessModel();
			
		//
		// alternative to item just defined with a reference in a different package
		//
		DataItem dataItemRef = queryBusinessModel.newDataItemReference(dataItem);
		
		String format = dataItem.getFormat();
		
		// A format is filled in only when the reference has none of its own. The original item's
		// format is copied; when that is null or empty, the resource format is used; when that
		// lookup gives null, nothing is set.
		String dirFormat = dataItemRef.getFormat();
		if (dirFormat == null 
			|| dirFormat.length() == 0)
			{
			if (format == null 
				|| format.length() == 0)
				{
				format = getFormatFromResources(dataItem);
				}
			
			if (format != null)
				{
				setFormat(dataItemRef, format);
				}
			}
		// The reference joins the model first and is taken out again if adding it as a result item
		// fails, so a failed call leaves no stray reference in the model.
		queryBusinessModel.addBusinessItem(dataItemRef);
		
		try {
			addResultItem(dataItemRef);
			}
		catch (MetadataException e)
			{
			queryBusinessModel.removeBusinessItem(dataItemRef);
			throw e;
			}
		}
	
	
	@Override
	public void removeBusinessModelCalculatedItemObject (Object bmObject)
		{
		if (bmObject instanceof DataItem)
			{
			DataItem deleteItem = (DataItem)bmObject;
			
			// Cleanup order is the item as a direct result item, then a result-item reference to
			// it, then the reference in the query's model. Each step logs and swallows its own
			// MetadataException so the later steps still run, and the base removal runs last, also
			// for non-DataItem objects.
			deleteAddedResultItem(deleteItem);
			deleteAddedResultItemRef(deleteItem);
			deleteAddedBusinessItemRef(deleteItem);
			}
		
		super.removeBusinessModelCalculatedItemObject(bmObject);
		}


	void deleteAddedResultItem (DataItem deleteItem)
		{
		try {
			// Called even when the item joined the query only through a reference; any
			// MetadataException is logged and ignored.
			_businessQuery.removeResultItem(deleteItem);
			}
		catch (MetadataException e)
			{
			log.error("", e);	
			}
		}
	
	
	void deleteAddedResultItemRef (DataItem deleteItem)
		{
		// find any result item reference which references the item being deleted.
		
		DataItem deleteRefItem = null;
		
		List resultItems = _businessQuery.getResultItems();
		Iterator iterResultItems = resultItems.iterator();
		// Stops at the first DataItemReference whose base item equals deleteItem, so at most one
		// result-item reference is removed per call.
		while (iterResultItems.hasNext())
			{
			// Result items that are not DataItemReference instances are skipped by the check below.
			Object resultItem = iterResultItems.next();
			
			if (resultItem instanceof DataItemReference == false)
				{
				continue;
				}
			
			DataItemReference dataItemRef = (DataItemReference)resultItem;

			if (dataItemRef.getBaseDataItem().equals(deleteItem))
				{
				deleteRefItem = dataItemRef;
				break;
				}
			}
		
			if (deleteRefItem == null)
			{
			return;
			}
		
		try {
	 		_businessQuery.removeResultItem(deleteRefItem);
			}
		catch (MetadataException e)
			{
			log.error("", e);	
			}
		}
	
	
	void deleteAddedBusinessItemRef (DataItem deleteItem)
		{
		// find any business item reference which references the item being deleted
		
		DataItem deleteRefItem = null;
		
		BusinessModel queryBusinessModel = _businessQuery.getBusinessModel();
		// Scans the DataItemReference objects of the query's model and removes only the first
		// whose base item equals deleteItem, which takes back the model addition made by
		// addBusinessItemRef.
		List dataItemRefs = queryBusinessModel.getObjects(0, DataItemReference.class);
		
		Iterator iterDataItemRefs = dataItemRefs.iterator();
		while (iterDataItemRefs.hasNext())
			{
			DataItemReference dataItemRef = (DataItemReference)iterDataItemRefs.next();
			
			if (dataItemRef.getBaseDataItem().equals(deleteItem))
				{
				deleteRefItem = dataItemRef;
				break;
				}
			}
		
		if (deleteRefItem == null)
			{
			return;
			}
		
		try {
	 		queryBusinessModel.removeBusinessItem(deleteRefItem);
			}
		catch (MetadataException e)
			{
			log.error("", e);	
			}
		}
	

	// ------------------------------------------------------------------------------
	// Implementation
	// ------------------------------------------------------------------------------
	
    private CommonLoggerInterface log = null;


	//
	// The default role for new result items is Role.COLUMN.
	//
	
	Role _defaultRole = Role.COLUMN;

	/**
	 * Only a starting point: addResultItem replaces it with COLUMN for non-OLAP queries, and with
	 * the role of an existing row or column measure for OLAP queries.
	 */
	public Role getDefaultRoleForNewItems()
		{
		return _defaultRole;
		}

	/**
	 * A null role is accepted; for OLAP queries it reaches the query as null only when no measure
	 * result item has a row, column or background role.
	 */
	public void setDefaultRoleForNewItems (Role role)
		{
		_defaultRole = role;
		}


	void addResultItem (DataItem dataItem)
		throws MetadataException
		{
		BusinessModel queryBusinessModel = _businessQuery.getBusinessModel();
		
		//
		// make sure the result set ID is unique to avoid clashes in Data Selectors
		//
		
	    List	resultSetIDs = new ArrayList();
		// Collects the result set IDs of every DataItem already in the query; a null result item
		// list counts as empty.
		List 	resultItems = _businessQuery.getResultItems();
		if (resultItems != null)
			{
			Iterator iterResultItems = resultItems.iterator();
			while (iterResultItems.hasNext())
				{
				Object resultItem = iterResultItems.next();
				
				if (resultItem instanceof DataItem == false)
					{
					continue;
					}

				DataItem resultDataItem = (DataItem) resultItem;
			    String resultSetID = resultDataItem.getResultSetID();
			    resultSetIDs.add(resultSetID);
				}
			}

	    String newResultSetID = dataItem.getResultSetID();
		
		boolean updateResultSetID = false;
	    // On a clash, fresh IDs are taken from newly created data items of the query's model until
	    // one is unused. Example: with IDs A and B in use and the new item carrying A, the loop
	    // asks again until it gets an ID other than A or B, and only then overwrites the item's
	    // ID.
	    if (resultSetIDs.contains(newResultSetID))
			{
	    	while (resultSetIDs.contains(newResultSetID))
	    		{
		        DataItem tmpDataItem = queryBusinessModel.newDataItem();
		        newResultSetID = tmpDataItem.getResultSetID();
	    		}
	    	
	    	updateResultSetID = true;
			}

	    if (updateResultSetID)
			{
	        dataItem.setResultSetID(newResultSetID);
			}

        //The Following is relevant to DSD_OLAP only
	    //Our logic will require access to _businessQuery
		Role	role = getDefaultRoleForNewItems();
	    // For OLAP input the first measure result item with a non-null role decides the role. A
	    // COLUMN or ROW measure makes the new item use that role, a BACKGROUND measure ends the
	    // scan with the default kept, and measures with any other role are passed over.
	    if (_businessQuery.getInputStructure().isOLAP())
			{
		    DataItem fixupOldBackgroundMeasure = null;
			Iterator iterResultItems = (resultItems != null) ? resultItems.iterator() : new ArrayList().iterator();
			while (iterResultItems.hasNext())
				{
				Object resultItem = iterResultItems.next();
				
				if (resultItem instanceof DataItem == false)
					{
					continue;
					}
				
				DataItem resultDataItem = (DataItem) resultItem;
				StructureOfDataItem structure = resultDataItem.getStructure();
			    if (structure.equals(StructureOfDataItem.STRUCTURE_MEASURE) == false)
					{
					continue;
					}

				Role dataItemRole = _businessQuery.getResultItemRole(resultDataItem);
				if (dataItemRole == null)
					{
					continue;
					}

				if (dataItemRole.equals(Role.COLUMN))
					{
					role = Role.COLUMN;
					break;
					}
				else if (dataItemRole.equals(Role.ROW))
					{
					role = Role.ROW;
					break;
					}
				else if (dataItemRole.equals(Role.BACKGROUND))
					{
					fixupOldBackgroundMeasure = resultDataItem;
					break;
					}
				}
			
			//
			// If no row or column measure was found then 
			// the background measure from DSD_OLAP needs fixing up
			//
			
			if (fixupOldBackgroundMeasure != null)
				{
				// A background measure found before any row or column measure is given the new
				// item's role, COLUMN when the default is null, so both end up with the same role.
				if (role == null)
					{
					role = Role.COLUMN;
					}

				_businessQuery.setResultItemRole(fixupOldBackgroundMeasure,role);
				}
			}
		else if (role != Role.COLUMN)
			{
			// Non-OLAP queries always use COLUMN, whatever the default role is, null included.
			role = Role.COLUMN;
			}
		   

		_businessQuery.addResultItem(dataItem, role);
		
		// null roles only need cleaning up for OLAP queries
	    if (_businessQuery.getInputStructure().isOLAP())
			{
			// Null-role cleanup runs after the add; if it fails, the new item is removed again
			// before the exception propagates.
			try {
				BusinessQueryOLAPUtil.cleanUpNullRolesInQuery(_businessQuery);
				}
			catch (MetadataException e)
				{
				_businessQuery.removeResultItem(dataItem);
				throw e;
				}
			}
		}


	/**
	 * Writes each result item to standard error with its index, class, hash code, role and
	 * data-item details; a failed role lookup prints as null.
	 */
	protected void printResultItems()
		{
		List resultItems = _businessQuery.getResultItems();
		 
		if (resultItems == null)
			{
			System.err.println("no result items");
			}
		else
			{
			System.err.println("# result items = " + resultItems.size());
		
			int i = 0;
		
			Iterator iterResultItems = resultItems.iterator();
			while (iterResultItems.hasNext())
				{
				Object resultItem = iterResultItems.next();
			
				System.err.println(
					"Result item: " + i + " " + resultItem.toString() + 
					", " + resultItem.getClass().getName() +
					", HashCode=" + resultItem.hashCode());
			
				if (resultItem instanceof DataItem)
					{
					DataItem dataItem = (DataItem) resultItem;
				
					Role role = null;
					try {
						role = _businessQuery.getResultItemRole(dataItem);
						}
					catch (MetadataException e)
						{
						}

					System.err.println("                role=" + role);
				
					printDataItem("                ", dataItem);
					}
				
				i++;
				}
			}
		}
	
		
	/**
	 * Writes the base factory's calculated items to standard error, adding data-item details for
	 * DataItem entries.
	 */
	protected void printCalcItems()
		{
		List calcItems = getBusinessModelCalculatedItemObjects(false);
		 
		if (calcItems == null)
			{
			System.err.println("no calc items");
			}
		else
			{
			System.err.println("# calc items = " + calcItems.size());
		
			for (int k = 0; k < calcItems.size(); k++)
				{
				Object calcItem = calcItems.get(k);
			
				System.err.println(
					"Calc item: " + k + " " + calcItem.toString() + 
					", " + calcItem.getClass().getName() +
					", HashCode=" + calcItem.hashCode());
			
				if (calcItem instanceof DataItem)
					{
					DataItem dataItem = (DataItem) calcItem;
				
					printDataItem("              ", dataItem);
					}
				}
			}
		}
	
	
	/**
	 * Prints the item's model ID, label, expression and result set ID after the given indent. For
	 * a reference it also prints the same details of its base item.
	 */
	protected void printDataItem (String tag,  DataItem dataItem)
		{
    	System.err.println(
    		tag + "id=" + dataItem.getIntraModelID() + 
    		" (" + dataItem.getLabel() + ")" + 
    		", " + dataItem.getExpression() + 
    		", resultid=" + dataItem.getResultSetID());
		
		if (dataItem instanceof DataItemReference)
			{
			DataItemReference diRefer = (DataItemReference)dataItem;
			DataItem referencedDataItem = diRefer.getBaseDataItem();
			
	    	System.err.println(
	    		tag + "Reference To: " + referencedDataItem.toString() + 
	    		", " + referencedDataItem.getClass().getName() + 
	    		", HashCode=" + referencedDataItem.hashCode());
			
	    	System.err.println(
	    		tag + "id=" + referencedDataItem.getIntraModelID() + 
		    		" (" + referencedDataItem.getLabel() + ")" + 
		    		", " + referencedDataItem.getExpression() + 
		    		", resultid=" + referencedDataItem.getResultSetID());
			}
		}
	
	
	@Override
	public boolean canRemoveAllCalculatedItems()
		{
		// True only when the base check passes and the result items left after removing calculated
		// items include a COLUMN-role item. When levels have members, they must also include a
		// ROW-role item.
		boolean isOk = super.canRemoveAllCalculatedItems();
		if (isOk == false)
			{
			return false;
			}
		
		List resultItems = _businessQuery.getResultItems();
		if (resultItems == null)
			{
			// A null result item list means removal is refused.
			return false;
			}
		
		// Rows need no check when levels have no members. Example: with members and the remaining
		// items all in COLUMN role, isColumnsOk becomes true but isRowsOk stays false, so the
		// answer is false.
		boolean isRowsOk = (getLevelHasMembers() == false);
		boolean isColumnsOk = false;

		List calcItems = getBusinessModelCalculatedItemObjects(false);
		
		Iterator iterResultItems = resultItems.iterator();
		while (iterResultItems.hasNext())
			{
			Object resultItem = iterResultItems.next();
			
			if (resultItem instanceof DataItem == false)
				{
				continue;
				}
			
			DataItem dataItem = (DataItem) resultItem;
			
			Role role = null;
			
			try {
				// If the role lookup throws, role stays null and the item counts as neither a
				// column nor a row item.
				role = _businessQuery.getResultItemRole(dataItem);
				}
			catch (MetadataException e)
				{
				}

			DataItem referencedDataItem = null;
			if (resultItem instanceof DataItemReference)
				{
				DataItemReference diRefer = (DataItemReference)resultItem;
				referencedDataItem = diRefer.getBaseDataItem();
				}
	
			// Calculated items, and references whose base item is a calculated item, are skipped
			// because they are the ones that would go.
			if (calcItems.contains(dataItem) 
				|| (referencedDataItem != null 
					&& calcItems.contains(referencedDataItem)))
				{
				continue;
				}
			
			{
			if (Role.COLUMN.equals(role))
				{
				isColumnsOk = true;
				}
			else
			if (Role.ROW.equals(role))
				{
				isRowsOk = true;
				}
			
			// Stops early once both conditions hold.
			if (isColumnsOk && isRowsOk)
				{
				break;
				}
			}
			}
	
		isOk = (isColumnsOk && isRowsOk);
		return isOk;
		}
	}
