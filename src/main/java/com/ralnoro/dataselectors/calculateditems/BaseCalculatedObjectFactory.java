package com.ralnoro.dataselectors.calculateditems;

import com.ralnoro.dataselectors.filters.DefaultFilterValue;
import com.ralnoro.dataselectors.filters.FilterValueInterface;
import com.ralnoro.expressions.visuals.DataSourceTreeInterface;
import com.ralnoro.expressions.visuals.DefaultFunctionTree;
import com.ralnoro.expressions.visuals.DefaultOperationList;
import com.ralnoro.expressions.visuals.FunctionTreeInterface;
import com.ralnoro.expressions.visuals.OperationListInterface;
import com.ralnoro.iquery.dataservices.DataServicesException;
import com.ralnoro.iquery.dataservices.IQDataServices;
import com.ralnoro.iquery.dataservices.IQDataServicesFactory;
import com.ralnoro.iquery.dataservices.PossibleFilterValue;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceFactory;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.NamedObjectInterface;
import com.ralnoro.iquery.metadata.StructureOfData;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelResourceReferencer;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.DataItemReference;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.DataSelectionFactory;
import com.ralnoro.iquery.metadata.business.DataSource;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.business.Governing;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.MapFolder;
import com.ralnoro.iquery.metadata.business.StructureOfDataItem;
import com.ralnoro.iquery.metadata.expr.AbstractTimeValueExpression;
import com.ralnoro.iquery.metadata.expr.ConditionalExpression;
import com.ralnoro.iquery.metadata.expr.ConstantExpression;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;
import com.ralnoro.iquery.metadata.expr.FractionOfTotalExpression;
import com.ralnoro.iquery.metadata.expr.ParseExpressionException;
import com.ralnoro.iquery.metadata.expr.ResourceIdentificationException;
import com.ralnoro.iquery.metadata.expr.ResourceScope;
import com.ralnoro.iquery.metadata.expr.StringExpression;
import com.ralnoro.iquery.metadata.expr.StringExpressionUtil;
import com.ralnoro.iquery.metadata.expr.olap.TimeExpressionMeasure;
import com.ralnoro.iquery.metadata.physical.Column;
import com.ralnoro.iquery.metadata.physical.Cube;
import com.ralnoro.iquery.metadata.physical.Dimension;
import com.ralnoro.iquery.metadata.physical.Hierarchy;
import com.ralnoro.iquery.metadata.physical.Level;
import com.ralnoro.iquery.metadata.physical.Measure;
import com.ralnoro.iquery.metadata.physical.Member;
import com.ralnoro.iquery.metadata.physical.Table;
import com.ralnoro.iquery.metadata.serverprop.ConnectionType;
import com.ralnoro.iquery.metadata.serverprop.ServerProperties;
import com.ralnoro.iquery.util.Logger;
import com.ralnoro.util.ChainedException;
import com.ralnoro.util.UncheckedException;
import com.ralnoro.util.log.CommonLoggerInterface;
import com.ralnoro.util.log.LoggerRepository;
import com.ralnoro.util.log.fs.ServicesLogFactory;

import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The BaseCalculatedObjectFactory class is a base implementation of
 * CalculatedObjectFactoryInterface. It can be used as a beginning point for
 * coding UI specific implementations.
 * 
 */
public abstract class BaseCalculatedObjectFactory implements CalculatedObjectFactoryInterface {
	/**
	 * Package resource bundle key for this class.
	 * 
	 * @no-javadoc
	 */
	public static final String RB_KEY = "BaseCalculatedObjectFactory."; // NLS

	/**
	 * The connection to the business model containing the objects this factory
	 * is handling.
	 */
	BusinessModel _businessModel = null;

	/** The physical server properties of the current business model. */
	ServerProperties _serverProperties = null;

	/**
	 * The OperationListInterface provides a tree structure of common operations
	 * that apply to the current connection.
	 */
	OperationListInterface _operationList = null;

	/**
	 * The FunctionTreeInterface provides a tree structure of suggested
	 * functions that apply to the current connection.
	 */
	FunctionTreeInterface _functionTree = null;

	/**
	 * The DataSourceTreeInterface can DataSourceTreeModel provide a tree
	 * structure of useful DataItems in the current connection.
	 */
	DataSourceTreeInterface _physicalDataSourceTree = null;

	/**
	 * The DataSourceTreeInterface can DataSourceTreeModel provide a tree
	 * structure of useful DataItems in the current connection.
	 */
	DataSourceTreeInterface _dataItemDataSourceTree = null;

	/** The Locale used to identify the region used by the calculated item. */
	private Locale locale;

	static StringExpressionUtil _stringExpressionUtil = null;

	/**
	 * Common SAS logger
	 */
	private CommonLoggerInterface log = null;

	/** Quick caching of parsed expressions. */
	protected HashMap parseExpressionMap;

	/**
	 * The scope used when converting between strings and expressions. This is
	 * useful if we only want to deal with business level expressions or if we
	 * also want to include both physical and business expressions.
	 */
	ResourceScope _scope = ResourceScope.BUSINESS_SCOPE;

	/** Error messages. */
	public static String ERROR_NOMETADATASERVICE = RB.getStringResource(
			"BaseCalculatedObjectFactory.", "ErrorMessage.NoMetadataService.txt");
	public static String ERROR_NODATASERVICES = RB.getStringResource(
			"BaseCalculatedObjectFactory.", "ErrorMessage.NoDataServices.txt");
	public static String ERROR_REMOVINGDATAITEM = RB.getStringResource(
			"BaseCalculatedObjectFactory.", "ErrorMessage.RemovingDataItem.txt");
	public static String ERROR_CREATINGDATAITEM = RB.getStringResource(
			"BaseCalculatedObjectFactory.", "ErrorMessage.CreatingDataItem.txt");
	public static String ERROR_ADDINGDATAITEM = RB.getStringResource(
			"BaseCalculatedObjectFactory.", "ErrorMessage.AddingDataItem.txt");
	public static String ERROR_UPDATINGDATAITEM = RB.getStringResource(
			"BaseCalculatedObjectFactory.", "ErrorMessage.UpdatingDataItem.txt");
	public static String ERROR_UPDATINGEXPR = RB.getStringResource(
			"BaseCalculatedObjectFactory.", "ErrorMessage.UpdatingExpr.txt");
	public static String ERROR_FINDINGICONIMAGE = RB.getStringResource(
			"BaseCalculatedObjectFactory.", "ErrorMessage.FindingIconImage.txt");
	public static String ERROR_PARSINGEXPRTEXT = RB.getStringResource(
			"BaseCalculatedObjectFactory.", "ErrorMessage.ParsngExprText.txt");
	public static String ERROR_FORMATTINGEXPRTEXT = RB.getStringResource(
			"BaseCalculatedObjectFactory.", "ErrorMessage.FormattingExprText.txt");

	/**
	 * Default constructor.
	 * 
	 * @param businessModel
	 *            The businessModel containing the objects this factory can be
	 *            used with.
	 *            <p>
	 *            The model may be either a business package businessModel or a
	 *            physical data package businessModel.
	 * @param scope
	 *            The resource scope of this factory
	 */
	public BaseCalculatedObjectFactory(BusinessModel businessModel,
			ResourceScope scope) {
		this(businessModel, scope, null);
	}

	/**
	 * Constructor that accepts the user locale.
	 * 
	 * @param businessModel
	 *            The businessModel containing the objects this factory can be
	 *            used with.
	 *            <p>
	 *            The businessModel may be either a business package businessModel
	 *            or a physical data package businessModel.
	 * @param scope
	 *            The resource scope that determines whether a factory is
	 *            operating as "BUSINESS_SCOPE" or "PHYSICAL_SCOPE"
	 * @param locale
	 *            The current user locale
	 */
	public BaseCalculatedObjectFactory(BusinessModel businessModel,
			ResourceScope scope, Locale locale) {
		super();
		// The utility is held in a static field, so every factory instance shares the one that was
		// set last.
		_stringExpressionUtil = StringExpressionUtil.getInstance();
		_scope = scope;
		_businessModel = businessModel;
		this.locale = locale;
		_init();
	}

	/**
	 * Initialization routine for this class.
	 */
	protected void _init() {
		parseExpressionMap = new HashMap();
		try {
			// Server properties are required; a metadata failure aborts construction as an
			// unchecked exception.
			_serverProperties = _businessModel.getServerProperties();
		} catch (MetadataException e) {
			throw new UncheckedException(e, null);
		}

		ServicesLogFactory f = new ServicesLogFactory(_businessModel
				.getSession());
		log = LoggerRepository.getLogger(
				BaseCalculatedObjectFactory.class.getName(), f);

	}

	/**
	 * Obtains an IntelligentQueryMetadataServiceInterface object for an
	 * existing BusinessModel object. If problems occur, null may be returned.
	 * 
	 * @param businessModel
	 *            An existing BusinessModel object
	 * @return IntelligentQueryMetadataServiceInterface or null
	 */
	public static IntelligentQueryMetadataServiceInterface getIQueryMetadataService(
			BusinessModel businessModel) {
		IntelligentQueryMetadataServiceInterface iqueryMetadataService = null;
		if (businessModel != null) {
			iqueryMetadataService = businessModel.getMetadataService();
		}
		// Falls back to a new service when the model has none or is null; returns null if that
		// also fails.
		if (iqueryMetadataService == null) {
			try {
				iqueryMetadataService = IntelligentQueryMetadataServiceFactory
						.newService();
			} catch (MetadataException me) {
				LoggerRepository
						.getLogger(
								BaseCalculatedObjectFactory.class.getName(),
								null).error(ERROR_NOMETADATASERVICE, me);
			}
		}
		return iqueryMetadataService;
	}

	/**
	 * Set the Locale to be used by date/time business functions.
	 * 
	 * @param locale
	 *            The java.util.Locale to be used by date and time functions.
	 */
	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	/**
	 * Get the Locale used by this factory.
	 * 
	 * @return The java.util.Locale to be used by date and time functions.
	 */
	public Locale getLocale() {
		// A null locale is replaced by the default locale on first read and kept from then on.
		if (locale == null) {
			locale = Locale.getDefault();
		}
		return locale;
	}

	/**
	 * Determines whether the current businessModel supports levels that have
	 * members.
	 * 
	 * @return Boolean indicating whether the businessModel is OLAP.
	 */
	public boolean getLevelHasMembers() {
		return _businessModel.getStructure().isOLAP();
	}

	/**
	 * Obtain the sorted display names of the measures from the data model.
	 * 
	 * @return Array of Strings containing the measure names.
	 */
	public String[] getMeasureNames() {
		Map measureNameMap = this.getMeasureNameMap();
		List names = new ArrayList();
		Set setOfKeys = measureNameMap.keySet();
		Iterator i = setOfKeys.iterator();
		while (i.hasNext()) {
			String displayName = (String) i.next();
			names.add(displayName);
		}
		int numMeasures = names.size();
		String[] measureNames = (String[]) names.toArray(new String[numMeasures]);
		// Sorts by toString() in natural String order, which is case-sensitive, with null first.
		Arrays.sort(measureNames, new Comparator() {
			public int compare(Object o1, Object o2) {
				int result = 0;

				if (o1 == null) {
					if (o2 == null) {
						result = 0;
					} else {
						result = -1;
					}
				} else {
					if (o2 == null) {
						result = +1;
					} else {
						String o1string = o1.toString();
						String o2string = o2.toString();
						result = o1string.compareTo(o2string);
					}
				}

				return result;
			}

			public boolean equals(Object obj) {
				boolean result = (this == obj);
				return result;
			}

		});

		return measureNames;
	}

	/**
	 * getMeasureNameMap - returns a Map of possible choices for the user.
	 * <P>
	 * Example MeasureNameMap: KEY: "my display name", VALUE:
	 * "[ABC].[DEF].[GHI].[my display name]".
	 * 
	 * @return Map of Strings containing the cube measure names.
	 */
	public Map getMeasureNameMap() {
		List itemList = getDataItems(true);
		List calcItemList = getBusinessModelCalculatedItemObjects(false);

		// "my_unique_name1"="my_value1",
		// "my_unique_name2"="my_value2", ...
		Map lookupMap = new HashMap();
		Map dupCountMap = new HashMap();
		List delayRenameList = new ArrayList();
		// Seeded at one less than the start index because the rename loop increments before
		// formatting. For example, with a start index of 2, the first duplicate of "Sales" is
		// formatted with number 2.
		Integer startDup = new Integer(getSimpleDuplicateStartIndex() - 1);
		String formatDup = getSimpleDuplicateNameFormat();
		Iterator i = itemList.iterator();
		while (i.hasNext()) {
			DataItem dataItem = (DataItem) i.next();
			// Calculated items defined in this model are left out, so measures offered for new
			// calculations do not include the local calculated items.
			boolean isLocal = calcItemList.contains(dataItem);

			if (!isLocal) {
				boolean isMeasure = _isDataItemMeasure(dataItem);
				if (isMeasure) {
					String displayName = dataItem.getLabel();
					// First occurrences are kept under their plain label. Later ones are deferred,
					// so every plain label is claimed before any generated name is tried, and a
					// generated name cannot take a label that appears later in the list.
					if (dupCountMap.containsKey(displayName)) {
						delayRenameList.add(dataItem);
						continue; // rename later
					} else {
						dupCountMap.put(displayName, startDup);
					}
					String insertValue = null;
					insertValue = getExpressionUtilText(dataItem);
					// Falls back to the display name when no expression text can be produced, so
					// the map never holds a null value.
					if (insertValue == null) {
						insertValue = displayName;
					}
					lookupMap.put(displayName, insertValue);
				}
			}
		}

		Iterator k = delayRenameList.iterator();
		while (k.hasNext()) {
			DataItem dataItem = (DataItem) k.next();
			String origDisplayName = dataItem.getLabel();
			Integer count = (Integer) dupCountMap.get(origDisplayName);
			int dupCount = count.intValue();
			String displayName = origDisplayName;
			// Keeps incrementing until the formatted name is unused. Both the original label and
			// the generated name record the last count, so the next duplicate of the same label
			// continues from there instead of starting over.
			while (dupCountMap.containsKey(displayName)) {
				dupCount++;

				Object[] fmtArguments = { origDisplayName,
						Integer.toString(dupCount) };
				displayName = MessageFormat.format(formatDup, fmtArguments);
			}
			dupCountMap.put(origDisplayName, Integer.valueOf(dupCount));
			dupCountMap.put(displayName, Integer.valueOf(dupCount));

			String insertValue = null;
			insertValue = getExpressionUtilText(dataItem);
			if (insertValue == null) {
				insertValue = displayName;
			}
			lookupMap.put(displayName, insertValue);
		}

		return lookupMap;
	}

	/**
	 * Obtain a sorted array of Level names from the data model, as produced by
	 * getLevelNameMap(boolean).
	 * 
	 * @param includeHierarchyName
	 *            Whether hierarchy names should be included in the level names.
	 * @return An array of Strings containing the level names.
	 */
	public String[] getLevelNames(boolean includeHierarchyName) {
		Map levelNameMap = getLevelNameMap(includeHierarchyName);
		List names = new ArrayList();
		Set setOfKeys = levelNameMap.keySet();
		Iterator i = setOfKeys.iterator();
		while (i.hasNext()) {
			String displayName = (String) i.next();
			names.add(displayName);
		}
		int numLevels = names.size();
		String[] levelNames = (String[]) names.toArray(new String[numLevels]);
		Arrays.sort(levelNames, new Comparator() {
			public int compare(Object o1, Object o2) {
				int result = 0;

				if (o1 == null) {
					if (o2 == null) {
						result = 0;
					} else {
						result = -1;
					}
				} else {
					if (o2 == null) {
						result = +1;
					} else {
						String o1string = o1.toString();
						String o2string = o2.toString();
						result = o1string.compareTo(o2string);
					}
				}

				return result;
			}

			public boolean equals(Object obj) {
				return (this == obj);
			}

		});

		return levelNames;
	}

	/**
	 * Cached list of data item levels.
	 */
	private Map _cachedDataItemLevelsNamed = null;

	/**
	 * Cached member names by level name.
	 */
	private Map _cachedDataItemLevelsNamedMembers = new HashMap();

