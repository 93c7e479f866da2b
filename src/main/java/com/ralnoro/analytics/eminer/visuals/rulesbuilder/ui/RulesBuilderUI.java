package com.ralnoro.analytics.eminer.visuals.rulesbuilder.ui;

import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.exception.PlatformException;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.common.ComponentLifeCycle;
import com.ralnoro.analytics.eminer.visuals.common.ComponentProvider;
import com.ralnoro.analytics.eminer.visuals.common.ProgramEditor;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.RulesBuilderInterface;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.RulesModel;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RulesBuilderException;
import com.ralnoro.analytics.eminer.visuals.rulesbuilder.OutcomeTableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.tree.TreeSelectionModel;

/**
 * UI component for the eMinerâ„¢ Rules Builder.
 * 
 * <p>
 * RulesBuilderUI is an UI panel for the eMinerâ„¢ Rules Builder. It is composed of a Rules
 * Tree panel, a Program Editor and the Outcome Table panel.
 * 
 */
public class RulesBuilderUI extends JPanel implements ComponentLifeCycle, RulesBuilderInterface {
    private RulesModel                  _model;
    private RulesTreePanel              pnlRulesTree;
    private ComponentProvider           _provider;                 // this component provider
    private SelectionMediator           mediator;                  // mediator
    private VariableSelector            variableSelectorForMainUI; // handle to be received to client with selected variable
    
    // constants used to get component object from eminer
    public static final String COMPONENT_VARIABLES_FOR_WIZARD        = "VARIABLES_FOR_WIZARD" ; //$NON-NLS-1$ 
    public static final String COMPONENT_VARIABLES_FOR_RULESBUILDER  = "VARIABLES_FOR_RULESBUILDER" ; //$NON-NLS-1$

    // constants internally to identify the components
    private static final String RULE_TREE            = "RULE_TREE" ;   //$NON-NLS-1$
    private static final String EDITOR               = "PROGRAM_EDITOR" ;  //$NON-NLS-1$
    private static final String OUTCOME              = "OUTCOME" ;     //$NON-NLS-1$

    private Dimension  d ;

    private Component editor = null ;
    private Connection con     = null ;
    
    private OutcomeTableModel tblModel = null ;
    private JPanel pnlEditor = null;
    private VariableSelector variableForWizard = null ;

    private OutcomePanel pnlOutcome = null;
    private String dataTable = null;
    private String sampleTable = null;

 // constants used to paass on compoents eminer
    // component provider
    public static final String COMPONENT_PROVIDER = "COMPONENT_PROVIDER" ; //$NON-NLS-1$
    
    // database connection
    public static final String CONNECTION = "CONNECTION" ; //$NON-NLS-1$
    
     // name of data table 
    public static final String DATA_TABLE = "DATA_TABLE" ; //$NON-NLS-1$
    
     // boolean telling weather to display the program editor
    public static final String CODE_VISIBLE = "CODE_VISIBLE" ;  //$NON-NLS-1$
    
        // constants used to pass on workspace name from eminer for the datasets
	public static final String WORKSPACE_SESSION	   = "WORKSPACE_SESSION" ; //$NON-NLS-1$
    
    //constants used to pass on a sample table name from the main process flow
	public static final String SAMPLE_TABLE			   = "SAMPLE_DATA" ; //$NON-NLS-1$

	public static final String IS_DATA_TABLE_EXIST = "IS_DATA_TABLE_EXIST" ;//$NON-NLS-1$

	public static final String IS_SAMPLE_TABLE_EXIST = "IS_SAMPLE_TABLE_EXIST" ; //$NON-NLS-1$

	// constants used to pass on name of the datasets
	public static final String RULETREE_DATA_TABLE			   = "RULETREE" ; //$NON-NLS-1$

	public static final String OUTCOME_DATA_TABLE			   = "OUTCOME" ; //$NON-NLS-1$
	
	public static final String EXPRESSION_DATA_TABLE		= "EXPRESSION" ; //$NON-NLS-1$

