package com.ralnoro.dataselectors.memberproperties;

import com.ralnoro.iquery.intelligentquery.BusinessQueryProviderInterface;
import com.ralnoro.iquery.intelligentquery.IntelligentQueryException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.physical.Hierarchy;
import com.ralnoro.iquery.util.BusinessQueryOLAPUtil;
import com.ralnoro.storage.iquery.BusinessQueryToOLAPDataSetAdapter;
import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.DimensionInterface;
import com.ralnoro.storage.olap.Filter;
import com.ralnoro.storage.olap.HierarchyInterface;
import com.ralnoro.storage.olap.LevelInterface;
import com.ralnoro.storage.olap.MetadataInterface;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.PropertyInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This class is the data source for a Member Properties dialog when the 
 * model is an OLAP model.
 * 
 */ 
public class MemberPropertiesSelectorOLAPDataSource
implements MemberPropertiesSelectorDataSourceInterface {
  private String RB_KEY = "MemberPropertiesSelectorOLAPDataSource.";

  private Locale locale;
  
  //mapping uniqueDimensionName to label
  private Map dimensionUniqueNameToLabelMap;
  
  //mapping dimension name to uniqueDimensionName
  private Map dimensionNameToUniqueNameMap;
  
  //mapping uniqueLevelName to label
  private Map levelUniqueNameToLabelMap;
  
  //mapping uniqueHierarchyName to label
  private Map hierarchyUniqueNameToLabelMap;

  protected BusinessQueryProviderInterface model;

  /**
   * With the default constructor there is no model until setModel is called, so each public
   * operation fails in validateModel until then.
   */
  public MemberPropertiesSelectorOLAPDataSource() {
    // default constructor
    this(null);
  }

  public MemberPropertiesSelectorOLAPDataSource(BusinessQueryProviderInterface model) {
    setModel(model);
  }

  protected void setModel(BusinessQueryProviderInterface model) {
    this.model = model;
  }

  protected BusinessQueryProviderInterface getModel() {
    return model;   
  }

  /**
   * This method provides a tree structure representing the 
   * properties that are currently available for including 
   * in a Member Properties dialog.
   * The top-level nodes are for hierarchies that have available properties.
   * The level below that represents levels that have properties.
   *
   * @return The List containing all the NodeInfo objects.
   */ 
  public List getAvailableProperties() {
    List availableProperties = new ArrayList();
    BusinessQueryProviderInterface model = getModel();
    validateModel(model);
    
    OLAPDataSetInterface olapDataSet = (OLAPDataSetInterface)model;

    try {
   	  MetadataInterface metadata = olapDataSet.getDatabaseMetadata();
	  //just use cubename as the filter
	  Filter metaFilter = new Filter();
	  metaFilter.setCubeName(olapDataSet.getCubeName());

	  //initialize the label maps for metadata
	  initMetaDataNameMaps(metadata, metaFilter);
	  
	  //process all the axis in one method as a list
      AxisInterface[] axes = 
    	(AxisInterface[])olapDataSet.getResultSetMetadata().getAxes(0, -1);
	  //scan the axis and populate the available list for all the axis
	  //use the available list as an object to modify
      for (int i = 0; i < axes.length; i++) {
        populateAvailableListForAxis(availableProperties, axes[i], metaFilter, metadata);
      }

    return availableProperties;
    }
    catch (OLAPException oe){
 	  throw new RuntimeException(oe);
    }
  }
  
  /**
   * Returns the hierarchy names of an axis, without duplicates.
   * 
   * @return a List of the visible hierarchy unique names.  
   */
  private List getVisibleHierarchyNames(AxisInterface axis) {
    List visibleHierarchies = new ArrayList();
    if (axis == null) {
      return visibleHierarchies;
    }
    
    String[] hierarchyNames = null;  
	try {
      hierarchyNames = axis.getHierarchyNames();
 	}
	catch (OLAPException oe) {
	  throw new RuntimeException(oe);
	}
    
    if (hierarchyNames == null){
      return visibleHierarchies;
    }

    for (int i = 0; i < hierarchyNames.length; i++) {
      //in case duplicates in the hierarchyNames, remove them
      if (!visibleHierarchies.contains(hierarchyNames[i])) {
        visibleHierarchies.add(hierarchyNames[i]);
      }
    }
    
    return visibleHierarchies;
  }

  /**
   * This method populates the list of available properties for a given axis, 
   * checking each hierarchy on the axis.  
   * The NodeInfo objects are only added to the list if there is at least one 
   * property available on a level for that hierarchy.  
   * Levels of the measure dimension are skipped.
   *
   * @param dimensionNodeList The list receiving the NodeInfo objects representing the hierarchies
   * @param axis The axis to examine
   * @param filter The filter for the metadata queries
   * @param metadata The OLAP database metadata object for this OLAP metadata request.
   */ 
  private void populateAvailableListForAxis(List dimensionNodeList, 
										   AxisInterface axis,
										   Filter filter, 
										   MetadataInterface metadata) {
    try {
      //don't do anything for axis number -1
      if (axis.getAxisNumber() == -1) {
        return;
      }	
    }
    catch (OLAPException  oe) {
      throw new RuntimeException(oe);
    }
    
    List visibleHierarchies = getVisibleHierarchyNames(axis);
    int numberOfHierarchies = visibleHierarchies.size();
    for (int i = 0; i < numberOfHierarchies; i++) {
      // The filter is shared across hierarchies and levels, so the hierarchy name is set only
      // around this query and cleared after it; leaving it set would narrow the later queries that
      // reuse the same filter.
      filter.setUniqueHierarchyName((String)visibleHierarchies.get(i));
      List levelNodeInfos = getNodeInfosForLevelsWithProperties(filter, metadata, levelUniqueNameToLabelMap);
      filter.setUniqueHierarchyName(null);
      int numberOfLevels = levelNodeInfos.size();
      // A hierarchy shows up only if at least one of its non-measure levels has a property. A
      // hierarchy with no such level adds no node at all.
      if (numberOfLevels > 0) {
        NodeInfo dimensionNodeInfo = new NodeInfo();
		// The label can be null when the hierarchy name is missing from the map built for the
		// cube; the node is then added with null text.
		String hierarchyLabel = (String)hierarchyUniqueNameToLabelMap.get((String)visibleHierarchies.get(i));
        dimensionNodeInfo.setText(hierarchyLabel);
		dimensionNodeInfo.setUniqueName((String)visibleHierarchies.get(i));
        for (int j = 0; j < numberOfLevels; j++){
          dimensionNodeInfo.add((NodeInfo)levelNodeInfos.get(j));
        }
        dimensionNodeList.add(dimensionNodeInfo);
      }
    }
  }
  
 /**
  * This method populates the list with NodeInfos for levels containing 
  * properties.
  *
  * @param filter the filter for the metadata query
  * @param metadata the MetadataInterface 
  * @param levelNameToLabelMap mapping from uniqueLevelName to levelLabel
  */ 
  private List getNodeInfosForLevelsWithProperties(Filter filter, 
												 MetadataInterface metadata, 
												 Map levelNameToLabelMap) {
    List levelNodeInfos = new ArrayList();

	try {
      LevelInterface[] levels = metadata.getLevels(filter);
	
      if (levels == null){
        return levelNodeInfos;
      }

      for (int i = 0; i < levels.length; i++) {
        LevelInterface level = levels[i];
        //skip creating a node info for this level if it's in the measure dimension (type 2)
        if(level.getHierarchy().getDimension().getType() != 2) {
          String uniqueLevelName = level.getUniqueName();
          // The level name is set only for the property query and cleared right after, so the next
          // level in the loop starts from a filter that carries only the cube and hierarchy names.
          filter.setUniqueLevelName(uniqueLevelName);
          List memberPropertyNodeInfos = getMemberPropertyNodeInfos(filter, metadata);
          filter.setUniqueLevelName(null);
          int numberOfProperties = memberPropertyNodeInfos.size();
          if (numberOfProperties > 0) {
            NodeInfo levelNodeInfo = new NodeInfo();
            levelNodeInfo.setText((String)levelNameToLabelMap.get(uniqueLevelName));
	  	    levelNodeInfo.setUniqueName(uniqueLevelName);
            for (int j = 0; j < numberOfProperties; j++){
              levelNodeInfo.add((NodeInfo)memberPropertyNodeInfos.get(j));
            }
            levelNodeInfos.add(levelNodeInfo);
          }
        }
      }

      return levelNodeInfos;
    }
    catch (OLAPException oe){
      throw new RuntimeException(oe);
    }
  }
 
 /**
  * This method returns a List of property NodeInfos for a Filter
  * @param filter the filter for the metadata query
  * @param metadata the MetadataInterface
  */ 
 private List getMemberPropertyNodeInfos(Filter filter, 
										 MetadataInterface metadata) {
   List propertyNodeInfos = new ArrayList();
   PropertyInterface[] properties = null;
	try {
      properties = metadata.getProperties(filter);
	
      if (properties == null){
        return propertyNodeInfos;
      }

      for (int i = 0; i < properties.length; i++) {
        NodeInfo propertyNodeInfo = new NodeInfo();
        propertyNodeInfo.setText(properties[i].getLabel()); 
	    propertyNodeInfo.setUniqueName(properties[i].getName()); 
        propertyNodeInfo.setAllowsChildren(false);
        propertyNodeInfos.add(propertyNodeInfo);
      }
      return propertyNodeInfos;
    }
    catch (OLAPException oe){
      throw new RuntimeException(oe);
    }
 }
  
  /*
   * Initialize the label maps for the metadata objects
   */
  private void initMetaDataNameMaps(MetadataInterface metadata, Filter filter) {

    dimensionUniqueNameToLabelMap = new HashMap();
    dimensionNameToUniqueNameMap = new HashMap();
    try {
      DimensionInterface[] dimensions = metadata.getDimensions(filter);
      // Unlike the other metadata queries in this class, these arrays are not checked for null
      // before use.
      for (int i = 0; i < dimensions .length; i++) {
        dimensionUniqueNameToLabelMap.put(dimensions[i].getUniqueName(), dimensions[i].getLabel());
        dimensionNameToUniqueNameMap.put(dimensions[i].getName(), dimensions[i].getUniqueName());
      }
    }
    catch(OLAPException oe){
      throw new RuntimeException(oe);
    }

    hierarchyUniqueNameToLabelMap = new HashMap();
    try {
      HierarchyInterface[] hierarchies = metadata.getHierarchies(filter);
      for (int i = 0; i < hierarchies.length; i++) {
        hierarchyUniqueNameToLabelMap.put(hierarchies[i].getUniqueName(), hierarchies[i].getLabel());
      }
    }
    catch(OLAPException oe){
      throw new RuntimeException(oe);
    }

    levelUniqueNameToLabelMap = new HashMap();
    try {
      LevelInterface[] levels = metadata.getLevels(filter);
      for (int i = 0; i < levels.length; i++) {
        // Level labels are keyed by unique name, the same key that
        // getNodeInfosForLevelsWithProperties and populateCurrentList use for their lookups.
        levelUniqueNameToLabelMap.put(levels[i].getUniqueName(), levels[i].getLabel());
      }
    }
    catch(OLAPException oe){
      throw new RuntimeException(oe);
    }

    return;
  }
  
  /**
   * This method provides an object representing the 
   * properties that have been selected for inclusion in a Member Properties dialog.  
   * Since the model should be considered the "source of the truth", 
   * the returned object should be created from the data item expressions.  
   *
   * @return List the List containing all the NodeInfo objects.
   */ 
  public List getProperties() {
    List currentList = new ArrayList();
    BusinessQueryProviderInterface bqProvider = getModel();
    validateModel(bqProvider);
    
    OLAPDataSetInterface olapDataSet = (OLAPDataSetInterface)bqProvider;
    BusinessQuery businessQuery = bqProvider.getBusinessQuery();

    try {
      MetadataInterface metadata = olapDataSet.getDatabaseMetadata();
      //just use cubename as the filter
      Filter metaFilter = new Filter();
      metaFilter.setCubeName(olapDataSet.getCubeName());

	  //initialize the label maps for metadata
      initMetaDataNameMaps(metadata, metaFilter);
      
      AxisInterface[] axes = 
    	(AxisInterface[])olapDataSet.getResultSetMetadata().getAxes(0, -1);
      //scan the result items and populate the current list
      List resultItems = businessQuery.getResultItems();
      int numberOfItems = resultItems.size();
      DataItem dataItem;
      for (int i = 0; i < numberOfItems; i++){
        dataItem = (DataItem)resultItems.get(i);
		// Items are handled in result order, so the first selected property of a hierarchy decides
		// where that hierarchy sits in the returned list.
		populateCurrentList(currentList, dataItem, metaFilter, metadata, businessQuery, axes);
      }
      return currentList;
    }
    catch (OLAPException oe){
      throw new RuntimeException(oe);
    }
  }

  //get the uniqueHierarchyName given a dimensionName
  private String getUniqueHierarchyNameFromDimensionName(String dimensionName, AxisInterface[] axes) {
    int i, j, axisPosition = 0;
	int namePosition = -1;
    try {
      // Both loops stop at the first match, so when a dimension name appears on several axes, the
      // earliest axis and the earliest position on it win.
      for (i = 0; i < axes.length && namePosition == -1; i++) {
        String[] dimensionNames = axes[i].getDimensionNames();
		if (dimensionNames != null){
		  for (j = 0; j < dimensionNames.length && namePosition == -1; j++){
		    if (dimensionName.equals(dimensionNames[j])){
			  namePosition = j;
			  axisPosition = i;
		    }
		  }
		}
      }

	  if (namePosition == -1){
	    //cannot find it
	    return null;
	  }
      else {
		// This relies on getHierarchyNames returning names in the same order as getDimensionNames,
		// so that position j in one array is the hierarchy for dimension j in the other.
		String[] hierarchyUniqueNames =	axes[axisPosition].getHierarchyNames();
        return hierarchyUniqueNames[namePosition];
      }
    }
    catch (OLAPException  oe){
      throw new RuntimeException(oe);
    }
  }
  
 /**
  * This method populates a currentlist with a dataItem	
  *
  * @param currentList the list for populating the current information
  * @param dataItem the dataItem to examine
  * @param metaFilter the metaFilter used for retrieving metadata
  * @param metadata the metadata interface  
  * @param businessQuery the businessquery interface
  * @param axes the axes of the current cube
  */ 
  private void populateCurrentList(List currentList,
								  DataItem dataItem, 
								  Filter metaFilter, 
								  MetadataInterface metadata,
								  BusinessQuery businessQuery,
								  AxisInterface[] axes){	
    //there is no memberproperty on this item
    if (dataItem == null){
	  return;
    }
	
	try {
	  boolean isMeasure = false;
      isMeasure = BusinessQueryOLAPUtil.isInMeasureDimension(
         businessQuery.getBusinessModel(), dataItem);
      // Measures never carry member properties in this tree, so they are skipped before any
      // dimension lookup.
      if (isMeasure) {
        return;
      }
      String dimensionName = BusinessQueryOLAPUtil.getDimensionName(
          businessQuery.getBusinessModel(), dataItem);
      if (dimensionName == null) {
        return;
      }
	  // This can be null when the dimension is on no axis; the filter is then left with no
	  // hierarchy name, and the property query runs for the whole cube.
	  String uniqueHierarchyName = getUniqueHierarchyNameFromDimensionName(dimensionName, axes);

	  //use hierarchy as filter 
	  metaFilter.setUniqueHierarchyName(uniqueHierarchyName);
	  PropertyInterface[] properties = 
	    (PropertyInterface[])metadata.getProperties(metaFilter);
	    
	  List memberProperties = dataItem.getMemberProperties();
	  int numberOfProperties = memberProperties.size();
	  String propertyName;
	  PropertyInterface property;
	  for (int i = 0; i < numberOfProperties; i++) {
	    propertyName = (String)memberProperties.get(i);
	    if (properties != null ) {
          for (int j = 0; j < properties.length; j++ ){
		    property = properties[j];
		    // A member property matches by name against every property the query returned, so a
		    // name shared by properties on several levels adds a node under each of those levels.
		    if (propertyName.equals(property.getName())){
	          String uniqueLevelName = property.getLevel().getUniqueName();
		      // The hierarchy node is created or reused here, so the tree gains a hierarchy only
		      // when at least one of its properties is selected.
		      NodeInfo dimensionNodeInfo = getDimensionNodeInfo(
		    	  currentList, uniqueHierarchyName, (String)hierarchyUniqueNameToLabelMap.get(uniqueHierarchyName));
		      NodeInfo levelNodeInfo = getLevelNodeInfo(
		    	  dimensionNodeInfo, uniqueLevelName, (String)levelUniqueNameToLabelMap.get(uniqueLevelName));
		      getPropertyNodeInfo(
		    	  levelNodeInfo, property.getName(), property.getLabel());
		    }
		  }
	    }
	  }
    }
    catch (MetadataException mde){
      throw new RuntimeException(mde);
    }
	catch (OLAPException oe){
	  throw new RuntimeException(oe);
    }
  }
  
  /**
   * This method returns a dimension nodeinfo from a list. 
   * If the nodeinfo doesn't exist, it also creates it and 
   * adds it to the List
   *
   * @param list the list from which to get the dimension NodeInfo
   * @param uniqueDimensionName the dimension to find
   * @param label the dimension label to use if creating a new NodeInfo
   */
  private NodeInfo getDimensionNodeInfo(List list, 
                                        String uniqueDimensionName, 
									    String label) {
    NodeInfo dimensionNodeInfo = null;
    // With a null list or name, nothing is created and null is returned; later lookups then get
    // null and create nothing below it.
    if (list != null && uniqueDimensionName != null) {
      dimensionNodeInfo = findNodeInfo(list, uniqueDimensionName, true);
      if (dimensionNodeInfo == null) {
        dimensionNodeInfo = newNodeInfo(uniqueDimensionName, label, true);
        list.add(dimensionNodeInfo);
      }
    }
    return dimensionNodeInfo;
  }

  /**
  * This method returns a level nodeinfo 
  * for the specified dimension NodeInfo. 
  * If there is no level nodeinfo for the level, 
  * one is created and added to the specified
  * dimension node.
  *
  * @param dimensionNodeInfo the parent NodeInfo
  * @param uniqueName the level to find
  * @param label the label to use when creating a new NodeInfo
  */
  private NodeInfo getLevelNodeInfo(NodeInfo dimensionNodeInfo, String uniqueName, String label) {
    NodeInfo levelNodeInfo = null;
    if (dimensionNodeInfo != null && uniqueName != null) {
      levelNodeInfo = findNodeInfo(dimensionNodeInfo.getChildren(), uniqueName, true);
      if (levelNodeInfo == null) {
        levelNodeInfo = newNodeInfo(uniqueName, label, true);
        dimensionNodeInfo.add(levelNodeInfo);
      }
    }
    return levelNodeInfo;
  }

  /**
  * This method returns a property nodeinfo 
  * for the specified levelNodeInfo. 
  * If there is no property nodeinfo for the property, 
  * one is created and added to the specified
  * levelNodeInfo.
  *
  * @param levelNodeInfo the parent NodeInfo
  * @param uniqueName the unique name to use when creating a new NodeInfo
  * @param memberPropertyLabel the property label to find, or add
  */
  private NodeInfo getPropertyNodeInfo(NodeInfo levelNodeInfo, String uniqueName, String memberPropertyLabel) {
    NodeInfo propertyNodeInfo = null;
    if (levelNodeInfo != null && memberPropertyLabel != null) {
      // Property nodes are matched by label, not by unique name, so two properties with the same
      // label on one level collapse into the first one added.
      propertyNodeInfo = findNodeInfo(levelNodeInfo.getChildren(), memberPropertyLabel, false);
      if (propertyNodeInfo == null) {
        propertyNodeInfo = newNodeInfo(uniqueName, memberPropertyLabel, false);
        levelNodeInfo.add(propertyNodeInfo);
      }
    }
    return propertyNodeInfo;
   }

  /**
   * This method pulls through the list and checks 
   * each nodeinfo's uname or text,
   * and returns the nodeinfo, if found, if not returns
   * null.  This code assumes <code>list</code> is a 
   * list only containing NodeInfo objects. 
   *
   * @param <code>key</code> is the object to search for in the list
   * @param <code>uniqueKey</code> denotes if the key to match is the 
   * unique name or the text of the nodeinfo
   */
  private NodeInfo findNodeInfo(List list, String key, boolean uniqueKey) {
    // The search is linear and returns the first match, so the first node added with a given key
    // is the one that is reused.
    if (list != null && key != null) {
      int size = list.size();
      for (int i = 0; i < size; i++) {
        NodeInfo nodeInfo = (NodeInfo)list.get(i);
        if (uniqueKey) {
          if (key.equals(nodeInfo.getUniqueName())) {
            return nodeInfo;
          }
        }
        else {
          if (key.equals(nodeInfo.getText())) {
            return nodeInfo;
          }
        }
      }
    }
    return null;
  }

  /**
   * This method creates a NodeInfo object with the
   * given unique name, text and allowsChildren flag
   */
  private NodeInfo newNodeInfo(String uniqueName, String text, boolean allowsChildren){
    NodeInfo nodeInfo = new NodeInfo();
    nodeInfo.setText(text);
	nodeInfo.setUniqueName(uniqueName);
    nodeInfo.setAllowsChildren(allowsChildren);
    return nodeInfo;
  }

  /**
   * This method commits the changes (the selection or 
   * de-selection of the candidate properties) back to the 
   * model that these properties are based on, by refreshing 
   * the business query of the model.
   */  
  public void commit() {
    BusinessQueryProviderInterface model = getModel();
	validateModel(model);
	BusinessQuery businessQuery = model.getBusinessQuery();
	try{
      // Edits made through addItem and removeAllItems act on the business query, and the model
      // shows them only after this refresh.
      model.refreshBusinessQuery(businessQuery);
	}
	catch (IntelligentQueryException iqe) {
		throw new RuntimeException(iqe);
	}
  }

  /**
   * This method can be thought of an "add" and/or "select" operation.
   * The property is added to the member properties of the data item 
   * for the item's level, unless it is already present.
   * @param itemInfo The item holding the level and property names.
   */
  public void addItem(MemberPropertyItem itemInfo) {
  	BusinessQueryProviderInterface model = getModel();
    validateModel(model);
    OLAPDataSetInterface olapDataSet = (OLAPDataSetInterface)model;

    try {
	  DataItem dataItem;
 	  dataItem = 
	    BusinessQueryToOLAPDataSetAdapter.findDataItem(model.getBusinessQuery(), 
		    (OLAPDataSetInterface)model, itemInfo.getUniqueLevelName(), 3);
      // The current properties are copied into a new list and set back on the item, so the item
      // sees the change through its setter. A property already present is not added a second time.
      List memberProperties = new ArrayList(dataItem.getMemberProperties());
	  if (!memberProperties.contains(itemInfo.getPropertyName())){
	    memberProperties.add(itemInfo.getPropertyName());
	  }
      dataItem.setMemberProperties(memberProperties);
	}
	catch (OLAPException oe){
	  throw new RuntimeException(oe);
	}
	catch (MetadataException me){
 	  throw new RuntimeException(me);
	}
  }

  /**
   * This method removes all the member properties from the 
   * result data items whose expression is a hierarchy.
   */     
  public void removeAllItems() {
  	BusinessQueryProviderInterface businessQueryProvider = getModel();
	validateModel(businessQueryProvider);
	
	BusinessQuery businessQuery = businessQueryProvider.getBusinessQuery();

    try {
      List resultItems = businessQuery.getResultItems();
      int numberOfItems = resultItems.size();
      DataItem dataItem;
      for (int i = 0; i < numberOfItems; i++){
        dataItem = (DataItem)resultItems.get(i);
		// Only items whose expression is a Hierarchy are cleared; all other result items keep
		// their member properties.
		if  (dataItem.getExpression() != null && dataItem.getExpression() instanceof Hierarchy){
		  List memberProperties = new ArrayList();
		  dataItem.setMemberProperties(memberProperties);
		}
      }  
    }
    catch (MetadataException me) {
  	  throw new RuntimeException(me);
    }
  }

  /**
   * Every public operation calls this first, so a missing model or one that is not an OLAP data
   * set fails with IllegalStateException before any cast.
   */
  private void validateModel(BusinessQueryProviderInterface bqProvider) {
    if (bqProvider == null) {
      // The message is resolved with getLocale(), which stays null until setLocale is called.
      throw new IllegalStateException(RB.getStringResource(RB_KEY, "nullModel.txt", getLocale()));
    }
	if (!(bqProvider instanceof OLAPDataSetInterface)) {
      throw new IllegalStateException(RB.getStringResource(RB_KEY, "invalidModel.txt", getLocale()));
	}
  }
  
  /**
   * This method sets the locale used in any user messages.
   * @param locale  The locale to use.
   */
  public void setLocale(Locale locale) {
    this.locale = locale;
  }

  /**
   * This method returns the locale to use when resolving any user messages.
   * @return Locale The locale to use.
   */
  public Locale getLocale() {
    return locale;
  }
}
