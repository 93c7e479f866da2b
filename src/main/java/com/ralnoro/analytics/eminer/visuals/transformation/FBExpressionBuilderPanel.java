/*
 * Extends the generic expression builder with an SQL function tree and a tab listing the variables
 * a formula may use. Building the tab first checks that the metadata table exists. It then creates
 * a temporary view from it and the formula table, reads that view's rows and column metadata into
 * a VariablesModelWIPImpl, and shows the model in a VariablesComponent. Selecting a variable puts
 * its trimmed NAME in the description pane and enables Insert. The Insert button, or a double
 * click on the name header, splices the name into the expression text pane at the selection. The
 * owning dialog reads the view name to drop the view after a save, onCancel drops it itself, and
 * disposeComps releases listeners, models and key bindings.
 */
package com.ralnoro.analytics.eminer.visuals.transformation;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.VariablesModel;
import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.ComponentMap;
import com.ralnoro.analytics.eminer.impl.VariablesModelWIPImpl;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.variables.VariablesComponent;
import com.ralnoro.expressions.visuals.DefaultFunctionTree;
import com.ralnoro.expressions.visuals.DoublePartDescriptionPane;
import com.ralnoro.expressions.visuals.ExpressionBuilderInterface;
import com.ralnoro.expressions.visuals.ExpressionBuilderPanel;
import com.ralnoro.expressions.visuals.ExpressionTextPane;
import com.ralnoro.expressions.visuals.Mnemonics;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.ResultSet;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Keymap;
import javax.swing.tree.TreeModel;

public class FBExpressionBuilderPanel extends ExpressionBuilderPanel  {
    
    transient TreeModel functionTreeSQL = null;
    /**
     * Loaded once when the class initializes; it supplies the texts for the SQL function tree.
     */
    static public final ResourceBundle FUNCTION_RB = ResourceBundle.getBundle("com.ralnoro.analytics.eminer.visuals.transformation.FunctionTree");

    /**
     * Model built over the temporary view; the panel disposes it in disposeComps, or in
     * createVariableListPanel when the metadata table is missing.
     */
    private VariablesModel m_joinColumnMetadata;

    protected ActionListener insertButtonActionListener = null;

    protected JPanel _variableNamesTab;
    private String _dataElementsListLabel = RB.getString("labels.expressionbuilderdialog.variablenames.txt");
    private JLabel JLabel_Sources;
    private VariablesComponent _variablesTable;
    protected JButton JButton_Insert_OnVariableNames;
    protected boolean _insertButtonVisible = false;
    protected  boolean _insertButtonEnabled = false;
    protected  String _insertButtonLabel = RB.getString("labels.expressionbuilderdialog.variablenames.insert.txt");
    protected javax.swing.Icon _insertButtonIcon = null;
    protected  String _insertButtonToolTip = RB.getString("labels.expressionbuilderdialog.variablenames.insert.desc.txt");
    protected DoublePartDescriptionPane _descriptionPane;

    private String _cmetaDS;
    private String _formulaTable;
    /**
     * Set only when the metadata table exists; the dialog drops this view after a save, and
     * onCancel drops it on cancel.
     */
    private String _joinVariableViewName;

    private ListSelectionListener listSelectionListener;
    private MouseListener mouseListener;

	private ComponentInfo _cinfo;


    public FBExpressionBuilderPanel(String joinColumnMetadata,String formulaTable, ComponentInfo cinfo){
        // Shows the default tab set, value 1, which has only the functions bit set.
        this(1,joinColumnMetadata,formulaTable,cinfo);
    }
    
