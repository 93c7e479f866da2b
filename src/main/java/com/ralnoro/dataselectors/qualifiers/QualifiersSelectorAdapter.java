/*
 * Gives a qualifier selector a list of items, each backed by an OLAP member tree, and tracks the
 * selected member for each item. Items come either from a map of descriptions to data item IDs of
 * a business query, or from the non-measure dimensions of the business model's cube. Whether a
 * business query is set decides how trees, root names and member lookups work throughout. Per-item
 * state lives in index-aligned arrays that init or loadDimensions must size before any per-item
 * call. A selected value is looked for first among tree nodes already loaded, then through cube
 * metadata.
 */
package com.ralnoro.dataselectors.qualifiers;

import com.ralnoro.dataselectors.LabeledStringValueInterface;
import com.ralnoro.dataselectors.filters.OLAPMemberDeferredRetrievalTreeNode;
import com.ralnoro.dataselectors.filters.OLAPMemberTreeModel;
import com.ralnoro.dataselectors.ranking.Util;
import com.ralnoro.iom.SASMDX.IMDXServer;
import com.ralnoro.iquery.IQueryServicesException;
import com.ralnoro.iquery.metadata.InvalidIDException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.strategies.sas.oma.olap.util.OLAPConnectionInfoUtil;
import com.ralnoro.iquery.util.BusinessQueryOLAPUtil;
import com.ralnoro.storage.iquery.BusinessQueryToOLAPDataSetAdapter;
import com.ralnoro.storage.olap.DimensionInterface;
import com.ralnoro.storage.olap.Filter;
import com.ralnoro.storage.olap.MemberInterface;
import com.ralnoro.storage.olap.MetadataInterface;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.sasmdx.Metadata;
import com.ralnoro.swing.dataselectors.editors.QualifiersEditorInterface;
import com.ralnoro.util.log.LoggerRepository;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class QualifiersSelectorAdapter
    implements QualifiersSelectorInterface, QualifiersEditorInterface {

  /**
   * Index-aligned arrays created together by createArrays: items holds the display names, values
   * holds data item IDs (query mode) or dimension names (dimension mode), and the rest hold
   * per-item models and selection state.
   */
  private String[] items;
  private String[] values;
  private String[] descriptions;
  private TreeModel[] treemodels;
  private TreePath[] treepaths;
  private String[] selectedValues;
  private String[] rootNames;

  /**
   * For each item, the chain of members that the metadata lookup resolved for the selected value;
   * its last element supplies the selected label.
   */
  private MemberInterface[][] selectedPath;

  private BusinessQuery businessQuery;
  private BusinessModel businessModel;

  private MetadataInterface metadata;

  /**
   * Filled only in dimension mode, aligned with items by index.
   */
  private DimensionInterface[] dimensions;

  private String cubeName;

  private String itemName;

  private String skipItem;

  private Map initialValues;

  private String clear;
  private String itemLabel;
  private String itemsLabel;
  private String itemsNameColumnLabel;
  private String itemsValueColumnLabel;

  public QualifiersSelectorAdapter(BusinessQuery query, Map map) {
    setBusinessQuery(query);
    setBusinessModel(query.getBusinessModel());
    init(map);
  }

  public QualifiersSelectorAdapter(BusinessQuery query) {
    setBusinessQuery(query);
    setBusinessModel(query.getBusinessModel());

    try {
      // If the item names can't be read, the failure is logged and no arrays are created, so
      // getNumberOfItems reports 0.
      init(Util.OLAPDataItemNames(query));
    }
    catch (InvalidIDException e) {
      LoggerRepository.getLogger(this.getClass().getName(), null).error(e.getMessage(), e);
    }

  }

  public QualifiersSelectorAdapter(BusinessModel model) {
    setBusinessModel(model);
    try {
      // Failures while reading dimensions are logged rather than thrown.
      loadDimensions(model);
    }
    catch (Exception e) {
      LoggerRepository.getLogger(this.getClass().getName(), null).error(e.getMessage(), e);
    }

  }

  public QualifiersSelectorAdapter() {
  }

  /**
   * Each key becomes an item name and its mapped value the item value, in the map's iteration
   * order; a null map leaves the arrays as they were.
   */
  public void init(Map map) {

    if (map != null) {
      createArrays(map.size());
      int i = 0;
      for (Iterator iterator = map.keySet().iterator(); iterator.hasNext(); ) {
        String description = (String) iterator.next();
        String name = (String) map.get(description);
        items[i] = description;
        values[i] = name;
        i++;
      }
    }

  }

  /**
   * Replacing every per-item array at once drops earlier selections and cached tree models;
   * rootNames is allocated separately on first use.
   */
  private void createArrays(int len) {

    items = new String[len];
    values = new String[len];
    treemodels = new TreeModel[len];
    descriptions = new String[len];
    treepaths = new TreePath[len];
    selectedValues = new String[len];
    selectedPath = new MemberInterface[len][];
  }

  public BusinessQuery getBusinessQuery() {
    return businessQuery;
  }

  public void setBusinessQuery(BusinessQuery model) {
    businessQuery = model;
  }

  public BusinessModel getBusinessModel() {
    return businessModel;
  }

  public void setBusinessModel(BusinessModel businessModel) {
    this.businessModel = businessModel;
  }

  private void loadDimensions(BusinessModel model) throws
      MetadataException, OLAPException {
    MetadataInterface metadata = getMetadata();
    Filter filter = new Filter();
    filter.setCubeName(getCubeName());
    DimensionInterface[] allDimensions = metadata.getDimensions(filter);
    // The arrays leave room for exactly one measure dimension: with 5 dimensions of which one has
    // type 2, the other 4 fill the slots.
    int len = allDimensions.length - 1;
    dimensions = new DimensionInterface[len];

    createArrays(len);

    for (int i = 0, j = 0; i < allDimensions.length; i++) {
      DimensionInterface dimension = allDimensions[i];

      // Filter out any dimensions that are of type measure (type 2)
      if (dimension.getType() != 2) {
        // If the slots fill before every dimension has been seen, a message is printed and the
        // remaining dimensions are not loaded.
        if (j >= dimensions.length) {
          System.out.println("No Measures found in Dimensions");
          return;
        }
        dimensions[j] = dimension;

        items[j] = dimension.getDescription();
        values[j] = dimension.getName();
        j++;
      }
    }
  }

  /**
   * The cube name is cached after the first success; on failure it is logged, null is returned,
   * and the next call tries again.
   */
  public String getCubeName() {
    try {
      if (cubeName == null) {
        cubeName = OLAPConnectionInfoUtil.getCube(businessModel).getCubeName();
      }
    }
    catch (Exception e) {
      LoggerRepository.getLogger(this.getClass().getName(), null).error(e.getMessage(), e);
    }
    return cubeName;
  }

  public int getNumberOfItems() {
    return items != null ? items.length : 0;
  }

  public String getName(int item) {
    return items[item];
  }

  public String getDescription(int item) {
    return descriptions[item];
  }

  public String getValue(int item) {
    return values[item];
  }

  /**
   * Models are built on first request and cached per item. In query mode the item value is a data
   * item ID resolved to a member tree; otherwise the dimension's tree is wrapped so dimension and
   * single hierarchy levels are collapsed. A failed build is logged and not cached, so it is
   * retried.
   */
  public TreeModel getTreeModel(int item) {

    TreeModel tm = treemodels[item];
    if (tm != null) {
      return tm;
    }

    try {
      if (businessQuery != null) {
        String dataItemID = values[item];
        DataItem dataItem = getDataItem(dataItemID);
        return treemodels[item] = getTreeModel(dataItem);
      }
      else {
        return treemodels[item] = getTreeModel(dimensions[item]);
      }
    }
    catch (Exception e) {
      LoggerRepository.getLogger(this.getClass().getName(), null).error(e.getMessage(), e);
    }

    return null;
  }

  public DataItem getDataItem(String id) throws MetadataException {
    DataItem dataItem = (DataItem) getBusinessModel().getBusinessItemByID(id);
    return dataItem;
  }

  public TreeModel getTreeModel(DataItem dataItem) {
    try {
      MetadataInterface metadata = getMetadata();
      return new OLAPMemberTreeModel(dataItem, metadata);
    }
    catch (Exception e) {
      LoggerRepository.getLogger(this.getClass().getName(), null).error(e.getMessage(), e);
      return null;
    }
  }

  public TreeModel getTreeModel(DimensionInterface dimension) throws
      MetadataException, OLAPException {
    return new OLAPDimensionTreeModel(new OLAPMemberTreeModel(dimension));
  }

  /**
   * Metadata is looked up in order: the cached value, the business model utility, the data set
   * adapter's database metadata, and finally a new Metadata over the adapter's connection; the
   * first non-null result is cached.
   */
  public MetadataInterface getMetadata() throws OLAPException, MetadataException {
    if (metadata != null) {
      return metadata;
    }

    try {
      metadata = BusinessQueryOLAPUtil.getMetadataInterface(getBusinessModel());
    }
    catch (IQueryServicesException e) {
      LoggerRepository.getLogger(this.getClass().getName(), null).error(e.getMessage(), e);
    }

    if (metadata != null) {
      return metadata;
    }

    // if that failed, fall back to the data set adapter
    OLAPDataSetInterface olap = new BusinessQueryToOLAPDataSetAdapter(
        businessQuery);
    metadata = olap.getDatabaseMetadata();

    if (metadata != null) {
      return metadata;
    }
    metadata = new Metadata( (IMDXServer) olap.getConnection());

    return metadata;
  }

  public void releaseMetadata() {
    if (metadata != null) {
      BusinessQueryOLAPUtil.releaseMetadataInterface(metadata);
    }
  }

  /**
   * The member name is resolved to its member chain, and the first member's unique member name
   * (query mode) or unique dimension name (dimension mode) is matched against each item's root
   * name. On a match the chain is stored as that item's selected path; -1 means no item matched.
   */
  public int getIndexForTreeValue(String name) throws MetadataException,
      OLAPException {

    MemberInterface[] members = OLAPMemberTreeModel.
        getMemberArrayForPathNodeList(getMetadata(), getCubeName(), name);

    String value;
    if (businessQuery != null) {
      value = members[0].getFilter().getUniqueMemberName();
    }
    else {
      value = members[0].getFilter().getUniqueDimensionName();
    }
    int lbIndex = getIndexForRootName(value);

    if (lbIndex >= 0) {
      selectedPath[lbIndex] = members;
    }

    return lbIndex;
  }

  private int getIndexForRootName(String rootName) throws MetadataException,
      OLAPException {

    for (int i = 0; i < items.length; i++)
      if (rootName.equals(getRootName(i))) {
        return i;
      }

    return -1;
  }

  /**
   * Query mode caches the data item's unique name including the hierarchy's all member, so later
   * scans skip the business model lookup; dimension mode uses the dimension's unique name
   * directly.
   */
  private String getRootName(int index) throws MetadataException,
      OLAPException {

    if (businessQuery != null) {
      String rootName = basicGetRootName(index);
      if (rootName != null) {
        return rootName;
      }
      rootName = BusinessQueryOLAPUtil.getUniqueNameWithHierarchyAllMember(
          getDataItem(getValue(index)));
      return rootNames[index] = rootName;
    }
    else {
      return dimensions[index].getUniqueName();
    }
  }

  /**
   * The cache is allocated on first use with one slot per item.
   */
  private String basicGetRootName(int index) {
    if (rootNames == null) {
      rootNames = new String[items.length];
    }

    String dimensionName = rootNames[index];
    return dimensionName;
  }

  /**
   * A dimension tree is unwrapped to its inner member model so the path follows the full tree.
   * Starting from a list holding the root, the nodes along the item's selected member path are
   * added, and the last node in the list is returned.
   */
  public Object getSelectedNodeFor(int index, TreeModel treemodel) throws
      OLAPException {

    List list = new ArrayList();
    list.add(treemodel.getRoot());
    OLAPMemberTreeModel olapTree;

    if (treemodel instanceof OLAPMemberTreeModel)
      olapTree = (OLAPMemberTreeModel)treemodel;
    else if (treemodel instanceof OLAPDimensionTreeModel) {
      OLAPDimensionTreeModel dimTree = (OLAPDimensionTreeModel)treemodel;
      olapTree = dimTree.getModel();
    }
    else
      return null;

    OLAPMemberTreeModel.getTreePathNodeList(olapTree, selectedPath[index], list);

    return list.size() > 0 ? list.get(list.size() - 1) : null;

  }

  // dummy implementation of editor
  public void showEditor(Object parent) {}
  public boolean isEditOK() {return true;}

  public void itemLabel(java.lang.String label) {
    itemLabel = label;
  }

  public void itemName(java.lang.String name) {
    itemName = name;
  }

  public void itemsLabel(java.lang.String label) {
    itemsLabel = label;
  }

  public void itemsNameColumnLabel(java.lang.String label) {
    itemsNameColumnLabel = label;
  }

  public void itemsValueColumnLabel(java.lang.String label) {
    itemsValueColumnLabel = label;
  }

  public void clearButtonText(java.lang.String text) {
    clear = text;
  }

  public void skipItem(java.lang.String itemID) {
    setSkipItem(itemID);
  }

  /**
   * Returns null; selections are exposed per item through getSelectedValue, getDescription and
   * getTreePath.
   */
  public java.util.Map selectedValues() {
    return null;
  }

  public void initialValues(java.util.Map values) {
    setInitialValues(values);
  }

  public void size(int width, int height) {}

  public void itemsListHeight(int height) {}

  public Map getInitialValues() {
    return initialValues;
  }

  public String getItemName() {
    return itemName;
  }

  public String getSkipItem() {
    return skipItem;
  }

  /**
   * The map must not be null; its values, not its keys, are what get selected.
   */
  public void setInitialValues(Map map) {
    initialValues = map;

    setSelectedValues(new ArrayList(map.values()));
  }

  public void setItemName(String string) {
    itemName = string;
  }

  public void setSkipItem(String string) {
    skipItem = string;
  }

  /**
   * Every item's selection is cleared before the new values are applied, so an item not matched by
   * any new value ends up with no selection; tree models stay cached.
   */
  public void setSelectedValues(List newValues) {

    for (int i = 0; i < values.length; i++) {
      selectedPath[i] = null;
      treepaths[i] = null;
      selectedValues[i] = null;
      descriptions[i] = null;
    }

    for (int i = 0; i < newValues.size(); i++)
      setSelectedValue( (String) newValues.get(i));

  }

  /**
   * A path recorded by the node search is returned directly; otherwise one is built from the
   * item's stored member path, and that result is not stored, so each call rebuilds it.
   */
  public TreePath getTreePath(int item) {
    TreePath path = null;
    path = treepaths[item];
    if (path != null)
      return path;

    if (selectedValues[item] == null)
      return null;

    try {
      Object node = getSelectedNodeFor(item, treemodels[item]);
      return new TreePath(buildTreePath(node));
    }
    catch (OLAPException e) {
      LoggerRepository.getLogger(this.getClass().getName(), null).error(e.getMessage(), e);
    }

    return null;
  }

  /**
   * The search of loaded tree nodes records the path, label and value itself; only when it finds
   * nothing is the value resolved through metadata, taking the label from the last member of the
   * resolved chain. Failures are logged and leave the item unselected.
   */
  private void setSelectedValue(String value) {

    int item = findTreeWithNode(value);

    if (item < 0) {
      try {
        item = getIndexForTreeValue(value);
        if (item >= 0) {
          selectedValues[item] = value;
          MemberInterface[] members = selectedPath[item];
          MemberInterface member = members[members.length - 1];
          descriptions[item] = member.getLabel();
        }
      }
      catch (Exception e) {
        LoggerRepository.getLogger(this.getClass().getName(), null).error(e.getMessage(), e);
      }
    }

  }

  public String getSelectedValue(int item) {
    return selectedValues[item];
  }

  /**
   * Builds and caches each item's tree model as it goes and stops at the first tree holding a node
   * with this value.
   */
  private int findTreeWithNode(String name) {

    int index = -1;
    for (int i = 0; i < treemodels.length; i++) {

      TreeModel model = getTreeModel(i);
      if (model == null)
        continue;

      Object node = findNodeInTree(model, name);
      if (node != null) {
        index = i;
        Object[] path = buildTreePath(node);
        treepaths[i] = new TreePath(path);
        descriptions[i] = ( (LabeledStringValueInterface) node).getLabel();
        selectedValues[i] = ( (LabeledStringValueInterface) node).getValue();
        break;
      }

    }

    return index;
  }

  /**
   * The array is filled from the end by walking parent links: a node at level 2 gives three
   * entries, root first and the node last.
   */
  private Object[] buildTreePath(Object node) {

    DefaultMutableTreeNode tnode = (DefaultMutableTreeNode) node;
    Object[] path = new Object[tnode.getLevel() + 1];

    for (int p = path.length - 1; p >= 0; p--) {
      path[p] = tnode;
      tnode = (DefaultMutableTreeNode) tnode.getParent();
    }

    return path;
  }

  private Object findNodeInTree(TreeModel model, String name) {

    Object rootobj = model.getRoot();
    return findNode(rootobj, name);
  }

  /**
   * Depth-first match on each node's value. The search only descends into deferred-retrieval nodes
   * whose children are already loaded, so it never triggers retrieval of unloaded members.
   */
  private Object findNode(Object rootobj, String name) {

    if (name.equals( ( (LabeledStringValueInterface) rootobj).getValue())) {
      return rootobj;
    }

    if (! (rootobj instanceof OLAPMemberDeferredRetrievalTreeNode)) {
      return null;
    }

    OLAPMemberDeferredRetrievalTreeNode root = (
        OLAPMemberDeferredRetrievalTreeNode) rootobj;

    if (! root.getInitialized()) {
      return null;
    }

    for (int i = 0; i < root.getChildCount(); i++) {
      Object childobj = root.getChildAt(i);

      Object found = findNode(childobj, name);
      if (found != null) {
        return found;
      }
    }

    return null;
  }

}
