package com.ralnoro.dataselectors.filters.timebased.olap;

import com.ralnoro.dataselectors.filters.FilterBaseModelData;
import com.ralnoro.dataselectors.filters.OLAPMemberTreeModel;
import com.ralnoro.iquery.intelligentquery.BusinessQueryProviderInterface;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.strategies.sas.oma.olap.util.OLAPConnectionInfoUtil;
import com.ralnoro.storage.iquery.IQUeryUtil;
import com.ralnoro.storage.olap.Filter;
import com.ralnoro.storage.olap.LevelInterface;
import com.ralnoro.storage.olap.MemberInterface;
import com.ralnoro.storage.olap.MemberLevelComparator;
import com.ralnoro.storage.olap.MetadataInterface;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.util.ListFactory;
import com.ralnoro.util.log.LoggerRepository;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

public class OLAPTimeBasedFilterAdapterDataSource
implements OLAPTimeBasedFilterAdapterDataSourceInterface
{
	// the backend model
	BusinessQueryProviderInterface model;

	// Cube name extracted from the model
	String cubeName;

	// Wrapper around the data model for OLAP connections
	FilterBaseModelData baseModel;

	// an OLAP data item. We get the level and members from this data item.
	DataItem olapDataItem;

	// the currently selected period type (unique level name)
	private String periodType;

	private int periodDepth = -1;

	/**
	 * Hold tree models of the first and last period  so we don't need to recreate them
	 */
	private DefaultTreeModel startTreeModel;
	private DefaultTreeModel endTreeModel;

	// the list of all available period types for the current filter selection
	private List periodTypeList = ListFactory.newList();
	// holdes all the periodType and their levels
	private Map periodTypeMap = new LinkedHashMap();
	/**
	 * Levels available for an OLAP dataItem
	 */
	LevelInterface[] levels;

	private List periodTypeLabels;

	// protected constructor for use by child classes
	protected OLAPTimeBasedFilterAdapterDataSource()
	{
		this.baseModel = null;
	}

	public OLAPTimeBasedFilterAdapterDataSource(FilterBaseModelData baseData)
	{
		this();
		this.baseModel = baseData;
		if(baseData!=null)
		{
			setCubeName(baseData.getModel());
		}
	}

	public OLAPTimeBasedFilterAdapterDataSource(BusinessQueryProviderInterface model)
	{
		this();
		// The metadata can be null here because createMetadata builds it again on each call.
		this.baseModel = new FilterBaseModelData(model, null); // the metadata object can be null as it will be recreated
		this.model = model;
		setCubeName(model);

	}

	public OLAPTimeBasedFilterAdapterDataSource(BusinessModel model, MetadataInterface metadata)
	{
		this();
		this.baseModel = new FilterBaseModelData(model, metadata);
		setCubeName(model);
	}

	protected MetadataInterface getMetadataInterface()
	{
		MetadataInterface metadata = null;

		try
		{
			if (baseModel != null) 
			{
				// Metadata is created afresh on each call. If that throws, the error is logged and
				// null is returned, so callers must handle a null result.
				metadata = baseModel.createMetadata();
			}
		}
		catch (Exception e)
		{
			LoggerRepository.getLogger(getClass().getName(), null).error(e.getMessage(), e);
		}
		return metadata;
	}

	public void releaseResources()
	{
		if (baseModel != null) 
		{
			baseModel.releaseResources();
		}
	}

	protected void setCubeName(Object model)
	{
		try
		{
			if (model instanceof BusinessModel)
			{
				this.cubeName = OLAPConnectionInfoUtil.getCubeName((BusinessModel)model);
			}	
			else 
				if (model instanceof OLAPDataSetInterface)
				{
					this.cubeName =((OLAPDataSetInterface) model).getCubeName();
				}

		} catch (Exception e)
		{
			// When the cube name cannot be read it becomes an empty string. A model of any other
			// type leaves it unchanged.
			this.cubeName = "";
		}
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.dataselectors.filters.timebased.TimeBasedFilterAdapterInterface#setDataItem(java.lang.Object)
	 */
	public void setDataItem(Object dataItem)
	{
		if ((dataItem instanceof DataItem)  &&  (dataItem != olapDataItem))
		{
			this.olapDataItem = (DataItem)dataItem;
			// reset the period state derived from the previous data item
			this.periodType = null;
			periodTypeList.clear();
			levels=null;
			// The period type, the list and the levels are cleared first, so that
			// setDefaultPeriodType reloads the levels and picks a fresh default for the new item.
			setDefaultPeriodType();
		}
	}

	/**
	 *
	 * Get the levels from the dataitem and intialize the hashmap
	 * of levels using their unique names as keys. Set the default period type.
	 */
	 
	private void setDefaultPeriodType()
	{
		if (levels==null)
		{
			levels=IQUeryUtil.getLevels(olapDataItem);
		}

		periodTypeMap.clear(); 
		String periodType= null; 
		for(int i=0;i<levels.length;i++)
		{
			try
			{
				// Levels of type 2 are left out of the period types, and getLabel skips members of
				// type 2 as well. A level whose query throws is skipped and the loop goes on.
				if(levels[i].getType()!=2)
				{

					periodType=levels[i].getUniqueName();
					periodTypeMap.put(periodType,levels[i]);
					// The first level that qualifies becomes the period type only if none is set,
					// so the map's insertion order decides the default.
					if(getPeriodType()==null)
						setPeriodType(periodType);
				}
			} catch (OLAPException e)
			{
			}

		}

	}

	/* (non-Javadoc)
	 * @see com.ralnoro.dataselectors.filters.timebased.olap.OLAPTimeBasedFilterAdapterDataSourceInterface#getCurrentFirstPeriod()
	 */
	public String getCurrentFirstPeriod()
	{
		return (this.periodType == null) ? null : getPeriod(0);
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.dataselectors.filters.timebased.olap.OLAPTimeBasedFilterAdapterDataSourceInterface#getCurrentLastPeriod()
	 */
	public String getCurrentLastPeriod()
	{
		return (this.periodType == null) ? null : getPeriod(-1);
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.dataselectors.filters.timebased.olap.OLAPTimeBasedFilterAdapterDataSourceInterface#getCurrentFirstPeriodLabel()
	 */
	public String getCurrentFirstPeriodLabel()
	{
		return getLabel(getCurrentFirstPeriod());
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.dataselectors.filters.timebased.olap.OLAPTimeBasedFilterAdapterDataSourceInterface#getCurrentLastPeriodLabel()
	 */
	public String getCurrentLastPeriodLabel()
	{
		return getLabel(getCurrentLastPeriod());
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.dataselectors.filters.timebased.olap.OLAPTimeBasedFilterAdapterDataSourceInterface#setPeriodType(java.lang.String)
	 */
	public void setPeriodType(String periodType)
	{
		periodTypeLabels = null;
		// The cached tree models are dropped only when the type really changes. Labels are always
		// reset, so the next call recomputes them.
		if (periodType != null && !periodType.equals(this.periodType))
		{
			startTreeModel = null;
			endTreeModel = null;
		}
		this.periodType = periodType;

		try
		{
			LevelInterface level = (LevelInterface)periodTypeMap.get(periodType);
			// An unknown type or a failing level query leaves periodDepth at its previous value,
			// which is -1 until a level is found.
			if(level != null)
				periodDepth = level.getDepth();
		} catch (OLAPException oe)
		{

		}
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.dataselectors.filters.timebased.olap.OLAPTimeBasedFilterAdapterDataSourceInterface#getPeriodType()
	 */
	public String getPeriodType()
	{
		return periodType;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.dataselectors.filters.timebased.olap.OLAPTimeBasedFilterAdapterDataSourceInterface#getPeriodType(java.lang.String)
	 */
	public String getPeriodType(String uniqueDateMemberName) 
	{
		String periodType = null;
		if (uniqueDateMemberName != null && olapDataItem != null && cubeName != null) 
		{
			LevelInterface level = OLAPTimeFilterUtil.getLevel(olapDataItem.getBusinessModel(),
					getMetadataInterface(), cubeName,
					null,
					uniqueDateMemberName);

			if (level != null)
			{
				try
				{
					periodType = level.getUniqueName();
				} catch (OLAPException e)
				{

				}
			}
		}

		return periodType;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.dataselectors.filters.timebased.olap.OLAPTimeBasedFilterAdapterDataSourceInterface#getPeriodLevelType(java.lang.String)
	 */
	public int getPeriodLevelType(String uniqueDateLevelName) 
	{
		// The result is 0 when the level name, the data item or the cube name is null, or when no
		// level is found.
		int periodLevelType = 0;
		if (uniqueDateLevelName != null && olapDataItem != null && cubeName != null) 
		{
			LevelInterface level = OLAPTimeFilterUtil.getLevel(olapDataItem.getBusinessModel(),
					getMetadataInterface(), cubeName,
					uniqueDateLevelName, null);
			if (level != null)
			{
				try
				{
					periodLevelType = level.getType();
				} catch (OLAPException e)
				{

				}
			}
		}
		return periodLevelType;
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.dataselectors.filters.timebased.olap.OLAPTimeBasedFilterAdapterDataSourceInterface#getPeriodTypes()
	 */
	public List getPeriodTypes()
	{
		// each entry is a {label, unique level name} pair
		if (periodTypeList.isEmpty() && olapDataItem != null) 
		{
			Iterator iter = periodTypeMap.values().iterator();
			while(iter.hasNext())
			{
				try {
					LevelInterface level = (LevelInterface)iter.next();
					periodTypeList.add(getPair(level.getLabel(),level.getUniqueName()));
				} catch (OLAPException e) {
				}
			}
		}
		return periodTypeList;
	}

	/**
	 *
	 * Get the  treemodel for the start date filter and 
	 * return the existing treemodel if the treemodel has already been created.
	 */
	 
	public TreeModel getStartTreeModel()
	{
		if ((olapDataItem != null && startTreeModel == null)) 
		{
			try 
			{
				// A failure here is ignored, and an empty tree with only a root is returned
				// instead. That dummy is then cached, so no new attempt is made until the period
				// type changes.
				startTreeModel =  new OLAPMemberTreeModel(olapDataItem, getMetadataInterface(),periodDepth);
			}
			catch (Exception e)
			{

			}
		}
		if(startTreeModel==null)
			startTreeModel=getDummyTreeModel();
		return startTreeModel;
	}

	/**
	 *
	 * Get the  treemodel for the end date filter
	 * return the existing treemodel if the treemodel has been created.
	 */
	 
	public TreeModel getEndTreeModel()
	{
		if ((olapDataItem != null && endTreeModel == null)) 
		{
			try
			{
				// This follows the same rule as the start tree: a failure caches an empty tree
				// with only a root until the period type changes.
				endTreeModel =  new OLAPMemberTreeModel(olapDataItem, getMetadataInterface(),periodDepth);
			}
			catch (Exception e)
			{

			}
		}
		if(endTreeModel==null)
		{
			endTreeModel=getDummyTreeModel();
		}
		return endTreeModel;
	}

	/**
	 *
	 * Dummy tree models.
	 */
	 
	private DefaultTreeModel getDummyTreeModel()
	{
		TreeNode root = new DefaultMutableTreeNode();
		DefaultTreeModel model = new DefaultTreeModel(root);
		return model;
	}

	/**
	 *
	 * Helper object creater for adding period type. 
	 */
	private String[] getPair(String text, String value)
	{
		String[]  pair = new String[2];
		pair[0] = text;
		pair[1] = value;
		return pair;
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.dataselectors.filters.timebased.olap.OLAPTimeBasedFilterAdapterDataSourceInterface#getPeriodTypeLabels()
	 */
	public List getPeriodTypeLabels()
	{
		// The labels are cached until setPeriodType resets them, and they stay null while the data
		// item or the cube name is missing.
		if (periodTypeLabels == null && olapDataItem != null && cubeName != null)
		{
			periodTypeLabels =  OLAPTimeFilterUtil.getReadableTextForTimeLevel(olapDataItem.getBusinessModel(),
					getMetadataInterface(), cubeName, getPeriodType(), null);
		}
		return periodTypeLabels;
	}

	/**
	 *
	 * Get the first and last values for levels of time based hierarchies.
	 */

	private String getPeriod(int index)
	{
		if (periodType == null) {
			return null;
		}

		MetadataInterface metadata = getMetadataInterface();
		if (metadata != null) {
			try
			{
				Filter filter = new Filter();
				filter.setCubeName(cubeName);
				filter.setUniqueLevelName(periodType);
				// An index of -1 stands for the last member. For example, a level with 12 members
				// asks for index 11. With no members the index stays at -1.
				if(index == -1)
				{
					LevelInterface level = metadata.getLevel(filter);
					if(level.getMemberCount() > 0)
						index = level.getMemberCount() - 1;
				}
				try
				{
					// A single member is fetched at the given index. If that throws, the MDX
					// lookup is used instead, asking for the first member when the index is 0 and
					// the last one otherwise.
					MemberInterface member = metadata.getMembers(filter, index,1)[0];
					return (member==null ? null : member.getUniqueName());
				}
				catch (OLAPException e)
				{
					return (index==0)?IQUeryUtil.getFirstLastMemberUniqueNameViaMDX(true,cubeName,periodType,metadata.getConnection()) :
						IQUeryUtil.getFirstLastMemberUniqueNameViaMDX(false,cubeName,periodType,metadata.getConnection());
				}
			} catch (OLAPException oe)
			{

			}
		}
		return null;
	}


	/* (non-Javadoc)
	 * @see com.ralnoro.dataselectors.filters.timebased.olap.OLAPTimeBasedFilterAdapterDataSourceInterface#getLabel(java.lang.String)
	 */
	public String getLabel(String uniqueMemberName) 
	{
		StringBuffer label= new StringBuffer();
		if (uniqueMemberName != null) 
		{
			// form the selected member up to the root of the hierarchy.
			Filter filter = new Filter();
			// Ancestors plus the member itself give the full path from the root, which is used to
			// build a dotted label.
			filter.setTreeOperator(Filter.ANCESTORS_TREE_OPERATOR | Filter.SELF_TREE_OPERATOR);
			filter.setUniqueMemberName(uniqueMemberName);

			MetadataInterface metadata = getMetadataInterface();
			if (metadata != null) 
			{
				try
				{
					filter.setCubeName(cubeName);
					MemberInterface[] members = metadata.getMembers(filter, 0,-1);

					// order them from root to selected member order
					Arrays.sort(members, MemberLevelComparator.defaultInstance);

					// Form the label from the hierarchy.
					for (int i=0;i<members.length;i++)
					{
						if (members[i].getType()!=2)
						{
							// This removes leading and trailing spaces in the label.
							String text = members[i].getLabel().trim();
							if (label.length()>0) {
								label.append(".");
							}
							label.append(text);
						}
					}
				} catch (OLAPException oe)
				{
					// If the lookup fails, the unique name itself is used as the label. A null
					// name, or no metadata, gives an empty string.
					label=new StringBuffer(uniqueMemberName);
				}
			}
		}
		return label.toString();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	public Object clone() {
		/**
		 * Shallow copy. Does not clone the tree models.
		 */
		try {
			// This is a shallow copy: the copy shares the tree models, lists, map and base model
			// with the original.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}
	

}
