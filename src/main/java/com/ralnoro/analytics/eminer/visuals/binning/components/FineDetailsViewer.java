/*
 * Shows the fine-detail rows of the variable currently selected in the binning results, and lets
 * the user merge, split, move or assign groups through a popup menu. Before calling init, the
 * caller sets the fine-details model, the results model, the binning service and the popup flag.
 * When a popup trigger fires, setPopupVisibleOptions configures the menu from the selected rows. A
 * menu choice then calls a handler that copies those rows into a NodeFineDetailsDTO and starts a
 * SwingWorker, which calls the service off the event thread. On success, done() fires
 * FineDetailsChanged to registered listeners; on failure, it logs the error and reports it.
 */
package com.ralnoro.analytics.eminer.visuals.binning.components;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.ralnoro.analytics.eminer.midtier.client.BinningServiceExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.BinningServiceInterface;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeFineDetailDTO;
import com.ralnoro.analytics.eminer.midtier.client.binning.NodeFineDetailsDTO;
import com.ralnoro.analytics.eminer.midtier.client.exception.BinningServiceException;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.binning.InteractiveEditor;
import com.ralnoro.analytics.eminer.visuals.binning.RB;
import com.ralnoro.analytics.eminer.visuals.binning.model.BinningFineDetailsModel;
import com.ralnoro.analytics.eminer.visuals.binning.model.BinningResultsModel;
import com.ralnoro.analytics.eminer.visuals.binning.model.BinningTableColumnModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventListener;
import java.util.EventObject;
import java.util.concurrent.ExecutionException;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

public class FineDetailsViewer extends JPanel 
{
    private static final long serialVersionUID = 8106815360177149810L;

    /**
     * Read through getBinningService inside every worker's doInBackground, so it must be set
     * before any menu action is chosen.
     */
    private BinningServiceInterface binningService;

    /**
     * Used only by setVisibleColumns, which hands it to the fine-details model together with a
     * data type.
     */
    private BinningTableColumnModel tableColumnModel = new BinningTableColumnModel();


    /**
     * Null until setFineDetailsModel is called; prepareRenderer and the header renderer both
     * dereference it, so it must be set before the table first paints.
     */
    protected BinningFineDetailsModel fineDetailsModel;

    /**
     * Supplies the selected variable name sent with every service call and the data type that
     * drives the menu choice and the selection mode.
     */
    protected BinningResultsModel resultsModel;

    /**
     * Checked only once, inside init, so changing it afterwards neither adds nor removes the mouse
     * listener.
     */
    private boolean showPopMenu = false;

    /**
     * Only stored and returned by its accessors in this class.
     */
    private boolean specialCodes = false;

    /**
     * Background used for every unselected cell outside the group column.
     */
    private final Color nonEditable = new Color(211, 211, 211);

    protected static Logger logger = Logger.getLogger(InteractiveEditor.class);

	private JScrollPane fineDetailsScrollPane;

	protected JTable fineDetailsTable;

	protected GroupPopupMenu groupPopupMenu;


	/**
     * Creates new form FineDetailsViewer
     */
    public FineDetailsViewer() 
    {
        // Builds only the Swing components; the models are not set yet, so the table has no data
        // until init installs the model.
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */

    private void initComponents() {
        fineDetailsScrollPane = new JScrollPane();
        // The group column is identified by comparing its model column name with the localized
        // group label, so a change to that resource text changes which column keeps the normal
        // colours.
        fineDetailsTable = new JTable() {
			private static final long serialVersionUID = 1L;

            // Only the group column keeps the normal colours; all other columns are shown as non-editable
            public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex) 
            {
                Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
                if (isCellSelected(rowIndex, vColIndex)) 
                {
                    // View index is converted to model index so the check still finds the group
                    // column after the user drags columns into a new order.
                    if (fineDetailsModel.getColumnName(convertColumnIndexToModel(vColIndex)).equals(RB.getString("Common.text.group.txt")))
                    {
                        // In the group column a selected cell is drawn with the table's own
                        // colours, so selection highlighting shows only in the other columns; the
                        // other columns keep the foreground set by super.
                        c.setBackground(getBackground()); 
                        c.setForeground(getForeground());
                    }
                    else
                    {
                        c.setBackground(getSelectionBackground());           
                    }
                } 
                else 
                {
                    if (fineDetailsModel.getColumnName(convertColumnIndexToModel(vColIndex)).equals(RB.getString("Common.text.group.txt")))
                    { 
                        c.setBackground(getBackground());
                    }
                    else
                    {
                        c.setBackground(nonEditable);
                    }
                }
                return c;
            }
        };
        // Created once per panel; init attaches its listeners, so each further call to init adds
        // another set of the four menu listeners.
        groupPopupMenu = new GroupPopupMenu();

        // One column that grows with the panel and one row of default height; the scroll pane sits
        // in cell (1,1).
        setLayout(new FormLayout("default:grow", "default"));

        fineDetailsScrollPane.setViewportView(fineDetailsTable);

        add(fineDetailsScrollPane, CC.xy(1, 1));
    }

