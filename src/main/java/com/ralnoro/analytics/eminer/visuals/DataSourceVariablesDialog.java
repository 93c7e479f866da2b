/*
 * Edits the variables of the data source held in DataSourceAction.datasource through a SAS
 * session. init opens the session, reads the source's "ColumnMeta" table name, locks the source
 * and embeds a VariablesEditor that works on WORK.COLUMNMETA. A toggle switches the editor between
 * table editing and SAS code, with Apply running the code. OK saves the editor and copies
 * WORK.COLUMNMETA back into the ColumnMeta table, and term unlocks the source, deletes the work
 * table and ends the session.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningDataSource;
import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.visuals.actions.DataSourceAction;
import com.ralnoro.analytics.eminer.visuals.variables.VariablesEditor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

/**
 * This is the dialog for editing data source variables.
 */
public class DataSourceVariablesDialog extends CustomEditor {

	private static final long serialVersionUID = -3810676372449566567L;
	private String cmetaDS;
    private JButton m_btnApply;
    private JButton m_btnCode;
    /**
     * True while editing by SAS code; flipped by the Code button and applied through setupMode.
     */
    boolean m_codeMode = false;
    private VariablesModel m_columnMetadata;
    private MiningDataSource m_dataSource;
    private VariablesEditor m_editor;
    /**
     * Set by onOK when saving the editor or copying the table fails; doDataExchange then returns
     * false.
     */
    private boolean m_error;
    private SASService sas;
  
    /**
     * Transfers the data between the screen and the model.
     * @param saveToModel true if we are saving data to the model
     */
    protected boolean doDataExchange(boolean saveToModel) {
        
        // Save data
        if (saveToModel) {
            if (m_error)
                return false;
        }
        return true;
    }
    
    /** Adds the Code and Apply buttons */
    protected List<JButton> getButtons() {
        // Resulting order is Code, Apply, then the superclass buttons in their own order.
        List<JButton> list1 = super.getButtons();
        List<JButton> list = new ArrayList<JButton>();
        m_btnCode = new JButton();
        VisualUtilities.setup(m_btnCode, RB.getString("buttons.variablesDialog.editusingSAScode.txt"));
        m_btnApply = new JButton();
        VisualUtilities.setup(m_btnApply, RB.getString("buttons.variablesDialog.apply.txt"));
        list.add(m_btnCode);
        list.add(m_btnApply);
        for(int i=0;i<list1.size();i++)
        	list.add(list1.get(i));
        return list;
    }
    
    /** 
     * Initializes the data in the dialog. 
     * @return true if the dialog initialized successfully
     */
    public boolean init() {

    	sas = Main.getActiveProject().beginSASSession();
    	mainPanel.setLayout(new BorderLayout());
        setResizable(true);
        setEqualSizeButton(false);
        updateButtonPanel();
        
        // Set the dialog title
        m_dataSource = DataSourceAction.datasource;
        String title = MessageFormat.format(RB.getString("titles.variables.fmt.txt"), m_dataSource);
        setTitle(title);
        
        // Get the column metadata
        try {
            // Name of the table the edited metadata is copied into on OK; it is read before
            // locking, so a failure here returns before the lock is taken.
            cmetaDS = (String) m_dataSource.getProperties().get("ColumnMeta");
            m_dataSource.lock();
            m_columnMetadata = m_dataSource.getVariables();
        }
        catch (Throwable e) {
            ExceptionHandler.handle(e);
            return false;
        }
        
        // These buttons are created in getButtons, so getButtons must have run before this point.
        m_btnApply.addActionListener(new ActionListener(){
        	public void actionPerformed(ActionEvent ae){
        		onApply();
        	}
        });

        m_btnCode.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                m_codeMode = !m_codeMode;
                setupMode();
            }
        });
        
        if (m_columnMetadata == null)
            return false;
        
        // Create the editor pane
        try {
            m_columnMetadata.open();
            m_editor = new VariablesEditor(m_columnMetadata, "WORK.COLUMNMETA", this);
        }
        catch (Throwable e) {
            ExceptionHandler.handle(e);
            return false;
        }
        mainPanel.add(m_editor, BorderLayout.CENTER);
        
        // Applies the initial table mode: Apply hidden and Code labelled for switching to SAS
        // code.
        setupMode();
        
        return true;
    }
    
    protected void onApply(){
    	m_editor.applyCode();
    }
    
    public void onCancel() {
        m_editor.close(false);
        super.onCancel();
    }
    
    public void onOK(){
    	// close(true) saves the editor and reports success; a false return marks the error and
    	// skips the copy below.
    	m_error = !m_editor.close(true);
    	
    	if(!m_error){
	    	try{
	    		// For example, a ColumnMeta of "MYLIB.CMETA" submits "data MYLIB.CMETA; set
	    		// WORK.COLUMNMETA;run;", replacing that table with the edited copy.
	    		sas.submitSASCode("data "+cmetaDS+"; set WORK.COLUMNMETA;run;");
    		} catch (Throwable e){
    			ExceptionHandler.handle(e);
    			m_error = true;
    		}
    	}
        super.onOK();
    }
    
    private void setupMode() {
        m_editor.setCodeMode(m_codeMode);
        // The button label names the mode it switches to, and Apply is shown only in code mode.
        if (m_codeMode) {
            VisualUtilities.setup(m_btnCode, RB.getString("buttons.variablesDialog.edittabledirectly.txt"));
            m_btnApply.setVisible(true);
        }
        else { 
            VisualUtilities.setup(m_btnCode, RB.getString("buttons.variablesDialog.editusingSAScode.txt"));
            m_btnApply.setVisible(false);
        }
    }
    
    public void term() {
        // The three steps share one try, so if unlocking throws, the work table is not deleted and
        // the session is not ended.
        try {
            m_dataSource.unlock();
            sas.submitSASCode("proc datasets lib=WORK nolist; delete COLUMNMETA;run;quit;");
            Main.getActiveProject().endSASSession();
        }
        catch (Throwable t) {
        	ExceptionHandler.handle(t);
        }
        // Nulled after disposing so a later call to term skips disposing it again.
        if (m_columnMetadata != null) {
            m_columnMetadata.dispose();
            m_columnMetadata = null;
        }
        super.term();
    }
    
}
