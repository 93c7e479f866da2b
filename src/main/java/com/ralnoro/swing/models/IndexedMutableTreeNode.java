package com.ralnoro.swing.models;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree node that remembers the row index and level of its result row, which may differ from its
 * position in the tree.
 */
public class IndexedMutableTreeNode extends DefaultMutableTreeNode {

   private static final long serialVersionUID = 1L;
   private final int level;
   private final int index;
   /**
    * Both fields are only stored here and are changed only by their setters; childrenRead starts
    * false.
    */
   private int nextRelativeIndex;
   private boolean childrenRead;

   /** A node for row index of the result, at level (the root uses -1 and 0). */
   public IndexedMutableTreeNode(Object userObject, int level, int index) {
      super(userObject);
      this.level = level;
      this.index = index;
      this.nextRelativeIndex = 0;
   }

   /** The level of the row in the result (not the depth in the tree). */
   public int getLevel() {
      return level;
   }

   /** The index of the row in the result. */
   public int getIndex() {
      return index;
   }

   /** The index of the first row after this node's subtree (0 while unknown); index + 1 when it has no children. */
   public int getNextRelativeIndex() {
      return nextRelativeIndex;
   }

   public void setNextRelativeIndex(int nextRelativeIndex) {
      this.nextRelativeIndex = nextRelativeIndex;
   }

   public boolean isChildrenRead() {
      return childrenRead;
   }

   public void setChildrenRead(boolean childrenRead) {
      this.childrenRead = childrenRead;
   }
}
