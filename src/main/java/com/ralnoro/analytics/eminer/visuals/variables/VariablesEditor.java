/*
 * Shows a metadata table of variables in a panel with two cards: an "interactive" card holding a
 * VariablesComponent, and, when a table name is given, a "code" card with a read-only table above
 * a SAS program editor. Both views read the same VariablesTableModel, and m_codeMode decides which
 * view answers selection queries. applyCode wraps the editor text in a data step over the table
 * and submits it through SASService. It also merges earlier edits via WORK.TRANSACTION, then
 * refreshes the VariablesModel, builds a new table model and rebinds the code view. dispose
 * removes listeners and child components, and ends the project's SAS session when the service is a
 * SASServiceImpl.
 */
package com.ralnoro.analytics.eminer.visuals.variables;

import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.SASServiceStatus;
import com.ralnoro.analytics.eminer.Utility;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.VariablesTableModel;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.impl.SASServiceImpl;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.RemoteJDBCTableModel;
import com.ralnoro.analytics.eminer.visuals.VariablesModelProvider;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.common.ProgramEditor;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/**
 * Implements ChangeListener so it can register itself on the code-mode scroll pane's row-header
 * viewport and keep the vertical scroll bar in step with the fixed column.
 */
public class VariablesEditor extends JPanel implements ChangeListener { 
    
    private static Logger logger = Logger.getLogger(VariablesEditor.class);
    
    private JSplitPane splitPane;
    private JScrollPane jsp_codeMode;
    private CardLayout m_cardLayout;
    private ProgramEditor m_codeEditor;
    /**
     * True only after setCodeMode(true) has succeeded; applyCode does nothing while it is false,
     * and selection queries read the fixed code table while it is true.
     */
    private boolean m_codeMode = false;
    private JTable m_codeModeTable;  
    /**
     * One-column table shown as the row header of the code view; created on the first codeMode
     * call and reused after that.
     */
    private JTable m_FixedCodeModeTable;
    private boolean m_open;
    /**
     * Table name written into the generated SAS code; when it is null no code card is built, so
     * codeMode fails inside its catch and setCodeMode(true) returns false.
     */
    private String m_table;
    private VariablesModel m_tableEditor;
    private VariablesComponent _variablesComponent;
    /**
     * Set by applyCode, and cleared by a successful close or by open; isModified combines it with
     * the component's own flag.
     */
    private boolean _modified;
    private SASService sas = null;
    private VariablesModelProvider modelProvider;
    /**
     * Shared by the interactive component and both code tables; applyCode closes it and puts a new
     * instance here.
     */
    private VariablesTableModel m_variablesTableModel;
    //flag to share for merging the data changes done by the user 
    private boolean m_datasetModifiedUsingSASCode = false;
    