    /**
     * Installs fineDetailsModel and wires the header and popup menu; setFineDetailsModel,
     * setResultsModel and setShowPopMenu must come first.
     */
    public void init() 
    {
        fineDetailsTable.setModel(fineDetailsModel);
        // Keeps the header width at the total column width and makes it 1.7 times its preferred
        // height, rounded; a preferred height of 20 gives round(34.0) = 34 pixels.
        fineDetailsTable.getTableHeader().setPreferredSize(new Dimension(fineDetailsTable.getColumnModel().getTotalColumnWidth(), (int)Math.round(fineDetailsTable.getTableHeader().getPreferredSize().height * 1.7) ));
        // Default mode only; setRowSelectionMode can later switch to multiple intervals depending
        // on the data type.
        fineDetailsTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        JTableHeader header = fineDetailsTable.getTableHeader();
        // The decorator's constructor throws IllegalArgumentException if the look and feel's
        // default header renderer is not a JLabel.
        header.setDefaultRenderer(new AlignmentTableHeaderCellRenderer(header.getDefaultRenderer()));
        // Only the mouse listener depends on the flag; the menu listeners below are attached
        // either way, so the menu reacts to its items whenever it is shown by other means.
        if (showPopMenu) 
        {
            //Add listener to components that can bring up GroupPopupMenu.
            fineDetailsTable.addMouseListener(new MouseAdapter() {
                // The trigger is tested on both press and release because Swing platforms differ
                // on which mouse event reports isPopupTrigger.
                @Override
                public void mousePressed(MouseEvent evt) 
                {
                    //Show the popup menu
                    if (evt.isPopupTrigger()) 
                    {
                        // Menu options and min/max groups are recomputed from the current
                        // selection each time, just before the menu is shown.
                        setPopupVisibleOptions();
                        groupPopupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
                    }
                }
                @Override
                public void mouseReleased(MouseEvent evt) 
                {
                    //Show the popup menu
                    if (evt.isPopupTrigger()) 
                    {
                        setPopupVisibleOptions();
                        groupPopupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
                    }
                }
            });
        }

        // Each listener only forwards the menu event to the matching handler below, which runs on
        // the event thread.
        groupPopupMenu.addMergeSelectedListener(new GroupPopupMenu.MergeSelectedListener() {
            public void mergeSelectionOccurred(GroupPopupMenu.MergeSelected evt) 
            {
                mergeGroupsSelected(evt);
            }
        });

        groupPopupMenu.addSplitSelectedListener(new GroupPopupMenu.SplitSelectedListener() 
        {
            public void splitSelectionOccurred(GroupPopupMenu.SplitSelected evt) 
            {
                 splitGroupSelected(evt);
            }
        });

        groupPopupMenu.addMoveToSelectedListener(new GroupPopupMenu.MoveToSelectedListener() 
        {
            public void moveToSelectionOccurred(GroupPopupMenu.MoveToSelected evt) 
            {
                moveGroupSelected(evt);
            }
        });

        groupPopupMenu.addAssignToSelectedListener(new GroupPopupMenu.AssignToSelectedListener() 
        {
            public void assignToSelectionOccurred(GroupPopupMenu.AssignToSelected evt) 
            {
                assignGroupSelected(evt);
            }
        });

    }