	public static final String CHARVAR_DATA_TABLE			= "CHARVAR" ; //$NON-NLS-1$
    
	public static final String EMFLOWSCORECODE_FILE       = "RULESCODE" ; //$NON-NLS-1$

//	Constants used to pass on the sample table used while curating rules
	public static final String EXPRESSION_SAMPLE_TABLE          = "EXPRESSION_SAMPLE"; //$NON-NLS-1$

    /**
     * Index into _datasets; the six indices must stay in step with the array built in the map
     * constructor.
     */
    public static final int RULETREE_DATA_TABLE_INDEX			  = 0 ;

	public static final int OUTCOME_DATA_TABLE_INDEX			  = 1 ;
	
	public static final int EXPRESSION_DATA_TABLE_INDEX		  = 2 ;

	public static final int CHARVAR_DATA_TABLE_INDEX			  = 3 ;
	
	public static final int EMFLOWSCORECODE_FILE_INDEX           = 4 ;

//	Constants used to pass on the sample table used while curating rules
	public static final int EXPRESSION_SAMPLE_TABLE_INDEX          = 5;
	
	private boolean isCodeViewVisible = true;

	// location of the dividers
    private JSplitPane m_sp = null ;
	private RulesBuilderSelectionListener selectionListener = null;
	private String[] _datasets;

	private SASService _sasSession;


	private ProgramEditor _editor;

	private boolean m_isDataTableExist = false;

	private boolean m_isSampleTableExist = false;

    private JLabel m_blankMessagePlotLabel = null;

    private static final String TABLE_NOT_EXIST_STRING =   "<HTML> <p align=\"center\"><FONT COLOR=\"RED\"> <blink> {0} </blink> </FONT></HTML>"; //$NON-NLS-1$
    
    private String initialTextOnProgramEditor = "" ;
	/**
	 * Constructor. 
	 * Constructs an eMinerâ„¢ Rules Builder UI panel using the default VariableSelector. 
	 */
	
    public RulesBuilderUI() throws Exception
	{
		super() ;		
		initComponents() ;
	}

	/**
	 * Constructor using a <code>Map</code> object of configuration parameters.
	 * If a custom <code>ComponentProvider</code> is provided, the appropriate 
	 * components will be obtained from it when required, otherwise (in all other 
	 * cases) the default components are used.
	 *
	 * @param mapArguments Map object of various configuration parameters.
	 */
 	public RulesBuilderUI(Map mapArguments) throws Exception 
 	{
		super() ;
		
		// get items from the mapArguments map		
		// get component provider		
		_provider = (ComponentProvider)mapArguments.get(COMPONENT_PROVIDER) ;
		Boolean bFlag = (Boolean)mapArguments.get(CODE_VISIBLE) ;
		if (bFlag != null)
			isCodeViewVisible = bFlag ;
		dataTable = (String)mapArguments.get(DATA_TABLE);
		sampleTable = (String)mapArguments.get(SAMPLE_TABLE);
		// The order of these six names must match the *_INDEX constants below; a missing key
		// leaves a null slot.
		_datasets = new String[]{
				(String)mapArguments.get(RULETREE_DATA_TABLE), 				
				(String)mapArguments.get(OUTCOME_DATA_TABLE), 								
				(String)mapArguments.get(EXPRESSION_DATA_TABLE), 				
				(String)mapArguments.get(CHARVAR_DATA_TABLE),				
				(String)mapArguments.get(EMFLOWSCORECODE_FILE),
				(String)mapArguments.get(EXPRESSION_SAMPLE_TABLE)
				};
		
		_sasSession = (SASService) mapArguments.get(WORKSPACE_SESSION);
		// Unboxing throws NullPointerException if the map lacks this key, so callers must always
		// supply both existence flags.
		m_isDataTableExist = (Boolean)mapArguments .get(IS_DATA_TABLE_EXIST);
		m_isSampleTableExist = (Boolean)mapArguments.get(IS_SAMPLE_TABLE_EXIST);

		initComponents() ;
	}	
 	
 		
	/**
	 * Return the <code>RulesModel</code> for the UI.
	 *
	 * @return The <code>RulesModel</code> for the UI.
	 */
	public RulesModel getRulesModel()
	{
		return _model;
	}