    /**
     * Builds and opens the table model right away, shows it in the interactive card, and adds the
     * code card only for a non-null table name.
     */
    public VariablesEditor(
        SASService sasService,
        VariablesModel tableEditor,
        String table,
        Container owner
    )
      throws
        ApplicationException,
        PlatformException {
        
        super();
        
        sas = sasService;
        
        // Any other owner leaves modelProvider null.
        if (owner instanceof VariablesModelProvider) {
            modelProvider = (VariablesModelProvider) owner;
        }
        
        m_tableEditor = tableEditor;
        m_table = table;
        m_cardLayout = new CardLayout();
        setLayout(m_cardLayout);
        
        JPanel panel = new JPanel();
        // The names "interactive" and "code" are the keys that later m_cardLayout.show calls use
        // to switch views.
        add(panel,"interactive");
        

        m_variablesTableModel = new VariablesTableModel(m_tableEditor);
        m_variablesTableModel.open();//TODO Make this a lazy open
        _variablesComponent = new VariablesComponent(m_variablesTableModel, true);
        m_open = true;
        panel.setLayout(new BorderLayout());
        panel.add(_variablesComponent, BorderLayout.CENTER);
        
        if (m_table != null) {
            panel = new JPanel();
            panel.setLayout(new BorderLayout());
            m_codeEditor = new ProgramEditor(owner);
            // Gets no model until codeMode binds the shared table model to it.
            m_codeModeTable = getNonEditableJTable();
            
            jsp_codeMode =  new JScrollPane(m_codeModeTable);
            // With auto-resize off, columns keep their widths and the scroll pane shows a
            // horizontal bar for wide metadata.
            m_codeModeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,jsp_codeMode,m_codeEditor);
            
            panel.add(splitPane,BorderLayout.CENTER);
            add(panel,"code");
        }
        m_cardLayout.show(this,"interactive");
    }
    
    public VariablesEditor(
        VariablesModel tableEditor,
        String table,
        Container owner
    )
      throws
        ApplicationException,
        PlatformException {
      
        // The delegated constructor runs while sas is still null; the session is opened only after
        // it returns.
        this(null, tableEditor, table, owner);
        
        // dispose ends the active project's session again when sas is a SASServiceImpl.
        sas = Main.getActiveProject().beginSASSession();
    }

    /**Runs the SAS statements of the code editor in a data step over the table and refreshes the code view*/
    public void applyCode() {

        // Nothing is submitted outside code mode or for blank editor text.
        if (!m_codeMode || m_codeEditor.getText().trim().equals("")) {
            return;
        }
        
        try{
            
            //validate the sas code .... 
            boolean validSASCode = VisualUtilities.isValidSASToken(m_codeEditor.getText());
            if(!validSASCode){
                JOptionPane.showMessageDialog(this, RB.getString("message.submit.error.invalidsascode.txt"));
                return;
            }
            //close the earlier table model as we dont need them after the user modifies them with SAS code
            if (m_variablesTableModel != null) {
                // The old model is closed and dropped before submitting; a new one is built from
                // refreshed metadata after the submit.
                m_variablesTableModel.close(true);
            }
            m_variablesTableModel = null;
            //set the dataset modified flag to true ..
            m_datasetModifiedUsingSASCode = true;
            //merge the chage made by the user with SAS code,into the meta data table, because it could have introduced a new variable name
            //so that model can refresh & read the new columns. This happens  only if the table got modified with SAS code
            mergeChangesIntoMetadaTable();
        } catch (ApplicationException e1) {
            // Failures here are only printed, and the code is still submitted below.
            e1.printStackTrace();
        } catch (PlatformException e1) {
            e1.printStackTrace();
        }

        _modified = true;
        String txt = m_codeEditor.getText();
        if (txt.trim().length() == 0) {
            return;
        }
        
        // For table WORK.VARS and text "x=1;" the program is "data WORK.VARS; set
        // WORK.VARS;x=1;run;data work.transaction ; set WORK.VARS;run;". Since "run;" follows the
        // text directly, the text must end its last statement with a semicolon.
        StringBuffer buf = new StringBuffer("data ");
        buf.append(m_table);
        buf.append("; set ");
        buf.append(m_table);
        buf.append(";");
        buf.append(txt);
        buf.append("run;");
        
        // Copies the updated table to work.transaction, which mergeChangesIntoMetadaTable reads on
        // the next apply.
        buf.append("data ");
        buf.append("work.transaction ");
        buf.append("; set ");
        buf.append(m_table);
        buf.append(";");
        buf.append("run;");
        
        try {
            // The status is checked only after the refresh, so the view is rebuilt even when the
            // submit reported errors.
            SASServiceStatus status = sas.submitSASCode(buf.toString());
            
            //refresh the VariablesModel
            /*
             * NEED to RESET the $ sign formatted columns as 8 character width, 
             * and so refreshing the metadata again
             */
            m_tableEditor.refresh();
            // codeMode below rebinds both code tables to this new model.
            m_variablesTableModel = new VariablesTableModel(m_tableEditor);
            m_variablesTableModel.open(); //TODO Make this a lazy open
            m_variablesTableModel.fireTableDataChanged();
            //refresh the code view
            codeMode();
            
            if (hasSubmitError(status)) {
                JOptionPane.showMessageDialog(
                    this,
                    RB.getString("messages.submit.error.txt"),
                    RB.getString("titles.submiterror.txt"),
                    JOptionPane.ERROR_MESSAGE
                );
            }
            
        }catch (Throwable e) {
            
            // Also catches failures from the refresh and from rebuilding the code view.
            ExceptionHandler.handle(e);
            
        }
    }
    
    /** 
     * An error is considered to exist when the return code is > 4, if SYS_ERR 
     * code present, or if an exception string is reported by the submit
     * */
    private boolean hasSubmitError(SASServiceStatus status) {
        // A null status leaves all three values at their defaults, so it counts as no error.
        int syserr = 0;
        String expStr = null;
        int sysCC = 0;
        if (status != null) {
            Integer systemError = status.getSYSERR();
            syserr = systemError != null ? systemError.intValue() : 0;
            expStr = status.getEMExceptionString();
            sysCC = status.getSYSCC();
        }
        // Example: SYSCC 4 with SYSERR 0 and a blank exception string gives false; SYSCC 8 gives
        // true.
        return 
            sysCC > 4     // Return code above warning level
            || syserr != 0  // Error caught
            || (expStr != null && expStr.trim().length() > 0); // Exception caught
        
    }

    /**
     * Removes only focus, key, mouse and property-change listeners; mouse-motion and other
     * listener types stay attached.
     */
    private void clearListeners(JComponent comp) {
        
        EventListener[] listeners = comp.getListeners(FocusListener.class);
        
        for (int i = 0; i < listeners.length; i++) {
            comp.removeFocusListener((FocusListener) listeners[i]);
        }
        
        listeners = comp.getListeners(KeyListener.class);
        
        for (int i = 0; i < listeners.length; i++) {
            comp.removeKeyListener((KeyListener) listeners[i]);
        }
        
        listeners = comp.getListeners(MouseListener.class);
        
        for (int i = 0; i < listeners.length; i++) {
            comp.removeMouseListener((MouseListener) listeners[i]);
        }
        
        listeners = comp.getListeners(PropertyChangeListener.class);
        
        for (int i = 0; i < listeners.length; i++) {
            comp.removePropertyChangeListener((PropertyChangeListener) listeners[i]);
        }
    }
    
    public boolean close(boolean save) {

        // An editor that is closed or unmodified returns true at once without touching the
        // component.
        if ( m_open && isModified() ) {
            
            boolean success = true;
            
            if (save && m_codeMode) {
                // applyCode handles its own exceptions, so in code mode success stays true even
                // when the submit fails.
                applyCode();
            }
            
            if (!m_codeMode) {
                try {
                    // The interactive component is closed only outside code mode.
                    _variablesComponent.close(save);
                } catch (Throwable e) {
                    ExceptionHandler.handle(e);
                    success = false;
                }
            }
            
            if (success) {
               _modified = false; 
            }
            
            // A failed close keeps the editor open, so the caller can retry.
            m_open = !success;
            
            return success;
        }
        
        return true;
    }

    public void executeUpdate() {
        NodeAction.UPDATE.execute();
    }
    
    public boolean commitChanges() {
        // Also marks the editor closed when it succeeds.
        return close(true);
    }

    /**
     * Called both when entering code mode and after each applyCode, so it must work on repeated
     * calls.
     */
    private boolean codeMode() {
        
        boolean success = true;
        
        try {
            
            // With JTable's default auto-creation of columns, setModel builds a full new column
            // set, so column 0 can be moved out again on every call.
            m_codeModeTable.setModel(m_variablesTableModel);
            // The trimming renderer is set before column 0 moves, so the moved column keeps it.
            applyCellRendererToTrimSpaces(m_codeModeTable);

            boolean wasNew = false;
            
            if(m_FixedCodeModeTable == null){
                m_FixedCodeModeTable = getNonEditableJTable();
                wasNew = true;
            }
            
            // The columns that setModel creates here are replaced just below by cm2.
            m_FixedCodeModeTable.setModel(m_variablesTableModel);
       
            TableColumnModel cm1 = m_codeModeTable.getColumnModel();

            TableColumnModel cm2 = new DefaultTableColumnModel();

            // Moves the first model column, read by getSelectedVariables as the variable name, out
            // of the scrolling table into the fixed one.
            TableColumn c = cm1.getColumn(0);
            cm1.removeColumn(c);
            cm2.addColumn(c);

            m_FixedCodeModeTable.setColumnModel(cm2);

            m_FixedCodeModeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            
            applyCellRendererToTrimSpaces(m_FixedCodeModeTable);
            
            //Set the Fixed table width to default size
            setFixedTableWidth(75);
            
            // Dragging in the header reads the fixed table's current width and widens its viewport
            // to match, so a resized column stays fully visible in the row header.
            m_FixedCodeModeTable.getTableHeader().addMouseMotionListener(new MouseMotionListener(){

                public void mouseDragged(MouseEvent e) {
                    int prefferdWidth = m_FixedCodeModeTable.getWidth();
                    setFixedTableWidth(prefferdWidth);
                }

                public void mouseMoved(MouseEvent e) {
                    
                }
                
            });
            
            // The row-header and scroll-pane wiring is done only once, when the fixed table is
            // first created.
            if(wasNew){
                
                m_FixedCodeModeTable.getTableHeader().setUpdateTableInRealTime(false);
            
                //sync the table height
                m_FixedCodeModeTable.setPreferredScrollableViewportSize(m_FixedCodeModeTable.getPreferredSize());

                //share the selection between the fixed and the scrolling table
                m_codeModeTable.setSelectionModel(m_FixedCodeModeTable.getSelectionModel());
                
                jsp_codeMode.setRowHeaderView(m_FixedCodeModeTable);
                
                // the fixed table's header goes into the upper left corner of the scroll pane
                jsp_codeMode.setCorner(JScrollPane.UPPER_LEFT_CORNER,m_FixedCodeModeTable.getTableHeader());
                
                // Scrolling of the row header is passed to stateChanged, which moves the main
                // vertical scroll bar to match.
                jsp_codeMode.getRowHeader().addChangeListener(this);

                Dimension sz = getSize();
                
                // Example: a panel 600 pixels tall puts the divider at 300.
                sz.height /= 2;
                
                splitPane.setDividerLocation(sz.height);
            }
            
        } catch(Throwable e) {
            
            e.printStackTrace();
            
            success = false;
            
            ExceptionHandler.handle(e);
            
            // On failure the code card is not shown, and setCodeMode leaves m_codeMode as it was.
            return success;
        }
        
        m_cardLayout.show(this,"code");
        
        return success;
    } 
    
    private void setFixedTableWidth(int prefferdWidth){

        // Keeps the current viewport height and changes only the width.
        int prefferedHeight = m_FixedCodeModeTable.getPreferredScrollableViewportSize().height;
        
        Dimension fixedTableDimensioin = new Dimension(prefferdWidth, prefferedHeight);
        
        m_FixedCodeModeTable.setPreferredScrollableViewportSize(fixedTableDimensioin);
        
    }
    
    public void dispose() {

        logger.debug("VariablesEditor - dispose()");
        
        // The code editor exists only when a table name was given to the constructor.
        if (m_codeEditor != null) {
            m_codeEditor.resetKeyboardActions();
            VisualUtilities.destroyPopupMenu(m_codeEditor.getDelegate().getEditorPane().getPopupMenu());
            VisualUtilities.destroyPopupMenu(m_codeEditor.getDelegate().getPopupMenu());
            m_codeEditor.dispose();
            clearListeners(m_codeEditor);
            m_codeEditor.removeAll();
            m_codeEditor = null;
        }

        if (m_FixedCodeModeTable  != null) {
            clearListeners(m_FixedCodeModeTable);
            m_FixedCodeModeTable = null;
        }
        
        if (m_codeModeTable  != null) {
            // Setting the header to null detaches it from the scrolling table before its listeners
            // are cleared.
            m_codeModeTable.setTableHeader(null);
        }
        
        if (m_codeModeTable  != null) {
            clearListeners(m_codeModeTable);
        }

        m_codeModeTable  = null;

        if (jsp_codeMode  != null) {

            jsp_codeMode.setAutoscrolls(false);
            jsp_codeMode.setRowHeaderView(null);

            clearListeners(jsp_codeMode);
            jsp_codeMode.removeAll();

            JViewport vport = jsp_codeMode.getRowHeader();
            
            if (vport != null) {
                // Unregisters the change listener that codeMode added to the row header.
                vport.removeChangeListener(this);    
            }
            
        }

        jsp_codeMode  = null;

        if (_variablesComponent  != null) {
            _variablesComponent.dispose();
        }
        
        m_cardLayout = null;
        
        clearListeners(this);
        removeAll();
        setLayout(null);

        // Ends the active project's session whenever sas is a SASServiceImpl, whichever
        // constructor supplied it.
        if (sas instanceof SASServiceImpl) {
            Main.getActiveProject().endSASSession();
        }
    }

    //Where panel listeners are forwarded to the variables component
    public void addWherePanelFocusListnerer(FocusListener fl) {
        if (_variablesComponent != null) {
            _variablesComponent.addWherePanelFocusListnerer(fl);
        }
    }
    
    public void addWherePanelKeyListnerer(KeyListener kl) {
        if (_variablesComponent != null) {
            _variablesComponent.addWherePanelKeyListnerer(kl);
        }
    }
    
    public void removeWherePanelFocusListnerer(FocusListener fl) {
        if (_variablesComponent != null) {
            _variablesComponent.removeWherePanelFocusListnerer(fl);
        }
    }
    
    public void removeWherePanelKeyListnerer(KeyListener kl) {
        if (_variablesComponent != null) {
            _variablesComponent.removeWherePanelKeyListnerer(kl);
        }
    }

    /**
     * Only logs before the superclass finalizer runs.
     */
    protected void finalize() 
        throws Throwable
    {
        logger.debug("VariablesEditor - finalize()");
        super.finalize();
    }
    
    public Map[] getSelectedMetadata() {
        // Row indices come from getSelectedRows, so in code mode they are the fixed table's
        // indices.
        return _variablesComponent.getSelectedMetadata(getSelectedRows());
    }
    
    public int getSelectedRowCount() {
        if (m_codeMode) {
            return m_FixedCodeModeTable.getSelectedRowCount();
        }
        return _variablesComponent.getSelectedRowCount();
    }
    
    public int[] getSelectedRows() {
        if (m_codeMode) {
            return m_FixedCodeModeTable.getSelectedRows();
        }
        return _variablesComponent.getSelectedRows();
    }
    
    public String[]  getSelectedVariables() {
        
        if (m_codeMode) {
            
            // Names are taken from column 0 of the fixed table and trimmed, for example " AGE    "
            // becomes "AGE".
            int[] rows = m_FixedCodeModeTable.getSelectedRows();
            String[] vars = new String[rows.length];
            
            for (int i = 0; i < vars.length; i++) {
                vars[i] = ((String) m_FixedCodeModeTable.getValueAt(rows[i],0)).trim();
            }
            
            return vars;
        }
        
        return _variablesComponent.getSelectedVariables();
    }
    
    /**
     * Adds a fresh "interactive" panel on every call; CardLayout maps the name to the newest
     * panel, so the show call below displays it.
     */
    public boolean interactiveMode() {
        
        try {
            
            JPanel panel = new JPanel();
            add(panel,"interactive");
            m_open = true; 
            ArrayList<String> setFilters = new ArrayList<String> ();
            
            if (_variablesComponent != null) {
                // Filters selected in the old component are read out first and applied again to
                // the new one.
                setFilters = _variablesComponent.getSelectedColumnFilters();
                _variablesComponent = null;
            }
            
            panel.setLayout(new BorderLayout());
            
            // Uses the current shared model, which applyCode may have replaced.
            _variablesComponent = new VariablesComponent(m_variablesTableModel, true);

            for (String filter : setFilters) {
                _variablesComponent.selectFilter(filter,true);
            }
            
            panel.add(_variablesComponent,BorderLayout.CENTER);
            
        }catch(Throwable e) {
            
            e.printStackTrace();
            
            return false;
        }
        
        m_cardLayout.show(this,"interactive");
        
        return true;
    }
     
    public void reloadVariablesModel() {
        
        try {
            
            // Rereads the metadata and pushes it into the existing table model, where applyCode
            // builds a new model instead.
            m_tableEditor.refresh(true);
            m_variablesTableModel.setColumnMetadata(m_tableEditor);
            
        }catch (ApplicationException e) {
            e.printStackTrace();
        }
        
    }
     
    public void resetFilter() 
        throws 
            ApplicationException, 
            PlatformException 
    {
        if (_variablesComponent != null) {
            _variablesComponent.resetWherePanel();
        }    
    }
    
    public void applyFilter() 
        throws 
            ApplicationException, 
            PlatformException
    {    
        if (_variablesComponent != null) {
            _variablesComponent.applyWhereClause();
        }
    }
     
    public void setReadOnly(boolean readOnly) {    
        if (_variablesComponent != null) {
            _variablesComponent.setReadOnly(readOnly);
        }    
    }
     
    public boolean isReadOnly() {
        if (_variablesComponent != null) {
            return _variablesComponent.isReadOnly();
        }
        
        return false;
    }
    
        
    public void open() 
        throws 
            ApplicationException, 
            PlatformException 
    {
        // Calling open again on an editor that is already open does nothing.
        if (m_open) {
            return;
        }
        
        _variablesComponent.open();
        m_cardLayout.show(this,"interactive");
        m_open = true;
        _modified = false;
    }

    public boolean setCodeMode(boolean b) {
        
        boolean success = true;
        
        if (b) {
            success = codeMode();
        } else {
            success = interactiveMode();
        }
        
        if (success) {
            // The mode changes only on success, so a failed switch keeps selection queries on the
            // previous view.
            m_codeMode = b;
        }
            
        return success;
    }
    
    
    public void stateChanged(ChangeEvent e) {
        
        JViewport jvViewport = (JViewport)e.getSource();
        
        int iExtent = jvViewport.getExtentSize().height;
        
        int iMax = jvViewport.getViewSize().height;
        
        // Clamps the position into the scrollable range; example: extent 200, view height 1000, y
        // 900 gives min(900, 800) = 800.
        int iValue = Math.max(0, Math.min(jvViewport.getViewPosition().y, iMax - iExtent));
      
        jsp_codeMode.getVerticalScrollBar().setValues(iValue, iExtent, 0, iMax);
      
    }
    
    
    public String getFrequencyVariable() 
        throws 
            ApplicationException, 
            PlatformException {
        
        return m_tableEditor.getFrequencyVariable();
    }

    public boolean isModified() {
        // The component's flag also counts, so edits in the interactive view mark the editor as
        // modified.
        return _modified || _variablesComponent.isModified();
    }

    public void print() {
        _variablesComponent.print();
        
    }
    
    public void setTableListSelectionListener(ListSelectionListener l){
        // After the first codeMode the fixed table shares its selection model with the scrolling
        // code table, so one registration covers both; before that the fixed table is null and
        // only the interactive table is registered.
        if(m_FixedCodeModeTable != null){
            m_FixedCodeModeTable.getSelectionModel().addListSelectionListener(l);
        }
        
        if(_variablesComponent.getTable() != null){
            _variablesComponent.getTable().getSelectionModel().addListSelectionListener(l);
        }
        
    }
    
    public void removeTableListSelectionListener(ListSelectionListener l){
        if(m_FixedCodeModeTable != null){
            m_FixedCodeModeTable.getSelectionModel().removeListSelectionListener(l);
        }
        
        if(_variablesComponent.getTable() != null){
            _variablesComponent.getTable().getSelectionModel().removeListSelectionListener(l);
        }
        
    }

    public void enableFilter(String filter,boolean isEnabled){
        _variablesComponent.enableFilter(filter, isEnabled);
    }

    public void selectFilter(String filter,boolean isSelected){
        _variablesComponent.selectFilter(filter, isSelected);
    }

    public void enableNameDrag(boolean isEnable){
        _variablesComponent.enableNameColumnDrag(isEnable);
    }
    
    /**
     * A remote table model that shows missing numbers as "." rather than NaN.
     */
    private static class VariablesCodeModel extends RemoteJDBCTableModel {
        
        public VariablesCodeModel(String table, SASService sas)
            throws 
                PlatformException, 
                SQLException 
        {
            super(table, sas);
        }

        public Object getValueAt(int row, int col) {

            Object o = super.getValueAt(row, col);
            
            if (o != null) {
                
                // Matches either the Utility.NAN instance itself or any value whose trimmed text
                // is "NaN", such as a Double NaN.
                if (o == Utility.NAN 
                    || o.toString().trim().equals("NaN")
                ) {
                    o = ".";
                }
                
            }
            
            return o;
        }
    }

    public boolean validateAllRows() {
        // Delegates to whichever table model is current.
        return m_variablesTableModel.validateAllRows();
    }

    public void setEditorEnabled(boolean isEnabled) {
        _variablesComponent.enableComponent(isEnabled);
        // Read-only is always set to the opposite of the enabled flag.
        _variablesComponent.setReadOnly(!isEnabled);
    }

    public void removePrintMenuItem() {
        _variablesComponent.removePrintMenuItem();
    }
    
    public void mergeChangesIntoMetadaTable(){
        //If the dataset is changed from the original, time to merge the changes to the meta data table 
        if(m_datasetModifiedUsingSASCode && sas.doesTableExist("WORK.TRANSACTION")){
            StringBuffer buff = new StringBuffer();
            // Both tables are sorted by NAME, because the UPDATE step below matches rows BY NAME.
            buff.append("proc sort data=WORK.TRANSACTION NOTHREADS;\n");
            buff.append("by NAME;\n");
            buff.append("run;\n");
            buff.append("proc sort data="+m_table+" NOTHREADS;\n");
            buff.append("by NAME;\n");
            buff.append("run;\n");
            buff.append("data "+m_table+";\n");
            buff.append("drop _transaction_;\n");
            // Applies the transaction values onto the table, matched by NAME; with the in= flag,
            // rows found only in WORK.TRANSACTION are deleted. Example: table rows AGE and INCOME
            // with transaction rows AGE and NEWVAR give updated AGE, unchanged INCOME, and no
            // NEWVAR.
            buff.append("update "+m_table+"(in=_m_) WORK.TRANSACTION;\n");
            buff.append("by NAME;\n");
            buff.append("if ^_m_ then delete;\n");
            buff.append("run;\n");
            // WORK.TRANSACTION is then overwritten with the merged table.
            buff.append("data WORK.TRANSACTION;\n");
            buff.append("set "+m_table+";\n");
            buff.append("run;\n");
            try {
                sas.submitSASCode(buff.toString());
            } catch (ApplicationException e) {
                // Submit failures are only printed.
                e.printStackTrace();
            }
            
        }
    }
    
    /**
     * Sets a new trimming renderer on every column now in the table's column model, so it must run
     * after setModel has created the columns.
     */
    private void applyCellRendererToTrimSpaces(JTable table){
        TableColumnModel columnModel = table.getColumnModel();
        
        for(int column =0; column< table.getColumnCount();column++)
            columnModel.getColumn(column).setCellRenderer(new CellValueTrimmer());
    }
    
    public static class CellValueTrimmer extends DefaultTableCellRenderer 
    {
        public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) 
        {
            // Non-null values are rendered from their trimmed string form, so padded SAS character
            // values show without trailing blanks.
            if(value != null)
                value = value.toString().trim();
           Component c = super.getTableCellRendererComponent(table, 
               value, isSelected, hasFocus, row, column);
           return  c;
        }
      }
    
    private JTable getNonEditableJTable(){
       JTable table = new JTable() {
             
          //Table is non editable in all modes
          public boolean isCellEditable(int row, int col) { return false; }
      };
       
       return table;
    }
}
