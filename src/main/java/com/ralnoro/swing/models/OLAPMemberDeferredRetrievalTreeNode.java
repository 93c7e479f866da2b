/*
 * A Swing tree over an OLAP result that reads each node's children only when they are first asked
 * for. Three kinds of node share this class: the root holds the data set and a list of axis
 * numbers, its children are axis nodes, and each axis node's children are tuple leaves.
 * getChildCount, getChildAt and children all call readChildren first, which fills the node once.
 * Axis labels come from OLAPMemberTreeNode.axisLabel, and tuple labels come from the member
 * labels.
 */
package com.ralnoro.swing.models;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.OLAPDataSetInterface;
import com.ralnoro.storage.olap.OLAPException;
import com.ralnoro.storage.olap.TupleElementInterface;
import com.ralnoro.storage.olap.TupleInterface;

public class OLAPMemberDeferredRetrievalTreeNode extends DefaultMutableTreeNode {

   private static final long serialVersionUID = 1L;
   private final OLAPDataSetInterface dataSet;
   private final int[] axes;
   private final AxisInterface axis;
   private final TupleInterface tuple;
   private boolean read;

   /** The root: its children are the given axes (by axis number) of the data set, in that order. */
   public OLAPMemberDeferredRetrievalTreeNode(OLAPDataSetInterface dataSet, int[] axes, boolean allowsChildren) {
      super(dataSet, allowsChildren);
      this.dataSet = dataSet;
      // Copied so that later changes to the caller's array cannot change which axes are read; null
      // gives a root with no axis children.
      this.axes = axes == null ? new int[0] : axes.clone();
      this.axis = null;
      this.tuple = null;
   }

   private OLAPMemberDeferredRetrievalTreeNode(AxisInterface axis) {
      super(axis, true);
      this.dataSet = null;
      this.axes = new int[0];
      this.axis = axis;
      this.tuple = null;
   }

   private OLAPMemberDeferredRetrievalTreeNode(TupleInterface tuple) {
      super(tuple, false);
      this.dataSet = null;
      this.axes = new int[0];
      this.axis = null;
      this.tuple = tuple;
      // Tuple leaves have nothing to read, so they start as read.
      read = true;
   }

   /** Reads the children on first use: axes for the root, tuples for an axis. */
   private void readChildren() {
      if (read)
         return;
      // Set before reading, so a node is filled at most once and a failed read is not retried.
      // super.getChildCount is used below to append without going back through readChildren.
      read = true;
      try {
         if (dataSet != null) {
            for (int a : axes) {
               AxisInterface[] found = dataSet.getResultSetMetadata().getAxes(a, 1);
               // Only the first entry returned for each axis number is used. An empty answer or a
               // null entry adds no child, so the root can have fewer children than numbers in
               // axes.
               if (found != null && found.length > 0 && found[0] != null)
                  super.insert(new OLAPMemberDeferredRetrievalTreeNode(found[0]), super.getChildCount());
            }
         } else if (axis != null) {
            int n = axis.getTupleCount();
            for (int i = 0; i < n; i++)
               super.insert(new OLAPMemberDeferredRetrievalTreeNode(axis.getTuple(i)), super.getChildCount());
         }
      } catch (OLAPException e) {
         // the result cannot be read: the node stays without children
      }
   }

   public int getChildCount() {
      readChildren();
      return super.getChildCount();
   }

   public TreeNode getChildAt(int index) {
      readChildren();
      return super.getChildAt(index);
   }

   public Enumeration children() {
      readChildren();
      return super.children();
   }

   public boolean isLeaf() {
      // Decided by node kind, not by children, so asking whether a node is a leaf never triggers a
      // read. An axis with no tuples still shows as a branch.
      return tuple != null;
   }

   /** Axis nodes show their dimensions, tuple nodes their member labels. */
   public String toString() {
      if (axis != null)
         return OLAPMemberTreeNode.axisLabel(axis);
      if (tuple != null) {
         try {
            StringBuilder sb = new StringBuilder();
            // Member labels are joined by commas, e.g. a depth-2 tuple with labels Q1 and East
            // reads "Q1, East". A read failure gives an empty label.
            for (int i = 0; i < tuple.getTupleDepth(); i++) {
               TupleElementInterface e = tuple.getElement(i);
               sb.append(sb.length() == 0 ? "" : ", ").append(e.getLabel());
            }
            return sb.toString();
         } catch (OLAPException e) {
            return "";
         }
      }
      return "";
   }
}
