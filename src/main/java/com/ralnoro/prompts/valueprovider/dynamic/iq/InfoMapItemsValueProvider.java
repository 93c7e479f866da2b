package com.ralnoro.prompts.valueprovider.dynamic.iq;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BriefInformationMap;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.FilterItem;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.MapFolder;
import com.ralnoro.iquery.metadata.business.StructureOfDataItem;
import com.ralnoro.models.datasources.BaseDataSource;
import com.ralnoro.prompts.DynamicPromptValueContextInterface;
import com.ralnoro.prompts.PromptValueNotFoundException;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.valueprovider.dynamic.BasePromptDynamicValueProvider;
import com.ralnoro.prompts.valueprovider.dynamic.DataProvider;
import com.ralnoro.prompts.valueprovider.dynamic.workspace.DataSourceColumnWithFormat;
import com.ralnoro.storage.exception.ServerConnectionException;
import com.ralnoro.storage.simplesqlmodel.ColumnInfo;
import com.ralnoro.storage.valueprovider.SearchCriteria;
import com.ralnoro.storage.valueprovider.ValueProviderException;
import com.ralnoro.storage.valueprovider.ValueType;
import com.ralnoro.util.ListFactory;
import com.ralnoro.util.SimpleTemplate;
import com.ralnoro.util.ValueItem;
import com.ralnoro.util.xmlpersist.AttributesProvider;
import com.ralnoro.util.xmlpersist.PromptsWritingContext;
import com.ralnoro.util.xmlpersist.XmlUtil;
import com.ralnoro.util.xmlpersist.impl.PersistHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.prefs.BackingStoreException;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

import org.w3c.dom.Element;

/**
 * <P>
 * Description: The InfoMapItemsValueProvider will produce a list of filterable items in
 * an information map or the DataItems in a map. The list of DataItems can be produced as
 * either a list(ValueItems), or a tree of information map folders. In addition, this VP can be configured to supply the 
 * list of dataItems for DSWEB queries. For this, it sets up ValueItems that have associated DataSource Columns.
 * The DataItem name(val[v]) is kept in the DataSourceColumns.
 * The list of ValueItems that can be produced are attached to either an infomap URL(uses SBIP
 * URL format, i.e., "!SASHOME/....sbip/<infoMap>") or to a prompt whose value is
 * an informationMap object. As with any dependent dynamic prompt valueProvider, if an
 * infoMap URL is specified, the URL can contain substitutions of the form <promptName> or
 * <#promptName#>, which will give this valueprovider one or more dependent promptProviders.</P>
 */

public class InfoMapItemsValueProvider extends BasePromptDynamicValueProvider {
	private static final long serialVersionUID = 4036874564615874304L;

	protected transient InformationMap infoMap;
	protected String infoMapUrl; // PersistHelper.parseSBIPUrl(...)
	protected boolean isOLAP;
	protected boolean isFilterItems;

	//  cache for filter & dataitem values.
	private List filterList = null;
	private List dataItemList = null;

	public InfoMapItemsValueProvider() {
		this.filterList = null;
		this.dataItemList = null;
	}

	public InfoMapItemsValueProvider(boolean fi) {
		this.isFilterItems = fi;
		this.filterList = null;
		this.dataItemList = null;
	}

	public boolean isSearchable(Locale locale, DynamicPromptValueContextInterface
			dynamicPromptValueContext) throws ValueProviderException {
		return false;
	}

	// is this works with olap cubes:
	public void setIsOLAP(boolean isOLAP) {
		this.isOLAP = isOLAP;
	}

	public boolean isOLAP() {
		return this.isOLAP;
	}

	/**
	 * Setting a map drops the URL and both caches, so values come from the new map. The OLAP flag
	 * is only ever turned on here, never cleared; any failure in the check is ignored.
	 */
	public void setInformationMap(InformationMap infoMap) {
		this.infoMap = infoMap;
		this.infoMapUrl = null;
		// because we changed the source, clear our cache of values.
		this.filterList = null;
		this.dataItemList = null;
		try {
			if (((BriefInformationMap) infoMap).getStructure().isOLAP())
				this.isOLAP = true;
		}
		catch (Exception e) {}
	}

	public InformationMap getInformationMap() {
		return this.infoMap;
	}

