/*
 * Renames a metadata project or mining result inline in a table and sends the new name to the back
 * end. actionPerformed records the selected row's current name before editing begins. When the
 * cell editor stops, editingStopped sends the rename for the node's type, then lets the base
 * rename finish, restoring the recorded name if that step throws. executeCommand flags the table's
 * file model for refresh after each command.
 */
package com.ralnoro.analytics.eminer.visuals.metadata;

import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.commands.DynamicAttributeCommandInterface;
import com.ralnoro.swing.models.SortableTableModelAdapter;
import com.ralnoro.swing.models.remotefileselector2.BaseRemoteFileModelInterface;
import com.ralnoro.swing.models.remotefileselector2.RemoteFileMetadataInterface;
import com.ralnoro.swing.models.remotefileselector2.svcs.navigationservice.NavigationServiceFileMetadata;
import com.ralnoro.swing.visuals.remotefileselector2.actions.RenameAction;

import java.awt.event.ActionEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

public class MetadataRenameAction extends RenameAction implements CellEditorListener, FocusListener, MouseListener {

   private BaseRemoteFileModelInterface fileModel;
   /**
    * Name shown in the first column when editing started; written back into the cell if the base
    * rename fails.
    */
   private String oldName;

   public MetadataRenameAction() {
       setActionType("RENAME_ACTION");
   }

   protected void executeCommand(DynamicAttributeCommandInterface command) {
       super.executeCommand(command);
       com.ralnoro.swing.visuals.tableview.TableView table = (com.ralnoro.swing.visuals.tableview.TableView) (getAttribute("table"));
       // The table's model is a sortable adapter, and the remote file model beneath it is the one
       // flagged for refresh.
       fileModel = (BaseRemoteFileModelInterface) ((SortableTableModelAdapter) table.getModel()).getModel();
       fileModel.setRefreshNeeded(true);
   }

   public void actionPerformed(ActionEvent event) {
       super.actionPerformed(event);
       com.ralnoro.swing.visuals.tableview.TableView table = (com.ralnoro.swing.visuals.tableview.TableView) (getAttribute("table"));
       int index = table.getSelectedRow();
       SortableTableModelAdapter tableModel = (SortableTableModelAdapter) table.getModel();
       // The adapter is read by view row here and in editingStopped, so both read the same cell;
       // only the node lookup needs the model row.
       oldName = tableModel.getValueAt(index, 0).toString();
   }

   public void editingStopped(ChangeEvent ce) {
       com.ralnoro.swing.visuals.tableview.TableView table = (com.ralnoro.swing.visuals.tableview.TableView) (getAttribute("table"));
       int index = table.getSelectedRow();
       SortableTableModelAdapter tableModel = (SortableTableModelAdapter) table.getModel();
       // Node lookup on the underlying model uses model order, so the view row is converted first.
       int actualIndex = tableModel.convertRowIndexToModel(index);
       RemoteFileMetadataInterface fileNode = ((BaseRemoteFileModelInterface) tableModel.getModel()).getNodeAt(actualIndex);

       String newName = tableModel.getValueAt(index, 0).toString();
       // Stays empty unless the node is a project, and is used again after the base rename to
       // update the recently used list.
       String projectId = "";
       NavigationServiceFileMetadata metadataObj = (NavigationServiceFileMetadata) fileNode;
       String metadataType = metadataObj.getType();
       // Type names are compared ignoring case. A project name is sent as typed, while a result
       // name is trimmed and sent only if something remains: "  r1 " is sent as "r1", and "   " is
       // not sent at all.
       if ("MiningProject".equalsIgnoreCase(metadataType)) {
           projectId = VisualUtilities.getMetadataId(metadataObj.getId());
           Main.em.renameProject(projectId, newName);
       } else if ("MiningResults".equalsIgnoreCase(metadataType)) {
           String mrId = VisualUtilities.getMetadataId(metadataObj.getId());
           if (newName != null) {
               newName = newName.trim();
               if (newName.length() >= 1) {
                   try {
                       // An error from the result rename is reported through ExceptionHandler and
                       // does not stop the base rename below.
                       Main.em.renameMiningResult(mrId, newName, Main.WIP_SCALEDOWN);
                   } catch (ApplicationException e) {
                       ExceptionHandler.handle(e);
                   }
               }
           }
       }
       try {
           // The back-end rename has already run by this point. If the base step throws, the error
           // is reported, the cell is set back to oldName and the recently used list is left
           // unchanged.
           super.editingStopped(ce);
       } catch (RuntimeException e) {
           System.out.println("MetadataRenameAction has Runtime Exception : " + e.getMessage());
           ExceptionHandler.handle(e);
           tableModel.setValueAt(oldName, index, 0);
           return;
       }
       if ("MiningProject".equalsIgnoreCase(metadataType)) {
           // The project's recently used entry and cache are updated only after the base rename
           // succeeds.
           Main.window.MRUListRenameProject(projectId, newName);
           Main.em.renameProjectInCache(projectId, projectId);
       }
   }
}
