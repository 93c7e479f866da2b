package com.ralnoro.dataselectors.filters;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.util.BusinessQueryOLAPUtil;
import com.ralnoro.storage.olap.DimensionInterface;
import com.ralnoro.storage.olap.Filter;
import com.ralnoro.storage.olap.MemberInterface;
import com.ralnoro.storage.olap.MetadataInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.util.log.LoggerRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Tree model over OLAP members that also serves as a filter value list: the "list" it pages out
 * always holds just one entry, the current root node.
 */
public class OLAPMemberTreeModel
        extends DefaultTreeModel
        implements FilterValuesInterface, OLAPMemberTreePathFactoryInterface {
    protected transient String _label;

    protected Collection _itemValues = null;
    protected Iterator _itemValuesIterator = null;
    protected MetadataInterface _metadata = null;

    public static String RB_KEY = "OLAPMemberTreeModel.";

    public OLAPMemberTreeModel(OLAPMemberTreeNode root, boolean asksAllowsChildren) {
        super(root, asksAllowsChildren);
        // Default label comes from the filter value list's resource bundle key, not from RB_KEY
        // declared here.
        _label = RB.getStringResource(DefaultFilterValueList.RB_KEY, "ListLabel.txt"); //$NON-NLS-1$
    }

    public OLAPMemberTreeModel(OLAPMemberTreeNode root) {
        this(root, false);
    }

    /**
     * Metadata is kept here because the path lookups query members through it; the dimension
     * constructor leaves it null until getTreePathNodeList(String) fills it from the dimension.
     */
    public OLAPMemberTreeModel(DataItem dataItem, MetadataInterface metadata) throws MetadataException {
        this(new OLAPMemberDeferredRetrievalTreeNode(dataItem, metadata), false);
        _metadata = metadata;
    }

    public OLAPMemberTreeModel(DataItem dataItem, MetadataInterface metadata, int levelDepth) throws MetadataException {
        this(new OLAPMemberDeferredRetrievalTreeNode(dataItem, metadata, levelDepth), false);
        _metadata = metadata;
    }

    public OLAPMemberTreeModel(DimensionInterface dimension) throws OLAPException {
        this(new OLAPMemberDeferredRetrievalTreeNode(dimension), false);
    }

    public MetadataInterface getMetadata() {
        return _metadata;
    }

    public void setMetadata(MetadataInterface metadata) {
        _metadata = metadata;
    }

    public boolean hasMoreValues() {
        return _getValueIterator().hasNext();
    }

    /**
     * Resets paging so the root is handed out again; getNextValues alone would keep reading from
     * where the last call stopped.
     */
    public List getFirstValues(long lThreshold) throws DataRetrievalError {
        _itemValuesIterator = null;
        return getNextValues(lThreshold);
    }

    /**
     * A threshold of zero or less means no limit; since the source holds only the root, any call
     * returns at most one node.
     */
    public List getNextValues(long lThreshold) throws DataRetrievalError {
        _itemValuesIterator = _getValueIterator();
        List temp = new ArrayList();
        int i = 0;
        while (_itemValuesIterator.hasNext()) {
            temp.add(_itemValuesIterator.next());
            i++;

            if (lThreshold > 0 && i >= lThreshold) {
                break;
            }
        }
        return temp;
    }

    /**
     * Built lazily so a root replaced through setRoot is picked up on the next read.
     */
    private Iterator _getValueIterator() {
        if (_itemValues == null) {
            _itemValues = Collections.singletonList(getRoot());
            _itemValuesIterator = null;
        }
        if (_itemValuesIterator == null) {
            _itemValuesIterator = _itemValues.iterator();
        }
        return _itemValuesIterator;
    }

    public void setRoot(TreeNode root) {
        super.setRoot(root);
        // Drops the cached singleton so the next paging call wraps the new root instead of the old
        // one.
        _itemValues = null;
    }

    public void setListLabel(String value) {
        _label = value;
    }

    public String getListLabel() {
        return _label;
    }

    public String toString() {
        return _label;
    }

    /**
     * Orders members from shallowest to deepest level; a member whose level cannot be read
     * compares as equal, so it keeps no defined place.
     */
    private static final Comparator _levelDepthComparator =
            new Comparator() {
                public int compare(Object o1, Object o2) {
                    try {
                        int l1 = ((MemberInterface) o1).getLevel().getDepth();
                        int l2 = ((MemberInterface) o2).getLevel().getDepth();
                        return l1 - l2;
                    } catch (OLAPException e) {
                        LoggerRepository.getLogger(getClass().getName(), null).error(e.getMessage(), e);
                    }
                    return 0;
                }
            };

    /**
     * Asks the metadata for the member together with all its ancestors; after sorting, index 0 is
     * the topmost ancestor and the last entry is the member itself.
     */
    public static MemberInterface[] getMemberArrayForPathNodeList(MetadataInterface metadata, String cubeName, String memberName) throws OLAPException {
        MemberInterface[] members = null;
        Filter filter = new Filter();
        filter.setUniqueMemberName(memberName);
        filter.setTreeOperator(Filter.ANCESTORS_TREE_OPERATOR | Filter.SELF_TREE_OPERATOR);
        filter.setCubeName(cubeName);
        members = metadata.getMembers(filter, 0, -1);

        // put the members in level depth order
        Arrays.sort(members, 0, members.length, _levelDepthComparator);

        return members;
    }

    /**
     * Get the starting level depth.  Check the first node and if it is a member
     * or tuple element then that level should be the starting depth.  If not,
     * then the starting depth should be 0.
     */
    private static int _getStartingDepthForPathNodeList(OLAPMemberTreeModel tree) throws OLAPException {
        // Only the root's first child is checked, so all top-level children are assumed to share
        // one level depth.
        int start_depth = 0;
        OLAPMemberTreeNode node = (OLAPMemberTreeNode) tree.getRoot();
        if (node != null && node.getChildCount() > 0) {
            OLAPMemberTreeNode firstChild = (OLAPMemberTreeNode) node.getChildAt(0);
            if (firstChild.getData() instanceof TupleElementInterface) {
                // if the first node is a tuple element then we want its level depth
                start_depth = ((TupleElementInterface) firstChild.getData()).getLevelDepth();
            } else if (firstChild.getData() instanceof MemberInterface) {
                // if the first node is a member then we want its level depth
                start_depth = ((MemberInterface) firstChild.getData()).getLevel().getDepth();
            }
        }
        return start_depth;
    }

    /**
     * Returns null, not an empty list, when any input is missing. The root is always the first
     * element, and the list ends at the deepest node that matched, which may be short of the
     * member if a level has not been loaded.
     */
    public static List getTreePathNodeList(OLAPMemberTreeModel tree, MetadataInterface metadata, String cubeName, String memberName) throws FilterException {
        if (tree == null || metadata == null || cubeName == null || memberName == null) {
            // you can't have a tree path without a tree
            return null;
        }

        List list = new ArrayList();
        OLAPMemberTreeNode node;
        node = (OLAPMemberTreeNode) tree.getRoot();
        list.add(node);

        // The root itself is the member, so no metadata query is needed.
        if (node.getValue().equals(memberName)) {
            return list;
        }

        try {
            // get the list of members
            MemberInterface[] members = getMemberArrayForPathNodeList(metadata, cubeName, memberName);

            // fill in missing hierarchy and level nodes; a member the cube does not hold has none
            if (node.getUserObject() instanceof DimensionInterface && members.length > 0) {
                // A dimension root has hierarchy and level nodes between it and the members; they
                // must be appended before the member walk, which always continues from the last
                // node in the list.
                fillMissingNodes(list, node, members);
            }

            // fill in the remaining nodes
            getTreePathNodeList(tree, members, list);
        } catch (OLAPException oe) {
            throw new FilterException(oe);
        }

        return list;
    }

    /**
     * This method fills in missing node information if the tree root node is
     * a dimension node.
     */
    private static void fillMissingNodes(List list, OLAPMemberTreeNode node, MemberInterface[] members) throws OLAPException {

        // Hierarchy and level are taken from the topmost ancestor; an empty member array would
        // fail here.
        String hierarchyName = members[0].getFilter().getUniqueHierarchyName();
        String levelName = members[0].getFilter().getUniqueLevelName();
        String[] missing = new String[]{hierarchyName, levelName};

        for (int i = 0; i < node.getChildCount(); i++) {
            OLAPMemberTreeNode child = (OLAPMemberTreeNode) node.getChildAt(i);
            if (hierarchyName.equals(child.getValue())) {
                for (int j = 0; j < child.getChildCount(); j++) {
                    OLAPMemberTreeNode child2 = (OLAPMemberTreeNode) child.getChildAt(j);
                    if (levelName.equals(child2.getValue())) {
                        // Both nodes are appended only when the pair matches; if none matches the
                        // list is left unchanged and the member walk starts from the root.
                        list.add(child);
                        list.add(child2);
                        return;
                    }
                }
            }

        }

    }


    /**
     * Generates a list of nodes representing the hierarchy in a cube to get
     * to a certain dimension member. This list is to be used by a JTreePath
     * instance.
     * <p/>
     * NOTE: It is the caller's responsibility to locate the first node
     * in the specified tree.  This method does not begin looking for nodes
     * that match member data at the actual root of the members tree, but instead
     * uses the level depth of the first child nodes.
     *
     * @param tree
     *            The OLAPMemberTreeModel used to fill the path list.
     * @param members
     *            MemberInterface array obtained from a call to getMemberArrayForPathNodeList
     * @param list
     *            List of DefaultMutableTreeNode objects used in JTreePath
     *            generation; the matching nodes down to the member are appended to it
     * @throws OLAPException
     */
    public static void getTreePathNodeList(OLAPMemberTreeModel tree, MemberInterface[] members, List list) throws OLAPException {
        // Searching starts under the last node already in the list, so callers must have appended
        // the root and any hierarchy and level nodes first.
        OLAPMemberTreeNode node = (OLAPMemberTreeNode) list.get(list.size() - 1);

        int start_depth = _getStartingDepthForPathNodeList(tree);
        // search the cube for a matching member
        outer:
        for (int i = 0; i < members.length && node != null; i++) {
            // Members above the first displayed level have no node of their own in the tree, so
            // they are skipped, not matched.
            if (members[i].getLevel().getDepth() < start_depth) {
                // this member is above the first node's level
                // already in the list
                continue;
            }
            String name = members[i].getUniqueName();

            // search the children of the node
            Enumeration e = node.children();
            while (e.hasMoreElements()) {
                OLAPMemberTreeNode child = (OLAPMemberTreeNode) e.nextElement();
                // Once a member at some depth matches no child, the remaining deeper members are
                // still tried against the same node.
                if (name.equals(child.getValue())) {
                    list.add(child);
                    // continue to the next level
                    node = child;
                    continue outer;
                }
            }
        }
    }

    //inherited javadoc: from OLAPMemberTreePathFactoryInterface
    public List getTreePathNodeList(DataItem dataItem, String memberName) throws FilterException {
        List pathList = null;
        try {
            if (dataItem != null) {
                // With a null data item this returns null without any lookup.
                String cubeName = BusinessQueryOLAPUtil.getCubeName(dataItem.getBusinessModel(), dataItem);
                pathList = getTreePathNodeList(cubeName, memberName);
            }
        } catch (MetadataException e) {
            throw new FilterException(e);
        }
        return pathList;
    }

    //inherited javadoc: from OLAPMemberTreePathFactoryInterface
    public List getTreePathNodeList(String cubeName, String memberName) throws FilterException {
        // make this model the tree and use the member's cube metadata
        // in order to calculate the path nodes
        return getTreePathNodeList(this, _metadata, cubeName, memberName);
    }

    //inherited javadoc: from OLAPMemberTreePathFactoryInterface
    public List getTreePathNodeList(String memberName) throws FilterException {
        String cubeName;
        try {
            OLAPMemberTreeNode root = (OLAPMemberTreeNode) this.getRoot();
            if (root.getUserObject() instanceof DimensionInterface) {
                DimensionInterface dim = (DimensionInterface) root.getUserObject();
                // Replaces any metadata set earlier with the dimension's own, so later calls on
                // this model use it as well.
                _metadata = dim.getMetadata();
                cubeName = dim.getCube().getName();
            } else {
                // Yields null unless the root wraps a DataItem, which makes the path lookup return
                // null.
                cubeName = _getCubeNameFromRoot();
            }
        } catch (Exception e) {
            throw new FilterException(e);
        }
        return getTreePathNodeList(this, _metadata, cubeName, memberName);
    }

    //inherited javadoc: from OLAPMemberTreePathFactoryInterface
    public List getTreePathNodeList(FilterItemInterface filterItem, FilterValueInterface filterValue) throws FilterException {
        List pathList = null;
        if (filterItem != null && filterValue != null) {
            try {
                String cubeName = _getCubeNameFromFilterItem(filterItem);
                String memberName = _getMemberNameFromFilterValue(filterValue);
                pathList = getTreePathNodeList(this, _metadata, cubeName, memberName);
            } catch (MetadataException e) {
                throw new FilterException(e);
            }
        }
        return pathList;
    }

    //inherited javadoc: from OLAPMemberTreePathFactoryInterface
    public List getTreePathNodeList(FilterValueInterface filterValue) throws FilterException {
        List pathList = null;
        if (filterValue != null) {
            try {
                String cubeName = _getCubeNameFromRoot();
                String memberName = _getMemberNameFromFilterValue(filterValue);
                pathList = getTreePathNodeList(this, _metadata, cubeName, memberName);
            } catch (MetadataException e) {
                throw new FilterException(e);
            }
        }
        return pathList;
    }

    //common method for retrieving cube name from FilterItemInterface
    private String _getCubeNameFromFilterItem(FilterItemInterface filterItem) throws MetadataException {
        if (filterItem.getItem() instanceof DataItem) {
            DataItem dataItem = (DataItem) filterItem.getItem();
            return BusinessQueryOLAPUtil.getCubeName(dataItem.getBusinessModel(), dataItem);
        } else {
            return null;
        }
    }

    //common method for retrieving cube name from tree root node
    private String _getCubeNameFromRoot() throws MetadataException {
        OLAPMemberTreeNode root = (OLAPMemberTreeNode) this.getRoot();
        if (root.getData() instanceof DataItem) {
            DataItem dataItem = (DataItem) root.getData();
            return BusinessQueryOLAPUtil.getCubeName(dataItem.getBusinessModel(), dataItem);
        } else {
            return null;
        }
    }

    //common method for retrieving member name from FilterValueInterface
    private String _getMemberNameFromFilterValue(FilterValueInterface filterValue) {
        // A null unformatted value gives a null member name, so the path lookup returns null.
        if (filterValue.getUnformattedValue() != null) {
            return filterValue.getUnformattedValue().toString();
        } else {
            return null;
        }
    }

}