	/**
	 * getLevelNameMap - returns a Map of possible choices for the user.
	 * <P>
	 * Example LevelNameMap: KEY: "my level name"|"my hierarchy name", VALUE:
	 * "[ABC].[DEF].[GHI].[my level name]".
	 * 
	 * @param includeHierarchyName
	 *            Boolean flag indicating whether optional hierarchy names
	 *            should be shown with the levels.
	 * 
	 * @return Map of Strings containing the cube level names.
	 */
	public Map getLevelNameMap(boolean includeHierarchyName) {
		// Both caches are rebuilt on every call, so member lookups through getMemberNames only see
		// the level names from the latest getLevelNameMap call and its includeHierarchyName
		// setting.
		if (_cachedDataItemLevelsNamed == null) {
			_cachedDataItemLevelsNamed = new HashMap();
		}
		_cachedDataItemLevelsNamed.clear();
		_cachedDataItemLevelsNamedMembers.clear();

		List itemList = getDataItems(true);

		// "my_unique_name1"="my_value1",
		// "my_unique_name2"="my_value2", ...
		Map lookupMap = new HashMap();
		Map dupCountMap = new HashMap();
		List delayRenameList = new ArrayList();
		Integer startDup = new Integer(getSimpleDuplicateStartIndex() - 1);
		String formatDup = getSimpleDuplicateNameFormat();
		Iterator i = itemList.iterator();
		while (i.hasNext()) {
			DataItem dataItem = (DataItem) i.next();
			if (_isDataItemLevel(dataItem)) {
				String displayName = _simpleLevelNameFormat(dataItem,
						includeHierarchyName);
				if (dupCountMap.containsKey(displayName)) {
					delayRenameList.add(dataItem);
					continue; // rename later
				} else {
					dupCountMap.put(displayName, startDup);
				}

				// Note: the insert value is the expression text of the data
				// item, so it may not match the displayName.
				String insertValue = null;
				insertValue = getExpressionUtilText(dataItem);
				if (insertValue == null) {
					insertValue = displayName;
				}
				lookupMap.put(displayName, insertValue);
				// Records the item under its final display name so that getMemberNames can resolve
				// the names returned in this map.
				_cachedDataItemLevelsNamed.put(displayName, dataItem);
			}
		}

		Iterator k = delayRenameList.iterator();
		while (k.hasNext()) {
			DataItem dataItem = (DataItem) k.next();
			String origDisplayName = _simpleLevelNameFormat(dataItem,
					includeHierarchyName);
			Integer count = (Integer) dupCountMap.get(origDisplayName);
			int dupCount = count.intValue();
			String displayName = origDisplayName;
			while (dupCountMap.containsKey(displayName)) {
				dupCount++;

				Object[] fmtArguments = { origDisplayName,
						Integer.toString(dupCount) };
				displayName = MessageFormat.format(formatDup, fmtArguments);
			}
			dupCountMap.put(origDisplayName, Integer.valueOf(dupCount));
			dupCountMap.put(displayName, Integer.valueOf(dupCount));

			// Note: the insert value is the expression text of the data item,
			// so it may not match the displayName.
			String insertValue = null;
			insertValue = getExpressionUtilText(dataItem);
			if (insertValue == null) {
				insertValue = displayName;
			}
			lookupMap.put(displayName, insertValue);
			_cachedDataItemLevelsNamed.put(displayName, dataItem);
		}

		return lookupMap;
	}

	/**
	 * Obtain a sorted array of Member names from an OLAP data model. The
	 * level name must come from a prior call to getLevelNameMap(boolean).
	 * 
	 * @param levelName
	 *            The name of the level that the member should belong to.
	 * @return An array of Strings containing the member names.
	 */
	public String[] getMemberNames(String levelName) {
		// Still null means getLevelNameMap has never run. After one call the map exists but may
		// simply lack levelName, and that case yields an empty array.
		if (_cachedDataItemLevelsNamed == null) {
			throw new UnsupportedOperationException(
					"Level name cache not initialized by getLevelNameMap(...)");
		}
		List names = new ArrayList();
		// Member lists are cached per level name until the next getLevelNameMap call. An empty
		// list is cached too, so a level whose members failed to load stays empty until then.
		if (_cachedDataItemLevelsNamedMembers.containsKey(levelName)) {
			names = (List) _cachedDataItemLevelsNamedMembers.get(levelName);
		} else if (_cachedDataItemLevelsNamed.containsKey(levelName)) {
			DataItem item = (DataItem) _cachedDataItemLevelsNamed.get(levelName);
			ExpressionInterface expression = item.getExpression();

			if (expression instanceof Level) {
				Level level = (Level) expression;
				List members = null;
				try {
					members = level.getMembers();
				} catch (MetadataException e) {
				}
				if (members != null) {
					ListIterator iterator = members.listIterator();
					while (iterator.hasNext()) {
						Member member = (Member) iterator.next();
						String displayName = null;
						displayName = getExpressionUtilText(member);
						if (displayName != null) {
							names.add(displayName);
						}
					}
				}
			}
			_cachedDataItemLevelsNamedMembers.put(levelName, names);
		}

		int numMembers = names.size();
		String[] memberNames = (String[]) names.toArray(new String[numMembers]);
		Arrays.sort(memberNames, new Comparator() {
			public int compare(Object o1, Object o2) {
				int result = 0;

				if (o1 == null) {
					if (o2 == null) {
						result = 0;
					} else {
						result = -1;
					}
				} else {
					if (o2 == null) {
						result = +1;
					} else {
						String o1string = o1.toString();
						String o2string = o2.toString();
						result = o1string.compareTo(o2string);
					}
				}

				return result;
			}

			public boolean equals(Object obj) {
				return (this == obj);
			}

		});

		return memberNames;
	}

	int _simpleDuplicateStartIndex = this.INDEX_SIMPLE_DUPLICATE_START;

	/**
	 * Provide the starting index when duplicate names are found.
	 * 
	 * @return index before the first duplicate number
	 */
	public int getSimpleDuplicateStartIndex() {
		return _simpleDuplicateStartIndex;
	}

	/**
	 * Set the starting index for when duplicate names are found.
	 * 
	 * @param index
	 *            index before the first duplicate number
	 */
	public void setSimpleDuplicateStartIndex(int index) {
		_simpleDuplicateStartIndex = index;
	}

	String _simpleDuplicateNameFormat = this.FORMAT_SIMPLE_DUPLICATE_NAME;

	/**
	 * Obtain the String used to modify new names for duplicates.
	 * 
	 * @return name format containing {0}=new name and {1}=number
	 */
	public String getSimpleDuplicateNameFormat() {
		return _simpleDuplicateNameFormat;
	}

	/**
	 * Set the String used to modify new names for duplicates.
	 * 
	 * @param format
	 *            name format containing {0}=new name and {1}=number
	 */
	public void setSimpleDuplicateNameFormat(String format) {
		_simpleDuplicateNameFormat = format;
	}

	String _simpleDisplayNameFormat = this.FORMAT_SIMPLE_DISPLAYNAME;

	/**
	 * Obtain the String used to modify displayed level names.
	 * 
	 * @return name format containing {0}=level name and {1}=hierarchy name
	 */
	public String getSimpleDisplayNameFormat() {
		return _simpleDisplayNameFormat;
	}

	/**
	 * Set the String used to modify displayed level names.
	 * 
	 * @param format
	 *            name format containing {0}=level name and {1}=hierarchy name
	 */
	public void setSimpleDisplayNameFormat(String format) {
		_simpleDisplayNameFormat = format;
	}

	private boolean _isDataItemMeasure(DataItem dataItem) {
		if (dataItem == null) {
			return false;
		}
		// On OLAP models any non-category item counts as a measure. On other models only items of
		// expression type 2 do, the type that getExpressionTypeLabel labels numeric.
		boolean hasMembers = getLevelHasMembers();

		int type = dataItem.getExpressionType();
		boolean typeNumeric = (type == 2);

		DataItemActionType usage = dataItem.getUsage();
		if (usage != DataItemActionType.USAGE_CATEGORY) {
			if (hasMembers) {
				// we'll assume usage for measures
				// is "summarized"
				return true;
			}
			if (typeNumeric) {
				// we'll assume usage for
				// numeric data items is "summarized"
				// for non-OLAP data
				return true;
			}
		}
		return false;
	}