	/**
	 * Setting a URL drops the map and both caches; the map is loaded later in getValues.
	 */
	public void setInfoMapUrl(String infoMapUrl) {
		this.infoMapUrl = PersistHelper.parseSBIPUrl(infoMapUrl);
		getLogger().debug("setInfoMapUrl():", this.infoMapUrl);
		this.infoMap = null;
		// because we changed the source, clear our cache of values.
		this.filterList = null;
		this.dataItemList = null;
	}

	public String getInfoMapUrl() {
		return this.infoMapUrl;
	}

	/**
	 * Get the collection of promptProviders names needed by this valueProvider
	 *
	 * @returns Collection of promptProvider names. The name strings will have already
	 * been cleaned up, so they will just be names of prompts that can be found by the
	 * manager's promptFinder.
	 */
	public Collection getDependentPrompts(Locale locale, DynamicPromptValueContextInterface
			dynamicPromptValueContext) {
		SimpleTemplate template = new SimpleTemplate(this.infoMapUrl);
		Map dependentNames = template.getNameDictionary();

		List dependentPrompts = new ArrayList();
		dependentPrompts.addAll(dependentNames.keySet());

		return dependentPrompts;
	}

	public Object getValues(Locale locale, DynamicPromptValueContextInterface
			dynamicPromptValueContext) throws ValueProviderException {
		return getValues(locale, dynamicPromptValueContext, ValueType.LIST, null, 0, -1);
	}

	public Object getValues(Locale locale, DynamicPromptValueContextInterface
			dynamicPromptValueContext,
							SearchCriteria searchCriteria, int index, int count) throws ValueProviderException {
		return getValues(locale, dynamicPromptValueContext, ValueType.LIST, searchCriteria,
				index, count);
	}

	public Object getValues(Locale locale, DynamicPromptValueContextInterface
			dynamicPromptValueContext,
							ValueType returnType, int index, int count) throws ValueProviderException {
		return getValues(locale, dynamicPromptValueContext, returnType, null, index, count);
	}

	public Object getValues(Locale locale, ValueType returnType, int index, int count)
			throws ValueProviderException {
		return getValues(locale, null, returnType, index, count);
	}

	public Object getValues(Locale locale, SearchCriteria searchCriteria, int index, int count)
			throws ValueProviderException {
		return getValues(locale, null, searchCriteria, index, count);
	}

	/**
	 * All public getValues overloads end here. A non-empty URL takes priority and reloads the map
	 * through the data provider on every call, replacing any map set directly. Search criteria are
	 * ignored, and any return type other than tree, tree-then-list or list yields null.
	 */
	private Object getValues(Locale locale, DynamicPromptValueContextInterface
			dynamicPromptValueContext,
							 ValueType returnType, SearchCriteria searchCriteria, int index, int count) throws ValueProviderException {

		Object returnObject = null;

		try {

			if (this.infoMapUrl != null && this.infoMapUrl.length() > 0) {

				String mapName = this.infoMapUrl;

				// Placeholders in the URL name dependent prompts; their values take their places.
				PromptValuesInterface promptValues = dynamicPromptValueContext != null
						? dynamicPromptValueContext.getPromptValues() : null;
				if (promptValues != null) {
					Map values = new HashMap();
					Iterator names = getDependentPrompts(locale, dynamicPromptValueContext).iterator();
					while (names.hasNext()) {
						String name = (String) names.next();
						PromptDefinitionInterface definition = promptValues.getPromptDefinition(name, true);
						if (definition != null && promptValues.isPromptValueAvailable(definition))
							values.put(name, promptValues.getPromptValue(definition));
					}
					mapName = new SimpleTemplate(this.infoMapUrl).substitute(values);
				}

				// ok, get ready for using the dataprovider:
				if (this.dataprovider == null && dynamicPromptValueContext != null)
					this.dataprovider = dynamicPromptValueContext.getDataProvider();

				if (this.dataprovider == null)
					throw new ValueProviderException(RB.getStringResource(
							"InfoMapItemsValueProvider.noDataproviderError.txt"));

				InformationMap map = ((DataProvider) this.dataprovider).getInformationMap(
						mapName);
				// Another prompt value names another map; the values read from the last one are dropped.
				if (map != this.infoMap) {
					this.filterList = null;
					this.dataItemList = null;
				}
				this.infoMap = map;

			}

			// Reached with no URL and no map set, or when the provider found no map for the URL.
			if (this.infoMap == null)
				throw new ValueProviderException(RB.getStringResource(
						"InfoMapItemsValueProvider.noMapError.txt"));

			if ((returnType == ValueType.TREE) || returnType == ValueType.TREETHENLIST)
				returnObject = getValuesAsTree(this.infoMap);
			else if (returnType == ValueType.LIST)
				returnObject = getValuesAsList(this.infoMap, index, count);

			return returnObject;

		}
		catch (ServerConnectionException se) {
			throw new ValueProviderException(se, se.getMessage());
		}
		catch (PromptValueNotFoundException pe) {
			throw new ValueProviderException(pe, pe.getMessage());
		}
	}

