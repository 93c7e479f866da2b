package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.metalib.DataSet;
import com.ralnoro.analytics.eminer.metalib.Library;
import com.ralnoro.analytics.eminer.metalib.MetadataInterface;
import com.ralnoro.analytics.eminer.metalib.SASFile;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Chooses icon, text and tooltip by tree depth: level 1 nodes are libraries, level 2 nodes are
 * datasets or views.
 */
class TableSelectionTreeCellRenderer extends DefaultTreeCellRenderer
{
   private static final ImageIcon DATASET_ICON = new ImageIcon(com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon("DataSet.gif", 16));

   private static final ImageIcon LIBRARY_CLOSED_ICON = new ImageIcon(com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon("FilingCabinet.gif", 16));

   private static final ImageIcon LIBRARY_OPEN_ICON = new ImageIcon(com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon("FilingCabinetOpen.gif", 16));

   private static final ImageIcon VIEW_ICON = new ImageIcon(com.ralnoro.analytics.spkviewer.visuals.ImageLoader.getIcon("DataSetView.gif", 16));

   /**
    * Called by the tree view to support the rendering of icons at the
    * appropriate levels of nesting.
    * @param tree  The tree widget for which images are to be rendered
    * @param value A tree node
    * @param sel   True to indicate that the specified node is selected, and false otherwise
    * @param expanded True to indicate that the specified node is expanded
    * @param leaf True to indicate that the specified node is a leaf
    * @param row The position of the node relative to the entire tree
    * @param hasFocus True to indicate that the node has the focus
    */
   public Component getTreeCellRendererComponent(JTree tree, Object
                                                            value, boolean sel, boolean expanded, boolean leaf, int
                                                            row, boolean hasFocus)
   {
      Component c = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
      JLabel jlc = (JLabel) c;
      int nodeLevel = -1;
      Object nodeObject = null;

      if (value instanceof DefaultMutableTreeNode)
      {
         DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
         nodeLevel = node.getLevel();
         nodeObject = ((DefaultMutableTreeNode) value).getUserObject();
      }

      // Nodes without a metadata user object, and values that are not DefaultMutableTreeNode, keep
      // the rendering from super.
      if (!(nodeObject instanceof MetadataInterface))
         return this;

      MetadataInterface metaObj = (MetadataInterface) nodeObject;

      // The casts below assume depth matches type; a node of another type at these levels throws
      // ClassCastException.
      switch (nodeLevel)
      {
         // Library
         case 1: jlc.setIcon(expanded ? LIBRARY_OPEN_ICON : LIBRARY_CLOSED_ICON);
            Library library = (Library) metaObj;

            // See if we can add a tooltip, if not, who cares?
            try
            {
               String path = library.getPath();

               // Paths over 40 characters are cut to 40 and marked, so a 55-character path shows
               // its first 40 followed by " ...".
               if (path.length() > 40)
               {
                  path = path.substring(0, 40);
                  path += " ...";
               }
               // The html prefix makes Swing render the tooltip as HTML.
               StringBuffer tip = new StringBuffer("<html><body><table>");

               tip.append(path);
               tip.append("</table>" + "</body></html>");
               // A null path or any other failure skips the tooltip; the label text below is still
               // set.
               setToolTipText(tip.toString());
            }
            catch (Throwable t)
            {
               // Who cares?
            }

            jlc.setText(metaObj.getName());
            break;

         // Dataset or Data View
         case 2: SASFile file = (SASFile) metaObj;

            jlc.setIcon(metaObj instanceof DataSet ? DATASET_ICON : VIEW_ICON);
            jlc.setText(metaObj.getName());
            // For tooltips this should be the physical location to be useful.

            try
            {
               // The full name is used rather than the short name shown as the label.
               setToolTipText(file.getFullName());
            }
            catch (Throwable t)
            {
               // Don't care if this fails
            }

            break;

         default: break;
      }

      return this;
   }
}