	private boolean _isDataItemLevel(DataItem dataItem) {
		if (dataItem == null) {
			return false;
		}
		boolean hasMembers = getLevelHasMembers();

		// On relational models only items of expression type 3 are offered as levels, the type
		// labelled character by getExpressionTypeLabel.
		if (!hasMembers) {
			if (dataItem.getExpressionType() == 3) {
				// for non-OLAP levels, only character based items are used
				return true;
			}
		} else {
			ExpressionInterface expression = dataItem.getExpression();
			if (expression instanceof Level) {
				return true;
			}

			if (dataItem.getStructure().equals(StructureOfDataItem.STRUCTURE_LEVEL)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the plain label unless the expression is a Level and includeHierarchyName is set. A
	 * MetadataException also falls back to the plain label.
	 */
	private String _simpleLevelNameFormat(DataItem dataItem,
			boolean includeHierarchyName) {
		String displayName = dataItem.getLabel();
		String displayNameFormat = getSimpleDisplayNameFormat();
		if (dataItem.getExpression() instanceof Level) {
			Level level = (Level) dataItem.getExpression();
			if (includeHierarchyName) {
				// derive the hierarchy part from the level's unique name
				try {
					String uniqueName = level.getUniqueName();
					int dot = uniqueName.lastIndexOf('.');
					if (dot > 0) {
						uniqueName = uniqueName.substring(0, dot);
						displayName = MessageFormat.format(displayNameFormat,
								new String[] { displayName, uniqueName });
					}
				} catch (MetadataException e) {
					// Ignore
				}
			}
		}
		return displayName;
	}

	/**
	 * Obtain a reference to the underlying physical data source tree model.
	 * 
	 * @return DataSourceTreeInterface that represents the physical portion of
	 *         the underlying data model.
	 */
	public DataSourceTreeInterface getPhysicalDataSourceTree() {
		if (_physicalDataSourceTree == null) {
			boolean usePhysical = true;
			_physicalDataSourceTree = new DataSourceTreeModel(PHYSICAL_TREE_LABEL, PHYSICAL_TREE_DESC, this, usePhysical);
		}
		return _physicalDataSourceTree;
	}

	/**
	 * Obtain a reference to the underlying business data source tree model.
	 * 
	 * @return DataSourceTreeInterface that represents the business portion of
	 *         the underlying data model.
	 */
	public DataSourceTreeInterface getBusinessDataSourceTree() {
		if (_dataItemDataSourceTree == null) {
			boolean usePhysical = false;
			_dataItemDataSourceTree = new DataSourceTreeModel(BUSINESS_TREE_LABEL, BUSINESS_TREE_DESC, this, usePhysical);
		}
		return _dataItemDataSourceTree;
	}

	/**
	 * Obtain a reference to the underlying prompt data source tree model.
	 * 
	 * @return DataSourceTreeInterface that represents the prompt portion of the
	 *         underlying data model.
	 */
	public DataSourceTreeInterface getPromptDataSourceTree() {
		// currently no prompt tree
		return null;
	}

	/** Initialization flag. */
	private boolean _inittedDST = false;

	/** The scope of the data source tree currently in use. */
	private ResourceScope _scopeOfDST = null;

	/** The data source tree currently in use. */
	private DataSourceTreeInterface _dataSourceTree = null;

	/**
	 * Obtain a reference to the underlying data source tree model.
	 * 
	 * @return DataSourceTreeInterface that represents the underlying data
	 *         model.
	 */
	public DataSourceTreeInterface getDataSourceTree() {
		ResourceScope resourceScope = this.getResourceScope();
		// The combined tree is rebuilt whenever the resource scope has changed since the last
		// call. The physical and business subtrees themselves are built once and reused.
		if (_inittedDST && _scopeOfDST != resourceScope) {
			_inittedDST = false;
		}
		if (!_inittedDST) {
			_inittedDST = true;
			_scopeOfDST = resourceScope;

			if (resourceScope == ResourceScope.BUSINESS_AND_PHYSICAL_SCOPE) {

				// business tree first, then physical tree
				DataSourceTreeInterface physicalDST = getPhysicalDataSourceTree();
				DataSourceTreeInterface businessDST = getBusinessDataSourceTree();
				// The business subtree is placed first and the physical one second, so business
				// items are listed ahead of physical ones.
				DataSourceTreeInterface[] subTrees = new DataSourceTreeInterface[] {
						businessDST, physicalDST };
				_dataSourceTree = new DataSourceTreeModel(subTrees);
			} else if (resourceScope == ResourceScope.PHYSICAL_SCOPE) {
				_dataSourceTree = getPhysicalDataSourceTree();
			} else {
				_dataSourceTree = getBusinessDataSourceTree();
			}
		}
		return _dataSourceTree;
	}

	/**
	 * Obtain a reference to a DefaultFunctionTree which contains a tree of
	 * applicable functions.
	 * 
	 * @return FunctionTreeInterface that represents the functions tailored to
	 *         the data model.
	 */
	public FunctionTreeInterface getFunctionListTree() {
		if (_functionTree == null) {
			// Server properties, when present, take precedence over the fixed MDX or SQL function
			// lists.
			if (_serverProperties != null) {
				_functionTree = new ServerPropertiesFunctionTree(_serverProperties);
			} else {
				if (_businessModel.getStructure().isOLAP()) {
					_functionTree = new DefaultFunctionTree(PROPERTY_FILE_TAG_FOR_MDX);
				} else {
					_functionTree = new DefaultFunctionTree(PROPERTY_FILE_TAG_FOR_SQL);
				}
			}
		}
		return _functionTree;
	}

	/**
	 * Obtain a reference to a DefaultOperationList which contains a list of
	 * common operations.
	 * 
	 * @return OperationListInterface that represents the operators tailored to
	 *         the data model.
	 */
	public OperationListInterface getOperationList() {
		if (_operationList == null) {
			if (_businessModel.getStructure().isOLAP()) {
				_operationList = new DefaultOperationList(PROPERTY_FILE_TAG_FOR_MDX);
			} else {
				_operationList = new DefaultOperationList(PROPERTY_FILE_TAG_FOR_SQL);
			}
		}
		return _operationList;
	}

	/**
	 * Obtain a list of DataItems for the business model. An optional
	 * identification of root model objects to include in the returning list.
	 * 
	 * @param includeBaseModels
	 *            identifies which DataItem objects are to be returned.
	 * @return list of business model objects; never null.
	 */
	public List getDataItems(boolean includeBaseModels) {
		// getObjects receives 1 to include base models and 0 otherwise. The list is filtered in
		// place, so it must be a modifiable list.
		List dataItems = _businessModel.getObjects(includeBaseModels ? 1 : 0, DataItem.class);
		// remove DataItemReference, unusable and fractionOfTotal expressions

		Iterator iter = dataItems.iterator();
		int i = 0;
		while (iter.hasNext()) {
			i++;
			DataItem dataItem = (DataItem) iter.next();
			// Items that are references, are unusable in queries, or use a fraction-of-total
			// expression are dropped from every list built on this method.
			if ((dataItem instanceof DataItemReference) || !dataItem.isUsableInQuery()
					|| (dataItem.getExpression() instanceof FractionOfTotalExpression)) {
				iter.remove();
			}
		}
		return dataItems;
	}

	/**
	 * Obtain a list of calculated item business model objects: calculated or
	 * time based data items whose expression is a string, constant or time
	 * expression.
	 * 
	 * @param includeBaseModels
	 *            identifies which DataItem objects are to be returned.
	 * @return list of business model objects; never null.
	 */
	public List getBusinessModelCalculatedItemObjects(boolean includeBaseModels) {
		List items = new ArrayList();
		List bmObjects = getDataItems(includeBaseModels);
		for (int i = 0; i < bmObjects.size(); i++) {
			DataItem dataItem = (DataItem) bmObjects.get(i);
			ExpressionInterface expression = dataItem.getExpression();
			// An item qualifies when it is calculated or has a time measure expression, and its
			// expression is a string, constant or time measure. A null expression never qualifies.
			if ((dataItem.isCalculatedItem() || (expression instanceof TimeExpressionMeasure))
					&& (expression != null)
					&& ((expression instanceof StringExpression)
							|| (expression instanceof ConstantExpression) || (expression instanceof TimeExpressionMeasure))) {
				items.add(dataItem);
			}
		}

		return items;
	}

	/**
	 * Delete a given calculated item business model object.
	 * 
	 * @param bmObject
	 *            The business object that represents the calculated item
	 *            definition.
	 */
	public void removeBusinessModelCalculatedItemObject(Object bmObject) {
		if (bmObject instanceof DataItem) {
			try {
				_businessModel.removeBusinessItem((DataItem) bmObject);
			} catch (MetadataException e) {
				log.error(ERROR_REMOVINGDATAITEM, e);
			}
		}
	}

	/**
	 * No longer supported; always throws UnsupportedOperationException.
	 * 
	 * @return never returns normally.
	 */
	public Object newBusinessModelCalculatedItemObject() {
		throw new UnsupportedOperationException(
				"This method is no longer supported");
	}

	/**
	 * Create a new calculated item business model object, given the
	 * CalculatedItem values as inputs.
	 * 
	 * @param item
	 *            The calculated item.
	 * @return The new business object (null if error).
	 */
	public Object newBusinessModelCalculatedItemObject(
			CalculatedItemInterface item) {
		if (item == null) {
			return null;
		}

		DataItem dataItem = null;
		try {
			dataItem = _businessModel.newDataItem();
		} catch (MetadataException e) {
			log.error(ERROR_CREATINGDATAITEM, e);
			return null;
		}

		boolean ok = updateBusinessModelObjectFromCalculatedItem(dataItem, item);
		if (!ok) {
			return null;
		}

		try {
			_businessModel.addBusinessItem(dataItem);
		} catch (MetadataException e) {
			log.error(ERROR_ADDINGDATAITEM, e);
			return null;
		}
		return dataItem;
	}

	/**
	 * newCalculatedItem - clone an existing calculated item.
	 * 
	 * @param toBeCloned
	 *            The existing item to be cloned.
	 * @return The new clone.
	 */
	public CalculatedItemInterface newCalculatedItem(
			CalculatedItemInterface toBeCloned) {
		// Building from a null business object gives a blank item. Cloning copies the field values
		// only; the id is cleared so that a new one is generated when the item is saved.
		CalculatedItemInterface item = newCalculatedItemFromBusinessObject(null);

		item.setId(null); // Do not clone the same intra-model id; generate
							// another.
		item.setLabel(toBeCloned.getLabel());
		item.setDescription(toBeCloned.getDescription());
		item.setExpression(toBeCloned.getExpression());
		item.setExpressionType(toBeCloned.getExpressionType());
		item.setFormat(toBeCloned.getFormat());
		// The time-based fields are copied only when the source is a V2 item. The cast on the
		// target then assumes the factory produced a V2 item.
		if (toBeCloned instanceof CalculatedItemV2Interface) {
			((CalculatedItemV2Interface) item).setLocale(locale);
			((CalculatedItemV2Interface) item)
					.setMeasureExpression(((CalculatedItemV2Interface) toBeCloned)
							.getMeasureExpression());
			((CalculatedItemV2Interface) item)
					.setTimeFunction(((CalculatedItemV2Interface) toBeCloned)
							.getTimeFunction());
			((CalculatedItemV2Interface) item)
					.setBasePeriod(((CalculatedItemV2Interface) toBeCloned)
							.getBasePeriod());
		}
		return item;
	}

	/**
	 * Update a CalculatedItem from GUI values given an expression type, which
	 * is converted to a calculated item type.
	 * 
	 * @param item
	 *            The calculated item to be updated.
	 * @param id
	 *            The id.
	 * @param label
	 *            The label.
	 * @param desc
	 *            The description.
	 * @param exprType
	 *            The expression type.
	 * @param text
	 *            The calculation text.
	 * @return True if no error occurs.
	 */
	public boolean updateCalculatedItemFromExprValues(
			CalculatedItemInterface item, String id, String label, String desc,
			int exprType, String text) {
		boolean isOLAP = getLevelHasMembers();
		int calcType = item.convertToCalcItemType(exprType, isOLAP);

		return updateCalculatedItemFromCalcValues(item, id, label, desc,
				calcType, text);
	}

	/**
	 * updateCalculatedItemFromCalcValues - updates a CalculatedItem from GUI
	 * values.
	 * 
	 * @param item
	 *            The calculated item to be updated.
	 * @param id
	 *            The id.
	 * @param label
	 *            The label.
	 * @param desc
	 *            The description.
	 * @param calcType
	 *            The calculated item type.
	 * @param text
	 *            The sample string expression text valid of the calculated
	 *            item.
	 * @return True if no error occurs.
	 */
	public boolean updateCalculatedItemFromCalcValues(
			CalculatedItemInterface item, String id, String label, String desc,
			int calcType, String text) {
		item.setId(id);
		item.setLabel(label);
		item.setDescription(desc);
		item.setExpression(text);
		item.setExpressionType(calcType);
		return true;
	}

	/**
	 * updateCalculatedItemFromBusinessModelObject - updates a
	 * CalculatedItemInterface from a given calculated item business model
	 * object.
	 * 
	 * @param item
	 *            The calculated item to be updated.
	 * @param bmObject
	 *            The business model object that represents the calculated item
	 *            definition.
	 * @return True if no error occurs.
	 */
	public boolean updateCalculatedItemFromBusinessModelObject(
			CalculatedItemInterface item, Object bmObject) {
		boolean isOLAP = getLevelHasMembers();

		ExpressionInterface exprFound = null;
		int expressionType = 0;
		if (bmObject instanceof DataItem) {
			DataItem dataItem = (DataItem) bmObject;
			String dataItemId = dataItem.getIntraModelID();
			item.setId(dataItemId);
			item.setLabel(dataItem.getLabel());
			item.setDescription(dataItem.getDescription());

			item.setFormat(dataItem.getFormat());

			exprFound = dataItem.getExpression();
			expressionType = getDataItemExpressionType(dataItem, isOLAP);
		} else if (bmObject instanceof ExpressionInterface) {
			exprFound = (ExpressionInterface) bmObject;
			expressionType = exprFound.getExpressionType();
		}

		if (exprFound != null) {
			ExpressionInterface expression = exprFound;
			String textExpression = null;
			if (expression != null) {
				if (expression instanceof ConstantExpression) {
					ConstantExpression constantExpr = (ConstantExpression) expression;
					textExpression = constantExpr.getValue();
				} else if (expression instanceof TimeExpressionMeasure) {
					((CalculatedItemV2Interface) item).setLocale(locale);
					((CalculatedItemV2Interface) item)
							.setTimeFunction(((TimeExpressionMeasure) expression)
									.getFunction());
					((CalculatedItemV2Interface) item)
							.setMeasureExpression(((TimeExpressionMeasure) expression)
									.getMeasure());
					((CalculatedItemV2Interface) item)
							.setBasePeriod(((TimeExpressionMeasure) expression)
									.getPeriod());
					textExpression = ((BaseCalculatedItemAdapter) item)
							.getExpressionAreaString();
				} else {
					textExpression = getExpressionUtilText(expression);
				}
			}
			// An empty string replaces null so that the item never holds a null expression after
			// an update.
			if (textExpression == null) {
				textExpression = "";
			}

			int newType = item.convertToCalcItemType(expressionType, isOLAP);

			item.setExpression(textExpression);
			item.setExpressionType(newType);
		}
		return true;
	}

	int getDataItemExpressionType(DataItem dataItem, boolean isOLAP) {
		int expressionType = dataItem.getExpressionType();
		// On OLAP models an item of expression type 2 that is not structured as a measure is
		// reported as type 3. It is then converted to the category calculated type.
		if (isOLAP && (expressionType == 2)) {
			StructureOfDataItem struc = dataItem.getStructure();
			if (!struc.equals(StructureOfDataItem.STRUCTURE_MEASURE)) {
				expressionType = 3;
			}
		}
		return expressionType;
	}

	/**
	 * Update the formatting for the given data item if a format has changed.
	 * 
	 * @param dataItem
	 *            data item to update
	 * @param format
	 *            new format to assign
	 * @return true if datItem was updated
	 */
	public static boolean setFormat(DataItem dataItem, String format) {
		String oldFormat = dataItem.getFormat();
		// Returns true without touching the item when both formats are null or equal after
		// trimming. This also avoids the action-supported check for no-op updates.
		if (oldFormat == null && format == null) {
			return true;
		}
		if ((oldFormat != null && format != null)
				&& (oldFormat.trim().compareTo(format.trim()) == 0)) {
			// if not changed we don't need to do anything
			return true;
		}
		// Returns false when the item does not allow format changes; the format is then left as it
		// was.
		if (!dataItem.isActionSupported(DataItemActionType.OTHER_FORMAT)) {
			return false;
		}
		try {
			dataItem.setFormat(format);
			return true;
		} catch (MetadataException e) {
			LoggerRepository.getLogger(
					BaseCalculatedObjectFactory.class.getName(), null).error(
					ERROR_UPDATINGDATAITEM, e);
		}
		return false;
	}

	/**
	 * Add/Update a business model object to represent the given
	 * CalculatedItemInterface.
	 * 
	 * @param bmObject
	 *            The business model object that represents the calculated item
	 *            definition.
	 * @param item
	 *            The calculated item to be reflected in the business model
	 *            object.
	 * @return True if no error occurs.
	 */
	public boolean updateBusinessModelObjectFromCalculatedItem(Object bmObject,
			CalculatedItemInterface item) {
		boolean isOLAP = getLevelHasMembers();

		if (bmObject instanceof DataItem) {
			DataItem dataItem = (DataItem) bmObject;

			int calculatedItemType = item.getExpressionType();
			int newType = item.convertToExpressionType(calculatedItemType,
					isOLAP);
			String textExpression = item.getExpression();

			// The sort direction is read before the expression is replaced and restored
			// afterwards. It is restored only when it was set to something other than none.
			DataItemActionType sortDirection = dataItem.getSortDirection();
			try {
				String newId = item.getId();
				String newLabel = item.getLabel();
				// A null id means the item is new. An id is generated from the label and written
				// back to the calculated item, so a later update reuses it.
				if (newId == null) {
					newId = _businessModel.generateIntraModelID(newLabel);
					dataItem.setIntraModelID(newId);
					item.setId(newId);
				}
				dataItem.setLabel(newLabel);
				dataItem.setDescription(item.getDescription());
			} catch (MetadataException e) {
				log.error(ERROR_UPDATINGDATAITEM, e);
				return false;
			}

			boolean isTimeCalc = false;
			if (item instanceof CalculatedItemV2Interface) {
				isTimeCalc = ((CalculatedItemV2Interface) item)
						.isTimeBasedItem();
			}
			Object o = null;
			// Non-time items with empty or null text produce no expression, and the method then
			// returns false without changing the expression.
			if (textExpression != null && textExpression.length() > 0
					&& !isTimeCalc) {
				o = newExpressionUtilExpression(textExpression, newType);
			} else if (isTimeCalc) {
				o = new TimeExpressionMeasure(
						(DataItem) ((CalculatedItemV2Interface) item)
								.getMeasureExpression(),
						((CalculatedItemV2Interface) item).getTimeFunction());
				String bp = ((CalculatedItemV2Interface) item).getBasePeriod();
				if (bp != null && bp.length() > 0) {
					((TimeExpressionMeasure) o).setPeriod(bp);
				}
			}

			if (o == null) {
				return false;
			}

			try {
				dataItem.setExpression((ExpressionInterface) o);

				String format = item.getFormat();
				// When the item has no format, the first format found among the data items it
				// references is used and copied back to the calculated item.
				if (format == null) {
					format = getFormatFromResources(dataItem);
					if (format != null) {
						item.setFormat(format);
					}
				}
				setFormat(dataItem, format);

				if (sortDirection != DataItemActionType.SORT_NONE) {
					// restore the original sort direction
					dataItem.setSortDirection(sortDirection);
				}

			} catch (MetadataException e) {
				log.error(ERROR_UPDATINGEXPR, e);
				return false;
			}
		}
		return true;
	}

	/**
	 * Searches for formatting information within the BMR expression for a
	 * business model object.  This will return only the first not-null format.
	 * 
	 * @param bmObject
	 *            the business model object to search for resource formatting
	 * @return the first format found while looking through the resources
	 */
	public String getFormatFromResources(Object bmObject) {
		String format = null;
		if (bmObject instanceof BusinessModelResourceReferencer) {
			BusinessModelResourceReferencer bmrReferencer = (BusinessModelResourceReferencer) bmObject;
			// The argument 2 is passed through to getResources unchanged. The loop keeps the first
			// non-null format it finds.
			List resources = bmrReferencer.getResources(DataItem.class, 2);
			Iterator iter = resources.iterator();
			while (iter.hasNext()) {
				DataItem childDataItem = (DataItem) iter.next();
				format = childDataItem.getFormat();
				if (format != null) {
					break; // just take the first one we find
				}
			}
		}
		return format;
	}

	/**
	 * Obtain a list of strings for the possible expression types associated
	 * with a business model object.
	 * 
	 * @return list of strings corresponding to the expression types; never
	 *         null.
	 */
	public String[] getExpressionTypeNames() {
		boolean isOLAP = getLevelHasMembers();
		return getCalcItemTypeNames(isOLAP);
	}

	/**
	 * Utility method to obtain a list of strings for the expression types
	 * associated with a business model object.
	 * 
	 * @param isOlap
	 *            <i>true</i> if the underlying business model is from an OLAP
	 *            data source.
	 * @return array of strings corresponding to the expression types; never
	 *         null.
	 */
	public static String[] getCalcItemTypeNames(boolean isOlap) {
		String[] returnNames = null;
		if (isOlap) {
			returnNames = new String[] { LABEL_CALCITEM_TYPE_OLAP_MEASURE,
					LABEL_CALCITEM_TYPE_OLAP_CATEGORY };
		} else {
			returnNames = new String[] { LABEL_CALCITEM_TYPE_NOT_SET,
					LABEL_CALCITEM_TYPE_NUMERIC, LABEL_CALCITEM_TYPE_CHARACTER,
					LABEL_CALCITEM_TYPE_DATE, LABEL_CALCITEM_TYPE_TIME,
					LABEL_CALCITEM_TYPE_TIMESTAMP };
		}
		return returnNames;
	}

	/**
	 * Obtain a list of possible types associated with a business model object.
	 * 
	 * @return list of possible associated types; never null.
	 */
	public int[] getExpressionTypeValues() {
		boolean isOLAP = getLevelHasMembers();
		return getCalcItemTypeValues(isOLAP);
	}

	/**
	 * Utility method to obtain a list of possible types associated with a
	 * business model object.
	 * 
	 * @param isOlap
	 *            <i>true</i> if the underlying business model is from an OLAP
	 *            data source.
	 * @return array of possible associated types; never null.
	 */
	public static int[] getCalcItemTypeValues(boolean isOlap) {
		int[] returnValues = null;
		if (isOlap) {
			// Calculated item types for OLAP models are negative: -2 for the measure label and -3
			// for the category label, in the same order as getCalcItemTypeNames(true).
			returnValues = new int[] { -2, -3 };
		} else {
			// Same order as the relational labels in getCalcItemTypeNames(false). Index 0 is the
			// not-set type, which validation rejects.
			returnValues = new int[] { 0, 2, 3, 4, 5, 6 };
		}
		return returnValues;
	}

	/**
	 * Utility method to convert an expression type to a calculated item type.
	 * 
	 * @param expressionType
	 *            expression type
	 * @param isOLAP
	 *            OLAP model or not
	 * @return calculated item type
	 */
	public static int convertToCalcItemType(int expressionType, boolean isOLAP) {
		int newType = -1;
		// For OLAP models, type 3 maps to the category type (-3), 0 stays 0, and every other value
		// becomes the measure type (-2). convertToExpressionType maps -3 back to 3 and everything
		// else except 0 to 2.
		if (isOLAP) {
			switch (expressionType) {
			case 3:
				newType = -3;
				break;
			case 0:
				newType = 0;
				break;
			default:
				newType = -2;
			}
		} else {
			switch (expressionType) {
			case 2:
				newType = 2;
				break;
			case 3:
				newType = 3;
				break;
			case 4:
				newType = 4;
				break;
			case 5:
				newType = 5;
				break;
			case 6:
				newType = 6;
				break;
			case 7:
				newType = 7;
				break;
			case 8:
				newType = 8;
				break;
			case 1:
				newType = 1;
				break;
			case 9:
				newType = 9;
				break;
			case 0:
				newType = 0;
				break;
			// Unknown relational types collapse to 0, so they come out as not set.
			default:
				newType = 0;
			}
		}
		return newType;
	}

	/**
	 * Obtain the type label associated with a given expression type.
	 * 
	 * @param expressionType
	 *            The expression type.
	 * @param isOlap
	 *            OLAP model or not
	 * @return The expression type label.
	 */
	public static String getExpressionTypeLabel(int expressionType,
			boolean isOlap) {
		String result = null;
		if (isOlap) {
			switch (expressionType) {
			case 3:
				result = LABEL_CALCITEM_TYPE_OLAP_CATEGORY;
				break;
			case 0:
				result = LABEL_CALCITEM_TYPE_NOT_SET;
				break;
			default:
				result = LABEL_CALCITEM_TYPE_OLAP_MEASURE;
			}
		} else {
			switch (expressionType) {
			case 2:
				result = LABEL_CALCITEM_TYPE_NUMERIC;
				break;
			case 3:
				result = LABEL_CALCITEM_TYPE_CHARACTER;
				break;
			case 4:
				result = LABEL_CALCITEM_TYPE_DATE;
				break;
			case 5:
				result = LABEL_CALCITEM_TYPE_TIME;
				break;
			case 6:
				result = LABEL_CALCITEM_TYPE_TIMESTAMP;
				break;
			case 7:
				result = LABEL_CALCITEM_TYPE_INTERVAL_YM;
				break;
			case 8:
				result = LABEL_CALCITEM_TYPE_INTERVAL_DT;
				break;
			case 1:
				result = LABEL_CALCITEM_TYPE_BITSTRING;
				break;
			case 9:
				result = LABEL_CALCITEM_TYPE_BOOLEAN;
				break;
			case 0:
				result = LABEL_CALCITEM_TYPE_NOT_SET;
				// Lists the relational types 0 to 9 explicitly; any other value is labelled not
				// set.
				break;
			default:
				result = LABEL_CALCITEM_TYPE_NOT_SET;
			}
		}
		return result;
	}

	/**
	 * Utility method to convert a calculated item type to an expression type.
	 * 
	 * @param calculatedItemType
	 *            calculated item type
	 * @param isOLAP
	 *            OLAP model or not
	 * @return expressionType expression type
	 */
	public static int convertToExpressionType(int calculatedItemType,
			boolean isOLAP) {
		int newType = -1;
		if (isOLAP) {
			switch (calculatedItemType) {
			case -3:
				newType = 3;
				break;
			case 0:
				newType = 0;
				break;
			default:
				newType = 2;
			}
		} else {
			switch (calculatedItemType) {
			case 2:
				newType = 2;
				break;
			case 3:
				newType = 3;
				break;
			case 4:
				newType = 4;
				break;
			case 5:
				newType = 5;
				break;
			case 6:
				newType = 6;
				break;
			case 7:
				newType = 7;
				break;
			case 8:
				newType = 8;
				break;
			case 1:
				newType = 1;
				break;
			case 9:
				newType = 9;
				break;
			case 0:
				newType = 0;
				break;
			default:
				newType = 0;
			}
		}
		return newType;
	}

	/**
	 * Obtain a list of business model objects that are the available data
	 * sources for new calculated items.
	 * 
	 * @param includeBaseModels
	 *            identifies which DataItem objects are to be returned.
	 * @return list of business model objects; never null.
	 */
	public List getDataSources(boolean includeBaseModels) {
		return _businessModel.getObjects((includeBaseModels ? 1 : 0), DataSource.class);
	}

	/**
	 * Private method to get the name for a business object.
	 * 
	 * @param item
	 *            Business model object.
	 * @return Name for object.
	 */
	private String _getObjectName(Object item) {
		String namedObjectName = null;
		String text = null;
		if (item instanceof NamedObjectInterface) {
			namedObjectName = ((NamedObjectInterface) item).getLabel();
		}
		if (namedObjectName != null) {
			text = namedObjectName;
		} else if (item instanceof Member) {
			try {
				text = ((Member) item).getMemberName();
			} catch (MetadataException e) {
				log.error("", e);
				text = item.toString();
			}
		} else if (item instanceof MapFolder) {
			text = ((MapFolder) item).getLabel();
		} else {
			text = item.toString();
		}
		return text;
	}

	/**
	 * Obtain a display name for a business model object.
	 * 
	 * @param item
	 *            The business model object.
	 * @return String representing the object.
	 */
	public String getBusinessObjectDisplayName(Object item) {
		String text = _getObjectName(item);
		if (item instanceof Dimension) {
			try {
				Dimension d = ((Dimension) item);
				if (d.getDimensionType() == 1) {
					text = MessageFormat.format(
							DISPLAYNAME_TAG_MEASURESDIMENSION,
							new String[] { text });
				} else {
					text = MessageFormat.format(
							DISPLAYNAME_TAG_NORMALDIMENSIONS,
							new String[] { text });
				}
			} catch (MetadataException e) {
				// ignore
			}
		} else if (item instanceof Hierarchy) {
			text = MessageFormat.format(DISPLAYNAME_TAG_HIERARCHY,
					new String[] { text });
		}
		return text;
	}

	/**
	 * Obtain a display description for a business model object.
	 * 
	 * @param bmObject
	 *            The business model object.
	 * @return String representing the object.
	 */
	public String getBusinessObjectDescription(Object bmObject) {
		String namedObjectDescription = null;
		String text = null;
		if (bmObject instanceof NamedObjectInterface) {
			namedObjectDescription = ((NamedObjectInterface) bmObject)
					.getDescription();
		}
		if (namedObjectDescription != null) {
			text = namedObjectDescription;
		} else if (bmObject instanceof MapFolder) {
			text = ((MapFolder) bmObject).getDescription();
		} else {
			text = "";
		}
		return text;
	}

	/**
	 * Private utility method to obtain a meaning/root object where text
	 * expressions can be derived.
	 * 
	 * @param bmObject
	 *            The business model object.
	 * @return Root object for the object.
	 */
	private Object _getRootImplObject(Object bmObject) {
		Object item = bmObject;
		if (item instanceof DataItem) {
			DataItem dataItem = (DataItem) item;
			Object expr = dataItem.getExpression();
			if (expr != null) {
				// this is probably a good base object
				item = expr;
			}
		}
		return item;
	}

	/**
	 * Obtain the tip text that would represent the given business model object.
	 * It may be object-specific.
	 * 
	 * @param bmObject
	 *            The business model object.
	 * @return String tip text representing the object.
	 */
	public String getBusinessObjectTipText(Object bmObject) {
		Object item = bmObject;
		Object basedOn = _getRootImplObject(bmObject);

		String tipFormat = TIPTEXT_TAG_DEFAULT;

		String tip_0_Label = _getObjectName(item);
		String tip_1_Insert = this.getBusinessObjectInsertName(item);
		String tip_2_Desc = this.getBusinessObjectDescription(item);
		String tip_3_BasedOnText = "";

		if (basedOn instanceof ExpressionInterface) {
			tip_3_BasedOnText = getExpressionUtilText((ExpressionInterface) basedOn);
		}

		if (item instanceof Dimension) {
			try {
				Dimension d = ((Dimension) item);
				if (d.getDimensionType() == 1) {
					tipFormat = TIPTEXT_TAG_PHYSICAL_DIMENSION_MEASURES;
				} else {
					tipFormat = TIPTEXT_TAG_PHYSICAL_DIMENSION_NORMAL;
				}
			} catch (MetadataException e) {
				// ignore
			}
		} else if (item instanceof Member) {
			tipFormat = TIPTEXT_TAG_PHYSICAL_MEMBER;
		} else if (item instanceof Measure) {
			tipFormat = TIPTEXT_TAG_PHYSICAL_MEASURE;
		} else if (item instanceof Level) {
			tipFormat = TIPTEXT_TAG_PHYSICAL_LEVEL;
		} else if (item instanceof ConditionalExpression) {
			tipFormat = TIPTEXT_TAG_CONDITIONAL;
		} else if (item instanceof Column) {
			tipFormat = TIPTEXT_TAG_PHYSICAL_COLUMN;
		} else if (item instanceof Hierarchy) {
			boolean isDefHier = false;
			try {
				Dimension dim = ((Hierarchy) item).getOwningDimension();
				if (dim != null) {
					List hierarchies = dim.getHierarchies();
					if ((hierarchies != null) && (hierarchies.size() > 0)) {
						// The first hierarchy listed by the owning dimension is treated as the
						// default one for the tip format.
						isDefHier = item.equals(hierarchies.get(0));
					}
				}
			} catch (MetadataException e) {
				log.error("", e);
			}
			if (isDefHier) {
				tipFormat = TIPTEXT_TAG_PHYSICAL_HIERARCHY_DEFAULT;
			} else {
				tipFormat = TIPTEXT_TAG_PHYSICAL_HIERARCHY_OTHER;
			}
		} else if (item instanceof DataSource) {

			StructureOfData sod = ((DataSource) item).getStructure();
			if (sod.isRelational()) {
				tipFormat = TIPTEXT_TAG_PHYSICAL_DATASOURCE_TABLE;
			} else if (sod.isOLAP()) {
				tipFormat = TIPTEXT_TAG_PHYSICAL_DATASOURCE_CUBE;
			} else {
				tipFormat = TIPTEXT_TAG_PHYSICAL_DATASOURCE_OTHER;
			}
		} else if (item instanceof DataItem) {
			tipFormat = TIPTEXT_TAG_DATAITEM;
		} else if (item instanceof ExpressionInterface) {
			tipFormat = TIPTEXT_TAG_EXPRESSION;
		}

		if (tip_0_Label == null) {
			tip_0_Label = "";
		}

		String tipText = MessageFormat.format(tipFormat, new String[] {
				tip_0_Label, tip_1_Insert, tip_2_Desc, tip_3_BasedOnText });

		// remove trailing return characters
		tipText = tipText.trim();

		return tipText;
	}

	/**
	 * Obtain the expression text that would represent the given business model
	 * object. It may be object-specific. This would typically be used when
	 * using the data source tree to populate an edit control.
	 * 
	 * @param item
	 *            The business model object.
	 * @return Insert text representing the object.
	 */
	public String getBusinessObjectInsertName(Object item) {
		String insertName = null;
		// Null input gives null. Objects that are neither expressions nor data sources give "".
		if (item != null) {
			insertName = "";
			if (item instanceof ExpressionInterface) {
				insertName = getExpressionUtilText((ExpressionInterface) item);
			} else if (item instanceof DataSource) {
				insertName = ((DataSource) item).getIntraModelID();
			}
		}
		return insertName;
	}

	/**
	 * Determines whether a tree object can have children.
	 * 
	 * @param bmObject
	 *            The business model object.
	 * @return True if the object can be expanded.
	 */
	public boolean canBusinessModelObjectHaveChildren(Object bmObject) {
		boolean returnValue = false;
		Object item = _getRootImplObject(bmObject);

		if (item instanceof Measure) {
			returnValue = false;
		}

		// Members are expandable only when the server reports at least one child.
		if (item instanceof Member) {
			try {
				int childrenCardinality = ((Member) item)
						.getChildrenCardinality();
				returnValue = (childrenCardinality > 0);
			} catch (MetadataException e) {
				log.error("", e);
			}
		} else if ((item instanceof Level) || (item instanceof Dimension)
				|| (item instanceof Hierarchy) || (item instanceof Cube)
				|| (item instanceof Table)) {
			returnValue = true;
		}
		return returnValue;
	}

	/**
	 * Obtain a list of business model objects that may be considered children
	 * of the given business model object.
	 * 
	 * @param bmObject
	 *            The business model object.
	 * @return list of children business model objects; never null.
	 */
	public List getBusinessModelObjectChildren(Object bmObject) {
		Object item = _getRootImplObject(bmObject);

		if (item instanceof Measure) {
			return new ArrayList();
		}

		List values = null;

		if (item instanceof Table) {
			values = _getChildren((Table) item);
		} else if (item instanceof Cube) {
			values = _getChildren((Cube) item);
		} else if (item instanceof Dimension) {
			values = _getChildren((Dimension) item);
		} else if (item instanceof Hierarchy) {
			values = _getChildren((Hierarchy) item);
		} else if (item instanceof Level) {
			values = _getChildren((Level) item);
		} else if (item instanceof Member) {
			values = _getChildren((Member) item);
		}

		List returnValues = new ArrayList();
		if (values != null) {
			returnValues.addAll(values);
		}

		return returnValues;
	}

	public Map _cachedChildrenLists = new HashMap();

	/**
	 * Private utility method to obtain the children of a given table.
	 * 
	 * @param metaTable
	 *            The table for obtaining its children.
	 * @return list of business model object children for the table; possibly
	 *         null.
	 */
	private List _getChildren(Table metaTable) {
		// Results are cached per object for the life of the factory. A failed lookup returns null
		// and is not cached, so it is tried again next time.
		if (_cachedChildrenLists.containsKey(metaTable)) {
			return (List) _cachedChildrenLists.get(metaTable);
		}
		try {
			List values = metaTable.getColumns();
			_cachedChildrenLists.put(metaTable, values);
			return values;
		} catch (MetadataException e) {
			log.error("", e);
			return null;
		}
	}

	/**
	 * Private utility method to obtain the expression value children of a given
	 * table.
	 * 
	 * @param table
	 *            The table for obtaining its expression value children.
	 * @return list of expression value children; never null.
	 */
	private List _getValues(Table table) {
		List tableColumns = _getChildren(table);
		// An empty child list is turned into null so that the conversion below returns an empty
		// list in both cases.
		if ((tableColumns != null) && (tableColumns.size() == 0)) {
			tableColumns = null;
		}
		return convertBusinessObjectListToValuesList(tableColumns, "{0}");
	}

	/**
	 * Private utility method to obtain the children of a given cube.
	 * 
	 * @param metaCube
	 *            The cube for obtaining its children.
	 * @return list of business model object children for the cube; possibly
	 *         null.
	 */
	private List _getChildren(Cube metaCube) {
		if (_cachedChildrenLists.containsKey(metaCube)) {
			return (List) _cachedChildrenLists.get(metaCube);
		}
		try {
			List values = metaCube.getDimensions();
			_cachedChildrenLists.put(metaCube, values);
			return values;
		} catch (MetadataException e) {
			log.error("", e);
			return null;
		}
	}

	/**
	 * Private utility method to obtain the children of a given dimension.
	 * 
	 * @param dimension
	 *            The dimension for obtaining its children.
	 * @return list of business model object children for the dimension;
	 *         possibly null.
	 */
	private List _getChildren(Dimension dimension) {
		if (_cachedChildrenLists.containsKey(dimension)) {
			return (List) _cachedChildrenLists.get(dimension);
		}
		try {
			List values = null;
			// Dimension type 1 lists the cube's measures as children; every other dimension lists
			// its hierarchies.
			if (dimension.getDimensionType() == 1) {
				values = dimension.getOwningCube().getMeasures();
			} else {
				values = dimension.getHierarchies();
			}
			_cachedChildrenLists.put(dimension, values);
			return values;
		} catch (MetadataException e) {
			log.error("", e);
			return null;
		}
	}

	/**
	 * Private utility method to obtain the expression value children of a given
	 * olap dimension.
	 * 
	 * @param olapDimension
	 *            The dimension for obtaining its expression value children.
	 * @return list of expression value children; never null.
	 */
	private List _getValues(Dimension olapDimension) {
		List valuesFound = _getChildren(olapDimension);
		if ((valuesFound != null) && (valuesFound.size() == 0)) {
			valuesFound = null;
		}
		return convertBusinessObjectListToValuesList(valuesFound, "{0}");
	}

	/**
	 * Private utility method to obtain the children of a given hierarchy.
	 * 
	 * @param heirarchy
	 *            The hierarchy for obtaining its children.
	 * @return list of business model object children for the hierarchy;
	 *         possibly null.
	 */
	private List _getChildren(Hierarchy heirarchy) {
		if (_cachedChildrenLists.containsKey(heirarchy)) {
			return (List) _cachedChildrenLists.get(heirarchy);
		}
		try {
			List levels = heirarchy.getLevels();
			return levels;
		} catch (MetadataException e) {
			log.error("", e);
			return null;
		}
	}

	/**
	 * Private utility method to obtain the expression value children of a given
	 * olap hierarchy.
	 * 
	 * @param olapHierarchy
	 *            The hierarchy for obtaining its expression value children.
	 * @return list of expression value children; never null.
	 */
	private List _getValues(Hierarchy olapHierarchy) {
		List hierarchyLevels = _getChildren(olapHierarchy);
		if ((hierarchyLevels != null) && (hierarchyLevels.size() == 0)) {
			hierarchyLevels = null;
		}
		return convertBusinessObjectListToValuesList(hierarchyLevels, "{0}");
	}

	/**
	 * Private utility method to obtain the children of a given level.
	 * 
	 * @param level
	 *            The level for obtaining its children.
	 * @return list of business model object children for the level; possibly
	 *         null.
	 */
	private List _getChildren(Level level) {
		if (_cachedChildrenLists.containsKey(level)) {
			return (List) _cachedChildrenLists.get(level);
		}
		try {
			List values = level.getMembers();
			_cachedChildrenLists.put(level, values);
			return values;
		} catch (MetadataException e) {
			log.error("", e);
			return null;
		}
	}

	/**
	 * Private utility method to obtain the expression value children of a given
	 * olap level.
	 * 
	 * @param olapLevel
	 *            The level for obtaining its expression value children.
	 * @return list of expression value children; never null.
	 */
	private List _getValues(Level olapLevel) {
		List levelMembers = _getChildren(olapLevel);
		if ((levelMembers != null) && (levelMembers.size() == 0)) {
			levelMembers = null;
		}
		return convertBusinessObjectListToValuesList(levelMembers, "{0}");
	}

	/**
	 * Private utility method to obtain the children of a given member.
	 * 
	 * @param member
	 *            The member for obtaining its children.
	 * @return list of business model object children for the member; possibly
	 *         null.
	 */
	private List _getChildren(Member member) {
		if (_cachedChildrenLists.containsKey(member)) {
			return (List) _cachedChildrenLists.get(member);
		}
		// Children are fetched only when the cardinality is positive. A failed cardinality lookup
		// leaves -1, so the member is then treated as having no children.
		int childrenCardinality = -1;
		try {
			childrenCardinality = member.getChildrenCardinality();
		} catch (MetadataException me) {
			log.error("", me);
		}
		if (childrenCardinality > 0) {
			try {
				List values = member.getChildrenMembers();
				_cachedChildrenLists.put(member, values);
				return values;
			} catch (MetadataException e) {
				log.error("", e);
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Private utility method to obtain the expression value children of a given
	 * olap member.
	 * 
	 * @param olapMember
	 *            The member for obtaining its expression value children.
	 * @return list of expression value children; never null.
	 */
	private List _getValues(Member olapMember) {
		List childMembers = _getChildren(olapMember);
		if ((childMembers != null) && (childMembers.size() == 0)) {
			childMembers = null;
		}
		return convertBusinessObjectListToValuesList(childMembers, "{0}");
	}

	/**
	 * Determines whether a tree object can have values.
	 * 
	 * @param bmObject
	 *            The business model object.
	 * @return True if the object can be expanded.
	 */
	public boolean canBusinessModelObjectHaveValues(Object bmObject) {

		if (bmObject instanceof DataItem) {
			Object rootDataItem = _getRootImplObject(bmObject);
			if (rootDataItem instanceof Measure) {
				return false;
			}
			return true;
		}
		if (bmObject instanceof Measure) {
			return false;
		}

		if ((bmObject instanceof Member) || (bmObject instanceof Level)
				|| (bmObject instanceof Hierarchy)
				|| (bmObject instanceof Dimension)
				|| (bmObject instanceof Table)) {
			return true;
		}
		if (bmObject instanceof ExpressionInterface) {
			return true;
		}

		return false;
	}

	/**
	 * Obtain a list of expression value objects that may be considered children
	 * of the given business model object.
	 * 
	 * @param bmObject
	 *            The business model object.
	 * @return list of expression value children; possibly null.
	 */
	public List getBusinessModelObjectValues(Object bmObject) {
		DataItem dataItem = null;
		ExpressionInterface expression = null;

		if (bmObject instanceof DataItem) {
			dataItem = (DataItem) bmObject;
			return getDataServiceValues(dataItem);
		}

		if (bmObject instanceof ExpressionInterface) {
			expression = (ExpressionInterface) bmObject;
		}

		// do not use _getRootImplObject() because it
		// does not return the expression being edited
		if (expression instanceof Measure) {
			return null;
		}

		List values = null;
		// Hierarchy and Table are tested on bmObject rather than on expression, so a match does
		// not depend on those types being expressions.
		if ((expression instanceof Member) || (expression instanceof Level)
				|| (expression instanceof Dimension)
				|| (bmObject instanceof Hierarchy)
				|| (bmObject instanceof Table)) {
			if (expression instanceof Member) {
				values = _getValues((Member) expression);
			} else if (expression instanceof Level) {
				values = _getValues((Level) expression);
			} else if (bmObject instanceof Hierarchy) {
				values = _getValues((Hierarchy) bmObject);
			} else if (expression instanceof Dimension) {
				values = _getValues((Dimension) expression);
			} else if (bmObject instanceof Table) {
				values = _getValues((Table) bmObject);
			}
		} else if (expression != null) {
			List dataValues = null;
			// Logging is silenced for the value query and restored on both caught paths.
			// Interruptions are not logged because they are expected when a query is cancelled.
			boolean restoreSilent = Logger.isSilent();
			Logger.setSilent(true);
			try {
				int maxValues = getMaxOutputObservations();
				dataValues = getExpressionValues(_businessModel, expression,
						maxValues);
				Logger.setSilent(restoreSilent);
			} catch (DataServicesException e) {
				Logger.setSilent(restoreSilent);
				boolean interruption = isInterruptedGetPossibleFilterValues(e);
				if (!interruption) {
					log.error("", e);
				}
			} catch (MetadataException e) {
				Logger.setSilent(restoreSilent);
				log.error("", e);
			}
			return dataValues;
		}
		return values;
	}

	protected List convertBusinessObjectListToValuesList(
			List businessObjects, String formatString) {
		List valuesList = new ArrayList();
		if (businessObjects != null) {
			for (int i = 0; i < businessObjects.size(); i++) {
				Object object = businessObjects.get(i);
				String name = _getObjectName(object);
				name = name.trim();
				String insertValue = this.getBusinessObjectInsertName(object);
				FilterValueInterface value = new DefaultFilterValue(object,
						name, 0, object.getClass(), insertValue, formatString);
				if (value != null) {
					valuesList.add(value);
				}
			}
		}
		return valuesList;
	}

	protected List getDataServiceValues(DataItem dataItem) {
		List dataServiceValues = null;
		int maxValues = getMaxOutputObservations();
		dataServiceValues = getDataItemValues(dataItem, maxValues);
		return dataServiceValues;
	}

	protected DataSelection _timeDateSyntaxDataSelection = null;
	protected Map _timeDateLookupCache = new HashMap();

	/**
	 * Obtain the expression text that would represent the given expression
	 * value object. It may be expression-specific. This would typically be used
	 * when populating an edit control.
	 * 
	 * @param item
	 *            The expression value object.
	 * @return Insert text representing the object.
	 */
	public String getBusinessModelObjectValuesToInsert(Object item) {
		Object unformatted = null;
		if (item instanceof FilterValueInterface) {
			FilterValueInterface fvi = (FilterValueInterface) item;
			Object data = fvi.getData();
			if (data instanceof PossibleFilterValue) {
				item = data;
			} else {
				unformatted = fvi.getUnformattedValue();
				if (unformatted == null) {
					return fvi.getFormattedValue();
				}
			}
		}

		// A PossibleFilterValue is read through its unformatted value. If there is none, the
		// formatted value is used as is.
		if ((unformatted == null) && (item instanceof PossibleFilterValue)) {
			PossibleFilterValue pfv = (PossibleFilterValue) item;
			try {
				unformatted = pfv.getUnformatted();
				if (unformatted == null) {
					return pfv.getFormatted();
				}
			} catch (DataServicesException e) {
				return item.toString();
			}
		}

		// Time values are rendered as query text through one shared data selection. The result is
		// cached per value, and the selection is detached from its parent in finalize().
		if (unformatted instanceof AbstractTimeValueExpression) {
			if (_timeDateLookupCache.containsKey(unformatted)) {
				unformatted = _timeDateLookupCache.get(unformatted);
			} else {
				AbstractTimeValueExpression atve = (AbstractTimeValueExpression) unformatted;
				if (_timeDateSyntaxDataSelection == null) {
					_timeDateSyntaxDataSelection = DataSelectionFactory
							.newDataSelection(_businessModel);
				}
				String generated = null;
				try {
					generated = atve.generateQueryText(
							_timeDateSyntaxDataSelection,
							ConnectionType.IOM);
				} catch (MetadataException e) {
					return item.toString();
				}
				if (generated != null) {
					_timeDateLookupCache.put(unformatted, generated);
					unformatted = generated;
				}
			}
		}

		if (unformatted != null) {
			return unformatted.toString();
		}
		// Without unformatted data the object's insert name is used, with "" in place of null.
		String value = this.getBusinessObjectInsertName(item);
		if (value == null) {
			value = "";
		}

		return value;
	}

	/** Strings regarding when calculated item validation fails. */
	public static String ERROR_TYPENOTSET = RB.getStringResource(
			"BaseCalculatedObjectFactory.", "ErrorMessage.TypeNotSet.txt");
	public static String ERROR_TYPEINVALID = RB.getStringResource(
			"BaseCalculatedObjectFactory.", "ErrorMessage.TypeInvalid.txt");
	public static String ERROR_INVALIDITEM = RB.getStringResource(
			"BaseCalculatedObjectFactory.", "ErrorMessage.InvalidItem.txt");
	public static String ERROR_INVALIDEXPR = RB.getStringResource(
			"BaseCalculatedObjectFactory.", "ErrorMessage.InvalidExpr.txt");
	public static String ERROR_INVALIDITEM_LABEL = RB.getStringResource(
			"BaseCalculatedObjectFactory.", "ErrorMessage.InvalidItem.Label.txt");

	/**
	 * Label length limit for OLAP calculated items, paired with the message below.
	 */
	public static int MAXIMUM_OLAPLABELLENGTH = 30;
	public static String ERROR_INVALIDITEM_OLAPLABELLENGTH = RB
	.getStringResource("BaseCalculatedObjectFactory.",
			"ErrorMessage.InvalidItem.OlapLabelLength.fmt.txt");

	/**
	 * Reason for CalculatedItem being invalid.
	 */
	public String lastInvalidCalculatedItemMessage = null;

	/**
	 * Get the message derived from the last invalid call of
	 * validateCalculatedItem().
	 * 
	 * @return String (may be null)
	 */
	public String getLastInvalidCalculatedItemMessage() {
		return lastInvalidCalculatedItemMessage;
	}

	/**
	 * Validates a CalculatedItem. As a side effect, may populate
	 * getLastInvalidCalculatedItemMessage() and/or
	 * getLastInvalidExpressionException().
	 * 
	 * @param item
	 *            The calculated item to be tested.
	 * @return True if no error occurs.
	 */
	public boolean validateCalculatedItem(CalculatedItemInterface item) {
		return validateCalculatedItem(item, true); // always send the text to
		// the server
	}

	/**
	 * Validates a CalculatedItem. As a side effect, may populate
	 * getLastInvalidCalculatedItemMessage() and/or
	 * getLastInvalidExpressionException().
	 * 
	 * @param item
	 *            The calculated item to be tested.
	 * @param validateText
	 *            Boolean indicating whether the text should be sent to the
	 *            server for validation.
	 * 
	 * @return True if no error occurs.
	 */
	public boolean validateCalculatedItem(CalculatedItemInterface item,
			boolean validateText) {
		lastInvalidExpressionException = null;
		lastInvalidCalculatedItemMessage = null;

		if (item == null) {
			lastInvalidCalculatedItemMessage = ERROR_INVALIDITEM;
			return false;
		}

		String label = item.getLabel();
		if ((label == null) || (label.length() == 0)) {
			lastInvalidCalculatedItemMessage = ERROR_INVALIDITEM_LABEL;
			return false;
		}

		// test the expression text for parseability
		try {
			// The DataItem is built only to check that the expression can be set and labelled. It
			// is never added to the model.
			int exprType = item.convertToExpressionType(item
					.getExpressionType(), getLevelHasMembers());
			DataItem dataItem = _businessModel.newDataItem();
			ExpressionInterface expression = parseExpression(item
					.getExpression(), exprType);
			dataItem.setExpression(expression);
			dataItem.setLabel(label);
		} catch (MetadataException me) {
			lastInvalidCalculatedItemMessage = me.getLocalizedMessage();
			lastInvalidExpressionException = me;
			return false;
		}

		int calcType = item.getExpressionType();
		// The type checks run after the parse check, so a parse error is reported before a missing
		// type.
		if (calcType == 0) {
			lastInvalidCalculatedItemMessage = ERROR_TYPENOTSET;
			return false;
		}

		boolean typeOk = false;
		// The accepted types depend on whether the model is OLAP, since they come from
		// getExpressionTypeValues().
		int[] validTypes = getExpressionTypeValues();
		for (int i = 0; i < validTypes.length; i++) {
			if (calcType == validTypes[i]) {
				typeOk = true;
				break;
			}
		}

		if (!typeOk) {
			lastInvalidCalculatedItemMessage = ERROR_TYPEINVALID;
			return false;
		}

		boolean exprOk = true;
		exprOk = validateItemCalculation(item, validateText);
		if (!exprOk) {
			return false;
		}
		return true;
	}

	/**
	 * Validates a CalculatedItem's expression. As a side effect, may populate
	 * getLastInvalidCalculatedItemMessage() and/or
	 * getLastInvalidExpressionException().
	 * 
	 * @param item
	 *            The calculated item whose expression is to be tested.
	 * @return True if no error occurs.
	 * 
	 * @see #validateCalculatedItem(CalculatedItemInterface)
	 */
	public boolean validateItemCalculation(CalculatedItemInterface item) {
		return validateItemCalculation(item, true); // always send the text to
		// the server
	}

	/**
	 * Validates a CalculatedItem's expression. As a side effect, may populate
	 * getLastInvalidCalculatedItemMessage() and/or
	 * getLastInvalidExpressionException().
	 * 
	 * @param item
	 *            The calculated item whose expression is to be tested.
	 * @param validateTextOnServer
	 *            Boolean indicating whether server validation should be
	 *            performed.
	 * @return True if no error occurs.
	 * 
	 * @see #validateCalculatedItem(CalculatedItemInterface)
	 */
	public boolean validateItemCalculation(CalculatedItemInterface item,
			boolean validateTextOnServer) {
		lastInvalidExpressionException = null;
		lastInvalidCalculatedItemMessage = null;
		String expr = item.getExpression();
		if (expr == null) {
			lastInvalidExpressionException = new NullPointerException(
					ERROR_INVALIDEXPR);
			lastInvalidCalculatedItemMessage = ERROR_INVALIDEXPR;
			return false;
		}

		int calcType = item.getExpressionType();
		boolean isOLAP = getLevelHasMembers();

		int exprType = item.convertToExpressionType(calcType, isOLAP);
		Object o = parseExpression(expr, exprType);

		try {
			if ((item instanceof CalculatedItemV2Interface)
					&& ((CalculatedItemV2Interface) item).isTimeBasedItem()) {
				Object measure = ((CalculatedItemV2Interface) item)
						.getMeasureExpression();
				if (measure == null) {
					lastInvalidCalculatedItemMessage = ERROR_INVALIDITEM;
					return false;
				}
				o = new TimeExpressionMeasure((DataItem) measure,
						((CalculatedItemV2Interface) item).getTimeFunction());
			}
		} catch (Exception e) {
			lastInvalidCalculatedItemMessage = ERROR_INVALIDITEM;
			return false;
		}

		// A null expression here means parseExpression failed and set
		// lastInvalidExpressionException. Time-based items replace the parse result before this
		// check, so their text is not required to parse.
		if (o == null) {
			lastInvalidCalculatedItemMessage = lastInvalidExpressionException
					.getMessage();
			return false;
		}

		// time based items are not validated on the server
		if (validateTextOnServer && !((item instanceof CalculatedItemV2Interface)
				&& ((CalculatedItemV2Interface) item).isTimeBasedItem())) {
			boolean exprOk = validateCalculatedItemOnServer(item);
			// The message is refreshed from the server exception even when the server reports
			// valid. Reason code -2 keeps the exception unless type-change warnings are ignored.
			if (lastInvalidExpressionException != null) {
				lastInvalidCalculatedItemMessage = lastInvalidExpressionException
						.getMessage();
			}
			if (!exprOk) {
				return false;
			}
		}
		return true;
	}

	// DATA SOURCE IMAGE NAMES (information maps)
	public static String IMAGENAME_OBJECT_DATASOURCE = RB.getStringResource(
			RB_KEY, "IMAGENAME_OBJECT_DATASOURCE.image");
	public static String IMAGENAME_OBJECT_COLLECTION = RB.getStringResource(
			RB_KEY, "IMAGENAME_OBJECT_COLLECTION.image");
	public static String IMAGENAME_FOLDER_CLOSED = RB.getStringResource(RB_KEY,
			"IMAGENAME_FOLDER_CLOSED.image");

	public static String IMAGENAME_FOLDER_OPENED = RB.getStringResource(RB_KEY,
			"IMAGENAME_FOLDER_OPENED.image");
	public static String IMAGENAME_OBJECT_DATASET = RB.getStringResource(
			RB_KEY, "IMAGENAME_OBJECT_DATASET.image");
	public static String IMAGENAME_OBJECT_TYPE_COLUMN = RB.getStringResource(
			RB_KEY, "IMAGENAME_OBJECT_TYPE_COLUMN.image");

	public static String IMAGENAME_OBJECT_TYPE_PROMPT = RB.getStringResource(
			RB_KEY, "IMAGENAME_OBJECT_TYPE_PROMPT.image");

	public static String IMAGENAME_OBJECT_CUBE = RB.getStringResource(RB_KEY,
			"IMAGENAME_OBJECT_CUBE.image");
	public static String IMAGENAME_OBJECT_CUBE_LEVEL = RB.getStringResource(
			RB_KEY, "IMAGENAME_OBJECT_CUBE_LEVEL.image");
	public static String IMAGENAME_OBJECT_CUBE_DIMENSION = RB.getStringResource(
			RB_KEY, "IMAGENAME_OBJECT_CUBE_DIMENSION.image");
	public static String IMAGENAME_OBJECT_CUBE_HIERARCHY = RB.getStringResource(
			RB_KEY, "IMAGENAME_OBJECT_CUBE_HIERARCHY.image");
	public static String IMAGENAME_OBJECT_CUBE_MEASURE = RB.getStringResource(
			RB_KEY, "IMAGENAME_OBJECT_CUBE_MEASURE.image");

	public static String IMAGENAME_OBJECT_FILTER = RB.getStringResource(RB_KEY,
			"IMAGENAME_OBJECT_FILTER.image");

	public static String IMAGENAME_OBJECT_PROMPTED_FILTER = RB
			.getStringResource(RB_KEY, "IMAGENAME_OBJECT_PROMPTED_FILTER.image");

	public static String IMAGENAME_OBJECT_MEASURE = RB.getStringResource(
			RB_KEY, "IMAGENAME_OBJECT_MEASURE.image");

	public static String IMAGENAME_OBJECT_DETAIL = RB.getStringResource(
			RB_KEY, "IMAGENAME_OBJECT_DETAIL.image");

	public static String IMAGENAME_OBJECT_CATEGORY = RB.getStringResource(
			RB_KEY, "IMAGENAME_OBJECT_CATEGORY.image");

	public static String IMAGENAME_OBJECT_PROMPTED_MEASURE = RB
			.getStringResource(RB_KEY, "IMAGENAME_OBJECT_PROMPTED_MEASURE.image");

	public static String IMAGENAME_OBJECT_PROMPTED_DETAIL = RB
	.getStringResource(RB_KEY, "IMAGENAME_OBJECT_PROMPTED_MEASURE.image");

	public static String IMAGENAME_OBJECT_PROMPTED_CATEGORY = RB
			.getStringResource(RB_KEY, "IMAGENAME_OBJECT_PROMPTED_CATEGORY.image");

	// COLUMN IMAGE NAMES
	public static String IMAGENAME_COLUMN_TYPE_CHARACTER = RB.getStringResource(
			RB_KEY, "IMAGENAME_COLUMN_TYPE_CHARACTER.image");
	public static String IMAGENAME_COLUMN_TYPE_NUMERIC = RB.getStringResource(
			RB_KEY, "IMAGENAME_COLUMN_TYPE_NUMERIC.image");
	public static String IMAGENAME_COLUMN_TYPE_DATE = RB.getStringResource(
			RB_KEY, "IMAGENAME_COLUMN_TYPE_DATE.image");
	public static String IMAGENAME_COLUMN_TYPE_TIME = RB.getStringResource(
			RB_KEY, "IMAGENAME_COLUMN_TYPE_TIME.image");
	public static String IMAGENAME_COLUMN_TYPE_TIMESTAMP = RB
	.getStringResource(RB_KEY, "IMAGENAME_COLUMN_TYPE_TIMESTAMP.image");

	// MEMBER IMAGE NAMES
	public static String IMAGENAME_MEMBER_TYPE_CHARACTER = RB
	.getStringResource(RB_KEY, "IMAGENAME_MEMBER_TYPE_CHARACTER.image");
	public static String IMAGENAME_MEMBER_TYPE_NUMERIC = RB.getStringResource(
			RB_KEY, "IMAGENAME_MEMBER_TYPE_NUMERIC.image");
	public static String IMAGENAME_MEMBER_TYPE_DATE = RB.getStringResource(
			RB_KEY, "IMAGENAME_MEMBER_TYPE_DATE.image");
	public static String IMAGENAME_MEMBER_TYPE_TIME = RB.getStringResource(
			RB_KEY, "IMAGENAME_MEMBER_TYPE_TIME.image");
	public static String IMAGENAME_MEMBER_TYPE_TIMESTAMP = RB
	.getStringResource(RB_KEY, "IMAGENAME_MEMBER_TYPE_TIMESTAMP.image");

	// Caches for image names
	private Map cachedImageNamesExpanded = null;
	private Map cachedImageNamesCollapsed = null;

	/**
	 * Obtain the image string name that would represent the given business
	 * model object. It may be object-specific.
	 * 
	 * @param value
	 *            The business model object.
	 * @param expanded
	 *            The folder (expanded = true, collapsed = false)
	 * @return Image name representing the object.
	 */
	public String getBusinessModelObjectImageName(Object value,
			boolean expanded) {
		if (cachedImageNamesExpanded == null) {
			cachedImageNamesExpanded = new HashMap();
		}

		if (cachedImageNamesCollapsed == null) {
			cachedImageNamesCollapsed = new HashMap();
		}
		Map cachedImageNames = null;
		if (expanded) {
			cachedImageNames = cachedImageNamesExpanded;
		} else {
			cachedImageNames = cachedImageNamesCollapsed;
		}

		if (value == null) {
			return null;
		}

		String name = null;
		// Image names are cached per object, separately for expanded and collapsed state, and null
		// results are cached too. A later change to an object's type is therefore not reflected.
		if (cachedImageNames.containsKey(value)) {
			name = (String) cachedImageNames.get(value);
		} else {
			if (value instanceof Column) {
				Column metaCol = (Column) value;
				// A failure to read the column type leaves 0, and then no image name is chosen for
				// the column.
				int type = 0;
				try {
					type = metaCol.getExpressionType();
				} catch (Throwable t) {
					log.error("", t);
				}
				if (type == 3) {
					name = IMAGENAME_COLUMN_TYPE_CHARACTER;
				} else if (type == 2) {
					name = IMAGENAME_COLUMN_TYPE_NUMERIC;
				} else if (type == 6) {
					name = IMAGENAME_COLUMN_TYPE_TIMESTAMP;
				} else if (type == 5) {
					name = IMAGENAME_COLUMN_TYPE_TIME;
				} else if (type == 4) {
					name = IMAGENAME_COLUMN_TYPE_DATE;
				}
			} else if (value instanceof Dimension) {
				name = IMAGENAME_OBJECT_CUBE_DIMENSION;
			} else if (value instanceof Hierarchy) {
				name = IMAGENAME_OBJECT_CUBE_HIERARCHY;
			} else if (value instanceof Level) {
				name = IMAGENAME_OBJECT_CUBE_LEVEL;
			} else if (value instanceof Measure) {
				name = IMAGENAME_OBJECT_CUBE_MEASURE;
			} else if (value instanceof Member) {
				Member member = (Member) value;
				int type = member.getExpressionType();
				if (type == 3) {
					name = IMAGENAME_MEMBER_TYPE_CHARACTER;
				} else if (type == 2) {
					name = IMAGENAME_MEMBER_TYPE_NUMERIC;
				} else if (type == 6) {
					name = IMAGENAME_MEMBER_TYPE_TIMESTAMP;
				} else if (type == 5) {
					name = IMAGENAME_MEMBER_TYPE_TIME;
				} else if (type == 4) {
					name = IMAGENAME_MEMBER_TYPE_DATE;
				}
				if (name == null) {
					name = IMAGENAME_OBJECT_TYPE_COLUMN;
				}
			} else if (value instanceof DataSource) {
				DataSource ds = (DataSource) value;
				if (ds.getStructure().isRelational()) {
					name = IMAGENAME_OBJECT_DATASET;
				} else if (ds.getStructure().isOLAP()) {
					name = IMAGENAME_OBJECT_CUBE;
				} else {
					name = IMAGENAME_OBJECT_DATASOURCE;
				}
			} else if (value instanceof String) {
				if (expanded) {
					name = IMAGENAME_FOLDER_OPENED;
				} else {
					name = IMAGENAME_FOLDER_CLOSED;
				}
			} else if (value instanceof MapFolder) {
				if (expanded) {
					name = IMAGENAME_FOLDER_OPENED;
				} else {
					name = IMAGENAME_FOLDER_CLOSED;
				}
			} else if (value instanceof FilterItem) {
				FilterItem fItem = (FilterItem) value;
				// The number 65535 is passed through to getPrompts unchanged. Any non-empty result
				// selects the prompted filter image.
				List prompts = fItem
						.getPrompts(65535);
				boolean hasPrompt = (prompts != null) && !prompts.isEmpty();
				if (hasPrompt) {
					name = IMAGENAME_OBJECT_PROMPTED_FILTER;
				} else {
					name = IMAGENAME_OBJECT_FILTER;
				}
			} else if (value instanceof DataItem) {
				DataItem dItem = (DataItem) value;
				com.ralnoro.iquery.metadata.business.DataItemActionType usage = dItem
						.getUsage();
				if (usage == DataItemActionType.USAGE_DETAIL) {
					name = IMAGENAME_OBJECT_DETAIL;
				} else if (usage == DataItemActionType.USAGE_CATEGORY) {
					name = IMAGENAME_OBJECT_CATEGORY;
				} else {
					name = IMAGENAME_OBJECT_MEASURE;
				}
			} else if (value instanceof BusinessModel) {
				name = IMAGENAME_OBJECT_COLLECTION;
			}

			cachedImageNames.put(value, name);
		}
		return name;
	}

	private ImageIconFactoryInterface _imageIconFactory = null;

	/**
	 * Obtain the ImageIconFactory for this CalculatedObjectFactory.
	 * 
	 * @return ImageIconFactoryInterface
	 */
	public ImageIconFactoryInterface getImageIconFactory() {
		return _imageIconFactory;
	}

	/**
	 * Set the ImageIconFactory for this CalculatedObjectFactory.
	 * 
	 * @param imageIconFactory
	 */
	public void setImageIconFactory(ImageIconFactoryInterface imageIconFactory) {
		_imageIconFactory = imageIconFactory;
	}

	// cache of icons by image name
	private Map cachedImageIcons = null;

	/**
	 * From an image unique identifier, obtain the ImageIcon.
	 * 
	 * @param imageName
	 *            image unique identifier. This is usually obtained from the
	 *            getBusinessModelObjectImageName() method.
	 * @return ImageIcon for appropriate resource; may be null.
	 */
	public Icon getImageIconByImageName(String imageName) {
		if (cachedImageIcons == null) {
			// The intention is to not allocate the memory until it is needed.
			cachedImageIcons = new HashMap();

		}

		if (imageName == null) {
			return null;
		}

		Icon icon = null;
		// Icons, including null ones after a failed lookup, are cached by name. With no icon
		// factory set, null is returned and nothing is cached.
		if (cachedImageIcons.containsKey(imageName)) {
			icon = (ImageIcon) cachedImageIcons.get(imageName);
		} else {
			ImageIconFactoryInterface imageIconFactory = getImageIconFactory();
			if (imageIconFactory == null) {
				return null;
			}
			try {
				icon = imageIconFactory.getImageIconByImageName(imageName);
			} catch (Exception e) {
				log.error(ERROR_FINDINGICONIMAGE, e);
			}
			cachedImageIcons.put(imageName, icon);

		}

		return icon;
	}

	/**
	 * From an image unique identifier, obtain the ImageIcon.
	 * 
	 * @param imageName
	 *            image unique identifier. This is usually obtained from the
	 *            getBusinessModelObjectImageName() method.
	 * @return ImageIcon for appropriate resource; may be null.
	 */
	public Icon getImageIconFromIqVisualsBundle(String imageName) {
		return this.getImageIconByImageName(imageName);
	}

	/** @return returns the scope of resources to be used in this factory. */
	public ResourceScope getResourceScope() {
		return _scope;
	}

	/**
	 * @param scope
	 *            set the scope of resources to be used in this factory.
	 */
	public void setResourceScope(ResourceScope scope) {
		_scope = scope;
	}

	/**
	 * Returns the text of the given expression.
	 * 
	 * @param expression
	 *            The expression
	 * @return the expression text, or null on error
	 */
	public String getExpressionUtilText(ExpressionInterface expression) {
		try {
			return _stringExpressionUtil.getText(expression,
					getResourceScope(), _businessModel);
		} catch (MetadataException e) {
			log.error(ERROR_PARSINGEXPRTEXT, e);
		}
		return null;
	}

	public ExpressionInterface newExpressionUtilExpression(String text, int type) {
		ExpressionInterface expression = null;
		try {
			expression = _stringExpressionUtil.newExpression(_businessModel,
					text, type, getResourceScope());
		} catch (MetadataException e) {
			log.error(ERROR_FORMATTINGEXPRTEXT, e);
		}
		return expression;
	}

	/**
	 * The resource strings are parsed once at class load; a non-numeric resource makes class
	 * initialization fail.
	 */
	private static final int INDEX_SIMPLE_DUPLICATE_START = Integer
	.parseInt(RB.getStringResource("BaseCalculatedObjectFactory.",
			"INDEX_SIMPLE_DUPLICATE_START.notrans"));

	private static final String FORMAT_SIMPLE_DUPLICATE_NAME = RB
	.getStringResource("BaseCalculatedObjectFactory.",
			"FORMAT_SIMPLE_DUPLICATE_NAME.fmt.txt");

	private static final String FORMAT_SIMPLE_DISPLAYNAME = RB
	.getStringResource("BaseCalculatedObjectFactory.",
			"FORMAT_SIMPLE_DISPLAYNAME.fmt.txt");

	// Calculated item type labels
	public static String LABEL_CALCITEM_TYPE_NOT_SET = RB.getStringResource(
			"BaseCalculatedObjectFactory.", "LABEL_CALCITEM_TYPE_NOT_SET.txt");
	public static String LABEL_CALCITEM_TYPE_BITSTRING = RB
	.getStringResource("BaseCalculatedObjectFactory.",
			"LABEL_CALCITEM_TYPE_BITSTRING.txt");
	public static String LABEL_CALCITEM_TYPE_NUMERIC = RB.getStringResource(
			"BaseCalculatedObjectFactory.", "LABEL_CALCITEM_TYPE_NUMERIC.txt");
	public static String LABEL_CALCITEM_TYPE_CHARACTER = RB
	.getStringResource("BaseCalculatedObjectFactory.",
			"LABEL_CALCITEM_TYPE_CHARACTER.txt");
	public static String LABEL_CALCITEM_TYPE_DATE = RB.getStringResource(
			"BaseCalculatedObjectFactory.", "LABEL_CALCITEM_TYPE_DATE.txt");
	public static String LABEL_CALCITEM_TYPE_TIME = RB.getStringResource(
			"BaseCalculatedObjectFactory.", "LABEL_CALCITEM_TYPE_TIME.txt");
	public static String LABEL_CALCITEM_TYPE_TIMESTAMP = RB.getStringResource(
			"BaseCalculatedObjectFactory.", "LABEL_CALCITEM_TYPE_TIMESTAMP.txt");
	public static String LABEL_CALCITEM_TYPE_INTERVAL_YM = RB
	.getStringResource("BaseCalculatedObjectFactory.",
			"LABEL_CALCITEM_TYPE_INTERVAL_YM.txt");
	public static String LABEL_CALCITEM_TYPE_INTERVAL_DT = RB
	.getStringResource("BaseCalculatedObjectFactory.",
			"LABEL_CALCITEM_TYPE_INTERVAL_DT.txt");
	public static String LABEL_CALCITEM_TYPE_BOOLEAN = RB.getStringResource(
			"BaseCalculatedObjectFactory.", "LABEL_CALCITEM_TYPE_BOOLEAN.txt");

	// OLAP types
	public static String LABEL_CALCITEM_TYPE_OLAP_MEASURE = RB
	.getStringResource("BaseCalculatedObjectFactory.",
			"LABEL_CALCITEM_TYPE_OLAP_MEASURE.txt");
	public static String LABEL_CALCITEM_TYPE_OLAP_CATEGORY = RB
	.getStringResource("BaseCalculatedObjectFactory.",
			"LABEL_CALCITEM_TYPE_OLAP_CATEGORY.txt");

	// For DataSourceTreeModel
	private static final String PHYSICAL_TREE_LABEL = RB.getStringResource(
			"BaseCalculatedObjectFactory.", "PHYSICAL_TREE_LABEL.txt");
	private static final String PHYSICAL_TREE_DESC = RB.getStringResource(
			"BaseCalculatedObjectFactory.", "PHYSICAL_TREE_DESC.txt");
	private static final String BUSINESS_TREE_LABEL = RB.getStringResource(
			"BaseCalculatedObjectFactory.", "BUSINESS_TREE_LABEL.txt");
	private static final String BUSINESS_TREE_DESC = RB.getStringResource(
			"BaseCalculatedObjectFactory.", "BUSINESS_TREE_DESC.txt");

	// For DefaultFunctionTree and DefaultOperationList
	private static final String PROPERTY_FILE_TAG_FOR_MDX = RB
	.getStringResource("BaseCalculatedObjectFactory.",
			"PROPERTY_FILE_TAG_FOR_MDX.notrans");
	private static final String PROPERTY_FILE_TAG_FOR_SQL = RB
	.getStringResource("BaseCalculatedObjectFactory.",
			"PROPERTY_FILE_TAG_FOR_SQL.notrans");

	// For getBusinessObjectDisplayName
	private static final String DISPLAYNAME_TAG_HIERARCHY = RB
	.getStringResource("BaseCalculatedObjectFactory.",
			"DISPLAYNAME_TAG_HIERARCHY.fmt.txt");
	private static final String DISPLAYNAME_TAG_NORMALDIMENSIONS = RB
	.getStringResource("BaseCalculatedObjectFactory.",
			"DISPLAYNAME_TAG_NORMALDIMENSIONS.fmt.txt");
	private static final String DISPLAYNAME_TAG_MEASURESDIMENSION = RB
	.getStringResource("BaseCalculatedObjectFactory.",
			"DISPLAYNAME_TAG_MEASURESDIMENSION.fmt.txt");

	// For getBusinessObjectTipText
	private static final String TIPTEXT_TAG_DEFAULT = RB.getStringResource(
			"BaseCalculatedObjectFactory.", "TIPTEXT_TAG_DEFAULT.fmt.txt");
	private static final String TIPTEXT_TAG_CONDITIONAL = RB.getStringResource(
			"BaseCalculatedObjectFactory.", "TIPTEXT_TAG_CONDITIONAL.fmt.txt");
	private static final String TIPTEXT_TAG_DATAITEM = RB.getStringResource(
			"BaseCalculatedObjectFactory.", "TIPTEXT_TAG_DATAITEM.fmt.txt");

	private static final String TIPTEXT_TAG_EXPRESSION = RB.getStringResource(
			"BaseCalculatedObjectFactory.", "TIPTEXT_TAG_EXPRESSION.fmt.txt");

	private static final String TIPTEXT_TAG_PHYSICAL_DIMENSION_NORMAL = RB
	.getStringResource("BaseCalculatedObjectFactory.",
			"TIPTEXT_TAG_PHYSICAL_DIMENSION_NORMAL.fmt.txt");
	private static final String TIPTEXT_TAG_PHYSICAL_DIMENSION_MEASURES = RB
	.getStringResource("BaseCalculatedObjectFactory.",
			"TIPTEXT_TAG_PHYSICAL_DIMENSION_MEASURES.fmt.txt");
	private static final String TIPTEXT_TAG_PHYSICAL_HIERARCHY_DEFAULT = RB
	.getStringResource("BaseCalculatedObjectFactory.",
			"TIPTEXT_TAG_PHYSICAL_HIERARCHY_DEFAULT.fmt.txt");
	private static final String TIPTEXT_TAG_PHYSICAL_HIERARCHY_OTHER = RB
	.getStringResource("BaseCalculatedObjectFactory.",
			"TIPTEXT_TAG_PHYSICAL_HIERARCHY_OTHER.fmt.txt");
	private static final String TIPTEXT_TAG_PHYSICAL_MEASURE = RB
	.getStringResource("BaseCalculatedObjectFactory.",
			"TIPTEXT_TAG_PHYSICAL_MEASURE.fmt.txt");
	private static final String TIPTEXT_TAG_PHYSICAL_LEVEL = RB
	.getStringResource("BaseCalculatedObjectFactory.",
			"TIPTEXT_TAG_PHYSICAL_LEVEL.fmt.txt");
	private static final String TIPTEXT_TAG_PHYSICAL_MEMBER = RB
	.getStringResource("BaseCalculatedObjectFactory.",
			"TIPTEXT_TAG_PHYSICAL_MEMBER.fmt.txt");
	private static final String TIPTEXT_TAG_PHYSICAL_COLUMN = RB
	.getStringResource("BaseCalculatedObjectFactory.",
			"TIPTEXT_TAG_PHYSICAL_COLUMN.fmt.txt");

	private static final String TIPTEXT_TAG_PHYSICAL_DATASOURCE_TABLE = RB
	.getStringResource("BaseCalculatedObjectFactory.",
			"TIPTEXT_TAG_PHYSICAL_DATASOURCE_TABLE.fmt.txt");
	private static final String TIPTEXT_TAG_PHYSICAL_DATASOURCE_CUBE = RB
	.getStringResource("BaseCalculatedObjectFactory.",
			"TIPTEXT_TAG_PHYSICAL_DATASOURCE_CUBE.fmt.txt");
	private static final String TIPTEXT_TAG_PHYSICAL_DATASOURCE_OTHER = RB
	.getStringResource("BaseCalculatedObjectFactory.",
			"TIPTEXT_TAG_PHYSICAL_DATASOURCE_OTHER.fmt.txt");

	// Exception from the last failed validation.
	public Exception lastInvalidExpressionException = null;

	/**
	 * Get the exception derived from the last invalid call of
	 * validateCalculatedItem().
	 * 
	 * @return Exception (may be null)
	 */
	public Exception getLastInvalidExpressionException() {
		return lastInvalidExpressionException;
	}

	/** Parser with some more caching ... */
	public ExpressionInterface parseExpression(String text, int type) {
		// The cache key joins the type and the text, so the same text parsed as two different
		// types is cached separately. For example, type 2 and text "x+1" give the key "2x+1".
		// Failed parses are cached as null, and a null value is treated as a miss, so failed text
		// is parsed again on every call.
		String key = type + text;
		Object value = parseExpressionMap.get(key);
		if (value != null) {
			return (ExpressionInterface) value;
		}

		// Cleared only on a cache miss. After a cache hit, the field keeps whatever the previous
		// parse left there.
		lastInvalidExpressionException = null;

		ExpressionInterface expression = null;
		try {
			expression = _stringExpressionUtil.newExpression(_businessModel,
					text, type, getResourceScope());
		} catch (ParseExpressionException pee) {
			lastInvalidExpressionException = pee;
		} catch (ResourceIdentificationException rie) {
			lastInvalidExpressionException = rie;
		} catch (MetadataException me) {
			lastInvalidExpressionException = me;
		}

		parseExpressionMap.put(key, expression);
		return expression;
	}

	/**
	 * Parse the expression to ensure it has no errors. May require extremely
	 * expensive operations. Use getLastInvalidExpressionException() on error.
	 * 
	 * @param expression
	 * @return true if no error encountered
	 */
	public boolean validateExpression(ExpressionInterface expression) {
		lastInvalidExpressionException = null;
		boolean isOK = true;
		try {
			validateExpression(_businessModel, expression);
		} catch (MetadataException me) {
			lastInvalidExpressionException = me;
			isOK = false;
		} catch (DataServicesException dse) {
			lastInvalidExpressionException = dse;
			int reasonCode = dse.getReasonCode();
			// Reason code -1 is accepted as valid, but the exception stays recorded for the caller
			// to inspect.
			if (reasonCode == -1) {
				isOK = true;
			} 
			else if (reasonCode == -2) {
				isOK = true;
				if (this.isTypeChangeWarningIgnored()) {
					lastInvalidExpressionException = null;
				}
			} 
			else {
				isOK = false;
			}
		}

		return isOK;
	}

	/**
	 * Parse the expression to ensure it has no errors.May require extremely
	 * expensive operations. Exceptions are immediately thrown.
	 * 
	 * @param sourceModel
	 *            Source business model
	 * @param expression
	 *            Expression to validate
	 * @throws DataServicesException
	 * @throws MetadataException
	 */
	public static void validateExpression(BusinessModel sourceModel,
			ExpressionInterface expression) throws DataServicesException,
			MetadataException {
		IQDataServices dataService = IQDataServicesFactory.newService();
		dataService.verify(sourceModel, expression);
	}

	/**
	 * Validate a calculatedItem via asking the server to validate the expression.
	 * On error, use getLastInvalidExpressionException() or getLastInvalidCalculatedItemMessage(). 
	 * 
	 * @param calculatedItem CalculatedItemInterface being tested
	 * @return boolean
	 */
	public boolean validateCalculatedItemOnServer(
			CalculatedItemInterface calculatedItem) {
		boolean valid = false;
		lastInvalidExpressionException = null;

		// Conversion can fail and leave lastInvalidExpressionException set; validity then stays
		// false.
		DataItem dataItem = convertToDataItem(calculatedItem);
		if ((dataItem != null) && (_businessModel != null))
		// proceed if we were able to convert the CalculatedItem to an
		// in-memory DataItem and we have an existing metadata repository
		{
			try {
				// The DataItem must be added to the business model before verify() can resolve it.
				// The finally block below always removes it, so validation leaves the model as it
				// was, whether it succeeded or failed.
				try {
					// Add the DataItem to the businessModel
					_businessModel.addBusinessItem(dataItem);

					// Verify the DataItem against the server
					IQDataServices dataService = IQDataServicesFactory
							.newService();
					dataService.verify(dataItem);
					valid = true;
				} catch (DataServicesException dse) {
					lastInvalidExpressionException = dse;
					int reasonCode = dse.getReasonCode();
					if (reasonCode == -1) {
						valid = true;
					} else if (reasonCode == -2) {
						valid = true;
						if (this.isTypeChangeWarningIgnored()) {
							lastInvalidExpressionException = null;
						}
					} else {
						valid = false;
					}
				} catch (MetadataException me) {
					lastInvalidExpressionException = me;
				}
			} 
			finally {
				// Removal failure is swallowed so that it cannot mask the validation result.
				try {
					// Make a best attempt to remove the DataItem regardless
					// of whether or not the validation was successful
					_businessModel.removeBusinessItem(dataItem);
				} catch (MetadataException exception) {
				}
			}
		}

		return valid;
	}

	/**
	 * Convert a CalculatedItemInterface to a DataItem (not yet saved to the
	 * businessModel).
	 * 
	 * @param calculatedItem
	 *            CalculatedItemInterface values that will be copied to a new
	 *            DataItem
	 * @return DataItem
	 */
	protected DataItem convertToDataItem(CalculatedItemInterface calculatedItem) {
		if ((_businessModel != null) && (calculatedItem != null)) {
			try {
				DataItem dataItem = _businessModel.newDataItem();
				dataItem.setLabel(calculatedItem.getLabel());

				int dataItemExpressionType = calculatedItem
						.convertToExpressionType(calculatedItem
								.getExpressionType(), this
								.getLevelHasMembers());

				ExpressionInterface expression = this.parseExpression(
						calculatedItem.getExpression(), dataItemExpressionType);
				dataItem.setExpression(expression);

				dataItem.setDescription(calculatedItem.getDescription());
				dataItem.setFormat(calculatedItem.getFormat());

				return dataItem;
			} catch (MetadataException me) {
				lastInvalidExpressionException = me;
				return null;
			}
		}
		return null;
	}

	/**
	 * Obtain the possible values of an expression.
	 * 
	 * @param sourceModel
	 *            businessModel relative to the expression
	 * @param expression
	 *            ExpressionInterface expression that we would like to value
	 *            enumerate
	 * @param maxValues
	 *            Maximum number of constants to obtain.
	 * @return List of PossibleFilterValue; null if metadata or dataservices
	 *         are not usable.
	 * @throws DataServicesException
	 * @throws MetadataException
	 */
	public static List getExpressionValues(BusinessModel sourceModel,
			ExpressionInterface expression, int maxValues)
			throws DataServicesException, MetadataException {
		// make sure dataServices are available
		IQDataServices dataService = IQDataServicesFactory.newService();
		// Returns null rather than throwing when no data service is available.
		if (dataService == null) {
			return null;
		}

		// A temporary data selection is created as a child of sourceModel. The outer finally
		// always detaches it, so repeated value lookups do not pile up children on the source
		// model.
		BusinessQuery businessQuery = DataSelectionFactory
				.newDataSelection(sourceModel);
		if (businessQuery == null) {
			return null;
		}

		// make sure we can add data selections and a dataItem
		BusinessModel businessModel = businessQuery.getBusinessModel();
		if (businessModel == null) {
			return null;
		}

		List dataValues = null;
		try {
			Governing govern = null;
			// A failed Governing setup is not fatal; the query then runs without the output limit
			// set by maxValues.
			try {
				govern = businessModel.newGoverning();
				govern.setOutputObservations(maxValues);
			} catch (MetadataException e) {
				e.printStackTrace();
				govern = null;
			}

			DataItem dataItem = null;
			dataItem = businessModel.newDataItem();
			dataItem.setExpression(expression);
			// Copies a column's SAS format onto the temporary item so that the returned values
			// come back formatted like the column.
			if (expression instanceof Column) {
				String format = ((Column) expression).getSasFormat();
				if ((format != null) && (format.length() > 0)) {
					setFormat(dataItem, format);
				}
			}
			businessModel.addBusinessItem(dataItem);

			// The temporary DataItem is removed in the inner finally even if the value query
			// throws. The exception still propagates to the caller.
			try {
				if (govern == null) {
					dataValues = dataService.getPossibleFilterValues(dataItem);
				} else {
					dataValues = dataService.getPossibleFilterValues(dataItem,
							govern);
				}
			} finally {
				try {
					businessModel.removeBusinessItem(dataItem);
				} catch (MetadataException e) {
					e.printStackTrace();
				}
			}
		} finally {
			// take dynamically created businessModel out of its structure's
			// parent
			sourceModel.removeChild(businessModel);
		}
		return dataValues;
	}

	/**
	 * Obtain the possible values of a DataItem.
	 * 
	 * @param dataItem
	 *            DataItem that we would like to value enumerate
	 * @param maxValues
	 *            Maximum number of constants to obtain.
	 * @return List of possible values; null for OLAP models, if dataservices
	 *         are not usable or if any errors occur
	 */
	public static List getDataItemValues(DataItem dataItem, int maxValues) {
		IQDataServices dataService = null;
		try {
			dataService = IQDataServicesFactory.newService();
		} catch (DataServicesException e) {
			e.printStackTrace();
		}
		if (dataService == null) {
			return null;
		}

		BusinessModel businessModel = dataItem.getBusinessModel();
		if (businessModel == null) {
			return null;
		}

		List dataServiceValues = null;

		boolean isOlap = false;
		if (businessModel.getStructure() != null) {
			isOlap = businessModel.getStructure().isOLAP();
		}
		// OLAP models always get null here; OLAP values are listed through levels and members
		// instead.
		if (isOlap) {
			return null;
		}

		Governing govern = null;
		try {
			govern = businessModel.newGoverning();
			govern.setOutputObservations(maxValues);
		} catch (MetadataException e1) {
			e1.printStackTrace();
			govern = null;
		}

		// The logger's silent state is saved and restored on both the success and the
		// DataServicesException paths. An exception of any other type leaves the logger silent.
		boolean restoreSilent = Logger.isSilent();
		try {
			Logger.setSilent(true);
			if (govern == null) {
				dataServiceValues = dataService.getPossibleFilterValues(dataItem);
			} 
			else {
				dataServiceValues = dataService.getPossibleFilterValues(
						dataItem, govern);
			}
			Logger.setSilent(restoreSilent);
		} 
		catch (DataServicesException e) {
			Logger.setSilent(restoreSilent);
			boolean interruption = isInterruptedGetPossibleFilterValues(e);
			if (!interruption) {
				e.printStackTrace();
			}
			return null;
		}
		return dataServiceValues;
	}

	/**
	 * Detects whether a query obtaining possible values was interrupted.
	 * 
	 * @param e
	 *            DataServicesException to check for an interruption
	 * @return true if interruption detected
	 */
	public static boolean isInterruptedGetPossibleFilterValues(
			DataServicesException e) {
		boolean interruption = false;
		// Walks the cause chain looking for an InterruptedException, either as the current
		// throwable or as its direct cause. At each step it prefers a ChainedException target,
		// then the next SQLException, then getCause. The walk stops when a link points back to
		// itself, so a self-referencing chain cannot loop forever.
		for (Throwable current = e; current != null;) {
			Throwable cause = current.getCause();
			if ((current instanceof InterruptedException)
					|| (cause instanceof InterruptedException)) {
				interruption = true;
				break;
			}
			Throwable next = null;
			if (current instanceof ChainedException) {
				next = ((ChainedException) current).getTargetException();
			}
			if ((next == null) && (current instanceof SQLException)) {
				String msg = current.getMessage();
				if (msg == null) {
					msg = current.toString();
				}
				// An SQLException with no chained target counts as an interruption when its
				// message carries this marker text. The message falls back to toString() so a null
				// message does not throw.
				int sam239 = msg.indexOf("sam.S239.ex.msg");
				if (sam239 >= 0) {
					interruption = true;
					break;
				}
				next = ((SQLException) current).getNextException();
			}
			if (next == null) {
				next = cause;
			}
			if (current == next) {
				break;
			}
			current = next;
		}

		// This second pass runs only when no interruption type was found. It matches on message
		// text instead: the marker text, or "thread waiting" followed later by "interrupted". The
		// marker is searched before lower-casing because it is mixed case.
		if (!interruption) {
			// check the messages of the exception chain
			for (Throwable current = e; current != null;) {
				String msg = current.getMessage();
				if (msg == null) {
					msg = current.toString();
				}
				int sam239 = msg.indexOf("sam.S239.ex.msg"); // does not
				// translate
				msg = msg.toLowerCase();
				int wait = msg.indexOf("thread waiting");
				int intr = msg.indexOf("interrupted");

				// just a general thread error/interruption
				if ((sam239 >= 0) || ((wait >= 0) && (intr > wait))) {
					interruption = true;
					break;
				}

				Throwable next = null;
				if (current instanceof ChainedException) {
					next = ((ChainedException) current).getTargetException();
				}
				if ((next == null) && (current instanceof SQLException)) {
					next = ((SQLException) current).getNextException();
				}
				if (next == null) {
					next = current.getCause();
				}
				if (current == next) {
					break;
				}
				current = next;
			}
		}

		return interruption;
	}

	/**
	 * Obtain the formats of the DataItems in a resource list.
	 * 
	 * @param resources
	 * @param restrictByType
	 *            Expression type of interest; 0 returns the formats of all
	 *            types.
	 * @return List strings that represent the formats
	 */
	static List _getResourceListFormats(List resources, int restrictByType) {
		List formats = new ArrayList();
		String format = null;
		Iterator iter = resources.iterator();
		while (iter.hasNext()) {
			Object child = iter.next();
			if (child instanceof DataItem) {
				DataItem childDataItem = (DataItem) child;
				boolean restricted = (restrictByType != 0);
				if (!restricted
						|| (restrictByType == childDataItem.getExpressionType())) {
					format = childDataItem.getFormat();
					if (format != null) {
						formats.add(format);
					}
				}
			}
		}
		return formats;
	}

	/**
	 * Obtain a list of formats derived from a dataItem.
	 * 
	 * @param dataItem
	 *            DataItem - may be null
	 * @param restrictByType
	 *            Expression type of interest; 0 returns the formats of all
	 *            types.
	 * @return List containing desired formats (never null)
	 */
	public static List getChildFormats(DataItem dataItem, int restrictByType) {
		if (dataItem == null) {
			return new ArrayList();
		}

		List resources = dataItem.getResources(DataItem.class, 2);
		if (resources == null) {
			return new ArrayList();
		}
		return _getResourceListFormats(resources, restrictByType);
	}

	/**
	 * Obtain a list of formats derived from an expression.
	 * 
	 * @param expression
	 *            ExpressionInterface - may be null
	 * @param restrictByType
	 *            Expression type of interest; 0 returns the formats of all
	 *            types.
	 * @return List of desired formats found from the expression (never null)
	 */
	public static List getChildFormats(ExpressionInterface expression,
			int restrictByType) {
		if (expression == null) {
			return new ArrayList();
		}

		List resources = expression.getResources(DataItem.class, 2);
		if (resources == null) {
			return new ArrayList();
		}
		return _getResourceListFormats(resources, restrictByType);
	}

	/**
	 * Utility method to get formats from an expression; useful for DataViews
	 * 
	 * @param expressionText
	 *            String - may be null.
	 * @param expressionType
	 *            The expression type used to parse the text.
	 * @param restrictByType
	 *            Expression type of interest; 0 returns the formats of all
	 *            types.
	 * @return List of desired formats found from the expression
	 */
	public List getChildFormats(String expressionText, int expressionType,
			int restrictByType) {
		ExpressionInterface expression = newExpressionUtilExpression(
				expressionText, expressionType);
		return getChildFormats(expression, restrictByType);
	}

	/**
	 * Obtain a list of DataItems for the business model, arranged in tree
	 * nodes by model and folder. DataItems that could not be placed are
	 * appended at the end.
	 * 
	 * @param includeBaseModels
	 *            identifies which DataItem objects are to be returned.
	 * @return list of business model objects; never null.
	 */
	public List getDataItemsAndFolders(boolean includeBaseModels) {
		List allDataItems = getDataItems(includeBaseModels);
		List needFolders = new ArrayList(allDataItems);
		List returnList = new ArrayList();

		List subFolders = new ArrayList();
		BusinessModel currentModel = _businessModel;
		DataSourceTreeNode rootNode = null;

		// Assume a bottom-up approach
		while (currentModel != null) {
			// Walks up from this model while items are still unplaced. Information maps place
			// items by their map folder; other models list their own items at the root.
			if (currentModel instanceof InformationMap) {
				InformationMap map = (InformationMap) currentModel;

				MapFolder rootFolder = null;
				try {
					rootFolder = map.getRootMapFolder();
				} catch (MetadataException e) {
					log.error("", e);
					return allDataItems;
				}
				Map treeNodes = new HashMap();
				Map childNodes = new HashMap();

				List children = null;
				children = new ArrayList();
				childNodes.put(rootFolder, children);
				rootNode = new DataSourceTreeNode(this, null, map, children);
				treeNodes.put(rootFolder, rootNode);
				subFolders.add(rootFolder);

				Iterator iterNeedFolders = needFolders.iterator();
				while (iterNeedFolders.hasNext()) {
					DataItem needsFolder = (DataItem) iterNeedFolders.next();
					MapFolder itemFolder = null;
					// The folder is looked up only for items that belong to this map. Items from
					// other models are dropped from the pending list at this level.
					if (map == needsFolder.getBusinessModel()) // do not invoke
					// getMapFolderContaining
					// prematurely
					{
						try {
							itemFolder = map.getMapFolderContaining(needsFolder);
						} catch (MetadataException e) {
							log.error("", e);
							return allDataItems;
						}
					}
					if (itemFolder == null) {
						iterNeedFolders.remove();
						continue;
					}

					DataSourceTreeNode parentNode = null;
					DataSourceTreeNode prevParentNode = null;
					MapFolder parentFolder = itemFolder;
					// create nodes for the folders not yet known
					while (!subFolders.contains(parentFolder)) {
						children = new ArrayList();
						childNodes.put(parentFolder, children);
						parentNode = new DataSourceTreeNode(this, null,
								parentFolder, children);
						treeNodes.put(parentFolder, parentNode);
						subFolders.add(parentFolder);
						if (prevParentNode != null) // if bottom level
						{
							children.add(prevParentNode);
							dataItemAndFolderSort(children);
						}
						prevParentNode = parentNode;
						parentFolder = parentFolder.getParent();
						if (parentFolder == null) {
							break;
						}
					}
					if ((parentFolder != null) && (prevParentNode != null)) {
						children = (List) childNodes.get(parentFolder); // back
						// one
						// level
						children.add(prevParentNode);
						dataItemAndFolderSort(children);
					}

					parentNode = (DataSourceTreeNode) treeNodes.get(itemFolder);

					StructureOfDataItem dataItemStructure = needsFolder
					.getStructure();
					_getRootImplObject(needsFolder);

					// OLAP category items are placed in folders but given no tree node.
					if (!dataItemStructure.isOLAP()
							|| (needsFolder.getUsage() != DataItemActionType.USAGE_CATEGORY)) {
						// olap category items are not added to the tree
						DataSourceTreeNode itemNode = new DataSourceTreeNode(
								this, parentNode, needsFolder);
						if ((itemFolder != null) && (itemNode != null)) {
							children = (List) childNodes.get(itemFolder);
							children.add(itemNode);
							dataItemAndFolderSort(children);
						}
					}

					// do not examine this item again
					iterNeedFolders.remove();
				}
			} else {
				List children = new ArrayList();
				rootNode = new DataSourceTreeNode(this, null, currentModel,
						children);
				List dataItems = _businessModel.getObjects(
						0, DataItem.class);

				Iterator iterNeedFolders = needFolders.iterator();
				while (iterNeedFolders.hasNext()) {
					DataItem needsFolder = (DataItem) iterNeedFolders.next();
					// data items always at root level
					if (dataItems.contains(needsFolder)) {
						DataSourceTreeNode childNode = new DataSourceTreeNode(
								this, rootNode, needsFolder);
						children.add(childNode);
						iterNeedFolders.remove();
					}
				}
				dataItemAndFolderSort(children);
			}

			if (rootNode.getChildCount() > 0) {
				returnList.add(rootNode);
			}

			if (needFolders.size() > 0) {
				// Parent models are searched only when base models are requested. Otherwise,
				// leftover items are appended unsorted into folders at the end.
				if (includeBaseModels) {
					currentModel = currentModel.getParentBusinessModel();
				} else {
					currentModel = null;
				}
			} else {
				currentModel = null;
			}
		}

		if (needFolders.size() > 0) {
			dataItemAndFolderSort(needFolders);
			returnList.addAll(needFolders);
		}

		return returnList;
	}

	/**
	 * Sort a DataItem and Folder Nodes.
	 * <p>
	 * The goal is to have Folders sorted alphabetically and bubbled-up in front
	 * of those sorted items that are Data Rows.
	 * 
	 * @param list
	 *            List to be sorted.
	 */
	private void dataItemAndFolderSort(List list) {
		Object[] objArray = list.toArray(new Object[list.size()]);
		// Folders sort ahead of non-folders, and each group is ordered alphabetically by name. A
		// null entry sorts first.
		Arrays.sort(objArray, new Comparator() {
			public int compare(Object o1, Object o2) {
				int result = 0;
				if (o1 == null) {
					if (o2 == null) {
						result = 0;
					} else {
						result = -1;
					}
				} else {
					if (o2 == null) {
						result = +1;
					} else {
						boolean o1Folder = false;
						String o1string = null;
						if (o1 instanceof DataSourceTreeNode) {
							DataSourceTreeNode o1node = (DataSourceTreeNode) o1;
							Object o1object = o1node.getOriginalObject();

							o1Folder = o1object instanceof MapFolder;
							o1string = o1node.getName();
						} else {
							o1string = o1.toString();
						}

						boolean o2Folder = false;
						String o2string = null;
						if (o2 instanceof DataSourceTreeNode) {
							DataSourceTreeNode o2node = (DataSourceTreeNode) o2;
							Object o2object = o2node.getOriginalObject();

							o2Folder = o2object instanceof MapFolder;
							o2string = o2node.getName();
						} else {
							o2string = o2.toString();
						}

						if (o1Folder && !o2Folder) {
							return -1;
						} else if (!o1Folder && o2Folder) {
							return +1;
						} else {
							result = o1string.compareTo(o2string);
						}
					}
				}
				return result;
			}

			public boolean equals(Object obj) {
				boolean result = (this == obj);
				return result;
			}

		});
		// The sorted copy is written back into the same list object because callers hold
		// references to it.
		list.clear();
		list.addAll(Arrays.asList(objArray));
	}

	/**
	 * @return whether the Wizard can really remove all the calculated items.
	 */
	public boolean canRemoveAllCalculatedItems() {
		return true;
	}

	/**
	 * Default number of values to load when enumerating possible values.
	 */
	private static final String defaultMaxPhysicalValuesToLoadString = RB
	.getStringResource("BaseCalculatedObjectFactory.",
			"MaximumPhysicalValuesToLoad.num.notrans");

	public static final int DEFAULT_GOVERNING_LIMIT = Integer
	.parseInt(defaultMaxPhysicalValuesToLoadString);

	/**
	 * Number of values to load when enumerating possible values.
	 */
	protected int _maxPhysicalValuestoLoad = DEFAULT_GOVERNING_LIMIT;

	/**
	 * Obtain the number of values to load when enumerating possible values.
	 * 
	 * @return value limiting number of values to "enumerate".
	 */
	public int getMaxOutputObservations() {
		return _maxPhysicalValuestoLoad;
	}

	/**
	 * Set the number of values to load when enumerating possible values.
	 * 
	 * @param max
	 *            value limiting number of values to "enumerate".
	 */
	public void setMaxOutputObservations(int max) {
		_maxPhysicalValuestoLoad = max;
	}

	/**
	 * finalize() method dismantles this stand-alone object.
	 * 
	 */
	protected void finalize() {
		try {
			// Detaches the shared time-value data selection so that it does not stay attached to
			// the business model after the factory is collected.
			if (_timeDateSyntaxDataSelection != null) {
				BusinessModel parentModel = _timeDateSyntaxDataSelection
				.getParentBusinessModel();
				if (parentModel != null) {
					parentModel.removeChild(_timeDateSyntaxDataSelection);
				}
				_timeDateSyntaxDataSelection = null;
			}
		} finally {
			try {
				super.finalize();
			} catch (Throwable e) {
			}
		}
	}

	/**
	 * Whether a type change warning (reason code -2) from server validation
	 * is ignored.
	 */
	protected boolean _isTypeChangeWarningIgnored = true;

	/** @return whether expression type change warnings are ignored. */
	public boolean isTypeChangeWarningIgnored() {
		return _isTypeChangeWarningIgnored;
	}

	/** @param isTypeChangeWarningIgnored whether expression type change warnings are ignored. */
	public void setTypeChangeWarningIgnored(boolean isTypeChangeWarningIgnored) {
		_isTypeChangeWarningIgnored = isTypeChangeWarningIgnored;
	}
}