    public FBExpressionBuilderPanel(int defaultTabsShown,String joinColumnMetadata,String formulaTable, ComponentInfo cinfo){


        super(defaultTabsShown);

        // UIManager defaults are global, so this hides accelerators in every tooltip created
        // afterwards, not just in this panel.
        UIManager.getDefaults().put("ToolTip.hideAccelerator", Boolean.TRUE);  

        _cmetaDS = joinColumnMetadata;
        _formulaTable = formulaTable;
        _cinfo = cinfo;


        FBExpressionBuilderPanel panel = this;

    	try {
	        int LANGUAGE_SQL = 0;
            // If the tree cannot be built, the error is only printed and functionTreeSQL stays
            // null, so the check below leaves the functions tab without a model.
            functionTreeSQL = new DefaultFunctionTree(LANGUAGE_SQL, FUNCTION_RB);
    	}
    	catch (java.lang.Throwable e) {
    		e.printStackTrace();
    		
    	}
    	// bit 1 of the shown tabs is the functions tab
    	if ((defaultTabsShown & 1) != 0 && functionTreeSQL != null)
    	{
            ((ExpressionBuilderInterface)panel).setFunctionListTreeModel(functionTreeSQL);
       	}
        addVariableNamesTab();
    }
    
    
    protected void addVariableNamesTab() {
        // Uses the inherited tab flags; a value of zero adds no variables tab at all.
        if (defaultTabsShown != 0) {
            
            
        	_dataSourcesTabLabel = RB.getString("label.expressionbuilder.jointables.txt");
            _dataSourcesTabToolTip = RB.getString("messages.expressionbuilder.jointables.tooltip.txt");
            
            createVariableListPanel();
            Mnemonics.addMnemoicTab(JTabbedPane_Chooser,_dataSourcesTabLabel,null,_variableNamesTab,_dataSourcesTabToolTip);
        }
    }
    
    protected void createVariableListPanel() {
        _variableNamesTab = new JPanel();
        _variableNamesTab.setBorder(new EmptyBorder(new Insets(2, 2, 2, 4)));
        _variableNamesTab.setLayout(new GridBagLayout());
        _variableNamesTab.setName("JPanel_VariableNamesTab");
        _variableNamesTab.setOpaque(false);

        JLabel_Sources = Mnemonics.newMnemonicLabel(_dataElementsListLabel);
        JLabel_Sources.setOpaque(false);
        
        try {
            MiningWorkspace ws = WorkspaceAction.getWorkspace();
           
            
            // When the table is missing, the method reports it and returns before any view or
            // model is made. The tab then stays an empty panel and _variablesTable stays null.
            boolean cMetaExists = ws.doesTableExist(_cmetaDS);

            if (!cMetaExists) {
				ExceptionHandler.handle(RB.getString("exceptions.variables.variablesetnotexist.txt"));
                //since real _cmetaDS table does not exists, there's no sense to create 'users table'
                //so dispose(free) here metadata and leave
                if(m_joinColumnMetadata != null) {
                    m_joinColumnMetadata.dispose();
                    m_joinColumnMetadata = null;
                }
                return;
            }

            //copy data of _cmetaDS to working view
            _joinVariableViewName = FBUtility.createViewOfVariables(_cmetaDS,_formulaTable);
            String _metadataTable  = "WORK." + _joinVariableViewName;
            ResultSet rs = WorkspaceAction.getWorkspace().submitSQLQuery("SELECT * FROM " + _metadataTable);
            

            // Fetches only the listed metadata columns of the view for the model.
            com.ralnoro.analytics.eminer.midtier.client.common.DataTable dt = WorkspaceAction.getWorkspace().getColumnsMetadata(_metadataTable, "NAME, ROLE, LEVEL, REPORT, ORDER, DROP, LOWERLIMIT, UPPERLIMIT");
            
    		// With no component info supplied, falls back to the registered DataSource component.
    		if(_cinfo == null) {
    			ComponentMap comps = Main.getComponents();
    	         _cinfo = comps.get("DataSource");
    		}
    		
            m_joinColumnMetadata = new VariablesModelWIPImpl(rs, dt, _cinfo);
            
            _variablesTable = new VariablesComponent(m_joinColumnMetadata);

        } catch(Throwable e) {
            e.printStackTrace();
            ExceptionHandler.handle(e);
            // Any failure while building the view or model returns before the widgets and
            // listeners below are added, leaving the tab empty.
            return;
        }


        _variablesTable.setBorder(null);
        _variablesTable.setAutoscrolls(false);
        _variablesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JLabel_Sources.setLabelFor(_variablesTable);

        JPanel variablePanel = new JPanel();
        variablePanel.setLayout(new GridBagLayout());

        // The label sits in row 0 above the variables table, and the table fills the remaining
        // space.
        variablePanel.add(JLabel_Sources,new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.SOUTH,GridBagConstraints.HORIZONTAL,new Insets(0,5,2,0),0,0));
        variablePanel.add(_variablesTable,new GridBagConstraints(0,1,2,1,1.0,1.0,GridBagConstraints.NORTH,GridBagConstraints.BOTH,new Insets(2,1,2,1),0,0));


