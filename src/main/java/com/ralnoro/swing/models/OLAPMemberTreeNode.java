/*
 * A tree node for an OLAP axis whose text is computed once, at construction, from the axis's
 * dimension names. axisLabel is shared with OLAPMemberDeferredRetrievalTreeNode, so both node
 * kinds label axes the same way.
 */
package com.ralnoro.swing.models;

import javax.swing.tree.DefaultMutableTreeNode;

import com.ralnoro.storage.olap.AxisInterface;
import com.ralnoro.storage.olap.OLAPException;

public class OLAPMemberTreeNode extends DefaultMutableTreeNode {

   private static final long serialVersionUID = 1L;
   private final String label;

   public OLAPMemberTreeNode(AxisInterface axis) {
      super(axis);
      label = axisLabel(axis);
   }

   /** The dimension names of the axis joined by commas, or "Axis n" when they cannot be read. */
   static String axisLabel(AxisInterface axis) {
      try {
         String[] names = axis.getDimensionNames();
         if (names != null && names.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (String n : names)
               sb.append(sb.length() == 0 ? "" : ", ").append(n);
            return sb.toString();
         }
         // With no names, axis number 1 gives "Axis 1"; a failed read gives plain "Axis".
         return "Axis " + axis.getAxisNumber();
      } catch (OLAPException e) {
         return "Axis";
      }
   }

   public String toString() {
      return label;
   }
}
