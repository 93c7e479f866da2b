package com.ralnoro.dataselectors.qualifiers;

import com.ralnoro.dataselectors.filters.FilterException;
import com.ralnoro.dataselectors.filters.FilterItemInterface;
import com.ralnoro.dataselectors.filters.FilterValueInterface;
import com.ralnoro.dataselectors.filters.OLAPMemberTreeModel;
import com.ralnoro.dataselectors.filters.OLAPMemberTreePathFactoryInterface;
import com.ralnoro.storage.olap.DimensionInterface;
import com.ralnoro.storage.olap.HierarchyInterface;
import com.ralnoro.storage.olap.MetadataInterface;

import java.util.List;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 *
 * OLAPDimensionTreeModel removes dimension and hierarchy from tree. Only top level members displayed
 */
public class OLAPDimensionTreeModel implements TreeModel, OLAPMemberTreePathFactoryInterface, AskSelectable {

  OLAPMemberTreeModel model;

  public OLAPDimensionTreeModel(OLAPMemberTreeModel model) {
    this.model = model;
  }

  public OLAPMemberTreeModel getModel() {
    return model;
  }

  public Object getRoot() {
        return model.getRoot();
  }

  //strip out dimension and retrieve children of only hierarchy
  private TreeNode getVisibleNode(Object node) {

    DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)node;

    // A dimension with several hierarchies stays visible so that the user can pick a hierarchy;
    // with exactly one, the dimension and its hierarchy are both skipped.
    if (parentNode.getUserObject() instanceof DimensionInterface) {

      //for dimension, unless more than 1 hierarchy, return first child of the only hierarchy
      if (parentNode.getChildCount() > 1)
        return parentNode;

      // This needs at least one hierarchy child holding at least one member, otherwise getChildAt
      // throws.
      TreeNode child = parentNode.getChildAt(0);
      child = child.getChildAt(0);
      return child;
    }

    // A hierarchy node shows the children of its first child, which is taken as its top member.
    if (parentNode.getUserObject() instanceof HierarchyInterface) {
      return parentNode.getChildAt(0);
    }

    return (DefaultMutableTreeNode)node;
  }

    public Object getChild(Object parent, int index) {
        return getVisibleNode(parent).getChildAt(index);
    }

    public int getChildCount(Object parent) {
      return getVisibleNode(parent).getChildCount();
    }

    /**
     * Leaf status and listeners go to the wrapped model unchanged, so they use the underlying
     * tree, not the collapsed view shown by getChild.
     */
    public boolean isLeaf(Object node) {
        return model.isLeaf(node);
    }

    public void valueForPathChanged(TreePath path, Object newValue) {
        model.valueForPathChanged(path, newValue);
    }

    public int getIndexOfChild(Object parent, Object child) {
        return getVisibleNode(parent).getIndex((TreeNode)child);
    }

    public void addTreeModelListener(TreeModelListener l) {
        model.addTreeModelListener(l);
    }

    public void removeTreeModelListener(TreeModelListener l) {
        model.removeTreeModelListener(l);
    }

    /**
     * Returns false for hierarchy nodes, true for all other nodes.
     */
  public boolean isSelectable(Object node) {

    DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)node;

    //hierarchy nodes are not selectable. (when no hierarchy, hierarchy node is a dimension node)
    if(treeNode.getUserObject() instanceof HierarchyInterface) {
      return false;
    }

    return true;
  }


  // following is delegation methods to OLAPMemberTreeModel

  public MetadataInterface getMetadata() {
    return model.getMetadata();
  }

  public List getTreePathNodeList(String cubeName, String memberName) throws FilterException {
    return model.getTreePathNodeList(cubeName, memberName);
 }


  /**
   * The delegate's path is shortened here so that it matches the collapsed nodes shown by
   * getChild; the list it returns must allow remove. A path of the root alone (a member the cube
   * does not hold) is returned as it is.
   */
  public List getTreePathNodeList(String memberName) throws FilterException {
    List list = model.getTreePathNodeList(memberName);
    if (list.size() < 3)
      return list;
    //remove the third node of the path
    list.remove(2);

    //if only one hierarchy, remove hierarchy
    if (model.getChildCount(model.getRoot()) == 1)
      list.remove(1);

    return list;
  }

  public List getTreePathNodeList(FilterItemInterface filterItem, FilterValueInterface filterValue) throws FilterException {
    return model.getTreePathNodeList(filterItem, filterValue);
    }

  public List getTreePathNodeList(FilterValueInterface filterValue) throws FilterException {
    return model.getTreePathNodeList(filterValue);
  }


}