	/**
	 * Returns the slice [index, index+count) of the cached filter or data item list, where a
	 * negative count means "to the end". A negative index, a zero count or a failed load yields an
	 * empty immutable list, never null. For example, with 10 cached items, index 8 and count 5
	 * return items 8 and 9.
	 */
	protected Collection getValuesAsList(InformationMap infoMap, int index, int count) {
		List returnList = Collections.EMPTY_LIST; // to be returned if failed to retreive
		// the requested list
		if (index < 0 || count == 0)
			return returnList;

		int returnCount = count;

		try {
			// The filter cache is built only when isFilterItems is set; otherwise the data item
			// branch runs, which also covers a filter list that is already cached, since the data
			// item list is then still null.
			if (this.isFilterItems && this.filterList == null) {
				// get the filter items
				// first, create a results list to use, since one shouldn't have been
				// built yet.
				this.filterList = new ArrayList();
				List filterItemList = infoMap.getObjects(true, FilterItem.class);

				// get the data out of the filter items and put them into the cache
				Iterator iter = filterItemList.iterator();
				while (iter.hasNext()) {
					FilterItem di = (FilterItem) iter.next();
					this.filterList.add(new ValueItem(di.getLabel(), di.getID()));
				}
			}
			else {
				// get the Data items:
				if (this.dataItemList == null) {
					// first, create a results list to use...
					List diList = infoMap.getObjects(true, DataItem.class);

					// Same rule for data items: an exception part way through leaves a partial
					// list cached.
					this.dataItemList = ListFactory.newList();

					boolean isOlapMap = infoMap.getStructure().isOLAP();
					// get the data out of the dataItems and put them into the cache
					Iterator iter = diList.iterator();
					while (iter.hasNext()) {
						DataItem di = (DataItem) iter.next();
						// Measures and items not usable in a query are left out here and in the
						// tree children, so list and tree show the same items.
						if ((di.getStructure() == StructureOfDataItem.STRUCTURE_MEASURE) ||
								!di.isUsableInQuery())
							continue;
						// OLAP items carry the item ID as the value; relational items carry a data
						// source column, so query building can use the column type and format.
						if (isOlapMap) {
							ValueItem valueItem = new ValueItem(di.getLabel(), di.getID());
							String path = getFolderPathForDataItem(infoMap, di);
							if ((path != null) && (path.length() != 0))
								valueItem.setAttribute("DI_PATH", path);
							this.dataItemList.add(valueItem);
						}
						else {
							BaseDataSource ds = new BaseDataSource(4L, this.infoMapUrl);
							DataSourceColumnWithFormat dsColumn =
									new
											DataSourceColumnWithFormat(ds,
									di.getID(), di.getLabel(),
									getDataSourceColumnType(di));
							String format = di.getFormat();
							// The item's own format, when present, is appended after the default
							// format separated by a space.
							if (format != null)
								dsColumn.setFormat(ColumnInfo.DEFAULT_FORMAT + " " + format);
							else
								dsColumn.setFormat(ColumnInfo.DEFAULT_FORMAT);
							ValueItem valueItem = new ValueItem(di.getLabel(), dsColumn);
							// A brief map supplies both the parent name and the folder path;
							// without one, only the map label is set as parent.
							if (infoMap.getBriefMap() != null) {
								valueItem.setAttribute(ValueItem.PARENT,
										infoMap.getBriefMap().getName());
								String path = getFolderPathForDataItem(infoMap, di);
								if ((path != null) && (path.length() != 0))
									valueItem.setAttribute("DI_PATH", path);
							}
							else
								valueItem.setAttribute(ValueItem.PARENT,
										infoMap.getLabel());
							this.dataItemList.add(valueItem);
						}
					}
				} // endif

			}

		}
		catch (Exception e) {
			getLogger().error(e.getMessage(), e);
		}

		// now, if we could get the dataitems, extract the part requested:
		if (this.isFilterItems && this.filterList != null) {
			int size = this.filterList.size();
			if (index < size) { // ok, we have some to return:
				// Clamp to the items left after index, so size 10, index 8 gives returnCount 2; a
				// negative count also takes everything from index on.
				if (count > size - index || count < 0)
					returnCount = size - index;
				returnList = ListFactory.newList(returnCount);
				for (int j = 0, i = index; j < returnCount; j++, i++) {
					returnList.add(j, this.filterList.get(i));
				}
			}
		}
		else if (this.dataItemList != null) {
			int size = this.dataItemList.size();
			if (index < size) { // ok, we have some to return:
				if (count > size - index || count < 0)
					returnCount = size - index;
				returnList = ListFactory.newList(returnCount);
				for (int j = 0, i = index; j < returnCount; j++, i++) {
					returnList.add(j, this.dataItemList.get(i));
				}
			}
		}
		return returnList;
	}