        _variableNamesTab.add(variablePanel,new GridBagConstraints(0,0,2,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));

        _descriptionPane = new DoublePartDescriptionPane();
        _descriptionPane.setName("SourceDescriptionTexts");
        // Row 1 holds the description pane, which stretches horizontally in column 0, and the
        // Insert button in column 1.
        _variableNamesTab.add(_descriptionPane,new GridBagConstraints(0,1,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(2,0,0,0),0,0));

        JButton_Insert_OnVariableNames = Mnemonics.newNmemonicButton(_insertButtonLabel);
        JButton_Insert_OnVariableNames.setName("JButton_Insert_OnVariableNames");
        JButton_Insert_OnVariableNames.setToolTipText(_insertButtonToolTip);
        // The button starts disabled, since _insertButtonEnabled is false, until a variable is
        // selected.
        JButton_Insert_OnVariableNames.setEnabled(_insertButtonEnabled);
        
        _variableNamesTab.add(JButton_Insert_OnVariableNames,new GridBagConstraints(1,1,1,1,0.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(4,4,2,2),0,0));

    
        listSelectionListener = new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent event) {
                try {
                    // With no selection or a selection error, the description falls back to empty
                    // text.
                    String newVariableDescText = "";
                    Object item = null;
                    
                    
                    try {
                    	// If there is an exception, item remains null and the default text is set
                    	item = _variablesTable.getSelectedMetadata()[0].get("NAME");
                    }
                    catch (Throwable t) {}
                    
                    if (item != null) {
                            newVariableDescText = item.toString().trim();
                    }
                    setVariableDescriptionText(newVariableDescText,"");
                    // Enables Insert on every selection change, even when no name was found.
                    setInsertButtonEnabled(true);
                }
                catch (Exception ex) {
                    ex.printStackTrace();        
                }
            }
        };   

            _variablesTable.addListSelectionListener(listSelectionListener);
    
    
            mouseListener = new MouseListener() {
                public void mousePressed(MouseEvent event) {
                    // nothing
                }
                public void mouseReleased(MouseEvent event) {
                    // nothing
                }
                public void mouseEntered(MouseEvent event) {
                    // nothing
                }
                public void mouseExited(MouseEvent event) {
                    // nothing
                }
        
                // Fires only for a primary-button click whose count is exactly 2, and only when
                // one of the inherited double-click insert options is on; a triple click, with
                // count 3, is ignored.
                public void mouseClicked(MouseEvent event) {
                    try {
                        Object source = event.getSource();
        
                        int modifier = event.getModifiers();
                        boolean button1 = ((modifier & InputEvent.BUTTON1_MASK) != 0);
                        boolean dblClick = (event.getClickCount() == 2);
        
                        if(button1 && dblClick &&
                          (isDoubleClickInsertEnabled() || isDoubleClickInsertListValueEnabled()) ) {
                            Object item = null;
                            // With nothing selected, this index fails; the catch below prints the
                            // trace and nothing is inserted.
                            item = _variablesTable.getSelectedMetadata()[0].get("NAME");
                            
                            
                            if(item != null) {
                                insertFromVariableList(item);
                            }
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();        
                    }
                }
            };

            // Attached to the variable-name header of the component, not to every cell.
            _variablesTable.addVariableNameHeaderMouseListener(mouseListener);

            insertButtonActionListener  = new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    try {
                        Object source = event.getSource();
                        // Ignores events from any source other than the Insert button.
                        if(source != JButton_Insert_OnVariableNames) { return; }
        
                        Object item = null;
                        item = getSelectedObject();

                        if(item != null) {
                            // This reads the same NAME as getSelectedObject, so it is true
                            // whenever item is non-null.
                            boolean isFunction = isSelectionFromList();
                            if(isFunction) {
                                insertFromVariableList(item);
                            }
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();        
                    }
                }
            };

        JButton_Insert_OnVariableNames.addActionListener(insertButtonActionListener);


    }
    
    /**
     * Inserts only String values; anything else is ignored. Example: a selection starting at 5 and
     * the name " AGE " trimmed to "AGE" (length 3) replace the selection, and the caret ends at 8,
     * just after the inserted text. The end is computed before replaceSelection because the
     * selection changes once the text is replaced.
     */
    public void insertFromVariableList(Object item) {
        if(item instanceof String) {
            int iSelectionStart = _expressionTextPane.getSelectionStart();
            int iSelectionNewEnd = iSelectionStart + item.toString().trim().length();
            _expressionTextPane.replaceSelection(item.toString().trim());
            requestFocus(); 
            _expressionTextPane.setCaretPosition(iSelectionNewEnd);
        }
    }
    
    /**
     * Keeps the flag and the button state in step; the button must already have been built.
     */
    public void setInsertButtonEnabled(boolean enable) {
        _insertButtonEnabled = enable;
        JButton_Insert_OnVariableNames.setEnabled(enable);
    }

    public boolean isSelectionFromList() {
        Object item = null;
        boolean isFunction = false;
        // Reads the first selected row; with no selection, the index throws to the caller.
        item = _variablesTable.getSelectedMetadata()[0].get("NAME");
        if(item != null) {
            isFunction = true; 
        } 

        return isFunction;
    }

    /**
     * Returns the first selected row's NAME, or null when that value is null.
     */
    public Object getSelectedObject() {
        Object item = null;
        item = _variablesTable.getSelectedMetadata()[0].get("NAME");
        if(item != null) {
            return item;
        }
        return null;
    }

    public String getJoinVariableViewName() {
    	return _joinVariableViewName;
    }

    protected void setVariableDescriptionText(String infoText,String descText) {
        _descriptionPane.setUpperText(infoText);
        _descriptionPane.setLowerText(descText);
        _descriptionPane.refresh();
    }
    
    /**
     * Unhooks the listeners before disposing the table and model, and nulls each field, so a
     * second call skips the guarded steps.
     */
    public void disposeComps() {
        if (_variablesTable != null)
        {
            _variablesTable.removeVariableNameHeaderMouseListener(mouseListener);
             _variablesTable.removeListSelectionListener(listSelectionListener);

            _variablesTable.dispose();
        }
        
        _variablesTable = null;


        if (m_joinColumnMetadata != null)
           m_joinColumnMetadata.dispose();
        m_joinColumnMetadata = null;

        if (_descriptionPane != null)
        {
            _descriptionPane.removeAll();
        }
        _descriptionPane = null;
        
        if (JButton_Insert_OnVariableNames != null) {
            JButton_Insert_OnVariableNames.removeActionListener(insertButtonActionListener);
        }

        if(_expressionTextPane != null) {
            // The panel itself is registered as a document listener on the expression text, so it
            // is removed here.
            _expressionTextPane.getDocument().removeDocumentListener(this);   
            // Removes the shared ExpressionTextKeys keymap by name, then unbinds Ctrl+Z and Ctrl+Y
            // from the keymap that was removed.
            Keymap childkm = ExpressionTextPane.removeKeymap("ExpressionTextKeys");
            KeyStroke keyUndo = KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK);
            childkm.removeKeyStrokeBinding(keyUndo);
            KeyStroke keyRedo = KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_MASK);
            childkm.removeKeyStrokeBinding(keyRedo);
            _expressionTextPane.resetKeyboardActions();
        }
        _expressionTextPane = null;
    }

    public void onCancel() {
        try {
        	// Closes the table and drops the view only when the table was built; any error is
        	// reported rather than thrown.
        	if (_variablesTable != null)
        	{
            	_variablesTable.close(false);
            	FBUtility.deleteViewOfVariables(_joinVariableViewName,false);
        	}
        }
        catch (Throwable e) {
            ExceptionHandler.handle(e);
        }
    }


}