    /**
     * Sends every selected row in one DTO; with no rows selected an empty list is still sent to
     * the service.
     */
    private void mergeGroupsSelected(GroupPopupMenu.MergeSelected evt) 
    {
        int rowIndices[] = null;
        rowIndices = fineDetailsTable.getSelectedRows();
        NodeFineDetailsDTO nodeFineDetailsDTO = new NodeFineDetailsDTO();
        for (int row : rowIndices)
        {
            NodeFineDetailDTO nodeFineDetailDTO = fineDetailsModel.getRowValue(row);
            nodeFineDetailsDTO.getNodeFineDetails().add(nodeFineDetailDTO);
        }

        // The worker calls mergeBins in the background and fires FineDetailsChanged only if the
        // call succeeds.
        new MergeGroup(nodeFineDetailsDTO, resultsModel.getCurrentSelectedVarName(), evt).execute();
    }

    /**
     * Uses only the first selected row, asks for a new cutoff until one lies strictly inside the
     * row's bounds, then runs SplitGroup; Cancel ends the action with no service call.
     */
    private void splitGroupSelected(GroupPopupMenu.SplitSelected evt) 
    {
        NodeFineDetailDTO nodeFineDetailDTO = fineDetailsModel.getRowValue(fineDetailsTable.getSelectedRow());

        double newCutoff = 0;

        // A null upper bound becomes NaN, and the prompt then shows the not-applicable text
        // instead of a number.
        double oldCutoff = (nodeFineDetailDTO.getUpperBound() == null ? Double.NaN : nodeFineDetailDTO.getUpperBound().doubleValue());
        String displayCutoff = Double.isNaN(oldCutoff) ? RB.getString("Messages.notapplicable.txt") : String.valueOf(oldCutoff);
        // First prompt line; after a bad entry it is replaced by the error text, so later prompts
        // show the reason instead of the old cutoff.
        String msgLine1 = RB.getString("Messages.oldcutoff.txt") + " "  + displayCutoff;

        boolean validCutoff = false;

        while (!validCutoff)
        {
            String msgLine2 = RB.getString("Messages.newcutoff.txt");

            try 
            {
                // With no selection values the dialog returns the typed text, or null when the
                // user cancels or closes it.
                String response = (String) JOptionPane.showInputDialog(this, msgLine1 + "\n" + msgLine2, RB.getString("Messages.splitbin.txt"),
                        JOptionPane.PLAIN_MESSAGE, null, null, null);
                if (response == null) 
                {
                    return;
                }
                // Double.parseDouble trims surrounding whitespace, so " 2.5 " parses as 2.5, while
                // "abc" or empty text raises NumberFormatException and reprompts.
                newCutoff = Double.parseDouble(response.toString());
            } 
            catch (NumberFormatException ex) 
            {
                msgLine1 = RB.getString("Messages.invalidnumeric.txt");
                continue;
            }
            catch (Exception ex) 
            {
                // Any other failure puts its message into the next prompt and asks again.
                msgLine1 = ex.getMessage() +  ": ";
                continue;
            }
            // Bounds are exclusive. With lower 10 and upper 20, 15 is accepted and 10 or 20 is
            // rejected; with only upper 20, 19.9 passes; with only lower 10, 10 fails and 10.1
            // passes.
            if (nodeFineDetailDTO.getLowerBound() == null && nodeFineDetailDTO.getUpperBound() == null) 
            {
                // If both bounds are null then any cutoff is valid
                validCutoff = true;
            }
            else if (nodeFineDetailDTO.getLowerBound() == null) 
            {
                if (newCutoff >= nodeFineDetailDTO.getUpperBound()) 
                {
                    msgLine1 = RB.getString("Messages.invalidcutoff.lessthan.txt") +  " " + nodeFineDetailDTO.getUpperBound();
                    validCutoff = false;
                    // Jumps to the loop test with validCutoff false, so the dialog reappears with
                    // the new message.
                    continue;
                }
                else 
                {
                    validCutoff = true;
                }
            } 
            else if (nodeFineDetailDTO.getUpperBound() == null) 
            {
                if (newCutoff <= nodeFineDetailDTO.getLowerBound()) 
                {
                    msgLine1 = RB.getString("Messages.invalidcutoff.greaterthan.txt") +  " " + nodeFineDetailDTO.getLowerBound();
                    validCutoff = false;
                    continue;
                }
                else {
                    validCutoff = true;
                }
            } 
            else 
            {
                if (newCutoff <= nodeFineDetailDTO.getLowerBound() || newCutoff >= nodeFineDetailDTO.getUpperBound()) 
                {
                    msgLine1 = RB.getString("Messages.invalidcutoff.between.txt") +  " " + nodeFineDetailDTO.getLowerBound() + RB.getString("Messages.invalidcutoff.and.txt") + " " + nodeFineDetailDTO.getUpperBound();
                    // No continue is needed here because nothing follows inside the loop; the
                    // false flag alone repeats it.
                    validCutoff = false;
                }
                else 
                {
                    validCutoff = true;
                }
            }
        }


        // Reached only after a cutoff has passed the bound checks.
        new SplitGroup(nodeFineDetailDTO, resultsModel.getCurrentSelectedVarName(), newCutoff, evt).execute();

    }