	/**
	 * Set the <code>RulesModel</code> for the UI.
	 *
	 * @param _model The model for the UI.
	 */
	public void setRulesModel(RulesModel _model)
	{		
		this._model = _model;
	}
	
	/**
	 * Initialize UI Components
	 */
	private void initComponents() throws Exception
	{
        setLayout(new BorderLayout ()) ;

        // set the size of the UI
        d = new Dimension (500, 430) ;
        
		// The listener is created first, but its panels are handed to it only after the tree and
		// outcome panels exist.
		selectionListener = new RulesBuilderSelectionListener();
				
		// construct the mediator, used to coordinate the action of the sub panels
		mediator = new SelectionMediator () ;
		
		// create program editor			
		BorderLayout layout = new BorderLayout() ;
		
		//create right panel to contain editor and table
		pnlEditor = new JPanel(layout);
		JTabbedPane spltRight = new JTabbedPane(JTabbedPane.BOTTOM);
			
		//add outcome panel
		spltRight.add(RB.getString("rulesbuilder.splitpane.outcome.title.txt"), getComponent(OUTCOME)) ; //$NON-NLS-1$
		
		if (m_isDataTableExist) 
		{
		if (!m_isSampleTableExist)
			showMessagePanel(RB.getString("messages.rulesbuilder.sampletable.txt"));

			variableSelectorForMainUI = (VariableSelector) getComponent(COMPONENT_VARIABLES_FOR_RULESBUILDER);
			spltRight.add(RB.getString("rulesbuilder.splitpane.variable.title.txt"), variableSelectorForMainUI.getUI()) ; //$NON-NLS-1$
		}else
			if (!m_isDataTableExist)
				showMessagePanel(RB.getString("messages.rulesbuilder.traintable.txt"));
		
		spltRight.setPreferredSize( new Dimension (350, 50)) ;
		// add the program editor
		editor = getComponent(EDITOR) ;

		pnlEditor.add(editor, BorderLayout.CENTER);

       	JSplitPane splRight = new JSplitPane(JSplitPane.VERTICAL_SPLIT, pnlEditor, spltRight);
        splRight.setContinuousLayout(true);        
        splRight.setOneTouchExpandable(true);
        splRight.setDividerSize(10);        
        splRight.setDividerLocation(350);
        
        variableForWizard = (VariableSelector)getComponent(COMPONENT_VARIABLES_FOR_WIZARD);       
 
		// check whether to display code view
		if (isCodeViewVisible())
		{
			// Only with the code view shown is the editor placed in the layout; otherwise the
			// tabbed pane is used directly and splRight is not added.
			m_sp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, getComponent(RULE_TREE), splRight) ;		
		}
		else
		{
			 m_sp = new JSplitPane(JSplitPane.VERTICAL_SPLIT, getComponent(RULE_TREE), spltRight) ;			 
		}			
		
		// Baseline text for areRulesChanged; it is captured after the rule tree has been built.
		initialTextOnProgramEditor = _editor.getText();
		
