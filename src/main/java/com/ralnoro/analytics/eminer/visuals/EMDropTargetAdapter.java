/*
 * Handles drops onto a component by reading each serialized-object flavor of the dropped data as a
 * string of the form source:value and acting on the source tag. A WORKSPACE tag opens the matching
 * workspace of the active project. The other tags need the drop component to be an EMPFDView and
 * set the shared static state of NodeAction (point, diagram, tool name, info) before an
 * AddNodeAction runs. A TREEVIEW tag instead opens a data source wizard, and the wizard's finish
 * event places the new node at the stored drop point. Errors go to ExceptionHandler rather than
 * being thrown.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningDataSource;
import com.ralnoro.analytics.eminer.MiningNode;
import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.visuals.actions.AddNodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.DataSourceAction;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.dswizard.DSWizardDialog;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class EMDropTargetAdapter implements DropTargetListener 
{      
   /**
    * Drag feedback is not used; only the final drop is handled.
    */
   public void dragEnter(DropTargetDragEvent dtde) {}   
   public void dragExit(DropTargetEvent dte) {}
   public void dragOver(DropTargetDragEvent e) {}

   public void drop(DropTargetDropEvent event) 
   {
      final Transferable transferable = event.getTransferable();
      DataFlavor[] flavors = transferable.getTransferDataFlavors();
      // The drop is accepted as a copy up front, whatever flavors the data turns out to offer.
      event.acceptDrop(java.awt.dnd.DnDConstants.ACTION_COPY);

      try 
    {
         for (int i = 0; i < flavors.length; i++)
         {
        final DataFlavor flavor = flavors[i];
                  
            // Only flavors with the serialized Java object MIME type are read; if several match,
            // each one is processed in turn.
            if (flavor.isMimeTypeEqual(DataFlavor.javaSerializedObjectMimeType))
            {
               // payload has the form "<source>:<value>"
               String s = (String) transferable.getTransferData (flavor);
               s = s.trim();
               // Example: "COMPONENT:Filter" gives eventsource "COMPONENT" and s "Filter". Without
               // a colon, index becomes 0 and eventsource is empty, so the drop falls to the
               // diagram branch with no tool chosen and nothing is added.
               int index = s.indexOf(':');
                if (index < 0)
                  index = 0;
               String eventsource = s.substring(0, index);
               s = s.substring(index + 1);
               if (eventsource.equals("WORKSPACE"))
               {
                  final MiningProject p = Main.getActiveProject();
                  MiningWorkspace[] workspaces = null;
                  // If the workspaces fail to load, the error is reported and workspaces stays
                  // null, so nothing is opened.
                  try { workspaces = p.getWorkspaces(false); }
                  catch (Throwable t) { ExceptionHandler.handle(t); }
                  if (workspaces != null)
                  {
                     for (int kk = 0; kk < workspaces.length; kk++)
                     {
                        final MiningWorkspace ws = workspaces[kk];
                        // Each workspace whose id equals the value is made current and opened.
                        if (ws.getId().equals(s))
                        {
                           WorkspaceAction.setWorkspace(ws);
                           WorkspaceAction.OPEN.execute();
                        }
                     }
                  }
               }
               else
               {
                  final Point p = event.getLocation();
                  // The drop location is stored before any branch, so a later node add, including
                  // one from the wizard's finish handler, uses it.
                  NodeAction.setPoint(p);
                  Component c = event.getDropTargetContext().getComponent();
                  // Drops on any component other than an EMPFDView are ignored.
                  if (! (c instanceof EMPFDView))
                     return;
                  final EMPFDView pfd = (EMPFDView) c;
                  final Diagram diagram = pfd.getDiagram();
                  final MiningWorkspace ws = diagram.getWorkspace();
                  // The diagram's own workspace is opened first so that the node actions apply to
                  // it.
                  WorkspaceAction.setWorkspace(ws);
                  WorkspaceAction.OPEN.execute();
                  NodeAction.setDiagram(diagram);
                  boolean doAdd = false;
                  // Info is cleared so that a value from an earlier drop does not carry into a
                  // component add.
                  NodeAction.setInfo(null);
                  if (eventsource.equals("DATASOURCE"))
                  {
                     NodeAction.setToolName("DataSource");
                     NodeAction.setInfo(s);
                     doAdd = true;
                  }
                  else if(eventsource.equals("TREEVIEW"))
                  {
                     int index1 = s.indexOf(':');
                      if (index1 < 0)
                        index1 = 0;
                      // The whole value is taken as the table name; adding the node is left to the
                      // wizard's finish handler, so doAdd stays false.
                      String table = s.substring(0, s.length());
                      createDataSource(table);
                      doAdd=false;
                  }
                  else if (eventsource.equals("COMPONENT"))
                  {
                     NodeAction.setToolName(s);
                     doAdd = true;
                  }

                  // Nodes are never added while the workspace is running, whatever the tag.
                  if (ws.isRunning())
                     doAdd = false;

                  if (doAdd)
                     AddNodeAction.getAction(NodeAction.toolName).execute();
               }
            }
         }
      }
      catch (Throwable t) { ExceptionHandler.handle(t); }
      // Completion is reported as successful even when the handler above caught an error.
      event.dropComplete(true);
   }

   public void dropActionChanged(DropTargetDragEvent e) {}

   /**
    * Both checks accept every event unconditionally.
    */
   public boolean isDragAcceptable (DropTargetDragEvent e)
   {
      return true;
   }

   public boolean isDropAcceptable (DropTargetDropEvent e)
   {
      return true;
   }

   /**
    * Opens the data source wizard for the given table; a null or blank table name does nothing.
    * DataSourceAction.datasource and the window's added flag are reset before the dialog is built.
    */
   private void createDataSource(final String table) throws Throwable {
    if(table == null || table.trim().equals("")) return;
    DataSourceAction.datasource = null;
    Main.window.isDatasourceAddedMain = false;
    final DSWizardDialog wzDialog = new DSWizardDialog(Main.window, Main.getActiveProject(), table);
    wzDialog.initializeDialog();
    wzDialog.setDragAndDrop(true);
    
    wzDialog.addPropertyChangeListener(new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            String propName = evt.getPropertyName();
            
            // On finish the wizard yields either a data source or a mining node, and the data
            // source is used if both are set. The node goes into the frame of the desktop's active
            // workspace at the stored drop point, or at (100, 100) if no point was stored.
            if (evt.getSource() == wzDialog && propName.equals("finish")) {          
                NodeAction.setToolName("DataSource");
                NodeAction.setInfo(table);
                
                MiningDataSource ds = wzDialog.getDataSource();
                MiningNode minNode = wzDialog.getMiningNode();
                
                final MiningWorkspace ws = Main.window.getDesktop().getActiveWorkspace();
                final WorkspaceFrame wsFrame = Main.window.getDesktop().getWorkspaceFrame(ws);
                if (wsFrame != null)
                {
                    Point p = NodeAction.point;
                    if (p == null)
                    {
                        p = new Point(100, 100);
                    }
                    if(ds != null) {
                        wsFrame.addNode("DataSource", ds.getId(), p);
                        wsFrame.setNodeLabel(ds.getName());
                    }
                    else if(minNode != null) {
                        String label = wzDialog.getTableName();
                        minNode.setLabel(label);
                        wsFrame.addNode(minNode, p);
                        wsFrame.setNodeLabel(label);
                        try {
                            // A failure to save the node's properties is ignored; the node stays
                            // on the diagram.
                            ws.saveModifiedProperties(minNode.getID());
                        }catch(ApplicationException aex) {}
                    }
                }
            }
        }
    });
    wzDialog.setVisible(true);
    }
}