    /**
     * The menu event's source must be an ActionEvent, otherwise the cast throws
     * ClassCastException; its action command selects the target group.
     */
    private void moveGroupSelected(GroupPopupMenu.MoveToSelected evt) 
    {

        ActionEvent event = (ActionEvent)evt.getSource();
        NodeFineDetailsDTO nodeFineDetailsDTO;
        int rowIndices[] = null;
        rowIndices = fineDetailsTable.getSelectedRows();
        nodeFineDetailsDTO = new NodeFineDetailsDTO();
        for (int row : rowIndices)
        {
            NodeFineDetailDTO nodeFineDetailDTO = fineDetailsModel.getRowValue(row);
            nodeFineDetailsDTO.getNodeFineDetails().add(nodeFineDetailDTO);
        }

        // The min and max groups were stored on the menu by setPopupVisibleOptions when it opened.
        // Lesser moves to the min, Greater to the max, and any other command calls moveToNewGroup
        // with the max group.
        if ( event.getActionCommand().equals("MoveToLesser") )
        {
            new MoveGroup(nodeFineDetailsDTO, resultsModel.getCurrentSelectedVarName(), groupPopupMenu.getMinGroup(), evt, false).execute();
        }
        else if ( event.getActionCommand().equals("MoveToGreater") )
        {
            new MoveGroup(nodeFineDetailsDTO, resultsModel.getCurrentSelectedVarName(), groupPopupMenu.getMaxGroup(), evt, false).execute();
        }
        else
        {
            new MoveGroup(nodeFineDetailsDTO, resultsModel.getCurrentSelectedVarName(), groupPopupMenu.getMaxGroup(), evt, true).execute();
        }
    }

    /**
     * Asks for a target group first and gathers the selected rows only if the user picks one.
     */
    private void assignGroupSelected(GroupPopupMenu.AssignToSelected evt) 
    {

        // The choice list must hold at least one group, since its first entry is the preselected
        // value and an empty array makes that access throw.
        Integer groupChoices[] = fineDetailsModel.getGroupNumbers();
        Integer selectedGroup = (Integer)JOptionPane.showInputDialog(this, RB.getString("Messages.selectgroup.txt"), RB.getString("Messages.grpselect.txt"), 
                JOptionPane.QUESTION_MESSAGE, null, groupChoices, groupChoices[0]);
        // Null means the dialog was cancelled or closed; nothing is sent.
        if ( selectedGroup == null ) 
        {
        	return;
        }

        NodeFineDetailsDTO nodeFineDetailsDTO;
        int rowIndices[] = null;
        rowIndices = fineDetailsTable.getSelectedRows();
        nodeFineDetailsDTO = new NodeFineDetailsDTO();
        for (int row : rowIndices)
        {
            NodeFineDetailDTO nodeFineDetailDTO = fineDetailsModel.getRowValue(row);
            nodeFineDetailsDTO.getNodeFineDetails().add(nodeFineDetailDTO);
        }

        new AssignGroup(nodeFineDetailsDTO, resultsModel.getCurrentSelectedVarName(), selectedGroup, evt).execute();

    }