		m_sp.setContinuousLayout(true);        
		m_sp.setOneTouchExpandable(true);
		m_sp.setDividerSize(10);        
		m_sp.setDividerLocation(350);
        selectionListener.setPnlOutcome(pnlOutcome);
        selectionListener.setPnlRuleTree(pnlRulesTree);
        // These lines assume getComponent built pnlRulesTree and pnlOutcome itself; a provider
        // returning its own component for those ids would leave them null.
        pnlRulesTree.getRulesTree().getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        pnlOutcome.getTable().getSelectionModel().addListSelectionListener(selectionListener);
        pnlRulesTree.getRulesTree().addTreeSelectionListener(selectionListener);
		// add panel
        add(m_sp, BorderLayout.CENTER) ; 
         
	}
	
	/**
	 * Check whether the given component implements well known interfaces correctly.
	 * 
	 * @param id The identifier for the component. 
	 * @param c The component to check.
	 * 
	 * @return true if the component implements the interface correctly, false otherwise.
	 */
	private boolean implementsCorrectly (String id, Component c)
	{
		if (RulesBuilderUI.COMPONENT_VARIABLES_FOR_WIZARD.equals(id))
			return c instanceof VariableSelector ;
		
		if (RulesBuilderUI.COMPONENT_VARIABLES_FOR_RULESBUILDER.equals(id))
			return c instanceof VariableSelector ;
		
		return false ;
	} 
	
	/**
	 * Return a component from the <code>ComponentProvider</code> 
	 * object. If the custom provider doesn't provide an implementation of the
	 * needed widget, the default provider provides one.
	 * 
	 * @param id The widget identifier.
	 * @return The appropriate component.
	 */
	private Component getComponent(String id) throws Exception {
		Component c = null;
		if (_provider != null)
			c = _provider.getComponent(id);

		// Only the two variable selector ids can pass implementsCorrectly, so provider components
		// for every other id are ignored.
		if (c != null && implementsCorrectly(id, c))
			return c;
        else {
			// Fallback for every id that is not accepted from the provider; the branches below
			// replace it for the tree, outcome and editor ids.
			c = new DefaultVariableSelector().getUI();
		}

		if (RULE_TREE.equals(id)) {
			pnlRulesTree = new RulesTreePanel((ProgramEditor)editor, tblModel,variableForWizard, mediator,_datasets) ;
			pnlRulesTree.setDataTableName(dataTable);
			pnlRulesTree.setSampleTable(sampleTable);
			pnlRulesTree.setIsDataTableExist(m_isDataTableExist);
			pnlRulesTree.setIsSampleTableExist(m_isSampleTableExist) ;
			c = pnlRulesTree;
		}
		if (OUTCOME.equals(id)) {
			String[] cols = new String[] { RB.getString("label.outcometablemodel.valuecolumn.txt"), //$NON-NLS-1$
					RB.getString("label.outcometablemodel.usedcolumn.txt"), //$NON-NLS-1$
					RB.getString("label.outcometablemodel.resultcolumn.txt") } ; //$NON-NLS-1$

			// Reads slot 1 of _datasets; no table name is passed when the no-argument constructor left it null.
			tblModel = new OutcomeTableModel(_sasSession, _datasets == null ? null : _datasets[OUTCOME_DATA_TABLE_INDEX], cols);
			
			pnlOutcome = new OutcomePanel(tblModel, this);
			c = pnlOutcome;
			
		}

		if (EDITOR.equals(id) ) {
			_editor = new ProgramEditor(new JFrame());
			_editor.setLineNumbers(true, true);
			// The editor is read-only, which is also why the editing entries are removed from its
			// menu.
			_editor.getDelegate().SetReadOnly(true);
			_editor.setPreferredSize(d);

			createPopupMenu() ;
			c = _editor;
			
		}
		
			return c;
	}

	/**
	 * Remove unwanted options from popup menu.
	 */
	private void createPopupMenu() {
		// Items are looked up by fixed position, so this depends on the exact layout of the
		// editor's default popup menu; positions 1, 3, 12 and 16 stay.
		JPopupMenu ppmEditor = _editor.getDelegate().getPopupMenu() ;	
		// All references are taken before any removal, because each remove shifts the indices of
		// later items.
		JMenuItem mnuOpen = (JMenuItem)ppmEditor.getComponent(0) ;
		JSeparator sprBeforePrint = (JSeparator)ppmEditor.getComponent(2) ;

		JSeparator sprBeforeUndo = (JSeparator)ppmEditor.getComponent(4) ;
		JMenuItem mnuUndo = (JMenuItem)ppmEditor.getComponent(5) ;
		JMenuItem mnuRedo = (JMenuItem)ppmEditor.getComponent(6) ;
				
		JSeparator sprBeforeCut = (JSeparator)ppmEditor.getComponent(7) ;
		JMenuItem mnuCut = (JMenuItem)ppmEditor.getComponent(8) ;
		JMenuItem mnuCopy = (JMenuItem)ppmEditor.getComponent(9) ;
		JMenuItem mnuPaste = (JMenuItem)ppmEditor.getComponent(10) ;
				
		JSeparator sprBeforeSelectAll = (JSeparator)ppmEditor.getComponent(11) ;
		JMenuItem mnuClearAll = (JMenuItem)ppmEditor.getComponent(13) ;
		
		JSeparator sprBeforeFind = (JSeparator)ppmEditor.getComponent(14) ;
		JMenuItem mnuFind = (JMenuItem)ppmEditor.getComponent(15) ;
		//set the icon for selectall menu item to null so that it can be aligned correctly when 
		//the other menu items are hidden
		JMenuItem mnuSelectAll = (JMenuItem)ppmEditor.getComponent(12) ;
		// Select All and Go To Line keep their place in the menu; their icons are cleared so the
		// text lines up once the other items are gone.
		mnuSelectAll.setIcon(null) ;
		JMenuItem mnuGoToLine = (JMenuItem)ppmEditor.getComponent(16) ;		
		mnuGoToLine.setIcon(null) ;
				
		ppmEditor.remove(mnuOpen);
		ppmEditor.remove(sprBeforePrint);
		ppmEditor.remove(sprBeforeUndo);
		ppmEditor.remove(mnuUndo);
		ppmEditor.remove(mnuRedo);
		ppmEditor.remove(sprBeforeCut);
		ppmEditor.remove(mnuCut);
		ppmEditor.remove(mnuCopy);
		ppmEditor.remove(mnuPaste);
		ppmEditor.remove(sprBeforeSelectAll);
		ppmEditor.remove(mnuClearAll);
		ppmEditor.remove(sprBeforeFind);
		ppmEditor.remove(mnuFind);
	}
	
	
	 /**
     * Saves the Rules Tree and the Outcome table.
     */
    public void save() throws RulesBuilderException, PlatformException, IOException
    {
		// Outcome data is saved first, then the rule tree, then the score code file.
		tblModel.saveData();
		pnlRulesTree.saveRulesTree();

		//Write into the EM_FlowScore file also
		writeIntoEMFlowScoreFile();
    }
     
	/**
	 * Returns the current SelectionMediator.
	 * 
	 * @return An instance of SelectionMediator.
	 */
	public SelectionMediator getMediator() {
		
		return mediator ;
	}
    
    /**
	 * Returns the instance of rulestreepanel containing the rule tree
	 */
	public RulesTreePanel getRulesTreePanel()
	{		
		if (pnlRulesTree == null)
     		return null ;
		else
			return pnlRulesTree ;
	}
	/**
     * Destroy the instance resources.
     */
    public void dispose() {
		// Listeners are removed before each panel is disposed so the panels no longer call back
		// into selectionListener.
		if (mediator != null) {
			mediator.clean();
			mediator = null;
		}
		if (tblModel != null) 
			tblModel = null ;
		if (pnlEditor != null)
			pnlEditor = null;
		if(editor != null)
			editor = null ;
		if (_editor != null) {
			VisualUtilities.destroyPopupMenu(_editor.getDelegate().getPopupMenu()); 
			_editor.dispose();
		}
		_editor = null ;
			
		if (pnlRulesTree != null) {
			pnlRulesTree.getRulesTree().removeTreeSelectionListener(selectionListener);
			pnlRulesTree.dispose() ;
			pnlRulesTree = null ;
		}
		if(pnlOutcome != null) {
			pnlOutcome.getTable().getSelectionModel().removeListSelectionListener(selectionListener);
			pnlOutcome.dispose() ;
			pnlOutcome = null ;
		}
		if (_provider != null)
			_provider = null;
		// con is only closed here; if close fails the field keeps its value.
		if(con != null) {
			try {
				con.close();
				con = null ;
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		_datasets = null ;
		_model = null ;
		if(variableForWizard != null)
			variableForWizard.dispose() ;
		variableForWizard = null ;
		 if(variableSelectorForMainUI != null)
			 variableSelectorForMainUI.dispose() ;
		 variableSelectorForMainUI = null ;
		
		if(m_sp != null){
			m_sp.removeAll() ;
			m_sp = null ;
		}
	}
   
    

	/**
	 * Checks the flag to see if code view/program editor is to be displayed
	 * 
	 * @return boolean containing the flag value
	 */
	public boolean isCodeViewVisible() 
	{
		return isCodeViewVisible;
	}
	
    /**
     * Writes an outcome length statement followed by the editor text to the score code file;
     * nothing is written when no file name was given.
     */
    private void writeIntoEMFlowScoreFile() 
    {
		String emFlowScoreCodeFileName = _datasets[EMFLOWSCORECODE_FILE_INDEX];
    	OutputStream outputStream = null;

    	try 
	    {
    		if (emFlowScoreCodeFileName != null)
	    	{	    		  
	    		outputStream = _sasSession.openOutputStream(emFlowScoreCodeFileName);	    		
	    		// For example, an outcome length of 8 gives "Length EM_Outcome $8;" as the first
	    		// line.
	    		String outcomeLength = "Length EM_Outcome $" + tblModel.getOutcomeLength() + ";\n"; //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
	    		StringBuffer sasCode = new StringBuffer() ;
	    		sasCode.append(outcomeLength) ;		    		
	    		sasCode.append(_editor.getText()) ;
		  		// The text is encoded with the SAS Java encoding reported by the table model.
		  		outputStream.write(sasCode.toString().getBytes(tblModel.getSASJavaEncoding()));		  					 		           
	    	}
	   	}
	    catch (Exception ex)   
	    {   
	    	// Failures are printed and rethrown, so save() does not return normally when this write fails.
	    	ex.printStackTrace();	
	    	throw new RuntimeException(ex);
	    } 
	    finally   
	    {   
			// close the SAS output stream   
			if (outputStream != null)
			    try   
			    {
		    		outputStream.close();               
			    }   
			catch (IOException ex)   
			{
		    	ex.printStackTrace();
			}
	    }
    }	
    
  //	 --- method for showing message panel for telling the table doesnt exist
	private void showMessagePanel(String strMessageProperty)
	{
	
		m_blankMessagePlotLabel = new JLabel();
	    m_blankMessagePlotLabel.setHorizontalAlignment(SwingConstants.CENTER);
	    m_blankMessagePlotLabel.setHorizontalTextPosition(SwingConstants.CENTER);	
	    // The message text is placed inside an HTML template to render it centred and red.
	    String tableMsg = MessageFormat.format(TABLE_NOT_EXIST_STRING, new Object[] {strMessageProperty});     
	    m_blankMessagePlotLabel.setText(tableMsg);
		Font fnt = new Font(tableMsg, Font.BOLD,12);
		m_blankMessagePlotLabel.setFont(fnt);		
		m_blankMessagePlotLabel.setPreferredSize(new Dimension (200, 25));
	    // The label goes in the NORTH region of this panel, above the split pane added at CENTER.
	    add(m_blankMessagePlotLabel,java.awt.BorderLayout.NORTH);
	}

    /**
     * True when the editor text differs from its initial text or the outcome data has changed.
     */
    public boolean areRulesChanged()
    {
        String textOnProgramEditor = _editor.getText() ;
        if (initialTextOnProgramEditor.equals(textOnProgramEditor) && !pnlOutcome.isOutcomeDataChanged())
            return false;
        else
            return true;
    }
}
