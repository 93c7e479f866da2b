/*
 * Extends the property sheet so that the column-1 value of the selected row can be dragged out as
 * text. Every mouse and mouse-motion event passes through handleMouseEvent before normal table
 * handling. The first such event while column 1 is selected installs the transfer handler, and
 * drag events start a copy export. The handler calls getDraggedString, which formats the value
 * with the optional MessageFormat template.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.components.PropertySheetModel;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.text.MessageFormat;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public class PropertySheetDnD extends PropertySheet {

    // MessageFormat template applied to the dragged value.
    String _template = null;
    /**
     * Created lazily and then kept, so the handler is installed and drag enabled only once.
     */
    CodeNodeTransferHandler codeNodeTHandler= null;

    public PropertySheetDnD(PropertySheetModel tm, String template) {
        super(tm);
        _template = template;
    }

    public PropertySheetDnD(PropertySheetModel tm) {
        super(tm);
        // Selects the first row at once, when the model has any rows.
        if (getRowCount() > 0) setRowSelectionInterval(0,0);
    }

    protected void handleMouseEvent(java.awt.event.MouseEvent e) {
        try {
            int selectedColumn = getSelectedColumn();
            // Events are ignored when any other column is selected, or when nothing is selected
            // (-1).
            if (selectedColumn != 1) return;

            if(codeNodeTHandler==null){
                codeNodeTHandler = new CodeNodeTransferHandler();
                setTransferHandler(codeNodeTHandler);
                setDragEnabled(true);
            }
            if (e.getID() == java.awt.event.MouseEvent.MOUSE_DRAGGED) {
                TransferHandler handler = getTransferHandler();
                // The drag is requested as a copy, so the row's value is not removed from the
                // sheet.
                handler.exportAsDrag(this, e, TransferHandler.COPY);
            }   
        } catch(IllegalArgumentException ex) {
           // do nothing
        }
    }

    protected void processMouseEvent(java.awt.event.MouseEvent e) {
        handleMouseEvent(e);
        super.processMouseEvent(e);
    }

    protected void processMouseMotionEvent(java.awt.event.MouseEvent e) {
        handleMouseEvent(e);
        super.processMouseMotionEvent(e);
    }

    public String getDraggedString() {
        try {
            PropertySheetModel tm = (PropertySheetModel) this.getModel();
            int selectedRow = getSelectedRow();

            // Group rows give an empty string and also switch drag off; the next value row
            // switches it back on.
            if(tm.isGroupRow(selectedRow)){
                setDragEnabled(false);
                return "";
            } else {
                setDragEnabled(true);
            }
            
            Object value = getValueAt(selectedRow, 1);
            if (value == null) {
                return "";
            } else {
                // Example: template "name({0})" with value amount yields "name(amount)"; without a
                // template the plain string is used. A pattern MessageFormat rejects throws
                // IllegalArgumentException, which returns "" below.
                return _template != null ? MessageFormat.format(_template, value.toString()) : value.toString();
            }
        }  catch(IllegalArgumentException e) {
           return "";
        }
    }
    class  CodeNodeTransferHandler extends TransferHandler {
        public int getSourceActions(JComponent c) {
            // Offers copy or move, but canImport and importData both return false, so drops onto
            // this sheet are refused, and exportDone does nothing.
            return TransferHandler.COPY_OR_MOVE;
        }
        public boolean canImport(JComponent comp,DataFlavor[] transferFlavors) {
            return false;
        }
        public Transferable createTransferable(JComponent comp) {
         // return the object that is transfered
            return new StringSelection(getDraggedString());
        }
        public void exportDone(JComponent c, Transferable contents, int action) {

        }
        public boolean importData(JComponent c, Transferable contents) {
            return false;
        }  
    }
}