    /**
     * Scans the selection for its lowest and highest group and for whether special rows are
     * included, stores target groups on the menu, then picks a menu layout by data type.
     */
    protected void setPopupVisibleOptions() 
    {
        int rowIndices[] = null;
        rowIndices = fineDetailsTable.getSelectedRows();
        // quick check for no selection, return
        if (rowIndices.length == 0)
        {
	        menuOptionsNoRowsSelected();
	        return;
        }
        // Found at least one row selected
        int minGroup = Integer.MAX_VALUE;
        // Starts at 0 rather than Integer.MIN_VALUE, so the stored max reflects only groups above
        // zero.
        int maxGroup = 0;
        NodeFineDetailsDTO nodeFineDetailsDTO;
        nodeFineDetailsDTO = new NodeFineDetailsDTO();
        boolean unknownSelected = false;
        boolean othersSelected = false;
        for (int row : rowIndices)
        {
            NodeFineDetailDTO nodeFineDetailDTO = fineDetailsModel.getRowValue(row);
            nodeFineDetailsDTO.getNodeFineDetails().add(nodeFineDetailDTO);
            if (nodeFineDetailDTO.getGroup().intValue() < minGroup) minGroup = nodeFineDetailDTO.getGroup().intValue();
            if (maxGroup < nodeFineDetailDTO.getGroup().intValue()) maxGroup = nodeFineDetailDTO.getGroup().intValue();
            // A row counts as unknown when its value is the text "MISSING" or its code flag is 1;
            // the null check comes first because the flag is unboxed for the comparison.
            if ((nodeFineDetailDTO.getValue().equals("MISSING") ||
                    (nodeFineDetailDTO.getCodeFlag() != null && nodeFineDetailDTO.getCodeFlag() == 1)))
            {
                unknownSelected = true;
            }
            else
            {
                othersSelected = true;
            }
        }
        // Selected groups 3 and 5 give min 3 and max 5, so the menu gets 2 and 6; if the lowest
        // group is 1 it stays 1.
        groupPopupMenu.setMinGroup(minGroup != 1? minGroup-1 : minGroup);
        groupPopupMenu.setMaxGroup(maxGroup+1);

        // Data types 0 and 3 are handled as intervals
        switch (resultsModel.getDataType())
        {
            case 0:
            case 3:
                menuOptionsInterval(rowIndices.length, unknownSelected, othersSelected);
                break;
            default:
                menuOptionsNonInterval();
        }
    }


    /**
     * Code 99 is the layout used when the popup opens with no rows selected.
     */
    protected void menuOptionsNoRowsSelected() 
    {
        groupPopupMenu.setupMenuOptions(99);
    }

    /**
     * One unknown row, or several rows that are all unknown, gives 2. A mix of unknown and other
     * rows gives 1. Otherwise data type 3 gives 5, several rows give 4, and a single row gives 3.
     */
    protected void menuOptionsInterval(int numRows, boolean unknownSelected, boolean othersSelected) 
    {
        if (numRows == 1 && unknownSelected)
        {
            groupPopupMenu.setupMenuOptions(2);
        }
        else if (numRows > 1 && unknownSelected)
        {
            if (othersSelected)
            {
                groupPopupMenu.setupMenuOptions(1);
            }
            else
            {
                groupPopupMenu.setupMenuOptions(2);
            }
        }
        else if (resultsModel.getDataType() == 3) 
        {
            groupPopupMenu.setupMenuOptions(5);
        }
        else if (numRows > 1) 
        {
            groupPopupMenu.setupMenuOptions(4);
        }
        else 
        {
            groupPopupMenu.setupMenuOptions(3);
        }
    }
    /**
     * Every other data type uses layout 2, whatever is selected.
     */
    protected void menuOptionsNonInterval() 
    {
        groupPopupMenu.setupMenuOptions(2);
    }
    /**
     * Delegates to the model, passing the shared column model and the given data type.
     */
    public void setVisibleColumns(int dataType)
    {
        fineDetailsModel.setVisibleColumns(tableColumnModel, dataType);
    }
    public BinningFineDetailsModel getFineDetailsModel() 
    {
        return fineDetailsModel;
    }
    /**
     * Only stores the model; the table keeps its old model until init calls setModel.
     */
    public void setFineDetailsModel(BinningFineDetailsModel fineDetailsModel) 
    {
        this.fineDetailsModel = fineDetailsModel;
    }
    public BinningResultsModel getResultsModel() 
    {
        return resultsModel;
    }
    public void setResultsModel(BinningResultsModel resultsModel) 
    {
        this.resultsModel = resultsModel;
    }
    public JTable getFineDetailsTable() 
    {
        return fineDetailsTable;
    }
    /**
     * Must be called before init to have any effect.
     */
    public void setShowPopMenu(boolean showPopMenu) 
    {
        this.showPopMenu = showPopMenu;
    }
    /**
     * @return the binningService
     */
    public BinningServiceInterface getBinningService() 
    {
        return binningService;
    }
    /**
     * @param binningService the binningService to set
     */
    public void setBinningService(BinningServiceInterface binningService) 
    {
        this.binningService = binningService;
    }

