package com.ralnoro.dataselectors.memberproperties;

import com.ralnoro.iquery.intelligentquery.BusinessQueryProviderInterface;
import com.ralnoro.storage.iquery.BusinessQueryToOLAPDataSetAdapter;
import com.ralnoro.util.Strings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MemberPropertiesSelectorOLAPAdapter implements
		MemberPropertiesSelectorInterface
{
	private String RB_KEY = "MemberPropertiesSelectorOLAPAdapter.";

	private Locale locale;

	/**
	 * The selected expandable node
	 */
	private String expandedLevel;

	private Map eventInfo = new HashMap( );

	/**
	 * The datasource
	 */
	protected MemberPropertiesSelectorDataSourceInterface dataSource;

	/**
	 * The current properties
	 */
	protected List properties;

	/**
	 * Create a new empty MemberPropertiesSelectorOLAPAdapter
	 */
	public MemberPropertiesSelectorOLAPAdapter()
	{
		this( null );
	}

	/**
	 * Create new MemberPropertiesSelectorOLAPAdapter
	 * 
	 * @param dataSource
	 *            The datasource
	 */
	public MemberPropertiesSelectorOLAPAdapter(
			MemberPropertiesSelectorDataSourceInterface dataSource )
	{
		setDataSource( dataSource );
	}

	/**
	 * Sets the data source
	 * 
	 * @param dataSource
	 *            the data source
	 */
	protected void setDataSource(
			MemberPropertiesSelectorDataSourceInterface dataSource )
	{
		this.dataSource = dataSource;
	}

	/**
	 * Returns the data source
	 * 
	 * @return The data source
	 */
	protected MemberPropertiesSelectorDataSourceInterface getDataSource()
	{
		return dataSource;
	}

	/**
	 * Gets the available properties as a list of NodeInfos
	 * 
	 * @return a list of available properties
	 */
	public List getAvailableProperties()
	{
		MemberPropertiesSelectorDataSourceInterface dataSource = getDataSource();
		if ( dataSource == null )
		{
			throw new IllegalStateException( RB.getStringResource( RB_KEY, "nullDataSource.txt",
					getLocale() ) );
		}

		List availableProperties = dataSource.getAvailableProperties();

		expandNodes( availableProperties );

		return availableProperties;
	}

	/*
	 * Sets the default expand node to the given expand node
	 */
	private void expandNodes( List availableProperties )
	{
		if ( ( availableProperties == null )
				|| ( availableProperties.size() <= 0 ) )
		{
			return;
		}
		// When no level has been requested, or the requested level is not found, the first level
		// of the first dimension is expanded instead.
		String expandedLevel = getExpandedLevel();
		if ( expandedLevel == null )
		{
			expandFirstLevel( availableProperties );
			return;
		}

		boolean exandableNodeInfoFound = false;

		int numOfDimensions = availableProperties.size();
		// Dimensions are the top-level nodes and levels are their children; only the first level
		// whose unique name matches is expanded, together with its dimension.
		for ( int i = 0; ( i < numOfDimensions ) && ( !exandableNodeInfoFound ); i++ )
		{
			NodeInfo dimensionNodeInfo = (NodeInfo) availableProperties.get( i );
			List levelNodeInfos = dimensionNodeInfo.getChildren();
			// Each dimension must have a non-null children list, or this line throws.
			int numOfLevels = levelNodeInfos.size();
			for ( int j = 0; ( j < numOfLevels ) && ( !exandableNodeInfoFound ); j++ )
			{
				NodeInfo levelNodeInfo = (NodeInfo) levelNodeInfos.get( j );
				if ( expandedLevel.equals( levelNodeInfo.getUniqueName() ) )
				{
					levelNodeInfo.setExpanded( true );
					dimensionNodeInfo.setExpanded( true );
					exandableNodeInfoFound = true;
				}
			}
		}

		// If the expandableNodeInfo is not found, will expand 1st element
		if ( !exandableNodeInfoFound )
		{
			expandFirstLevel( availableProperties );
		}

	}

	private void expandFirstLevel( List availableProperties )
	{
		if ( ( availableProperties == null )
				|| ( availableProperties.size() <= 0 ) )
		{
			return;
		}

		NodeInfo firstDimensionNodeInfo = (NodeInfo) availableProperties.get( 0 );
		List levelNodeInfos = firstDimensionNodeInfo.getChildren();
		if ( levelNodeInfos == null )
		{
			return;
		}
		// A dimension with an empty, but non-null, children list throws IndexOutOfBoundsException
		// here.
		NodeInfo firstLevelNodeInfo = (NodeInfo) levelNodeInfos.get( 0 );
		firstLevelNodeInfo.setExpanded( true );
		firstDimensionNodeInfo.setExpanded( true );
	}

	/**
	 * Gets the current properties as a list of NodeInfos
	 * 
	 * @return a list of properties
	 */
	public List getProperties()
	{
		MemberPropertiesSelectorDataSourceInterface dataSource = getDataSource();
		if ( dataSource == null )
		{
			throw new IllegalStateException( RB.getStringResource( RB_KEY, "nullDataSource.txt",
					getLocale() ) );
		}

		List currentProperties = dataSource.getProperties();

		expandNodes( currentProperties );

		return currentProperties;
	}

	/**
	 * Sets the pending properties. They are transferred to the data source on
	 * commit.
	 * 
	 * @param properties
	 *            The pending properties
	 */
	@Override
	public void setProperties( List properties )
	{
		MemberPropertiesSelectorDataSourceInterface dataSource = getDataSource();
		if ( dataSource == null )
		{
			throw new IllegalStateException( RB.getStringResource( RB_KEY, "nullDataSource.txt",
					getLocale() ) );
		}

		// String entries are converted to MemberPropertyItem objects. Only the first element is
		// inspected, so a list that mixes both types will fail with a cast exception.
		properties = transformIfNecessary( properties );

		this.properties = properties;
	}

	/**
	 * Sets the selected expandable node.
	 * 
	 * @param expandedLevel
	 *            The selected expandable node
	 */
	@Override
	public void setExpandedLevel( String expandedLevel )
	{
		this.expandedLevel = expandedLevel;
	}

	/**
	 * Gets the currently selected expandable node.
	 * 
	 * @return The currently selected expandable node.
	 */
	public String getExpandedLevel()
	{
		return this.expandedLevel;
	}

	/**
	 * Commits the pending properties to the data source.
	 * 
	 * @return a map of event information; it holds the exception under
	 *         "EXCEPTION_OCCURRED" if one was thrown
	 */
	@Override
	public Map commit()
	{
		// The map is cleared and the same instance is returned on every call, so a caller holding
		// an earlier result will see it change.
		eventInfo.clear();
		MemberPropertiesSelectorDataSourceInterface dataSource = getDataSource();
		if ( dataSource == null )
		{
			throw new IllegalStateException( RB.getStringResource( RB_KEY, "nullDataSource.txt",
					getLocale() ) );
		}

		try
		{
			// The data source is emptied first, so it ends up holding exactly the pending
			// properties. If addItem fails partway through, commit is not called and the data
			// source is left partly filled.
			dataSource.removeAllItems();

			// Null properties, meaning setProperties was never called or was passed null, commit
			// an empty set.
			addItems( properties );

			dataSource.commit();
		}
		catch ( RuntimeException rte )
		{
			// Only runtime exceptions are caught, and they are reported in the returned map rather
			// than thrown.
			if ( !eventInfo.containsKey( "EXCEPTION_OCCURRED" ) )
			{
				eventInfo.put( "EXCEPTION_OCCURRED",
						rte );
			}
		}

		return eventInfo;
	}

	private void addItems( List newItemsInfo )
	{
		if ( newItemsInfo == null )
		{
			return;
		}
		int size = newItemsInfo.size();
		for ( int i = 0; i < size; i++ )
		{
			getDataSource().addItem( (MemberPropertyItem) newItemsInfo.get( i ) );
		}
	}

	/**
	 * No UI component is provided by this adapter.
	 * 
	 * @return null
	 */
	public Object getPropertiesBean()
	{
		return null;
	}

	/**
	 * Sets the locale and passes it on to the data source.
	 * 
	 * @param locale
	 *            The locale
	 */
	public void setLocale( Locale locale )
	{
		this.locale = locale;
		// The locale is also passed to the data source set at that time; a data source set later
		// does not receive it from here.
		if ( getDataSource() != null )
		{
			getDataSource().setLocale( locale );
		}
	}

	/**
	 * Gets the locale.
	 * 
	 * @return The locale
	 */
	public Locale getLocale()
	{
		return locale;
	}

	/**
	 * Creates, if possible, an adapter that can be used in the uniform way to
	 * interact with the given cube.
	 * 
	 * @param model
	 *            The cube to be configured by the selector pane.
	 * @return The newly-created adapter, or <code>null</code> when there was no
	 *         available adapter for this type.
	 */
	public static MemberPropertiesSelectorInterface createDefaultAdapter(
			BusinessQueryProviderInterface model )
	{
		MemberPropertiesSelectorInterface adapter = null;
		// Any other model type gets no adapter, and the method returns null.
		if ( model instanceof BusinessQueryToOLAPDataSetAdapter )
		{
			MemberPropertiesSelectorDataSourceInterface dataSource = new MemberPropertiesSelectorOLAPDataSource( model );
			adapter = new MemberPropertiesSelectorOLAPAdapter( dataSource );
		}
		return adapter;
	}

	private List transformIfNecessary( List newItems )
	{
		if ( newItems == null )
		{
			return null;
		}
		if ( newItems.size() == 0 )
		{
			return newItems;
		}
		if ( ( newItems.get( 0 ) instanceof MemberPropertyItem ) )
		{
			return newItems;
		}
		return parseItems( newItems );
	}

	private List parseItems( List items )
	{
		List itemsInfo = new ArrayList();
		if ( items == null )
		{
			return itemsInfo;
		}
		int size = items.size();
		for ( int i = 0; i < size; i++ )
		{
			itemsInfo.add( parseItem( (String) items.get( i ) ) );
		}
		return itemsInfo;
	}

	private MemberPropertyItem parseItem( String item )
	{
		// Each string is expected in the form "<<dimension>><<level>><<property>>". With fewer
		// than three tokens, one of the lines below throws ArrayIndexOutOfBoundsException.
		final String[] tokens = Strings.split( item, "<<", ">><<", ">>" );
		MemberPropertyItem itemInfo = new MemberPropertyItem();
		itemInfo.setUniqueDimensionName( tokens[0] );
		itemInfo.setUniqueLevelName( tokens[1] );
		itemInfo.setPropertyName( tokens[2] );

		return itemInfo;
	}
}