	/**
	 * Builds a tree whose root is labelled with the map label. Child folders are loaded lazily by
	 * FolderNode when first asked for.
	 */
	private Object getValuesAsTree(InformationMap infoMap) throws ValueProviderException {
		try {

			MapFolder root = infoMap.getRootMapFolder();
			FolderNode rootNode = new FolderNode(root, infoMap.getLabel());
			DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
			return treeModel;
		}
		catch (MetadataException me) {
			throw new ValueProviderException(me, me.getMessage());
		}
	}

	// Maps the data item's expression type to a data source column type.
	public static long getDataSourceColumnType(DataItem di) {
		int expType = di.getExpressionTypeIgnoringFormattingForced();
		long dataType = -1L;
		switch (expType) {
			case 2:
				dataType = 2L;
				break;
			case 3:
				dataType = 1L;
				break;
			case 4:
				dataType = 4L;
				break;
			case 5:
				dataType = 8L;
				break;
			case 6:
				dataType = 16L;
				break;
			case 7:
				dataType = 4L;
				break;
			case 8:
				dataType = 4L;
				break;
			case 9:
				dataType = 1L;
				break;
			default:
				dataType = -1L;
		}
		return dataType;
	}

	public TreeModel getValuesAsTree() throws ValueProviderException {
		return null;
	}

	/**
	 * The caches are not copied explicitly here.
	 */
	public Object clone() throws CloneNotSupportedException {
		InfoMapItemsValueProvider clone = (InfoMapItemsValueProvider) super.clone();
		clone.infoMap = this.infoMap;
		clone.infoMapUrl = this.infoMapUrl;
		clone.isOLAP = this.isOLAP;
		clone.isFilterItems = this.isFilterItems;
		return clone;
	}

	// Builds the slash-separated folder path of a data item, without the root folder.
	private static String getFolderPathForDataItem(InformationMap infoMap, DataItem dataItem)
			throws MetadataException {

		StringBuffer path = new StringBuffer();

		MapFolder root = infoMap.getRootMapFolder();

		MapFolder dataItemFolder = findMapFolderContainingDataItem(root, dataItem);

		// if the dataItem is in a folder,
		// get folder path. Don't include the root
		// folder, since we have bound one of those at
		// the root level.
		if ((dataItemFolder != null) && (dataItemFolder != root)) {
			while ((dataItemFolder != null) && (dataItemFolder != root)) {

				path.insert(0, dataItemFolder.getLabel());
				dataItemFolder = dataItemFolder.getParent();
				// starting from the root folder -- can't have leading slash,
				// so add it at bottom of loop after first folder
				// put in place
				if ((dataItemFolder != null) && (dataItemFolder != root))
					path.insert(0, "/");

			}
		}

		return path.toString();
	}