    // Event fired when changes have been made to the Fine Details
    
    public class FineDetailsChanged extends EventObject 
    {
        private static final long serialVersionUID = 1L;
            
        public FineDetailsChanged(Object source) 
        {
            super(source);
        }
    }

    public interface FineDetailsChangedListener extends EventListener 
    {
        void fineDetailsChanged(FineDetailsChanged evt);
    }

    /**
     * Uses the EventListenerList inherited from JComponent, keyed by this listener class.
     */
    public void addFineDetailsChangedListener(FineDetailsChangedListener listener) 
    {
        listenerList.add(FineDetailsChangedListener.class, listener);
    }
    public void removeFineDetailsChangedListener(FineDetailsChangedListener listener) 
    {
        listenerList.remove(FineDetailsChangedListener.class, listener);
    }
    /**
     * Runs on the event thread, because every caller is a worker's done().
     */
    protected void fireFineDetailsChanged(final FineDetailsChanged evt) 
    {

        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Notify the listeners that are interested in this event
        for (int i = 0; i < listeners.length; i += 2) {
            if (listeners[i] == FineDetailsChangedListener.class) {
                ((FineDetailsChangedListener) listeners[i + 1]).fineDetailsChanged(evt);
            }
        }
    }

    public boolean isSpecialCodes() 
    {
        return specialCodes;
    }
    public void setSpecialCodes(boolean specialCodes) 
    {
        this.specialCodes = specialCodes;
    }
    /**
     * Must follow setResultsModel. Data types 0 and 3 allow only one contiguous block of rows; the
     * rest allow any set of rows.
     */
    public void setRowSelectionMode()
    {
        // Set selection mode for FineDetails based on resultsModel type
        switch (resultsModel.getDataType()) 
        {
        case 0:
        case 3:
            fineDetailsTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
            break;
        default:
            fineDetailsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        }
    }

    /**
     * The constructor runs on the event thread and sets the wait cursor at once; done() restores
     * the default cursor whatever the outcome.
     */
    class SplitGroup extends SwingWorker<Boolean, Object> 
    {
        NodeFineDetailDTO nodeFineDetailDTO;
        String selectedVarName;
        double newCutoff;
        BinningServiceException exception;
        GroupPopupMenu.SplitSelected splitEvent;

        SplitGroup(NodeFineDetailDTO nodeFineDetailDTO, String selectedVarName, double newCutoff, GroupPopupMenu.SplitSelected splitEvent)
        {
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            this.nodeFineDetailDTO = nodeFineDetailDTO;
            this.selectedVarName = selectedVarName;
            this.newCutoff = newCutoff;
            this.splitEvent = splitEvent;
        }

        /**
         * Returns false with the failure stored in exception, or true after splitBin returns;
         * other runtime exceptions end the task and reach done() through get().
         */
        @Override
        public Boolean doInBackground() 
        {
            try 
            {
                setCursor(new Cursor(Cursor.WAIT_CURSOR));
                getBinningService().splitBin(nodeFineDetailDTO, selectedVarName, newCutoff);
            } 
            catch (BinningServiceExceptionHolder ex) 
            {
                // A holder with no inner exception is wrapped into a new BinningServiceException
                // with the holder's message, so done() can always read exception on the false
                // path.
                if (ex.getBinningServiceException() == null) 
                {
                    exception = new BinningServiceException();
                    exception.setExceptionMessage(ex.getMessage());
                } 
                else 
                {
                    exception = ex.getBinningServiceException();
                }
                return false;
            }
            return true;
        }
        @Override
        protected void done() 
        {
            // Restored before get() so the cursor resets even when get() throws.
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            try
            {
                // get() returns at once here, because done() runs only after doInBackground has
                // finished; it also makes the stored exception visible to this thread.
                boolean result = get();
                if (result)
                {
                    fireFineDetailsChanged(new FineDetailsChanged(splitEvent.getSource()));
                }
                else
                {
                    logger.fatal(exception.getExceptionMessage());
                    ExceptionHandler.handle(exception.getExceptionMessage());
                }
            } 
            catch (InterruptedException e) 
            {
                logger.fatal(e);
                ExceptionHandler.handle(e);
            } 
            catch (ExecutionException e) 
            {
                logger.fatal(e);
                ExceptionHandler.handle(e);
            }
            catch (Exception e) 
            {
                logger.fatal(e);
                ExceptionHandler.handle(e);
            }
        }
    }

    /**
     * Unlike SplitGroup, its constructor leaves the cursor alone; the wait cursor is set only when
     * doInBackground starts.
     */
    class MoveGroup extends SwingWorker<Boolean, Object> 
    {
        NodeFineDetailsDTO nodeFineDetailsDTO;
        String selectedVarName;
        int newGroup;
        BinningServiceException exception;
        GroupPopupMenu.MoveToSelected moveEvent;
        boolean assignOwnGroup;

        MoveGroup(NodeFineDetailsDTO nodeFineDetailsDTO, String selectedVarName, int newGroup, GroupPopupMenu.MoveToSelected moveEvent, boolean assignOwnGroup)
        {
            this.nodeFineDetailsDTO = nodeFineDetailsDTO;
            this.selectedVarName = selectedVarName;
            this.newGroup = newGroup;
            this.moveEvent = moveEvent;
            this.assignOwnGroup = assignOwnGroup;
        }

        @Override
        public Boolean doInBackground() 
        {
            try 
            {
                setCursor(new Cursor(Cursor.WAIT_CURSOR));
                // The flag, set by the handler for commands other than Lesser and Greater, chooses
                // moveToNewGroup over moveToGroup.
                if (assignOwnGroup)
                {
                    getBinningService().moveToNewGroup(nodeFineDetailsDTO, selectedVarName, newGroup);
                }
                else
                {
                    getBinningService().moveToGroup(nodeFineDetailsDTO, selectedVarName, newGroup);
                }
            } 
            catch (BinningServiceExceptionHolder ex) 
            {
                if (ex.getBinningServiceException() == null) 
                {
                    exception = new BinningServiceException();
                    exception.setExceptionMessage(ex.getMessage());
                } 
                else 
                {
                    exception = ex.getBinningServiceException();
                }
                return false;
            }
            return true;
        }
        @Override
        protected void done() 
        {
            try
            {
                // Placed inside the try, but as the first statement it still runs before get() can
                // throw.
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                boolean result = get();
                if (result)
                {
                    fireFineDetailsChanged(new FineDetailsChanged(moveEvent.getSource()));
                }
                else
                {
                    logger.fatal(exception.getExceptionMessage());
                    ExceptionHandler.handle(exception.getExceptionMessage());
                }
            } 
            catch (InterruptedException e) 
            {
                logger.fatal(e);
                ExceptionHandler.handle(e);
            } 
            catch (ExecutionException e) 
            {
                logger.fatal(e);
                ExceptionHandler.handle(e);
            }
            catch (Exception e) 
            {
                logger.fatal(e);
                ExceptionHandler.handle(e);
            }
        }
    }

    /**
     * Sends all selected rows to mergeBins and follows the same success and error path as the
     * other workers.
     */
    class MergeGroup extends SwingWorker<Boolean, Object> 
    {
        NodeFineDetailsDTO nodeFineDetailsDTO;
        String selectedVarName;
        BinningServiceException exception;
        GroupPopupMenu.MergeSelected mergeEvent;

        MergeGroup(NodeFineDetailsDTO nodeFineDetailsDTO, String selectedVarName, GroupPopupMenu.MergeSelected mergeEvent)
        {
            this.nodeFineDetailsDTO = nodeFineDetailsDTO;
            this.selectedVarName = selectedVarName;
            this.mergeEvent = mergeEvent;
        }
        @Override
        public Boolean doInBackground() 
        {
            try {
                setCursor(new Cursor(Cursor.WAIT_CURSOR));
                getBinningService().mergeBins(nodeFineDetailsDTO, selectedVarName);
            } catch (BinningServiceExceptionHolder ex) 
            {
                if (ex.getBinningServiceException() == null) 
                {
                    exception = new BinningServiceException();
                    exception.setExceptionMessage(ex.getMessage());
                } 
                else {
                    exception = ex.getBinningServiceException();
                }
                return false;
            }
            return true;
        }
        @Override
        protected void done() 
        {
            try
            {
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                boolean result = get();
                if (result)
                {
                    fireFineDetailsChanged(new FineDetailsChanged(mergeEvent.getSource()));
                }
                else // There was an error in merge, log and display the error
                {
                    logger.fatal(exception.getExceptionMessage());
                    ExceptionHandler.handle(exception.getExceptionMessage());
                }
            } 
            catch (InterruptedException e) 
            {
                logger.fatal(e);
                ExceptionHandler.handle(e);
            } 
            catch (ExecutionException e) 
            {
                logger.fatal(e);
                ExceptionHandler.handle(e);
            }
            catch (Exception e) 
            {
                logger.fatal(e);
                ExceptionHandler.handle(e);
            }
        }
    }