	/**
	 * Depth-first search by object identity, checking the folder's own items before its
	 * subfolders. Returns the first folder found, or null.
	 */
	private static MapFolder findMapFolderContainingDataItem(MapFolder folder,
															 DataItem dataItem) {
		MapFolder foundFolder = null;
		List items = folder.getItems(DataItem.class);
		if (items != null) {
			Iterator iterator = items.iterator();
			while (iterator.hasNext()) {
				DataItem di = (DataItem) iterator.next();
				if (di == dataItem)
					// things in this folder are leaves that don't have children of their
					// own, so just stop looking once we find the folder
					return folder;
			}
		}
		items = folder.getSubfolders();
		if (items != null) {
			Iterator iterator = items.iterator();
			while (iterator.hasNext()) {
				Object item = iterator.next();
				if (item instanceof MapFolder) {
					foundFolder = findMapFolderContainingDataItem((MapFolder) item, dataItem);
					if (foundFolder != null)
						return foundFolder;
				}
			}
		}
		return foundFolder;
	}

	/**
	 * Tree node that loads its data item leaves, then its subfolder nodes, only on the first child
	 * query. isLeaf therefore triggers loading.
	 */
	class FolderNode extends DefaultMutableTreeNode {
		private MapFolder folder;

		protected int childCount;
		protected boolean initialized;
		protected String name;

		public FolderNode(MapFolder folder) {

			super();
			this.folder = folder;
			this.name = folder.getLabel();
		}

		public FolderNode(MapFolder folder, String name) {

			super();
			this.folder = folder;
			this.name = name;
		}

		public String toString() {
			return this.name;
		}

		/**
		 * childCount is set whenever the children are loaded; once initialized the cached count is
		 * returned.
		 */
		public int getChildCount() {
			if (!this.initialized) {
				populateChildren();
				childCount = children.size();
			}

			return childCount;
		}

		public boolean isLeaf() {
			return (getChildCount() <= 0);
		}

		public Enumeration children() {
			if (!this.initialized) {
				populateChildren();
			}

			return super.children();
		}

		public TreeNode getParent() {
			return super.getParent();
		}

		public TreeNode getChildAt(int index) {
			if (!this.initialized) {
				populateChildren();
			}

			return super.getChildAt(index);
		}

		/**
		 * Each call appends to the existing children without checking for duplicates. Callers run
		 * it only while initialized is false.
		 */
		protected synchronized void populateChildren() {

			if (children == null) {
				children = new Vector();
			}

			List items = folder.getItems(DataItem.class);
			if (items != null) {
				Iterator iterator = items.iterator();
				while (iterator.hasNext()) {
					DataItem di = (DataItem) iterator.next();
					if ((di.getStructure() == StructureOfDataItem.STRUCTURE_MEASURE) ||
							!di.isUsableInQuery())
						continue;
					DefaultMutableTreeNode child = new DefaultMutableTreeNode(di);
					child.setParent(this);
					children.add(child);
				}
			}
			items = folder.getSubfolders();
			if (items != null) {
				Iterator iterator = items.iterator();
				while (iterator.hasNext()) {
					Object item = iterator.next();
					if (item instanceof MapFolder) {
						// Subfolder nodes are added without setParent, so getParent on them
						// returns null.
						FolderNode folderNode = new FolderNode((MapFolder) item);
						children.add(folderNode);
					}
				}
			}

			childCount = children.size();
			this.initialized = true;
		}

		protected void createDummyNode(String name) {

			this.name = name;
			this.childCount = 0;
		}
	}

	// PersistableObject support:

	/**
	 * Get the name of the element for the XML definition of this object.
	 */
	public String getDefinitionElementName() {
		return "InfoMapItemsValueProvider";
	}

	/**
	 * Append the XML definition to the parentElement that has already been created for
	 * the root DOM element of the object.  Called by subclass writeDefinition
	 */
	protected void writeDefinition(Element element, PromptsWritingContext writingContext)
			throws BackingStoreException {

		super.writeDefinition(element, writingContext);

		if (null != infoMapUrl) {
			// Written with a "URL::" prefix; consumeAttributes passes the read value back through
			// parseSBIPUrl.
			XmlUtil.setAttr(element, "infoMapUrl", "URL::" + infoMapUrl);
		}

	}

    public void consumeAttributes(AttributesProvider provider)
    {
        super.consumeAttributes(provider);
        // The attribute is read straight into the field, so the caches and any map already set are
        // left unchanged.
        infoMapUrl = PersistHelper.parseSBIPUrl(provider.consumeAttr("infoMapUrl"));
    }

}