    /**
     * The chosen Integer is unboxed to int when the worker is constructed, then passed to
     * assignToGroup.
     */
    class AssignGroup extends SwingWorker<Boolean, Object> 
    {
        NodeFineDetailsDTO nodeFineDetailsDTO;
        String selectedVarName;
        int newGroup;
        BinningServiceException exception;
        GroupPopupMenu.AssignToSelected assignEvent;

        AssignGroup(NodeFineDetailsDTO nodeFineDetailsDTO, String selectedVarName, int newGroup, GroupPopupMenu.AssignToSelected assignEvent)
        {
            this.nodeFineDetailsDTO = nodeFineDetailsDTO;
            this.selectedVarName = selectedVarName;
            this.newGroup = newGroup;
            this.assignEvent = assignEvent;
        }
        @Override
        public Boolean doInBackground() 
        {
            try 
            {
                setCursor(new Cursor(Cursor.WAIT_CURSOR));
                getBinningService().assignToGroup(nodeFineDetailsDTO, selectedVarName, newGroup);
            } 
            catch (BinningServiceExceptionHolder ex) 
            {
                if (ex.getBinningServiceException() == null) 
                {
                    exception = new BinningServiceException();
                    exception.setExceptionMessage(ex.getMessage());
                } 
                else 
                {
                    exception = ex.getBinningServiceException();
                }
                return false;
            }
            return true;
        }
        @Override
        protected void done() 
        {
            try
            {
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                boolean result = get();
                if (result)
                {
                    fireFineDetailsChanged(new FineDetailsChanged(assignEvent.getSource()));
                }
                else
                {
                    logger.fatal(exception.getExceptionMessage());
                    ExceptionHandler.handle(exception.getExceptionMessage());
                }
            } 
            catch (InterruptedException e) 
            {
                logger.fatal(e);
                ExceptionHandler.handle(e);
            } 
            catch (ExecutionException e) 
            {
                logger.fatal(e);
                ExceptionHandler.handle(e);
            }
            catch (Exception e) 
            {
                logger.fatal(e);
                ExceptionHandler.handle(e);
            }
        }
    }

    /**
     * This implementation of a TableCellRenderer decorates an existing
     * TableCellRenderer and aligns the text based on the following criteria:
     * If the column class of the cell being rendered is Number,
     *  align to the right
     * otherwise
     * 	align to the left
     **/

    protected class AlignmentTableHeaderCellRenderer implements TableCellRenderer 
    {
        private final JLabel label;
        private final TableCellRenderer wrappedRenderer;

        /**
         * @param rendererToDecorate
         *            this is existing TableCellRenderer whose default behaviour
         *            is being changed.
         */
        public AlignmentTableHeaderCellRenderer(final TableCellRenderer rendererToDecorate) 
        {
            // Fails fast at construction, so a renderer that is not a JLabel never reaches
            // rendering.
            if (!(rendererToDecorate instanceof JLabel)) 
            {
                throw new IllegalArgumentException("The supplied renderer must inherit from JLabel");
            }
            this.wrappedRenderer = rendererToDecorate;
            this.label = (JLabel) rendererToDecorate;
        }

        public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
                final boolean hasFocus, final int row, final int column) 
        {

            // Runs the wrapped renderer first so it sets text and border, then overrides only the
            // alignment; its returned component is ignored and the label is returned instead.
            wrappedRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // The class is compared with == against Number.class, so a column declared as
            // Integer.class is left-aligned and only columns that report exactly Number are
            // right-aligned.
            label.setHorizontalAlignment(fineDetailsModel.getColumnClass(column) == Number.class ? SwingConstants.RIGHT : SwingConstants.LEFT);
            return label;
        }
    }

}
